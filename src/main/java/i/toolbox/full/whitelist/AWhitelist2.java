/*
 * Hosts a two-tab whitelist screen, user entries and system apps, in a ViewPager under a header
 * that hides and shows as content scrolls. A HeaderAnimator built in onCreate receives drags from
 * the touch-intercepting layout and direction changes through onDirectionChanged. Each page
 * fragment is registered with it as a ScrollListener when instantiated. The header height is set
 * once, on the first global layout where the animator still reports 0, and onCreate also marks
 * WhitelistManager active.
 */
package i.toolbox.full.whitelist;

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

import base.android.view.TouchInterceptionRelativeLayout;
import base.util.ui.fragment.BasePagerAdapter;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import ui.statusbar.StatusBarUtils;

import app.scroll.DirectionListener;
import app.scroll.HeaderAnimator;
import app.scroll.ScrollListener;

public class AWhitelist2 extends BaseTitlebarFragmentActivity implements View.OnClickListener, DirectionListener, ViewTreeObserver.OnGlobalLayoutListener {

    private TouchInterceptionRelativeLayout touchLayout;

    private View headerView;

    private HeaderAnimator headerController;
    private LinearLayout titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.whitelist_activity);
        setTitle(getString(R.string.whitelist_title));

        /*
         * titlebar and tabs.
         */
        int statusBarHeight = isStatusBarTinted() ? StatusBarUtils.getStatusBarHeight(this) : 0;

        touchLayout = (TouchInterceptionRelativeLayout) findViewById(R.id.layout);
        touchLayout.setScrollInterceptionListener(scrollListener);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        headerView = findViewById(R.id.header);

        headerController = new HeaderAnimator(headerView, viewPager, statusBarHeight);

        titleBar = (LinearLayout) findViewById(R.id.titlebar);
        titleBar.getViewTreeObserver().addOnGlobalLayoutListener(this);

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(pagerAdapter);

        setupTabs();
        WhitelistManager.setActive(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onGlobalLayout() {
        // A height of 0 means not yet measured; the title bar's height is only known after layout,
        // so it is read here with the tab height dimension.
        if (headerController.getHeaderHeight() == 0) {
            headerController.setHeaderHeight(titleBar.getHeight(),
                    getResources().getDimensionPixelSize(R.dimen.tab_height));
            // removeOnGlobalLayoutListener only exists from API 16; older releases use the older
            // method name.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    @Override
    public void onDirectionChanged(boolean hide, int position) {
        // If the animator is tracking a different page than the one shown, it is only resynced to
        // the current item and this direction change is dropped.
        if (headerController.getContentOffset() != viewPager.getCurrentItem()) {
            headerController.setContentOffset(viewPager.getCurrentItem());
            return;
        }
        if (hide) {
            headerController.hide(100L);
        } else {
            headerController.show(100L);
        }
    }

    @Override
    public boolean isFragmentOptionEnabled() {
        return false;
    }


    /**
     * Lets the animator decide, using the touch slop, whether a drag is taken from the content;
     * during a move a negative vertical difference hides the header, a positive one shows it and
     * zero leaves it.
     */
    private TouchInterceptionRelativeLayout.ScrollInterceptionListener scrollListener = new TouchInterceptionRelativeLayout.ScrollInterceptionListener() {
        @Override
        public boolean shouldInterceptMotion(MotionEvent ev, boolean started, float diffX, float diffY) {
            return headerController.onTouchEvent(ev, started, diffX, diffY, touchSlop);
        }

        @Override
        public void onMove(MotionEvent and, float horizontalDiff, float verticalDiff) {

            if (verticalDiff < 0) {
                headerController.hide(100L);
            } else if (verticalDiff > 0) {
                headerController.show(100L);
            }
        }

        @Override
        public void onDownMotionEvent(MotionEvent ev) {
        }

        @Override
        public void onUp(MotionEvent ev) {

        }


    };



    private class ViewPagerAdapter extends BasePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm, ViewPager viewPager) {
            super(fm, viewPager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the user whitelist and 1 the system apps; any other position yields
            // null, while getCount limits the pager to these two.
            switch (position) {
                case 0:
                    WhitelistUserFragment fragment = new WhitelistUserFragment();
                    return fragment;
                case 1:
                    SystemAppsFragment fragment1 = new SystemAppsFragment();
                    return fragment1;
                default:
                    break;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position other than 0 gets the system apps title.
            if(position == 0){
                return getString(R.string.customize_user);
            }
            return getString(R.string.system_apps);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page fragment must implement ScrollListener or the cast throws; it is added on
            // each instantiation so the header reacts to whichever page scrolls.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            headerController.addListener((ScrollListener) f);
            return f;
        }
    }
}
