/*
 * Slides a header view and a content view by animating their translationY together, and reports
 * the content's position to every registered ScrollListener on each animation frame. hide moves
 * the header up and the content back to zero translation, while show returns the header to zero
 * and moves the content down to the header height minus the top margin. Both share one AnimatorSet
 * field as a busy flag: a call made while it is set does nothing, and an end listener clears it.
 * hide and show act only when mEnabled is set, and read the height stored by setHeaderHeight,
 * which is zero until that method is called.
 */
package app.scroll;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import core.util.ViewUtils;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

public class HeaderAnimator {

    private View mContent;
    private View mHeader;
    /**
     * Margin given at construction; hide and show subtract it from the header height to get their
     * end positions, while the disabled branch of setHeaderHeight uses its own topMargin argument
     * instead.
     */
    private int mTopMargin;

    /**
     * Gates hide, show and the animated branch of setHeaderHeight; while false, hide and show
     * return at once.
     */
    private boolean mEnabled = false;
    /**
     * Set when the constructor's layout change throws; setHeaderHeight then sets the content
     * margin and translation itself.
     */
    private boolean mFallback = false;

    private Interpolator mInterpolator;
    /**
     * Only stored and returned by its accessors; no layout or animation code in this class reads
     * it.
     */
    private int mContentOffset;

    /**
     * Non-null while a hide or show animation runs; both methods treat it as a busy flag, and only
     * the end listener resets it to null.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * Kept in registration order, with no two entries equal to each other, as addListener checks.
     */
    private ArrayList<ScrollListener> mListeners;
    /**
     * Zero until setHeaderHeight runs, so hide and show would then animate toward positions built
     * from zero.
     */
    private int mHeaderHeight;

    public HeaderAnimator(View header, View content, int topMargin) {

        mEnabled = false;
        mFallback = false;
        mContentOffset = 0;

        mInterpolator = new DecelerateInterpolator();
        mListeners = new ArrayList<>();

        mHeader = header;
        mContent = content;

        mTopMargin = topMargin;

        if(mEnabled) {
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
                params.topMargin = mTopMargin + ViewUtils.dpToPx(mContent.getContext(), 48);
                mContent.setLayoutParams(params);

                ViewHelper.setTranslationY( content, ViewUtils.dpToPx(mContent.getContext(), 56));
            } catch (Exception e) {
                mFallback = true;
            }
        }

    }

    public void addListener(ScrollListener listener) {
        // contains compares with equals, so a listener equal to one already added is not added
        // again and is not notified twice.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public int getContentOffset() {
        return mContentOffset;
    }

    /**
     * With mHeaderHeight 200 and mTopMargin 56 the header ends at translationY -144 and the
     * content at 0.
     */
    public void hide(long duration) {

        if(!mEnabled)
            return; //If we are not enabled, we should return.


        if (mAnimatorSet != null) {
            //Animation is in progress dont do anything
            return;
        }

        // Starting from the current translation rather than a fixed value lets hide begin wherever
        // a previous show or layout left the views.
        float fromHeaderY = ViewHelper.getTranslationY(mHeader);

        ObjectAnimator animatorHeaderHide = ObjectAnimator.ofFloat(mHeader, "translationY", fromHeaderY, -mHeaderHeight + mTopMargin);

        mAnimatorSet = new AnimatorSet();

        float fromContentY = ViewHelper.getTranslationY(mContent);

        ObjectAnimator animatorContentHide = ObjectAnimator.ofFloat(mContent, "translationY", fromContentY, 0);

        animatorContentHide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation) {
                // Progress here is the content's current translationY, running from its start
                // value down to 0, not a fraction between 0 and 1.
                notifyListenersHidden(((Float)animation.getAnimatedValue()), mHeaderHeight);
            }
        });

        mAnimatorSet.playTogether(animatorHeaderHide, animatorContentHide);

        mAnimatorSet.setDuration(duration);

        mAnimatorSet.setInterpolator(mInterpolator);

        mAnimatorSet.start();

        // This end listener is what clears mAnimatorSet; without it every later hide or show would
        // stop at the busy check.
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimatorSet = null;
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * With mHeaderHeight 200 and mTopMargin 56 the header returns to translationY 0 and the
     * content moves to 144.
     */
    public void show(long duration) {

        if(!mEnabled)
            return; //If we are not enabled, we should return.

        if (mAnimatorSet != null) {
            //Animation is in progress dont do anything
            return;
        }

        mAnimatorSet = new AnimatorSet();

        float fromHeaderY = ViewHelper.getTranslationY(mHeader);
        ObjectAnimator animatorHeaderHide = ObjectAnimator.ofFloat(mHeader, "translationY", fromHeaderY, 0);

        float fromContentY = ViewHelper.getTranslationY(mContent);
        ValueAnimator animatorContentShow = ObjectAnimator.ofFloat(mContent, "translationY", fromContentY, mHeaderHeight - mTopMargin);

        animatorContentShow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Listeners get the content's current translationY on each frame, running from its
                // start value to mHeaderHeight minus mTopMargin.
                notifyListenersHidden(((Float)animation.getAnimatedValue()), mHeaderHeight);
            }
        });

        mAnimatorSet.playTogether(animatorHeaderHide, animatorContentShow);

        mAnimatorSet.setDuration(duration);

        mAnimatorSet.setInterpolator(mInterpolator);

        mAnimatorSet.start();

        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimatorSet = null;
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Public so callers can send a shown update themselves; setHeaderHeight also uses it to
     * announce a new offset.
     */
    public void notifyListenersShown(float progress, int height) {
        for (ScrollListener listener : mListeners) {
            listener.onScrollChanged(true, progress, height);
        }
    }

    private void notifyListenersHidden(float progress, int height) {
        for (ScrollListener listener : mListeners) {
            listener.onScrollChanged(false, progress, height);
        }
    }

    /**
     * The content's layout params must be RelativeLayout.LayoutParams; otherwise the cast throws
     * ClassCastException, which neither branch catches.
     */
    public void setHeaderHeight(int height, int topMargin) {

        if(mEnabled) {
            mHeaderHeight = height;

            if(mFallback) { // If we are in fallback mode, we should make sure the header is in the correct alignment with the content.

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContent.getLayoutParams();
                // In fallback the margin is the constructor margin plus the argument, so 56 and 48
                // give 104.
                params.topMargin = mTopMargin + topMargin;
                mContent.setLayoutParams(params);

                // Move the content below the header with an animation.
                ObjectAnimator heightAnimation = ObjectAnimator.ofFloat(mContent, "translationY", 0, mHeaderHeight - mTopMargin);
                heightAnimation.setInterpolator(mInterpolator);

                // No duration is set, so the animator's default applies; this animator is not
                // stored in mAnimatorSet, so hide or show are not blocked while it runs.
                heightAnimation.start();
            }

            // Height sent is mHeaderHeight minus mTopMargin, so 200 and 56 give 144, the same
            // value show moves the content to.
            notifyListenersShown(0, mHeaderHeight - mTopMargin); // Notify the listeners of the new offset.
        }
        else {
            // Disabled path: no animation and no listener call, the content moves only through its
            // layout margin.
            mHeaderHeight = height;
            // Updates the content's layout params; topMargin 56 and height 200 give 256.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContent.getLayoutParams();
            params.topMargin = topMargin + height; //Keep the toolbar margin and just add the height.
            mContent.setLayoutParams(params);
        }
    }

    public boolean onTouchEvent(MotionEvent event, boolean intercept, float scrollDistanceY, float scrollDistanceX, int currentScrollPosition) {

        // Returns false whatever the arguments, so it never reports the event as handled.
        return false;

    }

    public void setContentOffset(int contentOffset) {
        mContentOffset = contentOffset;
    }
}
