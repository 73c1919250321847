/*
 * Orders FileHolders by on-disk length read at compare time, not by the stored size field.
 */
package com.velvatra.files;

class SizeComparator extends OrderedComparator {

    public SizeComparator(boolean ascending) {
        super(ascending);
    }

    @Override
    protected int compareFiles(FileHolder fileX, FileHolder fileY) {
        return Long.valueOf(fileX.getFile().length()).compareTo(fileY.getFile().length());
    }
}
