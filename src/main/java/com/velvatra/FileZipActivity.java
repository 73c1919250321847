/*
 * Hosts FileZipFragment under the "ZipFragment" tag and ties its selection state to the title bar.
 * Back presses and title-bar clicks first ask the fragment to dismiss its selection and fall
 * through only when nothing was dismissed. Selected-count events arriving on the EventBus switch
 * the title between the base name and a formatted "selected" title.
 */
package com.velvatra;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.category.OtherCategory;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

public class FileZipActivity extends BaseTitlebarFragmentActivity {
    private FileZipFragment fragment;
    private String baseTitle;

    @Override
    public void onBackPressed() {
        // dismissSelection returns true when it cleared a selection; in that case the press is
        // consumed and the activity stays open.
        if (!fragment.dismissSelection()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        baseTitle = getResources().getString(R.string.file_zip_name);
        setTitle(baseTitle);
        setContentView(R.layout.file_proxy_layout);
        // After recreation, the fragment manager has already restored the tagged fragment, so a
        // new one is added only when none is found.
        fragment = (FileZipFragment) getSupportFragmentManager().findFragmentByTag("ZipFragment");
        if (fragment == null) {
            fragment = new FileZipFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.id_fragment, fragment, "ZipFragment").commit();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(OtherCategory category) {
        try {
            int selected = category.getValue();
            if (selected > 0) {
                // A count above zero fills the selected_title format, for example 3 gives that
                // string with "3"; zero or less restores the base title.
                setTitleText(String.format(getString(R.string.selected_title), "" + selected));
            } else {
                setTitleText(baseTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isClickAllowed(View view) {
        // Short-circuits on SDK_INT 4 or below, where the click is always allowed and the fragment
        // is not asked. Otherwise the click is allowed only if there was no selection to dismiss.
        return (Build.VERSION.SDK_INT <= 4 || !fragment.dismissSelection());
    }

    public boolean useTitlebar() {
        return true;
    }
}
