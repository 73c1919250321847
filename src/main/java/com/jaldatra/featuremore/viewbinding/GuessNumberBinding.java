/*
 * Binds the guess-number layout: a root LinearLayout holding a back ImageView, three EditTexts, a
 * LinearLayout, four Buttons and a TextView. inflate builds feature_more_guess_number and passes
 * the root to bind, which finds the ten views in field order and hands them to the private
 * constructor. The first id not found ends the lookups and is named in a NullPointerException. The
 * binding only stores references and sets no listeners or text.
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

public final class GuessNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by feature_back, the same id FloatWallPaperBinding uses for its back image.
   */
  @NonNull
  public final ImageView guessNumberBack;

  @NonNull
  public final EditText guessNumberInputEt;

  @NonNull
  public final EditText guessNumberMaxEt;

  @NonNull
  public final EditText guessNumberMinEt;

  /**
   * The view under guess_number_playing_statue, held as a LinearLayout.
   */
  @NonNull
  public final LinearLayout guessNumberPlayingStatue;

  /**
   * Holds the button under guess_number_restart_play; guessNumberShowAnswer below holds the one
   * under guess_number_see_answer.
   */
  @NonNull
  public final Button guessNumberReset;

  @NonNull
  public final Button guessNumberShowAnswer;

  @NonNull
  public final Button guessNumberStartPlay;

  @NonNull
  public final TextView guessNumberTip;

  @NonNull
  public final Button guessNumberToGuess;

  /**
   * Private: only bind calls it, and only after all ten lookups have succeeded.
   */
  private GuessNumberBinding(@NonNull LinearLayout rootView, @NonNull ImageView guessNumberBack, @NonNull EditText guessNumberInputEt, @NonNull EditText guessNumberMaxEt, @NonNull EditText guessNumberMinEt, @NonNull LinearLayout guessNumberPlayingStatue, @NonNull Button guessNumberReset, @NonNull Button guessNumberShowAnswer, @NonNull Button guessNumberStartPlay, @NonNull TextView guessNumberTip, @NonNull Button guessNumberToGuess) {
    this.rootView = rootView;
    this.guessNumberBack = guessNumberBack;
    this.guessNumberInputEt = guessNumberInputEt;
    this.guessNumberMaxEt = guessNumberMaxEt;
    this.guessNumberMinEt = guessNumberMinEt;
    this.guessNumberPlayingStatue = guessNumberPlayingStatue;
    this.guessNumberReset = guessNumberReset;
    this.guessNumberShowAnswer = guessNumberShowAnswer;
    this.guessNumberStartPlay = guessNumberStartPlay;
    this.guessNumberTip = guessNumberTip;
    this.guessNumberToGuess = guessNumberToGuess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuessNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuessNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; with attachToParent true the addView below
    // needs a non-null parent, and with it false the caller adds the root itself.
    View root = inflater.inflate(R.layout.feature_more_guess_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuessNumberBinding bind(@NonNull View rootView) {
    int id;
    // Lookups start with feature_back; any failure jumps past the return with id left on that
    // view, e.g. guess_number_min_et when it is missing after the input and max EditTexts were
    // found.
    missingId: {
      id = R.id.feature_back;
      ImageView guessNumberBack = rootView.findViewById(id);
      if (guessNumberBack == null) {
        break missingId;
      }

      id = R.id.guess_number_input_et;
      EditText guessNumberInputEt = rootView.findViewById(id);
      if (guessNumberInputEt == null) {
        break missingId;
      }

      id = R.id.guess_number_max_et;
      EditText guessNumberMaxEt = rootView.findViewById(id);
      if (guessNumberMaxEt == null) {
        break missingId;
      }

      id = R.id.guess_number_min_et;
      EditText guessNumberMinEt = rootView.findViewById(id);
      if (guessNumberMinEt == null) {
        break missingId;
      }

      id = R.id.guess_number_playing_statue;
      LinearLayout guessNumberPlayingStatue = rootView.findViewById(id);
      if (guessNumberPlayingStatue == null) {
        break missingId;
      }

      id = R.id.guess_number_restart_play;
      Button guessNumberReset = rootView.findViewById(id);
      if (guessNumberReset == null) {
        break missingId;
      }

      id = R.id.guess_number_see_answer;
      Button guessNumberShowAnswer = rootView.findViewById(id);
      if (guessNumberShowAnswer == null) {
        break missingId;
      }

      id = R.id.guess_number_start_play;
      Button guessNumberStartPlay = rootView.findViewById(id);
      if (guessNumberStartPlay == null) {
        break missingId;
      }

      id = R.id.guess_number_tip;
      TextView guessNumberTip = rootView.findViewById(id);
      if (guessNumberTip == null) {
        break missingId;
      }

      id = R.id.guess_number_to_guess;
      Button guessNumberToGuess = rootView.findViewById(id);
      if (guessNumberToGuess == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout; otherwise all ten views are
      // non-null here.
      return new GuessNumberBinding((LinearLayout) rootView, guessNumberBack, guessNumberInputEt, guessNumberMaxEt, guessNumberMinEt, guessNumberPlayingStatue, guessNumberReset, guessNumberShowAnswer, guessNumberStartPlay, guessNumberTip, guessNumberToGuess);
    }
    // getResourceName turns the failing id into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
