/*
 * Draws an on-screen ruler into a SurfaceView. Millimetre ticks run along the top edge and
 * tenth-of-an-inch ticks along the bottom, with two draggable vertical lines whose separation is
 * shown in both units. initDimensions converts physical units to pixels and places the lines.
 * drawRuler paints the ticks, then drawMarkers paints the lines, the shaded gap and the readouts.
 * The first paint comes from a RulerDrawThread started when the surface is created; later paints
 * come from touch handling, where down, move and up update the shared line positions and distances
 * before redrawing.
 */
package com.jaldatra.featuremore.module.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.jaldatra.featuremore.R;

public class RulerView
        extends SurfaceView
        implements SurfaceHolder.Callback {
    public int screenWidth;
    public int screenHeight;
    /**
     * Pixels per millimetre, which is also the spacing of the top-edge ticks.
     */
    public float mmStep;
    /**
     * Pixels per tenth of an inch, so ten bottom-edge ticks make one inch.
     */
    public float inchStep;
    /**
     * Screen x of the first draggable line, starting at margin; the two lines may cross, since
     * drawing uses their min and max.
     */
    public float lineX;
    public float rightLineX;
    public float textSize;
    public Paint tickPaint;
    public Paint linePaint;
    public Paint textPaint;

    /**
     * x of the last top tick drawn by drawRuler; it is the upper clamp for both lines while
     * dragging and stays 0 until the first draw.
     */
    public float maxLineX;
    /**
     * x where each line was last grabbed or moved, or -1 when that line is not held; onTouchMove
     * checks leftDownX for -1 to decide which line moves.
     */
    public float leftDownX;
    public float rightDownX;

    public boolean dragging;

    /**
     * Half the text size; it is the left limit for both lines and the gap before the right edge,
     * and twice it is the grab radius around a line.
     */
    public float margin;

    public float tickScale;
    public float tickHeight;
    public float strokeWidth;
    public float scaleTextSize;
    public float circleRadius;
    /**
     * Line separation in whole millimetres, shown divided by ten as centimetres.
     */
    public float kedu;
    /**
     * Line separation in whole tenths of an inch, shown divided by ten as inches.
     */
    public float inch;
    public SurfaceHolder holder;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.leftDownX = -1.0F;
        this.rightDownX = -1.0F;
        this.dragging = false;

        initDimensions(context);
    }

    /**
     * Repaints the whole surface while holding the holder's canvas lock: the background, one pass
     * of paired top and bottom ticks, then the markers.
     */
    public final void drawRuler() {
        Canvas canvas = this.holder.lockCanvas();
        float x = margin;
        float xInch = margin;
        try {
            canvas.drawColor(getResources().getColor(R.color.feature_more_ruler_bg));
            int number = 0;
            // Ticks advance until x comes within margin of the right edge; the inch ticks step
            // alongside with the same count, so only mmStep decides how many are drawn.
            while (screenWidth - margin - x > 0) {

                // Tick length fraction: tick 7 gives 0.5, tick 15 gives 0.75, and tick 20 gives
                // 1.0 with label "2", because the later checks override the earlier one.
                tickScale = 0.5F;
                // 5的倍数画短一点
                if (number % 5 == 0) {
                    tickScale = 0.75F;
                }
                // 10的倍数画刻度并标数字
                if (number % 10 == 0) {
                    tickScale = 1.0F;
                    // Labels are the tick count divided by ten, so top labels read as centimetres
                    // and bottom labels as inches.
                    String value = String.valueOf(number / 10);

                    Rect rect = new Rect();

                    float len = textPaint.measureText(value);

                    textPaint.getTextBounds(value, 0, value.length(), rect);
                    //处理公分刻度
                    canvas.drawText(value, x - len / 2, tickHeight + textSize / 2 + rect.height(), textPaint);
                    //处理英寸刻度
                    canvas.drawText(value, xInch - len / 2, screenHeight - tickHeight - textSize / 2, textPaint);
                }
                //处理公分刻度
                RectF tickRect = new RectF();
                tickRect.left = (x - 1);
                tickRect.top = 0;
                tickRect.right = (x + 1);
                tickRect.bottom = (0 + tickHeight * tickScale);

                //画刻度，处理公分刻度
                canvas.drawRect(tickRect, this.tickPaint);

                x += this.mmStep;

                //处理英寸刻度
                tickRect = new RectF();
                tickRect.left = (xInch - 1);
                tickRect.top = (screenHeight - tickHeight * tickScale);
                tickRect.right = (xInch + 1);
                tickRect.bottom = (screenHeight);

                //画英寸刻度
                canvas.drawRect(tickRect, this.tickPaint);

                xInch += this.inchStep;

                number++;
            }
            // x has been stepped once past the last tick, so stepping back gives the last drawn
            // tick.
            this.maxLineX = (x - this.mmStep);
            // Markers are drawn after the ticks so the shaded band and lines paint over them.
            drawMarkers(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posting in finally releases the lock even when drawing throws, so later lockCanvas
            // calls can proceed.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Grabs any line within twice margin of the touch x; if both lines are that close, both down
     * positions are set and onTouchMove then moves only the left line.
     */
    public final void onTouchDown(float x, float y) {
        float leftDistance = Math.abs(x - this.lineX);
        float rightDistance = Math.abs(x - this.rightLineX);

        if (leftDistance <= this.margin * 2.0F) {
            this.leftDownX = x;
            this.dragging = true;
        }

        if (rightDistance <= this.margin * 2.0F) {
            this.rightDownX = x;
            this.dragging = true;
        }
    }

    public final void initDimensions(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        TypedValue.applyDimension(1, 46.0F, dm);
        TypedValue.applyDimension(1, 40.0F, dm);
        // Sizes given in dp are converted to pixels using the display density.
        this.circleRadius = TypedValue.applyDimension(1, 8.0F, dm);
        this.strokeWidth = TypedValue.applyDimension(1, 2.0F, dm);
        TypedValue.applyDimension(1, 40.0F, dm);
        this.scaleTextSize = TypedValue.applyDimension(1, 20.0F, dm);
        // 如果是毫米转成屏幕上的像素
        this.mmStep = TypedValue.applyDimension(5, 1.0F, dm);
        // 如果是英寸转成屏幕上的像素
        this.inchStep = (TypedValue.applyDimension(4, 1.0F, dm) / 10.0F);
        // 设置刻度线最大高度
        this.tickHeight = TypedValue.applyDimension(1, 30.0F, dm);
        this.textSize = TypedValue.applyDimension(1, 20.0F, dm);
        this.margin = this.textSize / 2.0F;

        // The full display size, not the view's own size, bounds the ticks and the lines.
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;

        this.holder = getHolder();
        this.holder.addCallback(this);

        this.tickPaint = new Paint();
        this.tickPaint.setColor(getResources().getColor(R.color.main_color));

        this.linePaint = new Paint();
        this.linePaint.setColor(getResources().getColor(R.color.main_color));
        this.linePaint.setStrokeWidth(4.0F);

        this.textPaint = new Paint();
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(getResources().getColor(R.color.main_color));

        this.lineX = (this.margin);

        // The lines start screenHeight/2 apart; for a 1920 px height and an mmStep of 10, that is
        // 960 px, giving kedu 96 and a readout of "9.6".
        this.rightLineX = (this.margin + screenHeight / 2F);

        // lineX equals margin here, so this matches the separation formula used in onTouchMove.
        this.kedu = (Math.round((this.rightLineX - this.margin) / this.mmStep));

        this.inch = (Math.round((this.rightLineX - this.lineX) / this.inchStep));
    }

    /**
     * Draws both lines at full height, shades the band between them, puts a filled dot inside a
     * 1.5x ring at mid height on each line, and writes the two readouts around the screen centre.
     */
    public final void drawMarkers(Canvas canvas) {
        // A kedu of 96 gives "9.6" centimetres, and an inch of 38 gives "3.8" inches.
        String value = String.valueOf(this.kedu / 10.0F);
        String valueDecimal = String.valueOf(this.kedu % 10.0F);

        String valueInc = String.valueOf(this.inch / 10.0F);
        String valueInchDecimal = String.valueOf(this.inch % 10.0F);

        Paint tPaint = new Paint();
        tPaint.setAntiAlias(true);
        tPaint.setColor(getResources().getColor(R.color.main_color));
        tPaint.setTextSize(this.scaleTextSize);
        float len = tPaint.measureText(value);
        Rect rect = new Rect();

        tPaint.getTextBounds(value, 0, value.length(), rect);

        canvas.drawLine(this.lineX, 0.0F, this.lineX, this.screenHeight, this.linePaint);

        canvas.drawLine(this.rightLineX, 0.0F, this.rightLineX, this.screenHeight, this.linePaint);

        float left = this.lineX > this.rightLineX ? this.rightLineX : this.lineX;
        float top = 0;
        float right = this.lineX <= this.rightLineX ? this.rightLineX : this.lineX;
        float bottom = this.screenHeight;

        Paint fillRectPaint = new Paint();
        fillRectPaint.setAntiAlias(true);
        fillRectPaint.setColor(this.getResources().getColor(R.color.feature_more_ruler_move_rect_bg));

        RectF rectF = new RectF();
        rectF.left = left;
        rectF.top = top;
        rectF.bottom = bottom;
        rectF.right = right;

        canvas.drawRect(rectF, fillRectPaint);

        Paint fillCirclePaint = new Paint();
        fillCirclePaint.setColor(getResources().getColor(R.color.main_color));
        fillCirclePaint.setAntiAlias(true);
        fillCirclePaint.setStyle(Paint.Style.FILL);

        Paint strokeCirclePaint = new Paint();
        strokeCirclePaint.setAntiAlias(true);
        strokeCirclePaint.setColor(getResources().getColor(R.color.main_color));
        strokeCirclePaint.setStyle(Paint.Style.STROKE);
        strokeCirclePaint.setStrokeWidth(this.strokeWidth);


        canvas.drawCircle(lineX, screenHeight / 2, this.circleRadius, fillCirclePaint);
        canvas.drawCircle(lineX, screenHeight / 2, this.circleRadius * 1.5F, strokeCirclePaint);

        canvas.drawCircle(rightLineX, screenHeight / 2, this.circleRadius, fillCirclePaint);
        canvas.drawCircle(rightLineX, screenHeight / 2, this.circleRadius * 1.5F, strokeCirclePaint);


        // Both readouts are centred using the bounds width of the centimetre string; the
        // centimetre text sits margin above the middle and the inch text one text height plus
        // margin below it.
        canvas.drawText(value + "厘米", this.screenWidth / 2 - rect.width() / 2, this.screenHeight / 2 - this.margin, tPaint);
        canvas.drawText(valueInc + "英寸", this.screenWidth / 2 - rect.width() / 2, this.screenHeight / 2 + rect.height() + this.margin, tPaint);
    }

    /**
     * Releases both lines and redraws once.
     */
    public final void onTouchUp(float x, float y) {
        this.dragging = false;
        this.leftDownX = -1.0F;
        this.rightDownX = -1.0F;

        drawRuler();
    }

    public final void onTouchMove(float x, float y) {
        // Moves without a prior grab change nothing and cause no redraw.
        if (this.dragging) {
            // leftDownX at -1 means only the right line was grabbed.
            if (this.leftDownX == -1) {
                // Moves by the change since the last event, then stores this x so the next move is
                // relative to it; the result is clamped to margin .. maxLineX.
                this.rightLineX += x - this.rightDownX;
                if (this.rightLineX <= this.margin) {
                    this.rightLineX = this.margin;
                }
                this.rightDownX = x;
                if (this.rightLineX > this.maxLineX) {
                    this.rightLineX = this.maxLineX;
                }

            } else {
                this.lineX += x - this.leftDownX;
                if (this.lineX <= this.margin) {
                    this.lineX = this.margin;
                }
                this.leftDownX = x;
                if (this.lineX > this.maxLineX) {
                    this.lineX = this.maxLineX;
                }
            }


            // The separation is signed, so crossed lines give negative values; for example, 96 px
            // with an mmStep of 10 rounds 9.6 up to kedu 10.
            this.kedu = (Math.round((this.rightLineX - this.lineX) / this.mmStep));

            this.inch = (Math.round((this.rightLineX - this.lineX) / this.inchStep));

            drawRuler();
        }
    }

    public float getKedu() {
        return this.kedu;
    }

    public float getLineX() {
        return this.lineX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action other than down and move, cancel included, ends the drag; returning true
        // keeps the rest of the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event.getX(), event.getY());
                break;
            default:
                onTouchUp(event.getX(), event.getY());
        }

        return true;
    }

    /**
     * Changes only the centimetre readout; the line positions and inch keep their values until the
     * next drag.
     */
    public void setKedu(float kedu) {
        this.kedu = kedu;

        drawRuler();
    }

    /**
     * Moves the first line without recomputing kedu or inch, so the readouts keep their previous
     * values until the next drag.
     */
    public void setLineX(float lineX) {
        this.lineX = lineX;

        drawRuler();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first paint runs on this thread; later paints run on the UI thread from touch
        // handling.
        RulerDrawThread rulerDrawThread = new RulerDrawThread(this);
        rulerDrawThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Static entry point used by RulerDrawThread.
     */
    public static void redrawView(RulerView view) {
        view.drawRuler();
    }

}
