/*
 * A search view that stores an open flag for callers to set and read, and consumes every touch on
 * itself without passing it to the base class.
 */
package com.velvatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.SearchView;

public class AioSearchView extends SearchView {
    private boolean open;

    public AioSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpen() {
        return this.open;
    }

    public void setIsOpen(boolean open) {
        this.open = open;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
