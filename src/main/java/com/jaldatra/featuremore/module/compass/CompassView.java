/*
 * Draws a compass dial in a square custom view. onMeasure makes the view square. onDraw paints a
 * background circle, then rotates the canvas by the negative heading and draws a needle, 180 tick
 * marks, twelve labels spaced 30 degrees apart and a crosshair, then restores the canvas and draws
 * an indicator line at the top that does not rotate. setmDegree supplies the heading and triggers
 * a redraw unless the view is locked, and a tap in the top-right corner toggles that lock. The
 * constructors build all paints and labels once, so onDraw only reuses them.
 */
package com.jaldatra.featuremore.module.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaldatra.featuremore.R;

import java.util.ArrayList;
import java.util.List;

public class CompassView extends View {

    //需要的 paint
    public Paint  linePaint;
    /**
     * lockTextPaint measures lockLabel to size the touch target that onTouchEvent checks.
     */
    public Paint  textPaint, lockTextPaint;
    public Paint  northPaint;
    public Paint  circlePaint;
    public Paint  degreePaint;
    public Paint  crossPaint, centerPaint;
    public Paint  tagLinePaint;
    public Paint  needlePaint;//指针
     Path needlePath = new Path();
    /**
     * Heading in degrees; onDraw rotates by -degree, so a larger value turns the dial
     * counter-clockwise.
     */
    public float degree = 0;
    //文本
    public List<String> labels = new ArrayList<>();
    public String       lockLabel = "锁定"; //锁定。

    /**
     * While true, setmDegree discards new headings, so the dial stays where it was.
     */
    public boolean locked = false;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        initLabels();
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        initLabels();
    }

    /**
     * 测量文本高度
     */
    public final float measureTextHeight(Paint paint) {
        // ascent is negative, so descent - ascent is the full line height, and ceil rounds it up
        // to a whole pixel.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    /**
     * 测量文本宽度
     */
    public final float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text, 0, text.length());
    }


    /**
     * 测量view的宽高
     */
    public int measureDimension(int measureSpec) {
        int     result   = 0;
        int     specMode = MeasureSpec.getMode(measureSpec);
        int     specSize = MeasureSpec.getSize(measureSpec);
        // UNSPECIFIED falls back to 250 px, while EXACTLY and AT_MOST both use the given size, so
        // AT_MOST 1080 yields 1080.
        if (specMode == MeasureSpec.UNSPECIFIED) {
            result = 250;
        } else {
            result = specSize;
        }
        return result;
    }

    public final void initLabels() {
        labels.add("北");
        labels.add("30°");
        labels.add("60°");
        labels.add("东");
        labels.add("120°");
        labels.add("150°");
        labels.add("南");
        labels.add("210°");
        labels.add("240°");
        labels.add("西");
        labels.add("300°");
        labels.add("330°");
    }

    //绘制文本
    public final void drawLabel(Canvas canvas, String tag, int startX, int startY, int alignTop) {
        // textPaint is shared and changed here, so every call sets both colour and size: 48 in the
        // theme colour for the four cardinal labels and 38 in grey for degree labels.
        if (tag.equals("东") || tag.equals("南") || tag.equals("西") || tag.equals("北")) {
            textPaint.setColor(getResources().getColor(R.color.feature_more_compass_text_color));
            textPaint.setTextSize(48);
        } else {
            textPaint.setColor(Color.parseColor("#A2A2A2"));
            textPaint.setTextSize(38);
        }
        // Centres the text horizontally on startX and places the baseline at startY plus half the
        // text height plus alignTop, so with startY 100 and alignTop 25 the label sits just below
        // the tick's inner end.
        canvas.drawText(tag,
                startX - measureTextWidth(textPaint, tag) / 2,
                startY + measureTextHeight(textPaint) / 2 + alignTop,
                textPaint);
    }

    public void initPaints() {
        // In the layout editor preview the view gets a black background.
        if (isInEditMode()) {
            setBackgroundResource(R.color.black);
        }
        lockTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lockTextPaint.setColor(getResources().getColor(R.color.feature_more_compass_text_color));
        lockTextPaint.setTextSize(43);
        lockTextPaint.setAntiAlias(true);
        // 顶部指示线
        degreePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        degreePaint.setColor(getResources().getColor(R.color.feature_more_compass_compass_degree));
        degreePaint.setAntiAlias(true);
        degreePaint.setStrokeWidth(10);
        degreePaint.setStyle(Paint.Style.STROKE);
        // 北方颜色
        northPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        northPaint.setColor(getResources().getColor(R.color.feature_more_compass_compass_north));
        //背景圆
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#242424"));
        //画刻度
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(2.8F);
        linePaint.setColor(getResources().getColor(R.color.feature_more_compass_compass_line));
        //粗一点的
        tagLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tagLinePaint.setStrokeWidth(3);
        tagLinePaint.setColor(getResources().getColor(R.color.feature_more_compass_compass_tag_line));
        //文字
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.feature_more_compass_text_color));
        textPaint.setTextSize(50);
        textPaint.setAntiAlias(true);
        //两个十字点的paint
        crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crossPaint.setStrokeWidth(1.8F);
        crossPaint.setColor(Color.parseColor("#474747"));
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStrokeWidth(2.5F);
        centerPaint.setColor(Color.parseColor("#888888"));

        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setColor(Color.RED);
        needlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        needlePaint.setAntiAlias(true);
    }

    public float getmDegree() {
        return degree;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画罗盘背景
        int px = getMeasuredWidth() / 2;
        int py = getMeasuredHeight() / 2;

        //画中心背景圆
        int radius           = Math.min(px, py) - 100;
        int backCircleRadius = (int) (radius * 0.4);
        canvas.drawCircle(px, py, backCircleRadius, circlePaint);

        //存储当前状态
        canvas.save();
        //让整个画布旋转...
        canvas.rotate(-degree, px, py);

        //画指针
        needlePath.reset();
        // Triangle with a 42 px base at py - radius - 37 and its apex 21 px higher; at 600 px the
        // base is at y 63 and the apex at y 42, just above the ticks that start at 68.
        needlePath.moveTo(px - 21, py - radius - 32 - 5);
        needlePath.lineTo(px + 21, py - radius - 32 - 5);
        needlePath.lineTo(px, py - 21 - radius - 32 - 5);
        needlePath.close();
        canvas.drawPath(needlePath, needlePaint);

        //画文本
        int labelIndex = 0;
        //遍历一圈，每次旋转2度
        for (int i = 0; i < 180; i++) {
            // Every step draws a minor tick at the top from y 68 to 100, and the accumulated
            // rotation makes it radial; major ticks are painted again over it with tagLinePaint.
            canvas.drawLine(px, 68, px, 100, linePaint);
            //存储当前状态
            canvas.save();
            // 180 steps of 2 degrees make 360; i % 15 hits i = 0, 15, …, 165, which is every 30
            // degrees, so labelIndex runs 0 to 11 and labels needs at least twelve entries.
            if (i % 15 == 0) {
                //大刻度线
                canvas.drawLine(px, 68, px, 100, tagLinePaint);
                //直接绘画文字入口
                drawLabel(canvas, labels.get(labelIndex), px, 100, 25);
                labelIndex++;
            }
            //恢复状态
            canvas.restore();
            //旋转画布
            canvas.rotate(2, px, py);
            needlePath = needlePath;
        }

        //再画一个十字点...
        int maxLabelHalfWidth = radius - 25;
        // At this point textPaint still has size 38 from the last drawLabel call ("330°"), so the
        // horizontal line is shortened by that label's width on each side of radius - 25.
        float realRadius      = maxLabelHalfWidth - measureTextWidth(textPaint, labels.get(labels.size() - 1));
        //画横线
        canvas.drawLine(px - realRadius, py, px + realRadius, py, crossPaint);
        //画竖线
        canvas.drawLine(px, py - backCircleRadius - 5, px, py + backCircleRadius + 5, crossPaint);
        //画中间的十字点
        int lineWidth = (int) (backCircleRadius * 0.23);
        //横线
        canvas.drawLine(px - lineWidth, py, px + lineWidth, py, centerPaint);
        //竖线
        canvas.drawLine(px, py - lineWidth, px, py + lineWidth, centerPaint);

        //恢复状态
        canvas.restore();
        canvas.save();
        //画顶部指示线
        canvas.drawLine(px, 100, px, 0, degreePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width  = measureDimension(widthMeasureSpec);
        int height = measureDimension(heightMeasureSpec);
        //哪个小使用哪个
        int realSize = Math.min(width, height);
        //最后设置过去就好了...
        setMeasuredDimension(realSize, realSize);
    }


    public interface OnLockListener {
    }

    public void setLockListener(OnLockListener lockListener) {
    }

    //点击事件：点击右上角区域切换锁定
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down event inside the lock area toggles the lock and consumes the gesture, other down
        // events go to super, and up events are always consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();
                // The hit area is the strip at the right edge as wide as lockLabel and the strip
                // at the top as tall as its text.
                if (x >= getMeasuredWidth() - measureTextWidth(lockTextPaint, lockLabel) &&
                        y <= measureTextHeight(lockTextPaint)) {
                    setLock(!locked);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    //设置锁定
    public void setLock(boolean lock) {
        locked = lock;
        invalidate();
    }

    public void setmDegree(float mDegree) {
        // Headings that arrive while locked are dropped, not stored, so after unlocking the dial
        // shows the pre-lock heading until the next call.
        if (locked) return; //锁死了
        this.degree = mDegree;
        invalidate();
    }
}
