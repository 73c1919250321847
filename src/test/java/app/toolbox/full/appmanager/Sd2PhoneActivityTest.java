/*
 * Checks that Sd2PhoneActivity lists only the apps whose ApplicationInfo carries
 * FLAG_EXTERNAL_STORAGE, and that confirming the move for a checked one starts an activity for
 * that package. install registers a bare PackageInfo with the given flags. The list loads after
 * setup, so the test polls the adapter before clicking.
 */
package app.toolbox.full.appmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ExpandableListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldatra.base.AppConfig;
import com.jaldatra.toolkits.feature_clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.toolbox.full.Waits;
import app.toolbox.full.appmanager.view.appmove.Sd2PhoneActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Sd2PhoneActivityTest {

    private static void install(String pkg, int flags) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    @Test
    public void listsAppsOnTheSdCardAndOpensTheSystemMoveScreen() throws Exception {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        // Of the two apps, only this one has the external-storage flag, so it is the one the list
        // should show.
        install("com.example.ongame", ApplicationInfo.FLAG_EXTERNAL_STORAGE);
        // Flags 0 leave this app on internal storage, so it must be left out of the list.
        install("com.example.internal", 0);
        Sd2PhoneActivity a = Robolectric.buildActivity(Sd2PhoneActivity.class).setup().get();
        ExpandableListView list = a.findViewById(R.id.processList);
        // The adapter starts out null and then has no groups, so each condition guards the next;
        // exactly one child means the internal app was filtered out.
        Waits.until(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0
                && list.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        // The group must be expanded before its first child has a flat position that
        // performItemClick can use.
        list.expandGroup(0);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        a.findViewById(R.id.bottom_button_2).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Waits.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent move = shadowOf(a).getNextStartedActivity();
        // The data URI names the checked package, proving that the flagged app was the one sent to
        // the system screen.
        assertEquals("package:com.example.ongame", move.getDataString());
    }
}
