/*
 * ListView for result screens that reports the full height of its content when measured. It also
 * catches any Throwable thrown during the framework's accessibility setup and logs it so that it
 * does not propagate.
 */
package app.toolbox.full.result;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ListView;

public class RecommendListView extends ListView {
    public RecommendListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RecommendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        // A Throwable from the superclass is logged and printed rather than passed on to the
        // caller.
        try {
            super.onInitializeAccessibilityEvent(event);
        } catch (Throwable e) {
            Log.i("TAG", "CR::onInitializeAccessibilityEvent " + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        try {
            super.onInitializeAccessibilityNodeInfo(info);
        } catch (Throwable e) {
            Log.i("TAG", "CR::onInitializeAccessibilityNodeInfo " + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfoForItem(View view, int position, AccessibilityNodeInfo info) {
        try {
            super.onInitializeAccessibilityNodeInfoForItem(view, position, info);
        } catch (Throwable e) {
            Log.i("TAG", "CR::onInitializeAccessibilityNodeInfoForItem " + e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int pHeightMeasureSpec) {
        try {
            // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2
            // (536870911) is the largest size it can hold. AT_MOST with that size lets the list
            // measure all its items and report their total height.
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
