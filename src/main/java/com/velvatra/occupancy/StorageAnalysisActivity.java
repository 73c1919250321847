/*
 * Hosts the storage-analysis list. It passes the intent's folder and SD-card flag to a new
 * fragment under the keys the fragment reads. A fragment restored under tag "AnalysisFragment" is
 * reused with its own arguments. Back presses go to the fragment first.
 */
package com.velvatra.occupancy;

import android.os.Bundle;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

/**
 * Storage occupancy of a folder (extra "fileUri"; "from_extra_dir" for the SD card), shown by
 * SimpleAnalysisListFragment. Back leaves selection mode, then goes up, then closes.
 */
public class StorageAnalysisActivity extends BaseTitlebarFragmentActivity {

    private SimpleAnalysisListFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_proxy_layout);
        setTitle(R.string.storage_analysis_title);
        fragment = (SimpleAnalysisListFragment) getSupportFragmentManager().findFragmentByTag("AnalysisFragment");
        if (fragment == null) {
            fragment = new SimpleAnalysisListFragment();
            Bundle args = new Bundle();
            // The "fileUri" extra is passed on as "com.extra.DIR_PATH", or as null when the intent
            // lacks it.
            args.putString("com.extra.DIR_PATH", getIntent().getStringExtra("fileUri"));
            args.putBoolean("from_extra_dir", getIntent().getBooleanExtra("from_extra_dir", false));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.id_fragment, fragment, "AnalysisFragment").commit();
        }
    }

    @Override
    public void onBackPressed() {
        // handleBack returns false once there is no selection mode to leave and no folder to go up
        // from; only then does the activity handle back.
        if (!fragment.handleBack()) {
            super.onBackPressed();
        }
    }
}
