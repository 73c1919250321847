/*
 * Abstract list fragment that scans a directory and lists its direct children with their sizes and
 * share of the total. On view creation it takes the path from the arguments or saved state, moves
 * up to the parent if the path is not a directory, builds a DirectoryScanner with a
 * ScanResultHandler, attaches a FileAnalysisAdapter and starts a counter loop that refreshes the
 * loading text every 100 ms while the loading page shows. A result message carrying the root
 * FileNode fills the adapter, restores the scroll position and flips to the list. restartScan
 * repeats this cycle and onDestroy cancels and releases the scanner; subclasses hook
 * onLoadingChanged and onScanFinished.
 */
package com.velvatra.occupancy;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velvatra.files.FileHolder;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Fragment that displays an interactable list of storage contents.
 */

public abstract class AnalysisFragment extends base.util.ui.fragment.BaseListFragment {
    /**
     * Current scanner; replaced on each restart, and null when creation threw or after onDestroy.
     */
    protected DirectoryScanner scanner;
    /**
     * Both are set to the root node of the latest scan result.
     */
    protected FileNode<String> rootNode,displayedNode;
    protected TextView loadingText;
    protected View footerView;
    protected FileAnalysisAdapter adapter;

    /**
     * Directory shown before the last setCurrentDirectory call; after a scan the list jumps to the
     * entry with its name.
     */
    File previousDir = null;
    int lastPosition = 0;

    /**
     * Runs ScanCountUpdater; removeCallbacksAndMessages on restart keeps only one update loop
     * alive.
     */
    private Handler handler = new Handler();
    private String currentPath;
    private File currentDir;
    /**
     * Child 0 is the loading page and child 1 the list, as selected in showLoading.
     */
    private ViewFlipper flipper;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            // ignore, currently unused.
        }
    };
    /**
     * Written to and read from instance state; only its size is read here, to decide whether to
     * reset the selection.
     */
    protected ArrayList<FileHolder> holders = new ArrayList<>();

    /**
     * A path to a file such as /sdcard/a/b.jpg becomes /sdcard/a, while a path without a parent
     * stays as it is; currentPath must be set before this runs.
     */
    private void ensureDirectoryPath() {
        File directory = new File(currentPath);
        if(!directory.isDirectory()) {
            if(directory.getParentFile() != null) {
                directory.getName();
                currentPath = directory.getParentFile().getAbsolutePath();
            }
        }
    }

    /**
     * Also stores the result in the scanner field; on any exception it returns null and callers
     * then skip start.
     */
    protected DirectoryScanner createScanner() {
        try {
            File directory = new File(currentPath);
            scanner = new DirectoryScanner(directory ,getActivity() ,new ScanResultHandler());
            return scanner;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Matches by name only and selects the first matching row; nothing moves if no row matches.
     */
    protected void scrollToFile(File file) {
        String lastFileName = file.getName();
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            if(((FileHolder)adapter.getItem(i)).getName().equals(lastFileName)) {
                getListView().setSelection(i);
                break;
            }
        }
    }

    /**
     * true shows the loading child and false the list; the counter loop stops once the loading
     * child is hidden.
     */
    protected void showLoading(boolean show) {
        flipper.setDisplayedChild(show?0:1);
        onLoadingChanged(show);
    }

    protected void onLoadingChanged(boolean isLoading) {
        // implement loading change logic in subclasses.
    }

    /**
     * Set the current working directory that this fragment will show.
     */
    public final void setCurrentDirectory(File directory) {
        // Paths that do not exist or are not directories leave all three fields unchanged; no scan
        // starts here, so callers follow up with restartScan.
        if(directory.exists() && directory.isDirectory()) {
            previousDir = currentDir;
            currentDir = directory;
            currentPath = directory.getAbsolutePath();
        }
    }

    public void restartScan() {
        // A detached fragment has no context to build a scanner or read resources.
        if(getActivity() == null) return;

        if (scanner != null) scanner.cancel();
        scanner = null;
        // The loading page must be visible before the updater is posted, because the updater only
        // keeps rescheduling while that page shows.
        showLoading(true);
        scanner = createScanner();
        // Drops any pending updater so two loops never run together.
        handler.removeCallbacksAndMessages(null);
        handler.post(new ScanCountUpdater());
        if(scanner != null) {
            scanner.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The layout must contain the flipper and tv_loading_default views looked up in
        // onViewCreated.
        return inflater.inflate(R.layout.filelist ,null);
    }

    @Override
    public void onDestroy() {
        // Exceptions from cancel or release are swallowed so super.onDestroy always runs.
        try {
            if (scanner != null) {
                scanner.cancel();
                scanner.release();
                scanner = null;
            }
        } catch (Exception ignored) {

        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in onViewCreated when the fragment is restored.
        outState.putString("path", currentPath);
        outState.putParcelableArrayList("files", holders);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(preferenceListener);

        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While the list moves, the adapter skips thumbnails; going idle makes it redraw
                // so they load.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    adapter.setScrolling(false);
                } else {
                    adapter.setScrolling(true);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
        getListView().requestFocus();
        getListView().requestFocusFromTouch();

        //添加底部扫描提示栏占位
        footerView = new View(getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT , ViewUtils.dpToPx(getContext() ,52.0F));
        footerView.setLayoutParams(params);
        getListView().addFooterView(footerView);

        flipper = (ViewFlipper) view.findViewById(R.id.flipper);
        loadingText = (TextView) view.findViewById(R.id.tv_loading_default);
        // A fresh start reads the directory from the arguments, which must be present; a restore
        // takes the saved path and holders.
        if(savedInstanceState == null) {
            currentPath = getArguments().getString("com.extra.DIR_PATH");
            getArguments().getString("com.extra.FILENAME");
        } else {
            currentPath = savedInstanceState.getString("path");
            holders = savedInstanceState.getParcelableArrayList("files");
        }
        ensureDirectoryPath();

        // recalculate
        scanner = createScanner();
        // The adapter must exist before the scanner starts, because the result handler writes into
        // it.
        adapter = new FileAnalysisAdapter(getActivity());
        handler.post(new ScanCountUpdater());
        setListAdapter(adapter);
        if(scanner != null) {
            scanner.start();
        }
    }

    /**
     * Sorts dir.children in place with SizeComparator, copies them into a new list and gives the
     * adapter the sum of their sizes as the base for percentages. For children of 300 and 100
     * bytes the total is 400, so the rows show 75% and 25%. Null or empty children set the total
     * to 0, which makes every row read 0.00%.
     */
    protected ArrayList<FileNode<String>> sortedChildren(FileNode<String> dir) {
        ArrayList<FileNode<String>> files = new ArrayList<>();
        if(dir.children != null && !dir.children.isEmpty()) {
            Collections.sort(dir.children, new DirectoryScanner.SizeComparator());
            long totalSize = 0;
            System.currentTimeMillis();
            Iterator<FileNode<String>> iter = dir.children.iterator();
            while (iter.hasNext()) {
                FileNode<String> child = iter.next();
                files.add(child);
                totalSize += child.size;
            }
            adapter.setTotalSize(totalSize);
        } else {
            adapter.setTotalSize(0);
        }
        return files;
    }

    public final String getCurrentPath() {
        return currentPath;
    }

    public void onScanFinished() {

    }

    /**
     * Reschedules itself every 100 ms while the loading child is visible (or the flipper is not
     * yet found) and a scanner exists; it stops once the list shows, the scanner is null, the
     * fragment is detached, or any exception or OutOfMemoryError occurs.
     */
    private class ScanCountUpdater implements Runnable {

        @Override
        public void run() {
            try {
                if ((flipper == null || flipper.getChildAt(0).getVisibility() == View.VISIBLE)
                        && scanner != null) {
                    if (getActivity() == null) {
                        return;
                    }
                    String text = String.format(getResources().getString(R.string.storage_analysis_scan_count),""+scanner.getScanCount());
                    TextView v = loadingText;
                    if (v != null) {
                        v.setText(text);
                    }
                    handler.postDelayed(this, 100);
                }
            } catch (Exception | OutOfMemoryError e) {
            }
        }
    }

    /**
     * Created in createScanner on the fragment's thread; only messages whose what is 526 are
     * handled, with obj holding the root FileNode.
     */
    private class ScanResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 526) {
                    FileNode<String> dir = (FileNode<String>) msg.obj;
                    rootNode = dir;
                    displayedNode = dir;
                    // Holders are cached by position, so the old cache must be dropped before new
                    // nodes arrive, or rows would show entries from the previous scan.
                    adapter.clearCache();
                    ArrayList<FileNode<String>> files = sortedChildren(dir);
                    adapter.setNodes(files);
                    adapter.notifyDataSetChanged();
                    // When coming back from a subdirectory the list jumps to that subdirectory's
                    // row; otherwise it resets to the top only if restored holders exist.
                    if(previousDir != null) {
                        scrollToFile(previousDir);
                    } else {
                        if(holders.size() > 0) {
                            getListView().setSelection(0);
                        }
                    }

                    // Flipping to the list also ends the count loop at its next run.
                    showLoading(false);
                    onScanFinished();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
