/*
 * Drives an animated result screen in three phases: an intro where the spiral background expands
 * and is shown, a repeating dot that flies from a point on a circle into the centre, and a finish
 * where a tick icon pops, slides left, the title and body fade in and the root view's height
 * shrinks. Each phase's listener forwards its start or end to an optional StepListener, tagged
 * with a STEP_ code. After the spiral is shown, a Handler ticks every second and rebuilds the dot
 * animation whenever the previous one is not running. stop() fades the spiral out and ends that
 * loop.
 */
package app.toolbox.full.boost;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.toolbox.full.boost.anim.PointFEvaluator;
import app.toolbox.full.boost.widget.SpiralBackground;

import base.multlang.MultLangTextView;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.LogUtils;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

import ui.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BoostResultView2 {

    /**
     * Set through setController, which the BoostController constructor calls; showResult reads its
     * type, so it must be set first.
     */
    BoostController controller;
    /**
     * Optional receiver of phase events; each listener below checks it for null before forwarding.
     */
    BoostController.StepListener listener;
    public ViewGroup root;
    public SpiralBackground spiralBackground;
    View backView;
    public RelativeLayout spiralContainer;
    RelativeLayout completeLayout;
    ImageView tickMarkShadow;
    public TextView completeTitle;
    public TextView completeBody;
    public ViewGroup completeText;
    /**
     * The dot animation in use; restartLoop replaces it and cancelLoop cancels it.
     */
    private AnimatorSet iconAnimator;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this view; each tick is message 0 and posts the next one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Rebuilds the icon animation on a tick only once the previous run has finished.
            if (iconAnimator == null || !iconAnimator.isRunning()) {
                restartLoop();
            }
            // A dot run lasts 1300 ms (a 100 ms delay plus 1200 ms), so the tick one second after
            // a restart normally finds it still running and skips it; the dot restarts about every
            // two seconds until stop() clears the queue.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };
    /**
     * Attached in playIntro to the show-spiral animator. When it ends it reports STEP_END, reveals
     * the spiral container and posts the first tick of the dot loop.
     */
    Animator.AnimatorListener spiralListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {


        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (null != listener) {
                listener.onStepEnd(STEP_END, animation);
            }
            spiralContainer.setVisibility(View.VISIBLE);

            handler.sendEmptyMessage(0);

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    /**
     * Attached in playIntro to the spiral expand animator; both its start and its end are reported
     * as STEP_START.
     */
    Animator.AnimatorListener iconListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            if (null != listener) {
                listener.onStepStart(STEP_START, animation);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (null != listener) {
                listener.onStepEnd(STEP_START, animation);
            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    /**
     * Attached to the fade-out built in stop(); only its start is reported, as STEP_END.
     */
    Animator.AnimatorListener completeListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            if (null != listener) {
                listener.onStepStart(STEP_END, animation);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }
    };
    /**
     * Attached in showText to the tick-and-text sequence; when that sequence ends, the spiral
     * background is set visible.
     */
    Animator.AnimatorListener titleListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {


            if (null != listener) {
                listener.onStepStart(STEP_TITLE, animation);
            }

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (null != listener) {
                listener.onStepEnd(STEP_TITLE, animation);
            }
            spiralBackground.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    /**
     * Attached in showText to the height shrink that follows the text; when it starts, the
     * spiral's focus background is made transparent.
     */
    Animator.AnimatorListener resultListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {

            if (null != listener) {
                listener.onStepStart(STEP_RESULT, animation);
            }

            spiralBackground.setFocusBackgroundColor(Color.TRANSPARENT);

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (null != listener) {
                listener.onStepEnd(STEP_RESULT, animation);
            }
            spiralBackground.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Added to every dot animation restartLoop builds, so STEP_IDLE is reported once per loop
     * start and no end event is sent.
     */
    Animator.AnimatorListener idleListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {

            if (null != listener) {
                listener.onStepStart(STEP_IDLE, animation);
            }

        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    /**
     * Set on place_holder, which makes that view clickable, so taps on it are consumed there
     * instead of reaching views behind it.
     */
    private final View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * The root's layout params are cast to RelativeLayout.LayoutParams to set the top margin, so
     * the root must sit in a RelativeLayout.
     */
    public BoostResultView2(Activity activity, View view, int topMargin) {
        this(activity, view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
        layoutParams.topMargin = topMargin;
        root.setLayoutParams(layoutParams);
    }
    /**
     * Looks up child views by id. spiral_background is dereferenced at once, so the layout must
     * contain it.
     */
    public BoostResultView2(Activity activity, View view) {
        root = (ViewGroup) view;
        spiralBackground = (SpiralBackground) view.findViewById(R.id.spiral_background);
        backView = view.findViewById(R.id.back_iv);
        spiralContainer = (RelativeLayout) view.findViewById(R.id.spiral_container);

        completeLayout = view.findViewById(R.id.complete_layout);
        tickMarkShadow = view.findViewById(R.id.tick_mark_shadow);
        completeTitle = (TextView) view.findViewById(R.id.complete_title);
        completeBody = (TextView) view.findViewById(R.id.complete_body);
        completeText = view.findViewById(R.id.complete_text);


        spiralBackground.extraInt1 = StatusBarUtils.getStatusBarHeight(activity);
        spiralBackground.extraInt2 = StatusBarUtils.getNavigationBarHeight(activity);


        View placeHolder = view.findViewById(R.id.place_holder);
        if (null != placeHolder) {
            placeHolder.setOnClickListener(noOpClickListener);
        }
        MultLangTextView text = (MultLangTextView) view.findViewById(R.id.tv_status);

    }

    /**
     * Moves v from start to end with accelerating speed; v is set invisible when the run starts
     * and visible when it ends.
     */
    private ValueAnimator createArcAnimator(final View v, PointF start, PointF end) {
        ValueAnimator anim = ValueAnimator.ofObject(new PointFEvaluator(false), start, end);
        anim.setInterpolator(new AccelerateInterpolator());

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                v.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        // move, spin and fade the view along the animated point
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                PointF p = (PointF) animator.getAnimatedValue();
                float progress = animator.getAnimatedFraction();
                v.setX(p.x);
                v.setY(p.y);
                // At fraction 0.5 the view is turned -180 degrees with alpha 0.5; at 1 it has made
                // a full backward turn and alpha is 0.
                v.setRotation(-1.0f * 360f * progress);
                v.setAlpha(1f - progress);
            }
        });

        return anim;
    }

    /**
     * Cancels the old dot animation first, so it stops moving the dot before the new one takes
     * over.
     */
    private void restartLoop() {
        if (iconAnimator != null) {
            iconAnimator.cancel();
        }

        iconAnimator = buildIconAnimation();
        iconAnimator.addListener(idleListener);
        iconAnimator.start();
    }


    /**
     * Starts the dot on a circle around the spiral centre and animates it into the centre. If the
     * layout has no dot view, the returned set holds no animators.
     */
    AnimatorSet buildIconAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<Animator>();
        PointF center = new PointF(spiralBackground.centerX, spiralBackground.centerY);

        ImageView dot = spiralBackground.findViewById(R.id.dot);
        if (null != dot) {

            Random random = new Random();
            // nextInt(6) gives 0 to 5, so rotate runs from 0 to 225 in steps of 45. Because 0 is
            // bumped to 45, the value 45 is twice as likely as 90, 135, 180 or 225.
            int nextInt = random.nextInt(6);
            int rotate = nextInt * 45;
            if (rotate == 0) rotate += 45;
            LogUtils.debug("TAG", "buildIconAnimation random " + nextInt);
            int maxWith = spiralBackground.containerWidth;
            // Radius is 70% of the container width in integer maths; for example, width 1001 gives
            // 70070 / 100 = 700.
            int radius = maxWith * 70 / 100;
            double angle = Math.toRadians(rotate);

            // Sine sets x and cosine sets y. With centre (500, 800) and radius 700, an angle of 90
            // degrees starts the dot at (1200, 800) and 180 degrees at (500, 100).
            int y = (int) (center.y + Math.cos(angle) * radius);


            double x = center.x + Math.sin(angle) * radius;
            ValueAnimator iconAnimator = createArcAnimator(dot, new PointF((int) x, y), center);

            iconAnimator.setStartDelay(100);
            iconAnimator.setDuration(1200);
            animators.add(iconAnimator);
        }
        animatorSet.playTogether(animators);

        return animatorSet;

    }

    /**
     * Over 500 ms, animates the root's height from its current value down to the
     * flexible_space_height dimension, writing the layout params on every frame.
     */
    AnimatorSet buildShrinkAnimation() {
        // The start height is read when this is built. If the root has not been laid out yet, the
        // height is 0 and the root grows instead of shrinking.
        int maxHeight = root.getHeight();
        int minHeight = getContext().getResources().getDimensionPixelSize(R.dimen.flexible_space_height);
        ValueAnimator animator = ValueAnimator.ofInt(maxHeight, minHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                ViewGroup.LayoutParams params = root.getLayoutParams();
                params.height = (Integer) animator.getAnimatedValue();

                root.setLayoutParams(params);


            }
        });
        animator.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator);

        return animatorSet;

    }

    /**
     * Stops only the current dot animation. The handler keeps ticking and would rebuild it, which
     * is why stop() also clears the handler.
     */
    public void cancelLoop() {
        if (iconAnimator != null) {
            iconAnimator.cancel();
        }
    }

    /**
     * Pending ticks are dropped after the cancel; otherwise the next tick would start a fresh dot
     * animation.
     */
    public void stop() {
        AnimatorSet animatorSet = spiralBackground.createFadeOutAnimator();
        animatorSet.addListener(completeListener);
        animatorSet.start();
        cancelLoop();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Plays three phases in order: the tick icon scales from 0 to 1.8, then after 200 ms it
     * shrinks back to 1 while sliding left, and finally the title and body fade in together.
     */
    AnimatorSet buildTextAnimation(final CharSequence title, final CharSequence body) {

        AnimatorSet scaleSet = new AnimatorSet();
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("ScaleX", 0, 1.8f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("ScaleY", 0, 1.8f);
        scaleSet.play(ObjectAnimator.ofPropertyValuesHolder(tickMarkShadow, scaleX,scaleY ));

        AnimatorSet scaleSet2 = new AnimatorSet();
        PropertyValuesHolder scaleX2 = PropertyValuesHolder.ofFloat("ScaleX", 1.8f, 1f);
        PropertyValuesHolder scaleY2 = PropertyValuesHolder.ofFloat("ScaleY", 1.8f, 1f);
        scaleSet2.play(ObjectAnimator.ofPropertyValuesHolder(tickMarkShadow, scaleX2,scaleY2 ));

        int[] location = new int[2];
        tickMarkShadow.getLocationInWindow(location);
        int left = location[0];
        // The slide distance is the icon's window x at build time minus the back view's width; an
        // icon at x 400 with a back view 120 wide moves 280 to the left.
        int distance = left - backView.getWidth();
        PropertyValuesHolder transX= PropertyValuesHolder.ofFloat("translationX", 0, -distance);
        ObjectAnimator transBuilder=ObjectAnimator.ofPropertyValuesHolder(tickMarkShadow, transX);

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.setStartDelay(200);
        animatorSet2.playTogether(transBuilder,scaleSet2);



        PropertyValuesHolder alpha= PropertyValuesHolder.ofFloat("alpha", 0, 1);

        AnimatorSet animatorSet3=new AnimatorSet();
        animatorSet3.playTogether(ObjectAnimator.ofPropertyValuesHolder(completeTitle,alpha),ObjectAnimator.ofPropertyValuesHolder(completeBody,alpha));
        animatorSet3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Text and visibility are applied only when the fade begins. An empty title
                // becomes GONE while the body is always shown, and any error here is caught inside
                // the callback.
                try {
                    if(TextUtils.isEmpty(title)){
                        completeTitle.setVisibility(View.GONE);
                    }else{
                        completeTitle.setVisibility(View.VISIBLE);
                    }
                    completeBody.setVisibility(View.VISIBLE);
                    completeTitle.setText(title);
                    completeBody.setText(body);
                }catch (Throwable ex){

                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet animatorSet6 = new AnimatorSet();
        Animator.AnimatorListener listener1 = new Animator.AnimatorListener() {


            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The icon is set visible once the whole sequence has finished.
                tickMarkShadow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        };
        animatorSet6.addListener(listener1);
        // Each phase starts when the previous one ends, so the second phase's 200 ms delay adds a
        // pause after the first.
        animatorSet6.playSequentially(scaleSet, animatorSet2, animatorSet3);

        return animatorSet6;
    }

    Context getContext() {
        return root.getContext();
    }


    static final int STEP_START = 10;
    static final int STEP_END = 20;
    public static final int STEP_TITLE = 30;
    public static final int STEP_IDLE = 21;
    public static final int STEP_RESULT = 40;

    public void setListener(BoostController.StepListener listener) {
        this.listener = listener;
    }

    public void setController(BoostController controller) {
        this.controller = controller;

    }

    /**
     * Does nothing once the spiral is shown. Otherwise the expand animator plays first, then the
     * show-spiral animator, and the end of that one starts the dot loop.
     */
    public void playIntro(int step) {
        if (!spiralBackground.isSpiralShown()) {
            AnimatorSet animatorSet = new AnimatorSet();
            Animator spiralAnimator = spiralBackground.createExpandAnimator();
            spiralAnimator.addListener(iconListener);

            Animator showSpiralAnimator = spiralBackground.showSpiral();
            showSpiralAnimator.addListener(spiralListener);
            animatorSet.playSequentially(spiralAnimator, showSpiralAnimator);
            animatorSet.start();


        }

    }

    /**
     * Builds the title and body from the controller's type and the given amount, switches to the
     * warning icon for type 47, then runs showText.
     */
    public void showResult(long amount) {
        CharSequence title = BoostMessages.buildCompleteTitle(getContext(), controller.getType(), amount);
        CharSequence body = BoostMessages.buildCompleteMessage(getContext(), controller.getType(), amount);

        if(47== controller.getType()) tickMarkShadow.setImageResource(R.drawable.ic_warn);
        showText(title, body);
    }

    /**
     * Plays the tick-and-text sequence and then the height shrink; the shrink's start height is
     * taken from the root at this moment.
     */
    public void showText(CharSequence title, CharSequence body) {


        spiralBackground.setFocusRadius(Integer.MAX_VALUE);

        AnimatorSet animatorSet2 = new AnimatorSet();
        Animator textAnimator = buildTextAnimation(title, body);
        textAnimator.addListener(titleListener);


        Animator shrinkAnimator = buildShrinkAnimation();
        shrinkAnimator.addListener(resultListener);

        animatorSet2.playSequentially(textAnimator, shrinkAnimator);

        animatorSet2.start();
    }

    public void setRunning(boolean running) {

    }


}
