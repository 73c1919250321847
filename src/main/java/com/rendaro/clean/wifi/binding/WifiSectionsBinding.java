/*
 * Binds the wifi_sections layout: a LinearLayout root with a title TextView and four LinearLayout
 * sections. The inflate overloads inflate the layout unattached, optionally add it to a parent,
 * then call bind. bind looks up sections_title and then sections one to four in that order. It
 * constructs the binding only when all five resolve and otherwise throws with the missing id's
 * resource name.
 */
package com.rendaro.clean.wifi.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendaro.clean.wifi.R;

public final class WifiSectionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout sectionFour;

  @NonNull
  public final LinearLayout sectionOne;

  @NonNull
  public final LinearLayout sectionThree;

  @NonNull
  public final LinearLayout sectionTwo;

  /**
   * Bound from the id sections_title, so a layout view with the plain id title is not picked up
   * here.
   */
  @NonNull
  public final TextView title;

  /**
   * The constructor takes the sections as four, one, three, two, while bind finds them one, two,
   * three, four; the call at the end of bind maps each by name, so any reordering must change both
   * places.
   */
  private WifiSectionsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout sectionFour,
      @NonNull LinearLayout sectionOne, @NonNull LinearLayout sectionThree,
      @NonNull LinearLayout sectionTwo, @NonNull TextView title) {
    this.rootView = rootView;
    this.sectionFour = sectionFour;
    this.sectionOne = sectionOne;
    this.sectionThree = sectionThree;
    this.sectionTwo = sectionTwo;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static WifiSectionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params are applied and nothing is attached, so the
    // caller must add getRoot() to the view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiSectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which bind needs;
    // attaching, if asked for, is done separately below.
    View root = inflater.inflate(R.layout.wifi_sections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiSectionsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is then named in the exception.
    int id;
    // Because lookups run top to bottom, a layout missing both section_two and section_four
    // reports section_two.
    missingId: {
      id = R.id.sections_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.section_one;
      LinearLayout sectionOne = rootView.findViewById(id);
      if (sectionOne == null) {
        break missingId;
      }

      id = R.id.section_two;
      LinearLayout sectionTwo = rootView.findViewById(id);
      if (sectionTwo == null) {
        break missingId;
      }

      id = R.id.section_three;
      LinearLayout sectionThree = rootView.findViewById(id);
      if (sectionThree == null) {
        break missingId;
      }

      id = R.id.section_four;
      LinearLayout sectionFour = rootView.findViewById(id);
      if (sectionFour == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a LinearLayout, matching getRoot's
      // return type.
      return new WifiSectionsBinding((LinearLayout) rootView, sectionFour, sectionOne, sectionThree,
          sectionTwo, title);
    }
    // getResourceName maps the failing numeric id to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
