package ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jaldatra.toolkits.feature_clean.R;

/**
 * Status-bar height and colour.
 */
public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Height of the screens' own title bar. */
    public static int getTitlebarHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.base_titlebar_size);
    }

    /** Colours the status bar; the title bar (titlebarId) keeps its own background under it. */
    public static void setStatusBarColor(Activity activity, int titlebarId, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View titlebar = activity.findViewById(titlebarId);
        if (titlebar != null) {
            titlebar.setFitsSystemWindows(true);
        }
    }

    /** Draws the screen under a translucent status bar. */
    public static void applyTint(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
