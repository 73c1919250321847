package com.velvatra.duplicates;

import java.io.File;

import base.util.ui.listview.KeyedChild;

/** One copy of a duplicated file; name is the copy's own file name, not its group's. */
public class DuplicateFileItem implements KeyedChild {
    public String name;
    public String path;
    public long size;
    public long modifiedTime;
    public boolean checked;

    public DuplicateFileItem(String name, File file) {
        this.name = file.getName();
        this.path = file.getAbsolutePath();
        this.size = file.length();
        this.modifiedTime = file.lastModified();
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public long getSize() {
        return size;
    }

    @Override
    public long getId() {
        return path.hashCode();
    }

    @Override
    public String getKey() {
        return path;
    }
}
