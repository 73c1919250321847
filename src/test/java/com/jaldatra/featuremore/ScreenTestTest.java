/*
 * Checks the screen-test activity. Each tap on the container sets the next of five solid
 * background colours, read back from its ColorDrawable. After the fifth, the tip text is gone, and
 * one more tap finishes the activity.
 */
package com.jaldatra.featuremore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.jaldatra.featuremore.module.screen.FeatureMoreScreenTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ScreenTestTest {

    @Test
    public void tapsCycleFiveColoursAndTheSixthFinishes() throws Exception {
        FeatureMoreScreenTestActivity screen = MoreHost.start().open("Screen Test");
        View container = screen.getBinding().container;
        // Expected ARGB values in tap order; the first tap already shows the first one.
        int[] colours = {0xffff0000, 0xff00fc42, 0xffffffff, 0xff000000, 0xff002ff9};
        for (int colour : colours) {
            container.performClick();
            assertEquals(colour, ((ColorDrawable) container.getBackground()).getColor());
        }
        // The tip must be hidden by the time the colours have cycled.
        assertEquals(View.GONE, screen.getBinding().tipTextView.getVisibility());
        container.performClick();
        assertTrue(screen.isFinishing());
    }
}
