/*
 * Shows the stored whitelist as an expandable list in seven fixed groups and lets the user switch
 * protection on and off for each entry. Loading starts in onLazyLoad, which posts message 0 to the
 * handler. The handler starts a LoadWhitelistTask, which clears the adapter, reads the stored
 * entries in doInBackground2 and posts each entry whose path still exists back to the handler. The
 * handler adds it to the group at index category. Taps write to WhitelistDatabase at once, and the
 * items left unprotected are handed to WhitelistNotifier when the fragment is destroyed. All
 * structural changes to the adapter (clear, add, remove) go through the handler.
 */
package i.toolbox.full.whitelist;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.toolbox.full.clean.ProgressViews;
import app.toolbox.full.clean.ToolbarViews;
import app.toolbox.full.command.CacheCleanCommand;
import app.toolbox.full.command.FileCacheScanner;
import app.toolbox.full.command.FileScanCommand;
import app.toolbox.full.command.FolderScanCommand;
import app.toolbox.full.command.PackageCacheScanner;
import app.toolbox.full.command.ProcessKillCommand;
import app.toolbox.full.command.RecycleCleanTask;

import base.util.ui.listview.ExpandListView;
import base.util.ui.listview.ExpandableGroup;
import base.util.ui.listview.KeyedChild;
import base.util.ui.listview.KeyedExpandableAdapter;
import base.util.ui.track.TrackingFragment;

import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

import app.async.ModernAsyncTask;

import de.greenrobot.event.EventBus;

import core.util.LogUtils;
import core.util.ToastUtils;
import core.util.ViewUtils;

import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.ui.EmptyViewHelper;

public class FIgnorelist extends TrackingFragment implements
        View.OnClickListener, ExpandableListView.OnChildClickListener {
    public static final String TAG = FIgnorelist.class.getSimpleName();
    /**
     * Group order is fixed in onCreateView, and a stored entry's category is used directly as an
     * index into this list.
     */
    private ArrayList<GroupItem> groups;
    /**
     * Created on the first tap. Every loaded item starts checked, and each tap either adds or
     * removes it, so an item sits in this list exactly while it is unchecked, meaning removed from
     * the whitelist during this visit.
     */
    private ArrayList<IgnoreItem> pendingItems;
    private IgnoreAdapter adapter;
    private ExpandListView listView;
    private View progressLayout;
    private TextView statusText;
    private ProgressBar progressBar;
    /**
     * Kept so that a second load is not started while one is running, and so that onDestroy can
     * cancel it.
     */
    private LoadWhitelistTask loadTask;


    /**
     * Toggles the tapped entry and persists the change right away, rather than waiting for the
     * fragment to close. Example: the first tap on a loaded item turns checked from true to false,
     * adds it to pendingItems and deletes its path from the database. A second tap turns it back
     * to true, removes it again and re-inserts path, describe and category.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        IgnoreItem item = (IgnoreItem) adapter.getChild(groupPosition, childPosition);
        item.checked = !item.checked;
        adapter.notifyDataSetChanged();

        if (null == pendingItems) {
            pendingItems = new ArrayList<IgnoreItem>();
        }
        if (item.checked) {
            // IgnoreItem does not override equals, so this removes the same object by identity and
            // not another item with the same path.
            pendingItems.remove(item);
            ToastUtils.makeText(getActivity(), getString(R.string.white_add_success), Toast.LENGTH_LONG).show();
            //添加到白名单
            WhitelistDatabase.getInstance(getContext()).insertIgnore(item.path, item.describe, item.category);
        } else {
            pendingItems.add(item);
            ToastUtils.makeText(getActivity(), getString(R.string.white_del_success), Toast.LENGTH_LONG).show();
            //从白名单中移除
            WhitelistDatabase.getInstance(getContext()).deleteIgnore(item.path);
        }
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content layout must be set before the findView lookups below can find anything.
        setContentLayout(R.layout.ignore_fragment);
        ToolbarViews.setButton1VisibleOnFragment(this, false);
        progressLayout = findView(R.id.progressbar_fl);
        statusText = (TextView) findView(R.id.progressbar_tv);
        progressBar = (ProgressBar) findView(R.id.progressbar_horizontal_pb);

        ProgressViews.setStatusLeftText(findView(R.id.statusbar_ll), getString(R.string.whitelist_subtitle));

        // The position of each group must match the category numbers held in the database.
        // Category 0 lands in the PackageCacheScanner group and 6 in the ProcessKillCommand group,
        // and a value outside 0 to 6 makes groups.get throw in the handler.
        groups = new ArrayList<>();
        groups.add(new GroupItem(getContext(), PackageCacheScanner.TAG, getString(R.string.widget_activity_button_1)));
        groups.add(new GroupItem(getContext(), RecycleCleanTask.TAG, getString(R.string.trash_group_temp)));
        groups.add(new GroupItem(getContext(), CacheCleanCommand.TAG, getString(R.string.app_leftover)));
        groups.add(new GroupItem(getContext(), FileCacheScanner.TAG, getString(R.string.obsolete_apk)));
        groups.add(new GroupItem(getContext(), FileScanCommand.TAG, getString(R.string.trash_group_thumb)));
        groups.add(new GroupItem(getContext(), FolderScanCommand.TAG, getString(R.string.trash_group_empty)));
        groups.add(new GroupItem(getContext(), ProcessKillCommand.TAG, getString(R.string.base_tab_2)));
        listView = (ExpandListView) findView(R.id.expand_listview);
        listView.setOnChildClickListener(this);
        adapter = new IgnoreAdapter();
        listView.setAdapter(adapter);
        initListView(listView);

        // The guard keeps the same instance from registering twice if onCreateView runs again for
        // it. The registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(FIgnorelist.this)) {
            EventBus.getDefault().register(this);
        }
        return getContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any load still in progress so it stops posting items to a fragment being
        // destroyed.
        if (loadTask != null) loadTask.cancel(true);
        // Only items the user left unprotected are reported, and nothing is sent when the list was
        // never created or is empty.
        if (pendingItems != null && pendingItems.size() > 0) {
            WhitelistNotifier.getInstance().notifyListeners(pendingItems);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on theme changes through EventBus. It repaints the list and its empty view, then
     * notifyDataSetChanged rebinds every row, so applyHolderColors and getGroupView pick up the
     * new theme colors.
     */
    public void onEventMainThread(ThemeChangedEvent event) {
        listView.getEmptyView().setBackgroundColor(ThemeResources.getInstance().getColor(R.color.advance_clean_bg));
        listView.setBackgroundColor(ThemeResources.getInstance().getColor(R.color.advance_clean_bg));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Message 0 starts the load on the handler's thread.
        Message msg = handler.obtainMessage(0);
        handler.sendMessage(msg);
    }

    /**
     * Constructed without a Looper argument, so it runs messages on the looper of the thread that
     * creates the fragment. Message codes: 0 starts a load, 1 adds an item, 2 removes a child at
     * arg1/arg2, 3 clears the adapter and 5 updates the progress bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive before onCreateView has built the adapter are dropped.
            if (adapter == null) return;

            switch (msg.what) {
                // start loading the whitelist
                case 0:
                    // A fresh task is created whenever no previous one exists or the last one is
                    // not RUNNING. A second load request during a running load is therefore
                    // ignored.
                    if (loadTask == null || loadTask.getStatus() != ModernAsyncTask.Status.RUNNING) {
                        loadTask = new LoadWhitelistTask();
                        loadTask.execute();
                    }
                    break;
                // add a loaded item to its group
                case 1:
                    IgnoreItem child = (IgnoreItem) msg.obj;
                    // The category number chooses the group, as set by the group order in
                    // onCreateView.
                    GroupItem group = groups.get(child.category);
                    adapter.addChild(group, child);
                    break;
                // remove a child by group and child position
                case 2:
                    int groupId = msg.arg1;
                    int childId = msg.arg2;
                    adapter.removeChild(groupId, childId);
                    break;
                // clear the adapter
                case 3:
                    adapter.clear2();
                    break;
                // update the progress status
                case 5:
                    // The string concatenation turns a null status object into the text "null"
                    // instead of throwing.
                    ProgressViews.setScanningTextView(statusText, "" + msg.obj);
                    ProgressViews.setHorizontalProgressBar(progressBar, msg.arg1, msg.arg2);
                    // arg1 is the progress and arg2 the maximum. With 3 and 10 the bar is shown,
                    // and with 10 and 10 it is hidden.
                    if (msg.arg1 < msg.arg2) {
                        ProgressViews.setProgressVisible(progressLayout, true);
                    } else {
                        ProgressViews.setProgressVisible(progressLayout, false);
                    }
                    break;
            }
        }
    };

    private void postAdapterRefresh() {
        // Posts code 3 to the handler, which empties every group before entries are added again.
        Message msg = handler.obtainMessage(3);
        handler.sendMessage(msg);
    }

    private void postLoadingDone() {
        Message msg = handler.obtainMessage(4);
        handler.sendMessage(msg);
    }

    /**
     * One whitelist entry. category is its group index, and checked means the entry is currently
     * protected.
     */
    public static class IgnoreItem implements KeyedChild {
        public String path;
        public String describe;
        public int category;
        public boolean checked;

        public IgnoreItem(String path, String desc, int category, boolean checked) {
            this.path = path;
            this.describe = desc;
            this.category = category;
            this.checked = checked;
        }

        @Override
        public long getId() {
            // All items report the same id, so only getKey, which returns the path, tells them
            // apart.
            return -1;
        }

        @Override
        public String getKey() {
            return path;
        }
    }

    /**
     * type holds a scanner TAG. It serves as the group key and also picks the icon for each child
     * row. The expanded flag drives the arrow drawn in getGroupView.
     */
    private final class GroupItem implements ExpandableGroup {
        private String title;
        private String type;
        private List<KeyedChild> children;
        private boolean expanded = false;

        public GroupItem(Context context, String type, String title) {
            this.type = type;
            this.title = title;
            children = new ArrayList<KeyedChild>();
        }

        @Override
        public int getChildCount() {
            return children.size();
        }

        @Override
        public void addChild(KeyedChild child) {
            children.add(child);
        }

        @Override
        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        @Override
        public String getKey() {
            return type;
        }

        /**
         * A bad position is logged and yields null instead of throwing. getChild2 below does not
         * catch, so it throws on the same input.
         */
        @Override
        public KeyedChild removeChild(int childPosition) {
            try {
                return children.remove(childPosition);
            } catch (Exception e) {
                LogUtils.error(TAG, e);
            }
            return null;
        }

        @Override
        public KeyedChild getChild2(int childPosition) {
            return children.get(childPosition);
        }
    }

    private final class IgnoreAdapter extends KeyedExpandableAdapter {

        /**
         * Uses the view-holder pattern: a recycled row reuses its holder, so every field below is
         * set again on each bind.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = FIgnorelist.this.getInflater().inflate(R.layout.ignorelist_item, null);
                holder = new ChildViewHolder();
                holder.iconView = (IconicsTextView) convertView.findViewById(R.id.icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.appName);
                holder.typeText = (TextView) convertView.findViewById(R.id.whitelist_item_type_tv);
                holder.removeIcon = (ImageView) convertView.findViewById(R.id.whitelist_item_remove_iv);
                holder.switchText = (TextView) convertView.findViewById(R.id.switch_tv);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            applyHolderColors(holder);
            IgnoreItem item = (IgnoreItem) getChild(groupPosition, childPosition);
            GroupItem group = (GroupItem) getGroup(groupPosition);

            // Icon, texts and state are all read from the item while its monitor is held.
            synchronized (item) {
                // The icon and its background color come from the group's scanner TAG. The
                // ProcessKillCommand group has no branch and falls to the last case.
                if (PackageCacheScanner.TAG.equals(group.type)) {
                    holder.iconView.setText("{AIO_ICON_CLEAN_USER_CACHE}");
                    ViewUtils.setBackground(holder.iconView, ThemeResources.getInstance().getDrawable(R.drawable.icon_bg_violet));
                } else if (FileScanCommand.TAG.equals(group.type)) {
                    holder.iconView.setText("{AIO_ICON_CLEAN_THUMB_IMAGES}");
                    ViewUtils.setBackground(holder.iconView, ThemeResources.getInstance().getDrawable(R.drawable.icon_bg_violet));
                } else if (RecycleCleanTask.TAG.equals(group.type)) {
                    holder.iconView.setText("{AIO_ICON_CLEAN_TEMP_FILES}");
                    ViewUtils.setBackground(holder.iconView, ThemeResources.getInstance().getDrawable(R.drawable.icon_bg_green));
                } else if (FileCacheScanner.TAG.equals(group.type)) {
                    holder.iconView.setText("{AIO_ICON_CLEAN_APK}");
                    ViewUtils.setBackground(holder.iconView, ThemeResources.getInstance().getDrawable(R.drawable.icon_bg_green));
                } else if (CacheCleanCommand.TAG.equals(group.type)) {
                    holder.iconView.setText("{AIO_ICON_CLEAN_RESIDUAL_FILES}");
                    ViewUtils.setBackground(holder.iconView, ThemeResources.getInstance().getDrawable(R.drawable.icon_bg_blue));
                } else if (FolderScanCommand.TAG.equals(group.type)) {
                    holder.iconView.setText("{AIO_ICON_CLEAN_EMPTY_FOLDER}");
                    ViewUtils.setBackground(holder.iconView, ThemeResources.getInstance().getDrawable(R.drawable.icon_bg_blue));
                } else {
                    // Both the text and the background are reset here because a recycled row would
                    // otherwise keep the icon of its previous group.
                    holder.iconView.setText("");
                    ViewUtils.setBackground(holder.iconView, null);
                }

                holder.nameText.setText(item.describe);
                holder.typeText.setText(item.path);
                holder.typeText.setVisibility(View.VISIBLE);
                // The selected state of the remove icon and the switch label both follow checked,
                // so a tap shows up after notifyDataSetChanged.
                holder.removeIcon.setSelected(item.checked);
                holder.switchText.setText(item.checked
                        ? R.string.protected_ : R.string.unprotected);
            }
            ViewUtils.setBackground(convertView, ThemeResources.getInstance().getDrawable(R.drawable.base_card_selector));
            return convertView;
        }

        /**
         * Hides the detail text, checkbox, progress bar and right-hand indicator that the shared
         * group layout provides, and shows only the title and an up or down arrow taken from
         * group.expanded.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = FIgnorelist.this.getInflater().inflate(R.layout.clean_group, null);
                holder = new GroupViewHolder();
                holder.groupNameText = (TextView) convertView.findViewById(R.id.group_name_tv);
                holder.detailText = (TextView) convertView.findViewById(R.id.detail_tv);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_cb);
                holder.indicatorIcon = (IconicsTextView) convertView.findViewById(R.id.indicator_iv);
                holder.scanProgress = (ProgressBar) convertView.findViewById(R.id.pb_scan_process);
                holder.indicatorText = (IconicsTextView) convertView.findViewById(R.id.indicator_tv);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            GroupItem group = (GroupItem) getGroup(groupPosition);
            synchronized (group) {
                holder.groupNameText.setTextColor(ThemeResources.getInstance().getColor(R.color.common_item_text_color));
                holder.groupNameText.setText(group.title);
                holder.detailText.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                holder.indicatorText.setVisibility(View.INVISIBLE);

                holder.indicatorIcon.setSelected(group.expanded);
                if (group.expanded) {
                    holder.indicatorIcon.setText("{AIO_ICON_BUTTON_UP}");
                } else {
                    holder.indicatorIcon.setText("{AIO_ICON_BUTTON_DOWN}");
                }
                holder.indicatorIcon.setTextColor(ThemeResources.getInstance().getColor(R.color.common_arrow_color));
                holder.scanProgress.setVisibility(View.GONE);
            }
            ViewUtils.setBackground(convertView, ThemeResources.getInstance().getDrawable(R.drawable.base_card_selector));
            return convertView;
        }

        /**
         * Runs on every child bind, so rows pick up theme colors after a theme change once the
         * adapter is notified.
         */
        private void applyHolderColors(ChildViewHolder mHolder) {
            mHolder.nameText.setTextColor(ThemeResources.getInstance().getColor(R.color.common_item_text_color));
            mHolder.typeText.setTextColor(ThemeResources.getInstance().getColor(R.color.common_item_detail_color));
            mHolder.switchText.setTextColor(ThemeResources.getInstance().getColor(R.color.common_item_detail_color));

            ViewUtils.setBackground(mHolder.removeIcon, ThemeResources.getInstance().getDrawable(R.drawable.ignore_image_selector));
        }
    }

    private class ChildViewHolder {
        public IconicsTextView iconView;
        public TextView nameText;
        public TextView typeText;
        public ImageView removeIcon;
        public TextView switchText;
    }

    private class GroupViewHolder {
        public TextView groupNameText;
        public TextView detailText;
        public CheckBox checkBox;
        public IconicsTextView indicatorIcon;
        public ProgressBar scanProgress;
        public IconicsTextView indicatorText;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Loads the stored entries and hands each one to the handler as a message instead of touching
     * the adapter itself.
     */
    private class LoadWhitelistTask extends ModernAsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            try {
                // Clearing first keeps a reload from showing each entry twice.
                postAdapterRefresh();
            } catch (Exception e) {
                LogUtils.error(TAG, e);
            }
        }

        @Override
        protected Void doInBackground2(Void... params) {
            try {
                // Each row is read through the keys path, describe and category.
                List<ContentValues> list = WhitelistDatabase.getInstance(getContext()).queryIgnoreEntries();

                for (int i = 0; i < list.size(); i++) {

                    ContentValues vars = list.get(i);
                    String path = vars.getAsString("path");

                    File file = new File(path);
                    // Entries whose file no longer exists are skipped but not deleted, so they
                    // stay stored and simply stay hidden.
                    if (file.exists()) {
                        Message msg = handler.obtainMessage(1);
                        // Every loaded entry starts checked because it comes from the whitelist
                        // itself.
                        msg.obj = new IgnoreItem(path,
                                vars.getAsString("describe"),
                                vars.getAsInteger("category"), true);
                        handler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                LogUtils.error(TAG, e);
            }
            return null;
        }

        /**
         * Expands every group so that the entries are visible without a tap. It then attaches the
         * ignorelist_empty view and tints it with the theme background. Any exception on this path
         * is logged and not thrown.
         */
        @Override
        protected void onCancelledResult(Void result) {
            try {
                postLoadingDone();

                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    listView.expandGroup(i);
                }

                EmptyViewHelper.attachEmptyById(getContext(), listView, R.string.ignorelist_empty);
                listView.getEmptyView().setBackgroundColor(ThemeResources.getInstance().getColor(R.color.advance_clean_bg));
            } catch (Exception e) {
                LogUtils.error(TAG, e);
            }

        }


    }

}
