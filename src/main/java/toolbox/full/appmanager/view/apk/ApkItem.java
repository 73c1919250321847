package toolbox.full.appmanager.view.apk;

import android.net.Uri;

import base.util.ui.listview.KeyedChild;

/**
 * An APK entry keyed by its file path.
 */
public class ApkItem implements KeyedChild{

    public String path;

    public String appName;

    public long size;

    public String versionName;

    public int versionCode;

    public String installer;

    public String uri;

    public boolean selected;

    public boolean system;

    public String sourceDir;

    public boolean checked;

    public String iconPath;

    public ApkItem(String path, String appName, String ver, long size, int verCode, String installer, boolean isSystem, String sourceDir, String iconPath, boolean checked) {
        this.path = path;
        this.appName = appName;
        this.versionName = ver;
        this.size = size;
        this.versionCode = verCode;
        this.installer = installer;
        // Derived once from the path, so changing path later leaves uri stale.
        this.uri = "apk://" + Uri.encode(path, "/");
        this.system = isSystem;
        this.sourceDir = sourceDir;
        this.iconPath = iconPath;
        this.checked = checked;
    }

    /**
     * The id is the file size, so two APKs of equal size share an id.
     */
    @Override
    public long getId() {
        return size;
    }

    @Override
    public String getKey() {
        return path;
    }
}
