/*
 * Lists installed packages in a two-group expandable list and lets the user select rows to back up
 * their APK files or uninstall them. Each item's system flag decides its group: the archived group
 * when true, the not-archived group when false. The load task, package callbacks, update events
 * and the backup task make their structural list changes by posting numbered messages to
 * uiHandler, which adds, removes, resets, sorts and refreshes on its own thread. While a keyword
 * filter is active, the adapter shows filtered copies and the groups and groupIndex fields hold
 * the full set, so adds and removes are applied to both. After a load, sortAndRefresh takes the
 * adapter's lists as that full set.
 */
package app.toolbox.full.appmanager.view.uninstall;

import com.afollestad.materialdialogs.MaterialDialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.async.ModernAsyncTask;
import app.toolbox.full.appmanager.AppManagerActivity;
import app.toolbox.full.appmanager.AppManagerUtils;
import app.toolbox.full.appmanager.BackupUtils;
import i.toolbox.full.appmanager.action.ActionEvent;
import i.toolbox.full.appmanager.action.AppActions;
import i.toolbox.full.appmanager.list.AppListGroup;
import app.toolbox.full.boost.widget.CircularProgressView;
import app.toolbox.full.clean.ProgressViews;
import app.toolbox.full.clean.ToolbarViews;
import app.toolbox.full.receiver.PackageEventReceiver;


import base.android.view.AioIconProvider;
import base.util.ui.fragment.BaseFragment;
import base.util.ui.listview.ChildVisitor;
import base.util.ui.listview.ExpandableGroup;
import base.util.ui.listview.IntPair;
import base.util.ui.listview.KeyedChild;
import base.util.ui.listview.KeyedExpandableAdapter;
import base.util.ui.loader.ImageLoadable;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.velvatra.util.MediaScanUtils;
import com.iconics.view.IconicsImageView;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.AdSwitch;
import core.util.FileUtils;
import core.util.PackageUtils;
import core.util.PermissionUtils;
import core.util.PreferenceHelper;
import core.util.ToastUtils;
import core.util.ViewUtils;
import core.util.storage.FileSizeFormatter;

import de.greenrobot.event.EventBus;

import core.theme.res.ThemeResources;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import util.ui.EmptyViewHelper;

/**
 * Implements three callbacks: view clicks for the bottom and toolbar buttons, package add and
 * remove reports from PackageEventReceiver, and child clicks from the list. EventBus delivers
 * ActionEvent posts to onEventMainThread once onCreate has registered the fragment.
 */
public class AppsFragment extends BaseFragment implements View.OnClickListener, PackageEventReceiver.PackageListener, ExpandableListView.OnChildClickListener {
    private LinearLayout statusLayout;
    private LinearLayout bottomLayout;
    private Button backupButton;
    private Button uninstallButton;
    private FloatingGroupExpandableListView expandableListView;
    /**
     * Holds the last value passed to setUserVisibleHint and is true until the first hint arrives.
     */
    public boolean userVisible = true;
    /**
     * Current or last load task. isLoading and the message-0 handler read it so only one scan runs
     * at a time, and onDestroy cancels it.
     */
    private LoadAppsTask loadTask;
    /**
     * The full, unfiltered group list. The load's onPreExecute replaces it with an empty list, and
     * sortAndRefresh takes the adapter's groups after a load. While filtering is true,
     * addChildToGroup and removeChild keep it in step with the adapter.
     */
    private List<ExpandableGroup> groups;
    /**
     * Maps each group key to its position in groups; sortGroups and removeChild rebuild it
     * whenever positions shift.
     */
    private Hashtable<String, Integer> groupIndex;
    private InputMethodManager inputMethodManager;
    private AppManagerActivity activity;
    /**
     * True while a non-empty keyword is applied: the adapter then holds filtered copies, and
     * changes must also be made in groups.
     */
    private boolean filtering;
    /**
     * Set by the load task's onCancelledResult so that the next sortAndRefresh takes the adapter's
     * groups and index as the full set and then clears it again.
     */
    private boolean needsRefresh;
    public AppListAdapter adapter;
    /**
     * Taken from AppManagerUtils.isOreo() in onCreate. When true, sizes and the group memory total
     * are blank and the size sort option is left out of the order numbering.
     */
    private boolean legacyMode = false;

    /**
     * Runs list changes on the thread the fragment was created on, keyed by msg.what: 0 starts a
     * load, 1 adds msg.obj to the group named by the group_key extra, 2 removes a child, 3 resets
     * the list to two empty groups, 4 sorts, 5 shows scan progress, 6 updates the toolbar backup
     * count and 7 clears every selection. Any exception is printed and swallowed, so one bad
     * message does not stop the handling of later ones.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        // Load apps.
                        if (loadTask == null || loadTask != null && loadTask.getStatus() != ModernAsyncTask.Status.RUNNING) {
                            // A fresh task is built for every load. If one is still running the
                            // message is ignored, so repeated lazy-load or folder-pick messages
                            // cannot start a second scan.
                            loadTask = new LoadAppsTask();
                            loadTask.execute();
                        }
                        break;

                    case 1:
                        // Add item to its group.
                        String groupKey = msg.getData().getString("group_key");
                        // The key can be missing, for example after empty groups were pruned at
                        // the end of a load. A new group gets a title only for the two known keys,
                        // and addChildToGroup adds it to the adapter before appending the child.
                        if (!adapter.getGroupIndex().containsKey(groupKey)) {
                            AppGroup group = new AppGroup(groupKey);
                            if (groupKey.equals("GROUP_ARCHIVED")) {
                                group.title = getString(R.string.backup_archived);
                            } else if (groupKey.equals("GROUP_NOT_ARCHIVED")) {
                                group.title = getString(R.string.backup_not_archived);
                            }
                            group.setExpanded2(false);
                            adapter.addChildToGroup(group, (UninstallItem) msg.obj);
                        } else {
                            // Otherwise the existing group is looked up by its current position,
                            // so the child joins that group rather than a duplicate.
                            int groupIndex = adapter.getGroupIndex().get(groupKey);
                            AppGroup group = (AppGroup) adapter.getGroups().get(groupIndex);
                            if (group != null) {
                                adapter.addChildToGroup(group, (UninstallItem) msg.obj);
                            }
                        }
                        break;

                    // arg1 and arg2 are the group and child positions computed when the message
                    // was posted. They are used as they are, so they only hit the intended item if
                    // no earlier queued message has shifted it.
                    case 2:
                        // Remove child item.
                        adapter.removeChild(msg.arg1, msg.arg2);
                        break;

                    case 3:
                        // Add all groups.
                        adapter.clear2();
                        // Runs at the start of every load. The adapter is emptied and both groups
                        // exist up front, collapsed, in archived then not-archived order, before
                        // any item messages arrive.
                        AppGroup archivedGroup = new AppGroup("GROUP_ARCHIVED");
                        archivedGroup.title = getString(R.string.backup_archived);
                        archivedGroup.setExpanded2(false);
                        AppGroup notArchivedGroup = new AppGroup("GROUP_NOT_ARCHIVED");
                        notArchivedGroup.title = getString(R.string.backup_not_archived);
                        notArchivedGroup.setExpanded2(false);
                        adapter.addGroup(archivedGroup);
                        adapter.addGroup(notArchivedGroup);
                        break;

                    case 4:
                        // Sort and refresh.
                        if (!adapter.isEmpty()) {
                            // An empty adapter is not sorted. sortAndRefresh also updates the
                            // bottom buttons and, after a load, takes the adapter's lists as the
                            // full set.
                            adapter.sortAndRefresh();
                        }
                        break;

                    case 5:
                        // arg1 is the zero-based index of the package just processed and arg2 is
                        // the total: for example 2 and 120 while the third of 120 packages is
                        // handled. obj is that app's name, shown as the scanning text.
                        ProgressViews.setFragmentScanningText(asFragment(), msg.obj + "");
                        ProgressViews.setFragmentHorizontalProgress(asFragment(), msg.arg1, msg.arg2);
                        break;

                    case 6:
                        // The count is recomputed from the items' selected flags every time, so
                        // the label stays right even after rows have been removed.
                        int checkedCount = adapter.countChecked();
                        ToolbarViews.setButton1TextOnFragment(asFragment(), getString(R.string.backup) + "(" + checkedCount + ")");
                        break;

                    case 7:
                        // Passing 0.0 to every group clears every child's selected flag. The
                        // adapter then redraws, and the bottom buttons go back to their disabled
                        // state with no count.
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            ((AppGroup) adapter.getGroup(i)).setProgressAndCheckAll(0.0f);
                        }
                        adapter.notifyDataSetChanged();
                        updateBottomButtons();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private View.OnClickListener itemMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Row menus are ignored while a load is running.
            if (isLoading()) {
                return;
            }
            // getChildView tags each row's left area with its group and child position. The
            // ItemMenuListener constructor shows the menu dialog itself, so the new object needs
            // no reference.
            IntPair position = (IntPair) v.getTag();
            if (position != null) {
                new ItemMenuListener(position.first, position.second);
            }
        }
    };

    /**
     * An item counts as backed up only when the backup root folder is usable and BackupUtils finds
     * a backup for it. BackupTask uses this to skip items that already have one.
     */
    private boolean isBackedUp(UninstallItem child) {
        return FileUtils.isDirectoryUsable(BackupUtils.getBackupRootFolder(getContext())) && BackupUtils.hasBackupFor(getContext(), child);
    }

    /**
     * A cancelled task counts as not loading even while its status is still RUNNING, so clicks are
     * handled again as soon as cancel has been requested.
     */
    private boolean isLoading() {
        return loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() == ModernAsyncTask.Status.RUNNING;
    }

    /**
     * Builds PackageInfo for a newly added package by parsing its installed APK file with
     * getPackageArchiveInfo. Any failure is caught and gives null, which onPackageAdded treats as
     * nothing to add. This includes an unknown package, or a null parse result being dereferenced.
     */
    private PackageInfo loadArchivePackageInfo(Context context, String pkgName) {
        try {
            ApplicationInfo appInfo = PackageUtils.getApplicationInfo(getContext(), pkgName);
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(appInfo.sourceDir, PackageManager.GET_ACTIVITIES);
            // The install time is stamped as now, and sourceDir is copied from the installed
            // record, so code that later reads applicationInfo.sourceDir, such as BackupTask, gets
            // the installed APK path.
            info.firstInstallTime = System.currentTimeMillis();
            info.applicationInfo.sourceDir = appInfo.sourceDir;
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Used when onCreateView finds an adapter kept from an earlier view. The new views are set to
     * the finished-load look, a sort is queued to refresh the rows, and the empty-state view is
     * attached for when no rows remain.
     */
    private void showEmptyState() {
        setToolbarState(View.VISIBLE);
        ProgressViews.setFragmentProgressVisible(this, false);
        statusLayout.setVisibility(View.GONE);
        sendRefreshMessage();

        EmptyViewHelper.attachCommonEmpty(getContext(), expandableListView, getContext().getString(R.string.app_manager_empty_tip));
    }

    /**
     * Both message senders check isAdded, so nothing is queued for a fragment that is no longer
     * attached to its activity.
     */
    private void sendResetGroups() {
        if (isAdded()) {
            android.os.Message msg = uiHandler.obtainMessage(3);
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * activity is set in onActivityCreated; the isAdded check keeps this call off a detached
     * fragment.
     */
    private void setToolbarState(int state) {
        if (isAdded()) {
            activity.setActionVisibility(state);
        }
    }

    private void sendRefreshMessage() {
        if (isAdded()) {
            android.os.Message msg = uiHandler.obtainMessage(4);
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * The bar is hidden when there are no rows. Otherwise both labels carry the checked count: 3
     * selected rows give the backup label plus " (3)". With 0 selected the suffix is empty and
     * both buttons are disabled, so neither task can start with nothing selected.
     */
    public void updateBottomButtons() {
        if (adapter.isEmpty()) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            int checkedCount = adapter.countChecked();
            String countFormat = (checkedCount == 0) ? "" : " (" + checkedCount + ")";
            String backupText = getString(R.string.app_manager_button_backup) + countFormat;
            backupButton.setText(backupText);
            String uninstallCount = (checkedCount == 0) ? "" : " (" + checkedCount + ")";
            String uninstallText = getString(R.string.uninstall) + uninstallCount;
            uninstallButton.setText(uninstallText);
            if (checkedCount == 0) {
                backupButton.setEnabled(false);
                uninstallButton.setEnabled(false);
            } else {
                backupButton.setEnabled(true);
                uninstallButton.setEnabled(true);
            }
        }
    }

    /**
     * Matches app names by case-insensitive substring. Returns at once if no load has created
     * groups yet.
     */
    public void filterByKeyword(String keyword) {
        if (groups == null) {
            return;
        }

        // Uncheck all.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            ((AppGroup) adapter.getGroup(i)).setProgressAndCheckAll(0.0f);
        }
        // Every selection is cleared before the shown set changes, so rows that become hidden
        // cannot stay checked and then be backed up or uninstalled.
        adapter.notifyDataSetChanged();
        updateBottomButtons();

        List<ExpandableGroup> filteredGroups = new ArrayList<ExpandableGroup>();
        Hashtable<String, Integer> filteredGroupIndex = new Hashtable<String, Integer>();

        // Filter groups.
        if (TextUtils.isEmpty(keyword)) {
            // An empty or null keyword turns filtering off and gives the adapter the full groups
            // list and index themselves, not copies.
            filtering = false;
            filteredGroups = groups;
            filteredGroupIndex = groupIndex;
        } else {
            // Otherwise each group is rebuilt as a new AppGroup that holds only the matching
            // items. These are the same UninstallItem objects as in the full list, so selection
            // and flags are shared.
            filtering = true;
            for (int i = 0; i < groups.size(); i++) {
                AppListGroup oldGroup = (AppGroup) groups.get(i);
                AppListGroup newGroup = new AppGroup();
                List<KeyedChild> filteredItems = new ArrayList<KeyedChild>();
                // Filter items.
                for (int j = 0; j < oldGroup.getChildCount(); j++) {
                    UninstallItem item = (UninstallItem) oldGroup.getChild2(j);
                    // Example: the keyword "CaM" matches an app named "Camera", because both sides
                    // are lower-cased before comparing.
                    if (item.appName.toLowerCase().contains(keyword.toLowerCase())) {
                        filteredItems.add(item);
                    }
                }
                // Groups with no match are left out entirely. Setting checked to true makes
                // getGroupView show the up indicator for filtered groups.
                if (filteredItems.size() > 0) {
                    newGroup.checked = true;
                    newGroup.key = oldGroup.key;
                    newGroup.title = oldGroup.title;
                    newGroup.items = filteredItems;
                    filteredGroups.add(newGroup);
                    // Example: if only the not-archived group has matches, it lands at position 0
                    // and the index maps its key to 0.
                    filteredGroupIndex.put(newGroup.getKey(), filteredGroups.indexOf(newGroup));
                }
            }
        }

        // updateGroups loads the chosen lists, expands them and refreshes the bottom buttons.
        adapter.updateGroups(filteredGroups, filteredGroupIndex);
    }

    /**
     * Wires both bottom buttons to onClick and themes them: the backup button with the stroke
     * style and the uninstall button with the filled style.
     */
    public void initBottomButtons() {
        bottomLayout = (LinearLayout) findView(R.id.bottom_ll);

        backupButton = (Button) findView(R.id.bottom_button);
        backupButton.setVisibility(View.VISIBLE);
        backupButton.setText(R.string.app_manager_button_backup);
        backupButton.setOnClickListener(this);
        backupButton.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(
                R.drawable.common_button_stroke_selector));
        backupButton.setTextColor(ThemeResources.getInstance().getColorStateList(R.color.common_button_stroke_text_selector));
        uninstallButton = (Button) findView(R.id.bottom_button_2);
        uninstallButton.setOnClickListener(this);
        uninstallButton.setText(R.string.uninstall);
        uninstallButton.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(
                R.drawable.common_button_bg_selector));
        uninstallButton.setTextColor(ThemeResources.getInstance().getColorStateList(R.color.common_button_text_selector));
    }

    /**
     * Handles the result of a folder picker that uses request code 21. Any other code, and any
     * result that is not OK, is ignored.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void handlePickedUri(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 21) {
            // The chosen URI is saved as a string in preferences, and a persistable grant is taken
            // using only the read and write flags the result actually carried. A reload is then
            // queued with message 0.
            Uri uri = data.getData();
            PreferenceHelper.setOldPathUri(getContext(), uri.toString());
            int perm = data.getFlags() &
                    (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getActivity().getContentResolver().takePersistableUriPermission(uri, perm);
            android.os.Message backupMsg = uiHandler.obtainMessage(0);
            uiHandler.sendMessage(backupMsg);
        }
    }

    /**
     * Package reports can arrive before a load or after detach, so an empty name, a detached
     * fragment or an empty adapter ends the call. In each group, the first child with the removed
     * package name is queued for removal with message 2, followed by a selection reset with
     * message 7.
     */
    @Override
    public void onPackageRemoved(String packageName) {
        try {
            if (!isAdded() || TextUtils.isEmpty(packageName) || adapter.isEmpty()) {
                return;
            }
            // Groups are scanned from last to first. If the package sits in two groups, the later
            // group's removal is queued first, so dropping that group cannot shift the earlier
            // group's position carried by the second message.
            for (int i = adapter.getGroupCount() - 1; i >= 0 && isAdded(); i--) {
                for (int child = adapter.getGroup(i).getChildCount() - 1; child >= 0 && isAdded(); child--) {
                    UninstallItem item = (UninstallItem) adapter.getChild(i, child);
                    if (packageName.equals(item.packageName)) {
                        android.os.Message msg = uiHandler.obtainMessage(2);
                        msg.arg1 = i;
                        msg.arg2 = child;
                        uiHandler.sendMessage(msg);
                        msg = uiHandler.obtainMessage(7);
                        uiHandler.sendMessage(msg);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached as AppManagerActivity. The toolbar, search and action-visibility calls depend on
        // this cast and on the field being set before they run.
        activity = (AppManagerActivity) getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only on Lollipop and newer, matching the target API of handlePickedUri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handlePickedUri(requestCode, resultCode, data);
        }
    }

    /**
     * Ignored during a load. A click flips the item's flag, recomputes that group's fraction for
     * its tri-state checkbox and refreshes the bottom buttons. Returning false leaves the list's
     * default click handling in place.
     */
    @Override
    public boolean onChildClick(ExpandableListView elv, View v, int gp, int cp, long id) {
        if (!isLoading()) {
            adapter.toggleChild(gp, cp);
            ((AppGroup) adapter.getGroup(gp)).updateProgress();
            updateBottomButtons();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_button) {
            // Backup.
            if (!PermissionUtils.hasStoragePermission(getContext().getApplicationContext())) {
                // Without storage permission the backup does not start. A permission request is
                // shown whose positive button stores key_use_old_path as true, and the user must
                // tap backup again afterwards.
                PermissionUtils.requestStoragePermission(AppsFragment.this.asFragment(), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dlg) {
                        PreferenceHelper.putBoolean(getContext(), "key_use_old_path", true);
                    }
                }, null);
                return;
            }

            // Started with no position, so BackupTask backs up every selected item.
            new BackupTask().execute();
        } else if (v.getId() == R.id.bottom_button_2) {
            // The confirmation shows the checked count; confirming runs UninstallTask over every
            // selected item.
            new UninstallConfirmDialog(adapter.countChecked());
        } else if (v.getId() == R.id.toolbar_checkbox_ll) {
            // Toggle all.
            adapter.toggleSelectAll();
            // Passes the select-all state that toggleSelectAll has just flipped on to
            // ToolbarViews.
            ToolbarViews.noOpFragmentVisibility(this, adapter.allSelected);
            updateBottomButtons();
        }
    }
    /**
     * Builds and shows its dialog in the constructor and acts as that dialog's button callback, so
     * creating one is enough. Only the positive button has an action.
     */
    private class UninstallConfirmDialog extends MaterialDialog.ButtonCallback {
        private UninstallConfirmDialog(int count) {
            MaterialDialog.Builder dlgBuilder = new MaterialDialog.Builder(getActivity());
            dlgBuilder.title(R.string.confirm_title);
            dlgBuilder.content(count + getString(R.string.uninstall_confirm_message));
            dlgBuilder.positiveText(R.string.confirm_ok);
            dlgBuilder.negativeText(R.string.confirm_cancel);
            dlgBuilder.callback(this);
            dlgBuilder.show();
        }

        @Override
        public void onPositive(MaterialDialog dialog) {
            new UninstallTask().execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Also subscribes to package add and remove reports; onDestroy removes this listener.
        PackageEventReceiver.addListener(this);

        legacyMode = AppManagerUtils.isOreo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.app_manager_fragment);

        CircularProgressView progressView = (CircularProgressView) findView(R.id.progressbar_circle_pb);
        progressView.setUnderlayColor(app.toolbox.full.theme.ThemeResources.getColor(R.color.boost_circular_progress_underlay));
        progressView.setOverlayColor(app.toolbox.full.theme.ThemeResources.getColor(R.color.clean_progress_color));
        statusLayout = (LinearLayout) findView(R.id.statusbar_ll);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        initBottomButtons();
        expandableListView = (FloatingGroupExpandableListView) findView(R.id.processList);
        expandableListView.setOnChildClickListener(this);
        // Scroll state changes are forwarded to ImageLoadable's default options; scroll positions
        // are not used.
        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ImageLoadable.defaultOptions.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // No op.
            }
        });
        // The adapter outlives the view. It is created on the first view creation; on a later one
        // the existing rows are kept and showEmptyState resets the surrounding views.
        if (adapter == null) {
            adapter = new AppListAdapter();
        } else {
            showEmptyState();
        }
        // FloatingGroupExpandableListView takes its adapter wrapped in
        // WrapperExpandableListAdapter.
        expandableListView.setAdapter(new WrapperExpandableListAdapter(adapter));
        updateBottomButtons();

        return getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        PackageEventReceiver.removeListener(this);
        if (loadTask != null) {
            // Cancelling with interruption stops the load loop at its next isCancelled check.
            loadTask.cancel(true);
        }
        if (uiHandler != null) {
            // Clearing the queue drops pending messages that would otherwise change the adapter
            // after destruction.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * EventBus calls this on the main thread for ActionEvent posts. handleUpdate with item_index 0
     * re-checks the backup state of one package in the archived group; handleSort re-sorts the
     * list.
     */
    public void onEventMainThread(ActionEvent e) {
        try {
            ActionEvent.ActionType action = e.getAction();
            Bundle data = e.getExtras();
            switch (action) {
                case handleUpdate:
                    int which = data.getInt("item_index");
                    if (which == 0) {
                        if (!isAdded()) {
                            return;
                        }
                        String updatedPkg = data.getString("item_pkg_name");
                        if (TextUtils.isEmpty(updatedPkg)) {
                            return;
                        }
                        for (int i = adapter.getGroupCount() - 1; i >= 0; i--) {
                            AppListGroup group = (AppGroup) adapter.getGroup(i);
                            // Only the archived group is searched, from its last child back, for
                            // the updated package.
                            if (group.getKey().equals("GROUP_ARCHIVED")) {
                                for (int j = group.getChildCount() - 1; j >= 0; j--) {
                                    UninstallItem child = (UninstallItem) group.getChild2(j);
                                    if (updatedPkg.equals(child.packageName)) {
                                        // The backup state is queried for this exact version name
                                        // and code and stored in the item's system flag, which
                                        // decides its group.
                                        boolean system = BackupUtils.queryBackupState(getContext(), updatedPkg, child.versionName, child.versionCode);
                                        child.system = system;
                                        // When no backup matches any more, the item is moved. A
                                        // remove for its current position is queued before the add
                                        // to the not-archived group, so the position is still
                                        // valid when the removal runs.
                                        if (!system) {
                                            // Move to not archived group.
                                            // Remove child.
                                            android.os.Message msg = uiHandler.obtainMessage(2);
                                            msg.arg1 = i;
                                            msg.arg2 = j;
                                            uiHandler.sendMessage(msg);
                                            // Add this child item to another group.
                                            msg = uiHandler.obtainMessage(1);
                                            Bundle b = new Bundle();
                                            b.putString("group_key", "GROUP_NOT_ARCHIVED");
                                            msg.setData(b);
                                            msg.obj = child;
                                            uiHandler.sendMessage(msg);
                                        }
                                    }
                                }
                            }
                        }
                        // A sort is queued after any moves, so it runs once they are applied; it
                        // is sent even when nothing moved.
                        android.os.Message msg = uiHandler.obtainMessage(4);
                        uiHandler.sendMessage(msg);
                    }
                    break;

                // Sorts straight away on this thread instead of going through the handler.
                case handleSort:
                    if (!adapter.isEmpty()) {
                        adapter.sortAndRefresh();
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * An empty adapter means no list has been loaded, so nothing is added. The new item goes to
     * the archived or not-archived group by its system flag, and a sort is queued after the add so
     * the item takes its ordered place.
     */
    @Override
    public void onPackageAdded(String packageName) {
        try {
            if (!isAdded() || TextUtils.isEmpty(packageName) || adapter.isEmpty()) {
                return;
            }
            // A null result means the package's APK could not be read, and the call ends.
            PackageInfo info = loadArchivePackageInfo(getContext(), packageName);
            if (info == null) {
                return;
            }
            UninstallItem item = AppManagerUtils.buildUninstallItem(getContext(), info);
            // Add one.
            android.os.Message msg = uiHandler.obtainMessage(1);
            Bundle data = new Bundle();
            if (item.system) {
                data.putString("group_key", "GROUP_ARCHIVED");
            } else {
                data.putString("group_key", "GROUP_NOT_ARCHIVED");
            }
            msg.setData(data);
            msg.obj = item;
            uiHandler.sendMessage(msg);
            // Sort.
            msg = uiHandler.obtainMessage(4);
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // When the page is hidden while the search bar is open, the search is closed and the
        // filter cleared, so the page comes back showing the full list.
        if (isAdded() && !isVisibleToUser && activity.searchLayout.getVisibility() == View.VISIBLE) {
            activity.clearAndCloseSearch();
            filterByKeyword("");
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();

        // Loading starts here by queuing message 0 rather than calling the task directly, so a
        // load already running is not duplicated.
        android.os.Message msg = uiHandler.obtainMessage(0);
        uiHandler.sendMessage(msg);
    }

    /**
     * Gives helper methods this fragment typed as BaseFragment, including from inner classes where
     * this refers to the inner object.
     */
    protected BaseFragment asFragment() {
        return this;
    }

    /**
     * Scans the installed packages in the background and streams each item to the list through
     * messages 1 and 5, so rows appear as they are found.
     */
    private class LoadAppsTask extends ModernAsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground2(Void... params) {
            try {
                List<PackageInfo> installedPackages = getPackageManager().getInstalledPackages(0);
                for (int i = 0; i < installedPackages.size(); i++) {
                    // Cancellation is checked before every package, so a cancel stops the scan
                    // within one item.
                    if (isCancelled()) {
                        break;
                    }
                    PackageInfo info = installedPackages.get(i);
                    // Packages that PackageUtils excludes never reach the list.
                    if (PackageUtils.isExcluded(getContext(), info.packageName)) {
                        continue;
                    }
                    UninstallItem item = AppManagerUtils.buildUninstallItem(getContext(), info);
                    // Add to its group.
                    android.os.Message msg = uiHandler.obtainMessage(1);
                    // The item's system flag picks the group key: true goes to the archived group
                    // and false to the not-archived group.
                    Bundle data = new Bundle();
                    if (item.system) {
                        data.putString("group_key", "GROUP_ARCHIVED");
                    } else {
                        data.putString("group_key", "GROUP_NOT_ARCHIVED");
                    }
                    msg.setData(data);
                    msg.obj = item;
                    uiHandler.sendMessage(msg);
                    // A progress message follows each item; see message 5 for its fields.
                    msg = uiHandler.obtainMessage(5);
                    msg.arg1 = i;
                    msg.arg2 = installedPackages.size();
                    msg.obj = item.appName;
                    uiHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                activity.hideSearchBar();
                // The reset is queued before doInBackground2 starts posting items, so on the
                // handler it runs ahead of every item message and the list restarts with two empty
                // groups.
                sendResetGroups();
                // The full-set fields start empty. During the load, items are added only to the
                // adapter, and sortAndRefresh takes over the adapter's lists once needsRefresh is
                // set.
                groups = new ArrayList<ExpandableGroup>();
                groupIndex = new Hashtable<String, Integer>();
                setToolbarState(View.GONE);
                ProgressViews.setFragmentHorizontalProgress(asFragment(), 0,
                        100);
                ProgressViews.setFragmentProgressVisible(asFragment(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelledResult(Void result) {
            try {
                // Marks that the queued sort must take the adapter's lists as the full set, then
                // restores the toolbar and hides the scan progress.
                needsRefresh = true;
                setToolbarState(View.VISIBLE);
                ProgressViews.setFragmentProgressVisible(asFragment(),
                        false);
                statusLayout.setVisibility(View.GONE);
                sendRefreshMessage();
                // Walks the groups from last to first so that removing an empty group does not
                // shift groups still to be visited; each group is expanded before its emptiness is
                // checked.
                for (int i = adapter.getGroupCount() - 1; i >= 0; i--) {
                    expandableListView.expandGroup(i);
                    if (adapter.getGroup(i).getChildCount() == 0) {
                        adapter.removeGroup(i);
                    }
                }

                // Attaches the common empty view with the app manager tip, shown when no rows
                // remain.
                EmptyViewHelper.attachCommonEmpty(getContext(), expandableListView, getContext().getString(R.string.app_manager_empty_tip));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A list group that also tracks the fraction of its children that are selected. The group
     * checkbox uses it for its checked, unchecked or partial look.
     */
    public class AppGroup extends AppListGroup {
        private float progress;

        AppGroup(String key) {
            super(key);
        }

        /**
         * Counts the selected children and stores checked / count: 2 of 4 selected gives 0.5. For
         * a group with no children, float division of 0 by 0 gives NaN.
         */
        float updateProgress() {
            float count = getChildCount();
            float checked = 0.0f;
            for (int i = 0; i < count; i++) {
                if (((UninstallItem) getChild2(i)).selected) {
                    checked += 1.0f;
                }
            }
            return progress = checked / count;
        }

        float getProgress() {
            return progress;
        }

        /**
         * Stores the value, then selects every child only when it is exactly 1.0. Any other value,
         * 0.5 included, deselects every child.
         */
        void setProgressAndCheckAll(float value) {
            progress = value;
            for (int i = 0; i < getChildCount(); i++) {
                ((UninstallItem) getChild2(i)).selected = getProgress() == 1.0f;
            }
        }

        void toggleAllChildren() {
            // A group with no selection becomes fully selected, and a full or partial one is
            // cleared: 0.5 becomes 0.0.
            setProgressAndCheckAll(getProgress() == 0.0f ? 1.0f : 0.0f);
        }

        /**
         * Leaves key and title unset; every caller of this constructor assigns both right after.
         */
        AppGroup() {
        }
    }

    /**
     * Uninstalls one item given as an IntPair, or every selected item when run with no arguments,
     * walking the list backwards. Rows are not removed here; they leave the list when
     * onPackageRemoved gets the package's removal report.
     */
    private class UninstallTask extends ModernAsyncTask<IntPair, String, Void> {
        private MaterialDialog progressDialog;

        /**
         * Publishes the app name before uninstalling so the dialog can show it. The root shell is
         * used when AdSwitch reports root enabled; otherwise PackageUtils.uninstall is called.
         */
        private void uninstallChild(int gp, int cp) {
            UninstallItem item = (UninstallItem) adapter.getChild(gp, cp);
            boolean rootEnabled = AdSwitch.isRootEnabled(getContext());
            String packageName = item.packageName;
            publishProgress(new String[]{item.appName});
            if (rootEnabled)
                app.startupmanager.autostart.RootShell.uninstallPackage(packageName);
            else
                PackageUtils.uninstall(getContext(), packageName);
        }

        /**
         * Sets the maximum only if onPreExecute built a dialog, which happens only in root mode.
         */
        private void showUninstallProgress(int maxProgress) {
            if (progressDialog != null) {
                progressDialog.setMaxProgress(maxProgress);
            }
        }

        @Override
        protected Void doInBackground2(IntPair... items) {
            if (items != null && items.length > 0) {
                showUninstallProgress(items.length);
                // The single item is unselected before it is uninstalled, just as the loop below
                // does for each selected item.
                int gp = items[0].first;
                int cp = items[0].second;
                ((UninstallItem) adapter.getChild(gp, cp)).selected = false;
                uninstallChild(gp, cp);
            } else {
                // The maximum is the checked count taken before the walk starts, because each
                // visited item is unselected as it is processed.
                showUninstallProgress(adapter.countChecked());
                adapter.forEachChildReverse(new ChildVisitor() {
                    @Override
                    public void onChildVisit(int groupPos, int childPos) {
                        UninstallItem item = (UninstallItem) adapter.getChild(groupPos, childPos);
                        if (item.selected) {
                            item.selected = false;
                            uninstallChild(groupPos, childPos);
                        }
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // A progress dialog is shown only in root mode with a live activity. The user cannot
            // dismiss it, and it counts up to the checked total.
            try {
                // Show progress dialog.
                if (AdSwitch.isRootEnabled(getContext()) && getActivity() != null && !getActivity().isFinishing()) {
                    MaterialDialog.Builder dlgBuilder = new MaterialDialog.Builder(getActivity());
                    dlgBuilder.content(getResources().getString(R.string.please_wait));
                    dlgBuilder.title(getResources().getString(R.string.uninstaller_button_1));
                    dlgBuilder.progress(false, adapter.countChecked(), true);
                    dlgBuilder.cancelable(false);
                    progressDialog = dlgBuilder.build();
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            try {
                // Each published name replaces the dialog text and advances the bar by one.
                if (progressDialog != null) {
                    progressDialog.setContent(progress[0]);
                    progressDialog.incrementProgress(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelledResult(Void result) {
            try {
                // The dialog is dismissed under the same root and live-activity condition under
                // which it was shown; message 7 then clears every selection.
                if (AdSwitch.isRootEnabled(getContext()) && getActivity() != null && !getActivity().isFinishing()) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
                android.os.Message msg = uiHandler.obtainMessage(7);
                uiHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Holds the views of one inflated child row, so a recycled row skips the findViewById lookups.
     */
    private class ChildViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView size;
        public CheckBox checkBox;
        public TextView time;
        public LinearLayout itemLeft;
        public LinearLayout card;
    }

    /**
     * Group-row counterpart of ChildViewHolder.
     */
    private class GroupViewHolder {
        public TextView groupName;
        public IconicsImageView indicator;
        public CheckBox groupCheck;
        public LinearLayout card;
        public View marginLayout;
        public TextView countText;
    }

    /**
     * Adapter for the two-level list of groups and UninstallItem children. On top of display it
     * adds selection helpers, theming and sorting, and while filtering it copies changes into the
     * full lists.
     */
    public class AppListAdapter extends KeyedExpandableAdapter {
        /**
         * Scratch counter for countChecked. It is a field because the anonymous visitor cannot
         * change a local variable.
         */
        int checkedCount = 0;
        /**
         * Select-all state, flipped by toggleSelectAll and set by setAllChecked.
         */
        boolean allSelected;
        /**
         * Hides the soft keyboard when a group checkbox is touched. Returning false lets the touch
         * go on to the click listener.
         */
        private View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        };
        /**
         * Toggles every child of the group whose position is stored in the checkbox's tag, then
         * refreshes the rows and the bottom buttons; ignored during a load.
         */
        private View.OnClickListener groupCheckListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!isLoading()) {
                        Integer positionObj = (Integer) v.getTag();
                        if (positionObj != null) {
                            final AppGroup group = (AppGroup) getGroup(positionObj);
                            group.toggleAllChildren();
                            notifyDataSetChanged();
                            // Sets each child's flag again from the new fraction, which gives the
                            // same result as toggleAllChildren.
                            for (int i = 0; i < group.getChildCount(); i++) {
                                final UninstallItem child = (UninstallItem) group.getChild2(i);
                                child.selected = (group.getProgress() == 1.0f);
                            }
                            notifyDataSetChanged();
                            updateBottomButtons();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        private void bindGroupStyle(GroupViewHolder vh) {
            // Padding is saved before the themed background is applied and restored after, because
            // setting a background drawable can replace a view's padding with the drawable's own.
            final int paddingLeft = vh.card.getPaddingLeft();
            final int paddingRight = vh.card.getPaddingRight();
            final int paddingTop = vh.card.getPaddingTop();
            final int paddingBottom = vh.card.getPaddingBottom();
            ViewUtils.setBackground(vh.card, ThemeResources.getInstance().getDrawable(R.drawable.home_card_selector));
            vh.card.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            vh.marginLayout.setBackgroundColor(ThemeResources.getInstance().getColor(R.color.app_manager_bg_color));
            vh.groupName.setTextColor(ThemeResources.getInstance().getColor(R.color.app_manager_group_text_color));
            vh.countText.setTextColor(ThemeResources.getInstance().getColor(R.color.app_manager_group_text_color));
            vh.indicator.setColor(ThemeResources.getInstance().getColor(R.color.app_manager_move_group_iv));

        }

        private void bindChildStyle(ChildViewHolder vh) {
            ViewUtils.setBackground(vh.card, ThemeResources.getInstance().getDrawable(R.drawable.home_card_selector));
            vh.name.setTextColor(ThemeResources.getInstance().getColor(R.color.app_manager_item_title_color));
        }

        /**
         * Flips one item's flag and redraws. The group fraction is not changed here, so callers
         * such as onChildClick update it.
         */
        void toggleChild(int gp, int cp) {
            try {
                UninstallItem item = (UninstallItem) getChild(gp, cp);
                item.selected = !item.selected;
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each call switches between selecting and clearing every child in every group.
         */
        void toggleSelectAll() {
            setAllChecked(!allSelected);
        }

        /**
         * Replaces the adapter contents with the given lists, removes empty groups and expands the
         * groups, then redraws and updates the bottom buttons. A null list is ignored.
         */
        void updateGroups(List<ExpandableGroup> groups, Hashtable<String, Integer> groupIndex) {
            if (groups == null) {
                return;
            }
            setData(groups, groupIndex);
            for (int i = 0; i < getGroupCount(); i++) {
                if (getGroup(i).getChildCount() == 0) {
                    removeGroup(i);
                }
                expandableListView.expandGroup(i);
            }
            notifyDataSetChanged();
            updateBottomButtons();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view;
            ChildViewHolder chVh;
            final UninstallItem child;
            // A row is inflated only when no view is offered for reuse; a reused view carries its
            // holder in its tag.
            if (convertView == null) {
                view = getInflater().inflate(R.layout.app_manager_uninstall_item, null);
                chVh = new ChildViewHolder();
                chVh.card = (LinearLayout) view.findViewById(R.id.base_card);
                chVh.icon = (ImageView) view.findViewById(R.id.icon_iv);
                chVh.name = (TextView) view.findViewById(R.id.name_tv);
                chVh.size = (TextView) view.findViewById(R.id.uninstaller_size_tv);
                chVh.checkBox = (CheckBox) view.findViewById(R.id.checkbox_cb);
                chVh.time = (TextView) view.findViewById(R.id.time_tv);
                chVh.itemLeft = (LinearLayout) view.findViewById(R.id.item_left_ll);
                view.setTag(chVh);
            } else {
                view = convertView;
                chVh = (ChildViewHolder) view.getTag();
            }
            bindChildStyle(chVh);
            child = (UninstallItem) getChild(groupPosition, childPosition);
            synchronized (child) {
                // The icon is loaded with the item's dataDir as its source.
                loadIcon(chVh.icon, child.dataDir, ViewUtils.getIconOptions());
                chVh.name.setText(child.appName);
                // In legacy mode the size text is blank; otherwise the item's byte size is
                // formatted with Android's Formatter.
                if (legacyMode) {
                    chVh.size.setText("");
                } else {
                    chVh.size.setText(Formatter.formatFileSize(getContext(), child.size));
                }
                chVh.checkBox.setChecked(child.selected);
                chVh.time.setText(child.installDate);
                // The left area is tagged with this row's position and given the menu listener on
                // every bind, so recycled rows point at their current item.
                chVh.itemLeft.setTag(new IntPair(groupPosition, childPosition));
                chVh.itemLeft.setOnClickListener(itemMenuListener);
                return view;
            }
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view;
            GroupViewHolder grVh;
            final AppGroup group;
            if (convertView == null) {
                view = getInflater().inflate(R.layout.app_manager_group, null);
                grVh = new GroupViewHolder();
                grVh.card = (LinearLayout) view.findViewById(R.id.base_card_group);
                grVh.marginLayout = view.findViewById(R.id.group_margin_layout);
                grVh.groupName = (TextView) view.findViewById(R.id.group_name_tv);
                grVh.indicator = (IconicsImageView) view.findViewById(R.id.indicator_iv);
                grVh.groupCheck = (CheckBox) view.findViewById(R.id.checkbox_cb);
                grVh.countText = (TextView) view.findViewById(R.id.count_tv);
                view.setTag(grVh);
            } else {
                view = convertView;
                grVh = (GroupViewHolder) view.getTag();
            }
            bindGroupStyle(grVh);
            group = (AppGroup) getGroup(groupPosition);
            synchronized (group) {
                if (legacyMode) {
                    grVh.countText.setText("");
                } else {
                    // The total sums each child's getId() value and formats the sum as a file size
                    // under the memory usage label. In legacy mode it is blank.
                    long memSize = 0;
                    int childCount = group.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        memSize += group.getChild2(i).getId();
                    }
                    grVh.countText.setText(getContext().getString(R.string.memory_usage) + ": " + FileSizeFormatter.format(getContext(), memSize));
                }
                // The title is followed by the child count, for example "(12)" for twelve apps.
                grVh.groupName.setText(group.title + "(" + group.getChildCount() + ")");
                // The indicator follows the group's checked flag, which filterByKeyword sets on
                // filtered groups.
                grVh.indicator.setIcon(group.checked ? AioIconProvider.AioIcon.AIO_ICON_BUTTON_UP : AioIconProvider.AioIcon.AIO_ICON_BUTTON_DOWN);
                grVh.groupCheck.setTag(Integer.valueOf(groupPosition));
                grVh.groupCheck.setOnTouchListener(hideKeyboardTouchListener);
                // The click listener is attached only when no load is running.
                if (!isLoading()) {
                    grVh.groupCheck.setOnClickListener(groupCheckListener);
                }
                // Tri-state display: a fraction of 1.0 shows checked, 0.0 shows unchecked, and any
                // other value shows unchecked with the selected state set.
                if (group.getProgress() == 1.0f) {
                    grVh.groupCheck.setChecked(true);
                    grVh.groupCheck.setSelected(false);
                } else if (group.getProgress() == 0.0f) {
                    grVh.groupCheck.setChecked(false);
                    grVh.groupCheck.setSelected(false);
                } else {
                    grVh.groupCheck.setChecked(false);
                    grVh.groupCheck.setSelected(true);
                }
                // The margin above the first group is hidden during a load and shown otherwise;
                // other groups always show it.
                if (groupPosition == 0) {
                    if (isLoading()) {
                        grVh.marginLayout.setVisibility(View.GONE);
                    } else {
                        grVh.marginLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    grVh.marginLayout.setVisibility(View.VISIBLE);
                }
                return view;
            }
        }

        /**
         * Removes one child from the shown group. While filtering, the same item is also removed
         * from the full list's group with the same key. If that full group becomes empty it is
         * dropped and the position map is rebuilt: removing A from [A, B] leaves B mapped to 0. An
         * emptied shown group is removed after the redraw.
         */
        @Override
        public void removeChild(int gp, int cp) {
            try {
                ExpandableGroup group = getGroup(gp);
                UninstallItem removedItem = (UninstallItem) group.removeChild(cp);
                if (filtering) {
                    int groupIdx = ((Integer) groupIndex.get(group.getKey())).intValue();
                    AppListGroup g = (AppGroup) groups.get(groupIdx);
                    g.items.remove(removedItem);
                    // Remove group.
                    if (g.getChildCount() == 0) {
                        groups.remove(g);
                        groupIndex.remove(g.getKey());
                        for (int i = 0; i < groups.size(); i++) {
                            groupIndex.put(groups.get(i).getKey(), i);
                        }
                    }
                }
                notifyDataSetChanged();
                if (group.getChildCount() == 0) {
                    removeGroup(gp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Adds a child to the shown group with the given key, creating the group first if the
         * adapter has none for that key.
         */
        public void addChildToGroup(AppGroup group, KeyedChild child) {
            Integer groupIdx = (Integer) getGroupIndex().get(group.getKey());
            if (groupIdx == null) {
                // Add new group.
                if (filtering) {
                    // Add to another list and add children directly.
                    AppListGroup g = new AppGroup();
                    // While filtering, a new shown group copies key and title and is marked
                    // expanded. If the full list also lacks the key, a second, collapsed copy is
                    // appended there and indexed, so both lists have a group to take the child.
                    g.key = group.key;
                    g.title = group.title;
                    g.setExpanded2(false);
                    g.setExpanded(true);
                    groupIdx = addGroup(g);
                    if (groupIndex.get(g.getKey()) == null) {
                        // Cause the child is added to another list later.
                        AppListGroup gr = new AppGroup();
                        gr.key = group.key;
                        gr.title = group.title;
                        gr.setExpanded2(false);
                        gr.setExpanded(false);
                        groups.add(gr);
                        groupIndex.put(g.getKey(), groups.indexOf(gr));
                    }
                } else {
                    // Without filtering, the group passed in is added as it is.
                    groupIdx = addGroup(group);
                }
            }
            // An index of -1 means there is no group to add to, so the child is dropped.
            if (groupIdx.intValue() == -1) {
                return;
            }
            // The child goes into the shown group and, while filtering, also into the full list's
            // group found by key, so it still appears after the filter is cleared.
            getGroup(groupIdx).addChild(child);
            // Looks up the group's own position in the full list by its key.
            if (filtering) {
                ((AppGroup) groups.get(groupIndex.get(group.getKey()).intValue())).addChild(child);
            }
            notifyDataSetChanged();
        }

        /**
         * Visits every child and counts the selected ones; an empty adapter gives 0.
         */
        int countChecked() {
            checkedCount = 0;
            forEachChildReverse(new ChildVisitor() {
                @Override
                public void onChildVisit(int groupPos, int childPos) {
                    UninstallItem item = (UninstallItem) getChild(groupPos, childPos);
                    if (item.selected) {
                        checkedCount++;
                    }
                }
            });
            return checkedCount;
        }

        void setChildChecked(int gp, int cp, boolean checked) {
            UninstallItem item = (UninstallItem) getChild(gp, cp);
            item.selected = checked;
            notifyDataSetChanged();
        }

        /**
         * Applies the flag to every child of every group, redrawing once per child, and records it
         * as the select-all state.
         */
        public void setAllChecked(boolean checked) {
            for (int i = 0; i < getGroupCount(); i++) {
                setGroupChecked(i, checked);
            }
            allSelected = checked;
        }

        void setGroupChecked(int gp, boolean checked) {
            AppGroup group = (AppGroup) getGroup(gp);
            for (int i = 0; i < group.getChildCount(); i++) {
                setChildChecked(gp, i, checked);
            }
        }

        /**
         * Sorts groups, then children, then refreshes the bottom buttons. After a load,
         * needsRefresh makes it take the adapter's group list and index as the full set and then
         * clears the flag, so this happens once per load.
         */
        void sortAndRefresh() {
            try {
                sortGroups();
                sortChildren();
                updateBottomButtons();
                if (needsRefresh) {
                    needsRefresh = false;
                    groups = getGroups();
                    groupIndex = getGroupIndex();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Reads the saved sort order. Legacy mode has no size option, so orders of 2 and above
         * move down by one: a saved 2 becomes 1 and sorts by install date.
         */
        void sortChildren() {
            int order = AppManagerUtils.getAppManagerSortOrder(getContext());
            if (legacyMode && order >= 2) {
                order--;
            }
            final int mode = order;
            for (int i = 0; i < getGroupCount(); i++) {
                // Legacy mode: 0 sorts by app name and any other value by install date text.
                Collections.sort(((AppGroup) getGroup(i)).items, new Comparator<KeyedChild>() {
                    @Override
                    public int compare(KeyedChild object1, KeyedChild object2) {
                        if (legacyMode) {
                            if (mode == 0) {
                                return Collator.getInstance().compare(((UninstallItem) object1).appName, ((UninstallItem) object2).appName);
                            }
                            return Collator.getInstance().compare(((UninstallItem) object1).installDate, ((UninstallItem) object2).installDate);
                        }
                        // Otherwise 0 sorts by size, largest first because the arguments are
                        // swapped; 1 sorts by app name with the locale Collator; 2 or more sorts
                        // by install date compared as text.
                        if (mode == 0) {
                            return Long.compare(((UninstallItem) object2).size, ((UninstallItem) object1).size);
                        } else if (mode == 1) {
                            return Collator.getInstance().compare(((UninstallItem) object1).appName, ((UninstallItem) object2).appName);
                        } else {
                            return Collator.getInstance().compare(((UninstallItem) object1).installDate, ((UninstallItem) object2).installDate);
                        }
                    }
                });
            }
            // The full list is sorted by the same rules, so clearing a filter keeps the chosen
            // order.
            if (groups != null) {
                for (int i2 = 0; i2 < groups.size(); i2++) {
                    Collections.sort(((AppGroup) groups.get(i2)).items, new Comparator<KeyedChild>() {
                        @Override
                        public int compare(KeyedChild object1, KeyedChild object2) {
                            if (legacyMode) {
                                if (mode == 0) {
                                    return Collator.getInstance().compare(((UninstallItem) object1).appName, ((UninstallItem) object2).appName);
                                }
                                return Collator.getInstance().compare(((UninstallItem) object1).installDate, ((UninstallItem) object2).installDate);
                            }
                            if (mode == 0) {
                                return Long.compare(((UninstallItem) object2).size, ((UninstallItem) object1).size);
                            } else if (mode == 1) {
                                return Collator.getInstance().compare(((UninstallItem) object1).appName, ((UninstallItem) object2).appName);
                            } else {
                                return Collator.getInstance().compare(((UninstallItem) object1).installDate, ((UninstallItem) object2).installDate);
                            }
                        }
                    });
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Orders groups by key with the locale Collator in both the shown and the full list. With
         * the two keys used here, GROUP_ARCHIVED sorts before GROUP_NOT_ARCHIVED.
         */
        void sortGroups() {
            Collections.sort(getGroups(), new Comparator<ExpandableGroup>() {
                @Override
                public int compare(ExpandableGroup object1, ExpandableGroup object2) {
                    return Collator.getInstance().compare(object1.getKey(), object2.getKey());
                }
            });
            if (groups != null) {
                Collections.sort(groups, new Comparator<ExpandableGroup>() {
                    @Override
                    public int compare(ExpandableGroup object1, ExpandableGroup object2) {
                        return Collator.getInstance().compare(object1.getKey(), object2.getKey());
                    }
                });
            }
            // Sorting moves groups, so both key-to-position maps are cleared and rebuilt from the
            // new order.
            getGroupIndex().clear();
            groupIndex.clear();
            for (int i = 0; i < getGroups().size(); i++) {
                getGroupIndex().put(getGroups().get(i).getKey(), i);
            }
            for (int i2 = 0; i2 < groups.size(); i2++) {
                groupIndex.put(groups.get(i2).getKey(), i2);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Row menu for one app. The constructor looks up the item at the tapped position and shows a
     * two-entry dialog; onSelection launches the app for entry 0 or opens its system details for
     * entry 1.
     */
    private class ItemMenuListener implements MaterialDialog.ListCallback {
        private UninstallItem app;

        @Override
        public void onSelection(MaterialDialog d, View v, int which, CharSequence title1) {
            switch (which) {
                case 0:
                    // Open app.
                    PackageUtils.launch(getContext(), app.packageName);
                    break;

                case 1:
                    // Show details.
                    PackageUtils.openAppDetails(getContext(), app.packageName);
                    break;

                default:
                    break;
            }
        }

        private ItemMenuListener(int groupPos, int childPos) {
            app = (UninstallItem) adapter.getChild(groupPos, childPos);
            String[] menuItems = new String[]{getString(R.string.menu_open), getString(R.string.app_manager_details)};
            MaterialDialog.Builder dlgBuilder = new MaterialDialog.Builder(getActivity());
            dlgBuilder.title(app.appName);
            dlgBuilder.items(menuItems);
            dlgBuilder.itemsCallback(this);
            dlgBuilder.show();
        }
    }

    /**
     * Copies the APK of each selected item that has no backup yet into the backup folder and moves
     * the item to the archived group. A progress dialog names each app as it is processed.
     */
    private class BackupTask extends ModernAsyncTask<IntPair, String, Void> {
        private MaterialDialog progressDialog;

        private void backupChild(int gp, int cp) {
            UninstallItem item = (UninstallItem) adapter.getChild(gp, cp);
            // Items whose system flag is set, which this code files under the archived group, and
            // items that already have a backup are skipped but still counted in the progress.
            if (!item.system && !isBackedUp(item)) {
                File src = new File(item.sourceDir);
                // The target path appends item.installer directly to the backup root folder
                // string.
                File dest = new File(BackupUtils.getBackupRootFolder(getContext()) + item.installer);
                // Only a successful copy changes the item. Its flag is re-read from hasBackupFor,
                // older backups of the package are pruned and the list is updated.
                if (BackupUtils.copyApkBackup(src, dest, getContext())) {
                    // Move to archived group.
                    item.system = BackupUtils.hasBackupFor(getContext(), item);
                    // Prune old backups.
                    BackupUtils.pruneOldBackups(getContext(), item.packageName);
                    // Add item.
                    android.os.Message msg = uiHandler.obtainMessage(1);
                    // The add to the group named by the new flag is queued before the removal at
                    // the old gp and cp. The walk runs backwards, so later positions are removed
                    // before earlier ones and the earlier ones stay valid.
                    Bundle data = new Bundle();
                    if (item.system) {
                        data.putString("group_key", "GROUP_ARCHIVED");
                    } else {
                        data.putString("group_key", "GROUP_NOT_ARCHIVED");
                    }
                    msg.setData(data);
                    msg.obj = item;
                    uiHandler.sendMessage(msg);
                    // Remove from not archived group.
                    msg = uiHandler.obtainMessage(2);
                    msg.arg1 = gp;
                    msg.arg2 = cp;
                    uiHandler.sendMessage(msg);

                    // The copy is registered with AppActions and passed to the media scanner.
                    AppActions.addApk(dest.getPath());

                    MediaScanUtils.scanFile(getContext(), dest.getPath());
                }
            }
            // Progress and the toolbar count are updated for every visited item, whether it was
            // backed up or not.
            publishProgress(item.appName);

            android.os.Message msg = uiHandler.obtainMessage(6);
            uiHandler.sendMessage(msg);
        }

        private void showBackupProgress(int maxProgress) {
            if (progressDialog != null) {
                progressDialog.setMaxProgress(maxProgress);
            }
        }

        /**
         * Same dispatch as UninstallTask: one IntPair backs up that item, and no arguments walks
         * every selected item backwards.
         */
        @Override
        protected Void doInBackground2(IntPair... items) {
            if (items != null && items.length > 0) {
                showBackupProgress(items.length);
                int gp = items[0].first;
                int cp = items[0].second;
                ((UninstallItem) adapter.getChild(gp, cp)).selected = false;
                backupChild(gp, cp);
            } else {
                showBackupProgress(adapter.countChecked());
                adapter.forEachChildReverse(new ChildVisitor() {
                    @Override
                    public void onChildVisit(int groupPos, int childPos) {
                        UninstallItem item = (UninstallItem) adapter.getChild(groupPos, childPos);
                        if (item.selected) {
                            item.selected = false;
                            backupChild(groupPos, childPos);
                        }
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                MaterialDialog.Builder dlgBuilder = new MaterialDialog.Builder(getActivity());
                dlgBuilder.content(getString(R.string.backup_window));
                dlgBuilder.title(getString(R.string.backup_window));
                // The dialog starts with a maximum of 0 and gets the real total from
                // showBackupProgress once the background work begins.
                dlgBuilder.progress(false, 0, true);
                dlgBuilder.cancelable(false);
                progressDialog = dlgBuilder.build();
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            try {
                // Names longer than 16 characters are cut to their first 15 plus "...", so a
                // 20-character name shows as 18 characters; a 16-character name stays whole.
                if (progress[0].length() > 16) {
                    progress[0] = progress[0].substring(0, 15).concat("...");
                }
                progressDialog.setContent(progress[0]);
                progressDialog.incrementProgress(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelledResult(Void result) {
            try {
                // Group fractions are recomputed because the backup cleared selections directly on
                // the items.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    ((AppGroup) adapter.getGroup(i)).updateProgress();
                }
                sendRefreshMessage();
                progressDialog.dismiss();
                // The toast names the backup root folder where the copies were written.
                String toast = getString(R.string.backup_toast) + BackupUtils.getBackupRootFolder(getContext());
                ToastUtils.makeText(getContext(), toast, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
