/*
 * Hosts one ImageFolderFragment for the folder whose name and directory arrive as extras from
 * FileImageDirActivity. The name, or a default string, becomes the title. Back presses and
 * title-bar clicks go to the fragment first. An ApkCategory event switches the title to a
 * selected-count text, or back to the folder name.
 */
package com.velvatra;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.category.ApkCategory;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

public class FileImagesActivity extends BaseTitlebarFragmentActivity {

    private ImageFolderFragment imageFragment;
    private String folderName;
    private String folderDir;

    @Override
    public void onBackPressed() {
        // The activity closes only when the fragment reports that it did not handle Back.
        if (!imageFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        folderName = getIntent().getStringExtra("file_image_folder_name");
        folderDir = getIntent().getStringExtra("file_image_folder_dir");
        // A missing or empty name falls back to the generic images title, which the fragment also
        // receives.
        if (TextUtils.isEmpty(folderName)) {
            folderName = getResources().getString(R.string.file_image_name);
        }
        setTitle(folderName);
        setContentView(R.layout.file_proxy_layout);

        // After the activity is recreated, the fragment restored under this tag is reused, so a
        // second copy is not added.
        imageFragment = (ImageFolderFragment) getSupportFragmentManager().findFragmentByTag("ImageFragment");
        if (null == imageFragment) {
            imageFragment = new ImageFolderFragment();
            Bundle args = new Bundle();
            args.putString("file_image_folder_name", folderName);
            args.putString("file_image_folder_dir", folderDir);
            imageFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.id_fragment, imageFragment, "ImageFragment");
            transaction.commit();
        }
    }

    public boolean showBackIcon() {
        return false;
    }

    @Override
    public boolean isClickAllowed(View view) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.DONUT)
            return true;
        // The check calls handleBackPressed, so a title-bar click gets the same handling as Back;
        // the click goes ahead only when the fragment returns false.
        return !imageFragment.handleBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ApkCategory event) {
        try {
            int size = event.getValue();
            // A positive count shows the formatted selected_title with that count; zero or less
            // restores the folder name.
            if (size > 0) {
                String format = String.format(getString(R.string.selected_title), "" + size);
                setTitleText(format);
            } else {
                setTitleText(folderName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
