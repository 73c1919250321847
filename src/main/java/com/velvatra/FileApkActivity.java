/*
 * Hosts the APK list fragment and retitles the screen from events on the default EventBus.
 * onCreate registers for events, then reuses a fragment restored under tag "ApkFragment" or adds a
 * new one. onDestroy unregisters. Back presses go to the fragment first.
 */
package com.velvatra;

import android.os.Bundle;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.category.ImageCategory;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

/**
 * Hosts FileApkFragment (home tile 5). The title shows the number of selected packages while a
 * selection exists.
 */
public class FileApkActivity extends BaseTitlebarFragmentActivity {
    private FileApkFragment fragment;
    private String baseTitle;

    @Override
    public void onBackPressed() {
        // handleBackPressed returns true when the fragment used the press itself; only otherwise
        // does the activity handle it.
        if (!fragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a repeated onCreate from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        baseTitle = getResources().getString(R.string.file_function_item_5);
        setTitle(baseTitle);
        setContentView(R.layout.file_proxy_layout);
        // After a configuration change the fragment manager restores the fragment itself, so look
        // it up by tag rather than adding a second copy.
        fragment = (FileApkFragment) getSupportFragmentManager().findFragmentByTag("ApkFragment");
        if (fragment == null) {
            fragment = new FileApkFragment();
            fragment.setArguments(new Bundle());
            getSupportFragmentManager().beginTransaction().replace(R.id.id_fragment, fragment, "ApkFragment").commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ImageCategory category) {
        int selected = category.getValue();
        // The event's value serves as the selection count: 3 fills selected_title with "3", while
        // 0 or less restores the base title.
        setTitleText(selected > 0 ? String.format(getString(R.string.selected_title), "" + selected) : baseTitle);
    }
}
