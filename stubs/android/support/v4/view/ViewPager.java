// Stand-in: bridges an old support-library class that SmartRefreshLayout 2.0.5 (refresh-layout-kernel, built on the support library) names onto androidx/framework (the support AARs clash with androidx res).
// Nothing here creates one: SmartRefreshLayout only tests views with instanceof.
package android.support.v4.view;

import android.content.Context;
import android.view.ViewGroup;

public abstract class ViewPager extends ViewGroup {
    public ViewPager(Context context) {
        super(context);
    }
}
