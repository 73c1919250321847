/*
 * Shows a list of running app processes, lets the user pick some and stops them, then animates the
 * stopped rows away and opens a result screen showing the bytes released. Background tasks post
 * list changes to the main-thread handler as numbered messages instead of changing the adapter
 * themselves: 0 starts a scan, 1 adds, 2 removes by index, 3 clears, 4 sorts and refreshes labels,
 * 5 shows progress, and 7 dismisses rows one at a time. ScanTask either runs a live scan through
 * the kill command or, after a recent cooldown, only prunes whitelisted entries from the cached
 * list, which the adapter shares with the cooling state. BoostTask walks that list from its end,
 * stops each selected package and posts its removal, while a copy of the selection is dismissed
 * row by row; when the task ends, a final dismiss animation leads to showResult. Lifecycle
 * callbacks start scans, and onDestroy cancels tasks, receivers and queued messages.
 */
package app.toolbox.full.boost;

import com.afollestad.materialdialogs.MaterialDialog;

import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.android.view.JunkShadowText;

import base.util.ui.fragment.BaseFragment;
import base.util.ui.titlebar.TitlebarCallback;
import base.util.ui.track.TrackingFragment;

import com.iconics.view.IconicsImageView;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import app.async.ModernAsyncTask;

import app.toolbox.full.clean.AnimateDismissAdapter;
import app.toolbox.full.clean.ProgressViews;
import app.toolbox.full.clean.ToolbarViews;

import app.toolbox.full.command.BaseCommand;
import app.toolbox.full.command.CommandListener;
import app.toolbox.full.command.ProcessKillCommand;

import app.toolbox.full.receiver.PackageEventReceiver;

import app.toolbox.full.result.ResultLauncher;

import i.toolbox.full.whitelist.WhitelistManager;

import core.util.ToastUtils;
import core.util.LogUtils;
import core.util.PackageUtils;
import core.util.PreferenceHelper;
import core.util.AdSwitch;
import core.util.ViewUtils;
import core.util.storage.FileSizeFormatter;

import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;

import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;

import util.CompatUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BoostFragment extends TrackingFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PackageEventReceiver.PackageListener, TitlebarCallback {
    public static final String TAG = BoostFragment.class.getSimpleName();
    private ListView listView;
    private View statusBar;
    private View progressContainer;

    private TextView progressText;
    private ProgressBar progressBar;
    private CheckBox selectAllCheckBox;
    private JunkShadowText shadowText;
    private IconicsImageView headerIcon;
    private RelativeLayout headerView;

    /**
     * Main adapter. It wraps the list returned by the cooling state rather than a copy, so adding,
     * clearing and removing here also change that cached list.
     */
    private ProcessAdapter adapter;
    /**
     * Animation wrapper. It wraps the main adapter at first; startBoost rebuilds it around
     * selectedAdapter, and message 7 then dismisses its first row.
     */
    private com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter selectionManager;
    /**
     * Holds only the rows that were selected when a boost starts, so the on-screen dismissal can
     * run without touching the main list.
     */
    private ProcessAdapter selectedAdapter;

    private ProcessKillCommand commandRunner;
    private ScanTask scanTask;
    private BoostTask boostTask;
    private AbstractTask backgroundTask;

    /**
     * Sum of the sizes of the packages stopped by the current boost; startBoost resets it to zero
     * and showResult reports it.
     */
    private long releasedBytes;
    /**
     * Once set by back navigation or destruction, showResult still tidies the views but no longer
     * opens the result screen.
     */
    private boolean destroyed = false;
    private boolean itemClicked = false;
    private View extraHeader;

    /**
     * Zero means the header has not been sized yet; the pre-draw listener fills it in once.
     */
    private int headerHeight;
    private String progressPrefix;
    private AnimatorSet animator;
    /**
     * Receivers registered for pending uninstalls, kept so that onDestroy can unregister any that
     * never fired.
     */
    private final List<BroadcastReceiver> packageReceivers = new ArrayList<BroadcastReceiver>();

    /**
     * Runs before the first frame, so the list already has a measured height.
     */
    ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            RelativeLayout viewGroup = (BoostViewContainer) findView(R.id.root_view);
            if (viewGroup != null) {
                ViewTreeObserver observer = viewGroup.getViewTreeObserver();

                if (observer != null) {
                    // Removed on its first call, so the sizing below is tried on one frame only.
                    observer.removeOnPreDrawListener(this);
                }
            }

            if (headerHeight == 0) {
                // The header's layout params are cast to the list type because the header sits
                // inside the ListView as a header row.
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerView.getLayoutParams();

                if (params == null) {
                    return true;
                }
                    /* header height will be about 1/3 of listview's height */
                int progressContainerHeight = getResources().getDimensionPixelSize(R.dimen.clean_progress_container_height);
                // The header takes 34% of the list height; for example, a 1200 px list gives a
                // header of (int) 408.0 = 408 px.
                headerHeight = (int) (listView.getHeight() * 0.34f);
                params.height = headerHeight;
                headerView.setLayoutParams(params);

                // The shadow text is shown only below Android O (see onCreateView), so only there
                // is it sized to the header height minus the progress strip.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    shadowText.setHeight(headerHeight - progressContainerHeight);
                    shadowText.setMaxTextSize(ViewUtils.dpToPx(
                            getContext(),
                            getResources().getInteger(R.integer.clean_header_text_size)));
                }
            }

            // Returning true lets the current frame draw normally.
            return true;
        }
    };

    @Override
    public void onBackPressed() {
        // Setting this before cancelling means that when the boost task's cancel callback reaches
        // showResult, the result screen is skipped.
        destroyed = true;

        if (boostTask != null && !boostTask.isCancelled()) {
            boostTask.cancel(true);
        }
    }

    /**
     * All list changes from the background tasks arrive here, so the adapter is only modified on
     * the main thread; any exception in one message is logged and does not stop later messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0: {
                        // Ignores repeated start requests while a scan is already running.
                        if (!isScanning()) {
                            scanTask = new ScanTask();
                            scanTask.execute();
                        }
                    }
                    break;
                    case 1: {
                        BoostTarget bp = (BoostTarget) msg.obj;
                        adapter.addItem(bp);
                        updateShadowTextFromList(false);
                    }
                    break;
                    case 2: {
                        // arg1 is an index into the current main list, so senders must queue
                        // removals so that earlier ones do not shift later indices.
                        int pos = msg.arg1;
                        adapter.removeItem(pos);
                    }
                    break;
                    case 3: {
                        adapter.clearItems();
                    }
                    break;
                    case 4: {
                        // Sorting comes first so that the status count, selected size and toolbar
                        // label all reflect the final list.
                        adapter.sortItems();
                        updateStatusText();
                        updateShadowTextFromList(false);
                        updateToolbarButton();
                    }
                    break;
                    case 5: {
                        // obj carries the text to show, and arg1/arg2 carry progress and maximum;
                        // the boost task leaves arg1 at 0.
                        ProgressViews.setScanningTextView(progressText, " " + msg.obj);
                        ProgressViews.setHorizontalProgressBar(progressBar, msg.arg1, msg.arg2);
                    }
                    break;
                    case 7: {
                        // Removes the top row of whatever selectionManager wraps, then schedules
                        // itself again 800 ms later, so the rows disappear one per step until the
                        // list is empty or setupListAnimation removes the pending message.
                        if (selectionManager.getCount() > 0) {
                            handler.sendEmptyMessageDelayed(7, 800);
                            selectionManager.animateDismiss(0);
                        }
                    }
                    break;
                }
            } catch (Exception exp) {
                LogUtils.error(TAG, exp);
            }
        }
    };

    private int getThemeColor(int res) {
        return ThemeResources.getInstance().getColor(res);
    }

    @Override
    public void onPackageAdded(String packageName) {
    }

    @Override
    public void onPackageRemoved(String packageName) {
    }

    /**
     * Title bar readiness is treated the same as back navigation: the boost is cancelled and the
     * result screen suppressed.
     */
    @Override
    public void onTitlebarReady() {
        onBackPressed();
    }

    @Override
    public boolean isTitlebarEnabled() {
        return true;
    }

    private void addToWhitelist(int pos, String procName, String procPackage) {
        // Only a positive return value from the whitelist add is treated as success; otherwise the
        // row stays in the list.
        long currentTime = WhitelistManager.getInstance(getContext()).add(procName, procPackage);

        if (currentTime > 0 && adapter != null) {
            // The removal is queued before the sort from resetSelection, so pos still refers to
            // the row's place in the unsorted list when it is handled.
            Message newMessage = handler.obtainMessage(2);
            newMessage.arg1 = pos;
            handler.sendMessage(newMessage);
            resetSelection();
        }
    }

    private void showResult() {
        // Can be reached from a dismiss-animation callback after the fragment has left its
        // activity; the views and context are then unusable.
        if (!isAdded()) {
            return;
        }

        resetSelection();

        // The released bytes are recorded even when the result screen is suppressed below.
        AdSwitch.recordBoost(getContext(), releasedBytes);

        ProgressViews.setProgressVisible(progressContainer, false);

        if (listView != null) {
            // The header is removed and the list hidden, so the fragment shows no stale rows
            // behind the result screen.
            listView.removeHeaderView(headerView);
            listView.setVisibility(View.GONE);
        }

        if (destroyed) {
            return;
        }

        // Request 1 with the byte count; finishScan uses the same call with -1 when a scan finds
        // nothing.
        ResultLauncher.launchResult(getContext(), 1, releasedBytes);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the whitelist has changed, onStart clears that flag and starts the scan itself, so
        // skipping here avoids queuing two scans.
        if (!WhitelistManager.isChanged()) {
            Message msg = handler.obtainMessage(0);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "FS::onActivityResult " + requestCode);

        switch (requestCode) {
            case 2: {

            }
            break;
            case 3: {
                try {
                    // Coming back from request 3 clears the cooldown first, so the new scan's
                    // onPreExecute takes the live-scan branch instead of reusing the cached list.
                    CoolingState.getInstance(getContext()).resetCooldown();
                    Message msg = handler.obtainMessage(0);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

        }
    }

    @Override
    public void onClick(View v) {
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // The second toolbar button toggles scanning: it starts a scan when none is running and
        // stops the running one otherwise.
        if (v.getId() == R.id.toolbar_button2_ll) {
            if (scanTask.getStatus() != ModernAsyncTask.Status.RUNNING) {
                Message msg = handler.obtainMessage(0);
                handler.sendMessage(msg);
            } else {
                if (scanTask.getStatus() == ModernAsyncTask.Status.RUNNING) {
                    // The command is flagged as cancelled before the task is cancelled, so its
                    // work stops and the cancel callback then runs finishScan.
                    scanTask.stopScan();
                    scanTask.cancel(true);
                }
            }
        } else if (v.getId() == R.id.toolbar_button_ll) {
            final int totalSelected = adapter.getSelectedCount();
            // A boost with nothing selected only shows a toast and changes nothing.
            if (totalSelected == 0) {
                ToastUtils.show(getContext(), R.string.select_none, 0);
                return;
            }

            // The argument is passed on as the title bar menu's visibility, so false hides the
            // menu while the boost runs.
            setActivityBusy(false);

            boostTask = new BoostTask();
            boostTask.execute();

            // Keeps a running total of stopped items across boosts, for example 5 stored plus 3
            // selected gives 8.
            int totalBoostCount = PreferenceHelper.getInt(getContext(),
                    "key_boost_item_count", 0);
            totalBoostCount += totalSelected;
            PreferenceHelper.putInt(getContext(),
                    "key_boost_item_count", totalBoostCount);
            // The boost counter is raised by one per boost and stops at 3; an absent key reads as
            // 3 and is left unwritten.
            int remindedLockCount = PreferenceHelper.getInt(getContext(),
                    "key_boost_count", 3);
            if (remindedLockCount < 3) {
                PreferenceHelper.putInt(getContext(),
                        "key_boost_count", remindedLockCount + 1);
            }
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Guarded because registering the same subscriber twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        PackageEventReceiver.addListener(this);
        ToolbarViews.noOpFragmentVisibilityAlt(this, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The content layout must be set before the findView calls below can find anything.
        setContentLayout(R.layout.boost_fragment);

        initToolbar();

        progressPrefix = getString(R.string.scanning) + ": ";
        commandRunner = new ProcessKillCommand(getContext());
        // Mode 2 is the command mode used by both the live scan and the single-package stop in the
        // menu.
        commandRunner.setMode(2);

        // setup listview
        headerView = (RelativeLayout) inflateView(R.layout.boost_fragment_header_view);
        // Must follow the header inflation, because it colours views found inside headerView.
        applyThemeColors();

        headerIcon = (IconicsImageView) headerView.findViewById(R.id.clean_header);
        shadowText = (JunkShadowText) headerView.findViewById(R.id.viewflipper_shadow_size);

        // From Android O the header shows a static icon; below it the animated shadow text shows
        // the selected size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            headerIcon.setVisibility(View.VISIBLE);
            shadowText.setVisibility(View.GONE);
        } else {
            headerIcon.setVisibility(View.GONE);
            shadowText.setVisibility(View.VISIBLE);
            shadowText.setShadowTextBackgroundColor(getThemeColor(R.color.boost_shadow_text_color));
            shadowText.setTextColors(
                    ThemeResources.getInstance().getColor(R.color.boost_shadow_text_color),
                    ThemeResources.getInstance().getColor(R.color.clean_junk_unit_color));
        }

        listView = (ListView) findView(R.id.list_view);
        // The header is added before any adapter is set; the item-click handler relies on header
        // clicks arriving with a negative id.
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(this);

        attachListView(listView);

        setupListView();

        RelativeLayout viewGroup = (BoostViewContainer) findView(R.id.root_view);
        // The header is sized on the first pre-draw, once the list has its real height.
        viewGroup.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        ToolbarViews.noOpFragmentVisibility(asUiFragment(), false);
        ToolbarViews.noOpFragmentVisibility(asUiFragment(), false);

        statusBar = findView(R.id.statusbar_ll);
        progressContainer = statusBar.findViewById(R.id.progressbar_fl);
        progressText = (TextView) statusBar.findViewById(R.id.progressbar_tv);
        progressBar = (ProgressBar) statusBar.findViewById(R.id.progressbar_horizontal_pb);

        // listview adapter setup
        adapter = new ProcessAdapter(getContext(),
                CoolingState.getInstance(getContext()).getProcesses());
        // The list shows the dismiss wrapper rather than the raw adapter; its callback removes
        // dismissed rows from the main list.
        selectionManager = new com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter(adapter, adapterListListener);
        selectionManager.setAbsListView(listView);
        listView.setAdapter(selectionManager);

        return getContentView();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "ACC::onDestroy");

        super.onDestroy();
        EventBus.getDefault().unregister(this);

        destroyed = true;
        PackageEventReceiver.removeListener(this);

        if (scanTask != null) {
            scanTask.cancel(true);
        }

        if (boostTask != null && !boostTask.isCancelled()) {
            boostTask.cancel(true);
        }

        if (backgroundTask != null) {
            backgroundTask.cancel(true);
        }

        // A receiver that already fired has unregistered itself, so unregistering it again throws
        // IllegalArgumentException, which is ignored.
        for (BroadcastReceiver receiver : packageReceivers) {
            try {
                getContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        packageReceivers.clear();

        if (handler != null) {
            // Drops queued messages, including a pending message 7 loop, so none of them run
            // against views that have been torn down.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Runs on the main thread for each theme change: it re-applies header colours and re-binds the
     * rows with the new theme values.
     */
    public void onEventMainThread(ThemeChangedEvent event) {
        applyThemeColors();
        resumeScanning();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private OnDismissCallback adapterListListener = new OnDismissCallback() {
        @Override
        public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
            // Positions arrive highest first, so removing one does not shift the indices of the
            // rest.
            for (int position : reverseSortedPositions) {
                if (!BoostFragment.this.isAdded()) {
                    return;
                }

                if (adapter != null) {
                    adapter.removeItem(position);

                    updateShadowTextFromList(false);
                    updateToolbarButton();
                    updateStatusText();
                }
            }
        }
    };
    /**
     * Used while a boost runs: each dismissed row is removed from the selection copy only, and the
     * main list is changed separately by the boost task.
     */
    private OnDismissCallback selectedListListener = new OnDismissCallback() {
        @Override
        public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
            for (int position : reverseSortedPositions) {
                if (!BoostFragment.this.isAdded()) {
                    return;
                }

                if (selectedAdapter != null && selectedAdapter.getCount() > 0) {
                    selectedAdapter.removeItem(position);

                    // true makes the shadow text count down quickly toward the remaining selected
                    // size instead of jumping to it.
                    updateShadowTextFromList(true);
                    updateToolbarButton();
                    updateStatusText();
                }
            }
        }
    };
    /**
     * Fires once the final dismiss animation built in setupListAnimation ends, and leads on to the
     * result screen.
     */
    private OnDismissCallback refreshListener = new OnDismissCallback() {
        @Override
        public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
            showResult();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!isAdded()) {
            return;
        }

        // Selection is frozen during a scan because rows are still being added or removed.
        if (isScanning()) {
            return;
        }

        // The id comes from getItemId, which equals the adapter position; header rows report a
        // negative id and fail this check.
        if (adapter != null && id >= 0 && id < adapter.getCount()) {
            adapter.toggleItem((int) id);

            if (!this.itemClicked) {
                this.itemClicked = true;
            }
        }

        updateToolbarButton();
        updateShadowTextFromList(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // AnimatorSet.pause() exists only from API 19, hence the KitKat check.
        if (animator != null && animator.isRunning() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (animator != null && animator.isPaused()) {
            animator.resume();
        }

        // Each resume raises the cooling state's count.
        CoolingState.getInstance(getContext()).incrementCount();

        if (CompatUtils.needsRefresh()) {
            resumeScanning();
        }

        reloadData();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (WhitelistManager.isChanged()) {
            WhitelistManager.setChanged(false);
            CoolingState.getInstance(getContext()).cancelCooling();
            Message msg = handler.obtainMessage(0);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (commandRunner != null) {
            commandRunner.setCancelled(true);
        }
    }

    protected BaseFragment asUiFragment() {
        return this;
    }

    private void reloadData() {
    }

    private void resumeScanning() {
    }

    private class PackageRemovedReceiver extends BroadcastReceiver {
        private int position;
        private String packageName;

        public PackageRemovedReceiver(int pos, String packageName) {
            position = pos;
            this.packageName = packageName;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The data string has the form "package:<name>"; stripping the scheme leaves the name
            // for comparison.
            String removedName = intent.getDataString().replace("package:", "");

            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)
                    && packageName.equals(removedName)) {
                // position was captured when the uninstall was requested, and the row at that
                // index is removed.
                Message msg = handler.obtainMessage(2);
                msg.arg1 = position;
                handler.sendMessage(msg);
                resetSelection();

                // Unregisters itself after the first match; onDestroy ignores the failure when it
                // later tries again.
                context.unregisterReceiver(this);
            }
        }
    }

    private boolean isScanning() {
        // Counts as scanning only while the task is running and has not been cancelled.
        return scanTask != null && !scanTask.isCancelled() && scanTask.getStatus() == ModernAsyncTask.Status.RUNNING;
    }

    private void setupListView() {
    }

    private void initToolbar() {
        LinearLayout llStop = (LinearLayout) findView(R.id.toolbar_button2_ll);
        llStop.setOnClickListener(this);

        TextView tvBooster = (TextView) findView(R.id.toolbar_button_tv);
        tvBooster.setText(getString(R.string.process_toolbar_button));
        LinearLayout stop_recommended = (LinearLayout) findView(R.id.toolbar_button_ll);
        stop_recommended.setOnClickListener(this);

        selectAllCheckBox = (CheckBox) findView(R.id.checkbox_cb);
        // The select-all box starts checked; resetSelection re-checks it after every list change.
        selectAllCheckBox.setChecked(true);
        LinearLayout llSelectAll = (LinearLayout) findView
                (R.id.toolbar_checkbox_ll);
        // Clicks on the select-all area go to onClick, which acts only on the two toolbar button
        // ids.
        llSelectAll.setOnClickListener(this);
    }

    private void setupListAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (handler != null) {
                // Stops the one-row-at-a-time dismissal from message 7 before the final animation
                // takes over the list.
                handler.removeMessages(7);
            }

            // This animation wrapper comes from the app's own clean package, not the library one;
            // its callback leads to showResult when the animation ends.
            final AnimateDismissAdapter dismissAdapter = new AnimateDismissAdapter(selectedAdapter, refreshListener);
            dismissAdapter.setAbsListView(listView);
            listView.setAdapter(dismissAdapter);

            final ArrayList<Integer> positionList = new ArrayList<Integer>();
            // Collects the indices of rows still marked selected, for example [0, 2] when rows 0
            // and 2 remain, and passes them to a single dismiss animation.
            for (int i = 0; i < selectedAdapter.getCount(); i++) {
                if (selectedAdapter.getItem(i).isSelected()) {
                    positionList.add(i);
                }
            }

            // Posted so that the animation starts after the list has laid out the newly set
            // adapter.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // Kept in a field so that onPause and onResume can pause and resume the
                    // animation.
                    animator = dismissAdapter.animateDismiss(positionList);
                }
            });
        } else {
            // Below Honeycomb there is no animation, so the result is shown at once.
            showResult();
        }
    }

    private class ProcessMenuDialog implements MaterialDialog.ListCallback {
        private String packageName;
        private int position;
        private String title;

        /**
         * Building the instance shows the dialog at once; the instance stays alive as the dialog's
         * callback.
         */
        private ProcessMenuDialog(int position, final String title, final String packageName) {
            String[] dialogItems;
            this.position = position;
            this.title = title;
            this.packageName = packageName;

            // The order here fixes the indices handled in onSelection: 0 whitelist, 1 uninstall, 2
            // open, 3 stop.
            dialogItems = new String[]{
                    getString(R.string.process_listitem_whitelist),
                    getString(R.string.uninstall),
                    getString(R.string.menu_open),
                    getString(R.string.process_listitem_kill)
            };

            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(title);
            builder.items(dialogItems);
            builder.itemsCallback(this);
            builder.show();
        }

        @Override
        public void onSelection(MaterialDialog dlg, View v, final int position,
                                CharSequence key) {
            // position here is the chosen menu entry; this.position is the list row the dialog was
            // opened for.
            switch (position) {
                case 0: {
                    addToWhitelist(this.position, this.title, this.packageName);
                }
                break;
                case 1: {
                    PackageUtils.uninstall(getContext(), packageName);

                    // The receiver is registered after the uninstall request, so the row is
                    // removed only once the system reports the removal.
                    IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
                    filter.addDataScheme("package");
                    PackageRemovedReceiver receiver = new PackageRemovedReceiver(this.position, this.packageName);
                    packageReceivers.add(receiver);
                    getContext().registerReceiver(
                            receiver,
                            filter);
                }
                break;
                case 2: {
                    PackageUtils.launch(getContext(), this.packageName);
                }
                break;
                case 3: {
                    List<String> packageList = new ArrayList<String>();
                    packageList.add(packageName);
                    // Stops just this one package through the shared command runner.
                    commandRunner.deleteItems(packageList);

                    // The row is removed at once, without waiting for the process to exit;
                    // resetSelection then re-sorts the list.
                    Message newMessage = handler.obtainMessage(2);
                    newMessage.arg1 = this.position;
                    newMessage.obj = this.packageName;
                    handler.sendMessage(newMessage);
                    resetSelection();
                }
                break;
            }
        }


    }

    /**
     * Backs both the full process list and the boost-time copy of the selection; it holds the list
     * it is given and changes it in place.
     */
    private class ProcessAdapter extends BaseAdapter {
        private List<BoostTarget> items;

        public ProcessAdapter(Context context, List<BoostTarget> list) {
            this.items = list;
        }

        public void addItem(BoostTarget e) {
            items.add(e);
            notifyDataSetChanged();
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public BoostTarget getItem(int location) {
            // Throws for an index out of range; callers check the position against getCount first.
            return items.get(location);
        }

        int getSelectedCount() {
            int selectedCount = 0;

            for (BoostTarget entry : items) {
                if (entry.isSelected()) {
                    selectedCount++;
                }
            }

            return selectedCount;
        }

        /**
         * Sum of the selected rows' sizes; it feeds both the shadow text and the toolbar label.
         */
        long getSelectedSize() {
            long sum = 0;

            for (BoostTarget entry : items) {
                if (entry.isSelected()) {
                    sum += entry.getSize();
                }
            }
            return sum;
        }

        public void removeItem(int position) {
            try {
                // Out-of-range indices are swallowed, so a removal queued after the list has
                // already shrunk is silently dropped.
                items.remove(position);
                notifyDataSetChanged();
            } catch (Throwable e) {
                //ignore
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // Row id equals position, which lets onItemClick use the id as an index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and reused, with their child views cached in a holder stored
            // as the view's tag.
            ItemViewHolder holder = null;
            if (convertView == null) {
                convertView = inflateView(R.layout.boost_item);
                holder = new ItemViewHolder();
                holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root_view);
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.icon_iv);
                holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_cb);
                holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.item_left_ll);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            BoostTarget boostTarget = getItem(position);
            // Locks the entry while its label, icon and selected state are read for binding.
            synchronized (boostTarget) {
                bindColors(holder);

                holder.nameView.setTextColor(ThemeResources.getInstance().getColor(R.color.common_item_text_color));

                loadIcon(holder.iconView,
                        boostTarget.uri,
                        ViewUtils.getIconOptions());

                holder.nameView.setText(boostTarget.getLabel());
                holder.checkBox.setChecked(boostTarget.isSelected());
                // The row's position is stored on the left area so that the shared click listener
                // knows which entry to open a menu for.
                holder.leftLayout.setTag(position);
                holder.leftLayout.setOnClickListener(itemClickListener);
                return convertView;
            }
        }

        private void bindColors(ItemViewHolder holder) {
            try {
                ViewUtils.setBackground(holder.rootLayout,
                        ThemeResources.getInstance().getDrawable(R.drawable.boost_card_selector));
                holder.nameView.setTextColor(ThemeResources.getInstance().getColor(R.color.common_item_text_color));
            } catch (Throwable ignore) {
            }
        }

        public void sortItems() {
            // Sorts largest first; entries of equal size are ordered by label.
            Collections.sort(items, new SizeComparator());
            notifyDataSetChanged();
        }

        public void toggleItem(int position) {
            getItem(position).toggleSelected();
            notifyDataSetChanged();
        }

        private class SizeComparator extends ProcessAdapter.ItemComparator {
            @Override
            public float sortKey(BoostTarget b) {
                // The size is used as a float key, so it is compared as a float.
                return b.getSize();
            }
        }


        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row menus are blocked while the background task or a scan is running, because
                // either may be changing the list.
                if (backgroundTask != null && backgroundTask.getStatus() == ModernAsyncTask.Status.RUNNING) {
                    return;
                }

                if (isScanning()) {
                    return;
                }

                if (!isAdded()) {
                    return;
                }

                // The tag set in getView is an Integer position; a view without it is ignored.
                Integer pos = (Integer) v.getTag();
                if (pos == null) {
                    return;
                }

                if (adapter != null && pos >= 0 && pos < adapter.getCount()) {
                    BoostTarget bp = adapter.getItem(pos);
                    String procName = bp.label;
                    String procPackage = bp.packageName;

                    new ProcessMenuDialog(pos, procName, procPackage);
                }
            }
        };

        abstract class ItemComparator implements Comparator<BoostTarget> {
            public abstract float sortKey(BoostTarget procBean);

            @Override
            public final int compare(BoostTarget lhs, BoostTarget rhs) {
                float leftKey = sortKey(lhs);
                float rightKey = sortKey(rhs);

                // The order is inverted so that larger keys come first; for example, keys 30 and
                // 10 return -1, putting 30 ahead.
                if (leftKey < rightKey)
                    return 1;
                if (leftKey > rightKey)
                    return -1;
                else {
                    String leftTitle = lhs.getLabel();
                    String rightTitle = rhs.getLabel();

                    // With a missing label, entries of equal size count as equal and keep their
                    // relative order, since Collections.sort is stable.
                    if (leftTitle == null || rightTitle == null) {
                        return 0;
                    } else {
                        // Ties are broken with the locale-aware Collator, so labels follow the
                        // device language's alphabetical order rather than raw character codes.
                        return Collator.getInstance().compare(leftTitle, rightTitle);

                    }
                }
            }

        }
    }

    private class ScanTask extends ModernAsyncTask<Void, Void, Void> implements CommandListener {
        /**
         * Set in onPreExecute: true reuses and filters the cached list, false runs a fresh scan.
         */
        private boolean killMode;

        void stopScan() {
            // Only flags the command as cancelled; the caller then cancels the task itself.
            commandRunner.setCancelled(true);
        }

        @Override
        protected Void doInBackground2(Void... params) {
            try {
                if (!killMode) {
                    if (commandRunner != null) {
                        commandRunner.setCancelled(false);
                        commandRunner.setListener(this);
                        // Runs the scan on this background thread, and results come back through
                        // the listener methods below.
                        commandRunner.execute();
                    }
                } else {
                    // drop whitelisted entries from the cached list
                    List<String> list = WhitelistManager.getInstance(getContext())
                            .getPackageNames();

                    // Walks from the end so that each queued removal of index i leaves the
                    // smaller, still unvisited indices unchanged.
                    for (int i = adapter.getCount() - 1; i >= 0; i--) {
                        BoostTarget boostTarget = adapter.getItem(i);
                        // The 20 ms pause per entry paces the progress text so that each label is
                        // visible.
                        Thread.sleep(20);
                        Message newMessage = handler.obtainMessage(5);
                        newMessage.obj = progressPrefix + boostTarget.label;
                        // Counts upward while i falls; with 5 entries, i = 4 shows 1 of 5 and i =
                        // 0 shows 5 of 5.
                        newMessage.arg1 = adapter.getCount() - i;
                        newMessage.arg2 = adapter.getCount();
                        handler.sendMessage(newMessage);

                        if (list.contains(boostTarget.getPackageName())) {
                            Message removeMessage = handler.obtainMessage(2);
                            removeMessage.arg1 = i;
                            handler.sendMessage(removeMessage);
                        }
                    }
                }
            } catch (Throwable e) {
                //ignore
            }


            return null;
        }

        @Override
        public void onProgress(Context context, BaseCommand command,
                                   long freeBefore, long freeAfter) {
        }

        @Override
        public void onItemDone(BaseCommand.CommandProgress progress) {
        }

        @Override
        public void onComplete(Context context, BaseCommand command,
                                    long freeBefore, long freeAfter) {
        }

        @Override
        protected void onCancelledResult(Void e) {
            try {
                finishScan();
            } catch (Throwable e1) {
                //ignore
            }
        }

        @Override
        public void onItemFound(BaseCommand.CommandProgress progress) {
            // Progress without attached data carries nothing to show or add.
            if (progress == null) {
                return;
            }

            if (progress.getData() == null) {
                return;
            }
            // update status text
            Message newMessage = handler.obtainMessage(5);
            newMessage.arg1 = progress.getIndex();
            newMessage.arg2 = progress.getTotal();
            newMessage.obj = progressPrefix + progress.getPath();
            handler.sendMessage(newMessage);

            // update the list
            if (!"com.google.android.gms"
                    .equals(((BoostTarget) progress
                            .getData()).packageName)) {
                Message message = handler.obtainMessage(1);
                message.obj = progress.getData();
                handler.sendMessage(message);

            }

        }

        @Override
        protected void onCancelled() {
            try {
                finishScan();
            } catch (Throwable e) {
                //ignore
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // A list scanned within the last minute is reused and only filtered against the
                // whitelist; otherwise the list is cleared (message 3) before the live scan fills it.
                killMode = CoolingState.getInstance(getContext()).isRecentlyCooled();

                // The clear is queued before any add messages from the scan, so the old rows never
                // mix with the new ones.
                if (!killMode) {
                    Message message = handler.obtainMessage(3);
                    handler.sendMessage(message);
                }

                ProgressViews.setProgressVisible(progressContainer, true);
                setActivityBusy(false);

                ToolbarViews.setButton2TextOnFragment(BoostFragment.this,
                        getString(R.string.stop));
                ToolbarViews.setToolbarButton2VisibleOnFragment(BoostFragment.this, true);
                ToolbarViews.setButton1VisibleOnFragment(BoostFragment.this, false);
                // The shadow text starts at zero for the new scan and is refreshed as items
                // arrive.
                updateShadowText(0, false);
            } catch (Throwable e) {
                //ignore
            }

        }

        private void finishScan() {
            if (!isAdded()) {
                return;
            }

            // Shows the title bar menu again, after onPreExecute hid it.
            setActivityBusy(true);

            // Queues the sort and label refresh, so the found items appear largest first.
            resetSelection();

            ProgressViews.setProgressVisible(progressContainer, false);

            ToolbarViews.setToolbarButton2VisibleOnFragment(BoostFragment.this, false);
            ToolbarViews.setButton1VisibleOnFragment(BoostFragment.this, true);
            // The cooldown is cleared only when the command reports that it finished.
            if (commandRunner != null && commandRunner.isDone()) {
                CoolingState.getInstance(getContext()).clearCooldown();
            }
            ToolbarViews.setButtonBlueBackground(asUiFragment());
            ToolbarViews.setButton1TextColorRes(asUiFragment(), R.color.common_button1_text_color);

            updateToolbarButton();
            updateShadowTextFromList(false);

            // An empty list after the scan goes straight to the result screen, with -1 in place of
            // a byte count.
            if (adapter.getCount() <= 0) {
                ResultLauncher.launchResult(getContext(), 1, -1);
            }

        }

    }

    /**
     * Every lookup runs inside one try, so a missing view stops the remaining steps without an
     * error reaching the caller.
     */
    private void applyThemeColors() {
        try {
            View statusbarContainer = headerView.findViewById(R.id.statusbar_ll);
            int color_primary = R.color.main_color;
            statusbarContainer.setBackgroundColor(ThemeResources.getInstance().getColor(color_primary));
            ProgressBar bar = (ProgressBar) headerView.findViewById(R.id.progressbar_horizontal_pb);
            bar.setProgressDrawable(ThemeResources.getInstance().getDrawable(R.drawable.boost_progress_drawable));
            View progressBarContainer = headerView.findViewById(R.id.content_container);
            progressBarContainer.setBackgroundColor(ThemeResources.getInstance().getColor(color_primary));
            TextView progressText = ((TextView) headerView.findViewById(R.id.progressbar_tv));
            progressText.setTextColor(getThemeColor(R.color.boost_fragment_header_view_progressbar_tv_color));
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * Switches the progress text to its cleaning colour and replaces the progress drawable with a
     * transparent one while a boost runs.
     */
    private void resetProgressColors() {
        try {
            ((TextView) findView(R.id.progressbar_tv)).setTextColor(
                    getThemeColor(R.color.boost_fragment_header_view_progressbar_tv_cleaning_color));
            ProgressBar bar = (ProgressBar) headerView.findViewById(R.id.progressbar_horizontal_pb);
            bar.setProgressDrawable(ThemeResources.getInstance().getDrawable(R.drawable.md_transparent));
        } catch (Throwable e) {
            //ignore
        }
    }

    private void setActivityBusy(boolean busy) {
        try {
            ((ABoost2) getActivity()).setTitlebarMenuVisible(busy);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateShadowText(long size, boolean animation) {
        // From Android O the shadow text is hidden, so there is nothing to update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || shadowText == null) {
            return;
        }

        if (adapter != null) {
            if (shadowText != null) {
                // With animation the number rolls quickly to the new size; without it the size is
                // shown directly.
                if (animation) {
                    shadowText.resumeScanning();
                    shadowText.setSizeRapidly(size);
                } else {
                    shadowText.showJunkSize(size);
                }
            }
        }
    }

    private void updateShadowTextFromList(boolean animation) {
        long totalSize = adapter.getSelectedSize();
        updateShadowText(totalSize, animation);
    }

    private void updateStatusText() {
        if (adapter != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.process_statusbar_running));
            // The label is followed directly by the number of rows now in the list.
            builder.append(adapter.getCount());

            ProgressViews.setStatusLeftText(statusBar, builder.toString());
        }
    }

    private void updateToolbarButton() {
        if (adapter != null) {
            long totalSize = adapter.getSelectedSize();
            String formattedSize = "";
            // Zero bytes leaves the bare label; otherwise the formatted size is appended in
            // parentheses.
            if (totalSize != 0) {
                formattedSize = FileSizeFormatter.format(getContext(), totalSize);
                formattedSize = "(" + formattedSize + ")";
            }

            String toolbarText = getString(R.string.process_toolbar_button) + formattedSize;

            ToolbarViews.setButton1TextOnFragment(asUiFragment(), toolbarText);

            // The blue style is applied only when something is selected, and it is not removed
            // here when the size drops back to zero.
            if (totalSize != 0) {
                ToolbarViews.setButtonBlueBackground(asUiFragment());
                ToolbarViews.setButton1TextColorRes(this, R.color.common_button1_text_color);
            }
        }
    }

    private void resetSelection() {
        // Queues message 4 rather than sorting directly, so it runs after any removals already
        // queued.
        Message msg = handler.obtainMessage(4);
        handler.sendMessage(msg);
        selectAllCheckBox.setChecked(true);
    }

    private class BoostTask extends ModernAsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground2(Void... params) {
            try {
                // The count is read once at the start, so processCount also serves as the progress
                // maximum.
                int processCount = adapter.getCount();
                String pattern = getString(R.string.widget_tap_boosting) + ": ";

                // Runs from the last index down, so each queued removal of index i leaves lower
                // indices valid; for example, selected rows 1 and 3 are removed as 3 then 1.
                for (int i = processCount - 1; i >= 0; i--) {
                    // Checked on each step, so back navigation or onDestroy stops the loop before
                    // the next package is stopped.
                    if (isCancelled()) {
                        return null;
                    }

                    BoostTarget bp = adapter.getItem(i);

                    if (bp.isSelected()) {
                        commandRunner.killPackage(bp.packageName);
                        // The released byte count adds the listed size of each stopped package.
                        releasedBytes += bp.size;

                        Message newMessage = handler.obtainMessage(5);
                        newMessage.obj = pattern + bp.label;
                        newMessage.arg2 = processCount;
                        handler.sendMessage(newMessage);

                        Message message = handler.obtainMessage(2);
                        message.arg1 = i;
                        handler.sendMessage(message);
                    }
                }

                // A short pause after the loop gives the queued removals and the dismissal steps
                // time to run before the completion callback.
                Thread.sleep(250);
            } catch (Exception e) {
                LogUtils.error(TAG, e);
            }

            return null;
        }

        @Override
        protected void onCancelledResult(Void result) {
            try {
                // When the task ends, the final dismiss animation starts, and its end callback
                // opens the result screen.
                setupListAnimation();
            } catch (Throwable e) {
                //ignore
            }
        }

        @Override
        protected void onCancelled() {
            try {
                setupListAnimation();
            } catch (Throwable e) {
                //ignore
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // Runs on the main thread before the loop, so the selection copy is built before
                // any rows are removed from the main list.
                startBoost();
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    private void startBoost() {
        resetProgressColors();

        ProgressViews.setProgressVisible(progressContainer, true);

        ToolbarViews.noOpFragmentVisibilityAlt(this, false);

        // Cleared here so that the amount reported covers only this boost.
        releasedBytes = 0;

        if (listView != null && extraHeader != null) {
            listView.removeHeaderView(extraHeader);
        }

        // A fresh list is used so that removals from the copy never touch the main list or the
        // cooling state's cache.
        selectedAdapter = new ProcessAdapter(getContext(), new ArrayList<BoostTarget>());
        for (int i = 0; i < adapter.getCount(); i++) {
            BoostTarget bp = adapter.getItem(i);
            if (bp.isSelected()) {
                selectedAdapter.addItem(bp);
            }
        }

        // Message 7 dismisses through this wrapper, so each step removes the top row of the
        // selection copy through selectedListListener.
        selectionManager = new com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter(selectedAdapter, selectedListListener);
        selectionManager.setAbsListView(listView);
        // The list shows the copy directly, not the wrapper.
        listView.setAdapter(selectedAdapter);

        // Starts the repeating one-row dismissal, which runs until the copy is empty or
        // setupListAnimation removes the pending message.
        Message message = handler.obtainMessage(7);
        handler.sendMessage(message);
    }

    private class AbstractTask extends ModernAsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground2(Void... params) {
            // Running this task fails immediately in its background step.
            throw new AbstractMethodError();
        }
    }

    private class ItemViewHolder {
        CheckBox checkBox;
        TextView nameView;
        ImageView iconView;
        LinearLayout leftLayout;
        LinearLayout rootLayout;
    }

    private View inflateView(int layoutId) {
        // Inflated without a parent, so the caller attaches the view itself.
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }
}
