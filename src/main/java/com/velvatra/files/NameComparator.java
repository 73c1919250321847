/*
 * Orders FileHolders by name, case-insensitively through lowercasing; OrderedComparator handles
 * direction.
 */
package com.velvatra.files;

class NameComparator extends OrderedComparator {

    public NameComparator(boolean ascending) {
        super(ascending);
    }

    protected int compareFiles(FileHolder fileX, FileHolder fileY) {
        return fileX.getName().toLowerCase().compareTo(fileY.getName().toLowerCase());
    }
}
