/*
 * Computes pixel heights for the result screen from the title bar, status bar and system
 * navigation bar.
 */
package app.toolbox.full.result;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.LogUtils;

import ui.statusbar.StatusBarUtils;



public class ResultViewUtil {

    /**
     * @return 结果界面的最小高度
     */
    public static int getMinimumHeight(Activity activity){
        int h;
        int t = StatusBarUtils.getTitlebarHeight(activity);
        int s = StatusBarUtils.getStatusBarHeight(activity);
        int n = getNavigationBarHeight(activity);
        int rawTitle = ((int)activity.getResources().getDimension(R.dimen.base_titlebar_size));
        LogUtils.info("ResultViewUtil", String.format("HT::getMinimumHeight %1s %2s %3s %4s", t, s,n, rawTitle));

        // Sum of the three bar heights; rawTitle is only logged. For example, a title bar of 144,
        // a status bar of 72 and a navigation bar of 126 give 342 pixels.
        h = t + s + n;

        return h;
    }

    /**
     * @return 手机底部NavigationBar的高度
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        try{
            Resources resources = context.getResources();
            // Looks up the platform dimension by name; an id of 0 means it was not found, and both
            // that case and any thrown error yield 0.
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }catch (Throwable tr){

        }
        return result;
    }

}
