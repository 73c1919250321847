// Stand-in: bridges an old support-library class that SmartRefreshLayout 2.0.5 (refresh-layout-kernel, built on the support library) names onto androidx/framework (the support AARs clash with androidx res).
// Nothing here creates one: SmartRefreshLayout only tests views with instanceof.
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    public abstract void addOnOffsetChangedListener(OnOffsetChangedListener listener);

    public abstract int getTotalScrollRange();

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
