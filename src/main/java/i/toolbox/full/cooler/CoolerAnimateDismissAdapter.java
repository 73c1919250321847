package i.toolbox.full.cooler;

import android.view.View;
import android.widget.BaseAdapter;

import g.i.a.c;
import g.i.a.j_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Slides rows out to the left, then hands the positions to the dismiss callback, highest first.
 */
public class CoolerAnimateDismissAdapter extends g.h.a.a {
   private final g.h.a.c.b dismissCallback;

   public CoolerAnimateDismissAdapter(BaseAdapter baseAdapter, g.h.a.c.b dismissCallback) {
      super(baseAdapter);
      this.dismissCallback = dismissCallback;
   }

   private g.i.a.a createDismissAnimation(final View view) {
      int viewWidth = view.getWidth();
      c animatorSet = new c();
      // Moves the row from 0 to its negative width, fully off the left edge. A row with zero width
      // does not move.
      j_2 alpha = j_2.X(view, "translationX", 0.0F, -viewWidth);
      alpha.b0(300L);
      alpha.b(new g.i.a.a.a_2() {
         @Override
         public void b(g.i.a.a animation) {
         }

         @Override
         public void a(g.i.a.a animation) {
            view.setVisibility(View.INVISIBLE);
            g.i.c.a.d(view, 0.0F);
         }

         @Override
         public void c(g.i.a.a animation) {
         }

         @Override
         public void d(g.i.a.a animation) {
         }
      });
      animatorSet.r(alpha);
      return animatorSet;
   }

   private List<View> findViewsToDismiss(Collection<Integer> positions) {
      List<View> out = new ArrayList();

      // Only child views currently attached are matched. Positions with no visible row get no
      // animation but still reach the callback.
      for(int i = 0; i < this.c().getChildCount(); ++i) {
         View child = this.c().getChildAt(i);
         int pos = g.h.a.d.a.a(this.c(), child);
         if (positions.contains(pos)) {
            out.add(child);
         }
      }

      return out;
   }

   // Passes the positions to the callback in descending order.
   private void performDismiss(Collection<Integer> positions) {
      // Copied, sorted ascending, then read backwards. For example, {2, 7, 4} becomes [7, 4, 2],
      // so removing in that order never shifts a position still waiting.
      List<Integer> pos = new ArrayList(positions);
      Collections.sort(pos);
      int[] reversePos = new int[pos.size()];

      for(int i = 0; i < pos.size(); ++i) {
         reversePos[i] = (Integer)pos.get(pos.size() - 1 - i);
      }

      this.dismissCallback.a(this.c(), reversePos);
   }

   public void animateDismiss(Collection<Integer> positions) {
      // Copied so the later callback sees the positions as they were when this was called.
      final List<Integer> positionList = new ArrayList(positions);
      // c() must be set before dismissing, otherwise this throws IllegalStateException.
      if (this.c() == null) {
         throw new IllegalStateException("Call setAbsListView() on this CoolerAnimateDismissAdapter before calling setAdapter()!");
      } else {
         List<View> views = this.findViewsToDismiss(positionList);
         if (!views.isEmpty()) {
            // Each view's animation gets 60, 160, 260 and so on in turn, one step of 100 per view.
            int idx = 60;
            List<g.i.a.a> animList = new ArrayList();

            for(View v : views) {
               g.i.a.a anim = this.createDismissAnimation(v);
               anim.i(idx);
               idx += 100;
               animList.add(anim);
            }

            c animSet = new c();
            animSet.v(animList.toArray(new g.i.a.a[animList.size()]));
            animSet.b(new g.i.a.b() {
               @Override
               public void a(g.i.a.a animation) {
                  CoolerAnimateDismissAdapter.this.performDismiss(positionList);
               }
            });
            animSet.j();
         } else {
            // With no visible rows, the callback runs at once and nothing is animated.
            this.performDismiss(positionList);
         }

      }
   }
}
