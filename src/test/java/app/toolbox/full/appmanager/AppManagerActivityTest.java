package app.toolbox.full.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jaldatra.base.AppConfig;
import com.jaldatra.toolkits.feature_clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.toolbox.full.Waits;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppManagerActivityTest {

    private static void install(String pkg, String label) throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), pkg + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[2048]);
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.sourceDir = apk.getPath();
        pi.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    private static List<String> apps(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                out.add(((TextView) adapter.getChildView(g, c, false, null, list).findViewById(R.id.name_tv)).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void appsTabListsUserAppsAndBacksUpTheCheckedApk() throws Exception {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        install("com.example.notes", "Notes");
        install("com.example.maps", "Maps");
        AppManagerActivity a = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        ExpandableListView list = a.findViewById(R.id.processList);
        Waits.until(() -> apps(list).size() == 2);
        assertTrue(apps(list).contains("Notes"));
        assertTrue(apps(list).contains("Maps"));

        list.expandGroup(0);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        a.findViewById(R.id.bottom_button).performClick();
        File folder = new File(BackupUtils.getBackupRootFolder(a));
        Waits.until(() -> folder.list() != null && folder.list().length == 1);
        assertEquals(1, folder.list().length);
    }
}
