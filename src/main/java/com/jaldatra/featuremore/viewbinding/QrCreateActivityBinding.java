/*
 * Binds the QR-creation screen layout, making the back image, create and share buttons, text input
 * and result image public fields. Both inflate overloads inflate the layout and pass the root to
 * bind; the one-argument form uses no parent and does no attaching. bind looks up six IDs in a
 * fixed order and stops at the first one that is absent, throwing with that ID's resource name.
 * The toolbar frame is among the required views but is only passed to the constructor, not kept.
 */
package com.jaldatra.featuremore.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featuremore.R;

public final class QrCreateActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button createButton;

  @NonNull
  public final EditText inputEditText;

  @NonNull
  public final ImageView resultImageView;

  @NonNull
  public final Button shareButton;

  private QrCreateActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull Button createButton, @NonNull EditText inputEditText,
      @NonNull ImageView resultImageView, @NonNull Button shareButton,
      @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.createButton = createButton;
    this.inputEditText = inputEditText;
    this.resultImageView = resultImageView;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCreateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container at inflate time, and
    // attaching it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCreateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feature_more_qr_create_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCreateActivityBinding bind(@NonNull View rootView) {
    // id records which lookup is in progress; each null result breaks out of the labeled block so
    // the shared error path below can report it.
    int id;
    missingId: {
      id = R.id.feature_qr_create_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.feature_qr_create_btn;
      Button createButton = rootView.findViewById(id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.feature_qr_create_et;
      EditText inputEditText = rootView.findViewById(id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.feature_qr_create_result_iv;
      ImageView resultImageView = rootView.findViewById(id);
      if (resultImageView == null) {
        break missingId;
      }

      id = R.id.feature_qr_create_share;
      Button shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.feature_qr_create_toolbar;
      FrameLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException rather than the missing-ID error.
      return new QrCreateActivityBinding((LinearLayout) rootView, backButton, createButton,
          inputEditText, resultImageView, shareButton, toolbar);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message, for
    // example the create button's name when that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
