package com.jaldatra.featuremore.module.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * LED marquee: draws its text on one line, moving it right to left by speed pixels a frame and
 * starting again from the right edge once it has left the view.
 */
public class ScrollTextView extends AppCompatTextView {
    private int speed = 4;
    private boolean pauseScroll;
    private float offsetX;

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setPauseScroll(boolean pause) {
        pauseScroll = pause;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        if (offsetX < -paint.measureText(text) || offsetX > getWidth()) {
            offsetX = getWidth();
        }
        float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
        canvas.drawText(text, offsetX, y, paint);
        if (!pauseScroll && !text.isEmpty()) {
            offsetX -= speed;
            postInvalidateOnAnimation();
        }
    }
}
