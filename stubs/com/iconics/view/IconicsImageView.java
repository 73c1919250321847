// Stand-in for the icon-font library's image view (relocated Android-Iconics): an ImageView showing one glyph of an
// icon font in a colour.
package com.iconics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import core.view.icon.FontIcon;
import core.view.icon.IconFonts;
import ui.icon.IconDrawable;

public class IconicsImageView extends ImageView {
    private final IconDrawable drawable;

    public IconicsImageView(Context context) {
        this(context, null);
    }

    public IconicsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable = new IconDrawable(context);
        setImageDrawable(drawable);
    }

    public FontIcon getIcon() {
        return icon;
    }

    private FontIcon icon;

    public void setIcon(FontIcon icon) {
        this.icon = icon;
        drawable.icon(icon);
        setImageDrawable(null);
        setImageDrawable(drawable);
    }

    /** The glyph by name, "AIO_ICON_X" or "{AIO_ICON_X}". */
    public void setIcon(String name) {
        setIcon(IconFonts.find(getContext(), name.replace("{", "").replace("}", "")));
    }

    public void setColor(int color) {
        drawable.color(color);
        invalidate();
    }
}
