// Stand-in for the ProgressRoundButton library (see the class comment).
package com.xiaochen.progressroundbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the ProgressRoundButton library's AnimDownloadProgressButton (not on Maven
 * Central): a rounded button whose background fills from the left with the progress colour over
 * the second colour, with its current text on top. Only the members the app calls.
 */
public class AnimDownloadProgressButton extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float radius;
    private float maxProgress = 100;
    private float progress;
    private int state;
    private int progressColor = 0xFF4A5FE4;
    private int secondColor = 0xFFE0E0E0;

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(android.view.Gravity.CENTER);
    }

    public void setButtonRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setMaxProgress(int max) {
        maxProgress = max;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    public void setProgressBtnBackgroundColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressBtnBackgroundSecondColor(int color) {
        secondColor = color;
        invalidate();
    }

    public void setTextCoverColor(int color) {
        setTextColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(secondColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        rect.right = getWidth() * (progress / maxProgress);
        paint.setColor(progressColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        super.onDraw(canvas);
    }
}
