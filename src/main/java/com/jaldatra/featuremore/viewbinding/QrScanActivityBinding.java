/*
 * Binds the QR-scan screen, making the album, back and flashlight images and the ZXingView scanner
 * fields on a binding whose root is a ConstraintLayout. inflate creates the layout and calls bind,
 * which checks five IDs in order, the toolbar frame among them, and throws on the first one not
 * found. Callers get either a binding with every field filled or an exception, never a binding
 * with null fields.
 */
package com.jaldatra.featuremore.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.jaldatra.featuremore.R;

public final class QrScanActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView albumButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView flashlightButton;

  @NonNull
  public final ZXingView zxingView;

  private QrScanActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView albumButton,
      @NonNull ImageView backButton, @NonNull ImageView flashlightButton,
      @NonNull FrameLayout toolbar, @NonNull ZXingView zxingView) {
    this.rootView = rootView;
    this.albumButton = albumButton;
    this.backButton = backButton;
    this.flashlightButton = flashlightButton;
    this.zxingView = zxingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrScanActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrScanActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps bind working on the layout root
    // itself; attaching inside inflate would return the parent instead.
    View root = inflater.inflate(R.layout.feature_more_qr_scan_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrScanActivityBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which ID is reported: if both the album and scanner views are
    // missing, the message names the album ID, because it is checked first.
    missingId: {
      id = R.id.feature_qr_scan_album;
      ImageView albumButton = rootView.findViewById(id);
      if (albumButton == null) {
        break missingId;
      }

      id = R.id.feature_qr_scan_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.feature_qr_scan_flashlight_iv;
      ImageView flashlightButton = rootView.findViewById(id);
      if (flashlightButton == null) {
        break missingId;
      }

      id = R.id.feature_qr_scan_toolbar;
      FrameLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.feature_qr_scan_zxingview;
      ZXingView zxingView = rootView.findViewById(id);
      if (zxingView == null) {
        break missingId;
      }

      // toolbar is required here but not stored by the constructor, so callers who need it must
      // find it from getRoot().
      return new QrScanActivityBinding((ConstraintLayout) rootView, albumButton, backButton,
          flashlightButton, toolbar, zxingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
