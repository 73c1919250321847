/*
 * Draws the moving part of the speed gauge: a gradient arc, a translucent filled sector, a
 * triangular pointer and a dot at the arc's tip, all driven by progress. Over them it draws the
 * current speed value and unit. It uses the same 165-degree start, 112dp radius and 155dp center
 * height as WifiSpeedBgView's outer arc. setProgress and setSpeed update state and invalidate.
 * onDraw rebuilds the arc shader each time, while onSizeChanged builds the center-dependent
 * bounds, pointer path and sector shader.
 */
package com.jaldatra.featurewifi.module.speed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaldatra.featurewifi.R;
import com.jaldatra.featurewifi.util.DensityUtil;

public class WifiSpeedProgressView extends View {
    private int centerX, centerY;
    private int radius;
    private int startAngle;
    /**
     * Sweep of the drawn arc in degrees from startAngle, not a percentage.
     */
    private int progress = 0;
    private int dotRadius;
    private Paint dotPaint, outerPaint, textPaint, unitPaint, pointerPaint, sectorPaint;
    private RectF outerBounds, sectorBounds;
    private Path pointerPath;
    private Context context;
    private float valueX;
    private float valueY;
    private float unitX;
    private float unitY;
    /**
     * Shown until setSpeed replaces them.
     */
    private String speedText = "1", unitText = "MB/s";

    public WifiSpeedProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * SweepGradient stops are fractions of a full turn from the positive x axis. The last stop
     * follows the arc's end, so progress 105 puts it at 270/360 = 0.75. The shader depends on the
     * center and on progress.
     */
    private Shader getOuterShader() {
        return new SweepGradient(centerX, centerY, new int[]{0xffffffff, 0xffffffff,
                0x660D6340, 0xffffffff},
                new float[]{0.0F, 0.2F, 0.45F, (startAngle + progress) / 360F});
    }

    private Shader getPointerArcShader() {
        return new SweepGradient(centerX, centerY, new int[]{0x500D6340, 0x500D6340,
                0x000D6340, 0x500D6340},
                new float[]{0.0F, 0.2F, 0.45F, 1f});
    }

    public void init() {
        startAngle = 165;
        radius = DensityUtil.dpToPx(context, 112);
        dotRadius = DensityUtil.dpToPx(context, 7);
        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(DensityUtil.dpToPx(context, 9));
        // Built while the center is still 0,0; onDraw replaces it before each draw.
        outerPaint.setShader(getOuterShader());
        outerPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_0D6340));
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        textPaint.setTextSize(DensityUtil.dpToPx(context, 36));
        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        unitPaint.setTextSize(DensityUtil.dpToPx(context, 12));
        outerBounds = new RectF();
        sectorBounds = new RectF();
        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        pointerPaint.setColor(ContextCompat.getColor(getContext(), R.color.main_color));
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setStrokeWidth(10f);
        pointerPath = new Path();
        sectorPaint = new Paint();
        sectorPaint.setStyle(Paint.Style.FILL);
        sectorPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        outerPaint.setShader(getOuterShader());
        canvas.drawArc(outerBounds, startAngle, progress, false, outerPaint);
        // Position of the arc's tip relative to the center, used below for the dot.
        int y = (int) (Math.sin((startAngle + progress) * 3.141593 / 180.0) * radius);
        int x = (int) (Math.cos((startAngle + progress) * 3.141593 / 180.0) * radius);
        // 画扇形
        canvas.drawArc(sectorBounds, startAngle, progress, true, sectorPaint);
        // save/restore keeps the rotation off the dot and the text drawn afterwards.
        canvas.save();
        // The path's apex points along 180 degrees, so rotating by progress - 15 aims it at 165 +
        // progress. At progress 0 it points at the arc's start.
        canvas.rotate(progress - 15, centerX, centerY);
        canvas.drawPath(pointerPath, pointerPaint);
        canvas.restore();
        canvas.drawCircle(x + centerX, y + centerY, dotRadius, dotPaint);
        // Each text is centered horizontally by subtracting half its measured width. The value
        // baseline sits 8dp below the center, and the unit baseline one large-font ascent below
        // it.
        valueX = (int)(centerX - textPaint.measureText(speedText, 0, speedText.length()) / 2);
        valueY = centerY + DensityUtil.dpToPx(context,8);
        unitX = (int)(centerX - unitPaint.measureText(unitText, 0, unitText.length()) / 2);
        unitY = centerY - textPaint.getFontMetrics().ascent;
        canvas.drawText(speedText, valueX, valueY, textPaint);
        canvas.drawText(unitText, unitX, unitY, unitPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = DensityUtil.dpToPx(context, 155);
        outerBounds.set(centerX - radius, centerY - radius,
                centerX + radius, centerY + radius);
        // The sector is inset 3dp on each side, which keeps its edge within the 9dp outer stroke.
        sectorBounds.set(centerX - radius + DensityUtil.dpToPx(context, 3), centerY - radius + DensityUtil.dpToPx(context, 3),
                centerX + radius - DensityUtil.dpToPx(context, 3), centerY + radius - DensityUtil.dpToPx(context, 3));
        pointerPath.reset();
        // Builds a triangle with a 24dp vertical base through the center and its apex to the left,
        // 22dp short of the arc radius.
        pointerPath.moveTo(centerX, centerY - DensityUtil.dpToPx(context, 12));
        pointerPath.lineTo(centerX, centerY + DensityUtil.dpToPx(context, 12));
        pointerPath.lineTo(centerX - radius + DensityUtil.dpToPx(context, 22), centerY);
        pointerPath.close();
        // The sector shader depends only on the center, so it is set once per size change.
        sectorPaint.setShader(getPointerArcShader());
    }

    /**
     * invalidate makes onDraw rebuild the arc shader for the new sweep.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * The argument is bytes per second; SpeedValue supplies the text and the unit.
     */
    public void setSpeed(float speed) {
        SpeedValue speedValue = SpeedValue.fromBytesPerSecond(speed);
        speedText = speedValue.value;
        unitText = speedValue.unit;
        invalidate();
    }
}
