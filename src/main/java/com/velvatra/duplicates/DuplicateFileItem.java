package com.velvatra.duplicates;

import java.io.File;

import base.util.ui.listview.KeyedChild;

/** One copy of a duplicated file. */
public class DuplicateFileItem implements KeyedChild {
    public String name;
    public String path;
    public long size;
    public long modifiedTime;
    public boolean checked;

    public DuplicateFileItem(String name, File file) {
        this.name = name;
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
