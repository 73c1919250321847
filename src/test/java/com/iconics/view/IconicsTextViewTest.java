package com.iconics.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.MetricAffectingSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IconicsTextViewTest {
    @Test
    public void iconMarkupBecomesTheGlyphInItsFontAndOtherTextStays() {
        IconicsTextView view = new IconicsTextView(RuntimeEnvironment.getApplication());
        view.setText("{AIO_ICON_HOME} Home {AIO_ICON_WIFI}{NOT_AN_ICON}");
        CharSequence shown = view.getText();
        assertEquals("\ue943 Home \ue9f7{NOT_AN_ICON}", shown.toString());
        Spanned spanned = (Spanned) shown;
        assertEquals(2, spanned.getSpans(0, shown.length(), MetricAffectingSpan.class).length);
        assertTrue(spanned.getSpanStart(spanned.getSpans(0, 1, MetricAffectingSpan.class)[0]) == 0);
    }
}
