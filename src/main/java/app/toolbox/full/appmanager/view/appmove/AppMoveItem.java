package app.toolbox.full.appmanager.view.appmove;

import android.content.Context;
import android.text.format.Formatter;

import base.util.ui.listview.KeyedChild;

import core.util.PackageUtils;

public class AppMoveItem implements KeyedChild {
    long size;

    long cacheSize;

    boolean checked;

    String packageName;

    String appName;

    String uri;

    boolean enabled;

    /**
     * Looks up the cache size for every item built, so each construction costs a package query.
     * enabled starts false.
     */
    public AppMoveItem(Context context, String pkgName, long size, String appName) {
        this.packageName = pkgName;

        this.appName = appName;

        this.size = size;

        // Also returned as the key, so items are identified by package.
        this.uri = "package://" + pkgName;

        Formatter.formatFileSize(context, size);

        cacheSize = PackageUtils.getCacheSize(context, pkgName);
    }

    @Override
    public long getId() {
        return size;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setHighlighted(boolean flag) {

    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Returns the state just stored.
     */
    public boolean setChecked(boolean flag) {
        this.checked = flag;
        return isChecked();
    }

    public void setEnabled(boolean flag) {
        this.enabled = flag;
    }

    @Override
    public String getKey() {
        return uri;
    }
}
