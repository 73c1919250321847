package app.toolbox.full.theme;

import android.graphics.drawable.Drawable;

/**
 * Resolves ids through the ThemeResources singleton rather than the activity's own Resources.
 */
public class ThemeResources {
    public static int getColor(int id) {
        return core.theme.res.ThemeResources.getInstance().getColor(id);
    }
    public static Drawable getDrawable(int id) {
        return core.theme.res.ThemeResources.getInstance().getDrawable(id);
    }
}
