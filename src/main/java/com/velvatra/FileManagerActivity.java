package com.velvatra;

import android.os.Bundle;
import android.text.TextUtils;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.lists.SimpleFileListFragment;
import com.jaldatra.toolkits.feature_clean.R;

/**
 * Folder browser. Started with the folder path in extra "fileUri" (or as the intent data), and
 * optionally "changeTitle", "locateKeyword", "pathBarClickable", "key_from_home_downloads".
 */
public class FileManagerActivity extends BaseTitlebarFragmentActivity {

    private SimpleFileListFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_proxy_layout);
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        if (!args.containsKey("fileUri") && getIntent().getData() != null) {
            args.putString("fileUri", getIntent().getData().getPath());
        }
        String title = args.getString("changeTitle");
        if (TextUtils.isEmpty(title)) {
            title = getString(args.getBoolean("key_from_home_downloads") ? R.string.file_function_item_6 : R.string.file_manage);
        }
        setTitle(title);
        fragment = (SimpleFileListFragment) getSupportFragmentManager().findFragmentByTag("FileListFragment");
        if (fragment == null) {
            fragment = new SimpleFileListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.id_fragment, fragment, "FileListFragment").commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (!fragment.goBack()) {
            super.onBackPressed();
        }
    }
}
