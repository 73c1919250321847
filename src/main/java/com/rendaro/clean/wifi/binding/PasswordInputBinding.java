/*
 * Inflates or wraps the password_input layout and exposes its children as typed public fields.
 * Both inflate overloads end in bind, which looks up each required child by id in a fixed order.
 * If all are found it builds the binding; otherwise it throws, naming the first id it could not
 * find. The ConstraintLayout root is held privately and handed out through getRoot, so callers
 * reach the tree without casting.
 */
package com.rendaro.clean.wifi.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.rendaro.clean.wifi.R;

public final class PasswordInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView label;

  @NonNull
  public final ContentLoadingProgressBar progress;

  @NonNull
  public final EditText secondInput;

  /**
   * Each argument is a view bind has already found non-null, so every public field is set once and
   * never null afterwards.
   */
  private PasswordInputBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container,
      @NonNull EditText input, @NonNull TextView label,
      @NonNull ContentLoadingProgressBar progress, @NonNull EditText secondInput,
      @NonNull FrameLayout root_passwordInput) {
    this.rootView = rootView;
    this.container = container;
    this.input = input;
    this.label = label;
    this.progress = progress;
    this.secondInput = secondInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static PasswordInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is attached nowhere; the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand below, so parent only supplies
    // layout params for the root; bind then runs on the new root either way.
    View root = inflater.inflate(R.layout.password_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordInputBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then named in the exception.
    int id;
    // Lookups run in this order, so if both input and label are missing, the exception names
    // input.
    missingId: {
      id = R.id.input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.progress;
      ContentLoadingProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.second_input;
      EditText secondInput = rootView.findViewById(id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // password_root must also resolve, or bind throws naming it even when every other view is
      // present.
      id = R.id.password_root;
      FrameLayout root_passwordInput = rootView.findViewById(id);
      if (root_passwordInput == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level element is a ConstraintLayout; any other root type
      // fails here with ClassCastException instead of the missing-view error.
      return new PasswordInputBinding((ConstraintLayout) rootView, container, input, label,
          progress, secondInput, root_passwordInput);
    }
    // getResourceName turns the numeric id into the package:type/entry form, so the message names
    // the view readably rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
