/*
 * Hosts the video list as a FileVideoFragment inside the proxy layout's container, reusing the
 * tagged fragment after recreation. While the fragment is in select mode, FolderCategory events
 * carry the selected count and replace the title with a "selected" string. The base title comes
 * back when the count drops to zero. Back presses and title-bar clicks first call exitSelectMode
 * and go on only when it returns false. EventBus registration spans onCreate to onDestroy.
 */
package com.velvatra;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.category.FolderCategory;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

public class FileVideoActivity extends BaseTitlebarFragmentActivity {

    private FileVideoFragment videoFragment;
    private String title;

    @Override
    public void onBackPressed() {
        // Back finishes the screen only when exitSelectMode returns false.
        if (!videoFragment.exitSelectMode()) {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The base title is the video name plus a fixed suffix, kept in a field so it can be
        // restored when the selection empties.
        title = getString(R.string.file_video_name)+"(长按编辑)";
        setTitle(title);

        setContentView(R.layout.file_proxy_layout);

        videoFragment = (FileVideoFragment) getSupportFragmentManager().findFragmentByTag("VideoFragment");
        if (videoFragment == null) {
            videoFragment = new FileVideoFragment();
            Bundle bundle = new Bundle();
            videoFragment.setArguments(bundle);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.id_fragment,videoFragment,"VideoFragment");
            transaction.commit();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event value is used as the selected count: 3 shows selected_title formatted with "3",
     * while 0 or less restores the base title; format errors are caught and logged.
     */
    public void onEventMainThread(FolderCategory category){
        try {
            int selectedCount =category.getValue();
            if (selectedCount > 0) {
                setTitleText(String.format(getString(R.string.selected_title),selectedCount+""));
            }else {
                setTitleText(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isClickAllowed(View view) {
        // Short-circuit: with SDK_INT at 4 or below, exitSelectMode is not called and the click is
        // allowed; otherwise the click is allowed only when exitSelectMode returns false.
        return Build.VERSION.SDK_INT <= 4 || !videoFragment.exitSelectMode();
    }

    public boolean isFeatureEnabled() {
        return true;
    }
}
