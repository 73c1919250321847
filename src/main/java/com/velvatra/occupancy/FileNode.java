/*
 * Tree node for a file or directory used to total storage sizes. Construction measures the path
 * itself: the length of a readable file, 4096 for a directory and 0 otherwise or on error.
 * addChild links a new child and adds its current size to this node only; recalculate measures
 * this node again and adds the stored sizes of its direct children, so ancestors must be
 * recalculated bottom-up to include new sizes.
 */
package com.velvatra.occupancy;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class FileNode<T> implements Iterable<T>{
    public String path;
    public long size = 0;
    ArrayList<FileNode<T>> children;
    FileNode<T> parent = null;

    public FileNode(File root) {
        this.path = root.getAbsolutePath();
        this.children = new ArrayList<FileNode<T>>();
        measureSize();
    }

    private void measureSize() {
        try {
            File dir = new File(path);
            size = 0;
            if(dir.isFile() && dir.canRead()) {
                size = dir.length();
            } else if(dir.isDirectory()) {
                size = 4096l;
            }

        } catch (Exception e) {
            size = 0;
        }
    }

    /**
     * Example: adding a 100-byte file raises this node by 100, but its parent is not updated until
     * that parent is recalculated.
     */
    public FileNode<T> addChild(File file) {
        FileNode<T> newChild = new FileNode<T>(file);
        newChild.parent = this;
        // update current size
        this.size += newChild.size;
        children.add(newChild);
        return newChild;
    }

    /**
     * Recalculate the size of this node from its own file and the stored sizes of its children.
     */
    public final void recalculate() {
        // Resets size to the node's own measured value first, so repeated calls do not add the
        // children twice.
        measureSize();
        Iterator<FileNode<T>> iter = children.iterator();
        while (iter.hasNext()) {
            FileNode<T> _child = iter.next();
            this.size += _child.size;
        }
    }

    @Override
    public Iterator<T> iterator() {
        return null;
    }
}
