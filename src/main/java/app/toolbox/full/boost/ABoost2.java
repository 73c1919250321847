/*
 * A title-bar activity whose single-page ViewPager shows a BoostFragment. onCreate sets up the
 * pager and the title bar, and the menu action opens the whitelist screen. finish notifies the
 * page-0 fragment through TitlebarCallback before the activity closes. The activity also closes
 * itself when an ActivityClassHolder event names this class.
 */
package app.toolbox.full.boost;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import base.util.ui.fragment.BasePagerAdapter;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;
import base.util.ui.titlebar.TitlebarCallback;

import com.jaldatra.toolkits.feature_clean.R;

import app.toolbox.full.clean.ToolbarViews;
import app.toolbox.full.result.ActivityClassHolder;
import i.toolbox.full.whitelist.AWhitelist2;

import core.util.ui.launch.Navigator;

import util.CompatUtils;

public class ABoost2 extends BaseTitlebarFragmentActivity implements View.OnClickListener{

	public ViewPagerAdapter pagerAdapter;
	
	protected void setTitlebarMenuVisible(boolean show) {
		titlebarView.setMenuVisible(show);
	}

	@Override
	public void finish() {
		// The cast needs the page-0 fragment to implement TitlebarCallback, or finish throws
		// ClassCastException. A null fragment would throw NullPointerException.
		TitlebarCallback callback = (TitlebarCallback) pagerAdapter.findFragmentByIndex(0);
		callback.onTitlebarReady();
		super.finish();
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			// super.onBackPressed may already have started finishing, and this check avoids
			// calling finish a second time.
			if (!isFinishing()) {
				finish();
			}
		} catch (Throwable t){
			t.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boost_activity);
		setActionLayoutVisible(true);
		ToolbarViews.bindToolbarClick(this, this);

		CompatUtils.closeSystemDialogs(this);

		viewPager = (ViewPager) findViewById(R.id.pager);
		
		viewPager.setOffscreenPageLimit(1);
		
		pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), viewPager);
		
		viewPager.setAdapter(pagerAdapter);

		titlebarView.setAdVisible(false);

        titlebarView.setActionText("{AIO_ICON_MENU_SHORTCUT}");
        // The menu is shown here and hidden again at the end of onCreate, so it starts hidden.
        setTitlebarMenuVisible(true);

        titlebarView.setActionVisible(false);

		
		titlebarView.setMenuText("{AIO_ICON_WHITE_LIST}");

		setTitlebarMenuVisible(false);
	}

	@Override
	protected void onDestroy() {
        super.onDestroy();
	}

    public void onEventMainThread(ActivityClassHolder action) {
        Class<?> clazz;

        try {
            clazz = action.targetClass;
            // Only an event naming ABoost2 itself closes the screen, and only while it is not
            // already finishing.
            if (ABoost2.class == clazz && !isFinishing()) {
                finish();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	@Override
	public void onResume() {

		setTitle(getString(R.string.boost));
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public boolean shouldShowAd() {
		
		// Ads stay off for this screen, matching setAdVisible(false) in onCreate.
		return false;
	}
	@Override
	public void onTitlebarViewActionClick(View view) {
		super.onTitlebarViewActionClick(view);
	}
	@Override
	public void onTitlebarViewMenuClick(View view) {
		super.onTitlebarViewMenuClick(view);

		// Opens AWhitelist2 after the base class has handled the click.
		Navigator.launch(getActivityContext(), AWhitelist2.class);
	}

	
	private class ViewPagerAdapter extends BasePagerAdapter {

		public ViewPagerAdapter(FragmentManager supportFragmentManager, ViewPager viewPager2) {
			super(supportFragmentManager, viewPager2);
		}
		@Override
		public Fragment getItem(int position) {
			switch (position) {
				// getCount is 1, so only position 0 is requested, and any other position returns
				// null.
				case 0: return new BoostFragment();
				default:
					return null;
			}
		}
		@Override
		public int getCount() {
			return 1;
		}
		
	}
}
