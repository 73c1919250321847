/*
 * Binds the wifi_status layout. bind confirms that icon1 and icon2 (ImageViews) and status (a
 * LinearLayout) are present, then wraps the ConstraintLayout root. getRoot is the only accessor on
 * the resulting object, so callers reach the children through that root view.
 */
package com.rendaro.clean.wifi.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendaro.clean.wifi.R;

public final class WifiStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Of its arguments only the root is stored; the three children are received after bind has
   * verified them.
   */
  private WifiStatusBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull LinearLayout status) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static WifiStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated without container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true the root is appended to parent by
    // addView, and bind runs on it in both cases.
    View root = inflater.inflate(R.layout.wifi_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiStatusBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then named in the exception.
    int id;
    // The checks run icon1, icon2, status, so the earliest missing one in that order is what the
    // exception reports.
    missingId: {
      id = R.id.icon1;
      ImageView icon1 = rootView.findViewById(id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = rootView.findViewById(id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.status;
      LinearLayout status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      // The top-level element must be a ConstraintLayout or this cast throws ClassCastException.
      return new WifiStatusBinding((ConstraintLayout) rootView, icon1, icon2, status);
    }
    // The numeric id is turned into its package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
