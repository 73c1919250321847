/*
 * Checks the result screens under Robolectric. launchResult with type 0 and 2048L must start
 * ResultActivity, which after three seconds of main-looper time shows a line from the joke array,
 * the clean title, the keep message and a visible result layout. A screen of type 4 shows the
 * cooler title and finishes when an ActivityClassHolder naming its own class is posted on the
 * default EventBus. DialogResultActivity puts the hibernated count into its size line.
 */
package i.toolbox.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaldatra.toolkits.feature_clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.toolbox.full.result.ActivityClassHolder;
import app.toolbox.full.result.ResultLauncher;
import de.greenrobot.event.EventBus;

/** The result screen a clean opens, with its joke line, and the hibernate result screen. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    private static String text(ResultActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cleanResultShowsAJokeFromTheArray() {
        Application app = RuntimeEnvironment.getApplication();
        ResultLauncher.launchResult(app, 0, 2048L);
        // The launch is made from the application context, so the started intent is read from the
        // application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());

        ResultActivity a = Robolectric.buildActivity(ResultActivity.class, started).setup().get();
        // Advancing the looper clock three seconds runs any main-thread work posted with a delay
        // up to that long before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        // Only membership in the array is checked, so any joke entry passes.
        assertTrue(Arrays.asList(a.getResources().getStringArray(R.array.joke))
                .contains(text(a, R.id.clean_result_joke_tv)));
        assertEquals(a.getString(R.string.clean), text(a, R.id.setting_toolbar_title_tv));
        // Android 8 and later show the keep message instead of a size.
        assertEquals(a.getString(R.string.result_message_keep4), text(a, R.id.result_release_size_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.result_ll).getVisibility());
    }

    @Test
    public void aNewResultClosesThePreviousOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("key_result_type", 4);
        ResultActivity a = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        assertEquals(a.getString(R.string.cooler_title), text(a, R.id.setting_toolbar_title_tv));
        EventBus.getDefault().post(new ActivityClassHolder(ResultActivity.class));
        // Idling runs the main-looper work queued by the post before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void hibernateResultLabelsTheCountOfHibernatedApps() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogResultActivity.class)
                .putExtra("key_result_total_size", 4096L).putExtra("key_result_total_count", 3L);
        DialogResultActivity a = Robolectric.buildActivity(DialogResultActivity.class, intent).setup().get();
        assertEquals(String.format(a.getString(R.string.battery_result_hibernated_count), 3L),
                ((TextView) a.findViewById(R.id.result_release_size_tv)).getText().toString());
        assertEquals(a.getString(R.string.battery_boost_complete_summary),
                ((TextView) a.findViewById(R.id.result_release_tv)).getText().toString());
    }
}
