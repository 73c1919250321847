/*
 * Orders FileHolders by lowercased extension; OrderedComparator handles direction.
 */
package com.velvatra.files;

class ExtensionComparator extends OrderedComparator {

    public ExtensionComparator(boolean ascending) {
        super(ascending);
    }

    protected int compareFiles(FileHolder fileX, FileHolder fileY) {
        return fileX.getExtension().compareTo(fileY.getExtension());
    }
}
