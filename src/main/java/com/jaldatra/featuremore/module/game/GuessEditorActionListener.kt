/*
 * Lets the keyboard's GO action submit a guess by simulating a click on the guess button, so both
 * paths share the same guess logic.
 */
package com.jaldatra.featuremore.module.game

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.jaldatra.featuremore.viewbinding.GuessNumberBinding

internal class GuessEditorActionListener(private val binding: GuessNumberBinding) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning true consumes GO; any other action returns false, so default handling
        // proceeds.
        return if (actionId == EditorInfo.IME_ACTION_GO) {
            binding.guessNumberToGuess.performClick()
            true
        } else false
    }
}
