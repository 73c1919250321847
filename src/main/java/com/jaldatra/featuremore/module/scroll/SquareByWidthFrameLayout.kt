/*
 * Keeps the layout square by passing the width measure spec as the height spec to FrameLayout.
 * Both dimensions are therefore measured under the same constraint, so an exact width yields an
 * equal height.
 */
package com.jaldatra.featuremore.module.scroll

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 以宽度的测量值作为高度，使布局保持正方形
 */
class SquareByWidthFrameLayout: FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

}
