/*
 * Binds the dialog_privacy layout. inflate builds it from the resource and passes the root to
 * bind, which finds the three text views by id and returns a binding, or throws naming the first
 * id not found. The root must be a FrameLayout.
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

/**
 * Holds the views of the dialog_privacy layout: the consent text and its agree (textOne) and disagree (textThree) buttons.
 */
public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dialogPrivacyDesc;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textThree;

  private DialogPrivacyBinding(@NonNull FrameLayout rootView, @NonNull TextView dialogPrivacyDesc, @NonNull TextView textOne, @NonNull TextView textThree) {
    this.rootView = rootView;
    this.dialogPrivacyDesc = dialogPrivacyDesc;
    this.textOne = textOne;
    this.textThree = textThree;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below so the returned root is the layout's own FrameLayout, not
    // parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order desc, textOne, textThree; id keeps the one that failed so the
    // message after the block can name it.
    missingId: {
      id = R.id.dialog_privacy_desc;
      TextView dialogPrivacyDesc = rootView.findViewById(id);
      if (dialogPrivacyDesc == null) {
        break missingId;
      }

      id = R.id.textOne;
      TextView textOne = rootView.findViewById(id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.textThree;
      TextView textThree = rootView.findViewById(id);
      if (textThree == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new DialogPrivacyBinding((FrameLayout) rootView, dialogPrivacyDesc, textOne, textThree);
    }
    // getResourceName gives the full resource name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
