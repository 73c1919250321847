/*
 * Settings-screen base whose context getters return the activity itself and whose title-bar option
 * is always off.
 */
package base.util.ui.track;

import android.content.Context;

import base.util.ui.activity.BasePreferenceActivity;

/**
 * Base of the settings screens.
 */
public abstract class BaseTrackPreferenceActivity extends BasePreferenceActivity {
    public Context getContext() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    public boolean isTitlebarOptionEnabled() {
        return false;
    }
}
