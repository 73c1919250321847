/*
 * Tests that the LED text editor's settings reach the full-screen scrolling view. Text, colours
 * picked through the colour dialog, font size and speed are set on the editor. The start intent is
 * then built into FeatureScrollDetailTextActivity by hand, because Robolectric only records
 * started intents. The full view must show the same text, text colour, speed and scaled size, with
 * the chosen background on its parent frame.
 */
package com.jaldatra.featuremore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.FrameLayout;

import com.jaldatra.featuremore.module.scroll.FeatureScrollDetailTextActivity;
import com.jaldatra.featuremore.module.scroll.FeatureScrollTextActivity;
import com.jaldatra.featuremore.module.scroll.ScrollTextView;
import com.jaldatra.featuremore.viewbinding.ScrollTextActivityBinding;
import com.skydoves.colorpickerview.ColorPickerView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ScrollTextTest {

    /**
     * Sets the picker's colour as if the user chose it, then confirms with the positive button.
     * Idling after each step lets the picker listener and the dialog result run before the next
     * action.
     */
    private static void pick(int colour) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ColorPickerView) dialog.findViewById(com.skydoves.colorpickerview.R.id.colorPickerView)).setInitialColor(colour);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textColoursSizeAndSpeedCarryIntoTheFullScreenView() throws Exception {
        FeatureScrollTextActivity editor = MoreHost.start().open("LED Scroll Text");
        ScrollTextActivityBinding b = editor.getBinding();
        b.textEditText.setText("Happy birthday");
        // The preview mirrors the typed text immediately.
        assertEquals("Happy birthday", b.exampleTextView.getText().toString());
        b.textColorView.performClick();
        pick(Color.RED);
        b.bgColorView.performClick();
        pick(Color.BLUE);
        b.fontAddButton.performClick();
        b.speedAddButton.performClick();
        b.speedAddButton.performClick();
        // One font tap gives 205 and two speed taps give 6; these are the values the full view
        // must carry.
        assertEquals("205", b.fontSizeEditText.getText().toString());
        assertEquals(6, b.exampleTextView.getSpeed());

        b.startButton.performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        FeatureScrollDetailTextActivity full = Robolectric.buildActivity(FeatureScrollDetailTextActivity.class, intent)
                .setup().get();
        // Advances the main looper two seconds so that posted and delayed work in the full view
        // runs before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ScrollTextView text = full.findViewById(R.id.scroll_text_view);
        assertEquals("Happy birthday", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(6, text.getSpeed());
        // The size is in sp: 205 times scaledDensity gives the pixel size, allowing half a pixel
        // of error.
        assertEquals(205f * full.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.5f);
        // The background colour is set on the FrameLayout holding the text view, not on the view
        // itself.
        assertEquals(Color.BLUE, ((ColorDrawable) ((FrameLayout) text.getParent()).getBackground()).getColor());
    }
}
