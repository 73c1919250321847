/*
 * Small static helpers for views: converting dp to pixels, setting a view's background, margins
 * and padding, and handing out the one placeholder drawable used for icons. Most helpers act on
 * the view straight away; setMargins only changes views whose layout params carry margins.
 */
package core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatra.base.AppConfig;
import com.jaldatra.toolkits.feature_clean.R;

/**
 * View helpers: density conversion, margins/padding, backgrounds, and the placeholder icons used while list
 * icons load (the "options" handed to loadImage/loadIcon).
 */
public class ViewUtils {
    /**
     * Converts dp to whole pixels using the display density.
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setBackground(View view, Drawable background) {
        // A null view is skipped.
        if (view != null) {
            view.setBackground(background);
        }
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose layout params have no margins are left untouched.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            // A new layout pass is needed, because margins set on the params only show after one.
            view.requestLayout();
        }
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    /** Placeholder drawable resource for app/file icons. */
    public static int getIconOptions() {
        // Returns the same resource id as getPlaceholder.
        return R.drawable.common_default_icon;
    }

    public static int getPlaceholder() {
        return R.drawable.common_default_icon;
    }

    public static Drawable getDefaultDrawable() {
        // Loaded through the application context, so no screen's context is needed.
        return AppConfig.getAppContext().getDrawable(R.drawable.common_default_icon);
    }
}
