/*
 * Fragment-activity counterpart with a richer titlebar. Each setContentView overload looks up a
 * TitlebarView by container_rl and routes its child clicks through the shared listener.
 * onPostCreate also wires the older titlebar ids, and onResume refreshes the TitlebarView title.
 * Subclasses customise behavior through hooks such as isClickAllowed, onTitlebarViewBackClick and
 * onTitlebarViewMenuClick. EventBus handling matches the plain activity base: it registers in
 * onCreate, unregisters in onDestroy, and any ActivityPlaceholder event finishes the activity.
 * setupTabs connects an optional sliding tab strip to the inherited viewPager.
 */
package base.util.ui.titlebar;

import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.android.view.SlidingTabLayout;
import base.multlang.MultLangUtil;
import base.util.ui.activity.ActivityPlaceholder;
import base.util.ui.track.BaseTrackFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import ui.statusbar.StatusBarUtils;

public abstract class BaseTitlebarFragmentActivity extends BaseTrackFragmentActivity {
	protected SlidingTabLayout tabLayout;
	protected int touchSlop;
	protected TitlebarView titlebarView;
	/**
	 * Clicks on titlebar_ll finish the activity, and either back id calls onTitlebarViewBackClick;
	 * both only run when isClickAllowed returns true. Both menu ids go to onTitlebarViewMenuClick.
	 * Ad and action clicks are passed on without that check. Title clicks are ignored.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.titlebar_action_ll) {
				onTitlebarActionClick(v);
			}else if (v.getId() == R.id.titlebar_ll) {
				if(isClickAllowed(v)){
					finish();
				}
			}else if(v.getId()==R.id.titlebar_action_menu_ll){
				onTitlebarViewMenuClick(v);
			}else if (v.getId() == R.id.titlebar_back_iv) {
				if(isClickAllowed(v)){
					onTitlebarViewBackClick(v);
				}
			}else if (v.getId() == R.id.back_iv) {
				if(isClickAllowed(v)){
					onTitlebarViewBackClick(v);
				}
			} else if(v.getId() == R.id.title_tv){
				// title clicks are not dispatched
			}else if(v.getId() == R.id.ad_iv){
				onTitlebarViewAdClick(v);
			}else if(v.getId() == R.id.action_iv){
				onTitlebarViewActionClick(v);
			}else if(v.getId() == R.id.menu_iv){
				onTitlebarViewMenuClick(v);
			}
		}

	};

	/**
	 * TitlebarView overrides setOnClickListener to attach to its children rather than itself. When
	 * the layout has no container_rl view, titlebarView becomes null and onResume skips the title
	 * refresh.
	 */
	private void bindTitlebar() {
		titlebarView= (TitlebarView) findViewById(R.id.container_rl);
		if(titlebarView!=null){
			titlebarView.setOnClickListener(clickListener);
		}
	}

	/**
	 * This gate is checked before titlebar_ll and back clicks; override it to veto them, for
	 * example to ignore repeated taps.
	 */
	public boolean isClickAllowed(View view) {
		return true;
	}

	public void onTitlebarActionClick(View actionView) {
	}

	public void onTitlebarViewActionClick(View actionView) {
	}
	public void onTitlebarViewTitleClick(View actionView) {
	}

	public void onTitlebarViewAdClick(View actionView) {
	}

	protected boolean isStatusBarTinted() {
		return false;
	}

	protected void setActionLayoutVisible(boolean visible) {
		View titlebarAction = findViewById(R.id.titlebar_action_ll);
		if (titlebarAction != null) {
			titlebarAction.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	protected void applyTitle(CharSequence title) {
		setTitleText(title.toString());
	}

	/**
	 * Unlike the plain activity base, only title_tv is updated here.
	 */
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
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The scaled touch slop is the pixel distance a touch must move to count as a scroll. It
		// is stored for subclasses and is not read in this class.
		touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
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
		applyTitle(getTitle());
		LinearLayout titlebarLl = (LinearLayout) findViewById(R.id.titlebar_ll);
		if (titlebarLl != null) {
			titlebarLl.setOnClickListener(clickListener);
		}

		View backIcon = findViewById(R.id.titlebar_back_iv);
		if (backIcon != null) {
			backIcon.setOnClickListener(clickListener);
		}
		// The back icon variable is reused so layouts using either back id get the same listener.
		backIcon = findViewById(R.id.back_iv);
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
		// Reapplying the title on every resume lets a title changed through setTitle appear when
		// the activity returns to the foreground.
		if(titlebarView!=null){
			titlebarView.setTitleText(getTitle());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		applyStatusBarColor();
	}


	/**
	 * By default back simply finishes the activity; override it to intercept navigation.
	 */
	public void onTitlebarViewBackClick(View actionView) {
		finish();
	}

	public void onTitlebarViewMenuClick(View actionView){

	}

	/**
	 * Every overload rebinds, so replacing the content view keeps titlebarView pointing at the
	 * current layout's titlebar.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		bindTitlebar();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		bindTitlebar();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		bindTitlebar();
	}

	/**
	 * Each tab is built from tab_indicator with its label in text1, tabs share the width evenly,
	 * and the strip is bound to the inherited viewPager. Call it once that pager is set up; it
	 * does nothing when the layout has no sliding_tabs view.
	 */
	protected void setupTabs() {
		SlidingTabLayout testLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		if(tabLayout!=null) {
			tabLayout.setTabViewIds(R.layout.tab_indicator, android.R.id.text1);
			tabLayout.setDistributeEvenly(true);
			tabLayout.setViewPager(viewPager);
		}
	}

	/**
	 * Takes a raw View visibility constant, so INVISIBLE is possible here, unlike the boolean
	 * setActionLayoutVisible.
	 */
	public void setActionVisibility(int visibility){
		View action = findViewById(R.id.titlebar_action_ll);
		if(action!=null){
			action.setVisibility(visibility);
		}
	}

	/**
	 * Kept separate so subclasses can reapply the tint later, not only from onStart.
	 */
	protected void applyStatusBarColor(){
		if (isStatusBarTinted()) {
			StatusBarUtils.setStatusBarColor(this,
					R.id.titlebar, this.getResources().getColor(R.color.white));
		}
	}
}
