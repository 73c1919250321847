/*
 * Covers the start from splash to the two-page main screen, the tabs, the privacy popup and the
 * header shown for a flagged install status. It also supplies the idle, startMain and page helpers
 * that the other tests import. Robolectric's main looper stays paused, so posted and delayed work
 * runs only when idle advances its clock; each step is therefore followed by a fixed idle.
 */
package com.rendaro.clean.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jaldatra.base.AppConfig;
import com.jaldatra.featuremore.FeatureMoreFragment;
import com.rendaro.clean.wifi.binding.ActivityMainBinding;
import com.rendaro.clean.wifi.binding.DialogPrivacyBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start Splash -> Main with its two pages, the tabs, the privacy popup, the flagged header. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs every task due within the next millis of looper time, delayed ones included.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static MainActivity startMain() {
        // setup runs create through resume, and the 100 ms idle lets posted work, such as adding
        // the pager's pages, run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return main;
    }

    /**
     * Returns the first top-level fragment of that type, or null when none is added; child
     * fragments are not searched.
     */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void splashOpensMainWithBothPages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After one second the splash has started the main screen and is finishing.
        idle(1000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the splash's own intent, so it receives whatever extras
        // the splash set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(100);
        assertEquals(2, main.getBinding().mainVp.getAdapter().getItemCount());
        assertTrue(page(main, CleanFragment.class).getView().isShown());
        assertTrue(page(main, FeatureMoreFragment.class).isAdded());
    }

    @Test
    public void tabsSwitchPagesAndRestyle() {
        MainActivity main = startMain();
        ActivityMainBinding b = main.getBinding();
        int selected = ContextCompat.getColor(main, R.color.main_text_color_selected);
        int normal = ContextCompat.getColor(main, R.color.main_text_color);

        // tabVideoLl selects page 1, turning its tab text to the selected colour and the other to
        // normal; windLayout below switches back to page 0.
        b.tabVideoLl.performClick();
        idle(100);
        assertEquals(1, b.mainVp.getCurrentItem());
        assertTrue(page(main, FeatureMoreFragment.class).getView().isShown());
        assertEquals(selected, b.refreshText.getCurrentTextColor());
        assertEquals(normal, b.windText.getCurrentTextColor());

        b.windLayout.performClick();
        idle(100);
        assertEquals(0, b.mainVp.getCurrentItem());
        assertEquals(selected, b.windText.getCurrentTextColor());
        assertEquals(normal, b.refreshText.getCurrentTextColor());

        b.windIcon.performClick();
        assertEquals("com.rendaro.clean.wifi.setting.SettingActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPopupDisagreeKeepsItAgreeStoresConsent() {
        MainActivity main = startMain();
        assertEquals(View.GONE, main.getBinding().weatherLayout.getVisibility());
        idle(500);
        // After 500 ms the privacy popup shows for a user who has not agreed, while the weather
        // header stays GONE.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        DialogPrivacyBinding dialog = DialogPrivacyBinding.bind(popup.getContentView());

        // textThree declines: a toast asks for agreement, and back press neither closes the popup
        // nor finishes the activity.
        dialog.textThree.performClick();
        assertEquals(main.getString(R.string.please_agree_to_use), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(popup.isShowing());
        assertFalse(main.isFinishing());

        // textOne agrees: the popup closes and is_agree is stored as true in the privacy
        // preferences.
        dialog.textOne.performClick();
        assertFalse(popup.isShowing());
        assertTrue(main.getSharedPreferences("privacy", Context.MODE_PRIVATE).getBoolean("is_agree", false));

        startMain();
        idle(600);
        // Once consent is stored, a new main screen opens no new popup, so the latest popup is
        // still the same object.
        assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void flaggedUserGetsWeatherHeaderInsteadOfPopup() {
        // With this install status the weather header shows its tip and no popup is created.
        AppConfig.setAfStatus("Non-Organic");
        MainActivity main = startMain();
        idle(600);
        ActivityMainBinding b = main.getBinding();
        assertEquals(View.VISIBLE, b.weatherLayout.getVisibility());
        assertEquals("点击查看天气", b.mainWeatherTip.getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
