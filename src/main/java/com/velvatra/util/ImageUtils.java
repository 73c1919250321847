package com.velvatra.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** Bitmap and drawable scaling for thumbnails. */
public class ImageUtils {

    /** Null in, null out. */
    public static Bitmap scaleBitmap(Bitmap b, int width, int height) {
        return b == null ? null : Bitmap.createScaledBitmap(b, width, height, true);
    }

    /** Draws the drawable into a width x height bitmap. */
    public static Drawable resizeDrawable(Drawable d, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        d.setBounds(0, 0, width, height);
        d.draw(canvas);
        return new BitmapDrawable(null, b);
    }
}
