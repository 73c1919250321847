/*
 * Wraps the activity_local_device layout, a ConstraintLayout root, in a binding that exposes the
 * back button, the device RecyclerView and the device-count text. bind looks up six ids in a fixed
 * order: back, list, title, toolbar, top header and count text. It stops at the first absent one
 * and throws a NullPointerException with its resource name. The binding is created only after all
 * six are found, so its public fields are set once and non-null for its lifetime.
 */
package com.jaldatra.featurewifi.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featurewifi.R;

public final class LocalDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView deviceRecycler;

  @NonNull
  public final TextView deviceCountText;

  /**
   * Argument order must match the call in bind. titleText and deviceCountText are both TextView,
   * so swapping them would compile and bind the wrong view.
   */
  private LocalDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull RecyclerView deviceRecycler, @NonNull TextView titleText,
      @NonNull FrameLayout toolbar, @NonNull LinearLayout topHeader,
      @NonNull TextView deviceCountText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.deviceRecycler = deviceRecycler;
    this.deviceCountText = deviceCountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater does not attach the tree; parent, if given, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_local_device, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalDeviceBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of these checks decides which id is reported when several are absent. With both
      // the title and the count text missing, only local_device_title is named.
      id = R.id.local_device_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.local_device_rv;
      RecyclerView deviceRecycler = rootView.findViewById(id);
      if (deviceRecycler == null) {
        break missingId;
      }

      id = R.id.local_device_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.local_device_toolbar;
      FrameLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.local_device_top_header;
      LinearLayout topHeader = rootView.findViewById(id);
      if (topHeader == null) {
        break missingId;
      }

      id = R.id.local_device_top_header_device_number_tv;
      // Last required view; once it is found the binding is built.
      TextView deviceCountText = rootView.findViewById(id);
      if (deviceCountText == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, or the cast throws ClassCastException.
      return new LocalDeviceBinding((ConstraintLayout) rootView, backButton, deviceRecycler,
          titleText, toolbar, topHeader, deviceCountText);
    }
    // id still holds the failed lookup, e.g. R.id.local_device_toolbar, which getResourceName
    // renders as a package-qualified id/local_device_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
