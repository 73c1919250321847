/*
 * Shows the path from an initial folder down to the current one as a row of tappable crumbs that
 * scrolls sideways, with a hidden text field for typing a path. Every navigation goes through
 * navigateTo, which remembers the previous folder, updates the current one, rebuilds the crumbs
 * and tells the listener. Scroll positions are saved per folder path, keyed by the folder that was
 * just left, so a list can be restored when the user returns to it.
 */
package com.velvatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatra.files.FileHolder;
import com.velvatra.occupancy.FileNode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Bread-crumb bar of a folder path, from the initial directory down to the current one. A tap on
 * a crumb goes to that folder; in manual input mode a typed path is opened on Enter.
 */
public class PathBar extends LinearLayout {

    public enum Mode { STANDARD_INPUT, MANUAL_INPUT }

    /**
     * This is called after each navigation. holder is null for plain cd calls, and when set it
     * carries the size-tree node.
     */
    public interface OnDirectoryChangedListener {
        void onDirectoryChanged(File newDir, FileHolder holder);
    }

    private File initialDirectory;
    private File currentDirectory;
    /**
     * The folder shown before the latest navigateTo. saveScrollPosition stores its position under
     * this folder's key.
     */
    private File previousDirectory;
    private FileNode<String> currentNode;
    private OnDirectoryChangedListener listener;
    /**
     * This is stored by its setter but is not read anywhere else in this class.
     */
    private boolean storageAnalysis;
    private Mode mode = Mode.STANDARD_INPUT;
    /**
     * Maps an absolute path to the list position that was saved for it.
     */
    private final HashMap<String, Integer> positions = new HashMap<>();
    private final LinearLayout crumbs;
    private final EditText input;

    public PathBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        crumbs = new LinearLayout(context);
        scroll.addView(crumbs);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input = new EditText(context);
        input.setSingleLine(true);
        input.setVisibility(GONE);
        // Enter, or any editor action, opens the typed path only if it is an existing folder.
        // Otherwise the field stays open in manual mode.
        input.setOnEditorActionListener((v, actionId, event) -> {
            File f = new File(input.getText().toString());
            if (f.isDirectory()) {
                mode = Mode.STANDARD_INPUT;
                input.setVisibility(GONE);
                cd(f);
            }
            // Returning true consumes the action even when the path was rejected.
            return true;
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnDirectoryChangedListener(OnDirectoryChangedListener listener) {
        this.listener = listener;
    }

    public void setStorageAnalysis(boolean storageAnalysis) {
        this.storageAnalysis = storageAnalysis;
    }

    public File getInitialDirectory() {
        return initialDirectory;
    }

    /**
     * This also navigates there and notifies the listener.
     */
    public void setInitialDirectory(String path) {
        initialDirectory = new File(path);
        cd(initialDirectory);
    }

    /**
     * Unlike cd, this does not update previousDirectory and does not notify the listener. It only
     * redraws the crumbs.
     */
    public void setCurrentDirectory(String path) {
        currentDirectory = new File(path);
        refresh();
    }

    public File getCurrentDirectory() {
        return currentDirectory;
    }

    /**
     * Saved scroll positions are cleared too, and since the current folder is now null the crumb
     * row ends up empty.
     */
    public void reset() {
        initialDirectory = null;
        currentDirectory = null;
        currentNode = null;
        positions.clear();
        refresh();
    }

    public void cd(File dir) {
        navigateTo(dir, null);
    }

    public void navigateTo(File dir, FileHolder holder) {
        previousDirectory = currentDirectory;
        currentDirectory = dir;
        // The first folder visited after a reset becomes the root of the bar.
        if (initialDirectory == null) initialDirectory = dir;
        refresh();
        if (listener != null) listener.onDirectoryChanged(dir, holder);
    }

    /** One level up, but not above the initial directory. */
    public boolean goBack() {
        // Going back stops at the initial folder and at the filesystem root.
        if (currentDirectory == null || currentDirectory.equals(initialDirectory)
                || currentDirectory.getParentFile() == null) {
            return false;
        }
        cd(currentDirectory.getParentFile());
        return true;
    }

    /** Goes to a node of the size tree, keeping its scanned children. */
    public boolean goToNode(FileNode<String> node) {
        // The holder carries the scanned node, so the listener can show its sizes without scanning
        // again.
        FileHolder holder = new FileHolder(new File(node.path), getContext());
        holder.setOccupancy(node);
        navigateTo(holder.getFile(), holder);
        return true;
    }

    public void setCurrentNode(FileNode<String> node) {
        currentNode = node;
    }

    /**
     * This should be called after navigating. It stores the position under the folder that was
     * just left.
     */
    public void saveScrollPosition(int position) {
        if (previousDirectory != null) positions.put(previousDirectory.getAbsolutePath(), position);
    }

    public int getSavedPosition(File dir) {
        Integer p = dir == null ? null : positions.get(dir.getAbsolutePath());
        // Folders with no saved position, and a null folder, return 0.
        return p == null ? 0 : p;
    }

    public Mode getMode() {
        return mode;
    }

    public void switchToManualInput() {
        mode = Mode.MANUAL_INPUT;
        input.setText(currentDirectory == null ? "" : currentDirectory.getAbsolutePath());
        input.setVisibility(VISIBLE);
    }

    private void refresh() {
        crumbs.removeAllViews();
        if (currentDirectory == null) return;
        ArrayList<File> chain = new ArrayList<>();
        // The chain climbs from the current folder to the initial one. For example, with initial
        // /sdcard and current /sdcard/DCIM/Camera, the crumbs read "/sdcard", " > DCIM", " >
        // Camera". If the current folder is not below the initial one, the chain runs all the way
        // up to the filesystem root.
        for (File f = currentDirectory; f != null; f = f.getParentFile()) {
            chain.add(0, f);
            if (f.equals(initialDirectory)) break;
        }
        for (File f : chain) {
            TextView crumb = new TextView(getContext());
            crumb.setText(f.equals(initialDirectory) ? f.getAbsolutePath() : " > " + f.getName());
            crumb.setPadding(8, 8, 8, 8);
            // Crumbs follow the bar's enabled state at the time they are built. They are not
            // updated if that state changes later.
            crumb.setEnabled(isEnabled());
            crumb.setOnClickListener(v -> {
                // Tapping the crumb of the current folder does nothing, so no repeated navigation
                // or listener call happens.
                if (!f.equals(currentDirectory)) cd(f);
            });
            crumbs.addView(crumb);
        }
    }
}
