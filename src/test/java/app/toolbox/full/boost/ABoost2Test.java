/*
 * Tests the ABoost2 memory boost with three user apps installed in setUp. The first test
 * whitelists mail, checks that only game and chat are listed, and taps boost to check the kill and
 * the ResultActivity that follows. The second pauses Robolectric's Choreographer so that the
 * dismissal animation is still running, then pauses and resumes the activity mid-animation and
 * checks that the result screen is still opened. rows reads the row names straight from the
 * adapter, starting past the header views.
 */
package app.toolbox.full.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldatra.base.AppConfig;
import com.jaldatra.toolkits.feature_clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.toolbox.full.Waits;
import i.toolbox.full.ResultActivity;
import i.toolbox.full.whitelist.WhitelistManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ABoost2Test {

    private static void install(String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    /** Names of the rows the boost list shows. */
    private static List<String> rows(ABoost2 a) {
        ListView list = a.findViewById(R.id.list_view);
        List<String> out = new ArrayList<>();
        // Positions below getHeaderViewsCount are header views, so the loop starts after them and
        // collects only app rows.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.name_tv);
            out.add(name.getText().toString());
        }
        return out;
    }

    @Before
    public void setUp() {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        install("com.example.game");
        install("com.example.chat");
        install("com.example.mail");
    }

    @Test
    public void boostListsUserAppsLeavesWhitelistedOutAndKillsTheChecked() throws Exception {
        // A whitelisted package must not be listed, so mail is expected to drop out and leave two
        // rows.
        WhitelistManager.getInstance(RuntimeEnvironment.getApplication()).add("mail", "com.example.mail");
        ABoost2 a = Robolectric.buildActivity(ABoost2.class).setup().get();
        Waits.until(() -> rows(a).size() == 2);
        assertEquals(2, rows(a).size());
        assertTrue(rows(a).contains("com.example.game"));
        assertTrue(rows(a).contains("com.example.chat"));

        a.findViewById(R.id.toolbar_button_ll).performClick();
        Waits.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        ActivityManager am = (ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow keeps only the most recent killBackgroundProcesses package, so this checks
        // that chat was the last app killed.
        assertEquals("com.example.chat", shadowOf(am).getBackgroundPackage());
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The default of -1 makes a missing extra fail; the boost flow must pass 1.
        assertEquals(1, result.getIntExtra("key_result_type", -1));
    }

    @Test
    public void resultStillShowsWhenTheBoostIsPausedAndResumedDuringTheDismissal() throws Exception {
        ActivityController<ABoost2> c = Robolectric.buildActivity(ABoost2.class).setup();
        ABoost2 a = c.get();
        BoostFragment f = (BoostFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof BoostFragment).findFirst().get();
        // The animator field is private, so reflection is used to see whether the dismissal
        // animation exists and is running.
        Field animator = BoostFragment.class.getDeclaredField("animator");
        animator.setAccessible(true);
        // Nothing is whitelisted in this test, so all three apps appear.
        Waits.until(() -> rows(a).size() == 3);

        // frames run only as the clock moves, so the dismissal animation takes several steps
        ShadowChoreographer.setPaused(true);
        a.findViewById(R.id.toolbar_button_ll).performClick();
        // Waiting until the animator is running ensures that the pause and resume below land in
        // the middle of the dismissal.
        Waits.until(() -> animator.get(f) != null && ((AnimatorSet) animator.get(f)).isRunning());
        assertTrue(((AnimatorSet) animator.get(f)).isRunning());
        // leaving and coming back pauses the animation; it must carry on to the result
        c.pause().resume();
        // The result must still be started after the resume; if the paused animation never
        // finished, this wait would time out and the assert would fail.
        Waits.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
    }
}
