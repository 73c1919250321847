package base.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the junk-clean screen; the screen places its header and list in it after the first layout.
 */
public class CleanViewContainer extends RelativeLayout {
    public CleanViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
