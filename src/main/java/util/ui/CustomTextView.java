/*
 * Draws a main string and a smaller suffix string on one baseline, with the suffix at
 * suffixTextSizeRatio of the main size and in its own colour. Height comes from textSize plus 10
 * pixels and width from the parent's measure spec, so changing the size requests layout while the
 * text and colour setters at most invalidate. One shared paint is switched between the main and
 * suffix sizes during each draw. setBoostedSize fills both strings from a byte count through
 * FileSizeFormatter.
 */
package util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.storage.FileSizeFormatter;
import core.theme.res.ThemeResources;

public class CustomTextView extends View {
	
	private Paint textPaint;
	private int measuredWidth;
	private int measuredHeight;
	private int textSize;

	private int textColor;

	private int suffixTextColor;

	/**
	 * The suffix defaults to a percent sign. Its size is textSize times the ratio, e.g. 60 px at
	 * 0.25 gives 15 px.
	 */
	private String customText, suffixText = "%";
	private float suffixTextSizeRatio = 0.25f;

	private Typeface typeface;
	
	/**
	 * Shift of both strings as a fraction of the main string's width, e.g. 0.1 with a 200 px
	 * string moves them 20 px right.
	 */
	private float contentCenterOffsetRatio = 0f;

	private boolean contentCenter = false;
	private float boostedSize;

	private Context context;

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaint();
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}

	private void drawCustomText(Canvas canvas) {
		if (TextUtils.isEmpty(customText)) {
			return;
		}

		// The paint still holds the suffix size and colour from the previous draw, so both are
		// reset here before measuring.
		if (typeface != null) {
			textPaint.setTypeface(typeface);
		}
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);

		if (contentCenter) {
			// 求出centerY
			float fontHeight = textPaint.descent() + textPaint.ascent();
			float centerY = (measuredHeight - fontHeight) / 2;
			float numberWidth = textPaint.measureText(customText);

			textPaint.setTextSize(textSize * suffixTextSizeRatio);
			float suffixWidth = textPaint.measureText(suffixText);

			textPaint.setTextSize(textSize);  //转回来
			float offsetX = numberWidth * contentCenterOffsetRatio;
			// Centres the main string and suffix together: with width 400, main string 200 and
			// suffix 40, the main string starts at 80 and the suffix at 280.
			canvas.drawText(customText, (measuredWidth - numberWidth - suffixWidth) / 2 + offsetX, centerY, textPaint);

			textPaint.setTextSize(textSize * suffixTextSizeRatio);
			textPaint.setColor(suffixTextColor);

			canvas.drawText(suffixText, (measuredWidth - numberWidth - suffixWidth) / 2 + numberWidth + offsetX, centerY, textPaint);
		} else {
			float fontHeight = textPaint.descent() + textPaint.ascent();
			float centerY = (measuredHeight - fontHeight) / 2;

			float numberWidth = textPaint.measureText(customText);
			float offsetX = numberWidth * contentCenterOffsetRatio;
			canvas.drawText(customText, (measuredWidth - numberWidth) / 2 + offsetX, centerY, textPaint);

			textPaint.setTextSize(textSize * suffixTextSizeRatio);
			textPaint.setColor(suffixTextColor);
			// Only the main string is centred here and the suffix hangs off its right edge, so the
			// pair sits right of centre.
			canvas.drawText(suffixText, measuredWidth / 2f + numberWidth / 2 + offsetX, centerY, textPaint);
		}

	}

	private void initPaint() {
		textColor = ThemeResources.getInstance().getColor(R.color.main_circle_text_color);
		suffixTextColor = ThemeResources.getInstance().getColor(R.color.main_circle_text_color);

		try {
			// If the asset cannot be loaded, typeface stays null and the paint keeps its default
			// or whatever setBold set.
			typeface = Typeface.createFromAsset(getContext().getAssets(), "main_light.ttf");
		} catch (Exception e) {
		}
		textPaint = new TextPaint();
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
	}

	public float getBoostedSize() {
		return boostedSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawCustomText(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getSize(heightMeasureSpec);
		// The height spec is ignored and height follows textSize only, which is 0 until
		// setTextSize is called.
		measuredHeight = textSize + 10;
		measuredWidth = widthSize;
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	public void setBold(boolean bold) {
		// When the asset typeface loaded, drawCustomText puts it back on the paint at each draw,
		// replacing this one.
		textPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}

	public void setBoostedSize(float boostedSize) {
		this.boostedSize = boostedSize;
		// The float is truncated to a long before formatting. The suffix gets a leading space so
		// the unit stands apart from the number.
		customText = FileSizeFormatter.formatSize(context, (long) boostedSize, false);
		setSuffixText(" " + FileSizeFormatter.formatUnit(context, (long) boostedSize));
		invalidate();
	}

	public void setContentCenter(boolean contentCenter) {
		this.contentCenter = contentCenter;
	}
	
	/**
	 * 中心偏移量，正偏移向右（正值），负偏移向左（负值）
	 * 
	 * @param offsetRatio
	 */
	public void setContentCenterOffsetRatio(float offsetRatio) {
		this.contentCenterOffsetRatio = offsetRatio;
	}

	public void setCustomText(String customText) {
		this.customText = customText;
		invalidate();
	}

	public void setSuffixText(String suffixText) {
		// No invalidate here: the new suffix shows on the next redraw, such as the one triggered
		// by setCustomText.
		this.suffixText = suffixText;
	}

	public void setSuffixTextColor(int suffixTextColor) {
		this.suffixTextColor = suffixTextColor;
		invalidate();
	}

	public void setSuffixTextSizeRatio(float ratio) {
		suffixTextSizeRatio = ratio;
	}

	public void setTextColor(int color) {
		this.textColor = color;
		invalidate();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		requestLayout();
	}
}
