/*
 * Hosts a FileAudioFragment for one audio folder, taking the folder name and path from the
 * launching intent and forwarding them as fragment arguments. Back presses and title-bar clicks go
 * to the fragment first, so selection mode is left before anything else happens. It listens on the
 * EventBus for the selection-count events the fragment posts and shows either a selected-count
 * title or the folder name.
 */
package com.velvatra;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.category.VideoCategory;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

/**
 * File audios activity
 */
public class FileAudiosActivity extends BaseTitlebarFragmentActivity {
  private String title;
  private String folderDir;
  private FileAudioFragment audioFragment;

  @Override
  public void onBackPressed() {
    if (!audioFragment.handleBackPress()) {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    title = getIntent().getStringExtra("file_audio_folder_name");
    folderDir = getIntent().getStringExtra("file_audio_folder_dir");

    if (TextUtils.isEmpty(title)) {
      // Without a folder name, the generic audio title is used, and that is also the title the
      // fragment receives.
      title = getResources().getString(R.string.file_audio_name);
    }
    setTitle(title);
    setContentView(R.layout.file_proxy_layout);

    // Reusing the tagged fragment after recreation avoids adding a second copy. audioFragment must
    // be set before onBackPressed or isClickAllowed run.
    audioFragment = (FileAudioFragment) getSupportFragmentManager()
            .findFragmentByTag("AudioFragment");
    if (audioFragment == null) {
      audioFragment = new FileAudioFragment();
      Bundle args = new Bundle();
      args.putString("file_audio_folder_name", title);
      args.putString("file_audio_folder_dir", folderDir);
      audioFragment.setArguments(args);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.id_fragment, audioFragment, "AudioFragment");
      transaction.commit();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public boolean isClickAllowed(View view) {
    // At SDK_INT 4 or below, clicks are always allowed. Otherwise a click is allowed only when the
    // fragment had no selection to clear, and the check itself clears any selection.
    return Build.VERSION.SDK_INT <= 4 ? true : !audioFragment.handleBackPress();
  }

  public boolean isTitlebarHidden() {
    return false;
  }

  public void onEventMainThread(VideoCategory event) {
    try {
      int selCount = event.getValue();
      // Example: a count of 3 fills the selected_title format with "3", and 0 restores the folder
      // title.
      if (selCount > 0) {
        setTitleText(String.format(getString(R.string.selected_title), "" + selCount));
      } else {
        setTitleText(title);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
