// Stand-in: bridges an old support-library class that SmartRefreshLayout 2.0.5 (refresh-layout-kernel, built on the support library) names onto androidx/framework (the support AARs clash with androidx res).
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return view.isNestedScrollingEnabled();
    }
}
