/*
 * Exercises the app manager settings screen by calling preference click listeners directly and
 * picking rows in the MaterialDialog lists they open. The sort test registers an EventBus
 * subscriber before building the activity, so the event sent on a pick is caught. It then checks
 * the stored order, the preference summary and the event. The limit test starts from the stored
 * default of 3 and raises it without a prompt. It then lowers it, which takes a confirmation
 * dialog before the value changes and ends with a toast.
 */
package i.toolbox.full.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldatra.toolkits.feature_clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.toolbox.full.appmanager.AppManagerUtils;
import app.toolbox.full.appmanager.BackupUtils;
import de.greenrobot.event.EventBus;
import i.toolbox.full.appmanager.action.ActionEvent;

/** The app manager settings store the backup-copy limit and the sort order. */
@RunWith(RobolectricTestRunner.class)
public class ASettingForAppManagerTest {
    /**
     * greenrobot EventBus finds the onEvent method by its name on a public class, so both must
     * stay public; received keeps events in arrival order.
     */
    public static class Events {
        final List<ActionEvent> received = new ArrayList<>();

        public void onEvent(ActionEvent e) {
            received.add(e);
        }
    }

    /**
     * Invokes the preference's click listener without any view tap and returns the dialog that
     * listener shows.
     */
    private static MaterialDialog open(ASettingForAppManager a, int keyId) {
        Preference p = a.findPreference(a.getString(keyId));
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(MaterialDialog d, int index) {
        ListView list = d.getListView();
        View row = list.getAdapter().getView(index, null, list);
        // The freshly built row is passed as the view the list's item listener receives; idling
        // the main looper then runs whatever the pick posted.
        list.performItemClick(row, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sortOrderIsStoredAndAnnounced() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // Unregistering in finally keeps the default bus from holding this subscriber into other
        // tests when an assertion fails.
        try {
            ASettingForAppManager a = Robolectric.buildActivity(ASettingForAppManager.class).setup().get();
            pick(open(a, R.string.sp_key_setting_app_manager_sort), 1);
            assertEquals(1, AppManagerUtils.getAppManagerSortOrder(a));
            Preference sort = a.findPreference(a.getString(R.string.sp_key_setting_app_manager_sort));
            assertEquals(a.getResources().getStringArray(R.array.setting_app_manager_sort_entries_androidO)[1], sort.getSummary());
            assertEquals(ActionEvent.ActionType.handleSort, events.received.get(0).getAction());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void aLooserLimitIsStoredAtOnceAStricterOneAfterConfirming() throws Exception {
        ASettingForAppManager a = Robolectric.buildActivity(ASettingForAppManager.class).setup().get();
        assertEquals(3, BackupUtils.getBackupLimit(a));
        pick(open(a, R.string.sp_key_setting_backup_limit), 5);
        assertEquals(5, BackupUtils.getBackupLimit(a));

        // In these picks the row index equals the stored value; picking 1 after 5 leaves 5 stored
        // until the warning is confirmed.
        pick(open(a, R.string.sp_key_setting_backup_limit), 1);
        assertEquals(5, BackupUtils.getBackupLimit(a));
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        warning.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1, BackupUtils.getBackupLimit(a));
        // The toast may come from a background step, so this polls up to 100 rounds of 50 ms
        // looper time plus 10 ms sleep.
        for (int i = 0; i < 100 && !a.getString(R.string.setting_backup_limit_delete_toast_none).equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(a.getString(R.string.setting_backup_limit_delete_toast_none), ShadowToast.getTextOfLatestToast());
        Preference limit = a.findPreference(a.getString(R.string.sp_key_setting_backup_limit));
        assertTrue(limit.getSummary().toString().startsWith("1"));
    }
}
