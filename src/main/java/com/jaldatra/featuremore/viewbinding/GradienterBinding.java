/*
 * Binds feature_more_gradienter: a root LinearLayout, a LevelView and two TextViews. inflate
 * creates the root and forwards it to bind. bind looks up level_tv, level_view and vertical_tv in
 * that order and throws NullPointerException with the first absent id's resource name; otherwise
 * it returns a binding whose fields are all non-null.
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

import com.jaldatra.featuremore.module.gradienter.LevelView;
import com.jaldatra.featuremore.R;

public final class GradienterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView levelTv;

  @NonNull
  public final LevelView levelView;

  @NonNull
  public final TextView verticalTv;

  private GradienterBinding(@NonNull LinearLayout rootView, @NonNull TextView levelTv, @NonNull LevelView levelView, @NonNull TextView verticalTv) {
    this.rootView = rootView;
    this.levelTv = levelTv;
    this.levelView = levelView;
    this.verticalTv = verticalTv;
  }

  /**
   * Returns the root narrowed to LinearLayout, the type bind cast it to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GradienterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GradienterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true; adding to the parent happens on the
    // next lines, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.feature_more_gradienter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradienterBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks to the throw with id unchanged, e.g. level_view when it is absent
    // after level_tv was found.
    missingId: {
      id = R.id.level_tv;
      TextView levelTv = rootView.findViewById(id);
      if (levelTv == null) {
        break missingId;
      }

      id = R.id.level_view;
      LevelView levelView = rootView.findViewById(id);
      if (levelView == null) {
        break missingId;
      }

      id = R.id.vertical_tv;
      TextView verticalTv = rootView.findViewById(id);
      if (verticalTv == null) {
        break missingId;
      }

      return new GradienterBinding((LinearLayout) rootView, levelTv, levelView, verticalTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
