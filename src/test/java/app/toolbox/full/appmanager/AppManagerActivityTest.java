/*
 * Drives AppManagerActivity under Robolectric with fake apps installed in the shadow package
 * manager. install writes a dummy APK and registers a PackageInfo that points at it. apps reads
 * the app names out of the list adapter's child views. openWithNotesAndMaps combines the two and
 * waits until the apps tab has loaded. The tests cover backing up a checked APK, filtering by
 * search text, and a third tab that appears only when a removable volume exists at launch and
 * leads to the system screen for the checked app.
 */
package app.toolbox.full.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.toolbox.full.Waits;
import app.toolbox.full.appmanager.view.appmove.App2SdFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppManagerActivityTest {

    private static void install(String pkg, String label) throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), pkg + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The 2048 zero bytes give the APK a real, non-empty file for the backup test to end
            // up with in its folder.
            out.write(new byte[2048]);
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "1.0";
        pi.installLocation = PackageInfo.INSTALL_LOCATION_AUTO;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.sourceDir = apk.getPath();
        // The package manager returns nonLocalizedLabel as the label, so the list shows "Notes"
        // rather than the package name.
        pi.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    private static List<String> apps(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        // The adapter is null until the list is first filled, and then the result is just empty,
        // so a wait keeps polling.
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Each child view is built afresh with no convertView, so this reads what the
                // adapter would show even for a collapsed group.
                out.add(((TextView) adapter.getChildView(g, c, false, null, list).findViewById(R.id.name_tv)).getText().toString());
            }
        }
        return out;
    }

    /** The app manager with the apps Notes and Maps installed, once its apps tab has loaded. */
    private static AppManagerActivity openWithNotesAndMaps() throws Exception {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        // Storage permissions are granted before the activity is built; the backup test later
        // writes into its backup folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        install("com.example.notes", "Notes");
        install("com.example.maps", "Maps");
        // setup() takes the activity through create, start, resume and visible, so the views exist
        // at once; the app list fills in later.
        AppManagerActivity a = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        ExpandableListView list = a.findViewById(R.id.processList);
        // Two rows means both installed apps have loaded, since the helper counts the children of
        // every group.
        Waits.until(() -> apps(list).size() == 2);
        return a;
    }

    @Test
    public void appsTabListsUserAppsAndBacksUpTheCheckedApk() throws Exception {
        AppManagerActivity a = openWithNotesAndMaps();
        ExpandableListView list = a.findViewById(R.id.processList);
        assertTrue(apps(list).contains("Notes"));
        assertTrue(apps(list).contains("Maps"));

        // The group is expanded first so that getFlatListPosition maps its first child to a real
        // flat position for the click.
        list.expandGroup(0);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        a.findViewById(R.id.bottom_button).performClick();
        File folder = new File(BackupUtils.getBackupRootFolder(a));
        // folder.list() is null while the folder does not exist yet. A count of one means exactly
        // the one checked APK was written.
        Waits.until(() -> folder.list() != null && folder.list().length == 1);
        assertEquals(1, folder.list().length);
    }

    @Test
    public void searchIconOpensTheFieldThatFiltersTheAppsByTypedText() throws Exception {
        AppManagerActivity a = openWithNotesAndMaps();
        ExpandableListView list = a.findViewById(R.id.processList);
        // the apps and APK tabs, loaded, show no "Loading" line
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            assertFalse(f.getView().findViewById(R.id.textViewLayout).isShown());
        }

        ((View) a.findViewById(R.id.iv_titlebar_right).getParent()).performClick();
        EditText search = a.findViewById(R.id.filter_edit);
        assertTrue(search.isShown());
        // "not" appears in Notes and in com.example.notes but in neither name of Maps, so exactly
        // one row should stay.
        search.setText("not");
        Waits.until(() -> apps(list).size() == 1);
        assertEquals(Arrays.asList("Notes"), apps(list));
    }

    /**
     * Returns the move tab's fragment once the pager has created it, else null. The third page is
     * built only when the pager comes near it, so callers poll.
     */
    private static Fragment moveTab(AppManagerActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof App2SdFragment) return f;
        }
        return null;
    }

    @Test
    public void moveTabShowsWithARemovableCardAndOpensTheMoveScreenOfTheCheckedApp() throws Exception {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        install("com.example.notes", "Notes");
        AppManagerActivity plain = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        // With no removable volume the pager offers only two tabs.
        assertEquals(2, ((ViewPager) plain.findViewById(R.id.pager)).getAdapter().getCount());

        File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sdcard1");
        card.mkdirs();
        // A mounted, removable volume backed by a cache folder stands for an SD card that the next
        // activity can see.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("sd", card, "SD card", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                        .setIsRemovable(true).build());
        // the open screen keeps its two tabs when the card comes; a new one shows three
        ((ViewPager) plain.findViewById(R.id.pager)).setCurrentItem(1);
        // The tab count is fixed when the activity is created; moving the open pager does not add
        // the card's tab.
        assertEquals(2, ((ViewPager) plain.findViewById(R.id.pager)).getAdapter().getCount());
        AppManagerActivity a = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        Waits.until(() -> moveTab(a) != null && moveTab(a).getView() != null);
        View tab = moveTab(a).getView();
        ExpandableListView list = tab.findViewById(R.id.processList);
        // The lookup goes by name with indexOf, since the position of Notes in the list is not
        // fixed.
        Waits.until(() -> apps(list).contains("Notes"));
        int notes = apps(list).indexOf("Notes");

        list.expandGroup(0);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, notes)), 0);
        tab.findViewById(R.id.bottom_button_2).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Waits.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The move screen is opened for the package through a "package:" URI, so checking the data
        // string is enough.
        assertEquals("package:com.example.notes", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
