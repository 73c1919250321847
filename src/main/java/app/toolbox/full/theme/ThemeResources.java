package app.toolbox.full.theme;

import android.graphics.drawable.Drawable;

import skin.core.res.SkinResources;

/**
 * Resolves ids through the SkinResources singleton rather than the activity's own Resources.
 */
public class ThemeResources {
    public static int getColor(int id) {
        return SkinResources.getInstance().getColor(id);
    }
    public static Drawable getDrawable(int id) {
        return SkinResources.getInstance().getDrawable(id);
    }
}
