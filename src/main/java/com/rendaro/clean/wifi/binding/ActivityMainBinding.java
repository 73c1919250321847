/*
 * Binds the activity_main layout to typed view fields. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up each required view by id and either
 * returns a binding holding all of them or throws, naming the first id it could not find. The root
 * itself must be a ConstraintLayout. A binding stays tied to the one view tree it was made from,
 * reached through getRoot and the public fields.
 */
package com.rendaro.clean.wifi.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.jaldatra.toolkits.feature_weather.FeatureWeatherWebView;
import com.rendaro.clean.wifi.R;

/**
 * Holds the views of the activity_main layout: the page pager, the tab rows, the settings icon and the weather header with its hidden web view.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, as ViewBinding requires; it is the same object that
   * was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 mainVp;

  @NonNull
  public final LinearLayout windLayout;

  @NonNull
  public final LinearLayout tabVideoLl;

  @NonNull
  public final LinearLayout alertLayout;

  @NonNull
  public final LinearLayout weatherLayout;

  @NonNull
  public final ImageView windIcon;

  @NonNull
  public final ImageView rainIcon;

  @NonNull
  public final ImageView refreshIcon;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final ImageView mainWeatherIcon;

  @NonNull
  public final TextView windText;

  @NonNull
  public final TextView refreshText;

  @NonNull
  public final TextView alertText;

  @NonNull
  public final TextView mainWeatherTip;

  @NonNull
  public final TextView mainWeatherWind;

  @NonNull
  public final TextView mainWeatherHumidity;

  @NonNull
  public final TextView mainWeatherLocation;

  @NonNull
  public final FeatureWeatherWebView webView;

  /**
   * Private, so bind is the only way to build one; bind leaves its block before this call whenever
   * a lookup returns null, so every field here is non-null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 mainVp, @NonNull LinearLayout windLayout, @NonNull LinearLayout tabVideoLl, @NonNull LinearLayout alertLayout, @NonNull LinearLayout weatherLayout, @NonNull ImageView windIcon, @NonNull ImageView rainIcon, @NonNull ImageView refreshIcon, @NonNull ImageView alertIcon, @NonNull ImageView mainWeatherIcon, @NonNull TextView windText, @NonNull TextView refreshText, @NonNull TextView alertText, @NonNull TextView mainWeatherTip, @NonNull TextView mainWeatherWind, @NonNull TextView mainWeatherHumidity, @NonNull TextView mainWeatherLocation, @NonNull FeatureWeatherWebView webView) {
    this.rootView = rootView;
    this.mainVp = mainVp;
    this.windLayout = windLayout;
    this.tabVideoLl = tabVideoLl;
    this.alertLayout = alertLayout;
    this.weatherLayout = weatherLayout;
    this.windIcon = windIcon;
    this.rainIcon = rainIcon;
    this.refreshIcon = refreshIcon;
    this.alertIcon = alertIcon;
    this.mainWeatherIcon = mainWeatherIcon;
    this.windText = windText;
    this.refreshText = refreshText;
    this.alertText = alertText;
    this.mainWeatherTip = mainWeatherTip;
    this.mainWeatherWind = mainWeatherWind;
    this.mainWeatherHumidity = mainWeatherHumidity;
    this.mainWeatherLocation = mainWeatherLocation;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_* attributes on the root are not resolved against any
    // parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets fitting layout params; attaching is left to the
    // step below, so the returned view is the layout's own root, not parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Passing true with a null parent throws a NullPointerException here, since addView is called
    // on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is added, so if a required view is missing, the exception leaves
    // the inflated root attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup came back null.
    int id;
    // Each step sets id first, then searches the tree under rootView; a null result breaks to the
    // error path below, skipping the constructor. The lookup order decides which id is reported
    // when several are missing: main_vp is checked first, webView last.
    missingId: {
      id = R.id.main_vp;
      ViewPager2 mainVp = rootView.findViewById(id);
      if (mainVp == null) {
        break missingId;
      }

      id = R.id.windLayout;
      LinearLayout windLayout = rootView.findViewById(id);
      if (windLayout == null) {
        break missingId;
      }

      id = R.id.tab_video_ll;
      LinearLayout tabVideoLl = rootView.findViewById(id);
      if (tabVideoLl == null) {
        break missingId;
      }

      id = R.id.alertLayout;
      LinearLayout alertLayout = rootView.findViewById(id);
      if (alertLayout == null) {
        break missingId;
      }

      id = R.id.weatherLayout;
      LinearLayout weatherLayout = rootView.findViewById(id);
      if (weatherLayout == null) {
        break missingId;
      }

      id = R.id.windIcon;
      ImageView windIcon = rootView.findViewById(id);
      if (windIcon == null) {
        break missingId;
      }

      id = R.id.rainIcon;
      ImageView rainIcon = rootView.findViewById(id);
      if (rainIcon == null) {
        break missingId;
      }

      id = R.id.refreshIcon;
      ImageView refreshIcon = rootView.findViewById(id);
      if (refreshIcon == null) {
        break missingId;
      }

      id = R.id.alertIcon;
      ImageView alertIcon = rootView.findViewById(id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.main_weather_icon;
      ImageView mainWeatherIcon = rootView.findViewById(id);
      if (mainWeatherIcon == null) {
        break missingId;
      }

      id = R.id.windText;
      TextView windText = rootView.findViewById(id);
      if (windText == null) {
        break missingId;
      }

      id = R.id.refreshText;
      TextView refreshText = rootView.findViewById(id);
      if (refreshText == null) {
        break missingId;
      }

      id = R.id.alertText;
      TextView alertText = rootView.findViewById(id);
      if (alertText == null) {
        break missingId;
      }

      id = R.id.main_weather_tip;
      TextView mainWeatherTip = rootView.findViewById(id);
      if (mainWeatherTip == null) {
        break missingId;
      }

      id = R.id.main_weather_wind;
      TextView mainWeatherWind = rootView.findViewById(id);
      if (mainWeatherWind == null) {
        break missingId;
      }

      id = R.id.main_weather_humidity;
      TextView mainWeatherHumidity = rootView.findViewById(id);
      if (mainWeatherHumidity == null) {
        break missingId;
      }

      id = R.id.main_weather_location;
      TextView mainWeatherLocation = rootView.findViewById(id);
      if (mainWeatherLocation == null) {
        break missingId;
      }

      id = R.id.webView;
      FeatureWeatherWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when all views were found.
      return new ActivityMainBinding((ConstraintLayout) rootView, mainVp, windLayout, tabVideoLl, alertLayout, weatherLayout, windIcon, rainIcon, refreshIcon, alertIcon, mainWeatherIcon, windText, refreshText, alertText, mainWeatherTip, mainWeatherWind, mainWeatherHumidity, mainWeatherLocation, webView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, so the message names the view, e.g. ending in id/windText if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
