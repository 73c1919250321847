/*
 * Holds the joke screen's root LinearLayout and its three TextViews, found by id. inflate inflates
 * the layout, optionally adds it to a parent and hands the root to bind. bind looks up the copy,
 * random and text views in that order and passes them to the private constructor, or throws on the
 * first id it cannot find, so a returned binding never holds a null view.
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

import com.jaldatra.featuremore.R;

public final class FeatureMoreActivityJokeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView copyButton;

  @NonNull
  public final TextView refreshButton;

  @NonNull
  public final TextView jokeTv;

  private FeatureMoreActivityJokeBinding(@NonNull LinearLayout rootView, @NonNull TextView copyButton, @NonNull TextView refreshButton, @NonNull TextView jokeTv) {
    this.rootView = rootView;
    this.copyButton = copyButton;
    this.refreshButton = refreshButton;
    this.jokeTv = jokeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureMoreActivityJokeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureMoreActivityJokeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.feature_more_activity_joke, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureMoreActivityJokeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still naming that view: if joke_random is absent, id
    // stays on it and the message reports its resource name.
    missingId: {
      id = R.id.joke_copy;
      TextView copyButton = rootView.findViewById(id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.joke_random;
      TextView refreshButton = rootView.findViewById(id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.joke_tv;
      TextView jokeTv = rootView.findViewById(id);
      if (jokeTv == null) {
        break missingId;
      }

      return new FeatureMoreActivityJokeBinding((LinearLayout) rootView, copyButton, refreshButton, jokeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
