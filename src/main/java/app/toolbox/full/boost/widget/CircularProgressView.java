/*
 * Draws a ring as a full circle in the underlay color, with a shorter overlay arc on top, and
 * spins the arc by animating its start angle. An ObjectAnimator drives the StartAngle property, so
 * each frame goes through setStartAngle, which invalidates and triggers onDraw. The spin starts on
 * attach or when the view becomes visible, and is cancelled on detach or when hidden. The view
 * measures itself square, and onSizeChanged fits the arc bounds inside it and rebuilds the paint
 * from the current stroke width and cap.
 */
package app.toolbox.full.boost.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.ViewUtils;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class CircularProgressView extends View {

    private static final int DEFAULT_UNDERLAY_COLOR = Color.parseColor("#D4DADD");
    private static final int DEFAULT_OVERLAY_COLOR = Color.parseColor("#09C392");

    private int underlayColor;
    private int overlayColor;
    private float strokeWidth;
    private float startAngle;
    private float sweepAngle;
    private boolean round;
    private RectF arcBounds;
    private Paint paint;

    private ObjectAnimator animator;

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Default width of 2dp in pixels; readAttributes uses it as the fallback for
        // cpv_stroke_width, so it must be set first.
        strokeWidth = ViewUtils.dpToPx(getContext(), 2);
        underlayColor = DEFAULT_UNDERLAY_COLOR;
        overlayColor = DEFAULT_OVERLAY_COLOR;
        startAngle = 180;
        sweepAngle = 90;
        arcBounds = new RectF();
        round = false;

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.CircularProgressView);
            underlayColor = a.getColor(R.styleable.CircularProgressView_cpv_underlay_color, DEFAULT_UNDERLAY_COLOR);
            overlayColor = a.getColor(R.styleable.CircularProgressView_cpv_overlay_color, DEFAULT_OVERLAY_COLOR);
            strokeWidth = a.getDimension(R.styleable.CircularProgressView_cpv_stroke_width, strokeWidth);
            round = a.getBoolean(R.styleable.CircularProgressView_cpv_round_cap, false);
            a.recycle();
        }
    }

    /**
     * Stroke width and cap are copied into the paint only here, so setStrokeWidth and setRound
     * take effect at the next onFinishInflate or onSizeChanged, not at the next draw.
     */
    private void setupPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        if (round) {
            paint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            paint.setStrokeCap(Paint.Cap.BUTT);
        }
    }

    private void startAnimation() {
        // Starting can be reached from both onAttachedToWindow and onVisibilityChanged; cancelling
        // first keeps a single animator driving startAngle.
        if (animator != null) {
            animator.cancel();
        }

        // One turn per 1000 ms with a linear interpolator and infinite repeat, so 250 ms in, the
        // arc starts at 90 degrees.
        animator = ObjectAnimator.ofFloat(this, "StartAngle", 0F, 360F);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public int getUnderlayColor() {
        return underlayColor;
    }

    @Override
    protected void onAttachedToWindow() {
        startAnimation();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paint is created in onFinishInflate or onSizeChanged; the underlay goes first so the
        // overlay arc paints over it.
        paint.setColor(getUnderlayColor());
        canvas.drawArc(arcBounds, 0, 360, false, paint);

        paint.setColor(getOverlayColor());
        // Angles run clockwise from 3 o'clock, so the default start of 180 with a sweep of 90
        // covers 9 o'clock to 12 o'clock.
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int chosenWidth = MeasureSpec.getSize(widthMeasureSpec);
        int chosenHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller offered size is used for both sides, so a 300 by 200 spec measures 200 by
        // 200.
        int chosenDimension = Math.min(chosenWidth, chosenHeight);

        setMeasuredDimension(chosenDimension, chosenDimension);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A stroke is centred on its path, so insetting by half its width keeps it inside the
        // view; w of 100 with stroke 4 gives bounds from 2 to 98.
        arcBounds.set(
                strokeWidth / 2,
                strokeWidth / 2,
                w - strokeWidth / 2,
                h - strokeWidth / 2);

        setupPaint();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        invalidate();
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setUnderlayColor(int underlayColor) {
        this.underlayColor = underlayColor;
        invalidate();
    }
}
