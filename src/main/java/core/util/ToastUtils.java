/*
 * Thin static wrappers over Toast.makeText: makeText returns the Toast for the caller to show,
 * while show and its aliases showText and showResource display it at once.
 */
package core.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * A single shared instance returned by getInstance; it holds no state, since every method is
     * static.
     */
    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showText(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showResource(Context context, int resId, int duration) {
        show(context, resId, duration);
    }
}
