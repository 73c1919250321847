/*
 * Registers a global layout listener on the given ListView that sets laidOut to true on every
 * layout pass, keeping the view in listView.
 */
package com.velvatra.util;

import android.view.ViewTreeObserver;
import android.widget.ListView;

public class ListLayoutTracker {
    private ListView listView;
    private boolean laidOut;

    public void watchLayout(ListView listView, int savedTop) {
        this.listView = listView;
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                laidOut = true;
            }
        });
    }

}
