/*
 * Draws a bubble level made of a limit circle and a smaller rule circle around a shared centre,
 * plus a filled bubble whose offset follows the tilt angles given to setTilt. Styling comes from
 * the LevelView styleable attributes, read once in the constructor, which also creates the paints
 * and tiltPoint. Each onDraw maps the tilt to a bubble position, keeps the previous position if
 * the new bubble would stick out of the limit circle, and switches both the bubble and the limit
 * circle to horizontalColor when both angles round to zero.
 */
package com.jaldatra.featuremore.module.gradienter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.jaldatra.featuremore.R;

public class LevelView extends View {
    public Paint bubblePaint;
    public int bubbleRuleColor;
    public int bubbleColor;
    public int limitColor;
    public int horizontalColor;
    public float limitCircleWidth;
    public float bubbleRuleWidth;
    public float bubbleRadius;
    public float bubbleRuleRadius;
    public Paint bubbleRulePaint;
    /**
     * If the attribute is absent this stays 0, and then every bubble with a positive bubbleRadius
     * fails the bounds check in onDraw.
     */
    public float limitRadius = 0f;
    public Paint limitPaint;
    /**
     * Centre of both outline circles, set in onMeasure through updateCenter.
     */
    public PointF center = new PointF();
    public Paint ruleStrokePaint;
    /**
     * Last accepted bubble position; it stays null until the first position passes the bounds
     * check.
     */
    public PointF bubblePoint;
    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs, 0);
    }


    // 将倾斜角度(±90)映射为气泡的位置
    public final PointF computeBubblePoint(int center) {
        // Maps ±90 degrees onto center ± (center - bubbleRuleRadius), with x inverted; for center
        // 300, bubbleRuleRadius 20 and tilt x 45, x = 300 - 0.5 * 280 = 160. The int casts
        // truncate to whole pixels.
        return new PointF((int) (center - tiltPoint.x / 90 * (center - bubbleRuleRadius)),
                (int) (center + tiltPoint.y / 90 * (center - bubbleRuleRadius)));
    }

    /**
     * Tilt angles in degrees; initFromAttributes creates this point, so setTilt works right after
     * construction.
     */
    public PointF tiltPoint;

    public void setTilt(double x, double y) {
        tiltPoint.x = (float) x;
        tiltPoint.y = (float) y;
        invalidate();
    }

    public final void updateCenter(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.min(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.UNSPECIFIED));
        center.set(width / 2, width / 2);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs, defStyleAttr);
    }

    public final void initFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.LevelView, defStyleAttr, 0);
        // Each lookup falls back to the field's current value, which is still 0 at this point, so
        // a missing attribute gives colour 0 or size 0.
        bubbleRuleColor = array.getColor(R.styleable.LevelView_bubbleRuleColor, bubbleRuleColor);
        bubbleColor = array.getColor(R.styleable.LevelView_bubbleColor, bubbleColor);
        limitColor = array.getColor(R.styleable.LevelView_limitColor, limitColor);
        horizontalColor = array.getColor(R.styleable.LevelView_horizontalColor, horizontalColor);
        limitRadius = array.getDimension(R.styleable.LevelView_limitRadius, limitRadius);
        bubbleRadius = array.getDimension(R.styleable.LevelView_bubbleRadius, bubbleRadius);
        limitCircleWidth = array.getDimension(R.styleable.LevelView_limitCircleWidth, limitCircleWidth);
        bubbleRuleWidth = array.getDimension(R.styleable.LevelView_bubbleRuleWidth, bubbleRuleWidth);
        bubbleRuleRadius = array.getDimension(R.styleable.LevelView_bubbleRuleRadius, bubbleRuleRadius);


        // The paints below are built after recycle, using only the values already copied into
        // fields.
        array.recycle();
        bubblePaint = new Paint();
        bubblePaint.setColor(bubbleColor);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setAntiAlias(true);

        limitPaint = new Paint();
        limitPaint.setStyle(Paint.Style.STROKE);
        limitPaint.setColor(limitColor);
        limitPaint.setStrokeWidth(limitCircleWidth);
        limitPaint.setAntiAlias(true);

        bubbleRulePaint = new Paint();
        bubbleRulePaint.setColor(bubbleRuleColor);
        bubbleRulePaint.setStyle(Paint.Style.STROKE);
        bubbleRulePaint.setStrokeWidth(bubbleRuleWidth);
        bubbleRulePaint.setAntiAlias(true);

        tiltPoint = new PointF();
        ruleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ruleStrokePaint.setStrokeWidth(bubbleRuleWidth);
        ruleStrokePaint.setColor(bubbleRuleColor);
    }

    public final boolean isZero(PointF pointF) {
        // Rounding treats small angles as level, so (0.4, -0.3) counts as zero; Math.round(0.5) is
        // 1, so 0.5 does not count, while -0.5 does.
        return pointF != null && Math.round(pointF.x) == 0 && Math.round(pointF.y) == 0;
    }

    public final boolean isWithinRadius(PointF pointF, PointF center, float radius) {
        // Compares squared distances to avoid a square root, and the boundary counts as inside:
        // the point (3, 4) against radius 5 gives 25 <= 25.
        double distance = Math.pow((pointF.x - center.x), 2) + Math.pow((pointF.y - center.y), 2) ;
        double squareRadius = Math.pow(radius, 2);
        return distance <= squareRadius;
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the smaller side, from the laid-out size; it is used only to map tilt to a bubble
        // position.
        int center = Math.min(getWidth() / 2, getHeight() / 2);

        boolean isHorizontal = isZero(tiltPoint);
        int color = isHorizontal ? horizontalColor : limitColor;
        bubblePaint.setColor(isHorizontal ? horizontalColor : bubbleColor);
        limitPaint.setColor(color);
        canvas.drawCircle(this.center.x, this.center.y, limitRadius, limitPaint);
        canvas.drawCircle(this.center.x, this.center.y, bubbleRuleRadius, bubbleRulePaint);

        if (tiltPoint != null) {
            PointF temPoint = computeBubblePoint(center);
            // 气泡超出限制圆时保持上一次的位置
            if (!(isWithinRadius(new PointF(temPoint.x + bubbleRadius, temPoint.y + bubbleRadius), this.center, limitRadius) &&
                    isWithinRadius(new PointF(temPoint.x + bubbleRadius, temPoint.y - bubbleRadius), this.center, limitRadius) &&
                    isWithinRadius(new PointF(temPoint.x - bubbleRadius, temPoint.y - bubbleRadius), this.center, limitRadius) &&
                    isWithinRadius(new PointF(temPoint.x - bubbleRadius, temPoint.y + bubbleRadius), this.center, limitRadius))) {
                // Falls back to the last accepted position, so the bubble stays at its last
                // in-bounds spot.
                temPoint = bubblePoint;
            }
            bubblePoint = temPoint;
            // Null only before any position has been accepted, and then nothing is drawn.
            if (bubblePoint == null)
                return;
            canvas.drawCircle(bubblePoint.x, bubblePoint.y, bubbleRadius, bubblePaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super records the measured size from the specs before updateCenter sets the circle
        // centre.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateCenter(widthMeasureSpec, heightMeasureSpec);
    }

}
