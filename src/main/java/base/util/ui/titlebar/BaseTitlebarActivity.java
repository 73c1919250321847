/*
 * Abstract base activity that wires a shared titlebar layout around the subclass content. onCreate
 * initializes MultLangUtil and registers the activity on the default EventBus, and onDestroy
 * unregisters it. onPostCreate runs after the subclass has set its content, so it can push the
 * activity title into the title views and attach one click listener to the titlebar parts it
 * finds. onStart tints the status bar when a subclass enables isStatusBarTinted. Posting an
 * ActivityPlaceholder on the bus finishes every live activity built on this base.
 */
package base.util.ui.titlebar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.multlang.MultLangUtil;
import base.util.ui.activity.ActivityPlaceholder;
import base.util.ui.track.BaseTrackActivity;

import com.iconics.view.IconicsImageView;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import ui.statusbar.StatusBarUtils;

public abstract class BaseTitlebarActivity extends BaseTrackActivity {
    private TextView titleView;
    /**
     * The action layout goes to onTitlebarActionClick and the back icon finishes the activity. The
     * listener is also set on titlebar_ll and titlebar_action_menu_ll, but clicks there match no
     * branch and do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.titlebar_action_ll) {
                onTitlebarActionClick(v);
            } else if (v.getId() == R.id.titlebar_back_iv) {
                finish();
            }
        }

    };

    protected Activity getActivity() {
        return this;
    }

    /**
     * The action layout is made visible even when no titlebar_action_iv view exists to receive the
     * icon.
     */
    public void setActionIcon(String iconText) {
        IconicsImageView icon = (IconicsImageView) findViewById(R.id.titlebar_action_iv);
        if (icon != null) {
            icon.setIcon(iconText);
        }
        setActionLayoutVisible(true);
    }

    /**
     * Hook for subclasses that is called when the action layout is clicked; the default does
     * nothing.
     */
    public void onTitlebarActionClick(View actionView) {
    }


    /**
     * Returning true makes onStart color the status bar white for the titlebar view.
     */
    protected boolean isStatusBarTinted() {
        return false;
    }


    protected void setActionLayoutVisible(boolean visible) {
        View titlebarAction = findViewById(R.id.titlebar_action_ll);
        if (titlebarAction != null) {
            titlebarAction.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The title is converted with toString, so a null title throws NullPointerException.
     */
    protected void applyTitle(CharSequence title) {
        setTitleText(title.toString());
    }

    /**
     * Both title_tv and tv_title are written so either layout variant shows the title; afterwards
     * the field holds the tv_title lookup, which may be null.
     */
    protected void setTitleText(String title) {
        titleView = (TextView) findViewById(R.id.title_tv);
        if (titleView != null) {
            titleView.setText(title);
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultLangUtil.init(getApplicationContext());
        // The guard keeps a second onCreate on the same instance from registering twice, which
        // this EventBus rejects with an exception.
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
     * EventBus invokes this on the main thread by naming convention; the isFinishing check avoids
     * calling finish again on an activity that is already closing.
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
        // This runs after onCreate and onStart, so views inflated by the subclass's setContentView
        // can already be found here.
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
