package com.jaldatra.featuremore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendaro.clean.wifi.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The more-tools page as the app shows it (MainActivity, second tab); opens tools from its grid. */
public class MoreHost {
    public final MainActivity main;

    private MoreHost(MainActivity main) {
        this.main = main;
    }

    public static MoreHost start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getBinding().tabVideoLl.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start itself asked for (the flagged mode's phone-state permission)
        }
        return new MoreHost(main);
    }

    public <T extends View> T findViewById(int id) {
        return main.findViewById(id);
    }

    /** Taps the tile titled title; returns the screen it starts, or null. */
    public Intent tap(String title) {
        RecyclerView rv = main.findViewById(R.id.feature_more_tools_rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View tile = rv.getChildAt(i);
            if (title.contentEquals(((TextView) tile.findViewById(R.id.title)).getText())) {
                tile.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** Taps the tile and starts the screen it names. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> ActivityController<T> launch(String title) throws Exception {
        Intent intent = tap(title);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    public <T extends Activity> T open(String title) throws Exception {
        return this.<T>launch(title).get();
    }
}
