/*
 * Draws the strip under a row of tab views: a one-pixel border along the bottom and a coloured
 * indicator under the selected tab. As a scroll offset grows, the indicator slides and recolours
 * toward the next tab. setScrollPosition supplies the position and offset and triggers a redraw.
 * onDraw reads them with whichever colorizer is active: a custom one if set, otherwise an internal
 * palette. Setting palette colours through setTabColors or setSelectedIndicatorColors drops any
 * custom colorizer.
 */
package base.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.jaldatra.toolkits.feature_clean.R;
import core.theme.res.ThemeResources;

public class SlidingTabStrip extends LinearLayout {

    private SlidingTabLayout.TabColorizer customColorizer;
    private int selectedPosition;
    private float positionOffset;

    private final Paint borderPaint;

    private int borderColor;

    private final IndicatorColorPalette defaultColorizer;

    private final int indicatorThickness;

    private final Paint indicatorPaint;

    private boolean indicatorVisible = true;

    /**
     * Weights color1 by ratio and color2 by the rest, and returns an opaque colour because alpha
     * is dropped. onDraw passes the next tab's colour first, so with offset 0.25, next 0xFF0000
     * and current 0x0000FF, red is 63 and blue is 191 after truncation.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        final float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        final float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        final float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout normally skips onDraw; without this the border and indicator would never be
        // painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        borderColor = ThemeResources.getInstance().getColor(R.color.home_tab_bg_line);
        defaultColorizer = new IndicatorColorPalette();
        defaultColorizer.setColors(ThemeResources.getInstance().getColor(R.color.slide_indicator_color));

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);

        // Thickness in pixels, truncated from one dp: density 2.75 gives 2, and a density below 1
        // gives 0, which draws nothing.
        indicatorThickness = (int) (1 * density);

        indicatorPaint = new Paint();
    }

    public void setScrollPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    /**
     * Package-private. Also clears the custom colorizer so the given indicator colour takes
     * effect, and replaces the palette with that single colour.
     */
    void setTabColors(int borderColor, int indicatorLineColor) {
        this.customColorizer = null;
        this.borderColor = borderColor;
        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }
        defaultColorizer.setColors(indicatorLineColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer =
                customColorizer != null ? customColorizer : defaultColorizer;

        // Both the border and the indicator are skipped when there are no tabs or the indicator is
        // hidden.
        if (childCount > 0 && indicatorVisible) {

            int Indicator_left;
            int Indicator_right;

            // Thin border line along the bottom edge
            canvas.drawRect(0, height - 1, getWidth(), height, borderPaint);

            // selectedPosition must be a valid child index here.
            final View selectedTitle = getChildAt(selectedPosition);
            Indicator_left = selectedTitle.getLeft();
            Indicator_right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Interpolation applies only while a next tab exists; on the last tab the indicator
            // stays under it.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    color = blendColors(nextColor, color, positionOffset);
                }
                final View nextTitle = getChildAt(selectedPosition + 1);
                // Edges move linearly from the current tab toward the next: tabs at 0..100 and
                // 100..200 with offset 0.25 give 25..125.
                Indicator_left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * Indicator_left);
                Indicator_right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * Indicator_right);
            }
            indicatorPaint.setColor(color);
            // Each edge is pulled in by an eighth of the whole strip width, not of the tab: in a
            // 200-px strip the 25..125 span above is drawn from 50 to 100.
            canvas.drawRect(Indicator_left+getWidth()*0.125f, height - indicatorThickness, Indicator_right-getWidth()*0.125f, height, indicatorPaint);
        }
    }

    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customColorizer = customTabColorizer;
        invalidate();
    }

    private static class IndicatorColorPalette implements SlidingTabLayout.TabColorizer {

        private int[] colors;

        @Override
        public final int getIndicatorColor(int position) {
            // Colours repeat by position: with two colours, position 5 uses colors[1]. An empty
            // array makes the modulo throw ArithmeticException.
            return colors[position % colors.length];
        }

        void setColors(int... colors) {
            this.colors = colors;
        }

    }

    public void setIndicatorVisiable(boolean visiable) {
        // Only stores the flag; the change shows at the next redraw.
        this.indicatorVisible = visiable;
    }

    /**
     * Replaces the palette with the given colours, cycled by tab position, and clears any custom
     * colorizer.
     */
    public void setSelectedIndicatorColors(int... colors) {
        customColorizer = null;
        defaultColorizer.setColors(colors);
        invalidate();
    }
}
