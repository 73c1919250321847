/*
 * Lists the apps whose broadcast receivers listen for the actions in StartupActions.ACTIONS, one
 * row per package, and lets the user switch each one's start-up on or off, uninstall it or open
 * its details. Rows are added, removed, cleared and sorted only through one Handler: ScanTask's
 * background scan, the EventBus callbacks and the uninstall receiver all send it messages.
 * MSG_PROGRESS drives the scanning bar and, once arg1 reaches arg2, the status counts. In root
 * mode a toggle flips the row at once and posts an AutoStartEvent, and the package waits in
 * pendingPackages until a matching StateEvent arrives. Without root, ToggleTask saves the choice
 * in StartupPrefs off the UI thread. onLazyLoad starts the scan, which first clears the list, and
 * onDestroy cancels the scan, drops queued messages and releases the bus and the receiver.
 */
package i.startupmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.startupmanager.StartupActions;
import app.startupmanager.autostart.AutoStartEvent;
import app.startupmanager.autostart.AutoStartManager;
import app.toolbox.full.boost.widget.CircularProgressView;
import app.toolbox.full.boost.widget.ProgressButton;
import app.toolbox.full.clean.ProgressViews;
import app.toolbox.full.clean.ToolbarViews;

import base.android.view.CommonEmptyView;
import base.util.ui.loader.ImageLoadable;
import base.util.ui.track.TrackingFragment;

import com.jaldatra.toolkits.feature_clean.R;

import app.async.ModernAsyncTask;
import app.scroll.DirectionListener;
import app.scroll.ListScrollTracker;
import app.scroll.ScrollListener;

import core.util.AdSwitch;
import core.util.LogUtils;
import core.util.PackageUtils;
import core.util.ToastUtils;
import core.util.ViewUtils;

import de.greenrobot.event.EventBus;

import com.afollestad.materialdialogs.MaterialDialog;
import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import root.tools.shell.exec.RootShell;

public class UserFragment extends TrackingFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ScrollListener {
    public static final String TAG = UserFragment.class.getSimpleName();

    // Handler message codes
    private static final int MSG_START_SCAN = 0;
    /**
     * MSG_ADD_INFO carries an IntentFilterInfo in obj, and MSG_REMOVE_ITEM carries a row index in
     * arg1.
     */
    private static final int MSG_ADD_INFO = 1;
    private static final int MSG_REMOVE_ITEM = 2;
    private static final int MSG_CLEAR = 3;
    private static final int MSG_SORT = 4;
    /**
     * For MSG_PROGRESS, arg1 is the current step, arg2 the total and obj the status text; arg1 <
     * arg2 shows progress, and any other pair closes it and refreshes the counts.
     */
    private static final int MSG_PROGRESS = 5;

    /**
     * Read once in onActivityCreated; decides whether toggles go through AutoStartManager events
     * or through ToggleTask, and how addInfo derives a row's enabled flag.
     */
    private boolean rootMode; // 是否Root模式
    /**
     * addInfo marks any package found in this list as disabled, so in effect it holds the packages
     * switched off without root.
     */
    private List<String> enabledPackages; // 已禁用的包名
    protected ListView listView;
    private StartupAdapter adapter;
    /**
     * Holds broadcast action strings from StartupActions.ACTIONS; onItemFound keeps only receivers
     * whose action is in it.
     */
    private ArrayList<String> packageNames;
    /**
     * Only this task is checked by isTaskRunning; ToggleTask instances are not kept.
     */
    private ScanTask scanTask;
    protected ListScrollTracker scrollHelper;
    private ProgressButton disableAllButton;
    private CircularProgressView progressCircle;

    /**
     * Root-mode toggles still waiting for their StateEvent; the progress bar is closed when this
     * empties.
     */
    private List<String> pendingPackages = new ArrayList<String>();
    /**
     * At most one uninstall watcher is held; a new uninstall request unregisters the previous one
     * first.
     */
    private PackageRemovedReceiver removedReceiver;

    /**
     * Clearing the field after the attempt makes later calls return at once.
     */
    private void unregisterRemovedReceiver() {
        if (removedReceiver != null) {
            try {
                getContext().unregisterReceiver(removedReceiver);
            } catch (IllegalArgumentException e) {
                // already unregistered by itself
            }
            removedReceiver = null;
        }
    }

    /**
     * Synchronized on the fragment together with removePending. The contains check keeps
     * duplicates out, so a package toggled twice before its StateEvent still needs only one event
     * to leave the set.
     */
    private synchronized void addPending(String packageName) {
        if (pendingPackages == null) {
            return;
        }
        if (!pendingPackages.contains(packageName)) {
            pendingPackages.add(packageName);
        }
    }

    /**
     * Removing a package that was never added does nothing, so a StateEvent for an unknown package
     * leaves the set unchanged.
     */
    private synchronized void removePending(String packageName) {
        if (pendingPackages == null) {
            return;
        }
        if (pendingPackages.contains(packageName)) {
            pendingPackages.remove(packageName);
        }
    }

    /**
     * Read on the handler thread right after removePending to decide whether the toggle progress
     * is finished.
     */
    private boolean isPendingEmpty() {
        return pendingPackages.size() == 0;
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment; every change to the row list and every progress update is funneled
     * through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive before onCreateView has built the adapter are dropped, a scan
            // start request included.
            if(adapter == null){
                return;
            }
            // Any Throwable from a message is swallowed, so a failed update is skipped instead of
            // crashing the UI thread.
            try {
                switch (msg.what) {
                    case MSG_ADD_INFO:
                        adapter.addInfo((IntentFilterInfo) msg.obj);
                        break;
                    case MSG_START_SCAN:
                        // A start request while the scan is RUNNING is ignored; a finished or
                        // cancelled task is replaced by a new one.
                        if (!isTaskRunning()) {
                            scanTask = new ScanTask();
                            scanTask.execute();
                        }
                        break;
                    case MSG_REMOVE_ITEM:
                        adapter.removeItem(msg.arg1);
                        break;
                    case MSG_PROGRESS:
                        // Example: arg1 = 3, arg2 = 10 shows the bar at 3 of 10 with obj as its
                        // text; arg1 = 10, arg2 = 10 hides it and recomputes the totals.
                        if (msg.arg1 < msg.arg2) {
                            View vw = findView(R.id.statusbar_ll);
                            ProgressViews.setViewScanningText(vw, msg.obj + "");
                            ProgressViews.setViewHorizontalProgress(vw, msg.arg1, msg.arg2);
                            ProgressViews.setProgressVisible(vw, true);
                        }else{
                            ProgressViews.setFragmentProgressVisible(UserFragment.this, false);
                            int count = adapter.getCount();
                            int countEnabled = adapter.countEnabled();
                            // The disable-all button is usable only while at least one row is
                            // enabled.
                            disableAllButton.setEnabled(countEnabled > 0);
                            updateStatusBar(getString(R.string.examine_ram_total) + count, getString(R.string.enabled) + ": " +countEnabled);
                        }
                        break;
                    case MSG_SORT:
                        adapter.sortItems();
                        break;
                    case MSG_CLEAR:
                        adapter.clearItems();
                        break;
                }
            } catch (Throwable e) {
                /** ignore this */
            }
        }
    };

    /**
     * Every caller passes the row total as the left text and the enabled count as the right text.
     */
    private void updateStatusBar(String left, String right) {
        ProgressViews.setStatusLeftText((TextView) findView(R.id.statusbar_left_tv), left);
        ProgressViews.setStatusRightText((TextView) findView(R.id.statusbar_right_tv), right);
    }

    /**
     * The sort is queued, so it runs after any MSG_ADD_INFO already waiting; refreshDisableButton
     * runs at once on the current flags.
     */
    private void postSortList() {
        Message msg = handler.obtainMessage(MSG_SORT);
        handler.sendMessage(msg);
        refreshDisableButton();
    }

    /**
     * Queues MSG_CLEAR, which empties the rows; ScanTask calls it before scanning so a rescan
     * starts from an empty list.
     */
    private void postScanFinished() {
        Message msg = handler.obtainMessage(MSG_CLEAR);
        handler.sendMessage(msg);
    }

    /**
     * Receivers of a package whose owner is marked hidden are left out of the scan results.
     */
    public boolean isVisibleItem(IntentFilterInfo filterInfo) {
        return !filterInfo.component.owner.hidden;
    }

    /**
     * True only while the scan task exists, is not cancelled and reports RUNNING; click handlers
     * use it to refuse input during a scan.
     */
    private boolean isTaskRunning() {
        return scanTask != null && !scanTask.isCancelled() && scanTask.getStatus() == ModernAsyncTask.Status.RUNNING;
    }

    /**
     * Root mode flips item.enabled before AutoStartManager reports anything, so the row changes at
     * once and a later StateEvent sets the final value; the package stays pending until then.
     * Without root the item goes to ToggleTask as a one-element list, which flips it after saving.
     */
    public void toggleItem(StartupItem item) {
        try {
            if (rootMode) {
                AutoStartEvent e = new AutoStartEvent();
                // The index ties the request to this fragment; the event handlers below ignore any
                // event whose index differs from getSourceType.
                e.index = getSourceType();
                e.item = item;
                e.item.enabled = !e.item.enabled;
                EventBus.getDefault().post(e);
                adapter.notifyDataSetChanged();
                addPending(item.packageName);
                refreshDisableButton();
            } else {
                List items = new ArrayList<StartupItem>();
                items.add(item);
                new ToggleTask().execute(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both values are read once the fragment is attached, and later scans and toggles use
        // them.
        rootMode = AdSwitch.isRootMode(getContext());
        enabledPackages = StartupPrefs.getInstance(getContext()).getEnabledPackages();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the disable-all button is handled here, and it is ignored while the scan runs.
        if (viewId == R.id.button) {
            if (isTaskRunning()) {
                return;
            }
            List<StartupItem> itemstoDisable = new ArrayList<StartupItem>();
            int size = adapter.getCount();

            for (int i = 0; i < size; i++) {
                StartupItem item = adapter.getItem(i);
                // Rows already off and rows still being processed by AutoStartManager (autoStart)
                // are skipped, so disable-all only turns rows off.
                if (item.enabled && !item.autoStart) {
                    itemstoDisable.add(item);
                    //使用Root模式直接在UI线程设置Item状态
                    if (rootMode) {
                        // In root mode each row is toggled on the spot, so the collected list is
                        // only handed to ToggleTask in the other mode.
                        toggleItem(item);
                    }
                }
            }
            if (rootMode) {
                adapter.notifyDataSetChanged();
            } else {
                // An empty list still runs ToggleTask, whose result then shows the no-app toast.
                new ToggleTask().execute(itemstoDisable);
            }
        }
    }

    /**
     * Stores index 0 in the arguments bundle of a new fragment.
     */
    public static Fragment newInstance() {
        Fragment f = new UserFragment();
        Bundle bundle = new Bundle();
        int index = 0;
        bundle.putInt("index", index);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            int index = args.getInt("index", 0);
        }
        // EventBus rejects registering the same subscriber twice, so the check avoids that
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.startup_fragment);
        //toolbox 按钮样式
        ToolbarViews.setButtonWhiteBackground(getActivity());
        ToolbarViews.setButton2WhiteBackground(getActivity());
        packageNames = new ArrayList<String>();
        // These action strings are the filter onItemFound applies to every scanned receiver.
        Collections.addAll(packageNames, StartupActions.ACTIONS);
        listView = (ListView) findView(R.id.processList);
        // A blank 56dp footer, added as unselectable, pads the end of the list; it is added before
        // setAdapter, which older ListView versions require for footers.
        View footerView = new View(getContext());
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getContext(), 56.0F)));
        listView.addFooterView(footerView, null, false);
        scrollHelper = new ListScrollTracker(listView);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ImageLoadable.defaultOptions.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The host activity is cast to DirectionListener on every scroll, so it must
                // implement that interface.
                scrollHelper.dispatchScrollDirection(firstVisibleItem, (DirectionListener) getActivity());
            }
        });
        adapter = new StartupAdapter(getActivity());
        listView.setAdapter(adapter);
        disableAllButton = (ProgressButton) findView(R.id.progress_button);
        disableAllButton.setCurrentText(getString(R.string.disableall));
        disableAllButton.setProgressColors(ThemeResources.getInstance().getColor(R.color.clean_progress_color), ThemeResources.getInstance().getColor(R.color.v8_common_bg));
        disableAllButton.setBorderBackground(ThemeResources.getInstance().getDrawable(R.drawable.v8_toolbar_btn_blue_selector));
        disableAllButton.setTextColor(ThemeResources.getInstance().getColor(R.color.common_button_stroke_text_normal_color));
        disableAllButton.setButtonBackground(ThemeResources.getInstance().getDrawable(R.drawable.v8_toolbar_btn_blue_selector));
        disableAllButton.setOnButtonClickListener(this);
        disableAllButton.showProgress(false);
        // The button starts disabled and is enabled once a scan or toggle finds at least one
        // enabled row; isButtonVisible lets a subclass hide it.
        disableAllButton.setEnabled(false);
        disableAllButton.setVisibility(isButtonVisible() ? View.VISIBLE : View.GONE);
        progressCircle = (CircularProgressView) findView(R.id.progressbar_circle_pb);
        progressCircle.setOverlayColor(ThemeResources.getInstance().getColor(R.color.light_ff4a5fe4_dark_ff6573ba));
        progressCircle.setUnderlayColor(ThemeResources.getInstance().getColor(R.color.light_ffd4dadd_dark_4da0a0a4));
        return getContentView();
    }

    /**
     * Cancels the scan, drops queued messages so nothing reaches the adapter afterwards, leaves
     * EventBus, cancels AutoStartManager's work and releases any uninstall watcher.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        AutoStartManager.getInstance().cancelAll();
        unregisterRemovedReceiver();
    }

    /**
     * Index stamped on each AutoStartEvent and compared with incoming AutoStartManager events; a
     * subclass can return another value to keep its events apart.
     */
    public int getSourceType() {
        return 0;
    }

    /**
     * Read once in onCreateView to show or hide the disable-all button.
     */
    public boolean isButtonVisible() {
        return true;
    }

    /**
     * EventBus delivers onEvent on the posting thread, so this only builds a message, and isAdded
     * guards the getString and context calls. Sending arg1 = 0 with arg2 = 10 keeps the bar in its
     * visible branch until StateEvent sends 10 of 10.
     */
    public void onEvent(AutoStartManager.ChangeStartedEvent event) {
        if (event == null || !isAdded()) {
            return;
        }
        if (getSourceType() != event.index) {
            return;
        }
        Message msg = handler.obtainMessage(MSG_PROGRESS);
        msg.obj = getString(R.string.disabling) + ": " + PackageUtils.getAppLabel(getContext(), event.packageName);
        msg.arg1 = 0;
        msg.arg2 = 10;
        msg.sendToTarget();
    }

    /**
     * onEventMainThread runs on the main thread, so the adapter can be refreshed directly; any
     * error is ignored.
     */
    public void onEventMainThread(ThemeChangedEvent e) {
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            refreshDisableButton();
        } catch (Exception exp) {

        }
    }

    //启停完成后发出的通知事件
    public void onEvent(AutoStartManager.StateEvent event) {
        if (event == null) {
            return;
        }
        if (getSourceType() != event.index) {
            return;
        }
        if (adapter == null || adapter.items.isEmpty()) {
            return;
        }

        // onEvent may run on whichever thread posted, so the first row with the event's package is
        // updated on the handler thread: it takes the reported flag, loses its autoStart state and
        // leaves pendingPackages, and when nothing is pending a 10 of 10 message closes the
        // progress bar.
        for (StartupItem item : adapter.items) {
            if (item.packageName.equals(event.packageName)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.enabled = event.enabled;
                        item.autoStart = false;
                        adapter.notifyDataSetChanged();
                        removePending(item.packageName);
                        if (isPendingEmpty()) {
                            //更新切换事件结束
                            Message msg = handler.obtainMessage(MSG_PROGRESS);
                            msg.arg1 = 10;
                            msg.arg2 = 10;
                            msg.sendToTarget();
                        }
                    }
                });
                // addInfo keeps one row per package, so the search stops at the first match.
                return;
            }
        }
    }

    /**
     * Inserts a hidden CommonEmptyView into the list's parent at the list's own index and with its
     * layout params, then lets ListView show it whenever the adapter has no rows; the list's
     * parent must be a ViewGroup.
     */
    public static void attachEmptyView(Context context, ListView listView, String emptyMsg) {

        ViewGroup parentView = (ViewGroup) listView.getParent();
        CommonEmptyView emptyView = (CommonEmptyView) LayoutInflater.from(context).inflate(R.layout.common_empty_layout, null);
        emptyView.setLayoutParams(listView.getLayoutParams());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        emptyView.setContent(emptyMsg);
        int index = parentView.indexOfChild(listView);
        parentView.addView(emptyView, index);
        listView.setEmptyView(emptyView);
    }


    /**
     * Taps are ignored during a scan and on rows AutoStartManager is still processing; any other
     * row toggles at once. The footer was added as unselectable, so taps on it do not arrive here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (isTaskRunning()) {
                return;
            }
            if (adapter != null && !adapter.getItem(position).autoStart) {
                toggleItem(adapter.getItem(position));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the scan through the handler, so a request made before the adapter exists is dropped
     * and one made during a running scan is ignored.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        Message msg = handler.obtainMessage(MSG_START_SCAN);
        handler.sendMessage(msg);
    }

    @Override
    public void onScrollChanged(boolean showFab, float percent, int scrollTop) {

    }

    /**
     * Builds and shows the row's menu from its constructor and serves as the dialog's own
     * callback; the row index and item are captured when the menu opens.
     */
    private class ItemMenuListener implements MaterialDialog.ListCallback {
        private int position;
        private StartupItem item;

        @Override
        public void onSelection(MaterialDialog dlg, View view, int which, CharSequence option) {
            // which follows the option order set in the constructor: 0 toggles, 1 uninstalls and 2
            // opens the system app details.
            switch (which) {
                case 0:
                    List<StartupItem> itemstoDisable = new ArrayList<StartupItem>();
                    itemstoDisable.add(item);
                    // A row still being processed by AutoStartManager is left alone.
                    if (item.autoStart) {
                        break;
                    }
                    if (adapter != null) {
                        UserFragment.this.toggleItem(item);
                    }
                    break;
                case 1:
                    String packageName = adapter.getItem(position).packageName;
                    IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
                    filter.addDataScheme("package");
                    // The removal receiver is registered before uninstall starts, so a quick
                    // broadcast is not missed. It unregisters itself once the matching
                    // package is reported, and is otherwise released at destroy.
                    unregisterRemovedReceiver();
                    removedReceiver = new PackageRemovedReceiver(position, packageName);
                    getContext().registerReceiver(removedReceiver, filter);
                    PackageUtils.uninstall(getContext(), item.packageName);
                    break;
                case 2:
                    PackageUtils.openAppDetails(getContext(), item.packageName);
                    break;
            }

        }

        /**
         * The first option's text follows the current flag, so an enabled row offers main_disable.
         * Any failure while building the dialog is ignored and no menu appears.
         */
        private ItemMenuListener(int position) {
            this.position = position;
            this.item = adapter.getItem(position);
            try {
                int enabledId = item.enabled ? R.string.main_disable : R.string.main_enable;
                String[] options = {getString(enabledId),
                        getString(R.string.uninstall),
                        getString(R.string.base_details)};
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.title(item.label);
                builder.items(options);
                builder.itemsCallback(this);
                builder.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Watches ACTION_PACKAGE_REMOVED for one package and removes the row index captured when the
     * uninstall was requested.
     */
    private class PackageRemovedReceiver extends BroadcastReceiver {

        private int position;
        private String packageName;

        public PackageRemovedReceiver(int position, String packageName) {
            this.position = position;
            this.packageName = packageName;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The data string has the form package:<name>, so dropping the scheme leaves the
                // name; for example package:a.b becomes a.b.
                String receiver = intent.getDataString().replace("package:", "");
                if (packageName.equals(receiver)) {
                    Message msg = handler.obtainMessage(MSG_REMOVE_ITEM);
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                    // Unregisters after the first match; removals of other packages leave it
                    // registered.
                    context.unregisterReceiver(this);
                }
            } catch (Exception e) {
                LogUtils.error(TAG, e);
            }
        }
    }

    /**
     * Caches one row's child views in the row's tag so getView does not look them up again on
     * recycled rows.
     */
    private class ViewHolder {

        public TextView appNameView;
        public ImageView iconView;
        public TextView switchText;
        public RelativeLayout cardView;
        public TextView typeText;
        public ImageView removeIcon;
        public LinearLayout switchLayout;
        public CircularProgressView runningIndicator;
        public LinearLayout leftLayout;
    }

    /**
     * items holds the rows in display order, and itemMap finds the row for a package while addInfo
     * adds filters.
     */
    private final class StartupAdapter extends BaseAdapter {

        public List<StartupItem> items = new ArrayList<StartupItem>();
        Hashtable<String, StartupItem> itemMap = new Hashtable<String, StartupItem>();
        private int enabledCount;

        public StartupAdapter(Context context) {
        }

        public void addInfo(IntentFilterInfo info) {
            String pkgName = info.component.owner.packageName;
            StartupItem item = itemMap.get(pkgName);
            // Items are keyed by package, so several receivers of one app build a single row and
            // collect in item.filters.
            if (item == null) {
                item = new StartupItem(getContext(), info.component);
                itemMap.put(pkgName, item);
                items.add(item);
            }

            item.filters.add(info); // 这个应用想要注册的广播
            // In root mode a row becomes enabled when any of its components is enabled and is
            // never turned off here. Example: a package with two receivers, one enabled, ends as
            // one enabled row holding two filters.
            if (rootMode) {
                if (info.component.isEnabled()) {
                    item.enabled = true;
                }
            } else {
                // Without root the flag depends only on the package, so a package listed in
                // enabledPackages shows as disabled.
                item.enabled = !enabledPackages.contains(pkgName);
            }
            notifyDataSetChanged(); // 通知全部更新
        }

        /**
         * An out-of-range position throws inside the try and is only printed, leaving the list
         * unchanged.
         */
        public void removeItem(int position) {
            try {
                items.remove(position);
                notifyDataSetChanged();
                refreshDisableButton();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        public StartupItem getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public int getCount() {
            return items.size();
        }

        /**
         * Counts enabled rows through isEnabledAt and also stores the result in enabledCount;
         * refreshDisableButton uses it.
         */
        public int getEnabledCount() {
            enabledCount = 0;
            int count = items.size();
            for (int i = 0; i < count; i++) {
                if (isEnabledAt(i)) {
                    enabledCount++;
                }
            }
            return enabledCount;
        }

        public boolean isEnabledAt(int position) {
            return getItem(position).enabled;
        }

        /**
         * Gives the same count as getEnabledCount but walks backwards and skips null rows; the
         * status bar and the button use it.
         */
        public int countEnabled() {
            int count = getCount();
            int countEnabled = 0;
            for (int i = count - 1; i >= 0; i--) {
                StartupItem item = getItem(i);
                if (item != null && item.enabled) {
                    ++countEnabled;
                }
            }
            return countEnabled;
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        /**
         * Reuses a recycled row's ViewHolder or inflates a new row, then fills it from items while
         * holding the item's monitor.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.startupmanager_item, null);
                holder = new ViewHolder();
                holder.cardView = (RelativeLayout) convertView.findViewById(R.id.base_card);
                holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
                holder.appNameView = (TextView) convertView.findViewById(R.id.appName);
                holder.typeText = (TextView) convertView.findViewById(R.id.whitelist_item_type_tv);
                holder.removeIcon = (ImageView) convertView.findViewById(R.id.whitelist_item_remove_iv);
                holder.switchText = (TextView) convertView.findViewById(R.id.switch_tv);
                holder.switchLayout = (LinearLayout) convertView.findViewById(R.id.ln_switch);
                holder.runningIndicator = (CircularProgressView) convertView.findViewById(R.id.auto_running);
                holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.item_left_ll);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            StartupItem item = items.get(position);
            synchronized (item) {
                applyTheme(holder);
                if (item.component != null && !TextUtils.isEmpty(item.component.className)) {
                    // autoStart is refreshed on each bind from AutoStartManager.isPending, only
                    // for items whose component has a class name; a true value swaps the switch
                    // for a spinner and blocks taps and disable-all for that row.
                    item.autoStart = AutoStartManager.getInstance().isPending(item.packageName);
                }

                loadImage(holder.iconView, item.icon, ViewUtils.getIconOptions());
                if (item.label != null) {
                    holder.appNameView.setText(item.label);
                }
                if (item.packageName != null) {
                    holder.typeText.setText(item.packageName);
                }

                if (item.autoStart) {
                    holder.runningIndicator.setVisibility(View.VISIBLE);
                    holder.switchLayout.setVisibility(View.INVISIBLE);
                } else {
                    holder.runningIndicator.setVisibility(View.GONE);
                    holder.switchLayout.setVisibility(View.VISIBLE);
                    holder.removeIcon.setSelected(item.enabled);
                    ViewUtils.setBackground(holder.removeIcon, item.enabled ? ThemeResources.getInstance().getDrawable(R.drawable.v8_icon_action_common_on) : ThemeResources.getInstance().getDrawable(R.drawable.v8_icon_action_common_off));
                    holder.switchText.setText(item.enabled ? R.string.enabled : R.string.disabled);

                }

                // The position is stored on the left area so the shared click listener can open
                // the menu for this row.
                holder.leftLayout.setTag(new Integer(position));
                holder.leftLayout.setOnClickListener(clickListener);
            }
            return convertView;
        }

        /**
         * Shared by every row; opening the menu is refused during a scan.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTaskRunning()) {
                    return;
                }
                Integer position = (Integer) v.getTag();
                if (position != null) {
                    new ItemMenuListener(position);
                }
            }
        };

        /**
         * Reapplied on every bind, so a theme change shows after notifyDataSetChanged.
         */
        private void applyTheme(ViewHolder holder) {
            ViewUtils.setBackground(holder.cardView, ThemeResources.getInstance().getDrawable(R.drawable.home_card_selector));
            holder.appNameView.setTextColor(ThemeResources.getInstance().getColor(R.color.light_ff333333_dark_ffd1d1d3));
            holder.typeText.setTextColor(ThemeResources.getInstance().getColor(R.color.common_item_detail_color));
            holder.switchText.setTextColor(ThemeResources.getInstance().getColor(R.color.common_item_detail_color));
            holder.runningIndicator.setOverlayColor(ThemeResources.getInstance().getColor(R.color.light_ff4a5fe4_dark_ff6573ba));
            holder.runningIndicator.setUnderlayColor(ThemeResources.getInstance().getColor(R.color.light_ffd4dadd_dark_4da0a0a4));
        }

        public void sortItems() {
            // Collections.sort is stable, so rows with equal keys keep their scan order.
            Collections.sort(items, new Comparator<StartupItem>() {
                @Override
                public int compare(StartupItem item1, StartupItem item2) {
                    // Each key is "?" plus the first letter of the other item's enabled flag plus
                    // the first letter of its own label, compared with the default locale's
                    // Collator. Example: item1 enabled "Maps", item2 disabled "Clock" give o1 =
                    // "?fM", o2 = "?tC"; 'f' sorts before 't', so item1 comes first. Enabled rows
                    // thus precede disabled ones, and equal flags order by first letter.
                    String o1 = initialsOf(item2.enabled, item1.label);
                    String o2 = initialsOf(item1.enabled, item2.label);
                    return Collator.getInstance().compare(o1, o2);
                }
            });
            notifyDataSetChanged();
        }
    }

    /**
     * 把给定的字符串转换成按首字母归类的排序字符串。
     */
    public static String initialsOf(Object... objects) {
        // Starts with "?" and appends the first char of String.valueOf of each argument, so a null
        // adds 'n'. An empty string throws at charAt(0) and stops the loop, returning what was
        // built: initialsOf(true, "") gives "?t".
        String initials = "?";
        try {
            for (int i = 0; i < objects.length; i++) {
                String str = String.valueOf(objects[i]);
                char c = str.charAt(0);
                initials += c;
            }
        } catch (Exception ex) {

        }
        return initials;
    }

    /**
     * Styles the toolbar button from the current rows, blue with the button1 text color when any
     * row is enabled and white otherwise; before the adapter exists it does nothing.
     */
    private void refreshDisableButton() {
        if (adapter != null) {
            if (adapter.getEnabledCount() > 0) {
                ToolbarViews.setButtonBlueBackground(this);
                ToolbarViews.setButton1TextColor(this, ThemeResources.getInstance().getColor(R.color.common_button1_text_color));
            } else {
                ToolbarViews.setButtonWhiteBackground(this);
                ToolbarViews.setButton1TextColor(this, ThemeResources.getInstance().getColor(R.color.common_button2_text_color));

            }
        }
    }

    /**
     * Flips each given item off the UI thread, through pm commands in root mode or StartupPrefs
     * otherwise, behind a progress dialog that cannot be cancelled; the result hook refreshes
     * rows, toasts and counts.
     */
    private class ToggleTask extends ModernAsyncTask<List, Void, Void> {
        private MaterialDialog progressDialog;
        private int count;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.progressIndeterminateStyle(false);
                builder.progress(true, 0);
                progressDialog = builder.build();
                progressDialog.setContent(getString(R.string.please_wait));
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground2(List... arg) {
            try {
                List<StartupItem> items = arg[0];
                // count is saved before any toggling so the result hook can pick its toast even if
                // the work throws.
                count = items.size();
                if (rootMode) {
                    toggleViaShell(items);
                } else {
                    Thread.sleep(500L);
                    toggleViaStore(items);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        //使用Root，系统命令实现启停
        private void toggleViaShell(List<StartupItem> items) {
            // Runs one pm command per receiver the row holds, then flips the row's flag once.
            for (int i = 0; i < items.size(); i++) {
                StartupItem item = items.get(i);
                for (int j = 0; j < item.filters.size(); j++) {
                    IntentFilterInfo filter = item.filters.get(j);
                    // The command goes against the current flag: an enabled row gets pm disable, a
                    // disabled one pm enable.
                    String action = item.enabled ? "disable " : "enable ";
                    String className = filter.component.className;
                    // single-quoted so the shell does not interpret the component name
                    String componentName = (item.packageName + "/" + className).replace("'", "'\\''");
                    // Example: package a.b with receiver a.b.R, currently enabled, gives pm
                    // disable 'a.b/a.b.R' with /system/lib appended to LD_LIBRARY_PATH.
                    String cmd = "LD_LIBRARY_PATH=\"$LD_LIBRARY_PATH:/system/lib\" pm " + action + "'" + componentName + "'";
                    RootShell.run(cmd);
                }
                item.enabled = !item.enabled;
            }
        }

        // 保存启停状态到本地配置
        private void toggleViaStore(List<StartupItem> items) {
            // A row that is enabled is passed to StartupPrefs.enable with its label and a disabled
            // one to disable; the flag is then flipped so the row shows the new state.
            for (int i = 0; i < items.size(); i++) {
                StartupItem item = items.get(i);
                if (item.enabled) {
                    StartupPrefs.getInstance(getContext()).enable(item.packageName, item.label);
                } else {
                    StartupPrefs.getInstance(getContext()).disable(item.packageName);
                }
                item.enabled = !item.enabled;
            }
        }

        @Override
        protected void onCancelledResult(Void v) {
            super.onCancelledResult(v);
            try {
                progressDialog.dismiss();
                adapter.notifyDataSetChanged();
                if (count == 0) {
                    ToastUtils.makeText(getActivity(), getString(R.string.noappdisable), Toast.LENGTH_SHORT).show();
                } else if (count > 1) {
                    ToastUtils.makeText(getActivity(), getString(R.string.disableall_toast), Toast.LENGTH_SHORT).show();
                }

                refreshDisableButton();
                int _count = adapter.getCount();
                int countEnabled = adapter.countEnabled();

                // Button state and status text are recomputed from the rows as they now stand.
                disableAllButton.setEnabled(countEnabled > 0);
                updateStatusBar(getString(R.string.examine_ram_total) + _count, getString(R.string.enabled) + ": " + countEnabled);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs PackageScanner in the background with itself as the callback; its callbacks turn
     * results and progress into handler messages.
     */
    private class ScanTask extends ModernAsyncTask<Void, Void, Void> implements PackageScanner.ScanCallback {

        @Override
        protected Void doInBackground2(Void... arg) {
            try {
                // The scan reports each receiver through onItemFound and its progress through
                // onScanMessage.
                PackageScanner scanner = new PackageScanner(getContext(), this);
                scanner.scan(); // 检测使用广播接收器自启的应用
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Queues the sort, attaches the empty view and writes the row total and enabled count.
         */
        @Override
        protected void onCancelledResult(Void v) {
            try {
                postSortList();
                attachEmptyView(getContext(), listView, getString(R.string.toolbox_app2sd_emptylist));
                int count = adapter.getCount();
                int countEnabled = adapter.countEnabled();
                disableAllButton.setEnabled(countEnabled > 0);
                updateStatusBar(getString(R.string.examine_ram_total) + count, getString(R.string.enabled) + ": " +countEnabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Keeps a receiver only if its action is in StartupActions.ACTIONS, its owner is not
         * hidden and it is not this app, then hands it to the handler as MSG_ADD_INFO.
         */
        @Override
        public void onItemFound(IntentFilterInfo filterInfo) {
            //排除自身
            if (packageNames.contains(filterInfo.action) && isVisibleItem(filterInfo) && !getContext().getPackageName().equals(filterInfo.component.owner.packageName)) {
                Message msg = handler.obtainMessage(MSG_ADD_INFO);
                msg.obj = filterInfo;
                handler.sendMessage(msg);
            }
        }

        /**
         * Reuses the scanner's Message as MSG_PROGRESS, adding one to arg1 and prefixing obj with
         * the scanning label. Example: arg1 = 9, arg2 = 10 becomes 10 of 10, which takes the
         * finished branch and hides the bar. Messages after detach are dropped, since getString
         * needs the context.
         */
        @Override
        public void onScanMessage(Message message) {
            if (isAdded()) {

                message.what = MSG_PROGRESS;
                message.arg1++;
                message.obj = getString(R.string.scanning) + ": " + message.obj;
                handler.sendMessage(message);
            }
        }

        /**
         * MSG_CLEAR is queued here, ahead of the MSG_ADD_INFO messages the scan sends, so old rows
         * are gone before new ones arrive.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                postScanFinished();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
