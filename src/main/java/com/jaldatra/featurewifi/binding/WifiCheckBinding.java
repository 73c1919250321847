/*
 * Binds the activity_wi_fi_check layout, whose ConstraintLayout root holds a result panel, a
 * toolbar, a checking section and a description text. The checking section has an animation image,
 * a progress bar, a list and SSID text. inflate creates the tree and defers to bind, which looks
 * up twelve ids in id-name order. Eight of those views are exposed as public fields. Any absent id
 * aborts with a NullPointerException naming it, and no partial binding is returned.
 */
package com.jaldatra.featurewifi.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featurewifi.R;

public final class WifiCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout resultLl;

  @NonNull
  public final FrameLayout settingToolbar;

  @NonNull
  public final ImageView checkAnimView;

  @NonNull
  public final LinearLayout checkingLayout;

  @NonNull
  public final ProgressBar checkProgress;

  @NonNull
  public final RecyclerView checkRecycler;

  @NonNull
  public final TextView ssidText;

  @NonNull
  public final TextView wrongDescText;

  /**
   * Thirteen parameters, several sharing a type (ImageView, TextView, ConstraintLayout). The call
   * in bind must pass them in exactly this order, because a swap between two TextViews compiles
   * and binds the wrong view to a field.
   */
  private WifiCheckBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cleanResultIcon,
      @NonNull TextView cleanResultTitleTv, @NonNull Button continueOpt,
      @NonNull Guideline guideLine, @NonNull ConstraintLayout resultLl,
      @NonNull FrameLayout settingToolbar, @NonNull ImageView checkAnimView,
      @NonNull LinearLayout checkingLayout, @NonNull ProgressBar checkProgress,
      @NonNull RecyclerView checkRecycler, @NonNull TextView ssidText,
      @NonNull TextView wrongDescText) {
    this.rootView = rootView;
    this.resultLl = resultLl;
    this.settingToolbar = settingToolbar;
    this.checkAnimView = checkAnimView;
    this.checkingLayout = checkingLayout;
    this.checkProgress = checkProgress;
    this.checkRecycler = checkRecycler;
    this.ssidText = ssidText;
    this.wrongDescText = wrongDescText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the tree; parent, when non-null, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_wi_fi_check, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiCheckBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // clean_result_icon, clean_result_title_tv, continue_opt, guide_line, result_ll and
      // setting_toolbar are also looked up by WifiOptimizationBinding. Each lookup searches only
      // this root's tree, so the same id resolves to this layout's own view.
      id = R.id.clean_result_icon;
      ImageView cleanResultIcon = rootView.findViewById(id);
      if (cleanResultIcon == null) {
        break missingId;
      }

      id = R.id.clean_result_title_tv;
      TextView cleanResultTitleTv = rootView.findViewById(id);
      if (cleanResultTitleTv == null) {
        break missingId;
      }

      id = R.id.continue_opt;
      Button continueOpt = rootView.findViewById(id);
      if (continueOpt == null) {
        break missingId;
      }

      id = R.id.guide_line;
      // Guideline is a View subclass, so it is found and checked like the widgets.
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.result_ll;
      // findViewById's generic result is cast on assignment. A widget of another class at
      // result_ll throws ClassCastException here rather than returning null.
      ConstraintLayout resultLl = rootView.findViewById(id);
      if (resultLl == null) {
        break missingId;
      }

      id = R.id.setting_toolbar;
      FrameLayout settingToolbar = rootView.findViewById(id);
      if (settingToolbar == null) {
        break missingId;
      }

      id = R.id.wifi_check_anim_view;
      ImageView checkAnimView = rootView.findViewById(id);
      if (checkAnimView == null) {
        break missingId;
      }

      // The checking layout, progress bar, list and SSID text are found in sequence; each must
      // exist before the next is tried.
      id = R.id.wifi_check_checking_layout;
      LinearLayout checkingLayout = rootView.findViewById(id);
      if (checkingLayout == null) {
        break missingId;
      }

      id = R.id.wifi_check_progress;
      ProgressBar checkProgress = rootView.findViewById(id);
      if (checkProgress == null) {
        break missingId;
      }

      id = R.id.wifi_check_rv;
      RecyclerView checkRecycler = rootView.findViewById(id);
      if (checkRecycler == null) {
        break missingId;
      }

      id = R.id.wifi_check_ssid_tv;
      TextView ssidText = rootView.findViewById(id);
      if (ssidText == null) {
        break missingId;
      }

      id = R.id.wifi_wrong_desc;
      TextView wrongDescText = rootView.findViewById(id);
      if (wrongDescText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // twelve lookups have succeeded.
      return new WifiCheckBinding((ConstraintLayout) rootView, cleanResultIcon, cleanResultTitleTv,
          continueOpt, guideLine, resultLl, settingToolbar, checkAnimView, checkingLayout,
          checkProgress, checkRecycler, ssidText, wrongDescText);
    }
    // Suppose every view up to wifi_check_rv is found but wifi_check_ssid_tv is absent. id then
    // still equals R.id.wifi_check_ssid_tv, the message ends in id/wifi_check_ssid_tv, and
    // wifi_wrong_desc is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
