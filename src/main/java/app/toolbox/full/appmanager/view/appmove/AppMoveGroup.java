/*
 * Tracks the checked fraction of a group's AppMoveItem children and checks or unchecks them all at
 * once. computeRatio caches the fraction that toggleAll reads, so call computeRatio after children
 * change.
 */
package app.toolbox.full.appmanager.view.appmove;

import i.toolbox.full.appmanager.list.AppListGroup;

public class AppMoveGroup extends AppListGroup {
    private float ratio;

    AppMoveGroup(String key) {
        super(key);
    }

    float computeRatio() {
        float selectedCount = 0;
        float total = getChildCount();

        for (int i = 0; i < total; i++){
            AppMoveItem item = (AppMoveItem)getChild(i);
            if (item.checked){
                selectedCount++;
            }
        }

        // This is float division, so 2 of 4 checked gives 0.5. With no children it is 0f/0f, which
        // is NaN, and toggleAll then sees a ratio other than 0 and unchecks all.
        ratio = selectedCount / total;
        return ratio;
    }

    float getRatio() {
        return ratio;
    }

    public void applyRatio(float ratio) {
        this.ratio = ratio;

        for (int i = 0; i < getChildCount(); i++) {
            AppMoveItem item = (AppMoveItem)getChild(i);
            // Any ratio other than exactly 1 unchecks every child, so 0.5 clears them all.
            item.checked = getRatio() == 1.0f;
        }
    }

    void toggleAll() {
        applyRatio(getRatio() == 0 ? 1 : 0);
    }
}
