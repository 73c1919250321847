/*
 * Checks the ignore-list fragment against one path stored in WhitelistDatabase. setUp drops the
 * database singleton and creates a real file under external storage. The test inserts that path as
 * ignored, registers a WhitelistNotifier listener and hosts the fragment in a bare
 * FragmentActivity. It waits for one group with one child. Tapping the child removes the path and
 * flips the row to unprotected, and by the time the host is destroyed exactly that path must have
 * been reported once.
 */
package i.toolbox.full.whitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The ignore list shows the paths of WhitelistDatabase, removes one on a tap and reports it. */
@RunWith(RobolectricTestRunner.class)
public class FIgnorelistTest {
    private Application app;
    private File kept;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Nulling the static instance makes getInstance in the test open a database for this
        // test's application.
        Field f = WhitelistDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // The file exists on disk, so the ignored entry points at a real path.
        kept = new File(app.getExternalFilesDir(null), "keep/notes.log");
        kept.getParentFile().mkdirs();
        kept.createNewFile();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void tappingAnIgnoredPathRemovesItAndReportsIt() throws Exception {
        WhitelistDatabase db = WhitelistDatabase.getInstance(app);
        db.insertIgnore(kept.getAbsolutePath(), "Notes log", 1);
        assertTrue(db.getIgnoredPaths().contains(kept.getAbsolutePath()));

        List<String> reported = new ArrayList<>();
        // Collects the path of every reported item so the count and value can be checked after the
        // host is destroyed.
        WhitelistNotifier.WhitelistListener listener = items -> {
            for (FIgnorelist.IgnoreItem item : items) reported.add(item.path);
        };
        WhitelistNotifier.getInstance().addListener(listener);

        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FIgnorelist fragment = new FIgnorelist();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ExpandableListView list = fragment.getView().findViewById(R.id.expand_listview);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1
                && list.getExpandableListAdapter().getChildrenCount(0) == 1);

        // A freshly built child view of group 0 shows the current protection state.
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals(kept.getAbsolutePath(), ((TextView) row.findViewById(R.id.whitelist_item_type_tv)).getText().toString());
        assertEquals(app.getString(R.string.protected_), ((TextView) row.findViewById(R.id.switch_tv)).getText().toString());

        // Flat position 1 is the row after the group header at 0, which the asserts below treat as
        // the one child.
        list.performItemClick(row, 1, 0);
        assertFalse(db.getIgnoredPaths().contains(kept.getAbsolutePath()));
        row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals(app.getString(R.string.unprotected), ((TextView) row.findViewById(R.id.switch_tv)).getText().toString());

        // The report is checked only after destroy; the listener is removed afterwards so the
        // notifier does not keep it into later tests.
        host.destroy();
        WhitelistNotifier.getInstance().removeListener(listener);
        // Expects one report holding only the removed path.
        assertEquals(1, reported.size());
        assertEquals(kept.getAbsolutePath(), reported.get(0));
    }
}
