// Stand-in for the icon-font library's text view (relocated Android-Iconics): a TextView that shows every
// "{PREFIX_ICON_X}" in its text as that glyph of the named icon font.
package com.iconics.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import core.view.icon.FontIcon;
import core.view.icon.IconFonts;

public class IconicsTextView extends TextView {
    public IconicsTextView(Context context) {
        super(context);
    }

    public IconicsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconicsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text == null ? null : style(getContext(), text), type);
    }

    /** Replaces each {NAME} whose font is known by its glyph, drawn in that font. */
    public static CharSequence style(Context context, CharSequence text) {
        String s = text.toString();
        if (s.indexOf('{') < 0) {
            return text;
        }
        SpannableStringBuilder out = new SpannableStringBuilder();
        int i = 0;
        while (i < s.length()) {
            int open = s.indexOf('{', i);
            int close = open < 0 ? -1 : s.indexOf('}', open);
            FontIcon icon = close < 0 ? null : IconFonts.find(context, s.substring(open + 1, close));
            if (icon == null) {
                int end = close < 0 ? s.length() : close + 1;
                out.append(s, i, end);
                i = end;
                continue;
            }
            out.append(s, i, open);
            int start = out.length();
            out.append(icon.getCharacter());
            out.setSpan(new FontSpan(icon.getIconTypeface().getTypeface(context)), start, out.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            i = close + 1;
        }
        return out;
    }

    private static class FontSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        FontSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setTypeface(typeface);
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.setTypeface(typeface);
        }
    }
}
