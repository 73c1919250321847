/*
 * Wraps a list adapter so that chosen rows slide off to the left one after another, after which
 * their positions go to a callback. animateDismiss maps the positions to the row views currently
 * attached to the list, gives each view a slide with a growing start delay, and plays them as one
 * set. When the whole set ends, performDismiss sorts the positions and hands them to the callback
 * from highest to lowest. If none of the positions is on screen, the callback runs at once with no
 * animation. setAbsListView must be called first, or animateDismiss throws.
 */
package i.toolbox.full.cooler;

import android.view.View;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.nhaarman.listviewanimations.util.AdapterViewUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CoolerAnimateDismissAdapter extends BaseAdapterDecorator {
   /**
    * Receives the dismissed positions; whatever changes the underlying data happens in this
    * callback.
    */
   private final OnDismissCallback dismissCallback;

   public CoolerAnimateDismissAdapter(BaseAdapter baseAdapter, OnDismissCallback dismissCallback) {
      super(baseAdapter);
      this.dismissCallback = dismissCallback;
   }

   private Animator createDismissAnimation(final View view) {
      int viewWidth = view.getWidth();
      AnimatorSet animatorSet = new AnimatorSet();
      // Although the variable is named alpha, it animates translationX from 0 to minus the view
      // width over 300 ms, so the row leaves by its full width.
      ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "translationX", 0.0F, -viewWidth);
      alpha.setDuration(300L);
      alpha.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationStart(Animator animation) {
         }

         @Override
         public void onAnimationEnd(Animator animation) {
            // Hides the row and then resets its translation, so the view returns to its slot but
            // stays invisible until something else makes it visible.
            view.setVisibility(View.INVISIBLE);
            ViewHelper.setTranslationX(view, 0.0F);
         }

         @Override
         public void onAnimationCancel(Animator animation) {
         }

         @Override
         public void onAnimationRepeat(Animator animation) {
         }
      });
      animatorSet.play(alpha);
      return animatorSet;
   }

   /**
    * Only children attached to the list are checked, so positions scrolled off screen yield no
    * view.
    */
   private List<View> findViewsToDismiss(Collection<Integer> positions) {
      List<View> out = new ArrayList();

      for(int i = 0; i < this.getAbsListView().getChildCount(); ++i) {
         View child = this.getAbsListView().getChildAt(i);
         int pos = AdapterViewUtil.getPositionForView(this.getAbsListView(), child);
         if (positions.contains(pos)) {
            out.add(child);
         }
      }

      return out;
   }

   // Passes the positions to the callback in descending order.
   private void performDismiss(Collection<Integer> positions) {
      // Sorts a copy, leaving the caller's collection untouched.
      List<Integer> pos = new ArrayList(positions);
      Collections.sort(pos);
      int[] reversePos = new int[pos.size()];

      // Reverses the sorted list; for example {5, 2, 9} is sorted to [2, 5, 9] and sent as [9, 5,
      // 2], so removing by index in that order never shifts an index still to come.
      for(int i = 0; i < pos.size(); ++i) {
         reversePos[i] = (Integer)pos.get(pos.size() - 1 - i);
      }

      this.dismissCallback.onDismiss(this.getAbsListView(), reversePos);
   }

   public void animateDismiss(Collection<Integer> positions) {
      // The copy is taken up front so the deferred callback sees the positions as they were when
      // this method was called.
      final List<Integer> positionList = new ArrayList(positions);
      if (this.getAbsListView() == null) {
         throw new IllegalStateException("Call setAbsListView() on this CoolerAnimateDismissAdapter before calling setAdapter()!");
      } else {
         List<View> views = this.findViewsToDismiss(positionList);
         if (!views.isEmpty()) {
            // Stagger: the first view starts at 60 ms and each later one 100 ms after the
            // previous, so three rows finish at 360, 460 and 560 ms.
            int idx = 60;
            List<Animator> animList = new ArrayList();

            for(View v : views) {
               Animator anim = this.createDismissAnimation(v);
               anim.setStartDelay(idx);
               idx += 100;
               animList.add(anim);
            }

            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(animList.toArray(new Animator[animList.size()]));
            animSet.addListener(new AnimatorListenerAdapter() {
               @Override
               public void onAnimationEnd(Animator animation) {
                  // The listener is on the whole set, so the callback fires once, after the last
                  // row's slide ends.
                  CoolerAnimateDismissAdapter.this.performDismiss(positionList);
               }
            });
            animSet.start();
         } else {
            // With no visible rows the callback runs synchronously.
            this.performDismiss(positionList);
         }

      }
   }
}
