/*
 * Binds the activity_wifi_optimization layout, whose ConstraintLayout root shares its result-panel
 * ids (clean_result_icon through setting_toolbar) with the layout that WifiCheckBinding handles.
 * It adds its own ball image, in-progress section, progress bar, list and SSID text. bind checks
 * eleven ids in order and throws a NullPointerException naming the first absent one. Otherwise it
 * builds a binding that exposes six views and the root.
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

public final class WifiOptimizationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Of the ids shared with WifiCheckBinding, result_ll is the only one this binding keeps as a
   * field.
   */
  @NonNull
  public final ConstraintLayout resultLl;

  @NonNull
  public final ImageView optBall;

  @NonNull
  public final LinearLayout optDoingLayout;

  @NonNull
  public final ProgressBar optProgress;

  @NonNull
  public final RecyclerView optRecycler;

  @NonNull
  public final TextView optSsidText;

  /**
   * Parameter order must match the call in bind. Two ImageViews and two ConstraintLayouts are
   * among them, so a swap compiles and binds the wrong view.
   */
  private WifiOptimizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cleanResultIcon, @NonNull TextView cleanResultTitleTv,
      @NonNull Button continueOpt, @NonNull Guideline guideLine,
      @NonNull ConstraintLayout resultLl, @NonNull FrameLayout settingToolbar,
      @NonNull ImageView optBall, @NonNull LinearLayout optDoingLayout,
      @NonNull ProgressBar optProgress, @NonNull RecyclerView optRecycler,
      @NonNull TextView optSsidText) {
    this.rootView = rootView;
    this.resultLl = resultLl;
    this.optBall = optBall;
    this.optDoingLayout = optDoingLayout;
    this.optProgress = optProgress;
    this.optRecycler = optRecycler;
    this.optSsidText = optSsidText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiOptimizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiOptimizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the tree; parent, when given, supplies layout params only.
    View root = inflater.inflate(R.layout.activity_wifi_optimization, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiOptimizationBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The first six ids are looked up in this root's tree only, so they resolve to this layout's
      // views even though WifiCheckBinding uses the same ids.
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
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.result_ll;
      ConstraintLayout resultLl = rootView.findViewById(id);
      if (resultLl == null) {
        break missingId;
      }

      id = R.id.setting_toolbar;
      FrameLayout settingToolbar = rootView.findViewById(id);
      if (settingToolbar == null) {
        break missingId;
      }

      id = R.id.wifi_opt_ball;
      ImageView optBall = rootView.findViewById(id);
      if (optBall == null) {
        break missingId;
      }

      id = R.id.wifi_optimization_doing_layout;
      LinearLayout optDoingLayout = rootView.findViewById(id);
      if (optDoingLayout == null) {
        break missingId;
      }

      // The ProgressBar type is enforced by the assignment; another widget class at
      // wifi_optimization_progress throws ClassCastException here.
      id = R.id.wifi_optimization_progress;
      ProgressBar optProgress = rootView.findViewById(id);
      if (optProgress == null) {
        break missingId;
      }

      id = R.id.wifi_optimization_rv;
      RecyclerView optRecycler = rootView.findViewById(id);
      if (optRecycler == null) {
        break missingId;
      }

      id = R.id.wifi_optimization_ssid_tv;
      TextView optSsidText = rootView.findViewById(id);
      if (optSsidText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new WifiOptimizationBinding((ConstraintLayout) rootView, cleanResultIcon,
          cleanResultTitleTv, continueOpt, guideLine, resultLl, settingToolbar, optBall,
          optDoingLayout, optProgress, optRecycler, optSsidText);
    }
    // Suppose only wifi_optimization_rv is missing. The nine lookups before it succeed and the
    // tenth breaks out with id equal to R.id.wifi_optimization_rv, so the message names it and
    // optSsidText is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
