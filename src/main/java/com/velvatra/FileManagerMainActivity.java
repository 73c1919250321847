/*
 * Shows the file-manager home screen: used/total space for device and removable storage, links to
 * storage analysis and duplicate-file screens, a random joke line, and per-category counts from a
 * background scan. onCreate binds the views and registers with EventBus before onResume uses them.
 * Each onResume re-reads storage paths and sizes, rebinds the click handlers and starts a scan on
 * a new thread. Scan results arrive as IndexRange events on the main thread, are written into a
 * shared counts array and pushed to the function view. onDestroy unregisters from EventBus.
 */
package com.velvatra;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.android.view.AioIconProvider.AioIcon;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.duplicatefile.view.DuplicateFileActivity;
import com.velvatra.occupancy.StorageAnalysisActivity;
import com.velvatra.util.FileUtils;
import com.velvatra.view.HomeFunctionView;
import com.iconics.view.IconicsImageView;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.AdSwitch;
import core.util.storage.ScanTypes;
import device.storage.info.StorageStats;
import core.theme.res.ThemeResources;

import de.greenrobot.event.EventBus;

import java.util.Random;

public class FileManagerMainActivity extends BaseTitlebarFragmentActivity {

    private HomeFunctionView functionLayout;
    /**
     * Six per-category counts shown by functionLayout; slot i holds the count for event index i+1,
     * and all slots stay zero until a scan event arrives.
     */
    private int[] counts;
    private RelativeLayout deviceLayout;
    private TextView deviceStorageText;
    private RelativeLayout sdLayout;
    private TextView sdStorageText;
    private ProgressBar deviceProgress;
    private ProgressBar sdProgress;

    /**
     * Does nothing for an empty path and swallows any exception from startActivity, so a tap never
     * crashes this screen; callers pass false for the device path and true for the removable one.
     */
    private void startStorageAnalysis(String uri,boolean fromExtraDir) {
        try {
            if (TextUtils.isEmpty(uri)) {
                return;
            }
            Intent intent = new Intent(this, StorageAnalysisActivity.class);
            intent.putExtra("fileUri",uri);
            intent.putExtra("from_extra_dir",fromExtraDir);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Same empty-path guard and exception swallowing as startStorageAnalysis; both storage rows
     * open through here.
     */
    private void openFileManager(String uri) {
        try {
            if (TextUtils.isEmpty(uri)) {
                return;
            }
            Intent intent = new Intent(this, FileManagerActivity.class);
            intent.putExtra("fileUri",uri);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Reads total and available bytes for the path, writes "label + used / total" into the text
     * view and a 0–100 percentage into the bar, and returns the text.
     */
    private String updateStorageInfo(String path, TextView textView, ProgressBar progressBar) {
        // "/" is the fallback used when no device path was found; sizes are then read from /data,
        // while the row's click still opens "/".
        if (path.equals("/")) {
            path = "/data";
        }
        long totalSpace = StorageStats.getTotalSize(getContext(), path);
        long availableSpace = StorageStats.getAvailableSize(getContext(), path);
        long usedSpace = totalSpace - availableSpace;
        StringBuilder sb = new StringBuilder();
        sb.append(getResources().getString(R.string.examine_ram_free));
        sb.append(Formatter.formatFileSize(this, usedSpace));
        sb.append("/ ");
        sb.append(Formatter.formatFileSize(getContext(), totalSpace));
        String sdata = sb.toString();
        textView.setText(sdata);
        // Integer percent: total 64 GB and available 16 GB give used 48 GB and 48*100/64 = 75; the
        // product is a long, and a zero total shows 0 instead of dividing by zero.
        progressBar.setProgress(totalSpace > 0 ? (int)(usedSpace * 100 / totalSpace) : 0);

        return sdata;
    }

    /**
     * Only ever hides the ad container and never makes it visible again.
     */
    private void hideAdLayout() {
        RelativeLayout adRl = (RelativeLayout) findViewById(R.id.fm_ad_layout);
        if (AdSwitch.shouldHideAd(this)) {
            adRl.setVisibility(View.GONE);
        }
    }
    private void loadAd() {
        FileUtils.getInstance().loadAd(this);
    }

    /**
     * The first big-file row always analyses the device path; the second is shown only for a
     * non-empty removable path and is hidden otherwise.
     */
    private void setupBigFileEntries(String device, String sd) {
        RelativeLayout bigFile1Layout = (RelativeLayout) findViewById(R.id.rl_big_file_1);
        TextView bt1 = (TextView)bigFile1Layout.findViewById(R.id.tv_title);
        TextView bs1 = (TextView)bigFile1Layout.findViewById(R.id.tv_summary);
        bt1.setText(R.string.file_big_file_title1);
        bs1.setText(R.string.file_big_file_summary1);

        bigFile1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startStorageAnalysis(device,false);
            }
        });

        RelativeLayout bigFile2Layout = (RelativeLayout) findViewById(R.id.rl_big_file_2);
        TextView bt2 = (TextView)bigFile2Layout.findViewById(R.id.tv_title);
        TextView bs2 = (TextView)bigFile2Layout.findViewById(R.id.tv_summary);
        bt2.setText(R.string.file_big_file_title2);
        bs2.setText(R.string.file_big_file_summary2);
        if (TextUtils.isEmpty(sd)) {
            bigFile2Layout.setVisibility(View.GONE);
        } else {
            bigFile2Layout.setVisibility(View.VISIBLE);
            bigFile2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startStorageAnalysis(sd,true);
                }
            });
        }
    }

    private void setupDuplicateEntry() {
        RelativeLayout duplicateFileLayout = (RelativeLayout) findViewById(R.id.duplicate_files);
        TextView titleView = (TextView) duplicateFileLayout.findViewById(R.id.tv_title);
        TextView summaryView = (TextView) duplicateFileLayout.findViewById(R.id.tv_summary);
        IconicsImageView iconImg = (IconicsImageView)duplicateFileLayout.findViewById(R.id.iv_icon);
        iconImg.setIcon(AioIcon.AIO_ICON_DUPLICATE_FILE);
        iconImg.setBackgroundColor(ThemeResources.getInstance().getColor(R.color.fm_main_duplicate_icon_color));
        titleView.setText(R.string.duplicate_files_title);
        summaryView.setText(R.string.duplicate_files_content);
         duplicateFileLayout.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Intent intent = new Intent(FileManagerMainActivity.this,DuplicateFileActivity.class);
                 startActivity(intent);
             }
         });
    }
    /**
     * Runs on every resume, re-reading paths and sizes and replacing the click listeners, so space
     * changed on other screens shows after returning here.
     */
    private void refreshStorageInfo() {
        final String deviceUri = ScanTypes.getStoragePath(this, false);
        final String sdUri = ScanTypes.getStoragePath(this, true);
        // An empty device path falls back to "/"; updateStorageInfo then measures /data instead.
        final String useDeviceUri = TextUtils.isEmpty(deviceUri) ? "/" : deviceUri;
        updateStorageInfo(useDeviceUri, deviceStorageText, deviceProgress);
        deviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFileManager(useDeviceUri);
            }
        });

        // The external storage entry is not shown on KitKat
        String useSdUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? "" :sdUri;
        // useSdUri is empty when no removable path exists or on API 19–20, where it is forced
        // empty; the row is then hidden and its size never read.
        if (TextUtils.isEmpty(useSdUri)) {
            sdLayout.setVisibility(View.GONE);
        } else {
            sdLayout.setVisibility(View.VISIBLE);
            updateStorageInfo(useSdUri, sdStorageText, sdProgress);
            sdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFileManager(sdUri);
                }
            });
        }
        // Passes the adjusted removable path, so the second big-file row hides together with the
        // removable storage row.
        setupBigFileEntries(useDeviceUri,useSdUri);
        setupDuplicateEntry();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The isRegistered check prevents registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.file_home_activity_layout);
        setTitle(R.string.file_manage);

        // Must exist before any IndexRange event arrives, since onEventMainThread writes into it.
        counts = new int[]{0, 0, 0, 0, 0, 0};
        functionLayout = (HomeFunctionView) findViewById(R.id.function_layout);
        deviceLayout = (RelativeLayout) findViewById(R.id.rl_content_1);
        deviceStorageText = (TextView) findViewById(R.id.tv_device_storage);
        sdLayout = (RelativeLayout) findViewById(R.id.rl_content_2);
        sdStorageText = (TextView) findViewById(R.id.tv_sd_storage);
        deviceProgress = (ProgressBar) findViewById(R.id.size_progress_device);
        sdProgress = (ProgressBar) findViewById(R.id.size_progress_sd);
        // The filter returns true for every view, so no function entry is blocked.
        functionLayout.setClickFilterListener(new HomeFunctionView.ClickFilterListener() {
            @Override
            public boolean accept(View view) {
                return true;
            }
        });
        AdSwitch.shouldHideAd(getContext());
    }

    @Override
    public void onTitlebarActionClick(View actionView) {
        startActivity(new Intent(this, FileRecentActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * start is used as a 1-based category index and end as its count: start 3, end 42 sets
     * counts[2] = 42. Indices outside 1–6 change nothing.
     */
    public void onEventMainThread(IndexRange indexRange) {
        int index = indexRange.start;
        int count = indexRange.end;
        if (index == 1) {
            counts[0] = count;
        } else if (index == 2) {
            counts[1] = count;
        } else if (index == 3) {
            counts[2] = count;
        } else if (index == 4) {
            counts[3] = count;
        } else if (index == 5) {
            counts[4] = count;
        } else if (index == 6) {
            counts[5] = count;
        }
        // Runs for every event, even an out-of-range one, pushing the whole array each time.
        functionLayout.updateCounts(counts);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs the view fields bound in onCreate; storage text and listeners are rebuilt before
        // the ad and scan work starts.
        refreshStorageInfo();
        hideAdLayout();
        loadAd();
        // The scan runs off the main thread, and its per-category results come back through
        // EventBus to onEventMainThread.
        new Thread(() -> FileUtils.getInstance().scan(getContext(), "home")).start();
        try {
            // The view may be absent from the layout, in which case nothing is shown; a missing
            // string array is caught and logged.
            TextView tv = (TextView) findViewById(R.id.file_manager_clean_joke);
            if (tv != null) {
                String[] jokes = this.getContext().getResources().getStringArray(R.array.joke);
                // A new random entry is picked on every resume.
                int index = new Random().nextInt(jokes.length);
                String joke = jokes[index];
                tv.setText(joke);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean isFeatureEnabled() {
        return true;
    }
}
