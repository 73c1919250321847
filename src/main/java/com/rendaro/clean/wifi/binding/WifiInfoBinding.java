/*
 * Wraps the wifi_info layout, whose FrameLayout root holds TextViews exposed as channel, ip and
 * ssid. inflate always goes through bind, which checks the channel, ip, ssid and wifi ids in that
 * order. It throws with the first missing id's resource name, or else casts the root and builds
 * the binding.
 */
package com.rendaro.clean.wifi.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendaro.clean.wifi.R;

public final class WifiInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView channel;

  @NonNull
  public final TextView ip;

  @NonNull
  public final TextView ssid;

  /**
   * Arguments arrive in bind's lookup order and are all non-null by the time they get here.
   */
  private WifiInfoBinding(@NonNull FrameLayout rootView, @NonNull TextView channel,
      @NonNull TextView ip, @NonNull TextView ssid, @NonNull TextView wifi) {
    this.rootView = rootView;
    this.channel = channel;
    this.ip = ip;
    this.ssid = ssid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }

  /**
   * Only this three-argument inflate exists, so callers always state the parent and whether to
   * attach.
   */
  @NonNull
  public static WifiInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand lets parent lend its layout params while bind still
    // receives the inflated root itself.
    View root = inflater.inflate(R.layout.wifi_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then named in the exception.
    int id;
    missingId: {
      id = R.id.channel;
      TextView channel = rootView.findViewById(id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.ip;
      TextView ip = rootView.findViewById(id);
      if (ip == null) {
        break missingId;
      }

      id = R.id.ssid;
      TextView ssid = rootView.findViewById(id);
      if (ssid == null) {
        break missingId;
      }

      // The wifi id must resolve to a TextView as well, or bind throws naming it even when the
      // other three are present.
      id = R.id.wifi;
      TextView wifi = rootView.findViewById(id);
      if (wifi == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new WifiInfoBinding((FrameLayout) rootView, channel, ip, ssid, wifi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
