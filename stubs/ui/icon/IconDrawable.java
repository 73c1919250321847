// Stand-in for the icon-font library's drawable (relocated Android-Iconics IconicsDrawable): one glyph of an icon
// font, coloured and sized, optionally on a round or square background.
package ui.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import core.view.icon.FontIcon;

public class IconDrawable extends Drawable {
    private final Context context;
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FontIcon icon;
    private boolean hasBackground;
    private boolean circle;
    private float scale = 1f;
    private int padding;
    private int size = -1;

    public IconDrawable(Context context) {
        this.context = context;
        iconPaint.setTextAlign(Paint.Align.CENTER);
        iconPaint.setColor(0xFF000000);
    }

    public IconDrawable icon(FontIcon icon) {
        this.icon = icon;
        if (icon != null) {
            Typeface tf = icon.getIconTypeface().getTypeface(context);
            iconPaint.setTypeface(tf);
        }
        invalidateSelf();
        return this;
    }

    public IconDrawable color(int color) {
        iconPaint.setColor(color);
        invalidateSelf();
        return this;
    }

    public IconDrawable colorRes(int res) {
        return color(context.getResources().getColor(res, null));
    }

    public IconDrawable backgroundColor(int color) {
        bgPaint.setColor(color);
        hasBackground = true;
        invalidateSelf();
        return this;
    }

    public IconDrawable backgroundColorRes(int res) {
        return backgroundColor(context.getResources().getColor(res, null));
    }

    /** Draws the background as a circle instead of a square. */
    public IconDrawable circle(boolean circle) {
        this.circle = circle;
        invalidateSelf();
        return this;
    }

    public IconDrawable iconScale(float scale) {
        this.scale = scale;
        invalidateSelf();
        return this;
    }

    public IconDrawable paddingDp(int dp) {
        padding = dp(dp);
        invalidateSelf();
        return this;
    }

    public IconDrawable sizeDp(int dp) {
        return sizePx(dp(dp));
    }

    public IconDrawable sizePx(int px) {
        size = px;
        setBounds(0, 0, px, px);
        invalidateSelf();
        return this;
    }

    private int dp(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (hasBackground) {
            if (circle) {
                canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, bgPaint);
            } else {
                canvas.drawRect(b, bgPaint);
            }
        }
        if (icon == null) {
            return;
        }
        float side = Math.min(b.width(), b.height()) - 2 * padding;
        iconPaint.setTextSize(side * scale);
        Paint.FontMetrics fm = iconPaint.getFontMetrics();
        float y = b.exactCenterY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(String.valueOf(icon.getCharacter()), b.exactCenterX(), y, iconPaint);
    }

    public Bitmap toBitmap() {
        int w = Math.max(1, size > 0 ? size : getBounds().width());
        Bitmap bitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        Rect old = new Rect(getBounds());
        setBounds(0, 0, w, w);
        draw(new Canvas(bitmap));
        setBounds(old);
        return bitmap;
    }

    @Override
    public void setAlpha(int alpha) {
        iconPaint.setAlpha(alpha);
        bgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        iconPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
