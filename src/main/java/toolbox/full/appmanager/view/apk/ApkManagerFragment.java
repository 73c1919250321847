/*
 * Scans storage for APK files and shows them in an expandable list with a not-installed group and
 * an installed group, from which the user can install, delete, locate or share files one at a time
 * or in bulk. A LoadTask scan reports files through ScanCallback, and every adapter change goes
 * through a numbered Message on the ui Handler, so scan and task threads never edit the list
 * directly. The adapter holds the groups on screen, while allGroups and groupIndexMap keep the
 * unfiltered master set. filterList swaps in filtered copies, and while filtering is true the
 * adapter mirrors its edits back into the master set. Package install and removal callbacks,
 * EventBus ActionEvents and the delete and install tasks all move or drop rows through the same
 * Handler messages.
 */
package toolbox.full.appmanager.view.apk;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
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
import com.velvatra.FileManagerProvider;
import com.velvatra.files.FileHolder;
import com.velvatra.util.FileUtils2;
import com.velvatra.util.MediaScanUtils;
import com.iconics.view.IconicsImageView;
import com.jaldatra.toolkits.feature_clean.R;

import app.async.ModernAsyncTask;
import feature.startupmanager.install.core.ApkInstaller;
import app.toolbox.full.appmanager.AppManagerActivity;
import app.toolbox.full.appmanager.AppManagerUtils;
import app.toolbox.full.appmanager.BackupUtils;
import i.toolbox.full.appmanager.action.ActionEvent;
import i.toolbox.full.appmanager.action.AppActions;
import i.toolbox.full.appmanager.list.AppListGroup;
import app.toolbox.full.boost.widget.CircularProgressView;
import app.toolbox.full.clean.ProgressViews;
import app.toolbox.full.receiver.PackageEventReceiver;
import i.toolbox.full.scan.JunkScanner;
import i.toolbox.full.scan.MediaScanner;
import i.toolbox.full.scan.ScanCallback;


import de.greenrobot.event.EventBus;

import core.util.AdSwitch;
import core.util.FileUtils;
import core.util.LogUtils;
import core.util.PackageUtils;
import core.util.PermissionUtils;
import core.util.PreferenceHelper;
import core.util.ToastUtils;
import core.util.ViewUtils;
import core.util.storage.FileSizeFormatter;

import core.theme.res.ThemeResources;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import util.ui.EmptyViewHelper;
import popup.action.menu.ActionItem;
import popup.action.menu.ActionPopup;

/**
 * Serves as the click listener for both bottom buttons, the child click listener for the list, and
 * a PackageEventReceiver listener that onCreate registers and onDestroy removes.
 */
@SuppressWarnings("unchecked")
public class ApkManagerFragment extends BaseFragment implements
        View.OnClickListener, ExpandableListView.OnChildClickListener, PackageEventReceiver.PackageListener {
    /**
     * Gives inner tasks and anonymous callbacks a reference to this fragment for the ProgressViews
     * helpers, the permission dialog and the installer call.
     */
    protected BaseFragment getFragment() {
        return ApkManagerFragment.this;
    }
    private InputMethodManager inputMethodManager;
    private LinearLayout statusBarLayout;
    private LinearLayout bottomLayout;
    private Button installButton;
    private Button deleteButton;
    private FloatingGroupExpandableListView listView;
    /**
     * Lives as long as the fragment, not the view. onCreateView builds a new adapter only when
     * this is null; otherwise it reuses the existing rows and calls rebuildList.
     */
    public AppListAdapter adapter;
    /**
     * Every list change runs here, on the looper of the thread that builds the fragment.
     * message.what picks the action: 0 starts a scan, 1 adds an ApkItem to filteredGroups[arg1], 2
     * removes child arg2 of group arg1, 3 resets the adapter to two empty groups, 4 re-sorts, 5
     * shows scan progress, and 6 and 7 clear all selections. Exceptions are caught so that one
     * failing message does not stop later ones.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            try {
                switch (message.what) {
                    case 0: {
                        // Only one scan runs at a time: a request that arrives while the current
                        // LoadTask is running is dropped.
                        if (loadTask != null && loadTask.getStatus() == ModernAsyncTask.Status.RUNNING) {
                            break;
                        }

                        loadTask = new LoadTask();
                        loadTask.execute();
                        break;
                    }
                    case 1: {
                        ApkItem item = (ApkItem) message.obj;
                        // arg1 is 0 for not installed and 1 for installed, which matches the order
                        // case 3 builds filteredGroups in. If the adapter does not show that group
                        // yet, addItem creates it.
                        adapter.addItem(filteredGroups.get(message.arg1), item);
                        break;
                    }
                    case 2: {
                        // Positions are fixed when the message is sent. For this reason every
                        // sender posts removals from the last index backwards, so the removals
                        // still waiting in the queue keep valid positions.
                        adapter.removeChild(message.arg1, message.arg2);
                        break;
                    }
                    case 3: {
                        // Each scan starts from an empty adapter with two fixed groups. Their keys
                        // begin with 0 and 1, so the key sort in sortGroups keeps not installed
                        // ahead of installed.
                        adapter.clear2();

                        AppGroup appGroup = new AppGroup("0_not_installed");
                        appGroup.title = getString(R.string.not_installed);
                        appGroup.setExpanded2(false);

                        AppGroup updateGroup = new AppGroup("1_is_installed");
                        updateGroup.title = getString(R.string.is_installed);
                        updateGroup.setExpanded2(false);

                        // filteredGroups is rebuilt here, so any message 1 sent before the first
                        // message 3 has no template groups to use.
                        filteredGroups = new ArrayList<>();
                        filteredGroups.add(appGroup);
                        filteredGroups.add(updateGroup);

                        adapter.addGroup(filteredGroups.get(0));
                        adapter.addGroup(filteredGroups.get(1));

                        break;
                    }

                    case 4: {
                        if (adapter != null) {
                            adapter.refreshAll();
                        }
                        break;
                    }

                    case 5: {
                        // obj carries the file just reported, and arg1 and arg2 carry the done and
                        // total amounts that onFileFound computes.
                        ProgressViews.setFragmentScanningText(getFragment(), message.obj + "");
                        ProgressViews.setFragmentHorizontalProgress(getFragment(), message.arg1, message.arg2);
                        break;
                    }

                    case 6: {
                        if (adapter != null) {
                            // Posted by RestoreTask. Setting each ratio to 0 also clears the
                            // selected flag of every child, and the recount then disables both
                            // bottom buttons.
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                ((AppGroup) adapter.getGroup(i)).setSelectionRatio(0f);
                            }
                            adapter.notifyDataSetChanged();
                            updateBottomButtons();
                        }
                        break;
                    }
                    case 7: {
                        // Posted by DeleteTask once deletion ends. It zeroes every group ratio and
                        // recounts, so the buttons return to their disabled, count-free labels.
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            ((AppGroup) adapter.getGroup(i)).setSelectionRatio(0f);
                        }
                        adapter.notifyDataSetChanged();
                        updateBottomButtons();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * The master, unfiltered groups. filterList shows this list directly when the keyword is empty
     * and copies from it otherwise.
     */
    private List<ExpandableGroup> allGroups;
    /**
     * The two template groups that case 3 builds, indexed by each ApkItem's system flag: 0 for not
     * installed, 1 for installed.
     */
    private List<AppGroup> filteredGroups;
    /**
     * Maps a group key to its position in allGroups. It must be rebuilt whenever allGroups is
     * reordered or loses a group, as sortGroups and removeChild do.
     */
    private Hashtable<String, Integer> groupIndexMap;
    private LoadTask loadTask;
    /**
     * True while the adapter shows filtered copies. In that state addItem and removeChild must
     * also update allGroups, or clearing the filter would bring back stale rows.
     */
    private boolean filtering;
    /**
     * Set when a scan has finished, so the adapter's groups are taken over as the master set
     */
    private boolean needsReload;

    /**
     * Cached in onActivityCreated. It is used to toggle the activity's action visibility and to
     * close its search bar.
     */
    private AppManagerActivity activity;

    /**
     * May run on the scan thread. It only builds the ApkItem and hands it to the Handler as
     * message 1, which chooses the group from the item's system flag. A null result is skipped.
     */
    private void addApkFile(File apkFile) {
        // Add item to the display
        ApkItem apkItem = AppManagerUtils.buildApkItem(getContext(), apkFile, getPackageManager());
        if (apkItem != null) {
            Message message = handler.obtainMessage(1);
            message.arg1 = apkItem.system ? 1 : 0;
            message.obj = apkItem;
            handler.sendMessage(message);
        }
    }

    /**
     * Scans the storage for APK files
     */
    private class LoadTask extends ModernAsyncTask<Void, Void, Void> implements ScanCallback {

        /**
         * Sends message 3 to reset the adapter, then starts a fresh master set and key index, so
         * later addItem calls while filtering have somewhere to mirror to. It hides the activity
         * action and shows a horizontal progress bar starting at 0 of 100.
         */
        @Override
        protected void onPreExecute() {
            try {
                postInitGroups();
                allGroups = new ArrayList<>();
                groupIndexMap = new Hashtable<>();
                setActivityProgress(View.GONE);
                ProgressViews.setFragmentHorizontalProgress(getFragment(), 0, 100);
                ProgressViews.setFragmentProgressVisible(getFragment(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground2(Void... params) {
            // When JunkScanner.isJellyBeanOrLater() is false, JunkScanner walks from the root that
            // AdSwitch.getScanRoot returns. Otherwise MediaScanner supplies the APK files through
            // findApkFilesExcludingBackups. Both paths call back onFileFound with this task as the
            // callback.
            if (!JunkScanner.isJellyBeanOrLater()) {
                final String scanRoot = AdSwitch.getScanRoot(getContext());
                JunkScanner.getInstance(getContext()).loadApks(scanRoot, this);
            } else {
                MediaScanner.getInstance(getContext()).findApkFilesExcludingBackups(this);
            }
            return null;
        }

        /**
         * Stops the JunkScanner walk as well as the task, queues a re-sort of whatever was found
         * so far, and attaches the empty-list hint.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            this.cancel(true);
            JunkScanner.getInstance(getContext()).cancel();
            postRefreshList();
            EmptyViewHelper.attachEmpty(getContext(), listView, getContext().getString(R.string.app_manager_empty_tip));
        }

        /**
         * Sets needsReload and calls rebuildList. rebuildList queues refreshAll, which then copies
         * the adapter's groups and index into allGroups and groupIndexMap exactly once.
         */
        @Override
        protected void onCancelledResult(Void result) {
            try {
                needsReload = true;
                rebuildList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Called from onDestroy. It cancels only the JunkScanner instance.
         */
        public void stopScan() {
            JunkScanner.getInstance(getContext()).cancel();
        }

        /**
         * Post the scan progress onto the ui Handler
         */
        @Override
        public void onFileFound(int action, File file) {
            Message message = handler.obtainMessage(5);
            // When JunkScanner.isJellyBeanOrLater() is true, progress is counted in files from
            // MediaScanner. Otherwise it is counted in bytes divided by 1000 to stay inside int
            // range, so 3,000,000,000 scanned bytes become 3,000,000.
            message.arg1 = (int) (JunkScanner.isJellyBeanOrLater() ? MediaScanner.getInstance(getContext()).getProcessedCount() : JunkScanner.getInstance(getContext()).getScannedSize() / 1000);
            message.arg2 = JunkScanner.isJellyBeanOrLater() ? (int) MediaScanner.getInstance(getContext()).getTotalCount() : (int) (JunkScanner.getInstance(getContext()).getTotalSize() / 1000);
            message.obj = file.getAbsoluteFile();
            handler.sendMessage(message);
            // Progress is posted for every callback, but a row is added only for action 5, only
            // for a file that still exists, and only while the task is not cancelled.
            if (!isCancelled() && file.exists() && action == 5) {
                addApkFile(file);
            }
        }
    }

    /***********************************************************************************************************
     * APK list adapter
     ***********************************************************************************************************/
    public class AppListAdapter extends KeyedExpandableAdapter {
        /**
         * Opens the per-item menu for the row whose IntPair(group, child) getChildView stored on
         * the left layout. Clicks are ignored while a scan is running.
         */
        public View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isLoading()) {
                    return;
                }
                final IntPair intPair = (IntPair) arg0.getTag();
                if (intPair == null) {
                    return;
                }
                new ItemMenuDialog(intPair.first, intPair.second);
            }
        };
        /**
         * Holds the last result of countChecked. DeleteTask and RestoreTask use it as the progress
         * maximum, so a count must be taken before they start, as onClick does.
         */
        int checkedCount = 0;
        /**
         * Hides the soft keyboard when a group checkbox is touched. Returning false lets the touch
         * go on to produce the normal click.
         */
        private View.OnTouchListener touchListener = new View.OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
                return false;
            }
        };
        /**
         * Flips a whole group at once. toggleSelection turns ratio 0 into 1, and any other ratio
         * into 0, including a partial 0.5. setSelectionRatio then pushes the result onto every
         * child before the list and buttons refresh.
         */
        private View.OnClickListener groupCheckListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    if (isLoading()) {
                        return;
                    }
                    // The tag is the group position that getGroupView set on this checkbox. A box
                    // that was never bound has no tag and is ignored.
                    Integer groupIndex = (Integer) arg0.getTag();
                    if (groupIndex == null) {
                        return;
                    }
                    final AppGroup appGroup = (AppGroup) getGroup(groupIndex);
                    appGroup.toggleSelection();
                    for (int i = 0; i < appGroup.getChildCount(); ++i) {
                        final ApkItem item = (ApkItem) appGroup.getChild(i);
                        // should reflect any inverted selection of this group
                        item.selected = appGroup.getSelectionRatio() == 1f;
                    }
                    notifyDataSetChanged();
                    updateBottomButtons();
                } catch (final Exception e) {
                    LogUtils.logError(TAG, e);
                }
            }
        };

        /**
         * Reapplies the theme's card background and group colours every time a group row is bound,
         * including recycled rows.
         */
        private void bindGroupStyle(GroupHolder groupHolder) {
            // setting the background drops the padding, so it is restored afterwards
            int paddingLeft = groupHolder.cardLayout.getPaddingLeft();
            int paddingRight = groupHolder.cardLayout.getPaddingRight();
            int paddingTop = groupHolder.cardLayout.getPaddingTop();
            int paddingBottom = groupHolder.cardLayout.getPaddingBottom();
            ViewUtils.setBackground(groupHolder.cardLayout, ThemeResources.getInstance().getDrawable(R.drawable.home_card_selector));
            groupHolder.cardLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            groupHolder.marginView.setBackgroundColor(ThemeResources.getInstance().getColor(R.color.app_manager_bg_color));
            int groupTextColor = R.color.app_manager_group_text_color;
            groupHolder.titleView.setTextColor(ThemeResources.getInstance().getColor(groupTextColor));
            groupHolder.countView.setTextColor(ThemeResources.getInstance().getColor(groupTextColor));
            groupHolder.indicatorView.setColor(ThemeResources.getInstance().getColor(R.color.app_manager_move_group_iv));
        }

        /**
         * Applies the card background and title colour from the current theme each time a child
         * row is bound.
         */
        private void bindItemStyle(ItemHolder cellHolder) {
            ViewUtils.setBackground(cellHolder.cardLayout, ThemeResources.getInstance().getDrawable(R.drawable.home_card_selector));
            cellHolder.nameView.setTextColor(ThemeResources.getInstance().getColor(R.color.app_manager_item_title_color));
        }

        /**
         * Overriding the child view
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // Reuses convertView through the ItemHolder stored in its tag, so the findViewById
            // lookups run only when a row is first inflated.
            ItemHolder cellHolder;
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.app_manager_item, null);
                cellHolder = new ItemHolder();
                cellHolder.cardLayout = (LinearLayout) convertView.findViewById(R.id.base_card);
                cellHolder.iconView = (ImageView) convertView.findViewById(R.id.app_icon_iv);
                cellHolder.nameView = (TextView) convertView.findViewById(R.id.app_name_tv);
                cellHolder.sizeView = (TextView) convertView.findViewById(R.id.file_size_tv);
                cellHolder.versionView = (TextView) convertView.findViewById(R.id.version_name_tv);
                cellHolder.backupView = (TextView) convertView.findViewById(R.id.backuped_tv);
                cellHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_cb);
                convertView.findViewById(R.id.checkbox_ll);
                cellHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.item_left_ll);
                convertView.setTag(cellHolder);
            } else {
                cellHolder = (ItemHolder) convertView.getTag();
            }
            bindItemStyle(cellHolder);

            // Reads the item while holding its monitor. The name view shows versionName, the size
            // view sourceDir, the version view installer and the backup view iconPath, exactly as
            // these fields stand.
            ApkItem item = (ApkItem) getChild(groupPosition, childPosition);
            synchronized (item) {
                loadIcon(cellHolder.iconView, item.uri, ViewUtils.getIconOptions());
                cellHolder.nameView.setText(item.versionName);
                cellHolder.sizeView.setText(item.sourceDir);
                cellHolder.versionView.setText(item.installer);
                cellHolder.checkBox.setChecked(item.selected);
                // The tag is reset on every bind because recycled rows change position, and
                // itemClickListener relies on it to find the right child.
                cellHolder.leftLayout.setTag(new IntPair(groupPosition, childPosition));
                cellHolder.leftLayout.setOnClickListener(itemClickListener);
                String notArchive = item.iconPath;
                final boolean checked = item.checked;
                // When the item's checked flag is set, a bracketed label in the theme colour is
                // appended inside an HTML font tag. The text therefore goes through Html.fromHtml.
                // Otherwise iconPath is set as plain text.
                if (checked) {
                    final String backuped = "<font color=" + ThemeResources.getInstance().getColor(R.color.app_manager_not_archived) + ">" +
                            "\t\t[" + getString(R.string.app_manager_apk_aio_backup) + "]</font>";
                    notArchive += backuped;
                    cellHolder.backupView.setText(Html.fromHtml(notArchive));
                } else {
                    cellHolder.backupView.setText(notArchive);
                }

                return convertView;
            }
        }


        /**
         * Overriding the group view
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses convertView through the GroupHolder in its tag. It then fills in the title
            // with the child count, a total size, the expand arrow and the three-state checkbox.
            GroupHolder groupHolder;
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.app_manager_group, null);
                groupHolder = new GroupHolder();
                groupHolder.cardLayout = (LinearLayout) convertView.findViewById(R.id.base_card_group);
                groupHolder.marginView = convertView.findViewById(R.id.group_margin_layout);
                groupHolder.titleView = (TextView) convertView.findViewById(R.id.group_name_tv);
                groupHolder.indicatorView = (IconicsImageView) convertView.findViewById(R.id.indicator_iv);
                groupHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_cb);
                groupHolder.countView = (TextView) convertView.findViewById(R.id.count_tv);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            bindGroupStyle(groupHolder);

            AppGroup appGroup = (AppGroup) getGroup(groupPosition);
            synchronized (appGroup) {
                // The total is the sum of every child's getId(), formatted by FileSizeFormatter.
                // For example, ids of 1,048,576 and 2,097,152 give 3,145,728 before formatting.
                int totalSize = appGroup.getChildCount();
                long size = 0;
                for (int i = 0; i < totalSize; i++) {
                    size += appGroup.getChild(i).getId();
                }
                groupHolder.titleView.setText(appGroup.title + "(" + appGroup.getChildCount() + ")");
                groupHolder.countView.setText(getContext().getString(R.string.memory_usage) + ": " + FileSizeFormatter.format(getContext(), size));
                // The group's checked flag chooses between the up and down arrow icons. filterList
                // sets this flag on each group copy it shows.
                groupHolder.indicatorView.setIcon(appGroup.checked ? AioIconProvider.AioIcon.AIO_ICON_BUTTON_UP : AioIconProvider.AioIcon.AIO_ICON_BUTTON_DOWN);
                groupHolder.checkBox.setTag(groupPosition);
                groupHolder.checkBox.setOnTouchListener(touchListener);
                // While a scan is running, a newly bound checkbox gets no click listener. The
                // listener itself also returns early during loading.
                if (!isLoading()) {
                    groupHolder.checkBox.setOnClickListener(groupCheckListener);
                }
                // checked when all items are selected, half checked when only some are
                if (appGroup.getSelectionRatio() == 1f) {
                    groupHolder.checkBox.setChecked(true);
                    groupHolder.checkBox.setSelected(false);
                } else if (appGroup.getSelectionRatio() == 0f) {
                    groupHolder.checkBox.setChecked(false);
                    groupHolder.checkBox.setSelected(false);
                } else {
                    groupHolder.checkBox.setChecked(false);
                    groupHolder.checkBox.setSelected(true);
                }

                // Only the first group hides its top margin, and only while a scan is running.
                if (groupPosition == 0) {
                    if (isLoading()) {
                        groupHolder.marginView.setVisibility(View.GONE);
                    } else {
                        groupHolder.marginView.setVisibility(View.VISIBLE);
                    }
                } else {
                    groupHolder.marginView.setVisibility(View.VISIBLE);
                }

                return convertView;
            }
        }

        /**
         * Removes a row from the group on screen. While filtering, it also removes the same
         * ApkItem from the master group. A master group emptied this way is dropped and
         * groupIndexMap is renumbered: removing A from [A, B] leaves B mapped to 0. The group on
         * screen is removed once it has no children left.
         */
        @Override
        public void removeChild(int groupPosition, int childPosition) {
            try {
                AppGroup appGroup = (AppGroup) getGroup(groupPosition);
                ApkItem item = (ApkItem) appGroup.removeChild(childPosition);
                // need to cascade changes to master set too
                if (filtering) {
                    // The key must already be in groupIndexMap. addItem puts it there whenever it
                    // creates a group while filtering.
                    int allGroupsIndex = groupIndexMap.get(appGroup.getKey());
                    AppGroup allGroup = (AppGroup) allGroups.get(allGroupsIndex);
                    allGroup.items.remove(item);
                    if (allGroup.getChildCount() == 0) {
                        allGroups.remove(allGroup);
                        groupIndexMap.remove(allGroup.getKey());
                        for (int i = 0; i < allGroups.size(); ++i) {
                            groupIndexMap.put(allGroups.get(i).getKey(), i);
                        }
                    }
                }
                notifyDataSetChanged();

                if (appGroup.getChildCount() == 0) {
                    removeGroup(groupPosition);
                }
            } catch (Exception e) {
                LogUtils.logError(TAG, e);
            }
        }

        /**
         * Add item to target group; create group if not exist
         */
        public void addItem(AppGroup appGroup, KeyedChild child) {
            // Is group new?
            Integer groupIndex = getGroupIndex().get(appGroup.getKey());
            // A key that the adapter's own index does not know means the group is not shown yet,
            // so it has to be created before the child can be added.
            if (groupIndex == null) {
                // While filtering, a fresh expanded copy with the template's key and title is
                // shown. The master set gets its own collapsed group only when groupIndexMap does
                // not have that key yet.
                if (filtering) {
                    AppGroup filteredGroup = new AppGroup();
                    filteredGroup.key = appGroup.key;
                    filteredGroup.title = appGroup.title;
                    filteredGroup.setExpanded2(false);
                    filteredGroup.setExpanded(true);
                    groupIndex = addGroup(filteredGroup);
                    if (groupIndexMap.get(filteredGroup.getKey()) == null) {
                        // the master set needs its own copy of the group
                        AppGroup mainGroup = new AppGroup();
                        mainGroup.key = appGroup.key;
                        mainGroup.title = appGroup.title;
                        mainGroup.setExpanded2(false);
                        mainGroup.setExpanded(false);
                        allGroups.add(mainGroup);
                        groupIndexMap.put(filteredGroup.getKey(),
                                allGroups.indexOf(mainGroup));
                    }
                } else {
                    // Outside filtering, the template group itself is shown. Its ratio is reset
                    // first so the new group starts unchecked.
                    appGroup.setSelectionRatio(0f);
                    groupIndex = addGroup(appGroup);
                }
            }
            // Add item to group
            if (groupIndex != -1) {
                // Only a valid index gets the child. While filtering the child is also added to
                // the master group with the same key in allGroups.
                getGroup(groupIndex).addChild(child);
                // need to cascade changes to main set too
                if (filtering) {
                    // The master group is found by key through groupIndexMap, so the map must be
                    // current for this key. Both branches above keep it so when they create a
                    // group.
                    AppGroup mainGroup = (AppGroup) allGroups.get(groupIndexMap.get(appGroup.getKey()));
                    mainGroup.addChild(child);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Walks every child of the groups on screen and counts the selected ones. While filtering,
         * only the visible matches count. The result is also stored in checkedCount.
         */
        int countChecked() {
            checkedCount = 0;
            forEachChildReverse(new ChildVisitor() {
                @Override
                public void onChildVisit(int groupIndex, int childIndex) {
                    if (((ApkItem) getChild(groupIndex, childIndex)).selected) {
                        checkedCount++;
                    }
                }
            });
            return checkedCount;
        }

        /**
         * Used by DeleteTask to decide which rows to delete when no single target was given.
         */
        boolean isChildChecked(int groupPosition, int childPosition) {
            ApkItem item = (ApkItem) getChild(groupPosition, childPosition);
            return item.selected;
        }

        /**
         * Sorts groups and items and refreshes the buttons. After a finished scan, indicated by
         * needsReload, it adopts the adapter's groups and index as the master set once, then
         * clears the flag.
         */
        void refreshAll() {
            try {
                sortGroups();
                sortItems();
                updateBottomButtons();

                if (needsReload) {
                    needsReload = false;
                    allGroups = getGroups();
                    groupIndexMap = getGroupIndex();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        void sortItems() {
            // Sort by size or by name
            final int sortOrder = AppManagerUtils.getApkSortOrder(getContext());
            for (int i = 0; i < getGroupCount(); ++i) {
                Collections.sort(((AppGroup) getGroup(i)).items, new Comparator<KeyedChild>() {
                    public int compare(KeyedChild p1, KeyedChild p2) {
                        if (sortOrder == 0) {
                            // Order 0 sorts by size, largest first, because p2 is compared to p1:
                            // sizes 5,000,000 and 2,000,000 put the 5,000,000 item ahead.
                            return Long.compare(((ApkItem) p2).size, ((ApkItem) p1).size);
                        } else {
                            // Any other order value sorts by versionName in ascending order, using
                            // the default-locale Collator.
                            return Collator.getInstance().compare(((ApkItem) p1).versionName, ((ApkItem) p2).versionName);
                        }
                    }
                });
            }

            // The master groups get the same order, so clearing the filter shows rows in the order
            // the user just chose.
            if (allGroups != null) {
                for (int i = 0; i < allGroups.size(); ++i) {
                    Collections.sort(((AppGroup) allGroups.get(i)).items, new Comparator<KeyedChild>() {
                        public int compare(KeyedChild p1, KeyedChild p2) {
                            if (sortOrder == 0) {
                                return Long.compare(((ApkItem) p2).size, ((ApkItem) p1).size);
                            } else {
                                return Collator.getInstance().compare(((ApkItem) p1).versionName, ((ApkItem) p2).versionName);
                            }
                        }
                    });
                }
            }
            notifyDataSetChanged();
        }

        // sort the groups by key and rebuild both key indexes
        void sortGroups() {
            Collections.sort(getGroups(), new Comparator<ExpandableGroup>() {
                public int compare(ExpandableGroup p1, ExpandableGroup p2) {
                    return Collator.getInstance().compare(p1.getKey(), p2.getKey());
                }
            });
            if (allGroups != null) {
                Collections.sort(allGroups, new Comparator<ExpandableGroup>() {
                    public int compare(ExpandableGroup p1, ExpandableGroup p2) {
                        return Collator.getInstance().compare(p1.getKey(), p2.getKey());
                    }
                });
            }
            // Both key indexes are rebuilt from scratch because sorting moves groups. This needs
            // allGroups and groupIndexMap to be set, which LoadTask.onPreExecute does before any
            // scan.
            getGroupIndex().clear();
            groupIndexMap.clear();
            for (int i = 0; i < getGroups().size(); ++i) {
                getGroupIndex().put(((ExpandableGroup) getGroups().get(i)).getKey(), i);
            }
            for (int i = 0; i < allGroups.size(); ++i) {
                groupIndexMap.put(allGroups.get(i).getKey(), i);
            }

            notifyDataSetChanged();
        }

        /**
         * Flips one child's selected flag. The caller is responsible for updating the group ratio
         * and the buttons afterwards.
         */
        void toggleChild(int groupPosition, int childPosition) {
            try {
                ApkItem item = (ApkItem) getChild(groupPosition, childPosition);
                item.selected = !item.selected;
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Replaces the adapter's data with the given groups and key index, and ignores null. It
         * then drops empty groups, expands each remaining position, and refreshes the rows and the
         * button counts.
         */
        void setFilteredData(List<ExpandableGroup> groups, Hashtable<String, Integer> groupIndex) {
            if (groups == null) {
                return;
            }
            setData(groups, groupIndex);
            for (int i = 0; i < getGroupCount(); ++i) {
                if (getGroup(i).getChildCount() == 0) {
                    removeGroup(i);
                }
                listView.expandGroup(i);
            }
            notifyDataSetChanged();
            updateBottomButtons();
        }
    }

    /**
     * View holder kept in a child row's tag so that a recycled row skips its view lookups.
     */
    private class ItemHolder {
        LinearLayout cardLayout;
        ImageView iconView;
        TextView nameView;
        TextView sizeView;
        TextView versionView;
        CheckBox checkBox;
        TextView backupView;
        LinearLayout leftLayout;
    }

    /**
     * View holder kept in a group row's tag. Its checkbox also carries the group position as its
     * own tag.
     */
    private class GroupHolder {
        public TextView titleView;
        public TextView countView;
        public IconicsImageView indicatorView;
        public View marginView;
        public CheckBox checkBox;
        public LinearLayout cardLayout;
    }

    /**
     * Registers for EventBus ActionEvents, with the isRegistered check preventing a double
     * registration, and for package add and remove callbacks. onDestroy undoes both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        PackageEventReceiver.addListener(this);
    }

    /***********************************************************************************************************
     * Overriding onActivityCreated(), a callback from super
     ***********************************************************************************************************/
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must be an AppManagerActivity, or this cast throws.
        // setActivityProgress and setUserVisibleHint use the cached reference.
        activity = (AppManagerActivity) getActivity();
    }

    /***********************************************************************************************************
     * Overriding OnCreateView(), a callback from super, initialize variables, find variables etc
     ***********************************************************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout through the base class and colours the circular progress view. The
        // bottom buttons are set up before the adapter is created, because updateBottomButtons
        // uses them.
        setContentLayout(R.layout.app_manager_fragment);
        CircularProgressView circularProgressView;
        circularProgressView = (CircularProgressView) findView(R.id.progressbar_circle_pb);
        circularProgressView.setUnderlayColor(app.toolbox.full.theme.ThemeResources.getColor(R.color.boost_circular_progress_underlay));
        circularProgressView.setOverlayColor(app.toolbox.full.theme.ThemeResources.getColor(R.color.clean_progress_color));
        statusBarLayout = (LinearLayout) findView(R.id.statusbar_ll);


        // Used by the group checkbox touch listener to hide the keyboard.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initBottomButtons();

        listView = (FloatingGroupExpandableListView) findView(R.id.processList);
        listView.setOnChildClickListener(this);
        // pass the scroll state on to the image loader
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ImageLoadable.defaultOptions.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        // Because the adapter field outlives the view, a recreated view reuses it. rebuildList
        // re-sorts and drops empty groups from existing rows instead of rescanning.
        if (adapter == null) {
            // initial load only
            adapter = new AppListAdapter();
            updateBottomButtons();
        } else {
            rebuildList();
        }
        // FloatingGroupExpandableListView takes its adapter through a WrapperExpandableListAdapter
        // around the keyed adapter.
        listView.setAdapter(new WrapperExpandableListAdapter(adapter));
        return getContentView();
    }

    /**
     * Unregisters both listeners and stops any running scan. It then removes every pending Handler
     * message, so queued list edits do not run after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        PackageEventReceiver.removeListener(this);
        LoadTask task = this.loadTask;
        if (task != null) {
            task.stopScan();
            this.loadTask.cancel(true);
        }
        Handler uiHandler = this.handler;
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Queues message 3, or does nothing when the fragment is not attached, since that handler case
     * calls getString.
     */
    private void postInitGroups() {
        if (!isAdded()) {
            return;
        }
        // post onto the ui handler
        final Message message = handler.obtainMessage(3);
        handler.sendMessage(message);
    }

    /**
     * Ends the scanning UI. postRefreshList only queues refreshAll, so the empty-group removal
     * below runs before the re-sort. The loop goes from the last group down, so removing group i
     * leaves the lower indexes unchanged.
     */
    private void rebuildList() {
        setActivityProgress(View.VISIBLE);
        ProgressViews.setFragmentProgressVisible(this, false);
        statusBarLayout.setVisibility(View.GONE);
        postRefreshList();
        for (int i = adapter.getGroupCount() - 1; i >= 0; i--) {
            listView.expandGroup(i);
            // delete empty group
            if (adapter.getGroup(i).getChildCount() == 0) {
                adapter.removeGroup(i);
            }
        }
        EmptyViewHelper.attachEmpty(getContext(), listView, getContext().getString(R.string.app_manager_empty_tip));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Checks each row whose appName equals the newly installed package and re-reads its installed
     * state. A row now in the wrong group is moved. Nothing happens when the fragment is detached,
     * the name is empty or the list is empty.
     */
    @Override
    public void onPackageAdded(String packageName) {
        try {
            if (isAdded() && !TextUtils.isEmpty(packageName) && !adapter.isEmpty()) {
                for (int i = adapter.getGroupCount() - 1; i >= 0; i--) {
                    AppGroup group = (AppGroup) adapter.getGroup(i);
                    boolean notInstalled = group.getKey().equals("0_not_installed");
                    for (int j = group.getChildCount() - 1; j >= 0; j--) {
                        ApkItem apkItem = (ApkItem) adapter.getChild(i, j);
                        if (!apkItem.appName.equals(packageName)) {
                            continue;
                        }
                        // system is re-read as the installed state for this row's version code.
                        // For a row in 0_not_installed whose package now reports installed, true
                        // == notInstalled holds, so the row moves.
                        apkItem.system = PackageUtils.isInstalled(getContext(), apkItem.appName, apkItem.versionCode);
                        if (apkItem.system == notInstalled) {
                            // A move takes three queued messages: add to filteredGroups[1 or 0],
                            // remove the old position (i, j), then re-sort. Scanning j and i from
                            // the end keeps the positions of removals posted later valid.
                            Message message1 = handler.obtainMessage(1);
                            message1.arg1 = apkItem.system ? 1 : 0;
                            message1.obj = apkItem;
                            handler.sendMessage(message1);

                            Message message2 = handler.obtainMessage(2);
                            message2.arg1 = i;
                            message2.arg2 = j;
                            handler.sendMessage(message2);

                            Message message3 = handler.obtainMessage(4);
                            handler.sendMessage(message3);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors onPackageAdded. A row in 1_is_installed whose package is no longer installed gives
     * false != true, so it moves to the not-installed group through the same three messages.
     */
    @Override
    public void onPackageRemoved(String packageName) {
        try {
            if (isAdded() && !TextUtils.isEmpty(packageName) && !adapter.isEmpty()) {
                for (int i = adapter.getGroupCount() - 1; i >= 0; i--) {
                    AppGroup group = (AppGroup) adapter.getGroup(i);
                    boolean installed = group.getKey().equals("1_is_installed");
                    for (int j = group.getChildCount() - 1; j >= 0; j--) {
                        ApkItem apkItem = (ApkItem) adapter.getChild(i, j);
                        if (!apkItem.appName.equals(packageName)) {
                            continue;
                        }
                        apkItem.system = PackageUtils.isInstalled(getContext(), apkItem.appName, apkItem.versionCode);
                        if (apkItem.system != installed) {
                            Message message1 = handler.obtainMessage(1);
                            message1.arg1 = apkItem.system ? 1 : 0;
                            message1.obj = apkItem;
                            handler.sendMessage(message1);

                            Message message2 = handler.obtainMessage(2);
                            message2.arg1 = i;
                            message2.arg2 = j;
                            handler.sendMessage(message2);

                            Message message3 = handler.obtainMessage(4);
                            handler.sendMessage(message3);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= 21) {
            handleSafPermission(requestCode, resultCode, data);
        }
    }

    /**
     * Ignored during a scan. Otherwise it flips the tapped row, recomputes the group's ratio so
     * the group checkbox can show partial state, and updates the button counts. Returning false
     * leaves default handling in place.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        if (isLoading()) {
            return false;
        }
        adapter.toggleChild(groupPosition, childPosition);
        ((AppGroup) adapter.getGroup(groupPosition)).updateSelectionRatio();
        updateBottomButtons();
        return false;
    }

    /**
     * Hides the bar when the list is empty. Otherwise both labels get the selection count as a
     * suffix, so three selected rows turn the install label into its text followed by " (3)". Zero
     * selected rows leave the plain labels and disable both buttons.
     */
    public void updateBottomButtons() {
        if (adapter.isEmpty()) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            final int count = adapter.countChecked();
            String numCount = "";
            if (count != 0) {
                numCount = " (" + count + ")";
            }
            String instalString = getString(R.string.install);
            instalString += numCount;
            installButton.setText(instalString);

            String string = "";

            if (count != 0) {
                string = " (" + count + ")";
            }

            String deleteString = getString(R.string.delete);
            deleteString += string;
            deleteButton.setText(deleteString);

            if (count == 0) {
                installButton.setEnabled(false);
                deleteButton.setEnabled(false);
            } else {
                installButton.setEnabled(true);
                deleteButton.setEnabled(true);
            }
        }
    }

    /**
     * A group that tracks what fraction of its children are selected. Exactly 1 means all
     * selected, 0 means none, and anything else is drawn as partially checked.
     */
    public class AppGroup extends AppListGroup {
        private float selectionRatio;
        AppGroup(String key) {
            super(key);
        }

        AppGroup() {

        }

        // recompute the ratio from the selection of the child items
        float updateSelectionRatio() {
            // Counts the selected children and divides by the child count, so 2 selected out of 4
            // gives 0.5.
            final int childCount = getChildCount();
            float selectionMarks = 0f;
            for (int i = 0; i < childCount; ++i) {
                final ApkItem item = (ApkItem) getChild(i);
                if (item.selected) {
                    selectionMarks += 1f;
                }
            }
            selectionRatio = selectionMarks / childCount;
            return selectionRatio;
        }

        float getSelectionRatio() {
            return selectionRatio;
        }

        /**
         * Only a ratio of exactly 1f selects the children. Any other value, partial ones included,
         * clears every child's selected flag.
         */
        public void setSelectionRatio(float selectionRatio) {
            this.selectionRatio = selectionRatio;
            // set the selection status of all child items
            for (int i = 0; i < getChildCount(); ++i) {
                final ApkItem item = (ApkItem) getChild(i);
                // should reflect any inverted selection of this group
                item.selected = this.getSelectionRatio() == 1f;
            }
        }

        void toggleSelection() {
            // Ratio 0 becomes 1 and any other ratio becomes 0, so a partially checked group is
            // cleared rather than completed.
            setSelectionRatio(getSelectionRatio() == 0f ? 1f : 0f);
        }
    }

    /***********************************************************************************************************
     * OnClick Checkbox & Buttons
     ***********************************************************************************************************/
    @Override
    public void onClick(final View view) {
        // Handles both bottom buttons. countChecked also refreshes checkedCount for the tasks that
        // follow. With exactly one selection, the file is checked first and a toast is shown if it
        // no longer exists. Any other count goes straight to the confirm dialog.
        try {
            final int count = adapter.countChecked();
            if (count == 1) {
                adapter.forEachChildReverse(new ChildVisitor() {
                    @Override
                    public void onChildVisit(int groupPosition, int childPosition) {
                        final ApkItem item = (ApkItem) adapter.getChild(groupPosition, childPosition);
                        if (item.selected) {
                            if (new File(item.path).exists()) {
                                onBottomButtonClick(view, count);
                            } else {
                                Toast.makeText(getContext(), R.string.large_files_no_exist, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            } else {
                onBottomButtonClick(view, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBottomButtonClick(View button, int count) {
        // The button id picks the dialog: bottom_button confirms an install, and bottom_button_2
        // confirms a delete.
        if (button.getId() == R.id.bottom_button) {
            new InstallConfirmDialog(count);
        } else if (button.getId() == R.id.bottom_button_2) {
            new DeleteConfirmDialog(count);
        }
    }

    /**
     * Must run before updateBottomButtons, which reads these fields. Both buttons send their
     * clicks to onClick.
     */
    public void initBottomButtons() {
        bottomLayout = (LinearLayout) findView(R.id.bottom_ll);
        installButton = (Button) findView(R.id.bottom_button);
        installButton.setVisibility(View.VISIBLE);
        installButton.setOnClickListener(this);
        installButton.setText(R.string.install);
        installButton.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(R.drawable.common_button_stroke_selector));
        installButton.setTextColor(ThemeResources.getInstance().getColorStateList(R.color.common_button_stroke_text_selector));

        deleteButton = (Button) findView(R.id.bottom_button_2);
        deleteButton.setOnClickListener(this);
        deleteButton.setText(R.string.delete);
        deleteButton.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(R.drawable.common_button_bg_selector));
        deleteButton.setTextColor(ThemeResources.getInstance().getColorStateList(R.color.common_button_text_selector));
    }

    /**
     * Opens the sort popup anchored at the given view. Any failure while building it is caught and
     * printed.
     */
    public void showSortMenu(View view) {
        try {
            new SortMenu(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***********************************************************************************************************
     * 点击确认安装、执行安装
     ***********************************************************************************************************/
    private class InstallConfirmDialog extends MaterialDialog.ButtonCallback {

        /**
         * The selection count is placed directly in front of the confirm message text. Confirming
         * runs RestoreTask with no arguments, which installs every selected row.
         */
        private InstallConfirmDialog(int count) {
            String string = getString(R.string.install_confirm_message);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(R.string.confirm_title);
            builder.content(count + string);
            builder.positiveText(R.string.confirm_ok);
            builder.negativeText(R.string.confirm_cancel);
            builder.callback(this);
            builder.show();
        }

        @Override
        public void onPositive(MaterialDialog dialog2ui) {
            new RestoreTask().execute();
        }
    }

    /***********************************************************************************************************
     * 点击确认删除、执行删除
     ***********************************************************************************************************/
    private class DeleteConfirmDialog extends MaterialDialog.ButtonCallback {
        private IntPair target = null;

        /**
         * Bulk form: target stays null, so confirming deletes every checked row. The count fills
         * the placeholder in the message.
         */
        private DeleteConfirmDialog(int count) {
            String string = getResources().getString(R.string.restore_confirm_delete_backup, count);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(R.string.confirm_title);
            builder.content(string);
            builder.positiveText(R.string.confirm_ok);
            builder.negativeText(R.string.confirm_cancel);
            builder.callback(this);
            builder.show();
        }

        /**
         * Single-row form used by the item menu. The message is built with a count of 1, and
         * confirming deletes only this position.
         */
        private DeleteConfirmDialog(IntPair intPair) {
            target = intPair;
            String string = getResources().getString(R.string.restore_confirm_delete_backup, 1);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(R.string.confirm_title);
            builder.content(string);
            builder.positiveText(R.string.confirm_ok);
            builder.negativeText(R.string.confirm_cancel);
            builder.callback(this);
            builder.show();
        }

        @Override
        public void onPositive(MaterialDialog dialog2) {
            // No target means the bulk path in DeleteTask. A target is passed as the single
            // IntPair argument.
            if (target == null) {
                new DeleteTask().execute();
            } else {
                new DeleteTask().execute(target);
            }
        }
    }

    /***********************************************************************************************************
     * 点击确认移动、执行移动
     ***********************************************************************************************************/

    private class MoveConfirmDialog extends MaterialDialog.ButtonCallback {
        File[] files;

        /**
         * Keeps the files for the move task and shows their count in the prompt. Only the positive
         * button starts MoveBackupTask.
         */
        private MoveConfirmDialog(File[] files) {
            try {
                this.files = files;
                String string = getString(R.string.move_old_backup_data_content, files.length);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.title(R.string.confirm_title);
                builder.content(string);
                builder.positiveText(R.string.confirm_ok);
                builder.negativeText(R.string.confirm_cancel);
                builder.callback(this);
                builder.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPositive(MaterialDialog dialog2ui) {
            new MoveBackupTask(getContext(), files).execute();
        }
    }

    /***********************************************************************************************************
     * 点击 ListItem, 弹出菜单 Dialog列表
     ***********************************************************************************************************/
    private class ItemMenuDialog implements MaterialDialog.ListCallback {

        /**
         * The row position and file details are captured when the menu opens. The selected action
         * then uses these values.
         */
        private int groupIndex;
        private int childIndex;
        private String name;
        private String path;
        private File file;
        private String fileName;

        /**
         * Reads the row's ApkItem to title the menu with versionName and to keep its path. The
         * option order here fixes the which values that onSelection checks.
         */
        private ItemMenuDialog(int groupIndex, int childIndex) {
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
            final ApkItem apkItem = (ApkItem) adapter.getChild(groupIndex, childIndex);
            name = apkItem.versionName;
            path = apkItem.path;
            file = new File(path);
            fileName = file.getName();

            String deleteString = getResources().getString(R.string.delete);
            String restoreString = getResources().getString(R.string.install);
            String detailString = getResources().getString(R.string.dialog_locate);
            String shareString = getResources().getString(R.string.menu_send);

            String[] options;
            options = new String[]{deleteString, restoreString, detailString, shareString};

            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(name);
            builder.items(options);
            builder.itemsCallback(this);
            builder.show();
        }

        /**
         * which follows the options array: 0 asks before deleting, 1 installs, 2 opens the
         * containing folder, and 3 shares. If the file has vanished, only a toast is shown.
         */
        @Override
        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence s) {
            try {
                if (!file.exists()) {
                    Toast.makeText(getContext(), R.string.large_files_no_exist, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (which == 0) {
                    new DeleteConfirmDialog(new IntPair(groupIndex, childIndex));
                } else if (which == 1) {
                    new RestoreTask().execute(new IntPair(groupIndex, childIndex));
                } else if (which == 2) {
                    FileUtils2.openFolderByPath(getActivity(), path, fileName);
                } else if (which == 3) {
                    FileHolder fileHolder = new FileHolder(new File(path), getContext());
                    shareFile(fileHolder, getContext());
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows size and name choices with the active one marked. Choosing one stores its position as
     * the sort order and queues refreshAll.
     */
    public class SortMenu implements ActionPopup.ActionPopupListener {

        public SortMenu(View view) {
            final int isSortBySize = AppManagerUtils.getApkSortOrder(getContext());
            final Drawable iconSelected = ThemeResources.getInstance().getDrawable(R.drawable.btn_filter_common_selected);
            final Drawable iconDisabled = ThemeResources.getInstance().getDrawable(R.drawable.btn_filter_common_disable);
            ActionPopup sortMenu = new ActionPopup(getActivity(), 1);
            sortMenu.setOnActionListener(this);
            // Order 0 marks size as selected and 1 marks name. Any other stored value adds no
            // items.
            if (isSortBySize == 0) {
                sortMenu.addAction(new ActionItem(0, getString(R.string.app_manager_setting_sort_size), iconSelected), true);
                sortMenu.addAction(new ActionItem(1, getString(R.string.app_manager_setting_sort_name), iconDisabled), true);
            } else if (isSortBySize == 1) {
                sortMenu.addAction(new ActionItem(0, getString(R.string.app_manager_setting_sort_size), iconDisabled), true);
                sortMenu.addAction(new ActionItem(1, getString(R.string.app_manager_setting_sort_name), iconSelected), true);
            }
            sortMenu.show(view);
        }

        @Override
        public void onItemClick(ActionPopup menu, int index, int position) {
            // The popup position is stored as is, so item 0 must stay size and item 1 name to
            // match the order values that sortItems reads.
            AppManagerUtils.setApkSortOrder(getContext(), position);
            Message message = handler.obtainMessage(4);
            handler.sendMessage(message);
        }
    }

    /**
     * Deletes either the single IntPair it is given or every checked row, showing progress in a
     * non-cancelable dialog. Rows are removed from the list only through Handler messages.
     */
    private class DeleteTask extends ModernAsyncTask<IntPair, String, Void> {
        private MaterialDialog dialog;
        /**
         * Stays true unless some deletion returns false. onCancelledResult then shows the failure
         * toast.
         */
        private boolean success = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                    builder.content(getString(R.string.please_wait));
                    builder.title(getString(R.string.deleting));
                    // The dialog is determinate with a maximum of 0 at first. setProgress sets the
                    // real maximum once the task knows its count.
                    builder.progress(false, 0, true);
                    builder.cancelable(false);
                    dialog = builder.build();
                    dialog.show();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        private void setProgress(int total) {
            if (dialog != null) {
                dialog.setMaxProgress(total);
            }
        }

        /**
         * Deletes the file, then queues message 2 to drop the row. For a row whose system flag is
         * set, it also reports through AppActions.updateItem. If deletion fails, the row is kept
         * and false is returned.
         */
        private boolean deleteChild(final int groupPosition, int childPosition) {
            final ApkItem apkItem = (ApkItem) adapter.getChild(groupPosition, childPosition);
            publishProgress(apkItem.versionName);
            final boolean deleted = FileUtils.deleteFile(new File(apkItem.path), getContext().getApplicationContext());
            if (deleted) {
                final Message message = handler.obtainMessage(2);
                message.arg1 = groupPosition;
                message.arg2 = childPosition;
                handler.sendMessage(message);
                if (apkItem.system) {
                    AppActions.updateItem(apkItem.appName, 0);
                }
                return true;
            }

            return false;
        }

        @Override
        protected Void doInBackground2(IntPair... params) {
            try {
                // A single IntPair comes from the item menu. No argument means every checked row,
                // with checkedCount taken earlier by onClick as the total.
                if (params != null && params.length > 0) {
                    setProgress(params.length);
                    success = deleteChild(params[0].first, params[0].second);
                } else {
                    // remove selected items in selected groups
                    setProgress(adapter.checkedCount);
                    // Rows are visited in reverse, so the queued removals, applied later in
                    // posting order, never shift positions that are still waiting.
                    adapter.forEachChildReverse(new ChildVisitor() {
                        @Override
                        public void onChildVisit(final int groupPosition, final int childPosition) {
                            if (adapter.isChildChecked(groupPosition, childPosition)) {
                                final boolean deleted = deleteChild(groupPosition, childPosition);
                                if (!deleted) {
                                    success = false;
                                }
                            }
                        }
                    });
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Names longer than 16 characters are cut to their first 15 plus "...", so a 20-character
         * name shows 15 characters and the ellipsis. Each update advances the bar by one.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            try {
                if (values[0].length() > 16) {
                    values[0] = values[0].substring(0, 15).concat("...");
                }
                dialog.setContent(values[0]);
                dialog.incrementProgress(1);
            } catch (final Exception e) {
                LogUtils.logError(TAG, e);
            }
        }

        /**
         * Clears every group's selection, closes the dialog while the activity is alive, and shows
         * a toast if any delete failed. It then queues message 7 and sends a local broadcast with
         * the refresh action.
         */
        @Override
        protected void onCancelledResult(Void result) {
            super.onCancelledResult(result);
            try {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    ((AppGroup) adapter.getGroup(i)).setSelectionRatio(0f);
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                if (!success) {
                    Toast.makeText(dialog.getContext(), R.string.delete_failure, Toast.LENGTH_LONG).show();
                }
                Message message = handler.obtainMessage(7);
                handler.sendMessage(message);
                Intent intent = new Intent("com.refresh_clean");
                LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Installs the selected APK files
     */
    private class RestoreTask extends ModernAsyncTask<IntPair, String, Void> {
        /**
         * Created only when AdSwitch.isEnabled is true. Otherwise it stays null, and setProgress
         * and onProgressUpdate skip it.
         */
        private MaterialDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (AdSwitch.isEnabled(getContext()) && getActivity() != null && !getActivity().isFinishing()) {
                    final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                    builder.content(getString(R.string.please_wait));
                    builder.title(getString(R.string.installer_button_1));
                    builder.progress(false, 0, true);
                    builder.cancelable(false);
                    dialog = builder.build();
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void setProgress(int total) {
            if (dialog != null) {
                dialog.setMaxProgress(total);
            }
        }

        /**
         * With AdSwitch enabled, the APK goes through ApkInstaller. Otherwise
         * PackageUtils.installApk is started from this fragment with request code 1.
         */
        private void restoreItem(ApkItem item) {
            if (AdSwitch.isEnabled(getContext())) {
                ApkInstaller.install(item.path);
            } else {
                PackageUtils.installApk(getFragment(), item.path, 1);
            }
        }

        @Override
        protected Void doInBackground2(IntPair... params) {
            try {
                // Single-row path from the item menu, otherwise every selected row. Each processed
                // row is unselected before its install starts, so the later recount does not
                // include it.
                if (params != null && params.length > 0) {
                    setProgress(params.length);
                    int groupPosition = params[0].first;
                    int childPosition = params[0].second;
                    final ApkItem item = (ApkItem) adapter.getChild(groupPosition, childPosition);
                    publishProgress(item.versionName);
                    item.selected = false;
                    restoreItem(item);
                } else {
                    setProgress(adapter.checkedCount);
                    adapter.forEachChildReverse(new ChildVisitor() {
                        @Override
                        public void onChildVisit(final int groupPosition, final int childPosition) {
                            final ApkItem item = (ApkItem) adapter.getChild(groupPosition, childPosition);
                            if (item.selected) {
                                publishProgress(item.versionName);
                                item.selected = false;
                                restoreItem(item);
                            }
                        }
                    });
                }
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            try {
                if (values[0].length() > 16) {
                    values[0] = values[0].substring(0, 15).concat("...");
                }
                if (dialog != null) {
                    dialog.setContent(values[0]);
                    dialog.incrementProgress(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The toast and the dialog dismissal happen only when AdSwitch is enabled, the same
         * condition under which the dialog was built. Message 6 then clears all selections.
         */
        @Override
        protected void onCancelledResult(Void result) {
            super.onCancelledResult(result);
            try {
                if (AdSwitch.isEnabled(getContext())) {
                    ToastUtils.makeText(getContext(), getString(R.string.restore_task_result), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
                Message message = handler.obtainMessage(6);
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing before the first scan has set allGroups. It first clears all selections on
     * screen, because the group set is about to be replaced.
     */
    public void filterList(String keyword) {
        if (allGroups == null) {
            return;
        }
        //reset others
        final int addListSize = adapter.getGroupCount();
        for (int i = 0; i < addListSize; ++i) {
            final AppGroup appGroup = (AppGroup) adapter.getGroup(i);
            appGroup.setSelectionRatio(0f);
        }
        adapter.notifyDataSetChanged();
        updateBottomButtons();

        List<ExpandableGroup> groups = new ArrayList<>();
        Hashtable<String, Integer> groupIndex = new Hashtable<>();
        // An empty keyword turns filtering off and shows the master list and its index directly.
        if (TextUtils.isEmpty(keyword)) {
            filtering = false;
            groups = allGroups;
            groupIndex = groupIndexMap;
        } else {
            filtering = true;
            for (int i = 0; i < allGroups.size(); ++i) {
                final AppGroup appGroup = (AppGroup) allGroups.get(i);
                final AppGroup groupCopy = new AppGroup();
                // Only add items that match the filter
                List<KeyedChild> items = new ArrayList<>();
                for (int j = 0; j < appGroup.getChildCount(); ++j) {
                    final ApkItem item = (ApkItem) appGroup.getChild(j);

                    // Case-insensitive substring match on versionName, so "map" matches "Maps
                    // Lite".
                    if (item.versionName.toLowerCase().contains(keyword.toLowerCase())) {
                        items.add(item);
                    }
                }
                // Groups without matches are left out. Copies hold the same ApkItem objects, so
                // selecting in the filtered view changes the master items too. checked is set so
                // the arrow shows the expanded icon.
                if (items.size() > 0) {
                    groupCopy.checked = true;
                    groupCopy.key = appGroup.key;
                    groupCopy.title = appGroup.title;
                    groupCopy.items = items;
                    groups.add(groupCopy);
                    groupIndex.put(groupCopy.getKey(), groups.indexOf(groupCopy));
                }
            }
        }
        adapter.setFilteredData(groups, groupIndex);
    }

    /**
     * EventBus calls this on the main thread for each posted ActionEvent. handleAdd adds one APK
     * by its apk_path extra and queues a re-sort. handleRefresh drops rows whose files no longer
     * exist.
     */
    public void onEventMainThread(final ActionEvent actionEvent) {
        try {
            final ActionEvent.ActionType actionType = actionEvent.getAction();
            final Bundle extras = actionEvent.getExtras();
            switch (actionType) {
                case handleAdd: {
                    final String addedFilePath = extras.getString("apk_path");
                    if (!TextUtils.isEmpty(addedFilePath)) {
                        final File file = new File(addedFilePath);
                        if (file.exists()) {
                            addApkFile(file);
                            postRefreshList();
                        }
                    }
                    break;
                }
                case handleRefresh: {
                    final int itemIndex = extras.getInt("item_index");
                    // Only an item_index of 1 starts the check. Other values, or an empty list,
                    // end it at once.
                    if (itemIndex != 1 || adapter.isEmpty()) {
                        break;
                    }
                    final int groupCount = adapter.getGroupCount();
                    // Groups and children are scanned from the end, so the queued removals stay
                    // valid as each one is applied.
                    for (int i = groupCount - 1; i >= 0; --i) {
                        final AppGroup appGroup = (AppGroup) adapter.getGroup(i);
                        for (int j = appGroup.getChildCount() - 1; j >= 0; --j) {
                            final ApkItem item = (ApkItem) appGroup.getChild(j);
                            final File file = new File(item.path);
                            if (file.exists()) {
                                continue;
                            }
                            final Message message = handler.obtainMessage(2);
                            message.arg1 = i;
                            message.arg2 = j;
                            handler.sendMessage(message);
                        }
                    }
                    break;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues message 4, which runs refreshAll. It is skipped when the fragment is detached or no
     * adapter exists yet.
     */
    private void postRefreshList() {
        if (!isAdded()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // post onto the ui handler
        final Message message = handler.obtainMessage(4);
        handler.sendMessage(message);
    }

    /**
     * Only an OK result for request code 21 is handled. The chosen tree URI is saved and access is
     * persisted, then the legacy backup check runs and ends by starting a scan or offering a move.
     */
    @TargetApi(21)
    public final void handleSafPermission(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 21) {
            Uri treeUri = data.getData();
            PreferenceHelper.setPath(getContext(), treeUri.toString());
            // Persist access permissions.
            final int takeFlags = (data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
            checkLegacyBackup();
        }
    }

    /**
     * Builds an ACTION_SEND intent with the file's MIME type and name, and opens a chooser for it.
     * Any failure shows a toast saying sending is not available.
     */
    private static void shareFile(FileHolder fileHolder, Context context) {
        try {
            String name = fileHolder.getName();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType(fileHolder.getMimeType());
            intent.putExtra(Intent.EXTRA_SUBJECT, name);
            intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUri(fileHolder.getFile()));
            // Putting EXTRA_STREAM a second time replaces the first value, so the
            // FileManagerProvider URI is the one sent.
            intent.putExtra(Intent.EXTRA_STREAM, FileManagerProvider.getUri(fileHolder.getFile()));
            Intent shareIntent = Intent.createChooser(intent, context.getString(R.string.menu_send));
            // FLAG_ACTIVITY_NEW_TASK is set because startActivity is called on a plain Context
            // here.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(shareIntent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.send_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    private void setActivityProgress(final int visibility) {
        if (!isAdded()) {
            return;
        }
        activity.setActionVisibility(visibility);
    }

    /**
     * True only while the current LoadTask is running and not cancelled. Clicks and group
     * checkboxes check this to stay inactive during a scan.
     */
    private boolean isLoading() {
        return loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() == ModernAsyncTask.Status.RUNNING;
    }

    /**
     * Decides what happens before a scan. If the current backup folder is not the root folder and
     * contains files, the user is asked to move them, and the scan then starts after
     * MoveBackupTask. Otherwise message 0 starts the scan right away.
     */
    private void checkLegacyBackup() {
        String path = BackupUtils.getBackupFolder(getContext());
        if (!path.equals(BackupUtils.getBackupRootFolder(getContext()))) {
            File[] files = new File(path).listFiles();
            if (files != null && files.length > 0) {
                new MoveConfirmDialog(files);
            } else {
                Message message = handler.obtainMessage(0);
                handler.sendMessage(message);
            }
        } else {
            Message message = handler.obtainMessage(0);
            handler.sendMessage(message);
        }
    }

    /**
     * Move-Backup AsyncTask
     */
    private class MoveBackupTask extends ModernAsyncTask<Void, String, Void> {
        private Context context;
        private String backupDir;
        private File[] files;
        private int total = 0;
        private MaterialDialog dialog;

        /**
         * Targets the root backup folder, and the number of files becomes the progress total shown
         * in the dialog.
         */
        MoveBackupTask(Context context, File[] files) {
            this.context = context;
            total = files.length;
            this.files = files;
            this.backupDir = BackupUtils.getBackupRootFolder(context);
        }

        @Override
        protected void onPreExecute() {
            try {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                    builder.title(R.string.restore_old_backup_data_title);
                    builder.content(R.string.restore_old_backup_data_default);
                    builder.progress(false, total, true);
                    builder.cancelable(false);
                    dialog = builder.build();
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground2(Void... params) {
            try {
                for (int i = 0; i < total; i++) {
                    String fileName = files[i].getName();
                    final File dest = new File(backupDir, fileName);

                    // A moved file is passed to the media scanner at its new path. A failed move
                    // is not retried, but it still advances the progress.
                    if (FileUtils.moveFile(files[i], dest, context)) {
                        MediaScanUtils.scanFile(getContext(), dest.getPath());
                    }

                    publishProgress("" + (i + 1), "" + fileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * values carries a one-based position and a file name. For the third file, setProgress(2)
         * followed by incrementProgress(1) leaves the bar at 3.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            try {
                if (dialog != null) {
                    dialog.setProgress(Integer.valueOf(values[0]) - 1);
                    dialog.setContent(values[1]);
                    dialog.incrementProgress(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Closes the dialog, shows the root backup folder in a toast, and queues message 0, so the
         * APK scan starts only after the move finishes.
         */
        @Override
        protected void onCancelledResult(Void result) {
            try {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                final String path = getString(R.string.backup_toast) + BackupUtils.getBackupRootFolder(getContext());
                ToastUtils.makeText(getContext(), path, Toast.LENGTH_LONG).show();
                Message message = handler.obtainMessage(0);
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the fragment is hidden while the activity's search bar is open, it closes the search
     * and calls filterList with an empty keyword to restore the master list.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isAdded()) {
            return;
        }
        if (!isVisibleToUser) {
            if (activity.searchLayout.getVisibility() == View.VISIBLE) {
                activity.clearAndCloseSearch();
                filterList("");
            }
        }
    }

    /**
     * Starts the first load. Without the storage permission, a dialog is shown: the negative
     * button saves key_use_old_path and runs the legacy backup check, and cancelling starts a scan
     * directly. With the permission, the check runs at once.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (activity != null) {
            if (!PermissionUtils.hasPermission(getContext())) {
                PermissionUtils.showPermissionDialog(getFragment(), new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onNegative(MaterialDialog dialog2) {
                                PreferenceHelper.putBoolean(getContext(), "key_use_old_path", true);
                                checkLegacyBackup();
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                Message message = handler.obtainMessage(0);
                                handler.sendMessage(message);
                            }
                        }
                );
            } else {
                checkLegacyBackup();
            }
        }
    }
}
