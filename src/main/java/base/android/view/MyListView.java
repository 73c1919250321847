package base.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ListView;

/**
 * Every override catches any Throwable, including Errors, from the ListView implementation. It
 * logs the Throwable and continues instead of crashing.
 */
public class MyListView extends ListView{
    private static final String           TAG = MyListView.class.getSimpleName();

    public MyListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event){
        try{
            super.onInitializeAccessibilityEvent(event);
        }catch (Throwable e){
            Log.i(TAG, "CR::onInitializeAccessibilityEvent " + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info){
        try{
            super.onInitializeAccessibilityNodeInfo(info);
        }catch (Throwable e){
            Log.i(TAG, "CR::onInitializeAccessibilityNodeInfo " + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfoForItem(View view,int position,AccessibilityNodeInfo info){
        try{
            super.onInitializeAccessibilityNodeInfoForItem(view, position, info);
        }catch (Throwable e){
            Log.i(TAG, "CR::onInitializeAccessibilityNodeInfoForItem " + e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        try{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }catch (Throwable e){
            Log.i(TAG, "CR::onMeasure " + e);
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // If super throws, the event is reported as unhandled.
        boolean handled=false;
        try {
        handled = super.onTouchEvent(ev);
        } catch (Throwable e) {
            Log.i(TAG, "CR::onTouchEvent " + e);
            e.printStackTrace();
        }
        
        return handled;
    }

    

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

}
