/*
 * Lists installed user apps that sit in internal storage but can be moved to external storage,
 * lets the user check some, and opens the system move screen for each checked app. A background
 * LoadAppsTask walks every installed package and posts progress and new rows to uiHandler, so
 * adapter and view changes happen on the handler's thread; when the scan ends, a sort-and-refresh
 * message follows. AppListAdapter gets groups only from handler case 1, which adds one when
 * position 0 is empty, and most methods work on group 0. Install and remove broadcasts, EventBus
 * ActionEvents and returns from the move screen (request code 100) add or drop rows afterwards.
 * After each change the bottom button's label and enabled state are recomputed from the checked
 * count.
 */
package app.toolbox.full.appmanager.view.appmove;

import com.afollestad.materialdialogs.MaterialDialog;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.toolbox.full.appmanager.AppManagerUtils;
import i.toolbox.full.appmanager.action.ActionEvent;
import app.toolbox.full.appmanager.view.appmove.AppMoveGroup;
import app.toolbox.full.appmanager.view.appmove.AppMoveItem;
import app.toolbox.full.boost.widget.CircularProgressView;
import app.toolbox.full.clean.ProgressViews;
import app.toolbox.full.receiver.PackageEventReceiver;


import app.async.ModernAsyncTask;

import base.android.view.AioIconProvider.AioIcon;
import base.util.ui.fragment.BaseFragment;
import base.util.ui.listview.ChildVisitor;
import base.util.ui.listview.ExpandableGroup;
import base.util.ui.listview.IntPair;
import base.util.ui.listview.KeyedChild;
import base.util.ui.listview.KeyedExpandableAdapter;
import base.util.ui.loader.ImageLoadable;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.iconics.view.IconicsImageView;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.LogUtils;
import core.util.PackageUtils;
import core.util.PreferenceHelper;
import core.util.ToastUtils;
import core.util.ViewUtils;
import core.util.storage.FileSizeFormatter;

import de.greenrobot.event.EventBus;

import popup.action.menu.ActionPopup;
import popup.action.menu.ActionItem;

import core.theme.res.ThemeResources;

import util.app.size.AppSize;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class App2SdFragment extends BaseFragment
    implements View.OnClickListener, ExpandableListView.OnChildClickListener,
    PackageEventReceiver.PackageListener {
  /**
   * Key of the one group the handler creates at position 0.
   */
  private static final String     BAR_TAG             = "0_GROUP_ON_PHONE";
  /**
   * The current scan. Case 0 replaces it only when it is not running, onDestroy cancels it, and
   * isLoading reads it.
   */
  private LoadAppsTask            loadTask;
  private LinearLayout            statusLayout;
  private ProgressBar             statusProgress;
  private TextView                statusText;
  /**
   * Rebuilt in handler case 1 whenever the adapter has no group 0. msg.arg1 indexes this list, and
   * every sender passes 0.
   */
  private List<AppMoveGroup>      appGroups;
  /**
   * Created once in initViews and kept when the view is recreated, so a new view reuses the rows
   * already loaded.
   */
  public AppListAdapter           adapter;
  private FloatingGroupExpandableListView processListView;
  private LinearLayout            bottomLayout;
  private Button                  moveButton;
  /**
   * Set from AppManagerUtils.isOreo in onCreate. When true, size text is blanked and sortGroups
   * forces name order (type 1).
   */
  private boolean                 sizeHidden          = false;
  /**
   * Packages that own an app widget provider, fetched once in initViews. It must be filled before
   * a scan or onPackageAdded runs, because both call contains on it.
   */
  private List<String>            widgetPackages;
  // 0: start loading, 1: add item, 2: remove item, 3: reset list, 4: sort and refresh, 5: scan progress
  private Handler uiHandler = new Handler() {

    @Override public void handleMessage(Message msg) {
      // Messages still queued after the fragment detaches are dropped here, since getString and
      // the views need an attached fragment.
      if (!isAdded()) {
        return;
      }

      switch (msg.what) {
        case 0:
          // Starting only when no task is running keeps repeated lazy-load messages from launching
          // parallel scans. A finished or missing task is replaced with a new instance.
          if (loadTask == null || loadTask.getStatus() != ModernAsyncTask.Status.RUNNING) {
            loadTask = new LoadAppsTask();
            loadTask.execute();
          }
          return;
        case 1:
          // On the first row after a reset, this builds the expanded group and registers it. Later
          // rows are simply appended to it.
          if (adapter.getGroup(0) == null) {
            AppMoveGroup group = new AppMoveGroup(BAR_TAG);
            group.title = getString(R.string.app_manager_move_on_phone);
            group.setHighlighted(false);
            group.setExpanded(true);
            appGroups = new ArrayList<AppMoveGroup>();
            appGroups.add(group);
            adapter.addGroup(appGroups.get(0));
          }
          adapter.addChild(appGroups.get(msg.arg1), (AppMoveItem) msg.obj);
          return;
        case 2:
          // arg1 is the group position and arg2 the child position.
          adapter.removeChild(msg.arg1, msg.arg2);
          return;
        case 3:
          // Empties the adapter and shows the fragment progress at 0 of 100 before the scan
          // begins.
          adapter.clear2();
          ProgressViews.setFragmentProgressVisible(asFragment(), true);
          ProgressViews.setFragmentHorizontalProgress(asFragment(), 0, 100);
          return;
        case 4:
          if (adapter != null) {
            adapter.refreshSorted();
          }
          return;
        case 5:
          statusLayout.setVisibility(View.VISIBLE);
          // Index and count come from the bundle built in scanInstalledApps. With 40 packages, the
          // tenth one (index 9) shows progress 9 of 40 next to its label.
          int index = msg.getData().getInt("item_index");
          int count = msg.getData().getInt("item_count");
          statusText.setText(getString(R.string.scanning) + ": " + msg.obj);
          statusProgress.setMax(count);
          statusProgress.setProgress(index);
          return;
        default:
          break;
      }
    }
  };

  /**
   * Footer row appended below the list. Its click goes to onClick, which opens Sd2PhoneActivity
   * when the clicked view's id is single_layout.
   */
  private View createFooterView() {
    View layoutView =
      LayoutInflater.from(getContext()).inflate(R.layout.single_view_layout, null);
    AppManagerUtils.setIconBackground(layoutView.findViewById(R.id.single_layout_view),
      R.drawable.home_card_selector);
    ((TextView) layoutView.findViewById(R.id.app_name_tv)).setTextColor(ThemeResources.getInstance()
        .getColor(R.color.app_manager_single_text));
    layoutView.setOnClickListener(this);
    // List footers take AbsListView.LayoutParams. The row fills the list width and wraps its
    // height.
    layoutView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
        AbsListView.LayoutParams.WRAP_CONTENT));
    return layoutView;
  }

  /**
   * True only while a task is running and has not been cancelled. The group checkbox and the item
   * option taps ignore clicks during that time.
   */
  private boolean isLoading() {
    return loadTask != null && loadTask.isCancelled() == false &&
        loadTask.getStatus() == ModernAsyncTask.Status.RUNNING;
  }

  /**
   * Collects the distinct package names of installed widget providers. Any failure is swallowed,
   * and the names gathered so far are returned, possibly an empty list.
   */
  private  ArrayList<String> getWidgetPackages() {
    ArrayList<String> widgetPackages = new ArrayList<String>();
    try {
      AppWidgetManager widgetManager = AppWidgetManager.getInstance(getContext());
      List<AppWidgetProviderInfo> widgetProviderList = widgetManager.getInstalledProviders();
      for (Iterator iterator = widgetProviderList.iterator(); iterator.hasNext();) {
        AppWidgetProviderInfo info = (AppWidgetProviderInfo) iterator.next();
        String packageName = info.provider.getPackageName();
        // One package can declare several providers, so duplicates are skipped.
        if (!widgetPackages.contains(packageName)) {
          widgetPackages.add(packageName);
        }
      }
    } catch (Throwable e) {
    }
    return widgetPackages;
  }

  /**
   * Starts the move screen once per checked child of group 0, each with request code 100, so every
   * return reaches onActivityResult. Unchecked children are skipped.
   */
  private void moveAllToSd() {
    int childCount = adapter.getChildrenCount(0);
    for (int i = 0; i < childCount; i++) {
      AppMoveItem appItem = (AppMoveItem) adapter.getChild(0, i);
      if (appItem.isChecked()) {
        String packageName = appItem.packageName;
        if (Build.VERSION.SDK_INT >= 11) {
          boolean emulated;
          emulated = Environment.isExternalStorageEmulated();
          if (emulated) {
            PackageUtils.startMoveActivity(this, packageName, 100);
          } else {
            PackageUtils.startMoveActivity(this, packageName, 100);
          }
        } else {
          PackageUtils.startMoveActivity(this, packageName, 100);
        }
      }
    }
  }

  /**
   * Posts the sort-and-refresh message and hides the scan status bar. Exceptions are printed
   * instead of escaping into the task or view setup.
   */
  private void onLoadFinished() {
    try {
      sendRefreshAdapter();
      statusLayout.setVisibility(View.GONE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only posts the reset message when an adapter exists to be cleared.
   */
  private void sendLoadStarted() {
    if (adapter != null) {
      Message msg = uiHandler.obtainMessage(3);
      uiHandler.sendMessage(msg);
    }
  }

  /**
   * Runs on the background thread through doInBackground2, so every UI change is sent as a
   * message. For each installed package it loads the label and size, posts progress, checks for
   * cancellation, and then posts qualifying packages as new rows in group 0.
   */
  private void scanInstalledApps() {
    List<PackageInfo> apps = getPackageManager().getInstalledPackages(0);
    int count = apps.size();
    for (int i = 0; i < count; i++) {
      PackageInfo info = apps.get(i);
      String packageName = info.packageName;
      String applableName = info.applicationInfo.loadLabel(getPackageManager()).toString();
      // FLAG_SYSTEM has the bit value 1, so the masked result equals 1 exactly when the flag is
      // set.
      boolean isSystem = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
      long[] sizeInfo = AppSize.getPackageSizes(getContext(), packageName);
      // Only the first element of the returned size array is used as the row's size.
      long appSize = sizeInfo[0];
      {
        Bundle data = new Bundle();
        data.putInt("item_index", i);
        data.putInt("item_count", count);
        Message msg = uiHandler.obtainMessage(5);
        msg.obj = applableName;
        msg.setData(data);
        // Progress is posted before the cancel check, so the label of the package being handled is
        // shown even on the pass that stops.
        msg.sendToTarget();
      }
      // Cancellation is checked once per package, after the size query, so a cancel takes effect
      // at the next package boundary.
      if (loadTask != null && loadTask.isCancelled()) {
        return;
      }

      // Keeps only non-system apps that are not already on external storage and that PackageUtils
      // reports as movable.
      if (isSystem == false && !PackageUtils.isOnExternalStorage(getContext(), packageName)
          && PackageUtils.canMoveToExternal(getContext(), packageName)) {
        AppMoveItem item = new AppMoveItem(getContext(), packageName, appSize, applableName);
        item.setHighlighted(false);
        // The enabled flag records widget ownership. getChildView adds a widget tag for these
        // rows, and getSelectedNames lists only enabled rows.
        item.setEnabled(widgetPackages.contains(packageName));
        Message msg = uiHandler.obtainMessage(1);
        msg.arg1 = 0;
        msg.obj = item;
        uiHandler.sendMessage(msg);
      }
    }
  }

  /**
   * Posts code 4 only while attached and once the adapter exists.
   */
  private void sendRefreshAdapter() {
    if (isAdded()) {
      if (adapter != null) {
        Message msg = uiHandler.obtainMessage(4);
        uiHandler.sendMessage(msg);
      }
    }
  }

  /**
   * Hides the bar when there are no groups. Otherwise three checked rows give the label plus "
   * (3)" and enable the button, while zero checked gives the plain label and disables it.
   */
  public void updateBottomBar() {
    if (adapter == null || adapter.getGroups().isEmpty()) {
      bottomLayout.setVisibility(View.GONE);
      moveButton.setVisibility(View.GONE);
    } else {
      bottomLayout.setVisibility(View.VISIBLE);
      moveButton.setVisibility(View.VISIBLE);
      int checkedCount = adapter.countChecked();
      String selectedSuffix = checkedCount == 0 ? "" : " (" + checkedCount + ")";
      String title = getString(R.string.app_manager_move_btn) + selectedSuffix;
      if (checkedCount == 0) {
        moveButton.setEnabled(false);
      } else {
        moveButton.setEnabled(true);
      }
      moveButton.setText(title);
    }
  }

  /**
   * Runs on each onCreateView. The bottom bar is set up first because updateBottomBar at the end
   * uses moveButton.
   */
  public void initViews() {
    initBottomBar();
    ((LinearLayout) findView(R.id.textViewLayout)).setVisibility(View.GONE);
    ((FrameLayout) findView(R.id.progressbar_fl)).setVisibility(View.VISIBLE);
    CircularProgressView progressView = (CircularProgressView) findView(R.id.progressbar_circle_pb);
    progressView
      .setUnderlayColor(app.toolbox.full.theme.ThemeResources.getColor(R.color.boost_circular_progress_underlay));
    progressView.setOverlayColor(app.toolbox.full.theme.ThemeResources.getColor(R.color.clean_progress_color));
    statusLayout = (LinearLayout) findView(R.id.statusbar_ll);
    statusProgress = (ProgressBar) findView(R.id.progressbar_horizontal_pb);
    statusText = (TextView) findView(R.id.progressbar_tv);
    processListView = (FloatingGroupExpandableListView) findView(R.id.processList);
    // The footer is attached before setAdapter is called on the list.
    processListView.addFooterView(createFooterView(), null, false);
    processListView.setOnChildClickListener(this);
    processListView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        ImageLoadable.defaultOptions.onScrollStateChanged(view, scrollState);
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
      }
    });
    // A fresh adapter stays empty until the lazy load posts code 0. A reused adapter is re-sorted
    // and the status bar hidden through onLoadFinished.
    if (adapter == null) {
      adapter = new AppListAdapter();
    } else {
      onLoadFinished();
    }
    if (widgetPackages == null) {
      widgetPackages = getWidgetPackages();
    }
    // The floating-group list receives the adapter through WrapperExpandableListAdapter instead of
    // directly.
    processListView.setAdapter(new WrapperExpandableListAdapter(adapter));
    updateBottomBar();
  }

  public void initBottomBar() {
    bottomLayout = (LinearLayout) findView(R.id.bottom_ll);
    moveButton = (Button) findView(R.id.bottom_button_2);
    moveButton.setText(R.string.app_manager_move_btn);
    moveButton.setOnClickListener(this);
    moveButton.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(
        R.drawable.common_button_bg_selector));
    moveButton.setTextColor(ThemeResources.getInstance().getColorStateList(
        R.color.common_button_text_selector));
  }

  /**
   * Failures building the popup are printed, not thrown.
   */
  public void onSortClick(View anchor) {
    try {
      new SortMenu(anchor);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onPackageRemoved(String packageName) {
    try {
      if (isAdded() && !TextUtils.isEmpty(packageName)) {
        if (adapter.isEmpty()) {
          return;
        }
        adapter.removeByPackage(packageName);
        updateBottomBar();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * After the move screen returns, this finds the first checked child that is now on external
   * storage. It unchecks and removes that child, sets the group ratio to 0 and stops. moveAllToSd
   * starts one screen per checked app, so each return removes at most one row.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (100 == requestCode) {
      if (adapter != null) {
        try {
          int childCount = adapter.getChildrenCount(0);
          for (int i = 0; i < childCount; i++) {
            AppMoveItem appItem = (AppMoveItem) adapter.getChild(0, i);
            if (appItem.isChecked() && PackageUtils.isOnExternalStorage(getContext(), appItem.packageName)) {
              appItem.setChecked(false);
              // The break is also needed because the removal shifts the later indices and
              // childCount is no longer accurate.
              adapter.removeChild(0, i);
              if (adapter.getGroup(0) != null) {
                AppMoveGroup group = (AppMoveGroup) adapter.getGroup(0);
                group.applyRatio(0.0F);
              }
              adapter.notifyDataSetChanged();
              updateBottomBar();
              break;
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
      int childPosition, long id) {
    // The checked flag flips when the app can move or is already on external storage, and the
    // group ratio is recomputed so the group checkbox follows. Any other app only gets a toast.
    AppMoveItem appItem = (AppMoveItem) adapter.getChild(groupPosition, childPosition);
    if (PackageUtils.canMoveToExternal(getContext(), appItem.packageName)) {
      adapter.toggleChild(groupPosition, childPosition);
      ((AppMoveGroup) adapter.getGroup(groupPosition)).computeRatio();
    } else if (PackageUtils.isOnExternalStorage(getContext(), appItem.packageName)) {
      adapter.toggleChild(groupPosition, childPosition);
      ((AppMoveGroup) adapter.getGroup(groupPosition)).computeRatio();
    } else {
      ToastUtils.makeText(getContext(), getString(R.string.toolbox_app2sd_toast), 1).show();
    }
    updateBottomBar();
    // Returning true marks the click as handled.
    return true;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.bottom_button_2) {
      // The confirm dialog opens directly when AppManagerUtils says to skip the reminder or when
      // the stored preference is set. Otherwise the reminder dialog opens, and its checkbox writes
      // that same preference.
      if (AppManagerUtils.shouldSkipRemind(getContext()) ||
        PreferenceHelper.getBoolean(getContext(), "fphone_show_remind_dialog_key",
          false)) {
        new MoveConfirmDialog(adapter.countChecked());
      } else {
        new RemindDialog(getString(R.string.app2sd_dialog_remind_content));
      }
    } else if (v.getId() == R.id.single_layout) {
      startActivity(new Intent(getContext(), Sd2PhoneActivity.class));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registering in onCreate and unregistering in onDestroy spans the whole fragment life,
    // including periods without a view.
    PackageEventReceiver.addListener(this);
    // The guard prevents a second EventBus registration of the same subscriber.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    sizeHidden = AppManagerUtils.isOreo();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    setContentLayout(R.layout.app_manager_fragment);
    initViews();
    return getRootView();
  }

  @Override
  public void onDestroy() {
    // Undoes both registrations and cancels the scan. Queued messages are removed so none run
    // after destroy.
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    PackageEventReceiver.removeListener(this);
    if (loadTask != null) {
      loadTask.cancel(true);
    }
    if (uiHandler != null) {
      uiHandler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * EventBus delivers this on the main thread because of the onEventMainThread name. handleRefresh
   * with item_index 2 removes the first row that is now on external storage, and handleAdd passes
   * a non-empty package name to onPackageAdded.
   */
  public void onEventMainThread(ActionEvent event) {
    try {
      ActionEvent.ActionType action = event.getAction();
      Bundle extras = event.getExtras();
      String pkgName;
      switch (action) {
        case handleRefresh:
          if (extras.getInt("item_index") == 2 && !adapter.isEmpty()) {
            int childCount = adapter.getChildrenCount(0);
            for (int i = 0; i < childCount; i++) {
              AppMoveItem appItem = (AppMoveItem) adapter.getChild(0, i);
              if (PackageUtils.isOnExternalStorage(getContext(), appItem.packageName)) {
                appItem.setChecked(false);
                adapter.removeChild(0, i);
                break;
              }
            }
          }
        break;
        case handleAdd:
          pkgName = extras.getString("item_pkg_name");
          if (TextUtils.isEmpty(pkgName)) {
            return;
          }
          onPackageAdded(pkgName);
        break;
        default:
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onPackageAdded(String packageName) {
    try {
      if (isAdded()) {
        if (TextUtils.isEmpty(packageName)) {
          return;
        }
        if (adapter.isEmpty()) {
          return;
        }
      } else {
        return;
      }
      if (isAdded() && !TextUtils.isEmpty(packageName)) {
        PackageInfo info = AppManagerUtils.getArchivePackageInfo(getContext(), packageName);
        // No package info means the package cannot be described, so nothing is added.
        if (info == null) {
          return;
        }
        long appSize = AppSize.getPackageSizes(getContext(), packageName)[0];
        boolean isSystem = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
        String label = info.applicationInfo.loadLabel(getPackageManager()).toString();
        if (isSystem == false && !PackageUtils.isOnExternalStorage(getContext(), packageName)
            && PackageUtils.canMoveToExternal(getContext(), packageName)) {
          AppMoveItem item = new AppMoveItem(getContext(), packageName, appSize, label);
          item.setHighlighted(false);
          item.setEnabled(widgetPackages.contains(packageName));
          Message msg = uiHandler.obtainMessage(1);
          msg.arg1 = 0;
          msg.obj = item;
          uiHandler.sendMessage(msg);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override 
  public void onLazyLoad() {
    super.onLazyLoad();
    Message msg = uiHandler.obtainMessage(0);
    uiHandler.sendMessage(msg);
  }

  /**
   * Supplies the fragment that ProgressViews receives in handler case 3.
   */
  protected BaseFragment asFragment() {
    return this;
  }

  /**
   * Adapter over the handler-created group, which this file places at position 0. checkedCount is
   * scratch space written by countChecked's visitor.
   */
  private class AppListAdapter extends KeyedExpandableAdapter {
    private int                          checkedCount        = 0;
    /**
     * Toggles every child of the tapped group, then forces each child's checked flag to match the
     * new ratio. A ratio of exactly 1.0 checks all children, and any other value clears them all.
     */
    private View.OnClickListener groupClickListener   = new View.OnClickListener() {
      @Override
      public void onClick(View paramAnonymousView) {
        try {
         if (isLoading()) {
           return;
         }
        // The checkbox tag holds the group position set in getGroupView.
        Integer groupTag = (Integer) paramAnonymousView.getTag();
        if (groupTag != null) {
          AppMoveGroup group = (AppMoveGroup) getGroup(groupTag.intValue());
          group.toggleAll();
          notifyDataSetChanged();
          for (int i = 0; i < group.getChildCount(); i++) {
            AppMoveItem item = (AppMoveItem) group.getChild(i);
            if (group.getRatio() == 1.0F) {
              item.checked = true;
            } else {
              item.checked = false;
            }

          }

          notifyDataSetChanged();
          updateBottomBar();
        }
        } catch (Exception e) {
          LogUtils.error(BaseFragment.TAG, e);
        }
      }
    };
    // 点击左侧区域打开操作选项
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (isLoading()) {
          return;
        }
        IntPair localIntPair = (IntPair) v.getTag();
        if (localIntPair != null) {
          new AppOptionsDialog(localIntPair.first, localIntPair.second);
        }
      }
    };

    /**
     * Reuses convertView through a ChildViewHolder stored in its tag, so findViewById runs only
     * when a row is first inflated.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
        boolean isLastChild, View convertView, ViewGroup parent) {
      ChildViewHolder holder;
      if (convertView == null) {
        convertView = getInflater().inflate(R.layout.app_manager_uninstall_item,
            null);
        holder = new ChildViewHolder();
        holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.base_card);
        holder.iconView = (ImageView) convertView.findViewById(R.id.icon_iv);
        holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
        holder.sizeView = (TextView) convertView
            .findViewById(R.id.uninstaller_size_tv);
        holder.checkBox = (CheckBox) convertView
            .findViewById(R.id.checkbox_cb);
        holder.timeView = (TextView) convertView
            .findViewById(R.id.time_tv);
        holder.leftLayout = (LinearLayout) convertView
            .findViewById(R.id.item_left_ll);
        convertView.setTag(holder);
      } else {
        holder = (ChildViewHolder) convertView.getTag();
      }
      updateChildStyle(holder);
      AppMoveItem appInfo = (AppMoveItem) getChild(groupPosition, childPosition);
      // Binding happens while holding the item's monitor.
      synchronized (appInfo) {
        loadImage(holder.iconView, appInfo.uri, ViewUtils.getIconOptions());
        holder.nameView.setText(appInfo.appName);
        if (sizeHidden) {
          holder.sizeView.setText("");
        } else {
          holder.sizeView.setText(Formatter.formatFileSize(
              getContext(), appInfo.size));
        }
        holder.checkBox.setChecked(appInfo.checked);
        // Formats the item's cacheSize field with the yyyy-MM-dd pattern as the row's second line.
        String installTimeString = FileSizeFormatter.formatDate(
            appInfo.cacheSize, "yyyy-MM-dd");
        // Widget owners get a colored "[widget]" suffix through an HTML font tag. Other rows show
        // the plain text.
        if (appInfo.enabled) {
          ThemeResources tr = ThemeResources.getInstance();
          String tmpstr = "<font color=" + tr.getColor(R.color.app_manager_not_archived) + ">"
              + "\t\t[" + getString(R.string.app_move_widget) + "]</font>";
          installTimeString += tmpstr;
          holder.timeView.setText(Html.fromHtml(installTimeString));
        } else {
          holder.timeView.setText(installTimeString);
        }
        // The position pair in the tag is what itemClickListener reads to open the options dialog.
        holder.leftLayout.setTag(new IntPair(groupPosition, childPosition));
        holder.leftLayout.setOnClickListener(itemClickListener);
      }
      return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
        View convertView, ViewGroup parent) {
      final GroupViewHolder holder;
      if (convertView == null) {
        convertView = getInflater().inflate(R.layout.app_manager_group,
            null);
        holder = new GroupViewHolder();
        holder.cardLayout = (LinearLayout) convertView
            .findViewById(R.id.base_card_group);
        holder.marginView = convertView.findViewById(R.id.group_margin_layout);
        holder.nameView = (TextView) convertView
            .findViewById(R.id.group_name_tv);
        holder.indicatorView = (IconicsImageView) convertView
            .findViewById(R.id.indicator_iv);
        holder.checkBox = (CheckBox) convertView
            .findViewById(R.id.checkbox_cb);
        holder.countView = (TextView) convertView
            .findViewById(R.id.count_tv);
        convertView.setTag(holder);
      } else {
        holder = (GroupViewHolder) convertView.getTag();
      }
      updateGroupStyle(holder);
      AppMoveGroup group = (AppMoveGroup) getGroup(groupPosition);
      synchronized (group) {
        if (sizeHidden) {
          holder.countView.setText("");
        } else {
          // The header total is the sum of getId() over all children, shown through
          // FileSizeFormatter with the memory usage label.
          int length = group.getChildCount();
          long totalSize = 0;
          for (int i = 0; i < length; i++) {
            totalSize = totalSize + group.getChild(i).getId();
          }
          holder.countView
              .setText(getContext().getString(R.string.memory_usage) + ": "
                  + FileSizeFormatter.formatSize(getContext(), totalSize));
        }
        // The title string is formatted with the group's child count.
        holder.nameView.setText(getContext().getString(R.string.app_manager_move_on_phone,
            group.getChildCount()));
        holder.indicatorView.setIcon(group.checked ? AioIcon.AIO_ICON_BUTTON_UP
            : AioIcon.AIO_ICON_BUTTON_DOWN);
        holder.checkBox.setTag(Integer.valueOf(groupPosition));
        // While a scan runs, this pass does not attach the group click listener and leaves the
        // margin view alone.
        if (!isLoading()) {
          holder.checkBox.setOnClickListener(groupClickListener);
          holder.marginView.setVisibility(View.VISIBLE);
        }
        // The checkbox has three states. A ratio of 1 shows it checked, 0 shows it unchecked, and
        // anything between shows it unchecked but in the selected state.
        if (group.getRatio() == 1.0F) {
          holder.checkBox.setChecked(true);
          holder.checkBox.setSelected(false);
        } else if (group.getRatio() == 0.0F) {
          holder.checkBox.setChecked(false);
          holder.checkBox.setSelected(false);
        } else {
          holder.checkBox.setChecked(false);
          holder.checkBox.setSelected(true);
        }
      }
        return convertView;

    }

    private void updateGroupStyle(GroupViewHolder holder) {
      // Padding is read before and restored after, because setting a background drawable can
      // replace the view's padding.
      int paddingLeft = holder.cardLayout.getPaddingLeft();
      int paddingRight = holder.cardLayout.getPaddingRight();
      int paddingTop = holder.cardLayout.getPaddingTop();
      int paddingBottom = holder.cardLayout.getPaddingBottom();
      ViewUtils.setBackground(holder.cardLayout, ThemeResources.getInstance().getDrawable(
          R.drawable.home_card_selector));
      holder.cardLayout.setPadding(paddingLeft, paddingTop, paddingRight,
          paddingBottom);
      holder.marginView
          .setBackgroundColor(ThemeResources.getInstance().getColor(R.color.app_manager_bg_color));
      holder.nameView.setTextColor(ThemeResources.getInstance().getColor(R.color.app_manager_group_text_color));
      holder.countView.setTextColor(ThemeResources.getInstance().getColor(R.color.app_manager_group_text_color));
      holder.indicatorView.setColor(ThemeResources.getInstance().getColor(R.color.app_manager_move_group_iv));
    }

    private void updateChildStyle(ChildViewHolder holder) {
      ViewUtils.setBackground(holder.cardLayout, ThemeResources.getInstance().getDrawable(
          R.drawable.home_card_selector));
      holder.nameView.setTextColor(ThemeResources.getInstance().getColor(R.color.app_manager_item_title_color));
    }

    /**
     * Removing the last child also removes its group. Handler case 1 then builds a new group when
     * the next row arrives.
     */
    @Override public void removeChild(int groupPosition, int childPosition) {
      try {
        ExpandableGroup group = getGroup(groupPosition);
        group.removeChild(childPosition);
        if (group.getChildCount() == 0) {
          removeGroup(groupPosition);
        }
        notifyDataSetChanged();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * 计算选中项数量
     * 
     * @return 选中项数量
     */
    int countChecked() {
      // Resets the count before each walk. The anonymous visitor increments this field because it
      // cannot change a local variable.
      checkedCount = 0;
      forEachChildReverse(new ChildVisitor() {
        @Override
        public void onChildVisit(int groupPosition, int childPosition) {
          if (((AppMoveItem) getChild(groupPosition, childPosition)).checked) {
            checkedCount++;
          }
        }
      });
      return checkedCount;
    }

    /**
     * Names of children in group 0 that are both checked and enabled, used by the confirm dialog's
     * name line.
     */
    public List<String> getSelectedNames() {
      List<String> appNames = new ArrayList<String>();
      int childCount = getChildrenCount(0);
      for (int i = 0; i < childCount; i++) {
        AppMoveItem appItem = (AppMoveItem) getChild(0, i);
        if (appItem.isChecked() && appItem.isEnabled()) {
          appNames.add(appItem.appName);
        }
      }
      return appNames;
    }

    /**
     * Removes only the first child with that package name, then stops because removal shifts the
     * indices.
     */
    public void removeByPackage(String packageName) {
      ExpandableGroup group = getGroup(0);
      int childCount = group.getChildCount();
      for (int j = 0; j < childCount; j++) {
        if (packageName.equals(((AppMoveItem) group.getChild2(j)).packageName)) {
          removeChild(0, j);
          break;
        }
      }
    }

    void refreshSorted() {
      try {
        sortGroups();
        updateBottomBar();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Order 0 sorts by size with the largest first, and any other value sorts by name. When
     * sizeHidden is set, name order is used and the stored preference is not read.
     */
    void sortGroups() {
      int sortType = 1;
      if (!sizeHidden) {
        sortType = AppManagerUtils.getMoveAppSortOrder(getContext());
      }
      for (int i = 0; i < getGroupCount(); i++) {
        final int order = sortType;
        Collections.sort(((AppMoveGroup) getGroup(i)).items, new Comparator<KeyedChild>() {
          @Override 
          public int compare(KeyedChild lhs, KeyedChild rhs) {
            if (order == 0) {
              // Comparing rhs to lhs puts larger sizes first, so a 50 MB app sorts above a 20 MB
              // one.
              return Long.compare(((AppMoveItem) rhs).size, ((AppMoveItem) lhs).size);
            }
            // Collator.getInstance uses the default locale, so names sort by language rules rather
            // than by raw character codes.
            return Collator.getInstance().compare(((AppMoveItem) lhs).appName,
              ((AppMoveItem) rhs).appName);
          }
        });
      }
      notifyDataSetChanged();
      // Assumes group 0 exists and keeps it open after every sort.
      processListView.expandGroup(0);

    }

    /**
     * Only flips the flag and redraws. Callers recompute the group ratio and the bottom bar
     * themselves.
     */
    void toggleChild(int groupPosition, int childPosition) {
      try {
        AppMoveItem appInfo = (AppMoveItem) getChild(groupPosition, childPosition);
        appInfo.checked = !appInfo.checked;
        notifyDataSetChanged();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Caches the views of a group header row, stored in the row's tag by getGroupView.
   */
  public class GroupViewHolder {
    public TextView            nameView;
    public CheckBox            checkBox; 
    public IconicsImageView     indicatorView; 
    public TextView            countView; 
    public View                marginView; 
    public LinearLayout        cardLayout;
  }

  /**
   * Caches the views of an app row, stored in the row's tag by getChildView.
   */
  private class ChildViewHolder {
    public ImageView   iconView; 
    public TextView   nameView; 
    public TextView   sizeView; 
    public CheckBox   checkBox; 
    public TextView   timeView; 
    public LinearLayout  leftLayout; 
    public LinearLayout  cardLayout;
  }

  public class SortMenu implements ActionPopup.ActionPopupListener {
    /**
     * Shows two actions whose ids, 0 for size and 1 for name, match the values sortGroups reads.
     * The current order gets the selected drawable. Any other stored value adds no actions to the
     * popup.
     */
    public SortMenu(View anchorView) {
      int type = AppManagerUtils.getMoveAppSortOrder(getContext());
      Drawable disableDrawable = ThemeResources.getInstance().getDrawable(R.drawable.btn_filter_common_disable);

      Drawable selectedDrawable = ThemeResources.getInstance().getDrawable(R.drawable.btn_filter_common_selected);
      ActionPopup popupDialog = new ActionPopup(getActivity(), 1);
      popupDialog.setOnActionListener(this);
      if (type == 0) {
        popupDialog.addAction(new ActionItem(0, getString(R.string.app_manager_setting_sort_size),
            selectedDrawable), true);
       
        popupDialog
            .addAction(new ActionItem(1, getString(R.string.app_manager_setting_sort_name),
                disableDrawable), true);
      } else if (type == 1) {
        popupDialog
            .addAction(new ActionItem(0, getString(R.string.app_manager_setting_sort_size),
                disableDrawable), true);
         popupDialog
            .addAction(new ActionItem(1, getString(R.string.app_manager_setting_sort_name),
                selectedDrawable), true);
      }
      popupDialog.show(anchorView);
    }

    @Override 
    public void onItemClick(ActionPopup dialog, int position, int itemId) {
      // Stores the chosen id, then posts code 4 so the list is re-sorted through the handler.
      AppManagerUtils.setMoveAppSortOrder(getContext(), itemId);
      Message msg = uiHandler.obtainMessage(4);
      uiHandler.sendMessage(msg);
    }
  }

  /**
   * Per-app options dialog. The position of each label in previewItems is the index onSelection
   * switches on.
   */
  private class AppOptionsDialog implements MaterialDialog.ListCallback {
    private AppMoveItem item;
    private String            label;
    private String            packageName;

    /**
     * 操作选项
     * 
     * @param groupPosition groupPosition
     * @param childPosition childPosition
     */
    private AppOptionsDialog(int groupPosition, int childPosition) {
      item = (AppMoveItem) adapter.getChild(groupPosition, childPosition);
      packageName = item.packageName;
      label = item.appName;
      String[] previewItems = { getResources().getString(R.string.transfer_button),
          getResources().getString(R.string.uninstall),
          getResources().getString(R.string.menu_open), 
          getResources().getString(R.string.base_details) };
      // The labels are resolved before this check. A finishing or missing activity only skips
      // showing the dialog.
      if (getActivity() == null || getActivity().isFinishing()) {
        return;
      }
     MaterialDialog.Builder localPreviewDialog =
          new MaterialDialog.Builder(getActivity());
      localPreviewDialog.title(label);
      localPreviewDialog.items(previewItems);
      localPreviewDialog.itemsCallback(this);
      localPreviewDialog.show();
    }

    @Override
    public void onSelection(MaterialDialog view, View paramView, int paramInt, CharSequence paramCharSequence) {
       switch (paramInt) {
         default:
           break;
         case 0: 
           // Passing the fragment with code 100 routes the return to onActivityResult, where rows
           // now on external storage are pruned.
           PackageUtils.startMoveActivity(App2SdFragment.this, packageName, 100);
           adapter.notifyDataSetChanged();
           break;
         case 1: 
           PackageUtils.uninstall(getContext(), packageName);
           break;
         case 2: 
           PackageUtils.launch(getContext(), packageName);
           break;
         case 3: 
           PackageUtils.openAppDetails(getContext(), packageName);
           break;
       }
    }

  }

  /**
   * onPreExecute posts the reset, doInBackground2 scans, and onPostExecute posts the sort and
   * hides the status bar.
   */
  private class LoadAppsTask
      extends ModernAsyncTask<Void, Void, Void> {
    @Override
    protected void onPostExecute(Void paramVoid) {
      try {
        onLoadFinished();
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }

    @Override
    protected void onPreExecute() {
      try {
        sendLoadStarted();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
    }

    @Override protected Void doInBackground2(Void... params) {
      scanInstalledApps();
      return null;
    }
  }

  /**
   * Confirmation dialog showing how many apps are selected and which ones, with moveAllToSd as the
   * positive action.
   */
  private class MoveConfirmDialog extends MaterialDialog.ButtonCallback {

    private MaterialDialog        dialog;

    /**
     * 确认对话框
     * 
     * @param selectedCount 选中数
     */
    private MoveConfirmDialog(int selectedCount) {
      if (getActivity() == null || getActivity().isFinishing()) {
        return;
      }

      MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
      builder.customView(R.layout.app2sd_confirm_dialog, true);
      builder.positiveText(R.string.confirm_ok);
      builder.negativeText(R.string.confirm_cancel);
      builder.callback(this);
      dialog = builder.build();
      // showConfirm fills the custom view and shows the dialog. When the activity is finishing,
      // dialog stays null and nothing is shown.
      showConfirm(selectedCount);
    }

    @Override
    public void onPositive(MaterialDialog view) {
      // Starts the move screens first, then shows the settings toast.
      moveAllToSd();
      ToastUtils.makeText(getContext(), getString(R.string.app2sd_settings), 1)
          .show();
    }

    /**
     * 显示确认框
     * 
     * @param num 迁移数
     */
    private void showConfirm(int num) {
      String message = getResources().getString(R.string.move_confirm_message);
      View dialogView = dialog.getCustomView();
      // Without a custom view the dialog is not shown at all.
      if (dialogView == null) {
        return;
      }
      TextView titleTv = (TextView) dialogView.findViewById(R.id.tv_title1);
      TextView countTv = (TextView) dialogView.findViewById(R.id.tv_content1);
      TextView listTv = (TextView) dialogView.findViewById(R.id.tv_content2);
      countTv.setText(String.valueOf(num) + message);
      titleTv.setTextColor(ThemeResources.getInstance().getColor(R.color.md_title_text_color));
      countTv.setTextColor(ThemeResources.getInstance().getColor(R.color.md_content_text_color));
      listTv.setTextColor(ThemeResources.getInstance().getColor(R.color.md_content_text_color));
      List<String> nameList = adapter.getSelectedNames();
      int size = nameList.size();
      // With names [A, B, C] the line is "A" plus content2_2 formatted with 2, and a single name
      // is used as it is. When no name qualifies, the line keeps its layout default.
      if (size > 0) {
        String text = size == 1 ? nameList.get(0) : (String.valueOf(
            nameList.get(0)) + " " + String.format(getContext().getString(
                R.string.app2sd_dialog_confirm_content2_2), size - 1));
        listTv.setText(String.format(getContext().getString(
            R.string.app2sd_dialog_confirm_content2_1), text));
        listTv.setVisibility(View.VISIBLE);
      }
      this.dialog.show();
    }
  }

  /**
   * Reminder shown before moving until its checkbox sets the skip preference. Its positive button
   * runs the same move as the confirm dialog.
   */
  private class RemindDialog extends MaterialDialog.ButtonCallback {

    private MaterialDialog        dialog;

    /**
     * 对话框
     * 
     * @param message 内容
     */
    private RemindDialog(String message) {
      if (getActivity() == null || getActivity().isFinishing()) {
        return;
      }
      MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
      builder.title(R.string.restore_dialog_remind);
      builder.customView(R.layout.remind_dialog, false);
      builder.positiveText(R.string.dialog_ok);
      builder.negativeText(R.string.dialog_cancle);
      builder.callback(this);
      dialog = builder.build();
      showRemind(message);
    }

    @Override
    public void onPositive(MaterialDialog view) {
      moveAllToSd();
      ToastUtils.makeText(getContext(), getString(R.string.app2sd_settings), 1)
          .show();
    }

    /**
     * 显示对话框
     * 
     * @param message 内容
     */
    private void showRemind(String message) {
      View view = dialog.getCustomView();
      TextView contentTv = (TextView) view.findViewById(R.id.tv_content);
      contentTv.setText(message);
      CheckBox remindCb = (CheckBox) view.findViewById(R.id.cb_no_remind);
      // The preference is written on every change, so checking the box and then cancelling still
      // makes the next button tap open the confirm dialog.
      remindCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override 
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          PreferenceHelper.putBoolean(getContext(),
              "fphone_show_remind_dialog_key",
              isChecked);
        }
      });
      TextView remindTv = (TextView) view.findViewById(R.id.tv_remind);
      contentTv.setTextColor(ThemeResources.getInstance().getColor(R.color.md_content_text_color));
      remindTv.setTextColor(ThemeResources.getInstance().getColor(R.color.md_content_text_color));
      remindCb.setButtonDrawable(ThemeResources.getInstance().getDrawable(R.drawable.base_checkbox_selector));
      dialog.show();
    }
  }
}
