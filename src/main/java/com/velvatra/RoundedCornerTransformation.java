/*
 * Picasso transformation that copies a bitmap into a new ARGB_8888 bitmap of the same size. It
 * paints only a rounded rectangle, inset by margin on every side with corner radius radius, and
 * pixels outside it stay transparent.
 */
package com.velvatra;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedCornerTransformation implements Transformation {

    private final int radius;
    private final int margin;

    public RoundedCornerTransformation(final int radius, final int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(final Bitmap source) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader maps source pixels one to one onto the canvas, so the rectangle reveals the
        // source at the same coordinates, not a scaled copy.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        final Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);

        // Picasso expects the input bitmap to be recycled when a different one is returned.
        if (source != output) {
            source.recycle();
        }

        return output;
    }

    @Override
    public String key() {
        return "rounded";
    }
}
