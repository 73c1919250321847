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

import debug.log.util.Logger;

import g.i.a.j_2;
import g.i.a.l_2;
import g.i.a.n;

import util.ui.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Drives the spiral and result screen. Every step callback checks for a null listener first, so
 * running without a listener is allowed.
 */
public class BoostResultView2 {

    BoostController controller;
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
    private g.i.a.c iconAnimator;
    /**
     * The no-argument Handler binds to the creating thread's Looper, so this object must be built
     * on a Looper thread. Each message reschedules another one 1000 ms later; only stop() ends the
     * chain.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Rebuilds the icon animation on every tick, so the dot restarts once per second.
            restartLoop();
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };
    g.i.a.a.a_2 spiralListener = new g.i.a.a.a_2() {

        @Override
        public void a(g.i.a.a animation) {


        }

        @Override
        public void d(g.i.a.a animation) {
            if (null != listener) {
                listener.onStepEnd(STEP_END, animation);
            }
            spiralContainer.setVisibility(View.VISIBLE);

            // Starts the one-second loop. If this runs a second time, a second message chain is
            // added alongside the first.
            handler.sendEmptyMessage(0);

        }

        @Override
        public void b(g.i.a.a animation) {

        }

        @Override
        public void c(g.i.a.a animation) {

        }
    };
    /**
     * The same STEP_START code is reported to both onStepStart and onStepEnd.
     */
    g.i.a.a.a_2 iconListener = new g.i.a.a.a_2() {

        @Override
        public void a(g.i.a.a animation) {
            if (null != listener) {
                listener.onStepStart(STEP_START, animation);
            }
        }

        @Override
        public void d(g.i.a.a animation) {
            if (null != listener) {
                listener.onStepEnd(STEP_START, animation);
            }

        }

        @Override
        public void b(g.i.a.a animation) {

        }

        @Override
        public void c(g.i.a.a animation) {

        }
    };
    /**
     * Attached only in stop(). It reports onStepStart(STEP_END) and nothing else.
     */
    g.i.a.a.a_2 completeListener = new g.i.a.a.a_2() {

        @Override
        public void a(g.i.a.a animation) {
            if (null != listener) {
                listener.onStepStart(STEP_END, animation);
            }
        }

        @Override
        public void b(g.i.a.a animation) {

        }

        @Override
        public void c(g.i.a.a animation) {

        }

        @Override
        public void d(g.i.a.a animation) {
        }
    };
    g.i.a.a.a_2 titleListener = new g.i.a.a.a_2() {

        @Override
        public void a(g.i.a.a animation) {


            if (null != listener) {
                listener.onStepStart(STEP_TITLE, animation);
            }

        }

        @Override
        public void d(g.i.a.a animation) {
            if (null != listener) {
                listener.onStepEnd(STEP_TITLE, animation);
            }
            spiralBackground.setVisibility(View.VISIBLE);
        }

        @Override
        public void b(g.i.a.a animation) {

        }

        @Override
        public void c(g.i.a.a animation) {

        }
    };
    g.i.a.a.a_2 resultListener = new g.i.a.a.a_2() {

        @Override
        public void a(g.i.a.a animation) {

            if (null != listener) {
                listener.onStepStart(STEP_RESULT, animation);
            }

            spiralBackground.setFocusBackgroundColor(Color.TRANSPARENT);

        }

        @Override
        public void d(g.i.a.a animation) {
            if (null != listener) {
                listener.onStepEnd(STEP_RESULT, animation);
            }
            spiralBackground.setVisibility(View.VISIBLE);
        }

        @Override
        public void b(g.i.a.a animation) {

        }

        @Override
        public void c(g.i.a.a animation) {

        }
    };

    g.i.a.a.a_2 idleListener = new g.i.a.a.a_2() {

        @Override
        public void a(g.i.a.a animation) {

            if (null != listener) {
                listener.onStepStart(STEP_IDLE, animation);
            }

        }

        @Override
        public void d(g.i.a.a animation) {
        }

        @Override
        public void b(g.i.a.a animation) {

        }

        @Override
        public void c(g.i.a.a animation) {

        }
    };
    /**
     * Setting a listener makes the place holder clickable, so it consumes clicks instead of
     * passing them to the views beneath it.
     */
    private final View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    public BoostResultView2(Activity activity, View view, int topMargin) {
        this(activity, view);
        // As in the other constructor, root's parent must be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
        layoutParams.topMargin = topMargin;
        root.setLayoutParams(layoutParams);
    }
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


        spiralBackground.extraInt1 = ScreenUtils.getStatusBarHeight(activity);
        spiralBackground.extraInt2 = ScreenUtils.getNavigationBarHeight(activity);


        View placeHolder = view.findViewById(R.id.place_holder);
        if (null != placeHolder) {
            placeHolder.setOnClickListener(noOpClickListener);
        }
        MultLangTextView text = (MultLangTextView) view.findViewById(R.id.tv_status);

    }

    /**
     * p is read from C() on every update. The view is rotated by -360·p and its alpha set to 1-p;
     * for example, p = 0.5 gives -180° and alpha 0.5.
     */
    private n createArcAnimator(final View v, PointF start, PointF end) {
        n anim = n.J(new PointFEvaluator(false), start, end);
        anim.h(new AccelerateInterpolator());

        anim.b(new g.i.a.a.a_2() {
            @Override
            public void a(g.i.a.a animation) {
                v.setVisibility(View.INVISIBLE);
            }

            @Override
            public void d(g.i.a.a animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void b(g.i.a.a animation) {}

            @Override
            public void c(g.i.a.a animation) {}
        });

        // move, spin and fade the view along the animated point
        anim.w(new n.g_2() {
            @Override
            public void e(n animator) {
                PointF p = (PointF) animator.D();
                float progress = animator.C();
                v.setX(p.x);
                v.setY(p.y);
                v.setRotation(-1.0f * 360f * progress);
                v.setAlpha(1f - progress);
            }
        });

        return anim;
    }

    /**
     * Calls d() on the previous set before replacing it, so this field only ever references the
     * newest icon set.
     */
    private void restartLoop() {
        if (iconAnimator != null) {
            iconAnimator.d();
        }

        iconAnimator = buildIconAnimation();
        iconAnimator.b(idleListener);
        iconAnimator.j();
    }


    g.i.a.c buildIconAnimation() {
        g.i.a.c animatorSet = new g.i.a.c();
        List<g.i.a.a> animators = new ArrayList<g.i.a.a>();
        PointF center = new PointF(spiralBackground.centerX, spiralBackground.centerY);

        ImageView dot = spiralBackground.findViewById(R.id.dot);
        // If the dot is missing, the returned set is built from an empty list.
        if (null != dot) {

            Random random = new Random();
            // nextInt is in 0..5, so rotate is one of 45, 45, 90, 135, 180 or 225. Zero is bumped
            // to 45, which makes 45 twice as likely as the others.
            int nextInt = random.nextInt(6);
            int rotate = nextInt * 45;
            if (rotate == 0) rotate += 45;
            Logger.debug("TAG", "buildIconAnimation random " + nextInt);
            int maxWith = spiralBackground.containerWidth;
            // Integer math: a width of 1000 gives a radius of 700, and a width of 99 gives 69.
            int radius = maxWith * 70 / 100;
            double angle = rotate;

            int y = (int) (center.y + Math.cos(angle) * radius);


            double x = center.x + Math.sin(angle) * radius;
            n iconAnimator = createArcAnimator(dot, new PointF((int) x, y), center);

            iconAnimator.i(100);
            iconAnimator.M_2(1200);
            animators.add(iconAnimator);
        }
        animatorSet.t(animators);

        return animatorSet;

    }

    g.i.a.c buildShrinkAnimation() {
        // Shrinks root from its height at build time down to flexible_space_height. Before layout,
        // the start height is 0.
        int maxHeight = root.getHeight();
        int minHeight = getContext().getResources().getDimensionPixelSize(R.dimen.flexible_space_height);
        n animator = n.I(maxHeight, minHeight);
        animator.w(new n.g_2() {
            @Override
            public void e(n animator) {
                ViewGroup.LayoutParams params = root.getLayoutParams();
                params.height = (Integer) animator.D();

                root.setLayoutParams(params);


            }
        });
        animator.M_2(500);
        g.i.a.c animatorSet = new g.i.a.c();
        animatorSet.s(animator);

        return animatorSet;

    }

    public void cancelLoop() {
        if (iconAnimator != null) {
            iconAnimator.d();
        }
    }

    /**
     * Removing all messages ends the 1000 ms chain. Without this step, a pending message would
     * rebuild the icon animation a second later, even after cancelLoop.
     */
    public void stop() {
        g.i.a.c animatorSet = spiralBackground.createFadeOutAnimator();
        animatorSet.b(completeListener);
        animatorSet.j();
        cancelLoop();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The tick mark scales 0→1.8, then 1.8→1 while sliding left, and finally the title and body
     * fade 0→1.
     */
    g.i.a.c buildTextAnimation(final CharSequence title, final CharSequence body) {

        g.i.a.c scaleSet = new g.i.a.c();
        l_2 scaleX = l_2.j("ScaleX", 0, 1.8f);
        l_2 scaleY = l_2.j("ScaleY", 0, 1.8f);
        scaleSet.r(j_2.a0(tickMarkShadow, scaleX,scaleY ));

        g.i.a.c scaleSet2 = new g.i.a.c();
        l_2 scaleX2 = l_2.j("ScaleX", 1.8f, 1f);
        l_2 scaleY2 = l_2.j("ScaleY", 1.8f, 1f);
        scaleSet2.r(j_2.a0(tickMarkShadow, scaleX2,scaleY2 ));

        int[] location = new int[2];
        // Measured in window coordinates at build time, so the tick mark must already be laid out.
        // Example: left 500 with a back view width of 120 gives translationX 0→-380.
        tickMarkShadow.getLocationInWindow(location);
        int left = location[0];
        int distance = left - backView.getWidth();
        l_2 transX= l_2.j("translationX", 0, -distance);
        j_2 transBuilder=j_2.a0(tickMarkShadow, transX);

        g.i.a.c animatorSet2 = new g.i.a.c();
        animatorSet2.i(200);
        animatorSet2.v(transBuilder,scaleSet2);



        l_2 alpha= l_2.j("alpha", 0, 1);

        g.i.a.c animatorSet3=new g.i.a.c();
        animatorSet3.v(j_2.a0(completeTitle,alpha),j_2.a0(completeBody,alpha));
        animatorSet3.b(new g.i.a.a.a_2() {
            @Override
            public void a(g.i.a.a animation) {

            }

            @Override
            public void d(g.i.a.a animation) {
                // An empty title hides the title view, while the body view is shown even when body
                // is empty. Any exception thrown here is swallowed.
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
            public void b(g.i.a.a animation) {

            }

            @Override
            public void c(g.i.a.a animation) {

            }
        });

        g.i.a.c animatorSet6 = new g.i.a.c();
        g.i.a.a.a_2 listener1 = new g.i.a.a.a_2() {


            @Override
            public void a(g.i.a.a animation) {
            }

            @Override
            public void d(g.i.a.a animation) {
                tickMarkShadow.setVisibility(View.VISIBLE);
            }

            @Override
            public void b(g.i.a.a animation) {}

            @Override
            public void c(g.i.a.a animation) {}
        };
        animatorSet6.b(listener1);
        animatorSet6.s(scaleSet, animatorSet2, animatorSet3);

        return animatorSet6;
    }

    Context getContext() {
        return root.getContext();
    }


    /**
     * Step codes must stay distinct, because BoostController compares incoming steps with
     * STEP_START and STEP_END.
     */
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
     * Does nothing if the spiral is already shown, so repeat calls cannot stack intro animations.
     */
    public void playIntro(int step) {
        if (!spiralBackground.isSpiralShown()) {
            g.i.a.c animatorSet = new g.i.a.c();
            g.i.a.a spiralAnimator = spiralBackground.createExpandAnimator();
            spiralAnimator.b(iconListener);

            g.i.a.a showSpiralAnimator = spiralBackground.showSpiral();
            showSpiralAnimator.b(spiralListener);
            animatorSet.s(spiralAnimator, showSpiralAnimator);
            animatorSet.j();


        }

    }

    public void showResult(long amount) {
        CharSequence title = BoostMessages.buildCompleteTitle(getContext(), controller.getType(), amount);
        CharSequence body = BoostMessages.buildCompleteMessage(getContext(), controller.getType(), amount);

        // Type 47 swaps in the warning icon before the text animation runs, matching the same rule
        // in BoostController.onStep.
        if(47== controller.getType()) tickMarkShadow.setImageResource(R.drawable.ic_warn);
        showText(title, body);
    }

    public void showText(CharSequence title, CharSequence body) {


        spiralBackground.setFocusRadius(Integer.MAX_VALUE);

        g.i.a.c animatorSet2 = new g.i.a.c();
        g.i.a.a textAnimator = buildTextAnimation(title, body);
        textAnimator.b(titleListener);


        g.i.a.a shrinkAnimator = buildShrinkAnimation();
        shrinkAnimator.b(resultListener);

        animatorSet2.s(textAnimator, shrinkAnimator);

        animatorSet2.j();
    }

    public void setRunning(boolean running) {

    }


}
