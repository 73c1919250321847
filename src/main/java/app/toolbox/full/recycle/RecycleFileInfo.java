/*
 * Snapshot of one recycle-bin file, with its age in whole days measured against a seven-day
 * retention.
 */
package app.toolbox.full.recycle;

import common.utils.NumberUtils;

import java.io.File;

public class RecycleFileInfo {
    public String path;
    public String name;
    public long size;
    public long lastModified;
    public boolean selected;

    public RecycleFileInfo(File file) {
        this.path = file.getAbsolutePath();
        this.name = file.getName();
        this.size = file.length();
        this.lastModified = file.lastModified();
    }

    public long getAgeDays() {
        // Integer division floors to whole days: a file modified 3.5 days ago has age 3.
        return (System.currentTimeMillis() - lastModified) / (24 * 3600 * 1000L);
    }

    public long getRemainingDays() {
        // Age 3 gives 4; age 10 gives -3, which is then clamped against 0 and 7.
        long remainingDays = 7 - getAgeDays();
        return NumberUtils.clamp(0L, remainingDays, 7L);
    }
}
