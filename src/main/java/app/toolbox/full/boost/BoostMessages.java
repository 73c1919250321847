/*
 * Builds the title and message texts shown after a boost or clean. It picks string resources by a
 * numeric type code and by the amount cleaned. randomCleanPercent produces a random percentage
 * from the number of cleaned items, and buildPercentText formats it. Each builder catches any
 * Throwable thrown inside its try and falls back to a default text.
 */
package app.toolbox.full.boost;

import android.content.Context;
import android.text.SpannableString;
import android.text.format.Formatter;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.AdSwitch;

import app.toolbox.full.boost.widget.BoostResultView;
import i.toolbox.full.cooler.CpuCoolerActivity;

import core.util.LogUtils;

import util.hardware.MemoryUtil;

import java.util.Random;

public class BoostMessages{
    public static final String TAG = "a";


    /**
     * The range grows with the count: up to 10 items gives 60–70, 11–20 gives 70–80, and more
     * gives 80–100, all inclusive. Type 46 lowers the result by 58, so 15 items yield 12–22.
     */
    public static int randomCleanPercent(int cleanedCount, int type) {
        int percent;
        if (cleanedCount <= 10) {
            percent = new Random().nextInt(11) + 60;
        } else if (cleanedCount <= 20) {
            percent = new Random().nextInt(11) + 70;
        } else {
            percent = new Random().nextInt(21) + 80;
        }
        if (46 == type) {
            percent -= 58;
        }
        LogUtils.debug(TAG, "cleanCountToPercent "+ cleanedCount + ", " + percent);
        return percent;
    }

    public static CharSequence buildPercentText(Context context, int cleanedCount, int type) {
        CharSequence percentDesc = "";
        try {
            int percent = randomCleanPercent(cleanedCount, type);
            if (46 == type) {
                // For type 46 the % sign is appended after formatting, while other types pass it
                // inside the format argument.
                percentDesc = context.getString(R.string.wifi_boost_increase, percent) + "%";
            } else {
                percentDesc = context.getString(R.string.result_complete_desc, percent + "%");
            }
        } catch (Throwable t){
        }
        // Returns an empty string if formatting throws.
        return percentDesc;
    }

    public static CharSequence buildCompleteMessage(Context context, int type, long cleaned){
        // This default is read outside the try, so a failure here propagates instead of falling
        // back.
        CharSequence message = context.getString(R.string.result_message_keep3);
        try {
            if (cleaned > 0) {
                String cleanedSize = Formatter.formatFileSize(context, cleaned);
                // Type 1 converts the size to a degree and then to a percentage through
                // BoostResultView.
                if (1 == type) {
                    String percent =BoostResultView.degreeToPercent(BoostResultView.sizeToDegree(cleaned)) + "%";
                    message = context.getString(R.string.result_complete_desc, percent);
                } else if (2 == type) {
                    String val = context.getString(R.string.result_complete_title_released, cleanedSize);
                    message = val;
                } else if (3 == type) {
                    String val = context.getString(R.string.result_complete_title_released, cleanedSize);
                    message = val;
                } else if (4 == type) {
                    // Type 4 treats cleaned as a temperature: 3 with Celsius gives 3 followed by
                    // the temperature_c text, highlighted inside the message.
                    String tempVal = cleaned + getTemperatureUnit(context);
                    String val = context.getString(R.string.cooler_boost_complete_msg, tempVal);
                    message = CpuCoolerActivity.highlightText(val, String.valueOf(tempVal));
                } else if (46 == type) {
                    // Shows the cleaned amount as a percentage of MemoryUtil.getTotalMemory,
                    // followed by a % sign.
                    message = context.getString(R.string.wifi_boost_increase, 100*cleaned / MemoryUtil.getTotalMemory()) + "%";
                }
            } else {
                // When nothing was cleaned, only type 45 gets its own summary, and other types
                // keep the default.
                if (45 == type) {
                    String summary = context.getString(R.string.battery_boost_complete_summary);
                    message = new SpannableString(summary);
                }
            }
        } catch (Throwable t){
        }
        return message;
    }

    public static CharSequence buildCompleteTitle(Context context, int type, long cleaned){
        // Uses the same default-then-override scheme as buildCompleteMessage, and its default is
        // likewise read outside the try.
        CharSequence title = context.getString(R.string.result_message_keep);
        try {
            if (cleaned > 0) {
                String cleanedSize = Formatter.formatFileSize(context, cleaned);
                if (1 == type) {
                    title = context.getString(R.string.result_complete_title, cleanedSize);
                } else if (2 == type) {
                    title = context.getString(R.string.clean_anim_title);
                } else if (3 == type) {
                    title = context.getString(R.string.clean_anim_title);
                } else if (4 == type) {
                    title = context.getString(R.string.clean_anim_title);
                } else if (46 == type) {
                    title = context.getString(R.string.wifi_completed);
                }
            } else {
                if (45 == type) {
                    title = context.getString(R.string.battery_boost_complete_tip);
                }
            }
        } catch (Throwable t){
        }
        return title;
    }

    private static String getTemperatureUnit(Context context) {
        // A setting of 1 selects Fahrenheit, and any other value selects Celsius.
        return context.getString(AdSwitch.getTemperatureUnit(context) == 1 ? R.string.temperature_f : R.string.temperature_c);
    }

}
