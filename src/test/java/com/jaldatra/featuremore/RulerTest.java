/*
 * Tests the ruler's drag-to-measure on a 160 dpi mdpi screen, where one inch is 160 px. The test
 * host has no drawing surface, so the view's holder is replaced by one whose canvas writes into a
 * bitmap, and surfaceCreated is sent to every registered callback. Once the lines are placed, the
 * left line is dragged, and the measured values and a pixel of the redrawn line are read.
 */
package com.jaldatra.featuremore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.jaldatra.featuremore.module.ruler.FeatureRulerActivity;
import com.jaldatra.featuremore.module.ruler.RulerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-mdpi")
public class RulerTest {

    /**
     * Builds a single-pointer event at y 100 with zero times, so only the action and x vary.
     */
    private static void touch(RulerView ruler, int action, float x) {
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
    }

    @Test
    public void draggingALineShowsTheDistanceInCentimetresAndInches() throws Exception {
        FeatureRulerActivity screen = MoreHost.start().open("Ruler");
        RulerView ruler = (RulerView) screen.getBinding().getRoot();
        // the host has no surface to draw on: the ruler draws into a bitmap instead
        Bitmap frame = Bitmap.createBitmap(360, 800, Bitmap.Config.ARGB_8888);
        SurfaceHolder holder = ruler.holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(frame);
            }
        };
        for (SurfaceHolder.Callback callback : shadowOf(ruler).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Waits until maxLineX is positive, which the test takes as the sign that the ruler has
        // placed its lines.
        QrCodeTest.await(() -> ruler.maxLineX > 0);

        float xdpi = screen.getResources().getDisplayMetrics().xdpi;
        assertEquals(160f, xdpi, 0.01f);
        assertEquals(10f, ruler.lineX, 0.01f);
        // The lines start 400 px apart, which is 2.5 inches at 160 dpi.
        assertEquals(410f, ruler.rightLineX, 0.01f);

        // Down at 12 lands on the left line at 10. Moving to 92 shifts it by 80 px to 90, leaving
        // 410 - 90 = 320 px to the right line.
        touch(ruler, MotionEvent.ACTION_DOWN, 12);
        touch(ruler, MotionEvent.ACTION_MOVE, 92);
        touch(ruler, MotionEvent.ACTION_UP, 92);
        // 320 px at 160 dpi: 2 inches, 5.08 cm
        assertEquals(90f, ruler.lineX, 0.01f);
        // The distance fields hold tenths: 51 for about 5.08 cm and 20 for 2 inches.
        assertEquals("5.1", String.valueOf(ruler.getKedu() / 10f));
        assertEquals("2.0", String.valueOf(ruler.inch / 10f));
        // The pixel at x 90, halfway down, must have the main colour, so the line was redrawn at
        // its new place.
        assertEquals(screen.getColor(R.color.main_color), frame.getPixel(90, 400));
    }
}
