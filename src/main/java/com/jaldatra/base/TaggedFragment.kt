/*
 * Fragment base that carries a fixed tag string, which BaseActivity.replaceFragment uses when
 * adding it.
 */
package com.jaldatra.base

import androidx.fragment.app.Fragment

open class TaggedFragment(val fragmentTag: String, ) : Fragment() {
}
