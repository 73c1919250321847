/*
 * Wraps the feature-more page: a root LinearLayout holding a RecyclerView, a LinearLayout used as
 * refreshButton and a TextView used as jokeText. Callers either go through inflate, which inflates
 * feature_more and ends in bind, or call bind on a root inflated elsewhere. bind fetches the three
 * children in order and returns a binding only when all of them exist.
 */
package com.jaldatra.featuremore.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featuremore.R;

public final class FeatureMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView toolsRecycler;

  @NonNull
  public final LinearLayout refreshButton;

  @NonNull
  public final TextView jokeText;

  private FeatureMoreBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView toolsRecycler, @NonNull LinearLayout refreshButton, @NonNull TextView jokeText) {
    this.rootView = rootView;
    this.toolsRecycler = toolsRecycler;
    this.refreshButton = refreshButton;
    this.jokeText = jokeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feature_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureMoreBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any missing view jump past the return to the throw; id holds the
    // last id tried, e.g. feature_more_tools_rv when the recycler is absent.
    missingId: {
      id = R.id.feature_more_tools_rv;
      RecyclerView toolsRecycler = rootView.findViewById(id);
      if (toolsRecycler == null) {
        break missingId;
      }

      id = R.id.more_bottom_joke_refresh_ll;
      LinearLayout refreshButton = rootView.findViewById(id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.joke;
      TextView jokeText = rootView.findViewById(id);
      if (jokeText == null) {
        break missingId;
      }

      // Casting fails with ClassCastException when the root view is not a LinearLayout.
      return new FeatureMoreBinding((LinearLayout) rootView, toolsRecycler, refreshButton, jokeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
