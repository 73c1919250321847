/*
 * A pull-to-refresh header for the SmartRefreshLayout library that shows a centred 30dp icon on a
 * white background, at least 60dp tall. Both constructors build the same content through
 * buildLayout. Every RefreshHeader callback is empty except four. getView returns the layout
 * itself, the spinner style is FixedFront, horizontal drag is refused and onFinish returns 100. As
 * a result the header does nothing of its own during drag, release or state changes, and the
 * refresh layout alone decides how it is shown.
 */
package com.jaldatra.featurewifi.view.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.util.SmartUtil
import com.jaldatra.featurewifi.R

class WiFiScanRefreshHeader : LinearLayout, RefreshHeader {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        buildLayout(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        buildLayout(context)
    }

    private fun buildLayout(context: Context?) {
        setGravity(Gravity.CENTER)
        // The icon and the white background are added only when context is non-null, but the
        // minimum height below is set in either case.
        context?.run {
            val img = ImageView(context).apply {
                setImageResource(R.drawable.find_wifi_ic)
            }
            // SmartUtil.dp2px turns 30dp into pixels for the current screen density, so the icon
            // keeps the same physical size on every device.
            addView(img, SmartUtil.dp2px(30F), SmartUtil.dp2px(30F))
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
        minimumHeight = SmartUtil.dp2px(60F)
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // The refresh layout reads this style to decide how to place and move the header while the
        // user pulls.
        return SpinnerStyle.FixedFront
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The refresh layout takes this value as the delay in milliseconds before it closes the
        // header once a refresh finishes.
        return 100
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        // Returning false tells the refresh layout not to forward horizontal drag to this header,
        // which matches the empty onHorizontalDrag.
        return false
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun setPrimaryColors(vararg colors: Int) {

    }
}
