/*
 * Binds the screen-test layout, whose root FrameLayout doubles as the container field and holds a
 * tip TextView. inflate creates the layout and passes the root to bind. bind needs only the tip
 * view to be found; otherwise it throws with that view's resource name.
 */
package com.jaldatra.featuremore.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featuremore.R;

public final class ScreenTestActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView tipTextView;

  private ScreenTestActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull TextView tipTextView) {
    this.rootView = rootView;
    this.container = container;
    this.tipTextView = tipTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenTestActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenTestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params; attaching happens in the next step, and only
    // when requested.
    View root = inflater.inflate(R.layout.feature_more_screen_test_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenTestActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is the root itself, not a child found by lookup, so rootView and container refer
      // to the same FrameLayout and no lookup can fail for it.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.test_screen_tip_tv;
      // findViewById searches the root and all its descendants, so the tip view may sit at any
      // depth.
      TextView tipTextView = rootView.findViewById(id);
      if (tipTextView == null) {
        break missingId;
      }

      return new ScreenTestActivityBinding((FrameLayout) rootView, container, tipTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
