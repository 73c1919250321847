/*
 * Collects the game screen's views from feature_more_game_activity: a back ImageView, a title
 * TextView and a WebView, under a root LinearLayout. inflate produces the root and calls bind.
 * bind resolves the three ids in order and either builds the binding through its private
 * constructor or throws, naming the first missing id. The binding only holds references and sets
 * up none of the views, the WebView included.
 */
package com.jaldatra.featuremore.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featuremore.R;

public final class FeatureMoreGameActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView featureGameBack;

  @NonNull
  public final TextView featureGameTitle;

  @NonNull
  public final WebView featureGameWeb;

  /**
   * Private, so bind is the only way to build one, and every field it sets has passed a null
   * check.
   */
  private FeatureMoreGameActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView featureGameBack, @NonNull TextView featureGameTitle, @NonNull WebView featureGameWeb) {
    this.rootView = rootView;
    this.featureGameBack = featureGameBack;
    this.featureGameTitle = featureGameTitle;
    this.featureGameWeb = featureGameWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureMoreGameActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureMoreGameActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feature_more_game_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureMoreGameActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run back, title, then web; when several are missing, only the first,
    // feature_game_back ahead of the others, is reported.
    missingId: {
      id = R.id.feature_game_back;
      ImageView featureGameBack = rootView.findViewById(id);
      if (featureGameBack == null) {
        break missingId;
      }

      id = R.id.feature_game_title;
      TextView featureGameTitle = rootView.findViewById(id);
      if (featureGameTitle == null) {
        break missingId;
      }

      id = R.id.feature_game_web;
      WebView featureGameWeb = rootView.findViewById(id);
      if (featureGameWeb == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new FeatureMoreGameActivityBinding((LinearLayout) rootView, featureGameBack, featureGameTitle, featureGameWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
