/*
 * Tests the vibrator screen through the shadow of its Vibrator. A single vibration uses a pattern
 * starting with the entered time and no repeat. Its stop control shows only until that time passes
 * on the main looper. The forever mode loops a pattern of time then interval until stop cancels
 * it. With no time entered, both modes only show a toast.
 */
package com.jaldatra.featuremore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.jaldatra.featuremore.module.vibrator.FeatureMoreVibratorActivity;
import com.jaldatra.featuremore.viewbinding.VibratorBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class VibratorTest {

    @Test
    public void vibratesOnceForTheTimeThenRepeatsTimeAndIntervalUntilStop() throws Exception {
        FeatureMoreVibratorActivity screen = MoreHost.start().open("Vibrator");
        VibratorBinding b = screen.getBinding();
        ShadowVibrator vibrator = shadowOf(screen.getVibrator());

        b.timeEditText.setText("800");
        b.onceTextView.performClick();
        assertTrue(vibrator.isVibrating());
        // A repeat of -1 means the pattern plays once.
        assertEquals(-1, vibrator.getRepeat());
        assertEquals(800L, vibrator.getPattern()[0]);
        assertEquals(View.VISIBLE, b.stopTextView.getVisibility());
        // Looper time equal to the entered 800 ms ends the single run, and the screen hides the
        // stop control.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(View.GONE, b.stopTextView.getVisibility());

        b.timeEditText.setText("300");
        b.intervalEditText.setText("200");
        b.foreverTextView.performClick();
        // The pattern holds the time and then the interval, and repeat index 0 loops it from the
        // start.
        assertArrayEquals(new long[]{300L, 200L}, vibrator.getPattern());
        assertEquals(0, vibrator.getRepeat());
        b.stopTextView.performClick();
        assertTrue(vibrator.isCancelled());
        assertFalse(vibrator.isVibrating());
        assertEquals(View.GONE, b.stopTextView.getVisibility());
    }

    @Test
    public void withoutATimeItAsksForOneAndStaysStill() throws Exception {
        FeatureMoreVibratorActivity screen = MoreHost.start().open("Vibrator");
        // Both modes are tried with an empty time field; only the latest toast is checked, and
        // nothing vibrates.
        screen.getBinding().onceTextView.performClick();
        screen.getBinding().foreverTextView.performClick();
        assertEquals("请输入震动时长", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(screen.getVibrator()).isVibrating());
    }
}
