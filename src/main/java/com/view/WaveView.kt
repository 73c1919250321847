/*
 * Draws a round level gauge. A background disc comes first, then, when showWave is on, two filled
 * sine waves clipped to the disc, and finally an optional border ring. Every property setter calls
 * invalidate, so the owner animates the gauge just by changing waveShiftRatio, amplitudeRatio or
 * waterLevelRatio.
 */
package com.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin

/**
 * Round water gauge: a disc filled to waterLevelRatio with two sine waves (behind and front),
 * shifted by waveShiftRatio with height amplitudeRatio, inside a border ring.
 */
class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * This is a phase shift measured in whole view widths. Adding 1 moves the wave by one full
     * period and gives the same picture.
     */
    var waveShiftRatio = 0f
        set(value) { field = value; invalidate() }
    var amplitudeRatio = 0.05f
        set(value) { field = value; invalidate() }
    /**
     * A value of 0 puts the water line at the bottom of the view and 1 puts it at the top.
     */
    var waterLevelRatio = 0.5f
        set(value) { field = value; invalidate() }
    private var showWave = false
    private var borderWidth = 0f
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val behindPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x8040A0FF.toInt() }
    private val frontPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2080FF.toInt() }
    private val clip = Path()
    private val wave = Path()

    fun setShowWave(show: Boolean) { showWave = show; invalidate() }

    fun setBorder(width: Int, color: Int) {
        borderWidth = width.toFloat()
        borderPaint.strokeWidth = borderWidth
        borderPaint.color = color
        invalidate()
    }

    fun setBgColor(color: Int) { bgPaint.color = color; invalidate() }

    fun setWaveColor(behindWaveColor: Int, frontWaveColor: Int) {
        behindPaint.color = behindWaveColor
        frontPaint.color = frontWaveColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The radius is reduced by half the border width so that the stroke stays inside the view.
        // A view too small for this draws nothing.
        val r = min(cx, cy) - borderWidth / 2f
        if (r <= 0) return
        canvas.drawCircle(cx, cy, r, bgPaint)
        if (showWave) {
            canvas.save()
            clip.reset()
            clip.addCircle(cx, cy, r, Path.Direction.CW)
            // Clipping to the disc cuts the rectangular wave shapes down to the circle.
            canvas.clipPath(clip)
            // The back wave is offset by a quarter period so that the two waves do not line up.
            drawWave(canvas, behindPaint, waveShiftRatio + 0.25f)
            drawWave(canvas, frontPaint, waveShiftRatio)
            canvas.restore()
        }
        if (borderWidth > 0) canvas.drawCircle(cx, cy, r, borderPaint)
    }

    private fun drawWave(canvas: Canvas, paint: Paint, shift: Float) {
        val w = width.toFloat()
        val h = height.toFloat()
        // For example, with a height of 200, a waterLevelRatio of 0.5 and an amplitudeRatio of
        // 0.05, the water line is at y = 100 and the wave swings between 90 and 110.
        val level = h * (1f - waterLevelRatio)
        val amp = h * amplitudeRatio
        wave.reset()
        wave.moveTo(0f, h)
        var x = 0f
        // Points are placed every 4 px. The last point can fall short of w, and lineTo(w, h) then
        // closes the gap.
        while (x <= w) {
            wave.lineTo(x, level + amp * sin(2 * PI * (x / w + shift)).toFloat())
            x += 4f
        }
        wave.lineTo(w, h)
        wave.close()
        canvas.drawPath(wave, paint)
    }
}
