/*
 * A ViewPager whose swiping depends on the mutable slide flag. While slide is false, both touch
 * hooks return false without calling the parent, so the pager neither intercepts nor handles
 * drags.
 */
package com.jaldatra.featurewifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class WifiNoSlidingViewPager: ViewPager {
    /**
     * Starts false, so a new pager ignores swipes until this is set to true. It is read on every
     * touch event, so it can be toggled at any time.
     */
    var slide = false


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 重写该方法，滑动时才执行
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (slide) {
            super.onInterceptTouchEvent(ev)
        } else false
    }

    /**
     * 禁止滑动
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (slide) {
            super.onTouchEvent(ev)
        } else false
    }
}
