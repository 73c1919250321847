// Stand-in (relocated Android-Iconics core): finds a glyph by its "PREFIX_ICON_X" name. The fonts are the classes
// the string-array resource "icon_fonts" names (as the library finds its fonts from resources).
package core.view.icon;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class IconFonts {
    private static Map<String, IconTypeface> fonts;

    public static synchronized FontIcon find(Context context, String name) {
        if (fonts == null) {
            fonts = new HashMap<>();
            int id = context.getResources().getIdentifier("icon_fonts", "array", context.getPackageName());
            if (id != 0) {
                for (String cls : context.getResources().getStringArray(id)) {
                    try {
                        IconTypeface font = (IconTypeface) Class.forName(cls).newInstance();
                        fonts.put(font.getPrefix(), font);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        int cut = name.indexOf('_');
        IconTypeface font = cut > 0 ? fonts.get(name.substring(0, cut)) : null;
        if (font == null) {
            return null;
        }
        try {
            return font.getIcon(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
