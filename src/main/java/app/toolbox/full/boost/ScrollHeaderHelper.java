/*
 * Manages a scrollable result list (an ObservableScrollView) and a flexible spacer above it.
 * initialize sizes the spacer and registers scroll callbacks; it must run before updateParallax,
 * which clamps the scroll by the spacer height. The entrance slides the list up and fades it in.
 * updateParallax fades and moves the result views of a BoostResultView2 as the list scrolls.
 */
package app.toolbox.full.boost;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.jaldatra.toolkits.feature_clean.R;

import motion.math.Interpolation;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public class ScrollHeaderHelper {
    public final ViewGroup root;
    public View scrollFrame;
    public ObservableScrollView scrollView;
    public View flexibleSpace;
    public View resultLayout;
    public int flexibleSpaceHeight;
    public float parallax;
    BoostController.StepListener listener;


    /**
     * The root's layout params are cast to RelativeLayout.LayoutParams to set the top margin.
     */
    public ScrollHeaderHelper(View view,int topMargin){
        this(view);
      RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) root.getLayoutParams();
        layoutParams.topMargin=topMargin;
        root.setLayoutParams(layoutParams);
    }

    public ScrollHeaderHelper(View view){
     this.root=(ViewGroup)view;
     scrollFrame=findView(R.id.scroll_frame);
        scrollView=(ObservableScrollView)findView(R.id.scroll);
        flexibleSpace=findView(R.id.flexible_space);
        resultLayout=findView(R.id.rl_result);
    }

    private View findView(int id) {
        return root.findViewById(id);
    }

    /**
     * Over 800 ms, slides the scroll view up from one root height below its place while fading it
     * in; the root height is read when this is built.
     */
    public AnimatorSet buildEntranceAnimation() {
        int translationY = root.getHeight();
        ObjectAnimator slideButton = ObjectAnimator.ofPropertyValuesHolder(scrollView, PropertyValuesHolder.ofFloat("translationY", translationY, 0))
                ;
         // Five evenly spaced alpha values keep the view transparent until three quarters of the
         // run, then fade it in over the last quarter.
         ObjectAnimator alpha = ObjectAnimator.ofPropertyValuesHolder(scrollView, PropertyValuesHolder.ofFloat("alpha", 0f, 0f, 0f, 0f, 1f));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(slideButton,alpha);

        animatorSet.setDuration(800);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scrollFrame.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.VISIBLE);
                flexibleSpace.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    public Context getContext() {
        return root.getContext();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    /**
     * The spacer takes the flexible_space_height dimension, the same height BoostResultView2
     * shrinks its root to.
     */
    public void initialize(ObservableScrollViewCallbacks callbacks) {
        scrollFrame.setVisibility(View.GONE);
        flexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_height);
        flexibleSpace.getLayoutParams().height = flexibleSpaceHeight;

        scrollView.setScrollViewCallbacks(callbacks);
    }

    public void setListener(BoostController.StepListener listener) {
        this.listener = listener;
    }

    public void updateParallax(BoostController controller, View backView) {
        int scrollY = scrollView.getCurrentScrollY();

        // move the flexible space up with the scroll
        ViewHelper.setTranslationY(flexibleSpace, -scrollY);
        // Clamps the scroll to between 0 and the spacer height; with a 200 px spacer, a 350 px
        // scroll counts as 200.
        int adjustedScrollY = (int) ScrollUtils.getFloat(scrollY, 0, flexibleSpaceHeight);
        int viewStart=(controller.view.spiralBackground.getBottom()
              -controller.view.completeBody.getBottom())/2;
        // viewStart is half the gap between the spiral's bottom and the body's bottom. With a 400
        // px gap it is 200, so a 100 px scroll gives alpha 0.5 and 200 px or more gives 0.
        float alphaValue=1-(float)adjustedScrollY/viewStart;
         alphaValue= Interpolation.clamp(0,alphaValue,1);

        // fade the result views out while scrolling
        ViewHelper.setAlpha(controller.view.tickMarkShadow,alphaValue);
        ViewHelper.setAlpha(controller.view.completeTitle,alphaValue);
        ViewHelper.setAlpha(controller.view.completeLayout,alphaValue);
        int startY=controller.view.completeLayout.getBottom()
                 -controller.view.completeBody.getHeight()/2;
        startY-=(controller.view.backView.getBottom()
                -controller.view.backView.getHeight()/2);
        float value= Interpolation.clamp(-parallax,-adjustedScrollY*2,0);
        value= Interpolation.animateValue(-startY,-adjustedScrollY/4,0);
        // The tick icon and the result layout get the same offset, so they move together.
        ViewHelper.setTranslationY(controller.view.tickMarkShadow,value);
        ViewHelper.setTranslationY(controller.view.completeLayout,value);

        // The back view fades in as the results fade out; result alpha 0.3 gives it 0.7.
        ViewHelper.setAlpha(backView,1-alphaValue);
    }


}
