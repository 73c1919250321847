/*
 * Shows the device temperature and lets the user cool it by stopping CPU-heavy apps, in one of two
 * modes chosen from the launch intent. When a pid and an app name are supplied, ScanTask samples
 * that process three times. If its peak reaches 30%, a card is shown that sends the user to that
 * app's settings. Otherwise ProcessScanTask lists processes through ProcessKillCommand, skipping
 * system apps that are not whitelisted, and SortTask measures each one's CPU share and sorts them;
 * uiHandler's numbered messages carry this work into the adapters. The cool-down button starts
 * BoostTask, which animates the rows away, kills the packages and leads to the result screen; a
 * low load at any stage opens that screen directly.
 */
package i.toolbox.full.cooler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.async.ModernAsyncTask;
import app.toolbox.full.boost.BoostTarget;
import app.toolbox.full.clean.ProgressViews;
import app.toolbox.full.clean.ToolbarViews;
import app.toolbox.full.command.BaseCommand;
import app.toolbox.full.command.CommandListener;
import app.toolbox.full.command.ProcessKillCommand;
import base.android.view.AioIconProvider.AioIcon;
import app.toolbox.full.result.ActivityClassHolder;
import app.toolbox.full.result.ResultLauncher;

import base.util.ui.titlebar.BaseTitlebarActivity;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.LogUtils;
import core.util.PackageUtils;
import core.util.PreferenceHelper;
import core.util.ToastUtils;
import core.util.ViewUtils;
import core.util.AdSwitch;

import ui.icon.IconDrawable;
import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;
import ui.statusbar.StatusBarUtils;

import i.toolbox.full.whitelist.WhitelistManager;

import popup.action.menu.ActionItem;
import popup.action.menu.ActionPopup;

import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;

import util.hardware.CpuInfo;
import util.ThermalUtils;

import java.text.Collator;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CpuCoolerActivity extends BaseTitlebarActivity {
    public static final String TAG = CpuCoolerActivity.class.getSimpleName();
    /**
     * Task references are kept so the handler can skip starting a scan or sort while the previous
     * one is RUNNING, and so onDestroy can cancel the scan and boost tasks.
     */
    private ScanTask scanTask;
    private BoostTask boostTask;
    private ProcessScanTask processScanTask;
    private SortTask sortTask;
    /**
     * Set by readIntentExtras. True selects the single-app path (ScanTask, OverAppAdapter); false
     * selects the process-list path (ProcessScanTask, SortTask, ProcessAdapter).
     */
    private boolean fromBackgroundScan = false;
    private String appName;
    private String pkgName;
    private int pid;
    /**
     * Set once the settings screen has been opened for the hot app; onResume then measures that
     * pid again.
     */
    private boolean coolRequested = false;
    private int temperature = 0;
    private StatusTempView tempView;
    private ListView listView;
    private ProcessAdapter processAdapter;
    private OverAppAdapter overAppAdapter;
    private ProcessKillCommand commandManager;
    private LinearLayout contentLayout;
    private CpuScanningAnimLayout scanAnimLayout;
    private RelativeLayout revealLayout;
    /**
     * Highest of the three ScanTask samples, in percent; in single-app mode it is also the input
     * to estimateCoolDegree.
     */
    private float maxCpuUsage;
    /**
     * Status-bar format string chosen from the reading in initViews. It is filled with a count
     * later: 1 for the single flagged app, or the number of listed processes.
     */
    private int tipsResId;
    private TextView titleView3;
    private TempUnitMenu tempUnitMenu;
    /**
     * 0 means Celsius and 1 means Fahrenheit, as read by getTempUnitText and estimateCoolDegree.
     */
    private int tempUnit = 0;
    /**
     * Wraps whichever adapter is active. It is built by setupOverAppList and is needed by
     * showBoostResult for the dismiss animation.
     */
    private CoolerAnimateDismissAdapter overAppListAdapter;
    /**
     * Message codes: 0 starts a fresh scan for the current mode, 1 appends the ProcessEntry in
     * obj, 3 clears the list, 4 sorts it, and 6 starts SortTask. Routing list changes through
     * these messages keeps adapter edits on the handler's thread.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message message) {
            try {
                switch (message.what) {
                    case 0:
                        // Old results are cleared before the new task starts, so rows from the
                        // previous run are not mixed into the new one.
                        if (!fromBackgroundScan) {
                            if (processScanTask == null || processScanTask.getStatus() != ModernAsyncTask.Status.RUNNING) {
                                if (processAdapter != null) {
                                    processAdapter.clearProcesses();
                                }
                                processScanTask = new ProcessScanTask();
                                processScanTask.execute();
                            }
                        } else if (scanTask == null || scanTask.getStatus() != ModernAsyncTask.Status.RUNNING) {
                            if (overAppAdapter != null) {
                                overAppAdapter.clearItems();
                            }
                            scanTask = new ScanTask();
                            scanTask.execute();
                        }
                        break;
                    case 1:
                        ProcessEntry entry = (ProcessEntry) message.obj;
                        // addProcess does not notify the list, so rows only appear when a later
                        // sort or clear calls notifyDataSetChanged.
                        processAdapter.addProcess(entry);
                        break;
                    case 3:
                        processAdapter.clearProcesses();
                        break;
                    case 4:
                        processAdapter.sortProcesses();
                        break;
                    case 6:
                        if (sortTask == null || sortTask.getStatus() != ModernAsyncTask.Status.RUNNING) {
                            sortTask = new SortTask();
                            sortTask.execute();
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtils.error(TAG, e);
            }
        }

        ;
    };
    private View.OnClickListener boostClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ignore clicks while the scan animation is showing
            if (revealLayout != null) {
                if (revealLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
            }
            // boostTask is never reset to null, so one activity instance runs the boost at most
            // once; further taps do nothing.
            if (boostTask == null) {
                boostTask = new BoostTask();
                boostTask.execute();
            }
        }
    };
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            killHighCpuApp();
        }
    };
    private View.OnClickListener killClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            killHighCpuApp();
        }
    };

    /**
     * Colours the first occurrence of query white. A match at index 0, or no match (indexOf
     * returns -1), is left plain because of the startPos > 0 test. For example, text "Temp dropped
     * 3°C" with query "3°C" gives startPos 13 and endPos 16.
     */
    public static Spannable highlightText(String text, String query) {
        SpannableString spannableString = new SpannableString(text);
        if (text == null || query == null) {
            return spannableString;
        }

        try {
            int startPos = text.indexOf(query);
            int endPos = startPos + query.length();
            if (startPos > 0 && startPos < text.length()) {
                int color = ThemeResources.getInstance().getColor(R.color.white_ffffff);
                spannableString.setSpan(new ForegroundColorSpan(color), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Throwable localThrowable) {
        }
        return spannableString;
    }

    private void killHighCpuApp() {
        // Opens the settings for pkgName. The callback sets coolRequested so that onResume checks
        // whether the app's CPU load has dropped.
        CoolerHelper.openAppSettings(getContext(), pkgName, new Runnable() {
            @Override
            public void run() {
                coolRequested = true;
                ToastUtils.show(getContext(),
                        R.string.cooler_boost_kill_cpu_high_app,
                        1);
            }
        });
    }

    /**
     * The applied pattern "0.00" replaces the constructor's "##.##", so the output always has two
     * decimals: 5f gives "5.00" and 45.678f gives "45.68".
     */
    private String formatPercent(float value) {
        DecimalFormat df = new DecimalFormat("##.##");
        String style = "0.00";
        df.applyPattern(style);
        return df.format(value);
    }

    /**
     * Returns a randomised temperature drop based on CPU load. List mode sums the usage of every
     * listed process; single-app mode uses maxCpuUsage.
     */
    private float estimateCoolDegree() {
        float totalCpuUsage = 0;
        if (!fromBackgroundScan) {
            for (int index = processAdapter.getCount() - 1; index >= 0; index--) {
                ProcessEntry entry = processAdapter.getItem(index);
                totalCpuUsage = totalCpuUsage + entry.getUsage();
            }
        } else {
            totalCpuUsage = maxCpuUsage;
        }

        //the result degree to show
        int tempDegree = 1;

        // Since Math.random() is in [0,1) and the cast truncates, 0–10% gives 1–3, above 10 up to
        // 30% gives 4–6, and above 30 up to 100% gives 7–10. A sum above 100, which several
        // processes can reach, or below 0 keeps the default of 1.
        if (totalCpuUsage >= 0 && totalCpuUsage <= 10) {
            //random 1-3
            tempDegree = (int) (1 + Math.random() * 3);
        } else if (totalCpuUsage > 10 && totalCpuUsage <= 30) {
            //random 4 - 6
            tempDegree = (int) (4 + Math.random() * 3);
        } else if (totalCpuUsage > 30 && totalCpuUsage <= 100) {
            //random 7 - 10
            tempDegree = (int) (7 + Math.random() * 4);
        }

        // Only the difference is converted, without the 32 offset, and the result is truncated: 3
        // becomes 5 and 10 becomes 18.
        if (tempUnit == 1) {
            tempDegree = (int) (tempDegree * 1.8f);
        }
        return tempDegree;
    }

    private void readIntentExtras(Intent intent) {
        // Background-scan mode needs both a non-empty app name and a non-zero pid; pkgName is read
        // but not tested. This method is called again from onNewIntent, so each field is
        // overwritten and falls back to 0 or null when its extra is absent.
        pid = intent.getIntExtra("key_from_background_scan_pid", 0);
        appName = intent.getStringExtra("key_from_background_scan_app_name");
        pkgName = intent.getStringExtra("key_from_background_scan_pkg_name");
        if (!TextUtils.isEmpty(appName) && pid != 0) {
            fromBackgroundScan = true;
        } else {
            fromBackgroundScan = false;
        }
    }

    private void initViews() {
        findViewById(R.id.titlebar);
        titleView3 = ((TextView) findViewById(R.id.title_tv));
        titleView3.setText(R.string.cooler_title);

        revealLayout = ((RelativeLayout) findViewById(R.id.reveal_layout));
        scanAnimLayout = ((CpuScanningAnimLayout) findViewById(R.id.anim_view));

        contentLayout = (LinearLayout) findViewById(R.id.rl_content);
        tempView = (StatusTempView) findViewById(R.id.temp_view);
        tempView.setShowTexts(new String[]{getString(R.string.cooler_temp_good)});

        // Readings from 0 up to 54 use the good tips and 55 or more use the high tips. A negative
        // reading keeps the good string but leaves the status text unset.
        int TEMP_LEVEL_GOOD = 55;
        temperature = ThermalUtils.getTargetLevel();
        tempView.setTemp(temperature);
        tipsResId = R.string.cooler_option_tips_good;
        if (temperature < TEMP_LEVEL_GOOD && temperature >= 0) {
            tipsResId = R.string.cooler_option_tips_good;
            ProgressViews.setStatusLeftText(findViewById(R.id.statusbar_ll), getString(tipsResId, 0));
        } else if (temperature >= TEMP_LEVEL_GOOD) {
            tipsResId = R.string.cooler_option_tips_high;
            ProgressViews.setStatusLeftText(findViewById(R.id.statusbar_ll), getString(tipsResId, 0));
        }
        listView = (ListView) findViewById(R.id.list_lv);
        processAdapter = new ProcessAdapter(this);
        overAppAdapter = new OverAppAdapter(this);
        commandManager = new ProcessKillCommand(getContext());
        // Queues message 0, which starts the scan for the mode chosen by readIntentExtras once the
        // handler processes it.
        Message cleanMessage = uiHandler.obtainMessage(0);
        uiHandler.sendMessage(cleanMessage);

        tempUnit = AdSwitch.getTempUnit(getContext());

        if (isStatusBarTinted()) {
            StatusBarUtils.applyTint(getActivity());
        }
    }

    /**
     * Single-app scans always run. The process list is only rebuilt once PreferenceHelper.isTimeUp
     * reports that the 300000 ms (five-minute) window for the key has passed. Otherwise
     * ProcessScanTask only waits 2.5 s, finds no entries, and the screen reports the device as
     * already cool.
     */
    private boolean isCoolDownExpired() {
        if (fromBackgroundScan) {
            return true;
        } else {
            return PreferenceHelper.isTimeUp(getContext(), "key_cooler_list_cool_down_time", 300000L);
        }
    }

    private void showBoostResult(Spanned msg) {
        // Picks the adapter for the current mode. In list mode the cool-down key is removed here,
        // when the boost starts.
        final BaseAdapter listAdapter = fromBackgroundScan ? overAppAdapter : processAdapter;
        if (listAdapter == processAdapter) {
            PreferenceHelper.remove(getContext(), "key_cooler_list_cool_down_time");
        }
        // Holds the indices 0 to count-1 so the dismiss animation removes every row; three
        // processes give [0, 1, 2].
        final ArrayList indices = new ArrayList();
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            indices.add(i);
        }
        // The list is disabled so rows cannot be tapped while they animate away. This step
        // requires setupOverAppList to have created overAppListAdapter.
        listView.setEnabled(false);
        listView.post(new Runnable() {
            public void run() {
                // From API 11 the result screen is opened by the dismiss callback in
                // setupOverAppList. Older versions skip the animation and open it here.
                if (Build.VERSION.SDK_INT >= 11) {
                    overAppListAdapter.animateDismiss(indices);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    ResultLauncher.launchResult(getContext(), 4, 0L);
                }
            }
        });
    }

    private void setupOverAppList() {
        final BaseAdapter adapter = fromBackgroundScan ? overAppAdapter : processAdapter;
        // When the animated dismissal finishes, the content is hidden and the result screen opens
        // with type 4, the same call that showAlreadyCool makes.
        overAppListAdapter = new CoolerAnimateDismissAdapter(adapter, new OnDismissCallback() {
            @Override
            public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
                contentLayout.setVisibility(View.GONE);
                ResultLauncher.launchResult(getContext(), 4, 0L);
            }
        });
        overAppListAdapter.setAbsListView(listView);
        listView.setAdapter(overAppListAdapter);
        listView.setEnabled(true);
    }

    /**
     * Skips the list entirely and opens the cooler result screen.
     */
    private void showAlreadyCool() {
        String str = getString(R.string.cooler_boost_already_complete_msg);
        ResultLauncher.launchResult(getContext(), 4, 0L);
    }

    public void finish() {
        super.finish();
    }


    /**
     * Restores the scan overlay for a repeat scan started from onNewIntent. The rotation is
     * stopped before it starts again so that it restarts, and an open temperature menu is closed.
     */
    public void resetScanViews() {
        scanAnimLayout.stopRotation();
        revealLayout.setVisibility(View.VISIBLE);
        scanAnimLayout.setVisibility(View.VISIBLE);
        scanAnimLayout.startRotation();
        contentLayout.setVisibility(View.VISIBLE);
        if (tempUnitMenu != null && tempUnitMenu.isShowing()) {
            tempUnitMenu.hide();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        try {
            finish();
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // readIntentExtras must run before initViews, because the scan queued there picks its task
        // from fromBackgroundScan.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_activity);
        setActionLayoutVisible(true);
        setTitle(R.string.cooler_title);
        readIntentExtras(getIntent());
        initViews();
        ToolbarViews.bindToolbarClick(this, boostClickListener);
        ToolbarViews.setToolbarText(this, getString(R.string.cooler_cool_down_button));

    }

    protected void onDestroy() {
        super.onDestroy();
        // stopCommand sets the cancel flag on the shared ProcessKillCommand before the task itself
        // is cancelled.
        if (processScanTask != null) {
            processScanTask.stopCommand();
            processScanTask.cancel(true);
        }
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        if (boostTask != null) {
            boostTask.cancel(true);
        }
    }

    /**
     * On a theme switch, the temperature is set again and both lists are refreshed so that getView
     * reads its colours and drawables from ThemeResources again.
     */
    public void onEventMainThread(ThemeChangedEvent event) {
        try {
            if (tempView != null) {
                tempView.setTemp(temperature);
            }
            if (processAdapter != null) {
                processAdapter.notifyDataSetChanged();
            }
            if (overAppAdapter != null) {
                overAppAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A rescan happens when either the new or the previous intent was a background scan, such
        // as moving from one hot app to another or back to list mode. Two list-mode intents in a
        // row change nothing, and a scan that is already running is left alone.
        boolean lastState = fromBackgroundScan;
        readIntentExtras(intent);

        if (fromBackgroundScan || lastState) {
            if (processScanTask != null && processScanTask.getStatus() == ModernAsyncTask.Status.RUNNING) {
                return;
            }
            if (scanTask != null && scanTask.getStatus() == ModernAsyncTask.Status.RUNNING) {
                return;
            }
            resetScanViews();
            Message cleanMessage = uiHandler.obtainMessage(0);
            uiHandler.sendMessage(cleanMessage);
        }
    }

    public void onPause() {
        super.onPause();
    }

    protected void onPostCreate(Bundle paramBundle) {
        super.onPostCreate(paramBundle);
    }

    public void onResume() {

        super.onResume();
        // After the settings screen has been opened, the target is sampled again. Below 30% it
        // counts as cooled, the same cut-off ScanTask uses to flag an app.
        if (fromBackgroundScan && coolRequested) {
            float usage = CoolerHelper.getInstance().getCpuUsage(pid, 200);
            if (usage < 30.0F) {
                setActionLayoutVisible(false);
                contentLayout.setVisibility(View.GONE);
                showAlreadyCool();
            }
        }
    }


    public void onTitlebarActionClick(View view) {
        super.onTitlebarActionClick(view);
        // A new menu is built on every click because its single entry is labelled from the current
        // unit, which onItemClick may have changed.
        if (tempUnitMenu != null) {
            tempUnitMenu.hide();
            tempUnitMenu = new TempUnitMenu();
            tempUnitMenu.show(view);

        } else {
            tempUnitMenu = new TempUnitMenu();
            tempUnitMenu.show(view);
        }
    }

    public void onEventMainThread(ActivityClassHolder events) {
        try {
            Class targetClass = events.targetClass;
            // Finishes only when the event names this class, and does not finish twice if the
            // activity is already finishing.
            if (CpuCoolerActivity.class == targetClass) {
                if (!isFinishing()) {
                    finish();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps one BoostTarget together with a baseline of the process's CPU time and the whole
     * system's CPU time. The baseline is taken when onItemFound creates the entry, and updateUsage
     * measures against it.
     */
    class ProcessEntry {
        BoostTarget target;
        long startProcessTime;
        long startTotalTime;
        float cpuUsage;

        ProcessEntry(BoostTarget target) {
            this.target = target;
            this.startProcessTime = CpuInfo.getProcessCpuTime(target.pid);
            this.startTotalTime = CpuInfo.getTotalCpuTime();
        }

        String getName() {
            return target.label;
        }

        float getUsage() {
            return cpuUsage;
        }

        String getIconPath() {
            return target.uri;
        }

        String getPackageName() {
            return target.packageName;
        }

        /**
         * Usage is the process's share of total CPU time since the baseline; a process delta of 50
         * against a total delta of 1000 gives 5.0. The extra multiplication and division by 100
         * cancel each other out.
         */
        float updateUsage() {
            try {
                long processTime;
                long totalTime;
                float value = -1;
                // A baseline of -1 means the process time could not be read at creation. The
                // baseline then stays -1 and usage stays 0 on every call.
                if (startProcessTime != -1) {
                    processTime = CpuInfo.getProcessCpuTime(target.pid);
                    totalTime = CpuInfo.getTotalCpuTime();
                } else {
                    processTime = -1;
                    totalTime = 0;
                }

                // Negative readings, or a counter that went backwards, give 0 rather than a
                // negative share. The test on the total delta also avoids dividing by zero.
                if (processTime < 0 || startProcessTime < 0 || processTime - startProcessTime < 0) {
                    cpuUsage = 0f;
                } else {
                    if (totalTime - startTotalTime <= 0) {
                        cpuUsage = 0f;
                    } else {
                        // Share of the total CPU time used by the process since the last sample, in percent
                        value = (processTime - startProcessTime) * 100L * 100.00f / (totalTime - startTotalTime) * 1.f / 100.00f;
                        cpuUsage = value;
                    }

                }

                // The current reading becomes the new baseline, so a second call measures only the
                // interval since the first.
                startProcessTime = processTime;
                startTotalTime = totalTime;

                // Clamped to 100 so that one process never shows more than the whole CPU.
                if (cpuUsage > 100) {
                    cpuUsage = 100;
                }
            } catch (Exception e) {
            }
            // If a read throws before cpuUsage is assigned, the previous value is returned.
            return cpuUsage;
        }

    }

    private class BoostTask extends ModernAsyncTask<Void, Void, Void> {
        /**
         * A unit of 1 selects the Fahrenheit label; any other value selects the Celsius label.
         */
        private String getTempUnitText() {
            int unit = tempUnit == 1 ? 1 : 0;
            return getString(unit != 0 ? R.string.temperature_f : R.string.temperature_c);
        }

        /**
         * Kills packages from the last row to the first and stops as soon as the task is
         * cancelled. Single-app mode kills only pkgName.
         */
        protected Void doInBackground2(Void... params) {
            try {

                if (!fromBackgroundScan) {
                    for (int j = processAdapter.getCount() - 1; j >= 0; j--) {
                        if (!isCancelled()) {
                            ProcessEntry processEntry = processAdapter.getItem(j);
                            commandManager.killPackage(processEntry.getPackageName());
                        } else {
                            return null;
                        }
                    }
                } else {
                    commandManager.killPackage(pkgName);
                }
            } catch (Exception e) {
                LogUtils.error(TAG, e);
            }
            return null;
        }

        /**
         * The degree estimate is taken here, from the current usages, and the list starts its
         * dismiss animation.
         */
        @Override
        protected void onPreExecute() {
            try {
                // A degree of 7 in Celsius gives "7" followed by the temperature_c string, and
                // highlightText colours that part of the message.
                String dregree = (int) estimateCoolDegree() + getTempUnitText();
                Spannable msg = highlightText(getString(R.string.cooler_boost_complete_msg, dregree), String.valueOf(dregree));
                setActionLayoutVisible(false);
                showBoostResult(msg);
            } catch (Exception e) {
                LogUtils.error(TAG, e);
            }
        }

        @Override
        protected void onCancelledResult(Void result) {
        }
    }

    private class ProcessViewHolder {
        public ImageView iconView;
        public TextView nameView;
    }

    /**
     * Backs the list-mode rows. Entries are added and cleared through uiHandler messages, and are
     * read by SortTask and BoostTask.
     */
    private class ProcessAdapter extends BaseAdapter {
        private List<ProcessEntry> entries;

        public ProcessAdapter(Context context) {
            entries = new ArrayList<ProcessEntry>();
        }

        public void addProcess(ProcessEntry service) {
            entries.add(service);
        }

        public void clearProcesses() {
            entries.clear();
            notifyDataSetChanged();
        }

        public ProcessEntry getItem(int position) {
            return this.entries.get(position);
        }

        public void sortProcesses() {
            Collections.sort(this.entries, new CpuComparator());
            notifyDataSetChanged();
        }

        public int getCount() {
            return this.entries.size();
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ProcessViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cpu_process_item, null);
                holder = new ProcessViewHolder();
                LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.ln_content);
                holder.iconView = (ImageView) convertView.findViewById(R.id.icon_iv);
                holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ProcessViewHolder) convertView.getTag();
            }

            ProcessEntry entry = getItem(position);

            synchronized (entry) {
                loadIcon(holder.iconView, entry.getIconPath(), ViewUtils.getIconOptions());
                holder.nameView.setText(entry.getName());
            }
            return convertView;
        }

        /**
         * Orders by descending value, then by locale-aware name order through Collator; a null
         * name makes the pair compare as equal. For example, 12.5 against 3.0 returns -1, so the
         * 12.5 entry comes first.
         */
        abstract class CpuComparatorBase implements Comparator<ProcessEntry> {
            public final int compare(ProcessEntry lhs, ProcessEntry rhs) {
                float lhvValue = getValue(lhs);
                float rhsValue = getValue(rhs);
                if (lhvValue < rhsValue) {
                    return 1;
                }

                if (lhvValue > rhsValue) {
                    return -1;
                }
                String nameA = lhs.getName();
                String nameB = rhs.getName();
                if (nameA == null || nameB == null) {
                    return 0;
                }

                return Collator.getInstance().compare(nameA, nameB);
            }

            public abstract float getValue(ProcessEntry entry);
        }

        private class CpuComparator extends CpuComparatorBase {
            private CpuComparator() {
                super();
            }

            public float getValue(ProcessEntry entry) {
                return entry.getUsage();
            }
        }
    }

    /**
     * Shows the two single-app cards. The tips-card icon is built once here as a round 40 dp icon
     * drawable.
     */
    private class OverAppAdapter extends BaseAdapter {
        private List<CardItem> items;
        private IconDrawable iconDrawable;

        public OverAppAdapter(Context context) {
            IconDrawable icon = new IconDrawable(getContext());
            icon.backgroundColor(getResources().getColor(R.color.color_18BF7B));
            icon.icon(AioIcon.AIO_ICON_CPU_TIPS);
            icon.colorRes(R.color.white_ffffff);
            icon.setAlpha((int) (0.58823526F * 255));
            icon.circle(true);
            icon.sizeDp(40);
            iconDrawable = icon;
            items = new ArrayList<CardItem>();
        }

        /**
         * Unlike ProcessAdapter.addProcess, every add here refreshes the list.
         */
        public void addItem(CardItem item) {
            items.add(item);
            notifyDataSetChanged();
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        public CardItem getItem(int position) {
            return items.get(position);
        }

        public int getCount() {
            return items.size();
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            OverAppViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cpu_over_app_item, null);
                holder = new OverAppViewHolder();
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.ln_content);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.cpuInfoView = (TextView) convertView.findViewById(R.id.tv_cpu_info);
                holder.cpuTipsView = (TextView) convertView.findViewById(R.id.tv_cpu_tips);
                holder.actionButton = (FrameLayout) convertView.findViewById(R.id.cpu_activity_over_item_btn);

                convertView.setTag(holder);

            } else {
                holder = (OverAppViewHolder) convertView.getTag();
            }

            CardItem item = getItem(position);

            synchronized (item) {
                ViewUtils.setBackground(holder.contentLayout, ThemeResources.getInstance().getDrawable(R.drawable.home_card_selector));
                holder.nameView.setTextColor(ThemeResources.getInstance().getColor(R.color.common_item_text_color));
                holder.cpuInfoView.setTextColor(ThemeResources.getInstance().getColor(R.color.common_item_detail_color));
                holder.cpuTipsView.setTextColor(ThemeResources.getInstance().getColor(R.color.common_item_detail_color));

                holder.nameView.setText(item.title);
                holder.cpuInfoView.setText(item.summary);
                holder.cpuTipsView.setText(item.tip);

                holder.actionButton.setOnClickListener(killClickListener);
                // Each row's layout depends on its position, which matches the order in which
                // ScanTask adds the cards. Position 0 is the hot app, with its own icon, and
                // tapping the row or its button opens its settings. Position 1 is the tips card,
                // with the fixed icon and no button.
                if (position == 0) {
                    loadIcon(holder.iconView, "package://" + pkgName, ViewUtils.getIconOptions());
                    convertView.setOnClickListener(itemClickListener);
                    holder.actionButton.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    holder.iconView.setImageDrawable(iconDrawable);
                    holder.actionButton.setVisibility(View.GONE);
                }
                return convertView;
            }
        }

        private class OverAppViewHolder {
            public ImageView iconView;
            public TextView nameView;
            public TextView cpuInfoView;
            public TextView cpuTipsView;
            public RelativeLayout contentLayout;
            FrameLayout actionButton;

        }
    }

    /**
     * One card: its title, a formatted summary and a tip line.
     */
    private class CardItem {
        public String title;
        public Spanned summary;
        public String tip;

        public CardItem(String t, Spanned s, String tip) {
            this.title = t;
            this.summary = s;
            this.tip = tip;
        }
    }

    /**
     * Lists running processes through the shared ProcessKillCommand and acts as its listener. Each
     * found item reaches the list via message 1, and the end of the task hands over to SortTask
     * via message 6.
     */
    private class ProcessScanTask extends ModernAsyncTask<Void, Void, Void> implements CommandListener {
        /**
         * Sets the cancel flag on the shared command; doInBackground2 clears the flag again at the
         * next start.
         */
        public void stopCommand() {
            commandManager.setCancelled(true);
        }

        protected Void doInBackground2(Void... params) {
            try {
                // Within the cool-down window the command is skipped and the task only waits 2500
                // ms, so the list stays empty.
                if (!isCoolDownExpired()) {
                    Thread.sleep(2500);
                } else {
                    if (commandManager != null) {
                        commandManager.setCancelled(false);
                        commandManager.setListener(this);
                        commandManager.execute();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onCancelledResult(Void result) {
            finishScan();
        }

        @Override
        public void onComplete(Context context, BaseCommand command, long totalSize, long cleanedSize) {
        }

        @Override
        public void onItemDone(BaseCommand.CommandProgress progress) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            finishScan();
        }

        @Override
        public void onItemFound(BaseCommand.CommandProgress progress) {
            // Items without a BoostTarget are ignored, and system apps are dropped unless
            // whitelisted. The ProcessEntry is built here, so its CPU baseline is taken at the
            // moment of discovery.
            if (progress != null && progress.getData() != null) {
                ProcessEntry entry = new ProcessEntry((BoostTarget) progress.getData());
                if (PackageUtils.isSystemApp(getContext(), entry.getPackageName()) && !WhitelistManager.packages.contains(entry.getPackageName())) {
                    return;
                }
                Message message = uiHandler.obtainMessage(1);
                message.obj = entry;
                uiHandler.sendMessage(message);
            }
        }

        @Override
        public void onProgress(Context context, BaseCommand command, long totalSize, long cleanedSize) {
        }

        @Override
        protected void onPreExecute() {
            try {
                setActionLayoutVisible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Shows the action bar only when something was found. Pending message 6 is removed first,
         * so repeated calls from both cancel paths queue at most one sort.
         */
        private void finishScan() {
            try {
                if (processAdapter.getCount() != 0) {
                    setActionLayoutVisible(true);
                } else {
                    contentLayout.setVisibility(View.GONE);
                }
                uiHandler.removeMessages(6);
                Message sortMessage = uiHandler.obtainMessage(6);
                uiHandler.sendMessage(sortMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private class ScanTask extends ModernAsyncTask<Void, Void, Void> {
        /**
         * Three CPU samples of the target pid, taken 1 s apart.
         */
        float sample1, sample2, sample3;

        @Override
        protected Void doInBackground2(Void... params) {
            // Without a pid and an app name nothing is sampled, and maxCpuUsage keeps its earlier
            // value, which is 0 before any scan.
            if (pid != 0 && !TextUtils.isEmpty(appName)) {
                sample1 = CoolerHelper.getInstance().getCpuUsage(pid, 200);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                sample2 = CoolerHelper.getInstance().getCpuUsage(pid, 200);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                sample3 = CoolerHelper.getInstance().getCpuUsage(pid, 200);

                // This is the maximum of the three samples, not an average: samples of 12, 45 and
                // 30 give 45.
                float avage = Math.max(Math.max(sample1, sample2), Math.max(sample1, sample3));
                maxCpuUsage = avage;
            }
            return null;
        }

        @Override
        protected void onCancelledResult(Void result) {

            // At 30% or more, the app card and the tips card are shown. Anything lower hides the
            // content and opens the already-cool result after 550 ms.
            if (maxCpuUsage >= 30) {
                setupOverAppList();

                View view = findViewById(R.id.statusbar_ll);
                // The count argument is 1, for the single flagged app.
                ProgressViews.setStatusLeftText(view, getString(tipsResId, 1));

                // The percentage is wrapped in a font tag for Html.fromHtml; a value of 45.5
                // becomes "45.50%" inside the coloured span.
                String color = String.format("<font color=#FF0D65>%1$s</font>", formatPercent(maxCpuUsage) + "%");
                Spanned spanned = Html.fromHtml(String.format(getString(R.string.cooler_over_app_info), color));
                CardItem overAppCardItem = new CardItem(appName, spanned, getString(R.string.cooler_over_app_tips));
                String numColor = String.format("<font color=#4C71BF>%1$s</font>", getString(R.string.cooler_cpu_tips_info_number));
                Spanned spanned1 = Html.fromHtml(String.format(getString(R.string.cooler_cpu_tips_info), numColor));
                CardItem cpuTipsCardItem = new CardItem(getString(R.string.cooler_cpu_tips_name), spanned1, getString(R.string.cooler_cpu_tips));

                overAppAdapter.addItem(overAppCardItem);
                overAppAdapter.addItem(cpuTipsCardItem);

                setActionLayoutVisible(true);

                revealLayout.setVisibility(View.GONE);
                scanAnimLayout.setVisibility(View.GONE);
                scanAnimLayout.stopRotation();
            } else {
                contentLayout.setVisibility(View.GONE);
                revealLayout.setVisibility(View.GONE);
                scanAnimLayout.setVisibility(View.GONE);
                scanAnimLayout.stopRotation();
                revealLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAlreadyCool();
                    }
                }, 550L);
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setActionLayoutVisible(false);
        }
    }

    /**
     * In doInBackground2 it takes a second CPU reading for every listed process. It then sorts by
     * usage and shows the list, or reports the device as already cool when nothing was found.
     */
    private class SortTask extends ModernAsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground2(Void... voids) {
            try {

                // Each updateUsage call measures from the sample taken in onItemFound up to now.
                for (int i = 0; i < processAdapter.getCount(); ++i) {
                    processAdapter.getItem(i).updateUsage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onCancelledResult(Void result) {
            super.onCancelledResult(result);

            if (processAdapter.getCount() != 0) {
                processAdapter.sortProcesses();
                setupOverAppList();
                View view = findViewById(R.id.statusbar_ll);
                // The status text receives the number of listed processes as its argument.
                ProgressViews.setStatusLeftText(view, getString(tipsResId, processAdapter.getCount()));

                setActionLayoutVisible(true);
                revealLayout.setVisibility(View.GONE);
                scanAnimLayout.setVisibility(View.GONE);
                scanAnimLayout.stopRotation();
            } else {
                revealLayout.setVisibility(View.GONE);
                scanAnimLayout.setVisibility(View.GONE);
                scanAnimLayout.stopRotation();
                revealLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAlreadyCool();
                    }
                }, 550L);
            }
        }
    }

    /**
     * A popup with one entry that switches between Celsius and Fahrenheit; the entry is labelled
     * with the unit it switches to.
     */
    private class TempUnitMenu implements ActionPopup.ActionPopupListener {
        ActionPopup popup;

        public TempUnitMenu() {
            getActivity();
            popup = new ActionPopup(CpuCoolerActivity.this, 1);
            popup.setOnActionListener(this);
            if (AdSwitch.getTempUnit(getContext()) == 0) {
                popup.addAction(new ActionItem(0, getString(R.string.cooler_tmep_f), null), true);
            } else {
                popup.addAction(new ActionItem(0, getString(R.string.cooler_tmep_c), null), true);
            }
        }

        /**
         * Toggles the stored unit whichever item was tapped, and keeps the tempUnit field in step
         * so later estimates and labels use the new unit. It then redraws the temperature.
         */
        @Override
        public void onItemClick(ActionPopup source, int pos, int id) {
            if (AdSwitch.getTempUnit(getContext()) == 0) {
                AdSwitch.setTempUnit(getContext(), 1);
                tempUnit = 1;
            } else {
                AdSwitch.setTempUnit(getContext(), 0);
                tempUnit = 0;
            }
            if (tempView != null) {
                tempView.setTempUnit(tempUnit);
                tempView.setTemp(temperature);
            }
        }

        public void hide() {
            if (popup != null) {
                popup.dismiss();
            }
        }

        public boolean isShowing() {
            return popup.isShowing();
        }

        /**
         * Returns itself so the call can be chained after construction.
         */
        public TempUnitMenu show(View view) {
            if (popup != null) {
                popup.show(view);
            }
            return this;
        }
    }
}
