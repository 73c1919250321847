/*
 * Drives the guess-the-number game through its view binding. The flagged install status is set
 * first so the grid offers the game, and then the screen is opened through MoreHost. A reversed
 * range is refused with a toast and starts no round. A valid range then starts a round, whose
 * answer is read back and probed one below, one above and exactly.
 */
package com.jaldatra.featuremore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jaldatra.base.AppConfig;
import com.jaldatra.featuremore.module.game.FeatureGameGuessNumber;
import com.jaldatra.featuremore.viewbinding.GuessNumberBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GuessNumberTest {

    @Test
    public void badBoundsAreRefusedThenGuessesAnswerTooSmallTooBigAndWin() throws Exception {
        // Set before MoreHost.start because the grid is built during start, and only the flagged
        // grid lists the game tiles.
        AppConfig.setAfStatus("non-organic");
        FeatureGameGuessNumber game = MoreHost.start().open("Guess the Number");
        GuessNumberBinding b = game.getBinding();

        b.guessNumberMinEt.setText("50");
        b.guessNumberMaxEt.setText("10");
        b.guessNumberStartPlay.performClick();
        // A minimum of 50 over a maximum of 10 must give this toast. The start button stays
        // visible and the playing panel stays gone, so no round began.
        assertEquals("最小数只能小于最大数", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, b.guessNumberStartPlay.getVisibility());
        assertEquals(View.GONE, b.guessNumberPlayingStatue.getVisibility());

        b.guessNumberMinEt.setText("10");
        b.guessNumberMaxEt.setText("50");
        b.guessNumberStartPlay.performClick();
        assertEquals(View.VISIBLE, b.guessNumberPlayingStatue.getVisibility());
        // The answer is random, so every probe below is built from it. With bounds 10 and 50 it
        // must lie inside them, both ends included.
        int answer = game.getAnswer();
        assertTrue(answer >= 10 && answer <= 50);

        b.guessNumberInputEt.setText(String.valueOf(answer - 1));
        b.guessNumberToGuess.performClick();
        // A guess one under the answer gets the low tip, prefixed by the guessed number.
        assertEquals((answer - 1) + " 猜小了", b.guessNumberTip.getText().toString());
        b.guessNumberInputEt.setText(String.valueOf(answer + 1));
        b.guessNumberToGuess.performClick();
        assertEquals((answer + 1) + " 猜大了", b.guessNumberTip.getText().toString());
        b.guessNumberInputEt.setText(String.valueOf(answer));
        b.guessNumberToGuess.performClick();
        assertEquals(answer + " 恭喜您猜对了", b.guessNumberTip.getText().toString());
        // A correct guess also opens a dialog, and ShadowDialog reports the latest one shown.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
