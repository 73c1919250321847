/*
 * Shows installed apps in a list with a per-row protection switch, and lets a tap add an app to
 * the whitelist or remove it. A background scan walks the package manager's installed packages and
 * posts progress and rows as messages to uiHandler, which alone changes the adapter: a clear
 * first, then one add for each kept app, then a sort. getMode picks whether user or system apps
 * are kept, and the scan starts on lazy load. A tap flips the row and updates WhitelistManager,
 * and when it protects an app it also drops that package from CoolingState's process list. Theme
 * events repaint the rows.
 */
package i.toolbox.full.whitelist;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldatra.toolkits.feature_clean.R;

import app.toolbox.full.boost.BoostTarget;
import app.toolbox.full.boost.CoolingState;
import app.toolbox.full.clean.ProgressViews;
import app.toolbox.full.clean.ToolbarViews;
import base.util.ui.fragment.BaseFragment;
import base.util.ui.loader.ImageLoadable;
import base.util.ui.track.TrackingFragment;
import core.util.LogUtils;
import core.util.ToastUtils;
import core.util.ViewUtils;
import app.async.ModernAsyncTask;
import app.async.ModernAsyncTask.Status;
import app.scroll.DirectionListener;
import app.scroll.ListScrollTracker;
import app.scroll.ScrollListener;
import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;
import util.CharUtils;

import de.greenrobot.event.EventBus;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WhitelistUserFragment extends TrackingFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ScrollListener {
	public static final String TAG = WhitelistUserFragment.class.getSimpleName();
	
	private ListView processList;
	private View progressLayout;
	private ProgressBar progressBar;
	private TextView progressText;
	/**
	 * The scan in flight, if any; a new one starts only when this is null or not running.
	 */
	private ScanTask scanTask;
	
	protected LinearLayout toolbarLayout;
	protected ListScrollTracker scrollHelper;
	
	private AppListAdapter adapter;
	
	/**
	 * Message codes: 0 starts a scan unless one is running, 1 adds the AppItem in obj, 2 removes
	 * the row at arg1, 3 clears, 4 sorts, and 5 shows progress with the app name in obj and
	 * position and total in arg1 and arg2. Messages are dropped until initViews has created the
	 * adapter.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (adapter == null) {
				return;
			}
			
			switch (msg.what) {
			case 0:
				if (scanTask == null || scanTask.getStatus() != Status.RUNNING) {
					scanTask = new ScanTask();
					scanTask.execute(new Void[0]);
				}
				
				break;
			case 1:
				adapter.addItem((AppItem) msg.obj);
				
				break;
			case 2:
				adapter.removeItem(msg.arg1);
				
				break;
			case 3:
				adapter.clearItems();
				
				break;
			case 4:
				adapter.sortItems();
				
				break;
			case 5:
				ProgressViews.setScanningTextView(progressText, msg.obj + "");
				ProgressViews.setHorizontalProgressBar(progressBar, msg.arg1, msg.arg2);
				// The bar stays visible until the last package is reported; with 40 packages the
				// final message has arg1 = arg2 = 40, which hides it.
				if (msg.arg1 < msg.arg2) {
					ProgressViews.setProgressVisible(progressLayout, true);
				} else {
					ProgressViews.setProgressVisible(progressLayout, false);
				}
				
				break;
			}
		}
	};
	
	protected BaseFragment getBaseFragment() {
		return this;
	}
	
	public void initViews() {
		progressLayout = findView(R.id.progressbar_fl);
		progressText = (TextView) findView(R.id.progressbar_tv);
		progressBar = (ProgressBar) findView(R.id.progressbar_horizontal_pb);
		
		toolbarLayout = (LinearLayout) findView(R.id.toolbar_ll);
		LinearLayout toolbarCheckboxLayout = (LinearLayout) findView(R.id.toolbar_checkbox_ll);
		toolbarCheckboxLayout.setOnClickListener(this);
		toolbarCheckboxLayout.setVisibility(View.GONE);
		
		processList = (ListView) findView(R.id.processList);
		// The tracker turns list scroll positions into direction callbacks to the host activity,
		// which must implement DirectionListener for the cast below to succeed.
		scrollHelper = new ListScrollTracker(processList);
		processList.setOnItemClickListener(this);
		processList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				scrollHelper.dispatchScrollDirection(firstVisibleItem,
						(DirectionListener) getActivity());
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				ImageLoadable.defaultOptions.onScrollStateChanged(view, scrollState);
			}
		});
		
		adapter = new AppListAdapter(getActivity());
		processList.setAdapter(adapter);
		
		View viewStatusBar = findView(R.id.statusbar_ll);
		ProgressViews.setStatusLeftText(viewStatusBar, getString(R.string.whitelist_subtitle));
		
		// Registers for ThemeChangedEvent only once, even if the views are rebuilt; onDestroy
		// unregisters.
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
	}
	
	@Override
	public void onScrollChanged(boolean scrollDown, float y, int toolbarTranslationY) {
		// Scrolling down animates the toolbar from 0 to y minus toolbarTranslationY, so y = 20
		// with a translation of 56 ends at -36; otherwise the toolbar is placed at -y at once.
		if (scrollDown) {
			ObjectAnimator.ofFloat(this.toolbarLayout, "translationY", 0.0F, -toolbarTranslationY + y).start();
		} else {
			ViewHelper.setTranslationY(this.toolbarLayout, -y);
		}
	}
	
	private void applyTheme() {
		// Theme errors are swallowed, so a missing view or color cannot break the event handler.
		try {
			getBaseFragment();
			ToolbarViews.setButtonBlueBackground(this);
			getBaseFragment();
			ToolbarViews.setButton1TextColorRes(this, R.color.common_button1_text_color);
			if (processList != null) processList.setBackgroundColor(
					ThemeResources.getInstance().getColor(R.color.whitelist_fragment_process_list_bg));
		} catch (Throwable e) {
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentLayout(R.layout.whitelist_fragment);
		initViews();
		return getContentView();
	}
	
	@Override
	public void onLazyLoad() {
		super.onLazyLoad();
		// The scan starts only when the base class triggers lazy loading, which isLazyLoadEnabled
		// turns on.
		uiHandler.sendEmptyMessage(0);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Cancelling with interrupt also stops the scan loop, which checks isCancelled before each
		// package.
		if (scanTask != null) scanTask.cancel(true);
		EventBus.getDefault().unregister(this);
	};

	/**
	 * Returns 0, so this fragment lists user apps; a subclass can override it to return 1 for
	 * system apps.
	 */
	protected int getMode() {
		return 0;
	}
	
	private void requestSort() {
		Message msg = uiHandler.obtainMessage(4);
		uiHandler.sendMessage(msg);
	}
	
	private void requestClearList() {
		Message msg = uiHandler.obtainMessage(3);
		uiHandler.sendMessage(msg);
	}

	// Mode 0 lists user apps, mode 1 lists system apps.
	private void enqueueItem(AppItem item) {
		if (getMode() == 0) {
			// flags is 1 only for system apps, because the scan masks ApplicationInfo.flags with
			// FLAG_SYSTEM; items that fail the mode's test are never posted.
			if (item.flags != 1) {
				Message msg = uiHandler.obtainMessage(1);
				msg.obj = item;
				uiHandler.sendMessage(msg);
			}
		} else if (getMode() == 1) {
			if (item.flags == 1) {
				Message msg = uiHandler.obtainMessage(1);
				msg.obj = item;
				uiHandler.sendMessage(msg);
			}
		}
	}
	
	public void onEventMainThread(ThemeChangedEvent event) {
		applyTheme();
		if (adapter != null) adapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean isLazyLoadEnabled() {
		return true;
	}
	
	private void toggleWhitelist(int position) {
		if (adapter != null) {
			AppItem item = adapter.getItem(position);
			String label = item.getLabel();
			String packageName = item.getPackageName();
			// Flips the row first, so the whitelisted check below reads the new state.
			adapter.toggleItem(position);
			
			List<BoostTarget> runningPackageList = CoolingState.getInstance(getContext()).getProcesses();
			
			if (item.whitelisted) {
				ToastUtils.getInstance().show(getActivity(), getString(R.string.white_add_success), Toast.LENGTH_LONG);
				// Stores both label and package; removal below needs only the package.
				WhitelistManager.getInstance(getContext()).add(label, packageName);
				for (int i = 0; i < runningPackageList.size(); i++) {
					// Removes only the first running entry whose package matches ignoring case,
					// then stops.
					if (packageName.equalsIgnoreCase(runningPackageList.get(i).getPackageName())) {
						runningPackageList.remove(i);
						break;
					}
				}
			} else {
				ToastUtils.getInstance().show(getActivity(), getString(R.string.white_del_success), Toast.LENGTH_LONG);
				WhitelistManager.getInstance(getContext()).remove(packageName);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		toggleWhitelist(position);
		
		AppItem item = adapter.getItem(position);
		if (getMode() == 0) {
			if (item.flags == 1) {
				
			}
		} else if (getMode() == 1) {
			if (item.flags != 1) {
				
			}
		}
	}
	
	private class ScanTask extends ModernAsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground2(Void... params) {
			try {
				// Flag 0 asks for basic package info only; the list is read once and its size is
				// used as the progress total.
				List<PackageInfo> pkgAppsList = getAppPackageManager().getInstalledPackages(0);
				for (int i = 0; i < pkgAppsList.size() && !isCancelled(); i++) {
					String packageName = pkgAppsList.get(i).packageName;
					String appName = pkgAppsList.get(i).applicationInfo
							.loadLabel(getAppPackageManager()).toString();
					// Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM, so flags ends up 1 for system
					// apps and 0 otherwise.
					int flags = pkgAppsList.get(i).applicationInfo.flags & 1;
					
					Message msg = uiHandler.obtainMessage(5);
					msg.obj = appName;
					// The position is 1-based, so the last package reports arg1 equal to arg2.
					msg.arg1 = i + 1;
					msg.arg2 = pkgAppsList.size();
					uiHandler.sendMessage(msg);
					
					// Excluded packages still count toward progress but never become rows.
					if (WhitelistManager.EXCLUDED_PACKAGES.contains(packageName)) {
						
					} else {
						// The starting protection state comes from whether WhitelistManager
						// already holds the package.
						if (WhitelistManager.getInstance(getContext()).getPackageNames().contains(packageName)) {
							enqueueItem(new AppItem(packageName, appName, true, flags));
						} else {
							enqueueItem(new AppItem(packageName, appName, false, flags));
						}
					}
				}
			} catch (Exception e) {
				LogUtils.error(TAG, e);
			}
			
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			try {
				// Clears old rows through the handler, so the clear is queued before any add
				// message from the scan.
				requestClearList();
			} catch (Exception e) {
				LogUtils.error(TAG, e);
			}
		};
		
		@Override
		protected void onCancelledResult(Void result) {
			try {
				// Sorting is also routed through the handler, so it is applied after any add
				// messages already queued.
				requestSort();
			} catch (Exception e) {
				LogUtils.error(TAG, e);
			}
		};
	}
	
	private class ViewHolder {
		public ImageView icon;
		public TextView appName;
		public TextView typeText;
		public TextView switchText;
		public CheckBox checkBox;
	}
	
	public class AppItem {
		public String label;
		public String packageName;
		public String iconUri;
		public int flags;
		public boolean whitelisted;
		
		/**
		 * The constructors chain down to the two-argument one, which builds iconUri from the
		 * package name.
		 */
		public AppItem(String packageName, String label, boolean whitelisted, int flags) {
			this(packageName, label, whitelisted);
			this.flags = flags;
		}
		
		public AppItem(String packageName, String label, boolean whitelisted) {
			this(packageName, label);
			this.whitelisted = whitelisted;
		}
		
		public AppItem(String packageName, String label) {
			this.packageName = packageName;
			this.label = label;
			iconUri = "package://" + packageName;
		}
		
		public String getLabel()
	    {
	      return this.label;
	    }
	    
	    public String getPackageName() {
	    	return packageName;
	    }
	}
	
	private final class AppListAdapter extends BaseAdapter {
		private List<AppItem> items = new ArrayList<>();
		
		public AppListAdapter(Context context) {
		}
		
		public void addItem(AppItem item)
	    {
	      items.add(item);
	      notifyDataSetChanged();
	    }
	    
	    public void clearItems()
	    {
	      items.clear();
	      notifyDataSetChanged();
	    }
	    
	    @Override
	    public int getCount()
	    {
	      return items.size();
	    }
	    
	    @Override
	    public AppItem getItem(int position)
	    {
	      return items.get(position);
	    }
	    
	    @Override
	    public long getItemId(int position)
	    {
	      return position;
	    }
		
		public boolean isWhitelisted(int position) {
			return getItem(position).whitelisted;
		}
		
		/**
		 * Runs on every bind, recycled rows included, so colors follow the current theme once
		 * ThemeChangedEvent triggers notifyDataSetChanged.
		 */
		private void bindRowColors(View convertView, ViewHolder holder) {
			LinearLayout ll_base_card = (LinearLayout)convertView.findViewById(R.id.ll_base_card);
			ViewUtils.setBackground(ll_base_card, ThemeResources.getInstance().getDrawable(R.drawable.base_card_selector));
			holder.appName.setTextColor(ThemeResources.getInstance().getColor(R.color.common_item_text_color));
			holder.switchText.setTextColor(ThemeResources.getInstance().getColor(R.color.whitelist_item_switch_tv_color));
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates the row and caches its view lookups in a ViewHolder tag only for new rows;
			// recycled rows reuse that holder.
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.whitelist_item, null);
				holder = new ViewHolder();
				LinearLayout ll_base_card = (LinearLayout)convertView.findViewById(R.id.ll_base_card);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.appName = (TextView) convertView.findViewById(R.id.appName);
				holder.typeText = (TextView) convertView.findViewById(R.id.whitelist_item_type_tv);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_cb);
				holder.switchText = (TextView) convertView.findViewById(R.id.switch_tv);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			AppItem item = items.get(position);
			synchronized (item) {
				
				bindRowColors(convertView, holder);
				
				loadImage(holder.icon, item.iconUri, ViewUtils.getIconOptions());
				
				if (item.label != null) holder.appName.setText(item.label);
				
				if (item.packageName != null) holder.typeText.setText(item.packageName);
				
				holder.checkBox.setChecked(item.whitelisted);
				// The checkbox and the protected or unprotected text both mirror whitelisted.
				holder.switchText.setText(item.whitelisted ? R.string.protected_ : R.string.unprotected);
				
				return convertView;
			}
		}
		
		public void removeItem(int position)
	    {
	      items.remove(position);
	      notifyDataSetChanged();
	    }
		
		// 更改列表中某个应用的保护状态
		public void setWhitelisted(int position, boolean whitelisted) {
			getItem(position).whitelisted = whitelisted;
			
			notifyDataSetChanged();
		}
	    
	    public void sortItems()
	    {
	    	// Each key is CharUtils.firstCharOf of the other item's whitelisted flag followed by
	    	// the item's own label, compared with the default-locale Collator.
	    	Collections.sort(items, new Comparator<AppItem>() {
				@Override
				public int compare(AppItem rp1, AppItem rp2) {
					return Collator.getInstance().
							compare(CharUtils.firstCharOf(rp2.whitelisted) + rp1.getLabel(),
							CharUtils.firstCharOf(rp1.whitelisted) + rp2.getLabel());
				}
			});
	    	
	    	notifyDataSetChanged();
	    }
	    
		public void toggleItem(int position) {
			// Flips the stored flag and refreshes the list; saving the change is left to
			// toggleWhitelist.
			setWhitelisted(position, !isWhitelisted(position));
		}
	}
}
