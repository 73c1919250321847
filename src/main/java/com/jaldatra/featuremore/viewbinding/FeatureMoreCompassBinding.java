/*
 * Gives typed access to the compass layout: its root LinearLayout, a CompassView and the TextView
 * for the current degree. inflate builds feature_more_compass and calls bind, which looks up both
 * children and passes them to the private constructor. bind can also be used on a root inflated
 * elsewhere.
 */
package com.jaldatra.featuremore.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featuremore.module.compass.CompassView;
import com.jaldatra.featuremore.R;

public final class FeatureMoreCompassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CompassView compassView;

  @NonNull
  public final TextView currentDegreeTv;

  private FeatureMoreCompassBinding(@NonNull LinearLayout rootView, @NonNull CompassView compassView, @NonNull TextView currentDegreeTv) {
    this.rootView = rootView;
    this.compassView = compassView;
    this.currentDegreeTv = currentDegreeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureMoreCompassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureMoreCompassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feature_more_compass, parent, false);
    // The layout is inflated with attachToRoot false and added by hand here, so a true flag with a
    // null parent fails at this line with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureMoreCompassBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.compass_view;
      CompassView compassView = rootView.findViewById(id);
      if (compassView == null) {
        break missingId;
      }

      id = R.id.current_degree_tv;
      TextView currentDegreeTv = rootView.findViewById(id);
      if (currentDegreeTv == null) {
        break missingId;
      }

      return new FeatureMoreCompassBinding((LinearLayout) rootView, compassView, currentDegreeTv);
    }
    // Reached only from a break: id is the first absent view, checked compass_view before
    // current_degree_tv, and getResourceName turns it into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
