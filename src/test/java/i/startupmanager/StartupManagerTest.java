/*
 * Registers a fake package in Robolectric's package manager with one enabled receiver filtered on
 * BOOT_COMPLETED, then drives three screens. The startup manager, opened from the app manager's
 * title bar, must list that package as enabled, flip it to disabled on click and record the
 * package in StartupPrefs. In root mode with the component-state permission granted, the click
 * must also disable the receiver component itself. The choice screen must write a ticked app into
 * its database and finish with RESULT_OK.
 */
package i.startupmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaldatra.toolkits.feature_clean.R;

import app.startupmanager.autostart.AutoStartManager;
import app.toolbox.full.appmanager.AppManagerActivity;
import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The startup manager (opened from the app manager's title bar) lists apps with boot receivers and records a toggle; the choice screen ticks apps into its list. */
@RunWith(RobolectricTestRunner.class)
public class StartupManagerTest {
    private Application app;
    /**
     * Kept as a field so the choice-screen test can build its AppInfo from the same
     * ApplicationInfo that was installed.
     */
    private ApplicationInfo alarm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo p = new PackageInfo();
        p.packageName = "com.example.alarm";
        alarm = new ApplicationInfo();
        alarm.packageName = p.packageName;
        alarm.sourceDir = "/data/app/alarm.apk";
        p.applicationInfo = alarm;
        ActivityInfo receiver = new ActivityInfo();
        receiver.name = "com.example.alarm.BootReceiver";
        receiver.packageName = p.packageName;
        receiver.applicationInfo = alarm;
        receiver.enabled = true;
        // The package is installed first, then its receiver is added and given a BOOT_COMPLETED
        // filter, so the package has a boot receiver the screens can find.
        shadowOf(app.getPackageManager()).installPackage(p);
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(
                new ComponentName(p.packageName, receiver.name), new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
    }

    /**
     * Runs at most 300 rounds, each advancing the main looper clock 50 ms and sleeping 10 ms,
     * which is about 15 s of looper time and 3 s of real time; the condition is checked once more
     * after the loop, so a timeout fails the assertion.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static ListView userList(StartupManager a) {
        // Matches UserFragment by exact class and returns null until that fragment has a view,
        // which the wait conditions rely on.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == UserFragment.class && f.getView() != null) return f.getView().findViewById(R.id.processList);
        }
        return null;
    }

    private static String row(ListView list, int position, int id) {
        // A null convertView makes the adapter build a fresh row from its data, so the check does
        // not depend on which rows are laid out.
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void appManagerEntryOpensItListingAppsWithBootReceiversAndRecordsTheToggle() throws Exception {
        AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        manager.findViewById(R.id.startup_manager_action).performClick();
        StartupManager a = Robolectric.buildActivity(StartupManager.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        // A count above the footer count means at least one data row exists besides the footer
        // views.
        waitFor(() -> userList(a) != null && userList(a).getCount() > userList(a).getFooterViewsCount());
        ListView list = userList(a);
        assertEquals("com.example.alarm", row(list, 0, R.id.whitelist_item_type_tv));
        assertEquals(a.getString(R.string.enabled), row(list, 0, R.id.switch_tv));

        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> row(list, 0, R.id.switch_tv).equals(a.getString(R.string.disabled)));
        assertTrue(StartupPrefs.getInstance(app).getEnabledPackages().contains("com.example.alarm"));
    }

    @Test
    public void inRootModeWithThePermissionTheReceiverIsDisabled() throws Exception {
        // The static AutoStartManager instance is cleared by reflection after any existing one is
        // unregistered from the default EventBus, so an instance left by an earlier test neither
        // stays subscribed nor is reused.
        Field f = AutoStartManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        if (f.get(null) != null) EventBus.getDefault().unregister(f.get(null));
        f.set(null, null);
        // commit() writes synchronously, so root mode is stored before the activity is built.
        app.getSharedPreferences("ad_switch", 0).edit().putBoolean("root_mode", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.CHANGE_COMPONENT_ENABLED_STATE);

        StartupManager a = Robolectric.buildActivity(StartupManager.class).setup().get();
        waitFor(() -> userList(a) != null && userList(a).getCount() > userList(a).getFooterViewsCount());
        ListView list = userList(a);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ComponentName receiver = new ComponentName("com.example.alarm", "com.example.alarm.BootReceiver");
        // The receiver's enabled state is polled until the click has disabled it, and only then is
        // the row label expected to read disabled.
        waitFor(() -> app.getPackageManager().getComponentEnabledSetting(receiver)
                == PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        waitFor(() -> row(list, 0, R.id.switch_tv).equals(a.getString(R.string.disabled)));
    }

    @Test
    public void choiceScreenTicksAppsIntoItsList() throws Exception {
        ArrayList<AppInfo> apps = new ArrayList<>();
        apps.add(new AppInfo(alarm, app.getPackageManager(), false));
        // The app list reaches the choice screen through the "choice_data" parcelable extra.
        Intent intent = new Intent(app, ChoiceAppStartupActivity.class).putParcelableArrayListExtra("choice_data", apps);
        ChoiceAppStartupActivity a = Robolectric.buildActivity(ChoiceAppStartupActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.choice_list);
        list.performItemClick(list.getChildAt(0), 0, 0);

        // The tick is checked by reading the first packageName from the LIST table of the
        // CUSTOMIZEDATA database directly.
        SQLiteDatabase db = app.openOrCreateDatabase("CUSTOMIZEDATA", 0, null);
        try (Cursor c = db.rawQuery("SELECT packageName FROM LIST", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("com.example.alarm", c.getString(0));
        }
        db.close();
        // The button must set RESULT_OK and finish the screen.
        a.findViewById(R.id.button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
