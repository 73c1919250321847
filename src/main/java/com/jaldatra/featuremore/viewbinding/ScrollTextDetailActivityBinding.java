/*
 * Binds the full-screen scrolling-text layout, a root FrameLayout, also exposed as container, that
 * holds a ScrollTextView. inflate creates the layout and hands it to bind. bind requires only the
 * ScrollTextView to be found and throws with its resource name otherwise.
 */
package com.jaldatra.featuremore.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featuremore.R;
import com.jaldatra.featuremore.module.scroll.ScrollTextView;

public final class ScrollTextDetailActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ScrollTextView scrollTextView;

  private ScrollTextDetailActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ScrollTextView scrollTextView) {
    this.rootView = rootView;
    this.container = container;
    this.scrollTextView = scrollTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollTextDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollTextDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params; attaching is a separate step.
    View root = inflater.inflate(R.layout.feature_scroll_text_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollTextDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is the root itself, so a root that is not a FrameLayout throws
      // ClassCastException here, before any ID is checked.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.scroll_text_view;
      // findViewById searches the root and its descendants, so the scroll text view can sit at any
      // depth under the container.
      ScrollTextView scrollTextView = rootView.findViewById(id);
      if (scrollTextView == null) {
        break missingId;
      }

      // The first two arguments are the same object, so rootView and container stay identical for
      // the life of the binding.
      return new ScrollTextDetailActivityBinding((FrameLayout) rootView, container, scrollTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
