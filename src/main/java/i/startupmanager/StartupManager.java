/*
 * Runs a two-page screen whose pages come from UserFragment and SystemAppsFragment, shown in a
 * ViewPager under a header that HeaderAnimator slides in and out. Each fragment the adapter
 * creates is registered as a ScrollListener on the animator, and drag events from the
 * touch-interception layout also hide or show the header. The header's height is measured once, on
 * the first global layout after the views exist. Back presses ask for confirmation while
 * AutoStartManager reports that it is busy, and only leave the screen once the user accepts.
 */
package i.startupmanager;

import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import base.android.view.HomeSlidingTabLayout;
import base.android.view.TouchInterceptionRelativeLayout;
import base.util.ui.fragment.BasePagerAdapter;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import com.afollestad.materialdialogs.MaterialDialog;
import ui.statusbar.StatusBarUtils;
import app.scroll.DirectionListener;
import app.scroll.HeaderAnimator;
import app.scroll.ScrollListener;

import app.startupmanager.autostart.AutoStartManager;

public class StartupManager extends BaseTitlebarFragmentActivity implements View.OnClickListener, DirectionListener, ViewTreeObserver.OnGlobalLayoutListener
{
    @Override
    public void onDirectionChanged(boolean upward, int diff)
    {
        // Sync the header with the current page before animating
        if (headerController.getContentOffset() != viewPager.getCurrentItem())
        {
            headerController.setContentOffset(viewPager.getCurrentItem());
            return;
        }

        if (upward)
        {
            headerController.hide(100);
        }
        else
        {
            headerController.show(100);
        }
    }

    @Override
    public void onBackPressed()
    {
        // pop exit confirm dialog
        if (AutoStartManager.getInstance().isBusy())
        {
            new ExitConfirmDialog();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * The dialog builds and shows itself in its constructor and is its own callback, so creating
     * an instance is enough. Only the positive button is overridden, to finish the activity.
     */
    private class ExitConfirmDialog extends MaterialDialog.ButtonCallback
    {
        private ExitConfirmDialog()
        {
            final MaterialDialog.Builder builder = new MaterialDialog.Builder(StartupManager.this);

            builder.title(R.string.confirm_title);
            builder.content(R.string.auto_start_exit_confirm_message);
            builder.positiveText(R.string.confirm_ok);
            builder.negativeText(R.string.confirm_cancel);
            builder.callback(this);
            builder.show();
        }

        @Override
        public void onPositive(MaterialDialog dialog)
        {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.startup);
        setTitle(getString(R.string.startup));

        // Without a tinted status bar the animator gets an offset of 0.
        final int statusBarHeight = isStatusBarTinted() ? StatusBarUtils.getStatusBarHeight(this) : 0;

        interceptionLayout = (TouchInterceptionRelativeLayout) findViewById(R.id.layout);
        interceptionLayout.setScrollInterceptionListener(scrollInterceptionListener);

        // pager
        viewPager = (ViewPager) findViewById(R.id.pager);
        // With two pages and a limit of 1, the neighbour of the visible page is kept, so both
        // fragments stay alive while either is shown.
        viewPager.setOffscreenPageLimit(1);

        // header
        header = findViewById(R.id.header);
        headerController = new HeaderAnimator(header, viewPager, statusBarHeight);

        // titlebar
        titlebar = (LinearLayout) findViewById(R.id.titlebar);
        titlebar.getViewTreeObserver().addOnGlobalLayoutListener(this);

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(pagerAdapter);
        setupTabs();

        // optionally select a tab passed in the intent
        final int tabIndex = getIntent().getIntExtra("tab_index", -1);
        if (tabIndex >= 0 && tabIndex < pagerAdapter.getCount())
        {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    public void onGlobalLayout()
    {
        // Preparing view is done.
        if (headerController.getHeaderHeight() == 0)
        {
            headerController.setHeaderHeight(titlebar.getHeight(),
                    getResources().getDimensionPixelSize(R.dimen.tab_height));

            // removeOnGlobalLayoutListener exists from API 16, so older releases use the
            // deprecated name.
            if (Build.VERSION.SDK_INT > 15)
            {
                header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            else
            {
                //noinspection deprecation
                header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    private class ViewPagerAdapter extends BasePagerAdapter
    {
        public ViewPagerAdapter(FragmentManager fm, ViewPager viewPager)
        {
            super(fm, viewPager);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Only positions 0 and 1 occur, since getCount returns 2; any other position yields
            // null.
            switch (position)
            {
                case 0:
                    return UserFragment.newInstance();
                case 1:
                    return SystemAppsFragment.newInstance();
                default:
                    return null;
            }
        }

        @Override
        public int getCount()
        {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Every position other than 0 gets the system apps title.
            if (position == 0)
            {
                return getString(R.string.customize_user);
            }
            else
            {
                return getString(R.string.system_apps);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // This runs for newly created and for restored fragments, so both kinds get connected
            // to the header. Each page fragment must implement ScrollListener, or the cast throws
            // ClassCastException.
            final Fragment fragment = (Fragment) super.instantiateItem(container, position);

            headerController.addListener((ScrollListener) fragment);

            return fragment;
        }
    }

    @Override
    protected void setupTabs()
    {
        final HomeSlidingTabLayout tabs = (HomeSlidingTabLayout) findViewById(R.id.sliding_tabs);

        // When the layout has no sliding tabs, the pager still works, only without tab indicators.
        if (tabs != null)
        {
            tabs.setTabViewIds(R.layout.common_tab_indicator, android.R.id.text1);
            tabs.setDistributeEvenly(true);
            tabs.setViewPager(viewPager);
        }
    }

    public ViewPagerAdapter pagerAdapter;

    private LinearLayout titlebar;

    private View header;
    private HeaderAnimator headerController;

    private TouchInterceptionRelativeLayout.ScrollInterceptionListener scrollInterceptionListener = new TouchInterceptionRelativeLayout.ScrollInterceptionListener()
    {
        @Override
        public boolean shouldInterceptMotion(MotionEvent event, boolean isMoving, float diffX, float diffY)
        {
            // Whether a touch is taken from the pages is decided entirely by the header animator.
            return headerController.onTouchEvent(event, isMoving, diffX, diffY, touchSlop);
        }

        @Override
        public void onDownMotionEvent(MotionEvent event)
        {
        }

        @Override
        public void onUp(MotionEvent event)
        {
        }

        @Override
        public void onMove(MotionEvent event, float diffX, float diffY)
        {
            // A negative vertical difference hides the header, a positive one shows it, and zero
            // leaves it unchanged.
            if (diffY < 0)
            {
                headerController.hide(100);
            }
            else if (diffY > 0)
            {
                headerController.show(100);
            }
        }
    };

    private TouchInterceptionRelativeLayout interceptionLayout;

    @Override
    public boolean isClickAllowed(View view)
    {
        // Any click checked here is handled as a back press, including the busy-state
        // confirmation, and false is returned afterwards.
        onBackPressed();

        return false;
    }
}
