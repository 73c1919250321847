package util.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Resources of other installed packages.
 */
public class ResourceUtils {
    /** The drawable named drawableName in the package pkgName, or null. */
    public static Drawable getPackageDrawable(Context context, String pkgName, String drawableName) {
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(pkgName);
            int id = res.getIdentifier(drawableName, "drawable", pkgName);
            return id == 0 ? null : res.getDrawable(id, null);
        } catch (Exception e) {
            return null;
        }
    }
}
