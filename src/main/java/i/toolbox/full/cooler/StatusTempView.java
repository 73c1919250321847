/*
 * Draws a temperature figure with its unit symbol and a status label, all centred and sized from
 * the view's height. setTemp chooses colours and label from Celsius thresholds at 55 and 65
 * together with the theme. It then converts to Fahrenheit when the unit mode is 1 and requests a
 * redraw. onSizeChanged stores the size that onDraw lays out against, and the unit mode is read
 * from AdSwitch.getTempUnit during construction. A value of zero or less draws a single
 * placeholder letter instead of the figure.
 */
package i.toolbox.full.cooler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.AdSwitch;

public class StatusTempView extends View {
   private Paint paint;
   /**
    * Drawn under the number whenever displayTemp is positive, so it must be set first, because
    * Paint.measureText rejects null.
    */
   private String tempLabel;
   private int viewWidth;
   private int viewHeight;
   /**
    * Loaded from resources and only exposed through getWarningColor; drawing never uses it.
    */
   private int warningColor;
   private Typeface typeface;
   private String unitSymbol;
   private int tempColor;
   private int unitColor;
   private int summaryColor;
   /**
    * Already in the chosen unit, not Celsius.
    */
   private int displayTemp;
   /**
    * 0 means Celsius and 1 means Fahrenheit; setTempUnit ignores any other value.
    */
   private int unitMode;

   public StatusTempView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.paint = null;
      this.displayTemp = 0;
      this.unitSymbol = "℃";
      this.unitMode = 0;
      this.initPaint();
   }

   public StatusTempView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.paint = null;
      this.displayTemp = 0;
      this.unitSymbol = "℃";
      this.unitMode = 0;
      this.initPaint();
   }

   private void drawTemp(Canvas canvas) {
      String temp = this.displayTemp + "";
      if (!TextUtils.isEmpty(temp)) {
         // For a height of 200, the number is 100 px, the unit is about 33.3 px and the label is
         // about 19.2 px.
         float tempHeightSize = (float)this.viewHeight / 2.0F;
         float unitSizeHeight = tempHeightSize / 3.0F;
         float tempShowSize = tempHeightSize / 5.2F;
         if (this.displayTemp > 0) {
            this.paint.setTextSize(tempHeightSize);
            this.paint.setStyle(Paint.Style.FILL);
            if (this.typeface != null) {
               this.paint.setTypeface(this.typeface);
            }

            this.paint.setTextSize(tempHeightSize);
            Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
            int tempWidth = (int)this.paint.measureText(temp);
            int tempHeight = (int)Math.ceil((double)(fontMetrics.descent - fontMetrics.ascent));
            this.paint.setTextSize(unitSizeHeight);
            fontMetrics = this.paint.getFontMetrics();
            int unitHeight = (int)Math.ceil((double)(fontMetrics.descent - fontMetrics.ascent));
            int unitWidth = (int)this.paint.measureText(this.unitSymbol);
            // Number and unit are measured together so the pair is centred as one group.
            int tempTotalWidth = tempWidth + unitWidth;
            this.paint.setTextSize(tempHeightSize);
            this.paint.setColor(this.tempColor);
            // For example, a width of 300 with a 100 px number and a 30 px unit gives a start x of
            // 85.
            int tempStartX = this.viewWidth / 2 - tempTotalWidth / 2;
            // The baseline sits a quarter of the number's text height below the vertical centre.
            float tempStartY = (float)this.viewHeight / 2.0F + (float)tempHeight / 4.0F;
            canvas.drawText(temp, (float)tempStartX, tempStartY, this.paint);
            this.paint.setTextSize(unitSizeHeight);
            this.paint.setColor(this.unitColor);
            // The unit baseline is raised toward the top of the number so it reads like a
            // superscript.
            float symbolStartY = (float)this.viewHeight / 2.0F - (float)tempHeight / 4.0F + (float)unitHeight / 3.0F;
            canvas.drawText(this.unitSymbol, (float)(tempStartX + tempWidth), symbolStartY, this.paint);
            this.paint.setTextSize(tempShowSize);
            // The label uses the default typeface; the custom one is set again on the next draw.
            this.paint.setTypeface((Typeface)null);
            fontMetrics = this.paint.getFontMetrics();
            int showSizeWidth = (int)this.paint.measureText(this.tempLabel);
            int showSizeHeight = (int)Math.ceil((double)(fontMetrics.descent - fontMetrics.ascent));
            this.paint.setColor(this.summaryColor);
            tempStartX = this.viewWidth / 2 - showSizeWidth / 2;
            // Places the label below the number: half the number height plus a quarter of the
            // label height under the centre.
            tempStartY = (float)this.viewHeight / 2.0F + (float)tempHeight / 2.0F + (float)showSizeHeight / 4.0F;
            canvas.drawText(this.tempLabel, (float)tempStartX, tempStartY, this.paint);
         } else {
            // The placeholder uses a larger size (height / 1.7) in white and is centred the same
            // way.
            tempHeightSize = (float)this.viewHeight / 1.7F;
            this.paint.setTextSize(tempHeightSize);
            this.paint.setColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.white));
            this.paint.setStyle(Paint.Style.FILL);
            if (this.typeface != null) {
               this.paint.setTypeface(this.typeface);
            }

            Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
            int textWidth = (int)this.paint.measureText(Character.toString('A'));
            int textHeight = (int)Math.ceil((double)(fontMetrics.descent - fontMetrics.ascent));
            int textStartX = this.viewWidth / 2 - textWidth / 2;
            float textStartY = (float)this.viewHeight / 2.0F + (float)textHeight / 4.0F;
            canvas.drawText(Character.toString('A'), (float)textStartX, textStartY, this.paint);
         }

      }
   }

   private void initPaint() {
      this.warningColor = this.getResources().getColor(R.color.red_de4246);
      this.paint = new Paint();
      this.paint.setAntiAlias(true);

      try {
         // If the asset font fails to load, typeface stays null and the default font is used.
         this.typeface = Typeface.createFromAsset(this.getContext().getAssets(), "dinproregular.ttf");
      } catch (Exception e) {
      }

      // setTempUnit rewrites the symbol to match the stored mode.
      this.unitMode = AdSwitch.getTempUnit(this.getContext());
      this.setTempUnit(this.unitMode);
   }

   public int getWarningColor() {
      return this.warningColor;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      this.drawTemp(canvas);
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // Kept for onDraw; a draw before the first size change lays out against 0.
      this.viewWidth = w;
      this.viewHeight = h;
   }

   public void setShowTexts(String... texts) {
      // Only the first text is used, and an empty call throws an index error. setTemp later
      // overwrites this label.
      this.tempLabel = texts[0];
   }

   public void setSummaryColor(int color) {
      this.summaryColor = color;
   }

   public void setTemp(int temp) {
      boolean isDarkTheme = core.theme.res.ThemeResources.isDark(this.getContext());
      // 55 to 64 °C counts as a little high, 65 and above as high, and below 55 as good; the last
      // check always holds when reached.
      if (temp >= 55 && temp < 65) {
         if (isDarkTheme) {
            this.unitColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.color_white_80);
            this.summaryColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.color_white_50);
            this.tempColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.cpu_temp_view_high_color);
         } else {
            this.tempColor = this.unitColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.white);
            this.summaryColor = Color.parseColor("#80F74A4E");
         }

         this.tempLabel = this.getResources().getString(R.string.cooler_temp_little_high);
      } else if (temp >= 65) {
         if (isDarkTheme) {
            this.unitColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.color_white_80);
            this.summaryColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.color_white_50);
            this.tempColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.cpu_temp_view_very_high_color);
         } else {
            this.tempColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.white);
            this.unitColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.color_white_80);
            this.summaryColor = Color.parseColor("#80F74A4E");
         }

         this.tempLabel = this.getResources().getString(R.string.cooler_temp_high);
      } else if (temp < 55) {
         if (isDarkTheme) {
            this.tempColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.white);
            this.unitColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.color_white_80);
            this.summaryColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.color_white_50);
         } else {
            this.tempColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.white);
            this.unitColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.color_white_80);
            this.summaryColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.color_white_50);
         }

         this.tempLabel = this.getResources().getString(R.string.cooler_temp_good);
      }

      // Unit mode 1 shows Fahrenheit, anything else shows the raw Celsius value.
      if (this.unitMode == 1) {
         // Integer truncation: 40 °C gives 32 + 72 = 104, while 37 °C gives 32 + (int)66.6 = 98.
         this.displayTemp = 32 + (int)(9.0F * (float)temp / 5.0F);
      } else {
         this.displayTemp = temp;
      }

      // postInvalidate lets this be called off the UI thread.
      this.postInvalidate();
   }

   public void setTempColor(int color) {
      this.tempColor = color;
   }

   public void setTempUnit(int unit) {
      // Changing the unit does not convert displayTemp; the new unit applies from the next
      // setTemp.
      if (unit == 0) {
         this.unitMode = 0;
         this.unitSymbol = "℃";
      } else if (unit == 1) {
         this.unitMode = 1;
         this.unitSymbol = "℉";
      }

   }

   public void setTempUnitColor(int tempUnitColor) {
      this.unitColor = tempUnitColor;
   }
}
