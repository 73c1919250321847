/*
 * Binds the weather_page layout to typed fields for its text views, icons, row layouts, a
 * ViewPager2 and a FeatureWeatherWebView. Both inflate overloads inflate the layout and pass its
 * root to bind, which resolves twenty child ids one after another. It constructs the binding only
 * if every id is found. The first absent id stops the lookup and is reported by resource name in a
 * NullPointerException. The ConstraintLayout root is kept privately and returned by getRoot.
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

public final class WeatherPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alertIcon;

  /**
   * Filled from the view with id weatherHub (the root_weatherHub argument), not from the view with
   * id root.
   */
  @NonNull
  public final LinearLayout weatherHub;

  @NonNull
  public final LinearLayout alertLayout;

  @NonNull
  public final TextView alertText;

  @NonNull
  public final TextView cityText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView humidityText;

  /**
   * A ViewPager2 needs an adapter set by the caller before it shows any pages; the binding only
   * holds the reference.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ImageView rainIcon;

  @NonNull
  public final ImageView refreshIcon;

  @NonNull
  public final LinearLayout refreshLayout;

  @NonNull
  public final TextView refreshText;

  @NonNull
  public final TextView temperatureText;

  @NonNull
  public final ImageView weatherIcon;

  /**
   * Typed as the library's FeatureWeatherWebView, so the layout must declare that class for the
   * webView id or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final FeatureWeatherWebView webView;

  @NonNull
  public final ImageView windIcon;

  @NonNull
  public final LinearLayout windLayout;

  @NonNull
  public final TextView windText;

  /**
   * Parameters follow bind's lookup order, not field order. Many are the same type (TextView,
   * ImageView, LinearLayout), so swapping two would still compile but wire fields to the wrong
   * views.
   */
  private WeatherPageBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout root,
      @NonNull LinearLayout weatherLayout, @NonNull ViewPager2 pager,
      @NonNull FeatureWeatherWebView webView, @NonNull LinearLayout root_weatherHub,
      @NonNull TextView temperatureText, @NonNull ImageView weatherIcon, @NonNull TextView cityText,
      @NonNull TextView dateText, @NonNull TextView humidityText, @NonNull ImageView windIcon,
      @NonNull ImageView rainIcon, @NonNull LinearLayout windLayout, @NonNull TextView windText,
      @NonNull ImageView alertIcon, @NonNull LinearLayout alertLayout, @NonNull TextView alertText,
      @NonNull ImageView refreshIcon, @NonNull LinearLayout refreshLayout,
      @NonNull TextView refreshText) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.weatherHub = root_weatherHub;
    this.alertLayout = alertLayout;
    this.alertText = alertText;
    this.cityText = cityText;
    this.dateText = dateText;
    this.humidityText = humidityText;
    this.pager = pager;
    this.rainIcon = rainIcon;
    this.refreshIcon = refreshIcon;
    this.refreshLayout = refreshLayout;
    this.refreshText = refreshText;
    this.temperatureText = temperatureText;
    this.weatherIcon = weatherIcon;
    this.webView = webView;
    this.windIcon = windIcon;
    this.windLayout = windLayout;
    this.windText = windText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static WeatherPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated with no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; attaching happens below by addView, so bind always
    // receives the freshly created root view.
    View root = inflater.inflate(R.layout.weather_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherPageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then named in the exception.
    int id;
    // The order of lookups decides which id the exception reports when several views are missing.
    // For example, with both pager and alertText absent, only pager is named.
    missingId: {
      // The root and weatherLayout ids must resolve like every other id here, or construction
      // stops before any later lookup runs.
      id = R.id.root;
      LinearLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.weatherLayout;
      LinearLayout weatherLayout = rootView.findViewById(id);
      if (weatherLayout == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // findViewById returns a View cast to the declared type, so a view with this id of another
      // class throws ClassCastException here rather than breaking out.
      id = R.id.webView;
      FeatureWeatherWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.weatherHub;
      LinearLayout root_weatherHub = rootView.findViewById(id);
      if (root_weatherHub == null) {
        break missingId;
      }

      id = R.id.temperatureText;
      TextView temperatureText = rootView.findViewById(id);
      if (temperatureText == null) {
        break missingId;
      }

      id = R.id.weatherIcon;
      ImageView weatherIcon = rootView.findViewById(id);
      if (weatherIcon == null) {
        break missingId;
      }

      id = R.id.cityText;
      TextView cityText = rootView.findViewById(id);
      if (cityText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.humidityText;
      TextView humidityText = rootView.findViewById(id);
      if (humidityText == null) {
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

      id = R.id.windLayout;
      LinearLayout windLayout = rootView.findViewById(id);
      if (windLayout == null) {
        break missingId;
      }

      id = R.id.windText;
      TextView windText = rootView.findViewById(id);
      if (windText == null) {
        break missingId;
      }

      id = R.id.alertIcon;
      ImageView alertIcon = rootView.findViewById(id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.alertLayout;
      LinearLayout alertLayout = rootView.findViewById(id);
      if (alertLayout == null) {
        break missingId;
      }

      id = R.id.alertText;
      TextView alertText = rootView.findViewById(id);
      if (alertText == null) {
        break missingId;
      }

      id = R.id.refreshIcon;
      ImageView refreshIcon = rootView.findViewById(id);
      if (refreshIcon == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      LinearLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refreshText;
      TextView refreshText = rootView.findViewById(id);
      if (refreshText == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a ConstraintLayout, matching the
      // type getRoot promises.
      return new WeatherPageBinding((ConstraintLayout) rootView, root, weatherLayout, pager,
          webView, root_weatherHub, temperatureText, weatherIcon, cityText, dateText, humidityText,
          windIcon, rainIcon, windLayout, windText, alertIcon, alertLayout, alertText, refreshIcon,
          refreshLayout, refreshText);
    }
    // The id left in id is the one that failed, and getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
