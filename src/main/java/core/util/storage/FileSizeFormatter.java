package core.util.storage;

import android.content.Context;
import android.text.format.Formatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sizes as "12.34 MB" (number and unit apart where the caller draws them apart) and dates by a pattern.
 */
public class FileSizeFormatter {
    public static String format(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    public static String formatSize(Context context, long size) {
        return format(context, size);
    }

    /** With withUnit false only the number is returned. */
    public static String formatSize(Context context, long size, boolean withUnit) {
        String s = format(context, size);
        if (withUnit) {
            return s;
        }
        int space = unitStart(s);
        return space > 0 ? s.substring(0, space).trim() : s;
    }

    public static String formatUnit(Context context, long size) {
        String s = format(context, size);
        int space = unitStart(s);
        return space > 0 ? s.substring(space).trim() : "";
    }

    /** Index of the space (plain or no-break) before the unit. */
    private static int unitStart(String s) {
        return Math.max(s.lastIndexOf(' '), s.lastIndexOf('\u00A0'));
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
