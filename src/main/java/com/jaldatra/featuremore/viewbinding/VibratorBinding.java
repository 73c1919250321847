/*
 * Binds the vibrator screen: a back image, text views for once, forever and stop, and two
 * EditTexts for a time and an interval. inflate creates the layout and calls bind, which looks up
 * six IDs in order and throws with the resource name of the first one missing. All six fields are
 * set from those lookups, and getRoot returns the LinearLayout root.
 */
package com.jaldatra.featuremore.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.featuremore.R;

public final class VibratorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView foreverTextView;

  @NonNull
  public final EditText intervalEditText;

  @NonNull
  public final TextView onceTextView;

  @NonNull
  public final TextView stopTextView;

  @NonNull
  public final EditText timeEditText;

  private VibratorBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView foreverTextView, @NonNull EditText intervalEditText,
      @NonNull TextView onceTextView, @NonNull TextView stopTextView,
      @NonNull EditText timeEditText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.foreverTextView = foreverTextView;
    this.intervalEditText = intervalEditText;
    this.onceTextView = onceTextView;
    this.stopTextView = stopTextView;
    this.timeEditText = timeEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VibratorBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VibratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feature_more_vibrator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VibratorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // feature_back is also looked up by the scroll-text screen binding; each binding searches
      // only under its own root, so the shared ID does not mix the two screens.
      id = R.id.feature_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.vibrator_forever_tv;
      TextView foreverTextView = rootView.findViewById(id);
      if (foreverTextView == null) {
        break missingId;
      }

      id = R.id.vibrator_interval_time;
      // Typed as EditText, so a view of another class with this ID fails with ClassCastException
      // at assignment rather than with the missing-ID message.
      EditText intervalEditText = rootView.findViewById(id);
      if (intervalEditText == null) {
        break missingId;
      }

      id = R.id.vibrator_once_tv;
      TextView onceTextView = rootView.findViewById(id);
      if (onceTextView == null) {
        break missingId;
      }

      id = R.id.vibrator_stop_tv;
      TextView stopTextView = rootView.findViewById(id);
      if (stopTextView == null) {
        break missingId;
      }

      id = R.id.vibrator_time;
      EditText timeEditText = rootView.findViewById(id);
      if (timeEditText == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order; swapping the three TextViews or
      // the two EditTexts would still compile but bind the wrong widgets.
      return new VibratorBinding((LinearLayout) rootView, backButton, foreverTextView,
          intervalEditText, onceTextView, stopTextView, timeEditText);
    }
    // Reached only through a break, when id holds the first ID whose lookup returned null; its
    // resource name makes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
