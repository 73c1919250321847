/*
 * Binds the activity_define_hack_info layout to a typed handle. inflate builds the view tree and
 * hands its root to bind. bind checks that setting_toolbar exists, then wraps the root, which is
 * the only view exposed, through getRoot. If the toolbar is absent, bind throws a
 * NullPointerException naming that resource instead of returning a binding.
 */
package com.jaldatra.featurewifi.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featurewifi.R;

public final class DefineHackInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private, so every instance comes from bind, after its presence check has passed.
   */
  private DefineHackInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout settingToolbar) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefineHackInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefineHackInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the new tree, while a non-null parent still
    // supplies layout params. Attaching is done by hand below, so bind receives the layout's own
    // root either way.
    View root = inflater.inflate(R.layout.activity_define_hack_info, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefineHackInfoBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.setting_toolbar;
      FrameLayout settingToolbar = rootView.findViewById(id);
      if (settingToolbar == null) {
        break missingId;
      }

      // The layout's root element must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new DefineHackInfoBinding((ConstraintLayout) rootView, settingToolbar);
    }
    // Reached only through the break. id then holds R.id.setting_toolbar, so the message ends in
    // id/setting_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
