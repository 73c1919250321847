/*
 * Estimates a ListView's vertical scroll offset and reports the direction whenever the first
 * visible position changes. getScrollY caches each first-visible item's height by position and
 * sums cached heights above it; dispatchScrollDirection compares positions with the last one seen.
 */
package app.scroll;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import java.util.Dictionary;
import java.util.Hashtable;

public class ListScrollTracker {

    private int mLastFirstPosition;
    private ListView mListView;
    private Dictionary<Integer, Integer> mItemHeights;

    public ListScrollTracker(ListView listView) {

        new DecelerateInterpolator();
        mLastFirstPosition = 0;
        mItemHeights = new Hashtable<>();

        mListView = listView;
    }

    public int getScrollY() {

        View mView = mListView.getChildAt(0);
        if (mView == null) {
            return 0;
        }

        int top = -mView.getTop();

        mItemHeights.put(mListView.getFirstVisiblePosition(), mView.getHeight());
        // Example: first visible item 2 at top -30, cached heights 100 and 120 give 30 + 220 =
        // 250; uncached items add nothing.
        for (int i = 0; i < mListView.getFirstVisiblePosition(); ++i) {
            if (mItemHeights.get(i) != null) // Skip items whose height is not known yet
                top += mItemHeights.get(i);
        }


        return top;
    }

    public void dispatchScrollDirection(int currentFirstPosition, DirectionListener listener) {

        // Returns before the stored position is updated, and equal positions change nothing.
        if(listener == null)
            return;

        if (currentFirstPosition > mLastFirstPosition) {
            listener.onDirectionChanged(true, getScrollY());
            mLastFirstPosition = currentFirstPosition;
        } else if (currentFirstPosition < mLastFirstPosition) {
            listener.onDirectionChanged(false, getScrollY());
            mLastFirstPosition = currentFirstPosition;
        }
    }

}
