/*
 * Draws a square ring progress indicator: each frame paints the full underlay circle, then an
 * overlay arc of sweepAngle degrees beginning at startAngle. XML attributes supply the colors,
 * stroke width and cap style. The Paint is built after inflation and rebuilt on every size change,
 * when the arc bounds are also recomputed. On attach, and whenever visibility becomes VISIBLE, an
 * ObjectAnimator starts turning startAngle through setStartAngle so the arc spins; detaching or
 * any other visibility cancels it.
 */
package i.toolbox.full;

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

public class CircularProgressView extends View
{
    private static final int DEFAULT_UNDERLAY_COLOR = Color.parseColor("#D4DADD");
    private static final int DEFAULT_OVERLAY_COLOR = Color.parseColor("#09C392");
    /**
     * Field initializers run after the View super constructor, so getContext() is already set; 2
     * dp becomes pixels here and an XML stroke width replaces it.
     */
    private float strokeWidth = ViewUtils.dpToPx(getContext(), 2);
    private int underlayColor = DEFAULT_UNDERLAY_COLOR;
    private int overlayColor = DEFAULT_OVERLAY_COLOR;
    /**
     * Degrees as Canvas.drawArc takes them, 0 at three o'clock and growing clockwise; the animator
     * overwrites this value continuously.
     */
    private float startAngle = 180;
    private float sweepAngle = 90;
    private RectF arcBounds = new RectF();
    private boolean round = false;
    /**
     * Created in initPaint; onDraw uses it without a null check, so onFinishInflate or
     * onSizeChanged must have run before the first draw.
     */
    private Paint paint;
    private ObjectAnimator animator;

    public CircularProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        // With no attribute set the field defaults stay; the TypedArray is recycled only after
        // every value has been read.
        if (attrs != null)
        {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);
            this.underlayColor = attributes.getColor(R.styleable.CircularProgressView_cpv_underlay_color, DEFAULT_UNDERLAY_COLOR);

            this.overlayColor = attributes.getColor(R.styleable.CircularProgressView_cpv_overlay_color, DEFAULT_OVERLAY_COLOR);

            this.strokeWidth = attributes.getDimension(R.styleable.CircularProgressView_cpv_stroke_width, this.strokeWidth);
            this.round = attributes.getBoolean(R.styleable.CircularProgressView_cpv_round_cap, false);
            attributes.recycle();
        }
    }


    private void initPaint()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        if (round)
        {
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        else
        {
            paint.setStrokeCap(Paint.Cap.BUTT);
        }
    }

    // Rotates the arc endlessly by animating the "StartAngle" property from 0 to 360.
    private void beginSweepAnimation()
    {
        // The animation is started from both onAttachedToWindow and onVisibilityChanged, so the
        // old animator is cancelled first to keep a single one writing startAngle.
        if (animator != null)
            animator.cancel();

        // 0 to 360 in 1000 ms with a linear interpolator moves the arc 0.36 degrees per
        // millisecond; a repeat count of -1 repeats indefinitely.
        animator = ObjectAnimator.ofFloat(this, "StartAngle", 0, 360);
        animator.setInterpolator((new LinearInterpolator()));
        animator.setDuration(1000);
        animator.setRepeatCount(-1);
        animator.start();
    }

    private void cancelSweepAnimation()
    {
        if (animator != null)
            animator.cancel();
    }

    public int getOverlayColor()
    {
        return overlayColor;
    }

    public float getStartAngle()
    {
        return startAngle;
    }


    public float getSweepAngle()
    {
        return sweepAngle;
    }


    public int getUnderlayColor()
    {
        return underlayColor;
    }

    @Override
    protected void onAttachedToWindow()
    {
        beginSweepAnimation();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        cancelSweepAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Underlay first so the overlay arc is painted over it; the same Paint is reused with only
        // its color changed.
        paint.setColor(getUnderlayColor());
        canvas.drawArc(arcBounds, 0, 360, false, paint);
        paint.setColor(getOverlayColor());
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both spec sizes are taken regardless of mode and the smaller wins, keeping the view
        // square: 300 by 200 measures as 200 by 200.
        int min = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        setMeasuredDimension(min, min);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Inset by half the stroke because a stroke straddles its path: at 200 px with a 6 px
        // stroke the bounds run 3 to 197, so the ring spans 0 to 200.
        arcBounds.set(strokeWidth / 2, strokeWidth / 2, w - strokeWidth / 2, h - strokeWidth / 2);
        initPaint();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or an ancestor; INVISIBLE and GONE both cancel the spin.
        if (visibility == VISIBLE)
        {
            beginSweepAnimation();
        }
        else
        {
            cancelSweepAnimation();
        }
    }

    public void setOverlayColor(int overlayColor)
    {
        this.overlayColor = overlayColor;
        invalidate();
    }

    public void setRound(boolean round)
    {
        this.round = round;
    }

    public void setStartAngle(float startAngle)
    {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth)
    {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setSweepAngle(float sweepAngle)
    {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setUnderlayColor(int underlayColor)
    {
        this.underlayColor = underlayColor;
        invalidate();
    }

}
