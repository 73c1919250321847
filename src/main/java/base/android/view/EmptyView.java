package base.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Empty-list message of the plain (non-card) lists.
 */
public class EmptyView extends CommonEmptyView {
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
