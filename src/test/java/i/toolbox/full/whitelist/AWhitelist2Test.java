/*
 * Checks the boost whitelist screen with one user app and one system app installed through the
 * shadow package manager. The test reads the user tab's list and taps the app to protect it. It
 * checks the row label, WhitelistManager's package names and its changed flag. It then swipes to
 * the system tab and finds the system app among its rows. A second tap on the user app takes it
 * off the whitelist again.
 */
package i.toolbox.full.whitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jaldatra.toolkits.feature_clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The boost whitelist screen toggles an app's whitelist state on its user and system tabs. */
@RunWith(RobolectricTestRunner.class)
public class AWhitelist2Test {
    private Application app;

    /**
     * flags 0 makes a user app; ApplicationInfo.FLAG_SYSTEM marks the second package as a system
     * app so it belongs on the other tab.
     */
    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        install("com.example.notes", 0);
        install("com.android.systemtool", ApplicationInfo.FLAG_SYSTEM);
    }

    /**
     * Polls up to 300 rounds of 50 ms looper time plus 10 ms sleep, then asserts the condition.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * page 0 picks the first fragment that is not a SystemAppsFragment, and page 1 the
     * SystemAppsFragment; the filter compares (page == 0) with "not a system fragment".
     */
    private static ListView list(AWhitelist2 a, int page) {
        Fragment f = a.getSupportFragmentManager().getFragments().stream()
                .filter(x -> (page == 0) == !(x instanceof SystemAppsFragment)).findFirst().get();
        return f.getView().findViewById(R.id.processList);
    }

    /**
     * Builds a fresh row for the position, so the text reflects the adapter's current data rather
     * than a recycled view.
     */
    private static String row(ListView list, int position, int id) {
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingAUserAppProtectsItAndTheSystemTabListsSystemApps() throws Exception {
        AWhitelist2 a = Robolectric.buildActivity(AWhitelist2.class).setup().get();
        waitFor(() -> list(a, 0).getAdapter().getCount() == 1);
        ListView users = list(a, 0);
        assertEquals("com.example.notes", row(users, 0, R.id.whitelist_item_type_tv));
        assertEquals(a.getString(R.string.unprotected), row(users, 0, R.id.switch_tv));

        // Clearing the flag first makes the later isChanged check prove that the tap set it.
        WhitelistManager.setChanged(false);
        users.performItemClick(users.getChildAt(0), 0, 0);
        assertEquals(a.getString(R.string.protected_), row(users, 0, R.id.switch_tv));
        assertTrue(WhitelistManager.getInstance(app).getPackageNames().contains("com.example.notes"));
        assertTrue(WhitelistManager.isChanged());

        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        waitFor(() -> list(a, 1).getAdapter().getCount() > 0);
        ListView system = list(a, 1);
        boolean found = false;
        // The system tab may hold other rows, so every row is searched for the package instead of
        // assuming its position.
        for (int i = 0; i < system.getAdapter().getCount(); i++) {
            found |= "com.android.systemtool".equals(row(system, i, R.id.whitelist_item_type_tv));
        }
        assertTrue(found);

        users.performItemClick(users.getChildAt(0), 0, 0);
        assertTrue(!WhitelistManager.getInstance(app).getPackageNames().contains("com.example.notes"));
    }
}
