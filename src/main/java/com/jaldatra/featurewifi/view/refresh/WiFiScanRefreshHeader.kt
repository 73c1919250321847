package com.jaldatra.featurewifi.view.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.scwang.smart.refresh.layout.a.d_2
import com.scwang.smart.refresh.layout.a.e_2
import com.scwang.smart.refresh.layout.a.f_2
import com.scwang.smart.refresh.layout.b.c
import com.scwang.smart.refresh.layout.d.b
import com.jaldatra.featurewifi.R

class WiFiScanRefreshHeader : LinearLayout, d_2 {

    /**
     * Both constructors call buildLayout, so the header looks the same with or without a style
     * attribute.
     */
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
        // With a null context no image or background is added. Only gravity and minimum height are
        // applied.
        context?.run {
            val img = ImageView(context).apply {
                setImageResource(R.drawable.find_wifi_ic)
            }
            addView(img, b
                    .c(30F), b.c(30F))
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
        // Set outside the context block so the minimum height holds even when context is null.
        minimumHeight = b.c(60F)
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): c {
        return c.d
    }

    override fun a(refreshLayout: f_2, height: Int, maxDragHeight: Int) {

    }

    override fun f(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    /**
     * Returns the same value whether success is true or false.
     */
    override fun h(refreshLayout: f_2, success: Boolean): Int {
        return 100
    }

    override fun i(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {

    }

    override fun j(kernel: e_2, height: Int, maxDragHeight: Int) {

    }

    override fun k(): Boolean {
        return false
    }

    override fun m(
        refreshLayout: f_2,
        oldState: com.scwang.smart.refresh.layout.b.b,
        newState: com.scwang.smart.refresh.layout.b.b
    ) {
    }

    override fun p(refreshLayout: f_2, height: Int, maxDragHeight: Int) {

    }

    override fun setPrimaryColors(vararg colors: Int) {

    }
}
