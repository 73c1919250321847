/*
 * Folder list of the browser. A FileLoader refills holders through the main-thread handler. The
 * path bar owns the current folder and its history, and every directory change it reports triggers
 * refresh. refresh cancels a running loader and starts a new one for the path bar's folder.
 * onViewCreated sets the adapter and the path bar listener before it sets the initial folder.
 */
package com.velvatra.lists;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.velvatra.FileListAdapter;
import com.velvatra.Refreshable;
import com.velvatra.files.FileCategories;
import com.velvatra.files.FileHolder;
import com.velvatra.files.FileLoader;
import com.velvatra.util.FileUtils2;
import com.velvatra.util.MimeTypeRegistry;
import com.velvatra.view.PathBar;
import com.jaldatra.toolkits.feature_clean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Folder browser of FileManagerActivity: the path bar over the folder's sub-folders and files.
 * A folder opens in place, a file with an app; back goes up to the starting folder.
 * Arguments: "fileUri" (folder path, or a file to show in its folder), "locateKeyword" (name to
 * select), "pathBarClickable".
 */
public class SimpleFileListFragment extends ListFragment implements Refreshable {

    /** By name, ignoring case. */
    public static class PrimarySortComparator implements Comparator<FileHolder> {
        @Override
        public int compare(FileHolder a, FileHolder b) {
            return a.getName().compareToIgnoreCase(b.getName());
        }
    }

    /** Newest first. */
    public static class SecondarySortComparator implements Comparator<FileHolder> {
        @Override
        public int compare(FileHolder a, FileHolder b) {
            return Long.compare(b.getFile().lastModified(), a.getFile().lastModified());
        }
    }

    /**
     * The adapter keeps this same list instance, so it is changed in place and never replaced.
     */
    private final ArrayList<FileHolder> holders = new ArrayList<>();
    private FileListAdapter adapter;
    private FileLoader loader;
    private PathBar pathBar;
    private String locateKeyword;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages other than the loader's 500 are ignored, and so is a result that arrives
            // before the adapter exists.
            if (msg.what != 500 || adapter == null) return;
            FileCategories c = (FileCategories) msg.obj;
            holders.clear();
            // Folders come first, then files, each already sorted by the loader.
            holders.addAll(c.primaryFiles);
            holders.addAll(c.secondaryFiles);
            adapter.notifyDataSetChanged();
            if (locateKeyword != null) {
                for (int i = 0; i < holders.size(); i++) {
                    if (holders.get(i).getName().equals(locateKeyword)) {
                        getListView().setSelection(i);
                        adapter.setSelectedName(locateKeyword);
                        break;
                    }
                }
                // The keyword is used for one load only, whether found or not, so later folder
                // changes do not reselect it.
                locateKeyword = null;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_browse_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments may be null when the fragment was made without arguments.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        locateKeyword = args.getString("locateKeyword");
        adapter = new FileListAdapter(holders, getContext());
        setListAdapter(adapter);
        pathBar = view.findViewById(R.id.pathbar);
        // The path bar is clickable unless the argument says otherwise.
        pathBar.setEnabled(args.getBoolean("pathBarClickable", true));
        pathBar.setOnDirectoryChangedListener((dir, holder) -> refresh());
        // Uri.decode turns percent escapes such as "%20" back into characters. With no "fileUri"
        // argument the listing starts at "/".
        File start = new File(Uri.decode(args.getString("fileUri", "/")));
        if (start.isFile()) {
            // a file is shown in its folder, selected
            if (locateKeyword == null) locateKeyword = start.getName();
            start = start.getParentFile();
        }
        pathBar.setInitialDirectory(start.getAbsolutePath());
    }

    /** Loads the folder the path bar shows. */
    @Override
    public void refresh() {
        // A cancelled loader posts nothing, so an older folder's listing does not replace the
        // newer one.
        if (loader != null && loader.isRunning()) loader.cancel();
        loader = new FileLoader(pathBar.getCurrentDirectory(), getContext(), handler,
                MimeTypeRegistry.getInstance(getContext()), "", "", false, false);
        loader.start();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        FileHolder holder = holders.get(position);
        if (holder.getFile().isDirectory()) {
            // cd changes the path bar's folder; its listener then calls refresh to load it.
            pathBar.cd(holder.getFile());
        } else {
            FileUtils2.openFileWithApp(holder.getFile(), getActivity());
        }
    }

    public File getCurrentDirectory() {
        return pathBar.getCurrentDirectory();
    }

    /** True when it went one folder up. */
    public boolean goBack() {
        return pathBar.goBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a loader still running from posting to this fragment after it is
        // destroyed.
        if (loader != null) loader.cancel();
    }
}
