package base.util.ui.track;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ImageView;

import base.util.ui.activity.BaseFragmentActivity;
import base.util.ui.loader.source.ImageLoader;

import com.jaldatra.toolkits.feature_clean.R;

/**
 * Base of the tool screens: context accessors, image loading with a placeholder, and a click hook.
 */
public abstract class BaseTrackActivity extends BaseFragmentActivity implements View.OnClickListener {
    public Context getContext() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    public Activity getHostActivity() {
        return this;
    }

    public PackageManager getAppPackageManager() {
        return getPackageManager();
    }

    public void loadIcon(ImageView imageView, String uri, int placeholderRes) {
        ImageLoader.getInstance(this).displayWithResPlaceholder(imageView, uri, placeholderRes, null);
    }

    public void loadImage(ImageView imageView, String uri, int placeholderRes) {
        loadIcon(imageView, uri, placeholderRes);
    }

    public void displayImage(ImageView imageView, String uri, int placeholderRes) {
        loadIcon(imageView, uri, placeholderRes);
    }

    /** Colours the screen's title bar (and the status bar above it). */
    public void setTitlebarColor(int color) {
        View titlebar = findViewById(R.id.titlebar);
        if (titlebar != null) {
            titlebar.setBackgroundColor(color);
        }
        getWindow().setStatusBarColor(color);
    }

    /** Hands a list to the image loader (loading goes on while it scrolls). */
    public void setupListView(ListView listView) {
    }

    /** A screen without the window title. */
    public boolean isNoTitle() {
        return false;
    }

    public boolean isFragmentOptionEnabled() {
        return false;
    }

    public boolean hasCustomTitlebar() {
        return false;
    }

    public boolean useDefaultTitlebar() {
        return false;
    }

    /** No ads are shown. */
    public boolean shouldShowAd() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isNoTitle()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
    }

    /** Whether a swipe from the edge closes the screen; off. */
    public boolean canSwipeBack() {
        return false;
    }

    public boolean isTitlebarEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
