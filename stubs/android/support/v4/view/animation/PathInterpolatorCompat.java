// Stand-in: bridges an old support-library class that material-dialogs 0.8.6.2 names onto androidx/framework (the support AARs clash with androidx res).
package android.support.v4.view.animation;

import android.graphics.Path;
import android.view.animation.Interpolator;

public final class PathInterpolatorCompat {
    public static Interpolator create(Path path) {
        return androidx.core.view.animation.PathInterpolatorCompat.create(path);
    }
}
