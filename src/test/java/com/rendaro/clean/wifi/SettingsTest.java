/*
 * Checks where the settings rows, the privacy popup's links and the feedback form lead, and that
 * the about screen shows the version. Each target is read with next, which consumes the activity's
 * next started intent. The feedback tests switch WifiManager on or off before the form opens, and
 * that flag decides between the thanks and the network error outcomes.
 */
package com.rendaro.clean.wifi;

import static com.rendaro.clean.wifi.MainActivityTest.idle;
import static com.rendaro.clean.wifi.MainActivityTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;

import com.rendaro.clean.wifi.binding.DialogPrivacyBinding;
import com.rendaro.clean.wifi.binding.PasswordInputBinding;
import com.rendaro.clean.wifi.binding.WifiSectionsBinding;
import com.rendaro.clean.wifi.setting.AboutActivity;
import com.rendaro.clean.wifi.setting.SettingActivity;
import com.rendaro.clean.wifi.setting.SettingFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings, about, feedback and the privacy popup's links. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Web links carry their URI as data and screens only a component, so returning the URI when
     * present and the class name otherwise covers both kinds.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getData() != null ? i.getData().toString() : i.getComponent().getClassName();
    }

    @Test
    public void settingsRowsOpenTheirScreensAndPages() {
        MainActivity main = startMain();
        main.getBinding().windIcon.performClick();
        // The settings screen is built from the intent that the main screen's windIcon started.
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WifiSectionsBinding b = s.getBinding();
        b.sectionOne.performClick();
        assertEquals(AboutActivity.class.getName(), next(s));
        b.sectionTwo.performClick();
        assertEquals(SettingFeedbackActivity.class.getName(), next(s));
        b.sectionThree.performClick();
        // The third row opens the second URL and the fourth row the first.
        assertEquals(LegalUrls.INSTANCE.getSecondUrl(), next(s));
        b.sectionFour.performClick();
        assertEquals(LegalUrls.INSTANCE.getFirstUrl(), next(s));
        b.title.performClick();
        assertEquals("com.jaldatra.featurewifi.module.setting.WifiDefineHackInfoActivity", next(s));
    }

    @Test
    public void aboutShowsVersionName() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Expects the exact label text, prefix included.
        assertEquals("Version 1.0.0", a.getBinding().title.getText().toString());
    }

    /**
     * Sets the Wi-Fi state before building the form, fills both fields and submits. The container
     * is visible right after the click and gone after 3000 ms of looper time.
     */
    private static SettingFeedbackActivity submitFeedback(boolean wifiOn) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(wifiOn);
        SettingFeedbackActivity f = Robolectric.buildActivity(SettingFeedbackActivity.class).setup().get();
        PasswordInputBinding b = f.getBinding();
        b.input.setText("me@example.org");
        b.secondInput.setText("The boost tile works well");
        b.label.performClick();
        assertEquals(View.VISIBLE, b.container.getVisibility());
        idle(3000);
        assertEquals(View.GONE, b.container.getVisibility());
        return f;
    }

    @Test
    public void feedbackRefusesEmptyFieldsThenThanksWhenOnline() {
        SettingFeedbackActivity f = Robolectric.buildActivity(SettingFeedbackActivity.class).setup().get();
        // Fields are checked in order: with both empty the address hint is toasted, and with only
        // the address filled the message hint.
        f.getBinding().label.performClick();
        assertEquals(f.getString(R.string.hind_address), ShadowToast.getTextOfLatestToast());
        f.getBinding().input.setText("me@example.org");
        f.getBinding().label.performClick();
        assertEquals(f.getString(R.string.hint_feedback_message), ShadowToast.getTextOfLatestToast());

        f = submitFeedback(true);
        assertEquals(f.getString(R.string.thanks_your_feedback), ShadowToast.getTextOfLatestToast());
        // When online, submission thanks the user and closes the form;
        // feedbackWithoutWifiShowsNetworkError sees it stay open.
        assertTrue(f.isFinishing());
    }

    @Test
    public void feedbackWithoutWifiShowsNetworkError() {
        SettingFeedbackActivity f = submitFeedback(false);
        assertEquals(f.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());
    }

    @Test
    public void privacyPopupLinksOpenAgreementAndPrivacyPages() {
        MainActivity main = startMain();
        // The popup needs 500 ms to appear, as in MainActivityTest.
        idle(500);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        DialogPrivacyBinding d = DialogPrivacyBinding.bind(popup.getContentView());
        Spanned text = (Spanned) d.dialogPrivacyDesc.getText();
        // The description carries exactly two clickable spans; in the order getSpans returns them,
        // the first opens the first URL and the second the second URL.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(d.dialogPrivacyDesc);
        assertEquals(LegalUrls.INSTANCE.getFirstUrl(), next(main));
        links[1].onClick(d.dialogPrivacyDesc);
        assertEquals(LegalUrls.INSTANCE.getSecondUrl(), next(main));
    }
}
