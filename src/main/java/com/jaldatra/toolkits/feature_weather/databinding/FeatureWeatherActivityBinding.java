package com.jaldatra.toolkits.feature_weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.jaldatra.toolkits.feature_weather.FeatureWeatherWebView;
import com.rendaro.clean.wifi.R;

/**
 * Holds the views of the feature_weather_activity layout: the full-screen weather page and its loading bar.
 */
public final class FeatureWeatherActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FeatureWeatherWebView featureWeatherWebView;

  @NonNull
  public final ProgressBar featureWeatherPb;

  private FeatureWeatherActivityBinding(@NonNull FrameLayout rootView, @NonNull FeatureWeatherWebView featureWeatherWebView, @NonNull ProgressBar featureWeatherPb) {
    this.rootView = rootView;
    this.featureWeatherWebView = featureWeatherWebView;
    this.featureWeatherPb = featureWeatherPb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static FeatureWeatherActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureWeatherActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feature_weather_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureWeatherActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.feature_weather_web_view;
      FeatureWeatherWebView featureWeatherWebView = rootView.findViewById(id);
      if (featureWeatherWebView == null) {
        break missingId;
      }

      id = R.id.feature_weather_pb;
      ProgressBar featureWeatherPb = rootView.findViewById(id);
      if (featureWeatherPb == null) {
        break missingId;
      }

      return new FeatureWeatherActivityBinding((FrameLayout) rootView, featureWeatherWebView, featureWeatherPb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
