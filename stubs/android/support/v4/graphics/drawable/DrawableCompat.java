// Stand-in: bridges an old support-library class that material-dialogs 0.8.6.2 names onto androidx/framework (the support AARs clash with androidx res).
package android.support.v4.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public final class DrawableCompat {
    public static Drawable wrap(Drawable d) {
        return androidx.core.graphics.drawable.DrawableCompat.wrap(d);
    }

    public static void setTintList(Drawable d, ColorStateList tint) {
        androidx.core.graphics.drawable.DrawableCompat.setTintList(d, tint);
    }
}
