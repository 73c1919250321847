/*
 * Glyphs of an icon font. Each constant holds one character, and getIconTypeface returns a single
 * Provider shared by all constants. That Provider loads the font asset once and resolves names
 * back to constants with valueOf.
 */
package com.velvatra.icons.format;

import android.content.Context;
import android.graphics.Typeface;

import core.view.icon.FontIcon;
import core.view.icon.IconTypeface;

/** Glyphs of the file-format icon font (assets/fonts/fileformats.ttf), written "{FMT_ICON_X}". */
public enum FileFormats implements FontIcon {
    FMT_ICON_IMAGE('\ue600'),
    FMT_ICON_MUSIC('\ue601'),
    FMT_ICON_VIDEO('\ue602'),
    FMT_ICON_DOCUMENT('\ue603'),
    FMT_ICON_APK('\ue604'),
    FMT_ICON_DOWNLOAD('\ue605'),
    FMT_ICON_COMPRESS('\ue606'),
    FMT_ICON_SELECT_ALL('\ue607'),
    FMT_ICON_SELECT_NONE('\ue608');

    private final char glyph;
    /**
     * Created lazily on the first getIconTypeface call, then shared by every constant.
     */
    private static IconTypeface provider;

    FileFormats(char glyph) {
        this.glyph = glyph;
    }

    @Override
    public char getCharacter() {
        return glyph;
    }

    @Override
    public IconTypeface getIconTypeface() {
        if (provider == null) provider = new Provider();
        return provider;
    }

    public static class Provider implements IconTypeface {
        private static Typeface typeface;

        @Override
        public Typeface getTypeface(Context context) {
            // The typeface is cached in a static field. A failed load returns null without caching
            // anything, so the next call tries again.
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/fileformats.ttf");
                } catch (Exception e) {
                    return null;
                }
            }
            return typeface;
        }

        @Override
        public String getPrefix() {
            return "FMT";
        }

        @Override
        public FontIcon getIcon(String name) {
            // The name must be a full constant name such as "FMT_ICON_APK"; valueOf throws
            // IllegalArgumentException for any other name.
            return FileFormats.valueOf(name);
        }
    }
}
