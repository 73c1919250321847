/*
 * Binds the float-wallpaper layout: a root LinearLayout with a RelativeLayout picture chooser, a
 * back ImageView, a SeekBar, a status LinearLayout, a picture ImageView and two TextViews. inflate
 * builds feature_more_float_wallpaper and hands it to bind. bind finds the seven views in field
 * order and throws on the first absent id, naming it. The private constructor then stores them, so
 * every field of a returned binding is set.
 */
package com.jaldatra.featuremore.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featuremore.R;

public final class FloatWallPaperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlOpenPhoto;

  @NonNull
  public final ImageView backImg;

  /**
   * Named close, but holds the SeekBar found under image_alpha_seek.
   */
  @NonNull
  public final SeekBar close;

  @NonNull
  public final LinearLayout imageStatusContainer;

  @NonNull
  public final ImageView img;

  /**
   * openTx holds the view under remove_fullscreen_wallpaper, and closeTx, below, holds the one
   * under start_fullscreen_wallpaper.
   */
  @NonNull
  public final TextView openTx;

  @NonNull
  public final TextView closeTx;

  private FloatWallPaperBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlOpenPhoto, @NonNull ImageView backImg, @NonNull SeekBar close, @NonNull LinearLayout imageStatusContainer, @NonNull ImageView img, @NonNull TextView openTx, @NonNull TextView closeTx) {
    this.rootView = rootView;
    this.rlOpenPhoto = rlOpenPhoto;
    this.backImg = backImg;
    this.close = close;
    this.imageStatusContainer = imageStatusContainer;
    this.img = img;
    this.openTx = openTx;
    this.closeTx = closeTx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatWallPaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatWallPaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; a true attachToParent then adds the root, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.feature_more_float_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatWallPaperBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id on the view that was missing; with choose_picture present but
    // feature_back absent, the message names feature_back and no later id is tried.
    missingId: {
      id = R.id.choose_picture;
      RelativeLayout rlOpenPhoto = rootView.findViewById(id);
      if (rlOpenPhoto == null) {
        break missingId;
      }

      id = R.id.feature_back;
      ImageView backImg = rootView.findViewById(id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.image_alpha_seek;
      SeekBar close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.image_status_container;
      LinearLayout imageStatusContainer = rootView.findViewById(id);
      if (imageStatusContainer == null) {
        break missingId;
      }

      id = R.id.picture_iv;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.remove_fullscreen_wallpaper;
      TextView openTx = rootView.findViewById(id);
      if (openTx == null) {
        break missingId;
      }

      id = R.id.start_fullscreen_wallpaper;
      TextView closeTx = rootView.findViewById(id);
      if (closeTx == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new FloatWallPaperBinding((LinearLayout) rootView, rlOpenPhoto, backImg, close, imageStatusContainer, img, openTx, closeTx);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
