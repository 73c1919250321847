/*
 * Shows one level at a time of a tree of FileNode occupancy data built by a storage scan, using an
 * adapter and the shared fields displayedNode and rootNode inherited from AnalysisFragment. A long
 * press starts selection mode, and updateSelectionUi switches the bottom area between storage
 * totals and a delete bar. Confirmed deletions run as a DeleteTask on a single-thread executor,
 * which prunes the tree and then sends message 201 to deleteHandler; that handler rebuilds the
 * list on the main thread. onViewCreated must run before any of this, because it creates the
 * executor, the handler and every view reference used here.
 */
package com.velvatra.occupancy;

import com.afollestad.materialdialogs.MaterialDialog;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;

import base.util.ui.titlebar.TitlebarStateListener;

import com.velvatra.category.TextCategory;
import com.velvatra.files.FileHolder;
import com.velvatra.util.ConfigPreferences;
import core.util.ViewUtils;
import com.velvatra.util.FileUtils2;
import com.velvatra.util.ListLayoutTracker;
import com.velvatra.view.CutAndCopyLayout;
import com.velvatra.view.PathBar;
import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.FileUtils;
import core.util.PermissionUtils;
import core.util.PreferenceHelper;
import core.util.storage.FileSizeFormatter;
import core.util.storage.ScanTypes;
import device.storage.info.StorageStats;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleAnalysisListFragment extends AnalysisFragment implements TitlebarStateListener {
    private TextView currentInfoView;
    private TextView availInfoView;
    private TextView totalInfoView;
    /**
     * Created on the main thread in onViewCreated and cleared in onDestroy; it only reacts to
     * message 201, which DeleteTask sends when it finishes.
     */
    private Handler deleteHandler;
    private View rootView;
    private PathBar pathBar;
    private ListLayoutTracker listLayoutTracker;
    private ConfigPreferences prefs;
    private LinearLayout infoLayout;
    private LinearLayout actionLayout;
    private IconicsTextView selectAllIcon;
    private Button deleteButton;
    private ItemLongClickListener longClickListener;
    private SelectAllClickListener selectAllListener;
    /**
     * Read from the "from_extra_dir" argument in onViewCreated and stays false when no arguments
     * are given.
     */
    private boolean fromExtraDir = false;
    /**
     * A single worker thread, so queued delete tasks run one after another and never touch the
     * tree at the same time; it is created in onViewCreated and shut down in onDestroyView.
     */
    private ExecutorService executor;
    private void initPreferences(Context context) {
        prefs = new ConfigPreferences(context);
        //从配置文件中获取搜索类型
        prefs.getInt("file_search_type", 0);
    }
    /**
     * Hides the storage totals and shows the action bar; both delete and directory entry call it
     * before loading so the totals are not shown stale.
     */
    private void showBottomBar() {
        rootView.findViewById(R.id.storage_action_ll).setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the delete confirmation for the given holders, capturing each holder's occupancy node
     * up front so the task works on tree nodes rather than list rows. If anything throws while
     * building, dialog stays null and show() does nothing.
     */
    private class ScanItem {
        private MaterialDialog dialog;
        private ArrayList<FileNode<String>> nodes = new ArrayList<FileNode<String>>();

        public ScanItem(ArrayList<FileHolder> holders) {
            try {
                for(FileHolder holder : holders) {
                    nodes.add(holder.getOccupancy());
                }

                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                // The count is the number of holders passed in, for example "3" when three rows
                // were selected.
                builder.content(getString(R.string.really_delete, "" + holders.size()));
                builder.positiveText(android.R.string.ok);
                builder.negativeText(android.R.string.cancel);
                builder.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The task gets the shared deleteHandler, so the list refresh happens on
                        // the main thread after the background work ends.
                        DeleteTask delete = new DeleteTask(nodes, deleteHandler);
                        showLoading(true);
                        showBottomBar();
                        executor.execute(delete);
                    }
                });
                dialog = builder.build();
                dialog.setCancelable(true);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        public void show() {
            if(dialog != null) dialog.show();
        }
    }
    /**
     * Deletes each node's path on disk and then removes the node from the in-memory tree. result
     * starts at 1 and is multiplied by 0 on any failed delete, so once it becomes 0 it stays 0
     * within the multiplying branches.
     */
    class DeleteTask implements Runnable{
        ArrayList<FileNode<String>> nodes;
        Handler handler;
        private int result = 1;

        public DeleteTask(ArrayList<FileNode<String>> fileNodes, Handler handler) {
            super();
            this.nodes = fileNodes;
            this.handler = handler;
        }
        /**
         * Deletes depth-first: children go before their directory because File.delete fails on a
         * non-empty directory. When the storage access framework is in use and a DocumentFile
         * resolves for the path, the whole deletion is handed to FileUtils.delete; otherwise the
         * same plain recursion is used.
         */
        private void deleteRecursively(File file) {
            try {
                if(!PermissionUtils.useStorageAccessFramework()){
                    File[] entries = file.listFiles();
                    if (entries != null && entries.length != 0) {
                        for(File child : entries) {
                            if (child.isDirectory()) {
                                deleteRecursively(child);
                            } else {
                                result *= child.delete() ? 1 : 0;
                            }
                        }
                    }

                    result *= file.delete() ? 1 : 0;
                } else {
                    if(FileUtils.getDocumentFile(file, false, false, getContext()) != null
                            || FileUtils.getDocumentFile(file, true,false, getContext()) != null ){
                        result = FileUtils.delete(file, getContext()) ? 1 : 0;
                    }else {
                        File[] entries = file.listFiles();
                        if (entries != null && entries.length != 0) {
                            for(File child : entries) {
                                if (child.isDirectory()) {
                                    deleteRecursively(child);
                                } else {
                                    result *= child.delete() ? 1 : 0;
                                }
                            }
                        }
                        result *= file.delete() ? 1 : 0;
                    }

                }
            } catch (Exception | OutOfMemoryError e) {
                // Catches OutOfMemoryError as well as exceptions, since a very deep or wide tree
                // can exhaust memory during recursion; either way the failure is recorded in
                // result.
                result = 0;//错误标识
            }

        }

        @Override
        public void run() {
            for(FileNode fileNode : nodes) {
                FileNode parent = fileNode.parent;
                // The size is read before the loop because fileNode is reassigned while walking up
                // to the ancestors.
                long sizeToRemove = fileNode.size;

                try {
                    File file = new File(fileNode.path);
                    deleteRecursively(file);
                    // The tree is only changed when the path is really gone from disk, so a failed
                    // delete leaves the node and all ancestor sizes untouched.
                    if(file.exists()) continue;

                    if(parent != null) {
                        parent.children.remove(fileNode);
                    }

                    // Subtract the deleted size from every ancestor
                    while(fileNode.parent != null) {
                        // For example, deleting a 40 MB folder under /a/b makes b, a and every
                        // node above them each lose 40 MB, which keeps the totals shown by
                        // updateStorageInfo consistent.
                        fileNode.parent.size -= sizeToRemove;
                        fileNode = fileNode.parent;
                    }
                } catch (Exception e) {
                }
            }

            // Sent once after all nodes are processed, whether or not they succeeded, so the
            // handler always clears the loading state.
            handler.obtainMessage(201).sendToTarget();
        }
    }
    /**
     * A path that no longer exists is ignored. Directories are entered within the scanned tree,
     * and regular files are passed to an external app.
     */
    private void openHolder(FileHolder holder) {
        if(!holder.getFile().exists()) {
        } else if(holder.getFile().isDirectory()) {
            enterDirectory(holder);
        } else if(holder.getFile().isFile()) {
            openFile(holder);
        }
    }
    private void openFile(FileHolder holder) {
        FileUtils2.openHolderWithApp(holder, getActivity());
    }
    /**
     * When the node's path exists, shows the node size plus the available and total space for the
     * volume of the path bar's initial directory; otherwise it shows the action bar instead. In
     * selection mode, the selection UI is re-applied afterwards so the delete bar wins over the
     * totals.
     */
    private void updateStorageInfo(FileNode<String> node) {
        if (new File(node.path).exists()) {
            rootView.findViewById(R.id.storage_action_ll).setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.GONE);
            currentInfoView.setText(Formatter.formatFileSize(getContext(), node.size));
            String strInfo = String.format( getResources().getString(R.string.storage_analysis_avail_size),
                    Formatter.formatFileSize(getContext(), StorageStats.getAvailableSize(getContext(), pathBar.getInitialDirectory().getAbsolutePath())));
            availInfoView.setText(strInfo);
            strInfo = String.format(getResources().getString(R.string.storage_analysis_total_size),
                    Formatter.formatFileSize(getContext(), StorageStats.getTotalSize(getContext(), pathBar.getInitialDirectory().getAbsolutePath())));
            totalInfoView.setText(strInfo);
            if (adapter != null && adapter.isSelectionMode()) {
                updateSelectionUi(adapter.getSelectedFiles());
            }
        } else {
            rootView.findViewById(R.id.storage_action_ll).setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Sums the selected sizes, posts the count on EventBus, and picks one of three layouts: none
     * selected shows the totals, all selected offers deselect-all, and some selected offers
     * select-all. For example, files of 1 MB and 3 MB give the delete label plus " (4 MB)" as
     * formatted by FileSizeFormatter. A total of 0 adds no suffix.
     */
    private void updateSelectionUi(ArrayList<FileHolder> files) {
        long totalSize = 0;
        int fileNum = files.size();

        for (FileHolder tmp : files) {
            totalSize += tmp.getSize();
        }
        EventBus.getDefault().post(new TextCategory(fileNum));

        String sizeStr = totalSize == 0 ? "" : " (" +
                FileSizeFormatter.format(getContext(), totalSize) + ")";
        String deleteStr = getString(R.string.storage_analysis_delete) + sizeStr;

        if (fileNum == 0) {
            selectAllIcon.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.GONE);
        } else if (fileNum == adapter.getCount()) {
            selectAllIcon.setVisibility(View.VISIBLE);
            selectAllIcon.setText("{FMT_ICON_SELECT_NONE}");
            deleteButton.setText(deleteStr);
            deleteButton.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
        } else {
            selectAllIcon.setVisibility(View.VISIBLE);
            selectAllIcon.setText("{FMT_ICON_SELECT_ALL}");
            deleteButton.setText(deleteStr);
            deleteButton.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void scrollToFile(File file) {
        // The position comes from what the path bar saved for previousDir, recorded in
        // onItemClicked before navigation, so returning to a parent restores its scroll position.
        int position = pathBar.getSavedPosition(this.previousDir);
        getFileListView().setSelection(position);
    }
    /**
     * Drops the references to the tree so it can be collected, and cancels and releases the
     * scanner; any error, including running out of memory, is swallowed.
     */
    public void releaseResources(){
        try {
            if (displayedNode != null){
                displayedNode = null;
            }
            if (rootNode != null){
                rootNode = null;
            }
            if (scanner != null){
                scanner.cancel();
                scanner.release();
                scanner = null;
            }
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a successful result for request code 21. It stores the granted tree URI in
        // preferences and takes a persistable grant, so access survives process restarts.
        if(resultCode != Activity.RESULT_OK || requestCode != 21) return;

        Uri treeUri = data.getData();
        PreferenceHelper.saveTreeUri(getContext(), treeUri.toString());
        // Only the read and write grant bits may be passed to takePersistableUriPermission, so the
        // other intent flags are masked off.
        int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
        // Now we have permIssions
    }
    /**
     * Entering the directory already shown does nothing. With no scanned tree yet, a full rescan
     * starts. A holder without occupancy children only changes the current directory. Otherwise
     * the already-scanned subtree is displayed without rescanning.
     */
    protected void enterDirectory(FileHolder holder) {
        if(holder.getFile().getAbsolutePath().equals(getCurrentPath())) return;

        setCurrentDirectory(holder.getFile());
        if(rootNode == null) {
            restartScan();
        } else if (holder.getOccupancy() == null || holder.getOccupancy().children == null) {
        } else {
            showLoading(true);
            showBottomBar();
            displayedNode = holder.getOccupancy();
            adapter.clearCache();
            adapter.setNodes(sortedChildren(displayedNode));
            getFileListView().setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (previousDir != null) {
                scrollToFile(previousDir);
            }
            showLoading(false);
        }
    }

    /**
     * With a path bar, navigation goes through it, and its directory listener calls openHolder, so
     * the bar and the list stay in step.
     */
    public void onHolderSelected(FileHolder holder) {
        if (pathBar == null) {
            openHolder(holder);
        } else {
            pathBar.navigateTo(holder.getFile(), holder);
        }
    }

    /**
     * Back first leaves selection mode. Next it moves to the parent node within the scanned tree.
     * When there is no displayed node, or it is the root, the path bar's own back handling
     * decides. The return value says whether back was consumed.
     */
    public boolean handleBack() {
        if(this.adapter != null && this.adapter.isSelectionMode()) {
            adapter.setSelectionMode(false);
            adapter.setAllSelected(false);
            updateSelectionUi(adapter.getSelectedFiles());

            return true;
        } else {
            FileNode parentNode = null;
            if (displayedNode != null) {
                parentNode = displayedNode.parent;
                if (parentNode == null) return pathBar.goBack();
            } else {
                return pathBar.goBack();
            }
            return pathBar.goToNode(parentNode);
        }
    }

    @Override
    public void restartScan() {
        try {
            if (isAdded()){
                adapter.setSelectionMode(false);
                adapter.setAllSelected(false);
                updateSelectionUi(adapter.getSelectedFiles());
                super.restartScan();
                adapter.clearCache();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClicked(ListView l, View v, int position, long id) {
        // Positions past the adapter's rows are ignored.
        if(position >= adapter.getCount()) return;

        FileHolder holder = (FileHolder) adapter.getItem(position);

        // In selection mode a tap toggles the row, and deselecting the last row leaves selection
        // mode.
        if(adapter.isSelectionMode()){
            holder.selected = !holder.selected;
            ArrayList<FileHolder> files = adapter.getSelectedFiles();
            updateSelectionUi(files);

            if(files.size() == 0) {
                adapter.setSelectionMode(false);
            }
            adapter.notifyDataSetChanged();
        } else {
            // The first visible position is captured before navigation and stored in the path bar,
            // where scrollToFile later reads it back.
            lastPosition = getFileListView().getFirstVisiblePosition();
            onHolderSelected(holder);
            pathBar.saveScrollPosition(lastPosition);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 triggers a rescan; the result is still passed on to handleActivityResult
        // and super.
        if(requestCode == 2) {
            restartScan();
        }
        handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.storage_filelist_browse, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes any pending 201 so the handler cannot touch the adapter or views after the
        // fragment is destroyed.
        if (deleteHandler != null) deleteHandler.removeMessages(201);
        deleteHandler = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // shutdown lets an already-queued delete finish but rejects new tasks; onViewCreated
        // creates a fresh executor when the view returns.
        if (executor != null) executor.shutdown();
    }

    /**
     * Called by EventBus on the main thread; redrawing the list picks up the new theme resources.
     */
    public void onEventMainThread(ThemeChangedEvent event) {
        try {
            if (adapter != null) adapter.notifyDataSetChanged();
        } catch (Exception e) {}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return handleMenuItem(item.getItemId());
    }

    /**
     * Always returns false, so no menu item is consumed here.
     */
    private boolean handleMenuItem(int itemId) {
        boolean result = false;
        return result;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records whether the path bar was in manual input mode, so onViewCreated can switch it
        // back after recreation.
        outState.putBoolean("pathbar_mode", pathBar.getMode() == PathBar.Mode.MANUAL_INPUT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        executor = Executors.newSingleThreadExecutor();
        pathBar = (PathBar) view.findViewById(R.id.pathbar);
        pathBar.setStorageAnalysis(true);
        // Only a fresh start sets the initial directory, which updateStorageInfo uses for the
        // volume's available and total space. A restore only moves the current directory.
        if(savedInstanceState == null) {
            pathBar.setInitialDirectory(getCurrentPath());
        } else {
            pathBar.setCurrentDirectory(getCurrentPath());
        }

        pathBar.setOnDirectoryChangedListener(new PathBar.OnDirectoryChangedListener() {
            @Override
            public void onDirectoryChanged(File newDir, FileHolder holder) {
                // The path bar can report a directory without a holder, so one is built from the
                // File.
                if(holder == null)
                    holder = new FileHolder(newDir, getActivity());
                openHolder(holder);
            }
        });
        if (savedInstanceState != null && savedInstanceState.getBoolean("pathbar_mode")) {
            pathBar.switchToManualInput();
        }

        Bundle args = getArguments();
        if (args != null) {
            fromExtraDir = args.getBoolean("from_extra_dir", false);
        }
        initPreferences(getContext());
        selectAllIcon = (IconicsTextView) view.findViewById(R.id.tv_select);
        selectAllIcon.setVisibility(View.GONE);
        selectAllListener = new SelectAllClickListener();
        selectAllIcon.setOnClickListener(selectAllListener);

        actionLayout = (LinearLayout) view.findViewById(R.id.bottom_ll);
        deleteButton = (Button) view.findViewById(R.id.bottom_button_2);
        deleteButton.setEnabled(true);
        deleteButton.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(R.drawable.common_button_bg_selector));
        deleteButton.setTextColor(ThemeResources.getInstance().getColorStateList(R.color.common_button_text_selector));
        deleteButton.setText(R.string.storage_analysis_delete);
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the current path lies under the storage path from ScanTypes and
                // CutAndCopyLayout reports no permission for it, SD card access is requested
                // instead of deleting; the grant comes back through onActivityResult.
                String path = ScanTypes.getStoragePath(getContext(), true);
                if (!TextUtils.isEmpty(path) && getCurrentPath().contains(path)
                        && !CutAndCopyLayout.checkPathPermission(getContext(), getCurrentPath())) {
                    PermissionUtils.requestSdCardPermission(SimpleAnalysisListFragment.this, null, null);
                } else {
                    ArrayList<FileHolder> files = adapter.getSelectedFiles();
                    new ScanItem(files).show();
                }
            }
        });
        longClickListener = new ItemLongClickListener();
        getFileListView().setOnItemLongClickListener(longClickListener);

        infoLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        currentInfoView = (TextView) view.findViewById(R.id.tv_current_info);
        availInfoView = (TextView) view.findViewById(R.id.tv_avail_info);
        totalInfoView = (TextView) view.findViewById(R.id.tv_total_info);

        listLayoutTracker = new ListLayoutTracker();
        // The tracked list layout uses a 60 dp value converted to pixels for this screen's
        // density.
        listLayoutTracker.watchLayout(getFileListView(), ViewUtils.dpToPx(getContext(), 60.0F));

        showBottomBar();

        // Created here on the main thread, so handleMessage runs there and may update views. On
        // 201 it rebuilds the rows from displayedNode, whose children DeleteTask already pruned,
        // leaves selection mode, hides loading and sends a local "com.refresh_clean" broadcast.
        deleteHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if(msg.what == 201) {
                        if(adapter == null || getActivity() == null) return;
                        adapter.clearCache();

                        // sortedChildren also refreshes the path bar node and the totals, so the
                        // shown sizes reflect the subtracted amounts.
                        adapter.setNodes(sortedChildren(displayedNode));
                        if (adapter.isSelectionMode()) {
                            try {
                                if (isAdded()) {
                                    adapter.setSelectionMode(false);
                                    updateSelectionUi(adapter.getSelectedFiles());
                                }
                            } catch (Exception e) {}
                        }
                        adapter.notifyDataSetChanged();
                        showLoading(false);
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.refresh_clean"));
                    }
                } catch (Exception e) {}
            }
        };
    }

    @Override
    public void onTitlebarStateChanged(int newState) {
    }

    @Override
    protected ArrayList<FileNode<String>> sortedChildren(FileNode<String> node) {
        pathBar.setCurrentNode(node);
        updateStorageInfo(node);
        return super.sortedChildren(node);
    }

    /**
     * When every row is selected, a tap deselects all and leaves selection mode; otherwise it
     * selects every row.
     */
    private class SelectAllClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (adapter.getSelectedFiles().size() == adapter.getCount()) {
                adapter.setAllSelected(false);
                adapter.setSelectionMode(false);
            } else {
                adapter.setAllSelected(true);
                adapter.notifyDataSetChanged();
            }
            updateSelectionUi(adapter.getSelectedFiles());
        }
    }

    /**
     * A long press selects the pressed row and turns on selection mode. Returning true consumes
     * the event, so no click fires for the same press; out-of-range or empty rows return false.
     */
    public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> p, View v, int pos, long id) {
            if (adapter != null && pos >= adapter.getCount()){
                return false;
            }
            if(adapter == null || adapter.getItem(pos) == null) {
                return false;
            }
            FileHolder holder = (FileHolder) adapter.getItem(pos);
            holder.selected = true;
            adapter.setSelectionMode(true);
            updateSelectionUi(adapter.getSelectedFiles());
            return true;
        }
    }
}
