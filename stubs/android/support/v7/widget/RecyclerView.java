// Stand-in: bridges an old support-library class that material-dialogs 0.8.6.2 names onto androidx/framework (the support AARs clash with androidx res).
// Nothing here creates one: material-dialogs only tests custom views with instanceof.
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }

    public abstract Adapter getAdapter();

    public abstract LayoutManager getLayoutManager();

    public abstract static class Adapter {
        public abstract int getItemCount();
    }

    public abstract static class LayoutManager {
    }
}
