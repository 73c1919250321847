/*
 * A group of equal-content copies for an expandable list. children and modifiedTimes are parallel
 * lists, kept in step by addChild and removeChild, so index i in both refers to the same copy.
 * Every child must be a DuplicateFileItem, because addChild, getChild2 and getCheckedCount cast to
 * it.
 */
package com.velvatra.duplicates;

import java.util.ArrayList;
import java.util.List;

import base.util.ui.listview.ExpandableGroup;
import base.util.ui.listview.KeyedChild;

/** A set of files with equal content; modifiedTimes lists the copies' modification times. */
public class DuplicateGroup implements ExpandableGroup {
    public final String key;
    public List<KeyedChild> children = new ArrayList<>();
    public List<Long> modifiedTimes = new ArrayList<>();
    public boolean expanded;

    public DuplicateGroup(String key) {
        this.key = key;
    }

    @Override
    public void addChild(KeyedChild child) {
        children.add(child);
        // The time is recorded at the same index as the child, so the two lists stay aligned.
        modifiedTimes.add(((DuplicateFileItem) child).modifiedTime);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public DuplicateFileItem getChild2(int childPos) {
        return (DuplicateFileItem) children.get(childPos);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public KeyedChild removeChild(int childPos) {
        // The same position is removed from both lists to keep them aligned.
        modifiedTimes.remove(childPos);
        return children.remove(childPos);
    }

    /**
     * Counts the copies whose checked flag is set; 0 for an empty group.
     */
    public int getCheckedCount() {
        int n = 0;
        for (KeyedChild c : children) {
            if (((DuplicateFileItem) c).checked) n++;
        }
        return n;
    }
}
