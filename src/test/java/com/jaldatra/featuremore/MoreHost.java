package com.jaldatra.featuremore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jaldatra.base.AppConfig;
import com.jaldatra.base.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Hosts the more-tools page as MainActivity does (a BaseActivity) and opens tools from its grid. */
public class MoreHost extends BaseActivity<ViewBinding> {

    @Override
    public ViewBinding createBinding() {
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        return () -> root;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        getSupportFragmentManager().beginTransaction()
                .add(getBinding().getRoot().getId(), new FeatureMoreFragment()).commitNow();
    }

    public static MoreHost start() {
        MoreHost host = Robolectric.buildActivity(MoreHost.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** Taps the tile titled title; returns the screen it starts, or null. */
    public Intent tap(String title) {
        RecyclerView rv = findViewById(R.id.feature_more_tools_rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View tile = rv.getChildAt(i);
            if (title.contentEquals(((TextView) tile.findViewById(R.id.title)).getText())) {
                tile.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(this).getNextStartedActivity();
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
