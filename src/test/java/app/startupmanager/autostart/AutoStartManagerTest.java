/*
 * Checks that posting an AutoStartEvent on the EventBus makes AutoStartManager disable a boot
 * receiver and report back. The test registers itself on the default bus, so onEvent captures the
 * StateEvent that answers the request. Waits.until then runs the main looper until that event has
 * arrived and the manager is idle. Last, the test checks the component's state in Robolectric's
 * package manager and the manager's busy and pending flags.
 */
package app.startupmanager.autostart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.jaldatra.base.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.toolbox.full.Waits;
import de.greenrobot.event.EventBus;
import i.startupmanager.ComponentInfo;
import i.startupmanager.IntentFilterInfo;
import i.startupmanager.StartupItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoStartManagerTest {
    /**
     * Last StateEvent delivered by the bus. It stays null until the manager answers, and that is
     * what the wait polls for.
     */
    private AutoStartManager.StateEvent state;

    /**
     * EventBus finds this handler by the name onEvent and its parameter type once the object is
     * registered.
     */
    public void onEvent(AutoStartManager.StateEvent event) {
        state = event;
    }

    @Test
    public void toggleDisablesTheBootReceiverWithThePermissionAndFreesTheManager() throws Exception {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        // Granted so that the component change the manager makes is permitted for the test
        // application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CHANGE_COMPONENT_ENABLED_STATE);
        ComponentInfo receiver = new ComponentInfo();
        receiver.owner.packageName = "com.example.alarm";
        receiver.className = "com.example.alarm.BootReceiver";
        IntentFilterInfo filter = new IntentFilterInfo(receiver, "android.intent.action.BOOT_COMPLETED", 0);
        StartupItem item = new StartupItem(RuntimeEnvironment.getApplication(), receiver);
        item.filters.add(filter);
        item.enabled = false;

        // The manager is fetched before posting so that the wait and the asserts can query its
        // isBusy and isPending state.
        AutoStartManager manager = AutoStartManager.getInstance();
        EventBus.getDefault().register(this);
        AutoStartEvent request = new AutoStartEvent();
        request.item = item;
        // An arbitrary index that must come back unchanged in the StateEvent, checked as 3 below.
        request.index = 3;
        EventBus.getDefault().post(request);
        Waits.until(() -> state != null && !manager.isBusy());

        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName("com.example.alarm", "com.example.alarm.BootReceiver")));
        assertEquals(3, state.index);
        assertFalse(state.enabled);
        assertFalse(manager.isBusy());
        // Once the work for the package is done, the manager must no longer hold it as pending.
        assertFalse(manager.isPending("com.example.alarm"));
    }
}
