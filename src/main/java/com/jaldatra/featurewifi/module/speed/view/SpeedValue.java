/*
 * Turns a bytes-per-second rate into a short value string and a unit, scaling by 1024 through B/S,
 * KB/S, MB/S and GB/S.
 */
package com.jaldatra.featurewifi.module.speed.view;

import java.text.DecimalFormat;

public class SpeedValue {
    public String value;
    public String unit;

    SpeedValue(String value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    /**
     * 传入参数单位为B/S
     */
    public static SpeedValue fromBytesPerSecond(float totalBytesPerSecond) {
        DecimalFormat pattern0 = new DecimalFormat("0");
        DecimalFormat pattern1 = new DecimalFormat("0.0");
        // Zero is reported as KB/S, not B/S.
        if (totalBytesPerSecond == 0) {
            return new SpeedValue("0", "KB/S");
        }
        if (totalBytesPerSecond < 1024) {
            return new SpeedValue(pattern0.format(totalBytesPerSecond), "B/S");
        }
        // Each step divides by 1024. KB/S shows a whole number, while MB/S and GB/S keep one
        // decimal, so 1536000 becomes 1500 KB, then about 1.46 MB, shown as "1.5" MB/S.
        totalBytesPerSecond /= 1024;
        if (totalBytesPerSecond < 1024) {
            return new SpeedValue(pattern0.format(totalBytesPerSecond), "KB/S");
        }
        totalBytesPerSecond /= 1024;
        if (totalBytesPerSecond < 1024) {
            return new SpeedValue(pattern1.format(totalBytesPerSecond), "MB/S");
        }
        totalBytesPerSecond /= 1024;
        // There is no unit above GB/S, so 1024 GB/S or more returns null.
        if (totalBytesPerSecond >= 1024) {
            return null;
        } else {
            return new SpeedValue(pattern1.format(totalBytesPerSecond), "GB/S");
        }
    }
}
