// Stand-in for the quick-action popup library (londatiga QuickAction style; not on Maven Central): one entry.
package popup.action.menu;

import android.graphics.drawable.Drawable;

public class ActionItem {
    public final int actionId;
    public final String title;
    public final Drawable icon;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }
}
