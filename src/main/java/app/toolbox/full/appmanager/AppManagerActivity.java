/*
 * Hosts the app manager screen: a ViewPager with an installed-apps tab and an APK files tab, plus
 * an app-move tab when external storage was judged usable at creation, all linked to a sliding tab
 * strip. Each page change calls setTitlebarForPage, which rewires the single titlebar action
 * button for the visible tab. A search bar can replace the titlebar. openSearch caches the first
 * two fragments from the adapter and resets their selections. The text watcher then forwards each
 * keystroke as a filter to one of those two fragments, and clearAndCloseSearch or the back key
 * restores the titlebar.
 */
package app.toolbox.full.appmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import base.android.view.HomeSlidingTabLayout;
import base.android.view.AioIconProvider.AioIcon;
import base.util.ui.fragment.BasePagerAdapter;

import com.iconics.view.IconicsImageView;
import com.jaldatra.toolkits.feature_clean.R;

import i.toolbox.full.CommonClearEditText;
import toolbox.full.appmanager.view.apk.ApkManagerFragment;
import app.toolbox.full.appmanager.view.appmove.App2SdFragment;
import app.toolbox.full.appmanager.view.uninstall.AppsFragment;
import i.toolbox.full.permission.PerimissionBaseTitlebarFragmentActivity;
import i.startupmanager.StartupManager;
import i.toolbox.full.setting.ASettingForAppManager;
import core.theme.res.ThemeResources;

public class AppManagerActivity extends PerimissionBaseTitlebarFragmentActivity implements
		OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * The titlebar click handlers look up live fragments through this adapter at click time rather
	 * than holding references to them.
	 */
	public ViewPagerAdapter viewPagerAdapter;
	public LinearLayout searchLayout;
	/**
	 * Set only by openSearch. Until a search has been opened, both this and apkFragment stay null,
	 * so the text watcher and clearAndCloseSearch return early.
	 */
	private AppsFragment appsFragment;
	private ApkManagerFragment apkFragment;
	private HomeSlidingTabLayout tabLayout2;
	private View titlebarAction;
	private View titlebarRight;
	private CommonClearEditText searchEdit;
	private LinearLayout titlebarLayout;
	private InputMethodManager inputMethodManager;
	/**
	 * Only onTextChanged acts. It filters on the whole current text on every change, not on the
	 * changed span.
	 */
	private TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// A keystroke that arrives before openSearch has cached both fragments does nothing.
			if (appsFragment == null || apkFragment == null)
				return;

			// The installed-apps fragment's userVisible flag picks the target. When that fragment
			// is not visible, the keyword goes to the APK fragment, whichever other page is
			// showing.
			if (appsFragment.userVisible) {
				// If the list adapter is not built yet, the keyword is dropped, not queued, so
				// text typed early stays unapplied until the next change.
				if (appsFragment.adapter == null)
					return;
				appsFragment.filterByKeyword(s.toString());
			} else {
				if (apkFragment.adapter == null)
					return;
				apkFragment.filterList(s.toString());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	private IconicsImageView titlebarActionIcon;

	/**
	 * Looks up and wires the search bar and titlebar views. It runs in onCreate before the pager
	 * and adapter exist, so its setTitlebarForPage(0) call may only install the page 0 listener,
	 * which needs no adapter.
	 */
	private void initViews() {
		searchLayout = (LinearLayout) findViewById(R.id.ll_uninstall_search);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		searchEdit = (CommonClearEditText) findViewById(R.id.filter_edit);
		searchEdit.setTextColor(ThemeResources.getInstance().getColor(R.color.common_search_edit_text));
		searchEdit.setHintTextColor(getResources().getColor(R.color.white_61));
		// Registered once. Every setText("") in the search methods below also fires this watcher.
		searchEdit.addTextChangedListener(searchWatcher);

		findViewById(R.id.back_iv).setOnClickListener(this);
		findViewById(R.id.startup_manager_action).setOnClickListener(this);

		titlebarRight = findViewById(R.id.ll_titlebar_right);
		titlebarRight.setVisibility(View.VISIBLE);
		IconicsImageView ivSearch = (IconicsImageView) findViewById(R.id.iv_titlebar_right);
		ivSearch.setIcon(AioIcon.AIO_ICON_SEARCH);
		titlebarAction = findViewById(R.id.ll_titlebar_action);
		titlebarActionIcon = (IconicsImageView) findViewById(R.id.titlebar_action_iv);
		titlebarActionIcon.setIcon(AioIcon.AIO_ICON_QUICK_SETTINGS);

		setTitlebarForPage(0);
	}

	/**
	 * Each call replaces the action button's click listener, so only the current page's handler is
	 * live. Page 0 opens the app manager settings, page 1 opens the APK sort menu, and page 2
	 * hides the search button. Positions above 2 change nothing, leaving the bar as the previous
	 * page set it.
	 */
	private void setTitlebarForPage(int position) {
		switch (position) {
			case 0:
				titlebarRight.setVisibility(View.VISIBLE);
				titlebarActionIcon.setVisibility(View.VISIBLE);
				titlebarActionIcon.setIcon(AioIcon.AIO_ICON_QUICK_SETTINGS);
				titlebarAction.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(AppManagerActivity.this, ASettingForAppManager.class);
						startActivity(intent);
					}
				});
				break;
			case 1:
				titlebarRight.setVisibility(View.VISIBLE);
				titlebarActionIcon.setVisibility(View.VISIBLE);
				titlebarActionIcon.setIcon(AioIcon.AIO_ICON_MENU);
				// The fragment is fetched from the adapter at click time. The cast relies on index
				// 1 holding the ApkManagerFragment that getItem creates.
				titlebarAction.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						((ApkManagerFragment) viewPagerAdapter.findFragmentByIndex(1)).showSortMenu(view);
					}
				});
				break;
			case 2:
				titlebarRight.setVisibility(View.GONE);
				// On API 26 and newer, the app-move page gets no action: the icon is hidden and
				// the listener is cleared, so no earlier page's handler can still fire.
				if (AppManagerUtils.isOreo()) {
					titlebarActionIcon.setVisibility(View.GONE);
					titlebarAction.setOnClickListener(null);
				} else {
					titlebarActionIcon.setIcon(AioIcon.AIO_ICON_MENU);
					titlebarAction.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							((App2SdFragment) viewPagerAdapter.findFragmentByIndex(2)).onSortClick(view);
						}
					});
				}
				break;
		}
	}

	/**
	 * Performs the same closing steps as the end of clearAndCloseSearch, but keeps the selections.
	 * Any exception, such as a view not yet looked up, is printed and swallowed, which can leave
	 * the bar partly closed.
	 */
	public void hideSearchBar() {
		try {
			searchEdit.setText("");
			inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			searchLayout.setVisibility(View.GONE);
			titlebarLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unchecks every row in the visible list and refreshes its bottom buttons. It then clears the
	 * keyword, hides the keyboard and swaps the titlebar back in. If openSearch never cached the
	 * fragments, or the visible one has no adapter, it returns early and the search bar stays
	 * open.
	 */
	public void clearAndCloseSearch() {

		if (appsFragment == null || apkFragment == null)
			return;

		if (appsFragment.userVisible) {
			if (appsFragment.adapter == null)
				return;
			appsFragment.adapter.setAllChecked(false);
			appsFragment.adapter.notifyDataSetChanged();
			appsFragment.updateBottomButtons();
		} else {
			if (apkFragment.adapter == null)
				return;
			// APK selection is held per group, so setting every group's selection ratio to 0
			// clears it. Each group is cast to AppGroup.
			int groupCount = apkFragment.adapter.getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				ApkManagerFragment.AppGroup group = (ApkManagerFragment.AppGroup) apkFragment.adapter.getGroup(i);
				group.setSelectionRatio(0);
			}
			apkFragment.adapter.notifyDataSetChanged();
			apkFragment.updateBottomButtons();
		}

		// Clearing the text fires the watcher with an empty keyword, which refilters the visible
		// list before the bar hides.
		searchEdit.setText("");
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		searchLayout.setVisibility(View.GONE);
		titlebarLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Re-reads both fragments from the adapter each time the search opens, so references stay
	 * current if the pager recreated them. It then resets selections the same way
	 * clearAndCloseSearch does.
	 */
	public void openSearch() {
		appsFragment = (AppsFragment) viewPagerAdapter.findFragmentByIndex(0);
		apkFragment = (ApkManagerFragment) viewPagerAdapter.findFragmentByIndex(1);
		// Without the installed-apps fragment, the search bar does not open and the titlebar
		// stays.
		if (appsFragment == null)
			return;

		if (appsFragment.userVisible) {
			if (appsFragment.adapter == null)
				return;
			appsFragment.adapter.setAllChecked(false);
			appsFragment.adapter.notifyDataSetChanged();
			appsFragment.updateBottomButtons();
		} else {
			if (apkFragment.adapter == null)
				return;
			int groupCount = apkFragment.adapter.getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				ApkManagerFragment.AppGroup group = (ApkManagerFragment.AppGroup) apkFragment.adapter.getGroup(i);
				group.setSelectionRatio(0);
			}
			apkFragment.adapter.notifyDataSetChanged();
			apkFragment.updateBottomButtons();
		}

		// The fragments are cached by now, so this clear reaches the watcher and unfilters the
		// visible list before typing starts.
		searchEdit.setText("");
		searchLayout.setVisibility(View.VISIBLE);
		titlebarLayout.setVisibility(View.GONE);
		searchEdit.setFocusable(true);
		searchEdit.setFocusableInTouchMode(true);
		searchEdit.requestFocus();

		// toggleSoftInput flips the keyboard state rather than forcing it open, so this shows the
		// keyboard only while it is hidden.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Titlebar errors are printed and swallowed, so a page change cannot crash the activity.
		try {
			setTitlebarForPage(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open search bar, and only leaves the screen when the bar is hidden.
		if (searchLayout.getVisibility() == View.VISIBLE) {
			clearAndCloseSearch();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// The back icon closes the search rather than finishing the activity.
		if (v.getId() == R.id.back_iv) {
			clearAndCloseSearch();
		} else if (v.getId() == R.id.startup_manager_action) {
			startActivity(new Intent(this, StartupManager.class));
		}
	}

	/**
	 * Order matters here. setContentView must precede initViews, the adapter needs the pager, and
	 * setupTabs needs the pager with its adapter set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_manager_activity);

		setTitle(R.string.app_manager_title);

		initViews();
		viewPager = (ViewPager) findViewById(R.id.pager);
		// One neighbouring page on each side of the current one stays instantiated. From the
		// middle tab, all three fragments stay alive.
		viewPager.setOffscreenPageLimit(1);
		tabLayout2 = (HomeSlidingTabLayout) findViewById(R.id.sliding_tabs);
		titlebarLayout = (LinearLayout) findViewById(R.id.ll_titlebar);
		viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), viewPager);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.addOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
		setupTabs();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setActionVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void setupTabs() {
		// If the layout has no sliding tabs view, the pager still works but has no tab strip.
		if (tabLayout2 != null) {
			tabLayout2.setTabViewIds(R.layout.common_tab_indicator, android.R.id.text1);
			tabLayout2.setDistributeEvenly(true);
			tabLayout2.setViewPager(viewPager);
		}
	}

	@Override
	public void onTitlebarActionClick(View actionView) {
		super.onTitlebarActionClick(actionView);
		// The base titlebar handling runs first, then the search bar opens.
		openSearch();
	}

	@Override
	public boolean isTitlebarEnabled() {
		return true;
	}

	/**
	 * Maps the fixed positions 0, 1 and 2 to the apps, APK and app-move fragments and their
	 * titles.
	 */
	private class ViewPagerAdapter extends BasePagerAdapter {
		private final boolean externalStorageUsable;

		public ViewPagerAdapter(FragmentManager fm, ViewPager viewPager) {
			super(fm, viewPager);
			// Decided once, when the adapter is built.
			externalStorageUsable = AppManagerUtils.isExternalStorageUsable(getAppContext());
		}

		@Override
		public int getCount() {
			// Evaluated once, when the screen opens: the pager throws when the count changes
			// unannounced, so a card mounted or removed later shows on the next opening.
			if (externalStorageUsable) {
				return 3;
			} else {
				return 2;
			}
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					return new AppsFragment();
				case 1:
					return new ApkManagerFragment();
				case 2:
					return new App2SdFragment();
				default:
					return null;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0:
					return getString(R.string.app_manager_uninstalls);
				case 1:
					return getString(R.string.app_manager_apk);
				case 2:
					return getString(R.string.app_manager_app_move);
				default:
					return "";
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return (Fragment) super.instantiateItem(container, position);
		}
	}
}
