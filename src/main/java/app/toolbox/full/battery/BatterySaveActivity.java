/*
 * Builds a battery-saving screen that lists other apps' running processes, ranks them, and lets
 * the user open each app's settings or stop them all, with boost and progress-bar animations
 * around these steps. onCreate queues message 104 on uiHandler, which runs ProcessScanTask to
 * collect processes into AppListAdapter. ProcessScanTask then posts 100, which starts ScanAppsTask
 * to attach startup intent filters to each entry through message 101. ScanAppsTask then scores and
 * sorts the entries and shows the list. The bottom button runs CleanAppsTask to kill every listed
 * package. The stored "battery_save_clean_time" value, written after a clean, decides whether the
 * next process scan is skipped.
 */
package app.toolbox.full.battery;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.iconics.view.IconicsImageView;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import i.startupmanager.IntentFilterInfo;
import i.startupmanager.PackageScanner;
import app.startupmanager.StartupActions;
import app.toolbox.full.boost.BoostConfig;
import app.toolbox.full.boost.BoostController;
import app.toolbox.full.boost.BoostResultView2;
import app.toolbox.full.boost.BoostTarget;
import app.toolbox.full.boost.ScrollHeaderHelper;
import app.toolbox.full.command.AndroidAppProcess;
import app.toolbox.full.command.BaseCommand;
import app.toolbox.full.command.CommandListener;
import app.toolbox.full.command.ProcessKillCommand;
import i.toolbox.full.cooler.CoolerAnimateDismissAdapter;
import i.toolbox.full.permission.PermissionCheckActivity;
import app.toolbox.full.result.ResultView;


import base.util.ui.titlebar.TitlebarStateListener;

import core.util.PackageUtils;
import core.util.ToastUtils;
import core.util.ViewUtils;

import core.util.LogUtils;
import app.async.ModernAsyncTask;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import core.theme.res.ThemeResources;
import ui.statusbar.StatusBarUtils;

import util.CompatUtils;
import core.util.PreferenceHelper;
import util.hardware.BatteryListener;
import util.hardware.BatteryReceiver;
import util.ui.CustomBgPercentLayout;
import util.ui.PercentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BatterySaveActivity extends PermissionCheckActivity implements View.OnClickListener,
        TitlebarStateListener, BatteryListener {

    /**
     * Main-thread dispatcher for the screen's steps. Message 104 starts the process scan, 100
     * starts the startup-filter scan, 101 attaches one found filter to its list entry, and 102
     * rechecks the app chosen in settings. A Throwable from any step is printed and dropped, so
     * one failing step does not stop later messages.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 100: {
                        // Only one ScanAppsTask runs at a time. A 100 that arrives while one is
                        // RUNNING is ignored, but a finished task is replaced by a new one.
                        if (appScanTask != null && appScanTask.getStatus() == ModernAsyncTask.Status.RUNNING) {
                            break;
                        }
                        appScanTask = new ScanAppsTask();
                        appScanTask.execute();
                        break;
                    }

                    case 101: {
                        // msg.obj is the IntentFilterInfo posted by ScanAppsTask.onItemFound.
                        // updateItem drops it when no entry has the owning package.
                        appListAdapter.updateItem((IntentFilterInfo) msg.obj);
                        break;
                    }

                    case 102: {
                        refreshAppList();
                        break;
                    }

                    case 104: {
                        // Clears any further queued 104 so repeated requests collapse into this
                        // single scan.
                        removeMessages(104);

                        processScanTask = new ProcessScanTask();
                        processScanTask.execute();
                        break;
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    private RelativeLayout headerLayout;
    private TextView batteryPercentView;
    private TextView summaryView;
    private TextView titleView2;
    private ListView listView;
    private AppListAdapter appListAdapter;
    /**
     * Created lazily in ProcessScanTask.onPreExecute and reused by CleanAppsTask to kill packages.
     * onDestroy detaches its listener.
     */
    private ProcessKillCommand processCommandManager;
    private View titlebarView;
    private LinearLayout animTitleLayout;
    private ImageView backButton;
    private ResultView resultView;
    private CustomBgPercentLayout coolingLayout;
    private CustomBgPercentLayout batteryLayout;
    private CustomBgPercentLayout screenLayout;
    private BatteryReceiver batteryReceiver;
    /**
     * Assigned once and never cleared, so the bottom button starts the clean at most once per
     * activity instance.
     */
    private CleanAppsTask cleanAppsTask;
    /**
     * Row index remembered when a row opens app settings. refreshAppList removes this index when
     * the chosen app is no longer running.
     */
    private int clickedPosition;
    /**
     * Startup actions copied from StartupActions.ACTIONS by the first ScanAppsTask. Only filters
     * whose action is in this list are attached to entries.
     */
    private ArrayList<String> whitelist;
    private CoolerAnimateDismissAdapter coolerAdapter;
    private BoostController boostController;
    private ScrollHeaderHelper scrollHelper;

    /**
     * Reacts to animation steps. It is registered on both the boost view and the scroll helper, so
     * step numbers from either source arrive here.
     */
    private BoostController.StepListener boostAnimationListener = new BoostController.StepListener() {

        @Override
        public void onStepEnd(int step, Animator lastAnimator) {
            LogUtils.debug("T3357", "onAnimationEnd " + step);
            // When step 40 ends, the scrolling result area is revealed and the regular title and
            // titlebar colour are restored.
            if (40 == step) {
                // show scroll list
                scrollHelper.resultLayout.setVisibility(View.VISIBLE);
                scrollHelper.scrollFrame.setVisibility(View.VISIBLE);
                scrollHelper.scrollView.setVisibility(View.VISIBLE);
                scrollHelper.flexibleSpace.setVisibility(View.VISIBLE);
                // normal title
                titleView2.setVisibility(View.VISIBLE);
                titlebarView.setBackgroundColor(app.toolbox.full.theme.ThemeResources.getColor(R.color.main_color));
            } else if (20 == step) {
                boostController.onStep(step, lastAnimator);
                if (resultView == null || resultView.getVisibility() != View.VISIBLE) {
                    boostController.view.showResult(-1L);
                    hideLoading();
                }
            }
        }

        @Override
        public void onStepStart(int step, Animator lastAnimator) {
            LogUtils.debug("T3357", "onAnimationStart " + step);
            // At the start of step 40, the scroll area is reset to the top, the app list is hidden
            // and the title becomes transparent. Only the global layout runnable in onCreate sets
            // the title alpha back to 1.
            if (40 == step) {
                scrollHelper.scrollFrame.setVisibility(View.VISIBLE);
                scrollHelper.resultLayout.setVisibility(View.VISIBLE);
                scrollHelper.scrollView.setVisibility(View.VISIBLE);
                scrollHelper.flexibleSpace.setVisibility(View.VISIBLE);
                scrollHelper.scrollView.scrollTo(0, 0);
                listView.setVisibility(View.GONE);
                ViewHelper.setAlpha(titleView2, 0);
            } else if (30 == step) {
                // hack
                TextView statusView = (TextView) boostController.view.root.findViewById(R.id.tv_status);
                // Found by id on the boost view root, so the layout must contain tv_status or this
                // line throws.
                statusView.setVisibility(View.INVISIBLE);
            }
        }
    };
    private ObservableScrollViewCallbacks scrollListener = new ObservableScrollViewCallbacks() {

        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // Each scroll recomputes the header and title parallax through the helper.
            scrollHelper.updateParallax(boostController, titleView2);
        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }

        @Override
        public void onDownMotionEvent() {

        }
    };
    /**
     * Invoked by CoolerAnimateDismissAdapter when it reports dismissed rows. It switches straight
     * to the result and hides the list and loading views.
     */
    private OnDismissCallback listScrollListener = new OnDismissCallback() {
        @Override
        public void onDismiss(AbsListView absListView, int[] ints) {
            boostController.view.showResult(-1L);
            hideLoading();
        }
    };
    private ScanAppsTask appScanTask;
    /**
     * Makes finish() idempotent: its cleanup and super.finish() run only on the first call.
     */
    private boolean finishing = false;
    /**
     * Package of the row last tapped. Empty until a row is tapped, and an empty name never counts
     * as running in refreshAppList.
     */
    private String selectedPackage = "";
    private ProcessScanTask processScanTask;

    /**
     * The intent's contents are not read. Each call only queues a process scan.
     */
    private void handleIntent(Intent intent) {
        uiHandler.sendEmptyMessage(104);
    }

    private void initResultView() {
        resultView = (ResultView) findViewById(R.id.rl_result);
        if (resultView != null) {
            resultView.setResultType("battery");
            // ResultView starts invisible. Several checks below treat its visibility as "result
            // already shown" and skip showing it again.
            resultView.setVisibility(View.INVISIBLE);

            resultView.initViews();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.battery_bottom_button) {
            // Later taps find cleanAppsTask non-null and do nothing.
            if (cleanAppsTask == null) {
                cleanAppsTask = new CleanAppsTask();
                cleanAppsTask.execute();
            }
        } else if (id == R.id.anim_titlebar_back_iv) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_activity);

        CompatUtils.closeSystemDialogs(this);

        titlebarView = findViewById(R.id.titlebar);
        titleView2 = (TextView) findViewById(R.id.title_tv);
        setTitle(R.string.battery_save);
        setActionIcon("AIO_ICON_QUICK_SETTINGS");
        IconicsImageView actionIcon = (IconicsImageView) findViewById(R.id.titlebar_action_iv);
        actionIcon.setColor(ThemeResources.getInstance().getColor(R.color.battery_boost_complete_tip));
        actionIcon.setVisibility(View.GONE);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The header is inflated without a parent and added as a list header, so it scrolls with
        // the rows. The list itself stays GONE until ScanAppsTask has entries.
        headerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.battery_view_header, null);
        headerLayout.findViewById(R.id.content_container).setBackgroundColor(ThemeResources.getInstance().getColor(R.color.main_color));
        headerLayout.findViewById(R.id.battery_header_summary).setBackgroundColor(ThemeResources.getInstance().getColor(R.color.v8_common_bg));
        listView = (ListView) findViewById(R.id.battery_list_view);
        listView.addHeaderView(headerLayout);
        appListAdapter = new AppListAdapter();
        listView.setEnabled(true);
        listView.setVisibility(View.GONE);

        batteryPercentView = (TextView) headerLayout.findViewById(R.id.battery_tv);
        TextView batterySymbol = (TextView) headerLayout.findViewById(R.id.battery_symbol);
        // createFromAsset throws if this font file is missing from assets.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "dinproregular.ttf");
        batteryPercentView.setTypeface(typeface);
        batterySymbol.setTypeface(typeface);
        batteryPercentView.setTextColor(ThemeResources.getInstance().getColor(R.color.white));
        batterySymbol.setTextColor(ThemeResources.getInstance().getColor(R.color.white));
        summaryView = (TextView) headerLayout.findViewById(R.id.battery_header_summary);
        summaryView.setTextColor(ThemeResources.getInstance().getColor(R.color.duplicate_group_title_text_color));
        // The bottom button area stays hidden until the app scan has rows to act on.
        findViewById(R.id.battery_bottom_rl).setVisibility(View.GONE);
        findViewById(R.id.battery_bottom_button).setOnClickListener(this);
        appListAdapter.notifyDataSetChanged();

        batteryReceiver = new BatteryReceiver();
        batteryReceiver.setListener(this);
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state to onBatteryChanged straight away. onDestroy unregisters the receiver.
        getContext().registerReceiver(batteryReceiver, batteryFilter);

        initResultView();

        // extra is the status bar height when the bar is tinted, otherwise 0. The same value is
        // passed to both the boost view and the scroll helper.
        int extra = 0;
        if (isStatusBarTinted()) {
            getActivity();
            extra = StatusBarUtils.getStatusBarHeight(this);
        }
        BoostConfig config = new BoostConfig(45);
        getActivity();
        {
            View v = findViewById(R.id.spiral_background);
            BoostResultView2 view = new BoostResultView2(this, v, extra);
            boostController = new BoostController(config, view);
        }
        // The listener must be attached before any step runs. The controller's views start hidden.
        boostController.view.setListener(boostAnimationListener);
        boostController.hideViews();

        {
            View v = findViewById(R.id.scroll_frame);
            scrollHelper = new ScrollHeaderHelper(v, extra);
        }
        scrollHelper.setListener(boostAnimationListener);
        scrollHelper.initialize(scrollListener);

        boostController.view.spiralBackground.setFocusBackgroundColor(app.toolbox.full.theme.ThemeResources.getColor(R.color.main_color));
        scrollHelper.flexibleSpace.setBackgroundColor(app.toolbox.full.theme.ThemeResources.getColor(R.color.main_color));

        // init titles
        ScrollUtils.addOnGlobalLayoutListener(scrollHelper.root, new Runnable() {
            @Override
            public void run() {
                // completeText's X position is only meaningful after layout, which is why the
                // parallax base is read in this callback. The title is made visible only after the
                // parallax has been applied.
                scrollHelper.parallax = boostController.view.completeText.getX();
                scrollHelper.updateParallax(boostController, titleView2);

                // then we enable title
                ViewHelper.setAlpha(titleView2, 1);
            }
        });

        // Three progress layouts for the clean animation. Each gets its own image, a white filled
        // colour, a transparent background and a title. playPercentAnimations shows them and
        // resetAnimLayouts hides them again.
        coolingLayout = (CustomBgPercentLayout) findViewById(R.id.bcal_cooling);
        coolingLayout.setBackgroundImage(R.drawable.battery_cooling_img);
        coolingLayout.setPercentViewOnlayColor(getResources().getColor(R.color.white));
        coolingLayout.setPercentViewUnderlayColor(getResources().getColor(R.color.transparent));
        coolingLayout.setcleanTitle(getResources().getString(R.string.battery_coolingdown_anim_title));
        batteryLayout = (CustomBgPercentLayout) findViewById(R.id.bcal_battery);
        batteryLayout.setBackgroundImage(R.drawable.battery_b_img);
        batteryLayout.setPercentViewOnlayColor(getResources().getColor(R.color.white));
        batteryLayout.setPercentViewUnderlayColor(getResources().getColor(R.color.transparent));
        batteryLayout.setcleanTitle(getResources().getString(R.string.battery_batterycooling_anim_title));
        screenLayout = (CustomBgPercentLayout) findViewById(R.id.bcal_screen);
        screenLayout.setBackgroundImage(R.drawable.battery_srceen_img);
        screenLayout.setPercentViewOnlayColor(getResources().getColor(R.color.white));
        screenLayout.setPercentViewUnderlayColor(getResources().getColor(R.color.transparent));
        screenLayout.setcleanTitle(getResources().getString(R.string.battery_screencooling_anim_title));
        animTitleLayout = (LinearLayout) findViewById(R.id.lin_anim_title);
        backButton = (ImageView) findViewById(R.id.anim_titlebar_back_iv);
        backButton.setOnClickListener(this);

        // Queues the first process scan. finishing is cleared so finish() can run its cleanup
        // later.
        handleIntent(getIntent());
        finishing = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and the battery receiver, and detaches the command listener so
        // later command callbacks do not reach this activity. It then resets the progress bars and
        // stops the boost animation.
        EventBus.getDefault().unregister(this);
        if (batteryReceiver != null) {
            batteryReceiver.setListener(null);
            getContext().unregisterReceiver(batteryReceiver);
        }

        if (processCommandManager != null) {
            processCommandManager.setListener(null);
        }

        resetAnimLayouts();
        boostController.view.stop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // If the scroll result area is showing but ResultView never initialized, the activity
        // closes itself when it leaves the screen instead of coming back in that state.
        if (scrollHelper.root.getVisibility() == View.VISIBLE) {
            if (resultView != null && !resultView.initialized) {
                finish();
            }
        }
    }

    @Override
    public void onTitlebarActionClick(View view) {
        super.onTitlebarActionClick(view);
    }

    @Override
    public boolean hasCustomTitlebar() {
        return true;
    }

    @Override
    public void onTitlebarStateChanged(int newState) {

    }

    private void startCleanAnimation() {
        // Called from CleanAppsTask.onPreExecute on the main thread, before any package is killed.
        animTitleLayout.setVisibility(View.VISIBLE);
        boostController.view.playIntro(0);
        playPercentAnimations();
    }


    /**
     * Intentionally empty. It is the only subscriber method here, which gives the
     * EventBus.register call in onCreate an event method to find.
     */
    public void onEventMainThread(ResultView.Placeholder message) {

    }

    /**
     * Reached through message 102 when the settings screen returns. The selected package counts as
     * stopped unless some running entry's name equals it.
     */
    private void refreshAppList() {
        // check whether the selected app is still running
        List<Object> runningAppList = RunningProcessLister.getInstance().getRunningApps(getContext());
        boolean isRunning = false;
        String pname = "";
        // Each running entry type exposes its name differently. Process and application info give
        // a process name, while service info and AndroidAppProcess give a package name.
        for (Object item : runningAppList) {
            if (item instanceof ActivityManager.RunningAppProcessInfo) {
                pname = ((ActivityManager.RunningAppProcessInfo) item).processName;
            } else if (item instanceof ActivityManager.RunningServiceInfo) {
                pname = ((ActivityManager.RunningServiceInfo) item).service.getPackageName();
            } else if (item instanceof AndroidAppProcess) {
                pname = ((AndroidAppProcess) item).getPackageName();
            } else if (item instanceof ApplicationInfo) {
                pname = ((ApplicationInfo) item).processName;
            }

            if (selectedPackage.equals(pname)) {
                // Empty names never count as a match, so an empty selection is always treated as
                // not running.
                if ("".equals(selectedPackage) || "".equals(pname)) {
                    continue;
                }

                isRunning = true;
                break;
            }
        }

        // the selected app is no longer running: drop it from the list
        if (!isRunning) {
            // Removes by the remembered row index. This relies on the list order not changing
            // between the tap and the return from settings.
            appListAdapter.removeItem(clickedPosition);
            summaryView.setText(getString(R.string.battery_app_summary, appListAdapter.getCount()));
        }

        // An empty list means every app was handled. The code records the clean time that gates
        // the next process scan, then shows the result.
        if (appListAdapter.getCount() == 0) {
            hideLoading();
            PreferenceHelper.putLong(getContext(), "battery_save_clean_time",
                    System.currentTimeMillis());
            boostController.view.showResult(-1L);
        }
    }

    private void hideLoading() {
        // Hides the loading view, the bottom button area and the list, leaving room for the boost
        // result.
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        findViewById(R.id.battery_bottom_rl).setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Chains the three bars: each bar is animated with arguments 100 and 1000, and the next bar
     * starts from the previous bar's progress callback. The last bar's callback hides all three
     * through resetAnimLayouts.
     */
    private void playPercentAnimations() {
        coolingLayout.setVisibility(View.VISIBLE);
        batteryLayout.setVisibility(View.VISIBLE);
        screenLayout.setVisibility(View.VISIBLE);

        coolingLayout.animateProgress(100, 1000, new PercentView.OnProgressListener() {
            @Override
            public void onProgress(int progress) {
                batteryLayout.animateProgress(100, 1000, new PercentView.OnProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        screenLayout.animateProgress(100, 1000, new PercentView.OnProgressListener() {
                            @Override
                            public void onProgress(int progress) {
                                resetAnimLayouts();
                            }
                        });
                    }
                });
            }
        });
    }

    private void resetAnimLayouts() {
        // Guard for calls made before onCreate has looked up all three layouts. onDestroy and
        // CleanAppsTask call this too.
        if (coolingLayout == null || batteryLayout == null || screenLayout == null) {
            return;
        }

        // Each bar is set to 100 with no listener before being hidden, which replaces the chained
        // callbacks from playPercentAnimations.
        coolingLayout.animateProgressWithListener(100, null, null);
        batteryLayout.animateProgressWithListener(100, null, null);
        screenLayout.animateProgressWithListener(100, null, null);
        coolingLayout.setVisibility(View.GONE);
        batteryLayout.setVisibility(View.GONE);
        screenLayout.setVisibility(View.GONE);
    }

    /**
     * Second scan stage. It refreshes each collected entry's usage percent and scans that
     * package's intent filters. Matching filters are posted to uiHandler as message 101, so
     * entries gain filters on the main thread.
     */
    private class ScanAppsTask extends ModernAsyncTask<Void, Void, Void> implements PackageScanner.ScanCallback {

        @Override
        protected Void doInBackground2(Void... arg0) {
            try {
                PackageScanner packageScanner = new PackageScanner(getContext(), this);

                for (int i = 0; i < appListAdapter.getCount(); i++) {
                    BatteryUsage filterInfo = appListAdapter.getItem(i);
                    // updatePercent runs here on the background thread, before the package scan.
                    // computeScores later reads the result through getPercent.
                    filterInfo.updatePercent();

                    packageScanner.scan(filterInfo.getPackageName());
                }

            } catch (Exception e) {
                // Any exception ends the loop. Entries not yet reached keep their old percent and
                // get no filters.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void ret) {
            super.onPostExecute(ret);
            int count = appListAdapter.getCount();
            // No entries: show the result unless ResultView is already visible.
            if (count == 0) {
                if (resultView == null || resultView.getVisibility() != View.VISIBLE) {
                    boostController.view.showResult(-1L);
                    hideLoading();
                }
            } else {
                // The dismiss adapter wraps the list adapter only once rows exist.
                // listScrollListener receives its dismiss events.
                coolerAdapter = new CoolerAnimateDismissAdapter(appListAdapter, listScrollListener);
                coolerAdapter.setAbsListView(listView);
                listView.setAdapter(coolerAdapter);
                // show bottom button
                findViewById(R.id.battery_bottom_rl).setVisibility(View.VISIBLE);

                findViewById(R.id.loading_layout).setVisibility(View.GONE);
                summaryView.setText(getString(R.string.battery_app_summary, count));
                appListAdapter.notifyDataSetChanged();

                listView.setVisibility(View.VISIBLE);

                // decide the ranks for all apps
                computeScores(appListAdapter.items);

                // sort them
                if (Build.VERSION.SDK_INT < 26) {
                    // Below API 26 the list is sorted with Collections.sort and the comparator;
                    // from API 26 on, the hand-written bubble sort is used. Both order by rank,
                    // then percent, in descending order.
                    appListAdapter.sortByScore();
                } else {
                    appListAdapter.sortByBubble();
                }

                // This second notify publishes the ranked order. The earlier one only made the
                // unsorted rows visible.
                appListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onScanMessage(Message msg) {
        }

        @Override
        public void onItemFound(IntentFilterInfo filterInfo) {
            // Keeps only filters whose action is a known startup action and whose owning package
            // is not this app's own package.
            if (whitelist.contains(filterInfo.action) && !getContext().getPackageName().equals(filterInfo.component.owner.packageName)) {
                Message message = uiHandler.obtainMessage(101);
                message.obj = filterInfo;
                uiHandler.sendMessage(message);
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built on the first scan and reused by every later ScanAppsTask.
            if (whitelist == null) {
                whitelist = new ArrayList<String>();
                Collections.addAll(whitelist, StartupActions.ACTIONS);
            }
        }
    }

    /**
     * Kills every listed package in the background. onPreExecute starts the clean animation and
     * onPostExecute ends it and records the clean time.
     */
    private class CleanAppsTask extends ModernAsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground2(Void... params) {
            try {
                boostController.setDelay(3000L);
                int count = appListAdapter.getCount();
                // Walks from the last row to the first, checking for cancellation before each row.
                // Rows without a process are skipped. This relies on processCommandManager, which
                // ProcessScanTask created before the list became visible. Any exception ends the
                // loop silently.
                for (int i = count - 1; i >= 0; i--) {
                    if (isCancelled()) {
                        break;
                    }

                    BatteryUsage filterInfo = appListAdapter.getItem(i);
                    BoostTarget pro = filterInfo.process;
                    if (pro != null) {
                        processCommandManager.killPackage(pro.getPackageName());
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Recording the clean time means the next ProcessScanTask within the isTimeUp window
            // skips its command, so finishScan sees whatever is still in the adapter.
            animTitleLayout.setVisibility(View.GONE);
            boostController.view.stop();
            resetAnimLayouts();
            PreferenceHelper.putLong(getContext(), "battery_save_clean_time",
                    System.currentTimeMillis());
        }


        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPreExecute() {
            startCleanAnimation();
        }
    }

    /**
     * First scan stage. It runs the process command, which reports each process through
     * onItemFound. Completion or cancellation then decides through finishScan whether to continue
     * with ScanAppsTask or show the result.
     */
    private class ProcessScanTask extends ModernAsyncTask<Void, Void, Void> implements
            CommandListener {
        private boolean skipScan;

        private void finishScan() {
            // A non-empty list moves on to the intent-filter scan through message 100. An empty
            // list shows the result unless ResultView is already visible.
            if (appListAdapter.getCount() > 0) {
                uiHandler.sendEmptyMessage(100);
            } else {
                if (resultView == null || resultView.getVisibility() != View.VISIBLE) {
                    boostController.view.showResult(-1L);
                    hideLoading();
                }
            }
        }

        void cancelCommands() {
            // Only sets the command's cancelled flag. The task itself is not cancelled, and this
            // dereferences processCommandManager directly.
            processCommandManager.setCancelled(true);
        }

        @Override
        protected Void doInBackground2(Void... params) {
            try {
                // Runs only when the last clean is not recent and the command exists. The
                // cancelled flag is reset first so a cancel from an earlier run does not stop this
                // one.
                if (!skipScan && processCommandManager != null) {
                    processCommandManager.setCancelled(false);
                    processCommandManager.setListener(this);
                    processCommandManager.execute();
                }
            } catch (Throwable t) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Both normal completion and onCancelled end in finishScan, so the screen moves on
                // either way.
                finishScan();
            } catch (Throwable t) {
            }
        }

        @Override
        public void onProgress(Context context, BaseCommand cmd, long i, long j) {
        }

        @Override
        public void onItemDone(BaseCommand.CommandProgress progress) {

        }

        @Override
        public void onItemFound(final BaseCommand.CommandProgress progress) {
            if (progress == null || progress.getData() == null) {
                return;
            }

            // Each found BoostTarget becomes a BatteryUsage. Null progress or data is ignored, and
            // packages that PackageUtils excludes never reach the list.
            final BatteryUsage usage = new BatteryUsage((BoostTarget) progress.getData());

            if (PackageUtils.isExcluded(getContext(), usage.process.packageName)) {
                return;
            }

            appListAdapter.addItem(usage);
        }

        @Override
        public void onComplete(Context context, BaseCommand cmd, long i, long j) {
        }

        @Override
        protected void onCancelled() {
            try {
                finishScan();
            } catch (Throwable t) {
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // skipScan is true when isTimeUp returns false for the stored
                // "battery_save_clean_time" and 300000. Both clean paths store that time as
                // System.currentTimeMillis.
                skipScan = !PreferenceHelper.isTimeUp(getContext(), "battery_save_clean_time",
                        300000L);

                if (processCommandManager == null) {
                    processCommandManager = new ProcessKillCommand(getContext());
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Opens the system details screen for packageName with request code 101, which
     * onActivityResult turns into message 102. callback runs only if starting the activity did not
     * throw; any exception is swallowed.
     */
    public void openAppSettings(String packageName, Runnable callback) {
        try {
            Intent intent = new Intent();
            int apiLevel = Build.VERSION.SDK_INT;
            if (apiLevel >= 9) {//2.3（ApiLevel 9）以上，使用SDK提供的接口
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", packageName, null);
                intent.setData(uri);
            } else {//2.3以下，使用非公开的接口（查看InstalledAppDetails源码）
                //2.2和2.1中，InstalledAppDetails使用的APP_PKG_NAME不同。
                String appPkgName = apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName";
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra(appPkgName, packageName);
            }
            startActivityForResult(intent, 101);

            if (callback != null) {
                callback.run();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the level as given and, when temp is positive, a "Celsius|Fahrenheit" pair. c is temp
     * divided by 10 with integer division. The Fahrenheit line is c*9/5+32 rearranged around 10 °C
     * = 50 °F. For example, temp 355 gives c = 35 and f = (25*9/5)+50 = 95.
     */
    @Override
    public void onBatteryChanged(int level, int scale, int plugged, int temp, int voltage,
                                 String technology) {
        batteryPercentView.setText(level + "");

        if (temp > 0) {
            int c = temp / 10;
            int f = (c - 10) * 9 / 5 + 50;

            StringBuilder sb = new StringBuilder();
            sb.append(c).append(getString(R.string.temperature_c)).append("|")
                    .append(f).append(getString(R.string.temperature_f));
            ((TextView) findViewById(R.id.battery_temperature_tv))
                    .setText(getString(R.string.battery_temperature_text, sb.toString()));
        }
    }

    @Override
    public void finish() {
        if (finishing) {
            return;
        }

        finishing = true;
        if (processScanTask != null) {
            // The process scan is stopped only through the command's flag. The startup scan gets a
            // real cancel that may interrupt its thread, and both references are cleared.
            processScanTask.cancelCommands();
            processScanTask = null;
        }

        if (appScanTask != null) {
            appScanTask.cancel(true);
            appScanTask = null;
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 here is the request code from openAppSettings. It is unrelated to handler message
        // 101.
        if (101 == requestCode) {
            uiHandler.sendEmptyMessage(102);
        }
    }

    /**
     * rank = number of attached filters + (int)(percent * 20), with the second term truncated. For
     * example, 3 filters and a percent of 0.37 give 3 + (int)7.4 = 10. An empty or null list is
     * left as is.
     */
    private void computeScores(List<BatteryUsage> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        int count = items.size();
        for (int i = 0; i < count; i++) {
            BatteryUsage filterInfo = items.get(i);
            int filterScore = filterInfo.filters.size() * 1;
            int powerScore = (int) (filterInfo.getPercent() * 20);
            filterInfo.setRank(filterScore + powerScore);
        }
    }

    private class AppListAdapter extends BaseAdapter {
        /**
         * The backing list, read directly by computeScores in the enclosing activity and reordered
         * in place by both sort methods.
         */
        private List<BatteryUsage> items;

        public AppListAdapter() {
            items = new ArrayList<BatteryUsage>();
        }

        public void addItem(BatteryUsage info) {
            items.add(info);
        }

        @Override
        public BatteryUsage getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void updateItem(IntentFilterInfo appInfo) {
            if (appInfo != null) {
                // Matches by the filter owner's package. Only the first entry with that package
                // receives the filter.
                BatteryUsage info = findItemByPackage(appInfo.component.owner.packageName);
                if (info != null) {
                    info.filters.add(appInfo);
                }
            }
        }

        public BatteryUsage findItemByPackage(String pname) {
            for (BatteryUsage batteryUsage : items) {
                if (batteryUsage.getPackageName().equals(pname)) {
                    return batteryUsage;
                }
            }
            return null;
        }

        /**
         * An out-of-range position is swallowed by the catch, leaving the list and views
         * unchanged.
         */
        public void removeItem(int pos) {
            try {
                items.remove(pos);
                notifyDataSetChanged();
            } catch (Throwable t) {
            }
        }

        /**
         * Sorts by rank descending. For equal rank, the entry with the higher percent comes first;
         * equal percents compare as equal. Any exception is swallowed, keeping whatever
         * order the list has.
         */
        public void sortByScore() {
            try {
                Collections.sort(items, new Comparator<BatteryUsage>() {
                    @Override
                    public int compare(BatteryUsage item1, BatteryUsage item2) {
                        int score1 = item1.getRank();
                        int score2 = item2.getRank();

                        // if score are equal, sort by power
                        if (score1 < score2) {
                            return 1;
                        } else if (score1 > score2) {
                            return -1;
                        }

                        if (item1.getPercent() == item2.getPercent()) {
                            return 0;
                        }
                        return item1.getPercent() < item2.getPercent() ? 1 : -1;
                    }
                });
            } catch (Exception e) {

            }
        }

        /**
         * Swaps neighbours when the left rank is lower, or, on equal rank, when the left percent
         * is not higher. The result is rank, then percent, in descending order.
         */
        public void sortByBubble() {
            // bubble sorting
            if (items == null || items.size() == 0) {
                return;
            }

            try {
                int items_count = items.size();

                // Each outer pass moves the lowest remaining entry to the end, so the inner range
                // shrinks by one per pass.
                for (int i = 0; i < items_count; i++) {
                    for (int j = 0; j < items_count - 1 - i; j++) {
                        int score1 = items.get(j).getRank();
                        int score2 = items.get(j + 1).getRank();

                        boolean needSwap = score1 < score2;
                        // if score are equal
                        if (items.get(j).getRank() == items.get(j + 1).getRank()) {
                            // sort by power
                            needSwap = items.get(j).getPercent() <= items.get(j + 1).getPercent();
                        }

                        if (needSwap) {
                            BatteryUsage temp = items.get(j);
                            items.set(j, items.get(j + 1));
                            items.set(j + 1, temp);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.battery_app_item, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.battery_app_icon_iv);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.battery_app_name_tv);
                holder.actionView = (ImageView) convertView
                        .findViewById(R.id.battery_app_action);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BatteryUsage appInfo = getItem(position);
            BoostTarget process = appInfo.process;
            // Binding holds the BoostTarget's monitor while reading its icon uri and label.
            synchronized (process) {
                ThemeResources rc = ThemeResources.getInstance();
                holder.nameView.setTextColor(rc.getColor(R.color.app_manager_single_text));
                loadIcon(holder.iconView, process.uri, ViewUtils.getIconOptions());
                holder.nameView.setText(process.getLabel());

                // The row position is stored on the action icon so the shared clickListener knows
                // which entry was tapped. It is rewritten on every bind because row views are
                // recycled.
                holder.actionView.setTag(Integer.valueOf(position));
                ViewUtils.setBackground(convertView.findViewById(R.id.ll_root_view),
                        rc.getDrawable(R.drawable.home_card_selector));
                ViewUtils.setBackground(holder.actionView,
                        rc.getDrawable(R.drawable.home_card_selector));
                holder.actionView.setOnClickListener(clickListener);
            }

            return convertView;
        }

        private class ViewHolder {
            ImageView iconView;
            TextView nameView;
            ImageView actionView;
        }

        /**
         * Records the tapped package and row for refreshAppList, then opens that app's settings.
         * The tip toast appears only if starting the settings activity succeeded.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position = (Integer) v.getTag();
                if (position == null) {
                    return;
                }

                // open app settings
                BatteryUsage item = appListAdapter.getItem(position);
                String packageName = item.getPackageName();

                selectedPackage = packageName;
                clickedPosition = position;
                openAppSettings(packageName, new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getContext(), R.string.battery_boost_app_tip, Toast.LENGTH_LONG);
                    }
                });
            }
        };
    }
}
