/*
 * Preference-activity version of the titlebar base. onCreate initializes MultLangUtil and
 * registers the activity on the default EventBus, and onDestroy unregisters it. onPostCreate
 * writes the activity title into title_tv and attaches one click listener to the titlebar views it
 * finds. onStart tints the status bar white when isStatusBarTinted returns true. An
 * ActivityPlaceholder event finishes the activity.
 */
package base.util.ui.titlebar;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.multlang.MultLangUtil;
import base.util.ui.activity.ActivityPlaceholder;
import base.util.ui.track.BaseTrackPreferenceActivity;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import ui.statusbar.StatusBarUtils;

public abstract class BaseTitlebarPreferenceActivity extends BaseTrackPreferenceActivity {

    /**
     * Back clicks go through onBackClick instead of calling finish directly, so subclasses can
     * intercept them. Clicks on titlebar_ll and titlebar_action_menu_ll reach this listener but
     * match no branch.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.titlebar_action_ll) {
                onTitlebarActionClick(v);
            } else if (v.getId() == R.id.titlebar_back_iv) {
                onBackClick();
            }
        }

    };

    /**
     * Default back behavior closes the activity; override it to add confirmation or cleanup first.
     */
    protected void onBackClick() {
        finish();
    }


    /**
     * Called when the action layout is clicked; the default does nothing.
     */
    public void onTitlebarActionClick(View actionView) {
    }

    protected boolean isStatusBarTinted() {
        return false;
    }

    /**
     * The title is converted with toString, so a null title throws NullPointerException.
     */
    protected void applyTitle(CharSequence title) {
        setTitleText(title.toString());
    }

    protected void setTitleText(String title) {
        TextView titleView = (TextView) findViewById(R.id.title_tv);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultLangUtil.init(getApplicationContext());
        // The guard avoids registering twice, which this EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread by EventBus; isFinishing prevents a second finish call on an
     * activity that is already closing.
     */
    public void onEventMainThread(ActivityPlaceholder event) {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The lookups work here because onPostCreate runs after the subclass's onCreate has
        // inflated the content.
        applyTitle(getTitle());
        LinearLayout titlebarLl = (LinearLayout) findViewById(R.id.titlebar_ll);
        if (titlebarLl != null) {
            titlebarLl.setOnClickListener(clickListener);
        }

        View backIcon = findViewById(R.id.titlebar_back_iv);
        if (backIcon != null) {
            backIcon.setOnClickListener(clickListener);
        }
        LinearLayout titlebarActionLl = (LinearLayout) findViewById(R.id.titlebar_action_ll);
        if (titlebarActionLl != null) {
            titlebarActionLl.setOnClickListener(clickListener);
        }

        LinearLayout titlebaActionMenuLl = (LinearLayout) findViewById(R.id.titlebar_action_menu_ll);
        if (titlebaActionMenuLl != null) {
            titlebaActionMenuLl.setOnClickListener(clickListener);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isStatusBarTinted()) {
            StatusBarUtils.setStatusBarColor(this,
                    R.id.titlebar, this.getResources().getColor(R.color.white));
        }
    }

}
