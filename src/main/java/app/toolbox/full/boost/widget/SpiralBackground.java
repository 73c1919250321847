/*
 * Layout that paints a filled circle growing from its bottom centre, or a solid rectangle, and
 * hosts a rotating fan image inside a child container. readAttributes builds the one paint that
 * both the drawing code and the color setters share. onFinishInflate calls setupSpiral, which
 * hides the container, records its size and centre after layout, adds the image and prepares an
 * animator set whose rotation repeats. showSpiral reveals the views and hands that set back
 * unstarted, createExpandAnimator grows the circle through setFocusRadius, and
 * createFadeOutAnimator shrinks and fades the spiral; the latter two need setupSpiral and layout
 * to have run.
 */
package app.toolbox.full.boost.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaldatra.toolkits.feature_clean.R;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;

import app.toolbox.full.boost.anim.LayoutUtils;

import core.util.LogUtils;

import java.util.ArrayList;

public class SpiralBackground extends RelativeLayout {

    private Paint paint;

    private float spiralStrokeWidth;
    private float spiralRadius;
    /**
     * Set by the first showSpiral call and never cleared in this class.
     */
    private boolean shown = false;
    private float focusRadius = 0;

    /**
     * Centre and size of the spiral container in this view's coordinates, filled after its first
     * layout and 0 until then.
     */
    public int centerX;
    public int centerY;
    public int containerWidth;
    public int containerHeight;
    private RelativeLayout spiralContainer;
    public int extraInt1;
    public int extraInt2;

    private AnimatorSet animatorSet;
    private ArrayList<View> spiralViews;

    public SpiralBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * The circle is centred on the bottom edge at mid-width, so only its upper half shows; a
     * radius of 50 on a 400 by 800 view covers x 150 to 250 and y 750 to 800.
     */
    private void drawDot(Canvas canvas, RectF rectF){
        float x = rectF.centerX();
        float y = rectF.bottom;
        float r = this.focusRadius;

        RectF dot = new RectF();
        dot.left = x - r;
        dot.right = x + r;
        dot.top = y - r;
        dot.bottom = y + r;

        paint.setStyle(Paint.Style.FILL);

        if(Build.VERSION.SDK_INT > 15){
            canvas.drawOval(dot, paint);
        }else{
            canvas.drawOval(dot, paint);
        }
    }

    private void drawBackdrop(Canvas canvas, RectF rectF){
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rectF, paint);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return; //get out of here!
        }

        // Outside the layout editor, a view built in code with null attributes fails here.
        if (attrs == null) {
            throw new IllegalArgumentException(
                    "Attributes should be provided to this view,");
        }

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SpiralBackground);

        int spiralColor = a.getColor(
                R.styleable.SpiralBackground_spiral_color,
                getResources().getColor(R.color.spiralColor));

        spiralStrokeWidth = a.getDimension(R.styleable.SpiralBackground_spiral_strokeWidth,
                getResources().getDimension(R.dimen.spiralStrokeWidth));

        spiralRadius = a.getDimension(
                R.styleable.SpiralBackground_spiral_radius,
                getResources().getDimension(R.dimen.spiralRadius));

        a.getInt(
                R.styleable.SpiralBackground_spiral_duration, 3000);

        a.getInt(
                R.styleable.SpiralBackground_spiral_spiralAmount, 6);

        a.recycle();

        // This paint is shared by the dot, the backdrop and both color setters, so the last color
        // set wins.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(spiralColor);
    }

    private void setupSpiral() {
        spiralContainer = (RelativeLayout) findViewById(R.id.spiral_container);
        spiralContainer.setVisibility(INVISIBLE);
        // Width, height and position are valid only after layout, so they are read in a deferred
        // callback.
        LayoutUtils.runAfterLayout(spiralContainer, new Runnable() {
            @Override
            public void run() {

                containerWidth = spiralContainer.getWidth();
                containerHeight = spiralContainer.getHeight();
                centerX = spiralContainer.getLeft() + containerWidth / 2;
                centerY = spiralContainer.getTop() + containerHeight / 2;
            }
        });

        // The image square is the spiral diameter plus one stroke width on each side; radius 100
        // and stroke 10 give 220 pixels, truncated to int.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                (int) (2 * (spiralRadius + spiralStrokeWidth)), (int) (2 * (spiralRadius + spiralStrokeWidth)));
        // -1 is the value of RelativeLayout.TRUE, which turns the centring rule on.
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        spiralViews = new ArrayList<>();

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.boost_fragment_fanview);
        spiralContainer.addView(imageView, relativeParams);
        spiralViews.add(imageView);

        ArrayList<Animator> animators = new ArrayList<>();

        for (int i = 0; i < spiralViews.size(); i++) {
            View view = spiralViews.get(i);
            // Rotates from 180 to -1620 degrees, which is 1800 degrees or five turns
            // counterclockwise every 4000 ms, repeating forever.
            ObjectAnimator spiralAnimatorX = ObjectAnimator
                    .ofFloat(view, "Rotation", (float) 180, (float) -9 * 180);
            spiralAnimatorX.setInterpolator(new LinearInterpolator());
            spiralAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            spiralAnimatorX.setDuration(2000l * 2);
            animators.add(spiralAnimatorX);

            ObjectAnimator sweepAngleY = ObjectAnimator
                    .ofFloat(view, "SweepAngle", (float) 0, (float) 270);
            sweepAngleY.setInterpolator(new LinearInterpolator());
            sweepAngleY.setDuration(1000l * 2);
            animators.add(sweepAngleY);
        }

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }

    public ValueAnimator createExpandAnimator(){

        // The end radius is twice the larger side, which exceeds the distance from the bottom
        // centre to a top corner, so the circle ends up covering the whole view; a 400 by 800 view
        // expands to 1600. The size is read at this point, so creating the animator before layout
        // yields a radius that stays 0.
        ValueAnimator expand = ValueAnimator.ofFloat(0f, Math.max(getWidth(), getHeight()) * 2);
        expand.setDuration(500);
        expand.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();

                LogUtils.log("Bg", "onAnimationUpdate " + value);
                setFocusRadius(value);
            }
        });
        return expand;
    }

    public AnimatorSet createFadeOutAnimator(){
        AnimatorSet fadeOutAnimatorSet = new AnimatorSet();

        ArrayList<Animator> animators = new ArrayList<>();

        // One alpha holder is shared by the container and each spiral view, all fading from 1 to 0
        // while the views also scale down to nothing.
        PropertyValuesHolder alphaY = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        animators.add(ObjectAnimator.ofPropertyValuesHolder(spiralContainer, alphaY));
        for (int i = 0; i < spiralViews.size(); i++) {
            View view = spiralViews.get(i);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("ScaleX", 1f, 0f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("ScaleY", 1f, 0f);
            animators.add(ObjectAnimator.ofPropertyValuesHolder(view, alphaY, scaleX, scaleY));
        }

        fadeOutAnimatorSet.playTogether(animators);
        return fadeOutAnimatorSet;
    }

    public AnimatorSet showSpiral(){
        // Only the first call changes visibility; later calls return the same set, which the
        // caller still has to start.
        if(!isSpiralShown()) {
            for (View view : spiralViews) {
                view.setVisibility(View.VISIBLE);
            }
            spiralContainer.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
            shown = true;
        }
        return animatorSet;
    }

    public float getFocusRadius(){
        return focusRadius;
    }

    public boolean isSpiralShown() {
        return shown;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.right = getWidth();
        rectF.top = 0;
        rectF.bottom = getHeight();

        LogUtils.log("Bg", "onDraw " + focusRadius);

        // setFocusRadius(Integer.MAX_VALUE) switches drawing from the circle to a full rectangle
        // in the paint color.
        if(focusRadius != Integer.MAX_VALUE) {
            drawDot(canvas, rectF);
        }else{
            drawBackdrop(canvas, rectF);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupSpiral();
    }

    public void setFocusBackgroundColor(int color){
        setBackgroundColor(Color.TRANSPARENT);
        paint.setColor(color);
        invalidate();
    }

    public void setFocusRadius(float radius){
        this.focusRadius = radius;
        invalidate();
    }

    public void setSpiralColor(int color) {
        setBackgroundColor(Color.TRANSPARENT);
        paint.setColor(color);
        invalidate();
    }

    public SpiralBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

}
