/*
 * Draws a rounded rectangle filled with a translucent white diagonal gradient and slides that
 * gradient across the view in an endless loop, which gives a passing shine. The constructor reads
 * the corner radius and loop length from XML attributes. onSizeChanged builds the gradient and
 * sizes the rectangle, and the animator's update listener moves the gradient through its local
 * matrix and redraws. The loop starts once the view is both attached and laid out with a non-zero
 * width, whichever happens last, and it is cancelled on detach.
 */
package com.jaldatra.base.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.jaldatra.base.R

class MyFlashLightingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * initAttributes creates each of these except gradient, which stays null until the first
     * onSizeChanged; the animator's safe calls skip the shader update until then.
     */
    var flashPaint: Paint? = null
    var gradientMatrix: Matrix? = null
    var gradient: LinearGradient? = null
    var rect: RectF? = null
    var valueAnimator: ValueAnimator? = null

    /**
     * 圆角大小
     */
    var roundedCornerSize: Float = 0f


    /**
     * 动画间隔
     */
    var animDuration: Float = 3f

    init {
        initAttributes(attrs, defStyleAttr)
    }

    private fun initAttributes(attrs: AttributeSet, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.MyFlashLightingView, defStyle, 0
        )
        roundedCornerSize = typedArray.getDimension(
            R.styleable.MyFlashLightingView_roundedCornerRadius,
            roundedCornerSize
        )
        animDuration = typedArray.getFloat(
            R.styleable.MyFlashLightingView_animDuration,
            animDuration
        )
        typedArray.recycle()

        flashPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        gradientMatrix = Matrix()
        rect = RectF()
        valueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
            // animDuration is read in seconds, so the default 3 becomes 3000 ms per pass; changing
            // the property after construction does not change the animator.
            duration = (animDuration * 1000).toLong()
            addUpdateListener { animation: ValueAnimator ->
                try {
                    val v = animation.animatedValue as Float
                    // Moves the gradient from x = -width to 2 × width and from y = 0 to height
                    // over one pass; for a 100×50 view, v = 0.5 gives (50, 25) and v = 1 gives
                    // (200, 50), so the bright band fully enters and leaves.
                    gradientMatrix?.setTranslate(
                        -width + width * 3 * v,
                        height * v
                    )
                    gradient?.setLocalMatrix(gradientMatrix)
                    postInvalidate()
                } catch (e: Exception) {
                }
            }
        }
    }

    fun startAnimation() {
        valueAnimator?.start()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        try {
            if (rect != null && flashPaint != null && canvas != null) {
                canvas.drawRoundRect(rect!!, roundedCornerSize, roundedCornerSize, flashPaint!!)
            }
        } catch (e: Exception) {
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This covers reattachment after a detach cancel; on first attach the width is usually
        // still 0, and onSizeChanged starts the loop instead.
        if (width > 0 && valueAnimator?.isStarted != true) {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        valueAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient runs from the top-left corner to (w/2, h), with fully transparent ends and
        // the highest alpha at the midpoint; CLAMP keeps everything beyond the ends transparent.
        gradient = LinearGradient(
            0f, 0f, w.toFloat() / 2, h.toFloat(),
            intArrayOf(
                0x00FFFFFF,
                0x33FFFFFF,
                0x65FFFFFF,
                0x33FFFFFF,
                0x00FFFFFF
            ), floatArrayOf(0f, 0.25f, 0.5f, 0.75f, 1f), Shader.TileMode.CLAMP
        )

        flashPaint?.shader = gradient

        // Parks the band off the left edge until the first animation frame arrives.
        gradientMatrix?.setTranslate(-w.toFloat(), h.toFloat())
        gradient?.setLocalMatrix(gradientMatrix)
        rect?.set(0f, 0f, w.toFloat(), h.toFloat())

        if (w > 0) {
            // Posted so the start runs after the current layout pass; the attached check keeps a
            // view that was detached in the meantime from starting the loop.
            post { if (isAttachedToWindow) startAnimation() }
        }
    }
}
