package app.toolbox.full.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jaldatra.base.AppConfig;
import com.jaldatra.toolkits.feature_clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import app.toolbox.full.Waits;
import i.toolbox.full.ResultActivity;
import i.toolbox.full.clean.leftover.LeftoverPaths;
import util.AndUn7z;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ACleanTest {
    private File root;

    private static File write(File f, int bytes) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    @Before
    public void setUp() throws Exception {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        root = Environment.getExternalStorageDirectory();
        // the leftover database the app ships (what CleanBootstrap extracts at start)
        AndUn7z.extractAssets(RuntimeEnvironment.getApplication(), "leftover/filepath.7z", LeftoverPaths.extractDir);
    }

    private static boolean flag(AClean a, String name) throws Exception {
        Field f = AClean.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getBoolean(a);
    }

    /** Group title to the size text its row shows. */
    private static Map<String, String> groups(AClean a) {
        ExpandableListView list = a.findViewById(R.id.lv_clean);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        Map<String, String> out = new LinkedHashMap<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            View row = adapter.getGroupView(i, false, null, list);
            out.put(((TextView) row.findViewById(R.id.group_name_tv)).getText().toString(),
                    ((TextView) row.findViewById(R.id.detail_tv)).getText().toString());
        }
        return out;
    }

    private AClean scan() throws Exception {
        ActivityController<AClean> c = Robolectric.buildActivity(AClean.class).setup();
        AClean a = c.get();
        Waits.until(() -> flag(a, "scanFinished"));
        return a;
    }

    @Test
    public void scanListsLeftoversOfUninstalledAppsWithTheirSize() throws Exception {
        File leftover = write(new File(root, "tencent/MicroMsg/chat.dat"), 4096);
        long t0 = System.currentTimeMillis();
        Map<String, String> g = groups(scan());
        System.out.println("GROUPS " + g + " in " + (System.currentTimeMillis() - t0));
        assertEquals("4.10 kB", g.get("Residual files"));
        assertTrue(leftover.exists());
    }
}
