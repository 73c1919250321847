/*
 * A titled layout that, once its XML children are inflated, sets the system-cache title and styles
 * the title bar's action text from theme colours. It also paints the root view's background and
 * exposes the list view that shows the clean animation. The root title bar is given a click
 * listener, but onClick does nothing.
 */
package app.toolbox.full.clean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.ui.titlebar.TitlebarView;

import com.jaldatra.toolkits.feature_clean.R;

import core.theme.res.ThemeResources;

public class CleanAnimWindow extends RelativeLayout implements View.OnClickListener {


    private TitlebarView titleBar;
    private ListView animListView;

    public CleanAnimWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void initViews() {
        TextView titleTV = (TextView) findViewById(R.id.title_tv);
        titleTV.setText(R.string.system_cache_title);
        titleBar = (TitlebarView) findViewById(R.id.container_rl);
        if(titleBar != null) {
            titleBar.setOnClickListener(this);
        }
        titleBar.setAdVisible(false);
        titleBar.setActionText("{AIO_ICON_SOLID_CLEAN}");

        titleBar.setActionTextColor(ThemeResources.getInstance().getColor(R.color.common_home_blue));

        findViewById(R.id.rootview).setBackgroundColor(ThemeResources.getInstance().getColor(R.color.common_bg));
        animListView = (ListView) findViewById(R.id.lv_clean_anim);
    }

    /**
     * Returns null until onFinishInflate has run initViews.
     */
    public ListView getAnimListView(){
        return animListView;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Child lookups wait until here because findViewById finds children only after inflation has
     * finished, not in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();

    }
    public CleanAnimWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
