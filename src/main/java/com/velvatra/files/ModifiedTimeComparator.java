/*
 * Orders FileHolders by modification time, read from disk on each comparison; OrderedComparator
 * handles direction.
 */
package com.velvatra.files;

class ModifiedTimeComparator extends OrderedComparator {

    public ModifiedTimeComparator(boolean ascending) {
        super(ascending);
    }

    @Override
    protected int compareFiles(FileHolder fileX, FileHolder fileY) {
        return Long.valueOf(fileX.getFile().lastModified()).compareTo(
                fileY.getFile().lastModified());
    }

}
