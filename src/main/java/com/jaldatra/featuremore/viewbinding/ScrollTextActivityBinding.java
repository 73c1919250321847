/*
 * Binds the scrolling-text settings screen: two color swatch views, font-size and speed fields
 * with plus and minus images, a text input, a start button, a back image, and a preview made of a
 * square frame holding a ScrollTextView. inflate creates the layout and calls bind, which finds
 * all thirteen children in a fixed order and stops at the first one missing, throwing with its
 * resource name. Every public field is set from those lookups, so a constructed binding holds no
 * nulls.
 */
package com.jaldatra.featuremore.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featuremore.R;
import com.jaldatra.featuremore.module.scroll.ScrollTextView;
import com.jaldatra.featuremore.module.scroll.SquareByWidthFrameLayout;

public final class ScrollTextActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so only View methods, such as setting a background, are available without
   * a cast.
   */
  @NonNull
  public final View bgColorView;

  @NonNull
  public final Button startButton;

  @NonNull
  public final SquareByWidthFrameLayout exampleBgLayout;

  @NonNull
  public final ScrollTextView exampleTextView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView fontAddButton;

  /**
   * Typed as TextView, so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final TextView fontSizeEditText;

  @NonNull
  public final ImageView fontSubButton;

  @NonNull
  public final ImageView speedAddButton;

  /**
   * Typed as TextView as well, so it carries the same limit as the font-size field.
   */
  @NonNull
  public final TextView speedEditText;

  @NonNull
  public final ImageView speedSubButton;

  @NonNull
  public final View textColorView;

  @NonNull
  public final EditText textEditText;

  private ScrollTextActivityBinding(@NonNull LinearLayout rootView, @NonNull View bgColorView,
      @NonNull Button startButton, @NonNull SquareByWidthFrameLayout exampleBgLayout,
      @NonNull ScrollTextView exampleTextView, @NonNull ImageView backButton,
      @NonNull ImageView fontAddButton, @NonNull TextView fontSizeEditText,
      @NonNull ImageView fontSubButton, @NonNull ImageView speedAddButton,
      @NonNull TextView speedEditText, @NonNull ImageView speedSubButton,
      @NonNull View textColorView, @NonNull EditText textEditText) {
    this.rootView = rootView;
    this.bgColorView = bgColorView;
    this.startButton = startButton;
    this.exampleBgLayout = exampleBgLayout;
    this.exampleTextView = exampleTextView;
    this.backButton = backButton;
    this.fontAddButton = fontAddButton;
    this.fontSizeEditText = fontSizeEditText;
    this.fontSubButton = fontSubButton;
    this.speedAddButton = speedAddButton;
    this.speedEditText = speedEditText;
    this.speedSubButton = speedSubButton;
    this.textColorView = textColorView;
    this.textEditText = textEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollTextActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollTextActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feature_scroll_text_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollTextActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so the error path always knows which ID returned
    // null; a layout lacking both fontSizeEt and text_tv reports fontSizeEt, since it is checked
    // seventh and text_tv last.
    missingId: {
      id = R.id.bg_color_view;
      View bgColorView = rootView.findViewById(id);
      if (bgColorView == null) {
        break missingId;
      }

      id = R.id.click_to_start;
      Button startButton = rootView.findViewById(id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.example_bg;
      // findViewById returns whatever view has this ID, so a view of another class fails here with
      // ClassCastException at assignment, not with the missing-ID message.
      SquareByWidthFrameLayout exampleBgLayout = rootView.findViewById(id);
      if (exampleBgLayout == null) {
        break missingId;
      }

      id = R.id.example_tv;
      // The preview text view is found from the root, not from exampleBgLayout, so it only has to
      // be somewhere under the root.
      ScrollTextView exampleTextView = rootView.findViewById(id);
      if (exampleTextView == null) {
        break missingId;
      }

      id = R.id.feature_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.font_add_iv;
      ImageView fontAddButton = rootView.findViewById(id);
      if (fontAddButton == null) {
        break missingId;
      }

      id = R.id.fontSizeEt;
      TextView fontSizeEditText = rootView.findViewById(id);
      if (fontSizeEditText == null) {
        break missingId;
      }

      id = R.id.font_sub_iv;
      ImageView fontSubButton = rootView.findViewById(id);
      if (fontSubButton == null) {
        break missingId;
      }

      id = R.id.speed_add_iv;
      ImageView speedAddButton = rootView.findViewById(id);
      if (speedAddButton == null) {
        break missingId;
      }

      id = R.id.speed_et;
      TextView speedEditText = rootView.findViewById(id);
      if (speedEditText == null) {
        break missingId;
      }

      id = R.id.speed_sub_iv;
      ImageView speedSubButton = rootView.findViewById(id);
      if (speedSubButton == null) {
        break missingId;
      }

      id = R.id.text_color_view;
      View textColorView = rootView.findViewById(id);
      if (textColorView == null) {
        break missingId;
      }

      id = R.id.text_tv;
      EditText textEditText = rootView.findViewById(id);
      if (textEditText == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order; swapping two views of the
      // same type, such as the plus and minus images, would still compile but wire the wrong
      // widgets to the fields.
      return new ScrollTextActivityBinding((LinearLayout) rootView, bgColorView, startButton,
          exampleBgLayout, exampleTextView, backButton, fontAddButton, fontSizeEditText,
          fontSubButton, speedAddButton, speedEditText, speedSubButton, textColorView,
          textEditText);
    }
    // getResourceName gives the full resource name of the ID that failed, such as the one for
    // text_tv when only the text input is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
