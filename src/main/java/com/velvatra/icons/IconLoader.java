package com.velvatra.icons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * File-type icons by type code: "0" folder, "1" file, "3" image, "4"/"10" apk, "7" video,
 * "8" document, "12" archive, "14" storage; any other code gets the file icon. Plain coloured
 * tiles, one colour per type.
 */
public class IconLoader {

    private static int colorOf(String code) {
        switch (code == null ? "" : code) {
            case "0": return 0xFFFFA000;
            case "3": return 0xFF43A047;
            case "4":
            case "10": return 0xFF7CB342;
            case "7": return 0xFFE53935;
            case "8": return 0xFF1E88E5;
            case "12": return 0xFF8D6E63;
            case "14": return 0xFF00897B;
            default: return 0xFF90A4AE;
        }
    }

    public static Drawable getIcon(Context context, String code) {
        int px = (int) (40 * context.getResources().getDisplayMetrics().density);
        GradientDrawable d = new GradientDrawable();
        d.setColor(colorOf(code));
        d.setCornerRadius(px / 6f);
        d.setSize(px, px);
        return d;
    }
}
