package base.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Draws a number followed by a smaller unit text.
 */
public class ShadowText extends View
{
	protected Paint textPaint;
	private Paint unitPaint;
	private Rect textBounds;

	private float viewWidth = 0.0F;
	private float viewHeight = 0.0F;
	private int textColor;
	private String number = "0.00";
	private String unit = "KB";
	private String extra = "";
	private float maxTextSize = 0.0F;
	protected float textOffset = 0.0F;
	private boolean unitSizeFixed = false;
	private int percentDivisor = 7;
	protected float unitGap = 30.0F;
	protected float verticalOffset = 15.0F;

	public ShadowText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaints();
	}

	/**
	 * Returns the x position where the number ends and the unit begins. For example, a width of
	 * 600, a number width of 300 and a gap of 30 give 300 + 100 + 30 = 430.
	 */
	private float getUnitXOffset()
	{
		if (this.textBounds != null)
			this.textPaint.getTextBounds("1", 0, 1, this.textBounds);
		return this.viewWidth / 2.0F + this.textPaint.measureText(getNumber()) / 3.0F + this.unitGap;
	}

	private void drawNumber(Canvas canvas)
	{
		if (!TextUtils.isEmpty(this.number))
		{
			// Half the ascent-to-descent height minus the descent centres the glyphs on the given
			// y. textOffset then raises them further.
			float baselineOffset = (textPaint.descent() - textPaint.ascent()) / 2.0F - textPaint.descent() - textOffset;
			float numberWidth = this.textPaint.measureText(this.number);
			canvas.drawText(this.number, getUnitXOffset() - numberWidth,
					baselineOffset + this.viewHeight / 2.0F + this.verticalOffset, this.textPaint);
		}
	}

	private void drawUnit(Canvas canvas)
	{
		if (!TextUtils.isEmpty(this.unit))
		{
			float unitHeight = unitPaint.descent() - unitPaint.ascent();
			float unitDescent = unitPaint.descent();
			// The unit is drawn 10 px right of the number and lowered by 6% of maxTextSize.
			canvas.drawText(this.unit, getUnitXOffset() + 10.0F,
					this.viewHeight / 2.0F - (unitHeight / 2.0F - unitDescent - textOffset) + maxTextSize / 100.0F * 6.0F + verticalOffset, unitPaint);
		}
	}

	private void initPaints()
	{
		Typeface numberTypeface = Typeface.createFromAsset(getContext().getAssets(), "dinproregular.ttf");
		final Typeface unitTypeface = Typeface.createFromAsset(getContext().getAssets(), "dinproregular.ttf");
		this.textPaint = new Paint();
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTypeface(numberTypeface);
		this.unitPaint = new Paint();
		this.unitPaint.setAntiAlias(true);
		this.unitPaint.setTypeface(unitTypeface);
		// Reads the real size once after the first layout and then removes itself. onSizeChanged
		// handles later changes.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				ShadowText.this.viewWidth = ShadowText.this.getWidth();
				ShadowText.this.viewHeight = ShadowText.this.getHeight();
				ShadowText.this.updateNumberPaint();
				ShadowText.this.updateUnitPaint();
				ShadowText.this.invalidate();
				ShadowText.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	private void updateNumberPaint()
	{
		Rect rect = new Rect();
		this.textPaint.getTextBounds("1", 0, 1, rect);
		this.textPaint.setColor(this.textColor);
	}

	private void updateUnitPaint()
	{
		Rect rect = new Rect();
		this.unitPaint.getTextBounds("%", 0, 1, rect);
	}

	public String getExtra()
	{
		return this.extra;
	}

	public String getNumber()
	{
		return this.number;
	}

	public int getPercentTextSizeDivisor()
	{
		return this.percentDivisor;
	}

	public String getUnit()
	{
		return this.unit;
	}

	/**
	 * updateNumberPaint resets the number colour to textColor. A number colour set here therefore
	 * lasts only until the next size change or setMaxTextSize call.
	 */
	public void setTextColors(int numberColor, int unitColor)
	{
		this.textPaint.setColor(numberColor);
		this.unitPaint.setColor(unitColor);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawNumber(canvas);
		drawUnit(canvas);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		this.viewWidth = width;
		this.viewHeight = height;
		updateNumberPaint();
		updateUnitPaint();
	}

	public void setExtra(String extra)
	{
		this.extra = extra;
		invalidate();
	}

	public void setHeight(float height)
	{
		this.viewHeight = height;
	}

	public void setMaxTextSize(int size)
	{
		this.maxTextSize = size;
		this.textPaint.setTextSize(size);

		// The unit size is the number size divided by percentDivisor, for example 70 / 7 = 10. A
		// new divisor applies only on the next call.
		if(!this.unitSizeFixed)
			this.unitPaint.setTextSize(this.maxTextSize / this.percentDivisor);

		this.textBounds = new Rect();
		this.textPaint.getTextBounds("1", 0, 1, this.textBounds);
		updateNumberPaint();
		updateUnitPaint();
		invalidate();
	}

	public void setNumber(String number)
	{
		this.number = number;
		invalidate();
	}

	public void setPercentTextSizeDivisor(int divisor)
	{
		this.percentDivisor = divisor;
	}

	public void setShadowTextBackgroundColor(int color)
	{
		this.textColor = color;
		this.textPaint.setColor(color);
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
		invalidate();
	}
}
