/*
 * Draws the static background of a speed gauge. It paints a filled center circle, two thin arcs
 * and one thick outer arc, each sweeping 210 degrees from 165 degrees. It also paints a dot and
 * text label for each speed mark. onSizeChanged fixes the center and the arc bounds, and onDraw
 * reads them, so the geometry is only right after the first size change. Constructors call init to
 * create the paints and empty bounds before any size change uses them.
 */
package com.jaldatra.featurewifi.module.speed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaldatra.featurewifi.R;
import com.jaldatra.featurewifi.util.DensityUtil;

public class WifiSpeedBgView extends View {
    /**
     * Parallel arrays: speedThresholds[i] is the offset in degrees from startAngle where
     * speedLabels[i] and its dot are placed.
     */
    private String[] speedLabels;
    private int[] speedThresholds;
    private int centerX, centerY;
    private int centerRadius, ring1Radius, ring2Radius, ring3Radius;
    /**
     * Angles are in degrees, clockwise from the positive x axis, as the canvas draws arcs. 165
     * plus 210 ends at 375, which is 15 degrees, so the open gap lies at the bottom.
     */
    private int startAngle, sweepAngle;
    private int backgroundColor;
    private Paint centerPaint, ring1Paint, ring2Paint, arcPaint;
    private RectF ring1Bounds, ring2Bounds, ring3Bounds;
    private Paint labelPaint;
    private Context context;

    public WifiSpeedBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WifiSpeedBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Places a point 14dp outside the outer ring at startAngle plus degree. For degree 0 the angle
     * is 165, cos is about -0.97 and sin about 0.26, so the point lies left of the center and
     * slightly below it.
     */
    private Point labelPoint(int degree) {
        int y = (int) (Math.sin((startAngle + degree) * 3.141593 / 180.0) * (ring3Radius + DensityUtil.dpToPx(context, 14)));
        int x = (int) (Math.cos((startAngle + degree) * 3.141593 / 180.0) * (ring3Radius + DensityUtil.dpToPx(context, 14)));
        return new Point(x + centerX, y + centerY);
    }

    public void init(Context context) {
        backgroundColor = ContextCompat.getColor(context, R.color.white);
        speedLabels = new String[]{"0K/s", "1M/s", "3M/s", "5M/s", "10M/s"};
        speedThresholds = new int[]{0, 130, 155, 180, 210};
        this.context = context;
        startAngle = 165;
        sweepAngle = 210;
        centerRadius = DensityUtil.dpToPx(context, 56);
        ring1Radius = DensityUtil.dpToPx(this.context, 75);
        ring2Radius = DensityUtil.dpToPx(this.context, 90);
        ring3Radius = DensityUtil.dpToPx(this.context, 112);
        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(ContextCompat.getColor(getContext(), R.color.main_color));
        centerPaint.setStyle(Paint.Style.FILL);

        ring1Paint = new Paint();
        ring1Paint.setAntiAlias(true);
        ring1Paint.setColor(ContextCompat.getColor(getContext(), R.color.main_color));
        // setAlpha must follow setColor, because setColor replaces the alpha with the color's own.
        ring1Paint.setAlpha(100);
        ring1Paint.setStyle(Paint.Style.STROKE);
        ring1Paint.setStrokeWidth(DensityUtil.dpToPx(this.context,1));

        // Copies ring1Paint's settings, so both inner rings share its 1dp stroke and alpha.
        ring2Paint = new Paint(ring1Paint);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(ContextCompat.getColor(getContext(), R.color.main_color));
        arcPaint.setAlpha(150);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DensityUtil.dpToPx(this.context,9));
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        labelPaint = new Paint();
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.main_color));
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(DensityUtil.dpToPx(this.context, 10));
        // The bounds stay empty until onSizeChanged fills them from the view width.
        ring1Bounds = new RectF();
        ring2Bounds = new RectF();
        ring3Bounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        canvas.drawCircle(centerX, centerY, centerRadius, centerPaint);
        canvas.drawArc(ring1Bounds, startAngle, sweepAngle, false, ring1Paint);
        canvas.drawArc(ring2Bounds, startAngle, sweepAngle, false, ring2Paint);
        canvas.drawArc(ring3Bounds, startAngle, sweepAngle, false, arcPaint);
        for (int i = 0; i < speedLabels.length; i++) {
            Point point = labelPoint(speedThresholds[i]);
            canvas.drawCircle(point.x, point.y, DensityUtil.dpToPx(context, 2), labelPaint);
            int x, y;
            // Adding half the ascent to the dot's y lowers the baseline, so the text sits roughly
            // centered vertically on the dot.
            int distance = (int) (-labelPaint.ascent()/2F);
            // Offsets below 105 lie left of the top point, since 165 + 105 = 270 is straight up.
            // Their text is right-aligned to the dot by subtracting its width and a 6dp gap; only
            // offset 0 takes this branch.
            if (speedThresholds[i] < 105) {
                x = point.x - (int) labelPaint.measureText(speedLabels[i]) - DensityUtil.dpToPx(context, 6);
                y = point.y + distance - DensityUtil.dpToPx(context, 0.5F);
            } else if (speedThresholds[i] == 105) {
                x = point.x + DensityUtil.dpToPx(context, 6);
                y = (int) (point.y - arcPaint.getFontMetrics().bottom);
            } else {
                // Offsets past the top get their text to the right of the dot after a 6dp gap.
                x = point.x + DensityUtil.dpToPx(context, 6);
                y = point.y + distance - DensityUtil.dpToPx(context, 0.5F);
            }
            canvas.drawText(speedLabels[i], x, y, labelPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The center is the horizontal middle and a fixed 155dp from the top, whatever the height.
        // Ring bounds are squares of each radius around it.
        centerX = w / 2;
        centerY = DensityUtil.dpToPx(context, 155);
        ring1Bounds.set(centerX - ring1Radius, centerY - ring1Radius,
                centerX + ring1Radius, centerY + ring1Radius);
        ring2Bounds.set(centerX - ring2Radius, centerY - ring2Radius,
                centerX + ring2Radius, centerY + ring2Radius);
        ring3Bounds.set(centerX - ring3Radius, centerY - ring3Radius,
                centerX + ring3Radius, centerY + ring3Radius);
    }
}
