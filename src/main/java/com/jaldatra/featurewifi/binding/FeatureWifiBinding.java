/*
 * Gives typed access to the activity_feature_wifi layout, whose root is a LinearLayout. inflate
 * creates the tree and defers to bind. bind requires back and then container to be found before it
 * builds the binding. container is exposed as a public field next to getRoot. The first absent id
 * in that order is reported in a NullPointerException.
 */
package com.jaldatra.featurewifi.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featurewifi.R;

public final class FeatureWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Assigned once in the constructor from bind's lookup, so it is non-null on any binding bind
   * returns.
   */
  @NonNull
  public final FrameLayout container;

  private FeatureWifiBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater only borrows parent for layout params; attaching
    // happens just below.
    View root = inflater.inflate(R.layout.activity_feature_wifi, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureWifiBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so the code after the block can name the failed one. If back
      // is found but container is not, the message names container.
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new FeatureWifiBinding((LinearLayout) rootView, back, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int id back into its package:id/entry name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
