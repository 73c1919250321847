/*
 * Plain record describing one installed app in the uninstall list, keyed by package name and
 * identified by its size. The constructor fills public fields that list code reads directly, and
 * it formats the modification time as a yyyy-MM-dd date string.
 */
package app.toolbox.full.appmanager.view.uninstall;

import base.util.ui.listview.KeyedChild;

import core.util.storage.FileSizeFormatter;

public class UninstallItem implements KeyedChild {

    public boolean selected;

    public String packageName;

    public String appName;

    public String versionName;

    public int versionCode;

    public String installer;

    public String sourceDir;

    public long size;

    public boolean system;

    public String dataDir;

    public String installDate;

    /**
     * The fourth argument sets versionCode, the sixth sets sourceDir and the twelfth (dd) sets
     * dataDir.
     */
    public UninstallItem(String pkgName, String appName, String versionName, int sourceDir, String installer, String dataDir, long size, long extraSize, String extraText, boolean system, String extraLabel, String dd, long lastModify) {
        this.packageName = pkgName;
        this.appName = appName;
        this.versionName = versionName;
        this.versionCode = sourceDir;
        this.installer = installer;
        this.sourceDir = dataDir;
        this.size = size;
        this.system = system;
        this.dataDir = dd;
        this.installDate = FileSizeFormatter.formatDate(lastModify, "yyyy-MM-dd");
    }

    @Override
    public long getId() {
        // Items of equal size return the same id.
        return size;
    }

    @Override
    public String getKey() {
        return packageName;
    }
}
