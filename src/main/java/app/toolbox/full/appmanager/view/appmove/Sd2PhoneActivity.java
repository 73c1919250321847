/*
 * Shows the installed non-system apps that report being on external storage in one expandable
 * group, and lets the user check them and open the system move screen for each. onCreate posts
 * MSG_START_LOAD, and the handler then runs LoadAppsTask. Its background loop posts progress and
 * add-row messages back to the same handler, so every adapter change happens on the main thread,
 * and onPostExecute then queues the load-done step that sorts rows and shows the bottom bar.
 * Package broadcasts, onResume and onActivityResult keep rows in step with where each app now
 * lives. The checked-row count drives the move button text and its enabled state.
 */
package app.toolbox.full.appmanager.view.appmove;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.toolbox.full.appmanager.AppManagerUtils;
import i.toolbox.full.appmanager.action.AppActions;
import app.toolbox.full.boost.widget.CircularProgressView;
import app.toolbox.full.clean.ProgressViews;
import app.toolbox.full.receiver.PackageEventReceiver;


import base.android.view.AioIconProvider;
import base.util.ui.listview.ChildVisitor;
import base.util.ui.listview.ExpandableGroup;
import base.util.ui.listview.IntPair;
import base.util.ui.listview.KeyedChild;
import base.util.ui.listview.KeyedExpandableAdapter;
import base.util.ui.loader.ImageLoadable;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.iconics.view.IconicsImageView;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.PackageUtils;
import core.util.ToastUtils;
import core.util.ViewUtils;
import core.util.storage.FileSizeFormatter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.async.ModernAsyncTask;

import core.theme.res.ThemeResources;

import util.app.size.AppSize;
import util.ui.EmptyViewHelper;


/**
 * Lists the non-system apps on external storage and lets the user pick apps to move.
 */
public class Sd2PhoneActivity extends BaseTitlebarFragmentActivity
        implements View.OnClickListener, ExpandableListView.OnChildClickListener, PackageEventReceiver.PackageListener {
    /**
     * Message codes for the handler; their numeric values only need to be distinct, and the order
     * in which they are sent decides the UI sequence.
     */
    private static final int MSG_START_LOAD = 0;
    private static final int MSG_LOAD_DONE = 4;
    private static final int MSG_BEGIN_REFRESH_UI = 3;
    private static final int MSG_ADD_ONE_ITEM = 1;
    private static final int MSG_UPDATE_PROGRESS = 5;
    private static final int MSG_REMOVE_ITEM = 2;

    private LinearLayout statusBarLayout;
    private FloatingGroupExpandableListView listView;
    /**
     * Holds the single "on SD card" group, created lazily on the first MSG_ADD_ONE_ITEM; msg.arg1
     * indexes into this list.
     */
    private List<AppMoveGroup> groups;
    public AppMoveAdapter adapter;

    private LoadAppsTask loadTask;

    private Button moveButton;

    /**
     * When true (set from AppManagerUtils.isOreo in onCreate), size labels are blanked and sorting
     * falls back to name order.
     */
    private boolean hideSizes = false;

    /**
     * All adapter mutations go through this handler, so rows built on the loader thread are added
     * on the thread that owns the list view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_LOAD: {
                    // start scan again or wait
                    if (loadTask == null || loadTask.getStatus() != ModernAsyncTask.Status.RUNNING) {
                        loadTask = new LoadAppsTask();
                        loadTask.execute();
                    }
                    break;
                }
                case MSG_ADD_ONE_ITEM: {
                    // Builds the group on first use and replaces the groups list, so index 0 is
                    // the only valid msg.arg1; every sender here passes 0.
                    if (adapter.getGroup(0) == null) {
                        AppMoveGroup ag = new AppMoveGroup("0_GROUP_ON_SDCARD");
                        ag.title = getString(R.string.app_manager_move_on_sd);
                        // The group starts expanded in the adapter's sense, while the second
                        // expansion flag is cleared.
                        ag.setExpanded2(false);
                        ag.setExpanded(true);
                        groups = new ArrayList<AppMoveGroup>();
                        groups.add(ag);
                        adapter.addGroup(groups.get(0));
                    }
                    adapter.addChild(groups.get(msg.arg1), (AppMoveItem) msg.obj);
                    break;
                }
                case MSG_REMOVE_ITEM: {
                    adapter.removeChild(msg.arg1, msg.arg2);
                    break;
                }
                case MSG_BEGIN_REFRESH_UI: {
                    // Empties the adapter and resets the horizontal progress to 0 of 100 before
                    // any rows arrive; the button is then hidden because there are no groups.
                    adapter.clear2();
                    ProgressViews.setActivityProgressVisible(Sd2PhoneActivity.this, true);
                    ProgressViews.setActivityHorizontalProgress(Sd2PhoneActivity.this, 0, 100);
                    updateBottomButton();
                    break;
                }
                case MSG_LOAD_DONE: {
                    if (adapter != null) {
                        // Sorts the rows and recomputes the button; the bottom bar stays hidden
                        // when the scan found no app on external storage.
                        adapter.refresh();
                        if (adapter.getGroupCount() == 0) {
                            findViewById(R.id.bottom_ll).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.bottom_ll).setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                case MSG_UPDATE_PROGRESS: {
                    // arg1 is the current index and arg2 the total, so the 4th of 40 packages
                    // shows progress 3/40 next to that app's label.
                    ProgressViews.setActivityScanningText(Sd2PhoneActivity.this, " " + msg.obj);
                    ProgressViews.setActivityHorizontalProgress(Sd2PhoneActivity.this, msg.arg1, msg.arg2);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Background scan; it never touches views directly and reports everything through handler
     * messages.
     */
    private class LoadAppsTask extends ModernAsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground2(Void... arg0) {
            loadInstalledPackages();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try
            {
                // Messages from doInBackground2 were already queued on the same handler, so this
                // load-done message is handled after every add and progress message.
                sendLoadDoneMessage();
                ProgressViews.setActivityProgressVisible(Sd2PhoneActivity.this, false);
                statusBarLayout.setVisibility(View.GONE);
                // Attaches the shared empty view to the list so an empty result shows the tip text
                // instead of a blank screen.
                EmptyViewHelper.attachCommonEmpty(getActivityContext(), listView, getActivityContext().getString(R.string.app_manager_empty_tip));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            cancel(true);
        }

        /**
         * Runs on the main thread before the scan, so the queued clear message is handled before
         * any row the background loop posts.
         */
        @Override
        protected void onPreExecute() {
            // hide bottombar
            findViewById(R.id.bottom_ll).setVisibility(View.GONE);
            sendRefreshMessage();

        }

        /**
         * For each installed package this reads its label and first size value, reports progress,
         * then keeps it only if it is not flagged as system and is on external storage.
         */
        private void loadInstalledPackages() {
            List<PackageInfo> packages = getAppPackageManager().getInstalledPackages(0);
            PackageInfo pi;
            Message msg;

            String pkgName, pkgLabel;
            long pkgSize;
            PackageManager pm = getAppPackageManager();
            for (int i = 0; i < packages.size(); i++) {
                pi = packages.get(i);
                pkgName = pi.packageName;
                pkgLabel = pi.applicationInfo.loadLabel(pm).toString();
                // Tests the FLAG_SYSTEM bit of the application flags; apps with that bit set never
                // get a row.
                boolean isSysApp = ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1);

                // Only element 0 of the size array is used as the row's size and later summed into
                // the group total.
                pkgSize = AppSize.getPackageSizes(getActivityContext(), pkgName)[0];
                msg = handler.obtainMessage(MSG_UPDATE_PROGRESS);
                msg.arg1 = i;
                msg.arg2 = packages.size();
                msg.obj = pkgLabel;
                // Progress is sent before the cancel check, so a cancelled scan still reports the
                // package it was on.
                handler.sendMessage(msg);

                // Checks the loadTask field rather than this task, so cancelling the stored task
                // stops the loop between packages.
                if (loadTask != null && loadTask.isCancelled()) {
                    return;
                }

                if (!isSysApp && PackageUtils.isOnExternalStorage(getActivityContext(), pkgName)) {
                    // Rows start unchecked and unhighlighted; the item itself is posted, so the
                    // handler adds exactly this object.
                    AppMoveItem item = new AppMoveItem(getActivityContext(), pkgName, pkgSize, pkgLabel);
                    item.setHighlighted(false);

                    msg = handler.obtainMessage(MSG_ADD_ONE_ITEM);
                    msg.arg1 = 0;
                    msg.obj = item;
                    handler.sendMessage(msg);

                }
            }
        }
    }

    /**
     * For each checked child of group 0, starts the move screen with request code 100, the code
     * onActivityResult listens for.
     */
    private void moveSelectedToSd() {
        int childCount = adapter.getChildrenCount(0);
        for (int i = 0; i < childCount; i++) {
            AppMoveItem item = (AppMoveItem) adapter.getChild(0, i);

            if (item.isChecked()) {
                String pkgName2 = item.packageName;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (Environment.isExternalStorageEmulated()) {
                        PackageUtils.startMoveActivity(Sd2PhoneActivity.this, pkgName2, 100);
                    } else {
                        PackageUtils.startMoveActivity(Sd2PhoneActivity.this, pkgName2, 100);
                    }
                } else {
                    PackageUtils.startMoveActivity(this, pkgName2, 100);
                }
            }
        }
    }

    /**
     * Both senders skip silently when the adapter has not been created yet.
     */
    private void sendRefreshMessage() {
        if (adapter != null) {
            Message msg = handler.obtainMessage(MSG_BEGIN_REFRESH_UI);
            handler.sendMessage(msg);
        }
    }

    private void sendLoadDoneMessage() {
        if (adapter != null) {
            Message msg = handler.obtainMessage(MSG_LOAD_DONE);
            handler.sendMessage(msg);
        }
    }

    /**
     * Must run before any message that uses the adapter or listView, because both are created
     * here.
     */
    public void initViews() {
        initBottomBar();
        LinearLayout titleCheckboxLL = (LinearLayout) findViewById(R.id.toolbar_checkbox_ll);
        titleCheckboxLL.setOnClickListener(this);
        titleCheckboxLL.setVisibility(View.VISIBLE);

        CircularProgressView pb = (CircularProgressView) findViewById(R.id.progressbar_circle_pb);
        // Colors for the circular progress come from the app theme rather than from the layout.
        pb.setUnderlayColor(app.toolbox.full.theme.ThemeResources.getColor(R.color.boost_circular_progress_underlay));
        pb.setOverlayColor(app.toolbox.full.theme.ThemeResources.getColor(R.color.clean_progress_color));

        listView = (FloatingGroupExpandableListView) findViewById(R.id.processList);
        View view = new View(getActivityContext());
        view.setLayoutParams(
                new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getActivityContext(), 56)));
        // A blank 56dp footer that cannot be selected adds space below the last row.
        listView.addFooterView(view, null, false);

        listView.setOnChildClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Forwards scroll state to the shared image-loading options, which can pause or
                // resume icon loading while the list flings.
                ImageLoadable.defaultOptions.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        adapter = new AppMoveAdapter();
        // The wrapper adapter is what the floating-group list view takes; the inner AppMoveAdapter
        // still holds the data.
        listView.setAdapter(new WrapperExpandableListAdapter(adapter));

    }


    /**
     * With 2 checked rows the text becomes the move label plus " (2)" and the button is enabled;
     * with 0 it shows the bare label and is disabled; with no groups it is hidden.
     */
    public void updateBottomButton() {
        if (adapter != null && !adapter.getGroups().isEmpty()) {
            moveButton.setVisibility(View.VISIBLE);
            int selectedCount = adapter.countSelected();
            String count = selectedCount == 0 ? "" : (" (" + selectedCount + ")");
            String buttontext = getString(R.string.app_manager_move_btn) + count;
            if (selectedCount == 0) {
                moveButton.setEnabled(false);
            } else {
                moveButton.setEnabled(true);
            }
            moveButton.setText(buttontext);

        } else {
            moveButton.setVisibility(View.GONE);
        }
    }

    public void initBottomBar() {
        statusBarLayout = (LinearLayout) findViewById(R.id.statusbar_ll);

        moveButton = (Button) findViewById(R.id.bottom_button_2);
        moveButton.setOnClickListener(this);

        // The background and text colors come from the theme resources at run time.
        moveButton.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(R.drawable.common_button_bg_selector));
        moveButton.setTextColor(ThemeResources.getInstance().getColorStateList(R.color.common_button_text_selector));

    }

    @Override
    public void onPackageAdded(String packageName) {

        try
        {
            // Ignored while the list is empty, so an install seen before the first row exists does
            // not create a group here.
            if (!TextUtils.isEmpty(packageName) && !adapter.isEmpty())
            {
                // Uses the package info returned by AppManagerUtils.getArchivePackageInfo and
                // returns when it is null; then applies the same system flag and external-storage
                // filter as the scanner.
                PackageInfo pi = AppManagerUtils.getArchivePackageInfo(getActivityContext(), packageName);
                if (pi == null) {
                    return;
                }
                long pkgSize = AppSize.getPackageSizes(getActivityContext(), packageName)[0];

                boolean isSysApp = ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1);
                String pkgLabel = pi.applicationInfo.loadLabel(getAppPackageManager()).toString();

                if (!isSysApp && PackageUtils.isOnExternalStorage(getActivityContext(), packageName)) {
                    AppMoveItem item = new AppMoveItem(getActivityContext(), packageName, pkgSize, pkgLabel);
                    item.setHighlighted(false);

                    // Posted through the handler so the row is added on the main thread like the
                    // scanner's rows.
                    Message msg = handler.obtainMessage(MSG_ADD_ONE_ITEM);
                    msg.arg1 = 0;
                    msg.obj = item;
                    handler.sendMessage(msg);

                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();;
        }
    }

    @Override
    public void onPackageRemoved(String packageName) {

        try
        {
            if (!TextUtils.isEmpty(packageName) && !adapter.isEmpty())
            {
                // Removes the first row whose package name matches, dropping the group if it
                // becomes empty.
                adapter.removeByPackageName(packageName);
            }

        }

        catch (Exception e)
        {
            e.printStackTrace();;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used by moveSelectedToSd and the item menu, so only move-screen
        // results are handled.
        if (100 == requestCode)
        {
            try
            {
                if (!adapter.isEmpty())
                {
                    int childCount1 = adapter.getChildrenCount(0);
                    for (int i = 0; i < childCount1; i++)
                    {
                        AppMoveItem item = (AppMoveItem) adapter.getChild(0, i);
                        if (item.isChecked())
                        {
                            String pkgName2 = item.packageName;
                            // Checked apps still on external storage keep their row and check
                            // mark.
                            if (PackageUtils.isOnExternalStorage(getActivityContext(), pkgName2))
                            {
                                continue;
                            }
                            // The first checked app that has left external storage is unchecked,
                            // removed and handed to AppActions.addPackage, and the group ratio is
                            // reset to 0.
                            item.setChecked(false);
                            adapter.removeChild(0, i);

                            AppActions.addPackage(pkgName2);
                            if (adapter.getGroup(0) != null)
                            {
                                ((AppMoveGroup) adapter.getGroup(0)).applyRatio(0.0f);
                            }
                            adapter.notifyDataSetChanged();
                            updateBottomButton();
                            // Returns after one removal, so at most one row is removed for each
                            // result; the loop index would be stale after removeChild anyway.
                            return;
                        }
                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches the child row views once per inflated row so rebinding skips findViewById.
     */
    private static class ChildViewHolder {
        public LinearLayout cardLayout;

        public ImageView iconView;

        public TextView nameView;

        public TextView sizeView;

        public TextView timeView;

        public CheckBox checkBox;

        public LinearLayout leftLayout;

    }

    /**
     * Caches the group header views, including the checkbox whose tag carries the group position.
     */
    public class GroupViewHolder {
        public LinearLayout cardLayout;

        public TextView nameView;

        public TextView countView;

        public IconicsImageView indicatorView;
        public View marginView;

        public CheckBox checkBox;
    }

    /**
     * Expandable adapter over AppMoveGroup/AppMoveItem that binds themed rows, tracks check state
     * and keeps the group's tri-state checkbox and size total current.
     */
    private class AppMoveAdapter extends KeyedExpandableAdapter {
        /**
         * Accumulator written by the anonymous visitor in countSelected, since the inner class
         * cannot change a local count.
         */
        private int selectedCount = 0;

        private void applyGroupTheme(GroupViewHolder gvh)
        {
            // Saves the padding before the background is replaced and restores it afterwards, so
            // the new drawable does not change the card insets.
            int left = gvh.cardLayout.getPaddingLeft();
            int right = gvh.cardLayout.getPaddingRight();
            int top = gvh.cardLayout.getPaddingTop();
            int bottom = gvh.cardLayout.getPaddingBottom();

            ViewUtils.setBackground(gvh.cardLayout,
                    ThemeResources.getInstance().getDrawable(R.drawable.home_card_selector));
            gvh.cardLayout.setPadding(left, top, right, bottom);

            gvh.marginView.setBackgroundColor(ThemeResources.getInstance().getColor(R.color.app_manager_bg_color));
            gvh.checkBox.setButtonDrawable(ThemeResources.getInstance().getDrawable(R.drawable.common_checkbox_selector));

            gvh.nameView.setTextColor(ThemeResources.getInstance().getColor(R.color.app_manager_group_text_color));
            gvh.countView.setTextColor(ThemeResources.getInstance().getColor(R.color.app_manager_group_text_color));
            gvh.indicatorView.setColor(ThemeResources.getInstance().getColor(R.color.app_manager_move_group_iv));

        }

        private void applyChildTheme(ChildViewHolder cvh)
        {

            ViewUtils.setBackground(cvh.cardLayout,
                    ThemeResources.getInstance().getDrawable(R.drawable.home_card_selector));

            cvh.nameView.setTextColor(ThemeResources.getInstance().getColor(R.color.app_manager_item_title_color));

            cvh.checkBox.setButtonDrawable(ThemeResources.getInstance().getDrawable(R.drawable.common_checkbox_selector));

        }

        /**
         * Reuses convertView through its ChildViewHolder tag and reapplies the theme on every
         * bind, so recycled rows pick up the current colors.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                                 View convertView, ViewGroup parent) {

            final ChildViewHolder cvh;
            if (convertView == null)
            {
                convertView = getInflater().inflate(R.layout.app_manager_uninstall_item, null);
                cvh = new ChildViewHolder();
                cvh.cardLayout = (LinearLayout) convertView.findViewById(R.id.base_card);
                cvh.iconView = (ImageView) convertView.findViewById(R.id.icon_iv);
                cvh.nameView = (TextView) convertView.findViewById(R.id.name_tv);
                cvh.sizeView = (TextView) convertView.findViewById(R.id.uninstaller_size_tv);
                cvh.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_cb);
                cvh.timeView = (TextView) convertView.findViewById(R.id.time_tv);
                cvh.leftLayout = (LinearLayout) convertView.findViewById(R.id.item_left_ll);
                convertView.setTag(cvh);
            }
            else
            {
                cvh = (ChildViewHolder) convertView.getTag();
            }
            applyChildTheme(cvh);

            AppMoveItem item = (AppMoveItem) getChild(groupPosition, childPosition);
            // Locks the item while its fields are read so one bind sees a single consistent state
            // of that item.
            synchronized (item)
            {
                Sd2PhoneActivity.this.displayImage(cvh.iconView, item.uri, ViewUtils.getIconOptions());

                cvh.nameView.setText(item.appName);

                if (hideSizes) {
                    cvh.sizeView.setText("");
                } else {
                    // Formatter.formatFileSize turns the byte count into a short text such as "12
                    // MB".
                    cvh.sizeView.setText(Formatter.formatFileSize(getActivityContext(), item.size));
                }
                cvh.checkBox.setChecked(item.checked);

                // The item's cacheSize value is formatted as a yyyy-MM-dd date for the second
                // line.
                String timeStr = FileSizeFormatter.formatDate(item.cacheSize, "yyyy-MM-dd");

                if (item.enabled)
                {
                    // For enabled items a colored bracketed tag is appended as HTML, so the line
                    // goes through Html.fromHtml; otherwise it is set as plain text.
                    String widgetText = "<font color=" + ThemeResources.getInstance().getColor(R.color.app_manager_not_archived) + ">\t\t[" + getString(R.string.app_move_widget) + "]</font>";
                    timeStr += widgetText;
                    cvh.timeView.setText(Html.fromHtml(timeStr));
                }
                else
                {
                    cvh.timeView.setText(timeStr);
                }

                // The position pair on the left area is what childClickListener reads to open the
                // item menu.
                cvh.leftLayout.setTag(new IntPair(groupPosition, childPosition));
                cvh.leftLayout.setOnClickListener(childClickListener);

                return convertView;
            }
        }

        public View.OnClickListener childClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the scan is running, because positions may still shift as
                // rows are added.
                if (Sd2PhoneActivity.this.isLoading()) {
                    return;
                }
                final IntPair intPair = (IntPair) v.getTag();
                if (intPair != null) {
                    new ItemMenuListener(intPair.first, intPair.second);
                }
            }
        };

        private View.OnClickListener groupCheckListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Sd2PhoneActivity.this.isLoading()) {
                        return;
                    }
                    Integer tag = (Integer) v.getTag();
                    if (tag != null) {
                        AppMoveGroup lupw = (AppMoveGroup) AppMoveAdapter.this.getGroup(tag);
                        // After toggleAll, each child is set to checked only when the group ratio
                        // became exactly 1.0, so the group ends fully checked or fully unchecked.
                        lupw.toggleAll();
                        AppMoveAdapter.this.notifyDataSetChanged();
                        for (int i = 0; i < lupw.getChildCount(); i++) {
                            AppMoveItem lui = (AppMoveItem) lupw.getChild2(i);
                            lui.checked = lupw.getRatio() == 1.0f;
                        }
                        AppMoveAdapter.this.notifyDataSetChanged();

                        // The selection changed, so the button count and enabled state are
                        // recomputed.
                        updateBottomButton();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupViewHolder gvh;
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.app_manager_group, null);
                ViewUtils.setBackground(convertView,
                        ThemeResources.getInstance().getDrawable(R.drawable.base_card_group_selector));
                gvh = new GroupViewHolder();
                gvh.cardLayout = (LinearLayout) convertView.findViewById(R.id.base_card_group);
                gvh.nameView = (TextView) convertView.findViewById(R.id.group_name_tv);
                gvh.indicatorView = (IconicsImageView) convertView.findViewById(R.id.indicator_iv);
                gvh.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_cb);
                gvh.marginView = (View) convertView.findViewById(R.id.group_margin_layout);
                gvh.countView = (TextView) convertView.findViewById(R.id.count_tv);
                convertView.setTag(gvh);
            }
            else
            {
                gvh = (GroupViewHolder) convertView.getTag();
            }

            applyGroupTheme(gvh);;

            AppMoveGroup item = (AppMoveGroup) getGroup(groupPosition);
            synchronized (item) {
                if (hideSizes) {
                    gvh.countView.setText("");
                } else {
                    // Adds up each child's getId() to get the total shown on the header; with rows
                    // of 10 MB and 30 MB the header shows about 40 MB.
                    int count = item.getChildCount();
                    long size = 0;
                    for (int i = 0; i < count; i++) {
                        KeyedChild lui = item.getChild2(i);
                        long pkgSize = lui.getId();
                        size += pkgSize;
                    }
                    String text = getActivityContext().getString(R.string.memory_usage) + ": "
                            + FileSizeFormatter.formatSize(getActivityContext(), size);
                    gvh.countView.setText(text);
                }
                // The group title takes the child count as a format argument, so it updates as
                // rows are added or removed.
                gvh.nameView.setText(getActivityContext().
                        getString(R.string.app_manager_move_on_sd, item.getChildCount()));
                gvh.indicatorView.setIcon(
                        item.checked ? AioIconProvider.AioIcon.AIO_ICON_BUTTON_UP : AioIconProvider.AioIcon.AIO_ICON_BUTTON_DOWN);

                gvh.checkBox.setTag(groupPosition);
                // The group checkbox listener is attached only after loading ends, so bulk
                // toggling is not possible mid-scan.
                if (!Sd2PhoneActivity.this.isLoading()) {
                    gvh.checkBox.setOnClickListener(groupCheckListener);
                    gvh.marginView.setVisibility(View.VISIBLE);
                }

                // Tri-state: ratio 1 shows checked, ratio 0 unchecked, and anything in between
                // unchecked but selected to mark a partial choice.
                if (item.getRatio() == 1.0f) {
                    gvh.checkBox.setChecked(true);
                    gvh.checkBox.setSelected(false);
                } else if (item.getRatio() == 0.0f) {
                    gvh.checkBox.setChecked(false);
                    gvh.checkBox.setSelected(false);
                } else {
                    gvh.checkBox.setChecked(false);
                    gvh.checkBox.setSelected(true);
                }
            }
            return convertView;
        }

        /**
         * Removes the child and then the whole group once it is empty, so getGroupCount drops to 0
         * after the last app leaves; errors are printed and swallowed.
         */
        @Override
        public void removeChild(int groupPosition, int childPosition)
        {
            try
            {
                ExpandableGroup eg = getGroup(groupPosition);
                eg.removeChild(childPosition);
                notifyDataSetChanged();
                if (eg.getChildCount() == 0)
                {
                    removeGroup(groupPosition);
                }
                notifyDataSetChanged();
            }
            catch (Exception e)
            {
                e.printStackTrace();;
            }

        }

        /**
         * Resets the field and walks every child from the end, counting checked items; the result
         * is also used as the confirm dialog count.
         */
        int countSelected() {
            selectedCount = 0;
            this.forEachChildReverse(new ChildVisitor() {

                @Override
                public void onChildVisit(int groupPosition, int childPosition) {
                    AppMoveItem item = (AppMoveItem)getChild(groupPosition, childPosition);
                    if (item.checked) {
                        selectedCount = selectedCount + 1;
                    }
                }
            });
            return selectedCount;
        }

        /**
         * Flips one row's check mark and refreshes; the caller recomputes the group ratio
         * afterwards.
         */
        void toggleChild(int groupPosition, int childPosition) {
            try {
                AppMoveItem item = (AppMoveItem) getChild(groupPosition, childPosition);
                item.checked = !item.checked;
                notifyDataSetChanged();
            }catch (Exception e) {
                e.printStackTrace();;
            }

        }

        /**
         * Looks only in group 0 and stops at the first match, so duplicate package names lose one
         * row per call.
         */
        public void removeByPackageName(String packageName) {
            ExpandableGroup eg = getGroup(0);
            int size = eg.getChildCount();
            for (int i=0; i< size; i++) {
                AppMoveItem item = (AppMoveItem)eg.getChild2(i);
                if (packageName.equals(item.packageName)) {
                    this.removeChild(0, i);
                    break;
                }
            }

        }
        void refresh() {
            try {
                sortChildren();
                updateBottomButton();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        void sortChildren() {
            // Order 0 sorts by size, largest first, so 20 MB comes before 5 MB; any other order,
            // and always when sizes are hidden, uses locale-aware name comparison.
            int app_sort_order= hideSizes ? 1 : AppManagerUtils.getMoveAppSortOrder(getActivityContext());
            for (int i = 0; i < getGroupCount(); i++) {
                AppMoveGroup eg = (AppMoveGroup) getGroup(i);
                Collections.sort(eg.items, new Comparator<KeyedChild>() {
                    @Override
                    public int compare(KeyedChild lhs, KeyedChild rhs) {
                        if (app_sort_order == 0) {
                            return Long.compare(((AppMoveItem)rhs).size, ((AppMoveItem)lhs).size);
                        } else {
                            return Collator.getInstance().compare(((AppMoveItem)lhs).appName,
                                    ((AppMoveItem)rhs).appName);
                        }
                    }
                });
            }
            // Expands group 0 after sorting, so sortChildren relies on at least one group
            // existing.
            listView.expandGroup(0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bottom_button_2) {
            // The confirm dialog is built and shown by its constructor using the current checked
            // count.
            new ConfirmMoveDialog(adapter.countSelected());
        }
    }

    private class ConfirmMoveDialog extends MaterialDialog.ButtonCallback {

        @Override
        public void onPositive(MaterialDialog dialog) {
            // Confirming launches a move screen for every checked app, then shows a long toast
            // with the settings text.
            Sd2PhoneActivity.this.moveSelectedToSd();
            ToastUtils.makeText(getActivityContext(),
                    getString(R.string.app2sd_settings), Toast.LENGTH_LONG).show();
        }

        private MaterialDialog dialog;

        /**
         * Fills in "count + message" and themes the texts; the dialog is shown only when its
         * custom view exists.
         */
        private void showCount(int count){
            String postfix = getResources().getString(R.string.move_confirm_message);
            View view = dialog.getCustomView();
            if (null != view){
                TextView titleText = (TextView) view.findViewById(R.id.tv_title1);
                TextView contentText = (TextView) view.findViewById(R.id.tv_content1);
                contentText.setText(count + postfix);
                titleText.setTextColor(ThemeResources.getInstance().getColor(R.color.md_title_text_color));
                contentText.setTextColor(ThemeResources.getInstance().getColor(R.color.md_content_text_color));
                dialog.show();
            }
        }
        /**
         * Builds the dialog with this callback for the buttons, then shows it through showCount;
         * nothing is kept after construction.
         */
        private ConfirmMoveDialog(int selectedCount) {
            final MaterialDialog.Builder alertDialogBuilder = new MaterialDialog.Builder(Sd2PhoneActivity.this);
            alertDialogBuilder.customView(R.layout.app2sd_confirm_dialog, true);
            alertDialogBuilder.positiveText(R.string.confirm_ok);
            alertDialogBuilder.negativeText(R.string.confirm_cancel);
            alertDialogBuilder.callback(this);
            dialog = alertDialogBuilder.build();
            showCount(selectedCount);

        }
    }

    private class ItemMenuListener implements MaterialDialog.ListCallback {
        private AppMoveItem item;

        private String packageName, appName;

        /**
         * Reads the tapped row at construction time and shows a titled list dialog; the list order
         * sets the which index that onSelection handles.
         */
        private ItemMenuListener(int groupPosition, int childPosition)
        {
            item = (AppMoveItem) adapter.getChild(groupPosition, childPosition);
            packageName = item.packageName;
            appName = item.appName;

            String[] buttons = new String[] { getResources().getString(R.string.transfer_button),
                    getResources().getString(R.string.uninstall),
                    getResources().getString(R.string.menu_open),
                    getResources().getString(R.string.base_details) };

            final MaterialDialog.Builder alertDialogBuilder = new MaterialDialog.Builder(Sd2PhoneActivity.this);
            alertDialogBuilder.title(appName);
            alertDialogBuilder.items(buttons);
            alertDialogBuilder.itemsCallback(this);
            alertDialogBuilder.show();
        }

        @Override
        public void onSelection(MaterialDialog dialog, View v, int which, CharSequence text)
        {
            switch(which){
                case 0:
                    // Option 0 opens the move screen with request code 100, so its result goes
                    // through onActivityResult like a bulk move.
                    PackageUtils.startMoveActivity(Sd2PhoneActivity.this, packageName, 100);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    PackageUtils.uninstall(getActivityContext(), packageName);
                    break;
                case 2:
                    PackageUtils.launch(getActivityContext(), packageName);
                    break;
                case 3:
                    PackageUtils.openAppDetails(getActivityContext(), packageName);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        AppMoveItem item = (AppMoveItem) adapter.getChild(groupPosition, childPosition);

        // A row can be toggled when its app can move to external storage or is already there;
        // otherwise a toast explains and the check state stays.
        if (PackageUtils.canMoveToExternal(getActivityContext(), item.packageName)) {
            adapter.toggleChild(groupPosition, childPosition);
            ((AppMoveGroup) adapter.getGroup(groupPosition)).computeRatio();
        } else if (PackageUtils.isOnExternalStorage(getActivityContext(), item.packageName)) {
            adapter.toggleChild(groupPosition, childPosition);
            ((AppMoveGroup) adapter.getGroup(groupPosition)).computeRatio();
        } else {
            ToastUtils.makeText(getActivityContext(), getString(R.string.toolbox_app2sd_toast), Toast.LENGTH_LONG).show();
        }
        updateBottomButton();
        // Returns true to mark the click as handled.
        return true;
    }

    @Override
    public boolean canSwipeBack() {
        return true;
    }
    /**
     * True only while the stored task is RUNNING and not cancelled; gates group and row menu
     * clicks.
     */
    private boolean isLoading() {
        return loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() == ModernAsyncTask.Status.RUNNING;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_move_to_phone);
        setTitle(R.string.app_manager_move);
        // Must be set before initViews and the scan, because binding and sorting read hideSizes.
        hideSizes = AppManagerUtils.isOreo();
        initViews();
        updateBottomButton();

        // Starting through the handler lets the scan begin after onCreate has finished building
        // the views.
        Message msg = handler.obtainMessage(MSG_START_LOAD);
        handler.sendMessage(msg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Cancels the scan, whose loop checks the flag between packages.
            loadTask.cancel(true);
        }
        if (null != handler) {
            // Drops queued messages so pending add, progress or load-done steps do not run against
            // the destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            // On return to the screen, the first row whose app was uninstalled or has left
            // external storage is unchecked and removed.
            if (!adapter.isEmpty())
            {
                int childCount1 = adapter.getChildrenCount(0);
                for (int i = 0; i < childCount1; i++)
                {
                    AppMoveItem item = (AppMoveItem) adapter.getChild(0, i);
                    String pkgName2 = item.packageName;
                    if (!PackageUtils.isInstalled(getActivityContext(), pkgName2)
                            || !PackageUtils.isOnExternalStorage(getActivityContext(), pkgName2))
                    {
                        item.setChecked(false);
                        adapter.removeChild(0, i);
                        // Stops after one removal because removeChild shifts the later indices and
                        // may drop the group.
                        break;
                    }
                }
                updateBottomButton();
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
