/*
 * Binds the activity_wifi_detail layout, a ConstraintLayout root of rows and value texts. These
 * include a password text with a see_password button, IP, gateway, subnet mask, MAC, two DNS
 * entries, signal strength, connect times and devices, plus connect, disconnect and forget rows.
 * bind checks twenty-six ids in sequence and stops at the first absent one with a
 * NullPointerException naming it. Only when all are present does it call the private constructor.
 * That constructor keeps twenty of the views as public final fields alongside the root. bind can
 * also be called directly on a root inflated elsewhere.
 */
package com.jaldatra.featurewifi.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featurewifi.R;

public final class WifiDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First id checked, so a layout lacking see_password reports that id even if other views are
   * absent too.
   */
  @NonNull
  public final Button seePassword;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout connectLayout;

  @NonNull
  public final LinearLayout disconnectLayout;

  /**
   * Each DNS entry has both a row container (wifi_detail_dns_1) and a value text
   * (wifi_detail_dns_1_tv), and bind requires both.
   */
  @NonNull
  public final LinearLayout dns1Layout;

  @NonNull
  public final TextView dns1Text;

  @NonNull
  public final LinearLayout dns2Layout;

  @NonNull
  public final TextView dns2Text;

  @NonNull
  public final LinearLayout forgetLayout;

  @NonNull
  public final TextView gatewayText;

  @NonNull
  public final LinearLayout ipLayout;

  @NonNull
  public final TextView ipText;

  @NonNull
  public final TextView macText;

  @NonNull
  public final TextView passwordText;

  @NonNull
  public final TextView subnetMaskText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView connectTimesText;

  @NonNull
  public final LinearLayout devicesLayout;

  @NonNull
  public final TextView devicesCountText;

  @NonNull
  public final TextView signalStrengthText;

  /**
   * Twenty-seven parameters in the order bind looks views up. Many share a type (LinearLayout,
   * TextView), so an argument swapped with a neighbour of the same type compiles and binds the
   * wrong view to a field.
   */
  private WifiDetailBinding(@NonNull ConstraintLayout rootView, @NonNull Button seePassword,
      @NonNull ImageView backButton, @NonNull LinearLayout bottomMenu,
      @NonNull LinearLayout connectLayout, @NonNull LinearLayout disconnectLayout,
      @NonNull LinearLayout dns1Layout, @NonNull TextView dns1Text,
      @NonNull LinearLayout dns2Layout, @NonNull TextView dns2Text,
      @NonNull LinearLayout forgetLayout, @NonNull LinearLayout gatewayLayout,
      @NonNull TextView gatewayText, @NonNull LinearLayout ipLayout, @NonNull TextView ipText,
      @NonNull LinearLayout macLayout, @NonNull TextView macText, @NonNull TextView passwordText,
      @NonNull LinearLayout subnetLayout, @NonNull TextView subnetMaskText,
      @NonNull TextView titleText, @NonNull FrameLayout toolbar,
      @NonNull TextView connectTimesText, @NonNull LinearLayout devicesLayout,
      @NonNull TextView devicesCountText, @NonNull LinearLayout wifiHeader,
      @NonNull TextView signalStrengthText) {
    // Each assignment must pair a field with the parameter of the same role. The types alone
    // cannot catch a mix-up between, say, ipText and gatewayText.
    this.rootView = rootView;
    this.seePassword = seePassword;
    this.backButton = backButton;
    this.connectLayout = connectLayout;
    this.disconnectLayout = disconnectLayout;
    this.dns1Layout = dns1Layout;
    this.dns1Text = dns1Text;
    this.dns2Layout = dns2Layout;
    this.dns2Text = dns2Text;
    this.forgetLayout = forgetLayout;
    this.gatewayText = gatewayText;
    this.ipLayout = ipLayout;
    this.ipText = ipText;
    this.macText = macText;
    this.passwordText = passwordText;
    this.subnetMaskText = subnetMaskText;
    this.titleText = titleText;
    this.connectTimesText = connectTimesText;
    this.devicesLayout = devicesLayout;
    this.devicesCountText = devicesCountText;
    this.signalStrengthText = signalStrengthText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is not attached by the inflater; a non-null parent only lends layout params.
    View root = inflater.inflate(R.layout.activity_wifi_detail, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiDetailBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks run top to bottom, and id is reassigned before every findViewById. After a break,
      // the code below the block therefore sees the id of whichever lookup failed.
      id = R.id.see_password;
      Button seePassword = rootView.findViewById(id);
      if (seePassword == null) {
        break missingId;
      }

      id = R.id.wifi_detail_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.wifi_detail_bottom_menu;
      LinearLayout bottomMenu = rootView.findViewById(id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.wifi_detail_connect;
      LinearLayout connectLayout = rootView.findViewById(id);
      if (connectLayout == null) {
        break missingId;
      }

      id = R.id.wifi_detail_disconnect;
      LinearLayout disconnectLayout = rootView.findViewById(id);
      if (disconnectLayout == null) {
        break missingId;
      }

      id = R.id.wifi_detail_dns_1;
      LinearLayout dns1Layout = rootView.findViewById(id);
      if (dns1Layout == null) {
        break missingId;
      }

      // Each _tv id is looked up right after its row id. A layout missing both the row and its
      // text reports the row.
      id = R.id.wifi_detail_dns_1_tv;
      TextView dns1Text = rootView.findViewById(id);
      if (dns1Text == null) {
        break missingId;
      }

      id = R.id.wifi_detail_dns_2;
      LinearLayout dns2Layout = rootView.findViewById(id);
      if (dns2Layout == null) {
        break missingId;
      }

      id = R.id.wifi_detail_dns_2_tv;
      TextView dns2Text = rootView.findViewById(id);
      if (dns2Text == null) {
        break missingId;
      }

      id = R.id.wifi_detail_forget;
      LinearLayout forgetLayout = rootView.findViewById(id);
      if (forgetLayout == null) {
        break missingId;
      }

      id = R.id.wifi_detail_gateway;
      LinearLayout gatewayLayout = rootView.findViewById(id);
      if (gatewayLayout == null) {
        break missingId;
      }

      id = R.id.wifi_detail_gateway_tv;
      TextView gatewayText = rootView.findViewById(id);
      if (gatewayText == null) {
        break missingId;
      }

      id = R.id.wifi_detail_ip;
      LinearLayout ipLayout = rootView.findViewById(id);
      if (ipLayout == null) {
        break missingId;
      }

      id = R.id.wifi_detail_ip_tv;
      TextView ipText = rootView.findViewById(id);
      if (ipText == null) {
        break missingId;
      }

      id = R.id.wifi_detail_mac;
      LinearLayout macLayout = rootView.findViewById(id);
      if (macLayout == null) {
        break missingId;
      }

      id = R.id.wifi_detail_mac_tv;
      TextView macText = rootView.findViewById(id);
      if (macText == null) {
        break missingId;
      }

      // The password value text is required like the others; see_password was already checked at
      // the start of the block.
      id = R.id.wifi_detail_password_detail_tv;
      TextView passwordText = rootView.findViewById(id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.wifi_detail_subnet;
      LinearLayout subnetLayout = rootView.findViewById(id);
      if (subnetLayout == null) {
        break missingId;
      }

      id = R.id.wifi_detail_subnet_mask_tv;
      TextView subnetMaskText = rootView.findViewById(id);
      if (subnetMaskText == null) {
        break missingId;
      }

      id = R.id.wifi_detail_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Typed as FrameLayout, so a different widget class at this id throws ClassCastException on
      // assignment instead of yielding null.
      id = R.id.wifi_detail_toolbar;
      FrameLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wifi_detail_wifi_connect_times_tv;
      TextView connectTimesText = rootView.findViewById(id);
      if (connectTimesText == null) {
        break missingId;
      }

      id = R.id.wifi_detail_wifi_devices;
      LinearLayout devicesLayout = rootView.findViewById(id);
      if (devicesLayout == null) {
        break missingId;
      }

      id = R.id.wifi_detail_wifi_devices_count_tv;
      TextView devicesCountText = rootView.findViewById(id);
      if (devicesCountText == null) {
        break missingId;
      }

      id = R.id.wifi_detail_wifi_header;
      LinearLayout wifiHeader = rootView.findViewById(id);
      if (wifiHeader == null) {
        break missingId;
      }

      // The last of the twenty-six lookups; reaching the return below means every required view
      // was found.
      id = R.id.wifi_detail_wifi_signal_strength_tv;
      TextView signalStrengthText = rootView.findViewById(id);
      if (signalStrengthText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new WifiDetailBinding((ConstraintLayout) rootView, seePassword, backButton,
          bottomMenu, connectLayout, disconnectLayout, dns1Layout, dns1Text, dns2Layout, dns2Text,
          forgetLayout, gatewayLayout, gatewayText, ipLayout, ipText, macLayout, macText,
          passwordText, subnetLayout, subnetMaskText, titleText, toolbar, connectTimesText,
          devicesLayout, devicesCountText, wifiHeader, signalStrengthText);
    }
    // Suppose every view is present except wifi_detail_wifi_header. The break leaves id at
    // R.id.wifi_detail_wifi_header, and the message is the fixed prefix plus a package-qualified
    // name ending in id/wifi_detail_wifi_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
