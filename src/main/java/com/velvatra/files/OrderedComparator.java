/*
 * Base for the file comparators: subclasses define only an ascending compareFiles, and compare
 * swaps the two arguments to give descending order.
 */
package com.velvatra.files;

import java.util.Comparator;

abstract class OrderedComparator implements Comparator<FileHolder> {

    protected boolean ascending = true;

    public OrderedComparator(boolean ascending) {
        this.ascending = ascending;
    }

    public int compare(FileHolder fileX, FileHolder fileY) {
        return compareFiles(ascending ? fileX : fileY, ascending ? fileY : fileX);
    }

    protected abstract int compareFiles(FileHolder fileX, FileHolder fileY);
}
