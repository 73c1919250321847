/*
 * Binds a layout whose root view is itself a RulerView, so there are no children to look up; bind
 * casts the given view, and getRoot returns it.
 */
package com.jaldatra.featuremore.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatra.featuremore.R;
import com.jaldatra.featuremore.module.ruler.RulerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class RulerBinding implements ViewBinding {
  @NonNull
  private final RulerView rootView;

  private RulerBinding(@NonNull RulerView rootView, @NonNull RulerView view) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RulerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RulerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RulerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.feature_more_ruler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RulerBinding bind(@NonNull View rootView) {
    // A null root throws here with the message "rootView"; the cast below would let null through
    // unchanged.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException. The same view is passed twice, as the
    // root and as the second constructor argument, and only the root field keeps it.
    RulerView view = (RulerView) rootView;
    return new RulerBinding((RulerView) rootView, view);
  }
}
