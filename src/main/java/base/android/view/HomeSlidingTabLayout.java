package base.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the tool screens with pages (app manager, startup manager).
 */
public class HomeSlidingTabLayout extends SlidingTabLayout {
    public HomeSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
