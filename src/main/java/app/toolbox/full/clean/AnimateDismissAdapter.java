/*
 * Slides visible list rows off to the left, one after another, and then reports the dismissed
 * positions to an OnDismissCallback. animateDismiss copies the positions and finds the attached
 * rows that show them. It builds one slide animator per row with a growing start delay and runs
 * them all in one AnimatorSet. When that set ends, dismissPositions sorts the positions in
 * descending order and passes them to the callback. If none of the positions is on screen, the
 * callback runs at once and no animation is returned.
 */
package app.toolbox.full.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.BaseAdapter;
import com.nineoldandroids.view.ViewHelper;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.nhaarman.listviewanimations.util.AdapterViewUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 列表项依次向左滑出后再执行 dismiss 回调的 Adapter
 */
public class AnimateDismissAdapter extends BaseAdapterDecorator {
    /**
     * Gets the dismissed positions, either after every slide has finished or at once when no
     * matching row is visible.
     */
    private final OnDismissCallback callback;

    public AnimateDismissAdapter(BaseAdapter baseAdapter, OnDismissCallback dismissCallback) {
        super(baseAdapter);
        this.callback = dismissCallback;

    }

    /**
     * 创建将 View 向左滑出的动画
     *
     * @param view View
     * @return 滑出 view 的 Animator
     */
    private Animator createSlideOutAnimator(final View view) {
        // The slide distance is the view's own width, so the row ends fully outside its slot; a
        // 720 px wide row goes from translationX 0 to -720.
        final int originalReservedHeight = view.getWidth();
        final AnimatorSet animatorSet = new AnimatorSet();
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, -originalReservedHeight);
        // Each row slides for 300 ms, on top of the start delay set in animateDismiss.
        alphaAnimator.setDuration(300);
        final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后隐藏 view 并复位平移
                view.setVisibility(View.INVISIBLE);
                // The row is hidden and its offset reset to 0, so it stays in place and only its
                // visibility marks it as gone.
                ViewHelper.setTranslationX(view, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        };

        alphaAnimator.addListener(animatorListener);
        animatorSet.play(alphaAnimator);

        return animatorSet;
    }

    /**
     * 查找当前可见且需要 dismiss 的 View
     *
     * @param list 需要 dismiss 的位置
     * @return 对应的 View 列表
     */
    private List<View> findViewsToDismiss(Collection<Integer> list) {
        List<View> views = new ArrayList<>();

        // Only children attached right now are checked, so a position scrolled off screen gets no
        // animation but still reaches the callback.
        for (int i = 0; i < getAbsListView().getChildCount(); i++) {
            View child = getAbsListView().getChildAt(i);

            // A child is picked when its adapter position appears in the requested collection.
            if (list.contains(AdapterViewUtil.getPositionForView(getAbsListView(), child))) {
                views.add(child);
            }
        }

        return views;
    }

    /**
     * 按位置倒序回调 dismiss
     *
     * @param list 需要 dismiss 的位置
     */
    private void dismissPositions(Collection<Integer> list) {
        // The input is copied and then sorted ascending, so the caller's collection is left alone.
        ArrayList<Integer> collection = new ArrayList<Integer>(list);
        Collections.sort(collection);

        int[] array = new int[collection.size()];

        for (int i = 0; i < collection.size(); i++) {
            // Reading the sorted list from its end gives descending order; for example {2, 5, 3}
            // becomes [5, 3, 2]. A callback that removes items by index from the highest down then
            // does not shift positions it has yet to remove.
            array[i] = collection.get(collection.size() - 1 - i);
        }

        callback.onDismiss(getAbsListView(), array);
    }

    /**
     * 对需要 dismiss 的位置播放滑出动画，动画结束后回调
     *
     * @param collection 需要 dismiss 的位置
     * @return 正在播放的 AnimatorSet，没有可见的 View 时为 null
     */
    public AnimatorSet animateDismiss(final Collection<Integer> collection) {
        // The copy fixes the positions now, so later changes to the caller's collection don't
        // affect what the callback gets when the animation ends.
        final List<Integer> positions = new ArrayList<Integer>(collection);
        // The list view must have been set before this call, because both finding views and the
        // callback need it.
        if (getAbsListView() == null) {
            throw new IllegalStateException("Call setAbsListView() on this CoolerAnimateDismissAdapter before calling setAdapter()!");
        }

        List<View> views = findViewsToDismiss(positions);

        if (!views.isEmpty()) {
            // Start delays rise by 100 ms per row, starting at 60 ms. Three rows start at 60, 160
            // and 260 ms, so the last one ends at 560 ms.
            int delay = 60;


            final List<Animator> animators = new ArrayList<Animator>();

            for (final View view : views) {
                final Animator animator = createSlideOutAnimator(view);
                animator.setStartDelay(delay);
                delay += 100;
                animators.add(animator);
            }

            AnimatorSet tempAnimatorSet = new AnimatorSet();

            Animator[] array = new Animator[animators.size()];
            for (int i = 0; i < animators.size(); i++) {
                array[i] = animators.get(i);
            }

            // Playing together with different start delays makes the rows cascade; the set ends
            // only when its last slide ends.
            tempAnimatorSet.playTogether(array);
            tempAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs once, after every row's slide is done.
                    dismissPositions(positions);
                }
            });

            tempAnimatorSet.start();

            return tempAnimatorSet;
        } else {
            // No visible row matches, so the callback runs right away, before this method returns
            // null.
            dismissPositions(positions);
        }
        return null;
    }
}
