/*
 * Hosts the recent-files list as a RecentFilesFragment inside the proxy layout's container. It
 * lets the fragment's handleBackPress consume back presses and title-bar clicks first.
 */
package com.velvatra;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

public class FileRecentActivity extends BaseTitlebarFragmentActivity {

    private RecentFilesFragment recentFragment;

    @Override
    public void onBackPressed() {
        // When handleBackPress returns true the press stops here; only otherwise does the activity
        // go back.
        if (!recentFragment.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.file_recent_name));

        setContentView(R.layout.file_proxy_layout);

        // Reuses a fragment the manager restored under this tag after recreation, so a second copy
        // is not added.
        recentFragment = (RecentFilesFragment) getSupportFragmentManager().findFragmentByTag("RecentFragment");
        if (recentFragment == null) {
            recentFragment = new RecentFilesFragment();
            Bundle bundle = new Bundle();
            recentFragment.setArguments(bundle);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.id_fragment,recentFragment,"RecentFragment");
            transaction.commit();
        }
    }

    @Override
    public boolean isClickAllowed(View view) {
        // Title-bar clicks are refused whenever SDK_INT is above 4 and handleBackPress returns
        // true.
        if (Build.VERSION.SDK_INT > 4 && recentFragment.handleBackPress()) {
            return false;
        }
        return true;
    }
}
