/*
 * Finds removable junk through command objects, lists the findings by category in an expandable
 * list under a header showing their size, and deletes the selected entries with a row-dismiss
 * animation before opening a result screen. Creation posts message 0, whose handler starts
 * CleanTask. Its worker threads wrap each find in a CleanItem and post it back as message 1, so
 * items reach the adapter on the main thread. The clean button starts RecycleTask, which deletes
 * through the same command list by fixed position while message 10 animates the rows. JunkScanTask
 * rescans single categories after whitelist or package changes, and CleanCooldown keeps the last
 * results for reuse.
 */
package app.toolbox.full.clean;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.android.view.CleanViewContainer;
import base.android.view.JunkShadowText;
import base.util.ui.listview.ChildVisitor;
import base.util.ui.listview.ExpandListView;
import base.util.ui.listview.ExpandableGroup;
import base.util.ui.listview.IntPair;
import base.util.ui.listview.KeyedChild;
import base.util.ui.listview.KeyedExpandableAdapter;
import base.util.ui.loader.source.ImageLoader;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.iconics.view.IconicsTextView;
import com.jaldatra.base.AActivity;
import com.jaldatra.toolkits.feature_clean.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.nineoldandroids.view.ViewHelper;

import i.toolbox.full.StorageAccess;
import app.toolbox.full.boost.BoostTarget;
import i.toolbox.full.clean.leftover.JunkRepository;
import i.toolbox.full.clean.leftover.LeftoverInfo;
import app.toolbox.full.command.BaseCommand;
import app.toolbox.full.command.CacheCleanCommand;
import app.toolbox.full.command.CommandListener;
import app.toolbox.full.command.ExternalCacheScanner;
import app.toolbox.full.command.FileCacheScanner;
import app.toolbox.full.command.FileScanCommand;
import app.toolbox.full.command.FolderScanCommand;
import app.toolbox.full.command.PackageCacheScanner;
import app.toolbox.full.command.ProcessKillCommand;
import app.toolbox.full.command.RecycleCleanTask;
import app.toolbox.full.receiver.PackageEventReceiver;
import app.toolbox.full.recycle.RecycleService;
import app.toolbox.full.result.ActivityClassHolder;
import app.toolbox.full.result.ResultLauncher;
import i.toolbox.full.scan.JunkScanner;
import i.toolbox.full.scan.MediaScanner;
import i.toolbox.full.whitelist.FIgnorelist;
import i.toolbox.full.whitelist.WhitelistDatabase;
import i.toolbox.full.whitelist.WhitelistManager;
import i.toolbox.full.whitelist.WhitelistNotifier;


import app.async.ModernAsyncTask;
import app.scroll.ScrollListener;
import core.util.AdSwitch;
import core.util.LogUtils;
import core.util.PackageUtils;
import core.util.PreferenceHelper;
import core.util.ToastUtils;
import core.util.ViewUtils;
import core.util.storage.FileSizeFormatter;
import util.CompatUtils;
import util.hardware.CpuInfo;
import util.ui.ColorTransition;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Screen that drives a scan, its list and the cleanup. Whitelist changes and package removals
 * start a JunkScanTask over only the affected categories, and package additions prune the leftover
 * group directly. Handler messages and the group list built by buildGroups are the main shared
 * state between the worker tasks and the views.
 */
public class AClean extends BaseTitlebarFragmentActivity implements View.OnClickListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ScrollListener,
		WhitelistNotifier.WhitelistListener, PackageEventReceiver.PackageListener {
	/**
	 * Log tag; the static nested CleanGroup also uses it when a removal fails.
	 */
	public static final String TAG = AClean.class.getSimpleName();
	private ExpandListView expandList;
	private CleanListAdapter listAdapter;
	private Handler tickHandler;
	private com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter animHelper;
	private CleanAnimAdapter animAdapter;
	/**
	 * Size band (1, 2 or 3) last animated by updateIndicatorColor. It starts at 0, so the first
	 * call always differs and applies a band; it is updated only on the animated path.
	 */
	int lastSizeLevel = 0;
	private RelativeLayout headerView;
	private JunkScanTask junkScanTask;
	private ProcessKillCommand processCommand;
	private CleanTask cleanTask;
	private RecycleTask recycleTask;
	private HeaderAnimationRunner animRunnable;
	/**
	 * Built empty here and, on the first measured pre-draw, sized to the list width by
	 * progressHeight, placed below the title and filled with a main-colour background view.
	 */
	private RelativeLayout placeholderLayout = null;
	/**
	 * Header heights in pixels, computed once in onPreDraw. A value of 0 means "not measured yet"
	 * and is what makes onPreDraw do its measuring.
	 */
	private int headerHeight = 0;
	private int headerMinHeight = 0;
	/**
	 * True only on low-density displays; applyProgress then scales text against the header height
	 * minus the progress strip instead of the full height.
	 */
	private boolean denseScreen = false;
	/**
	 * Guards the result launch so that whichever dismiss or layout animation ends first opens the
	 * result screen, and the rest do nothing.
	 */
	private boolean resultShown = false;
	/**
	 * Set when a scan completes or the user stops it. Once set, late message-1 results are
	 * dropped, group clicks may expand groups, group rows show arrows, and back simply leaves.
	 */
	private boolean scanFinished = false;
	/**
	 * Set when the user leaves. RecycleTask's visitor then stops deleting, the header animation
	 * skips its end step, and onCancelled does not open the empty-result screen.
	 */
	private boolean exiting = false;
	private int progressHeight = 0;
	private CleanViewContainer cleanContainer;
	private JunkShadowText junkSizeView;
	/**
	 * Sum of the selected children's sizes, as returned by updateTotalSize; the cleanup animation
	 * starts its counter from it.
	 */
	private long selectedSize = 0;
	/**
	 * Running total of RAM sizes of listed processes. RecycleTask lowers it as processes are
	 * killed, and releaseResources subtracts it from the cached total when the process category is
	 * shown.
	 */
	private long processSize;
	/**
	 * Value shown in the header during the cleanup animation; message 10 lowers it by each
	 * dismissed item's size and clamps it to 0..totalJunkSize.
	 */
	private long displayedSize = 0;
	/**
	 * Maps a size band to a colour; each colour comes back as handler message 5 so views are
	 * tinted on the main thread.
	 */
	private ColorTransition sizeIndicator = null;
	private boolean groupsExpanded = false;
	private boolean childrenChanged = false;
	/**
	 * Progress ticker state. ProgressRunnable adds a step that shrinks as the value grows: from 0
	 * the step is 1000, at 50000 it is 1000 - 50000*1000/100000 = 500, and at 90000 or more the
	 * bar stops advancing.
	 */
	private int progressStep = 1000;
	private int progressMax = 100000;
	private int progressValue = 0;
	/**
	 * Set when the scan ends or is stopped. Message 5 then tints the containers, and
	 * updateIndicatorColor jumps straight to a band instead of animating.
	 */
	private boolean cleaning = false;
	/**
	 * Makes the body of releaseResources run once, since both finish and onDestroy call it; the
	 * result launch is also skipped once it is set.
	 */
	private boolean cleanupDone = false;
	/**
	 * Chosen in CleanTask.onPreExecute from isCoolingEnabled. When true, cached groups from
	 * CleanCooldown are shown and the file scan is skipped; only processes are found anew.
	 */
	private boolean recycleMode = false;
	private ProgressBar scanProgress;
	private TextView statusText;
	private TextView tipText;
	private TextView cleanButton;
	/**
	 * Recolours the header as the displayed size changes. The cleanup start detaches it so the
	 * falling counter does not move the colour.
	 */
	private JunkShadowText.JunkSizeCallback junkSizeCallback = new JunkShadowText.JunkSizeCallback() {
		@Override
		public void onJunkSizeChanged(long size) {
			updateIndicatorColor(size);
		}
	};

	private AnimatorSet resultAnimator;
	/**
	 * Static, so it outlives this activity. Once system cache has been deleted it is set true, and
	 * later scans in the same process add no system-cache row.
	 */
	private static boolean skipSystemCache = false;
	/**
	 * Command list rebuilt by each CleanTask constructor and read by RecycleTask by position: 0
	 * package cache, 1 temp files, 2 leftovers, 3 APK files, 4 thumbnails, 5 empty folders, then
	 * process killing at 6 before Android O, and external cache at 7 before O or at 6 from O on.
	 */
	private ArrayList<BaseCommand> commands;
	/**
	 * Lock shared by CleanAnimAdapter.getView and the dismiss callback around reads and removals
	 * of animItems.
	 */
	private static byte[] animLock = new byte[0];
	/**
	 * Snapshot, taken when the adapter is built, of each category's show preference.
	 * hasSelectionChanged compares against it to decide whether the settings screen changed
	 * anything.
	 */
	private HashMap<String, Boolean> selectionMap;
	private LocalBroadcastManager localBroadcastManager;
	private BroadcastReceiver packageReceiver;
	private LinearLayout toolbarLayout;
	private View containerView;
	private View contentContainer;
	/**
	 * Group templates indexed by groupType, so getGroup2(n) is the group of type n. From Android O
	 * there are only six entries, because no process group is built.
	 */
	private ArrayList<CleanGroup> groups;

	/**
	 * Registers once, guarded by the null check; releaseResources unregisters it and clears both
	 * fields. A refresh broadcast only prunes the list while neither task is running, so it never
	 * races a scan or the cleanup.
	 */
	private void initBroadcastReceiver() {
		if (localBroadcastManager == null) {
			localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
			packageReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (expandList != null && !isScanRunning() && !isCleanRunning()) {
						refreshGroups();
					}
				}
			};
			localBroadcastManager.registerReceiver(packageReceiver, new IntentFilter("com.refresh_clean"));
		}
	}

	private void updateJunkSize(long totalSize) {
		// With no CleanTask running, the header jumps to the new total. While the scan is running,
		// it animates toward the total as items arrive.
		if (cleanTask == null || cleanTask.getStatus() != ModernAsyncTask.Status.RUNNING) {
			junkSizeView.showJunkSize(totalSize);
			junkSizeView.setJunkSize(totalSize);
		} else {
			junkSizeView.setSizeSmoothly(totalSize);
		}
	}

	private void initSizeIndicator() {
		// Three theme colours feed the transition; the listener routes every emitted colour
		// through message 5, and dispatchColor pushes the first one so the header is tinted before
		// any size arrives.
		core.theme.res.ThemeResources rm = core.theme.res.ThemeResources.getInstance();
		sizeIndicator = new ColorTransition(rm.getColor(R.color.clean_junk_size_color_r), rm.getColor(R.color.clean_junk_size_color_y), rm.getColor(R.color.main_color));
		sizeIndicator.setListener(new ColorTransition.ColorListener() {
			@Override
			public void onColor(int color) {
				handler.sendMessage(handler.obtainMessage(5, color, 0));
			}
		});
		sizeIndicator.dispatchColor();
	}

	public static boolean isSkipSystemCache() {
		return skipSystemCache;
	}

	public static void setSkipSystemCache(boolean skip) {
		skipSystemCache = skip;
	}

	private boolean isCoolingEnabled() {
		// Returns false when the CleanCooldown count is exactly 1, and otherwise returns its
		// cooling state. onResume raises that count on every resume.
		return CleanCooldown.getInstance(asContext()).getCount() != 1 ? CleanCooldown.getInstance(asContext()).isCooling() : false;
	}

	/**
	 * Whether the specified group contains an item with key.
	 */
	private boolean containsChild(int index, String key) {
		// An empty key counts as already present, so the caller skips it; otherwise the group's
		// children are scanned linearly for an equal key.
		boolean found = TextUtils.isEmpty(key);
		CleanGroup group = (CleanGroup) listAdapter.getGroup(index);
		int childCount = group.getChildCount();
		for (int i = 0; i < childCount; i++) {
			CleanItem child = (CleanItem) group.getChild2(i);
			if (key.equals(child.key)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * 正在扫描
	 */
	private boolean isScanRunning() {
		// Refers to JunkScanTask, the whitelist and package rescan, not to the main CleanTask
		// scan.
		return junkScanTask != null && !junkScanTask.isCancelled() && junkScanTask.getStatus() == ModernAsyncTask.Status.RUNNING;
	}

	/**
	 * 如果用户在设置页面做过修改，可以刷新列表..
	 */
	private boolean hasSelectionChanged() {
		// Reads the current show preference for each category and compares it with the snapshot in
		// selectionMap; the first difference ends the loop. onActivityResult uses the answer to
		// restart the screen.
		ArrayList<String> selectionKeys = getSelectionKeys();
		boolean selectionChanged = false;
		for (int i = 0; groups != null && i < selectionKeys.size(); i++) {
			String key = selectionKeys.get(i);
			if (PreferenceHelper.getBoolean(asContext(), key, true) != selectionMap.get(key).booleanValue()) {
				selectionChanged = true;
				break;
			}
		}
		return selectionChanged;
	}

	public static boolean supportsRuntimePermission() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/**
	 * 正在清理
	 */
	private boolean isCleanRunning() {
		// CleanTask is the main scan task here; deletion is done by RecycleTask.
		return cleanTask != null && !cleanTask.isCancelled() && cleanTask.getStatus() == ModernAsyncTask.Status.RUNNING;
	}

	private void releaseResources() {
		// The once-only part caches the adapter's groups, the group index map and the total size
		// in CleanCooldown for a later visit, cancels both tasks' commands, and unregisters the
		// refresh receiver. A negative processSize is clamped to 0 before it is subtracted.
		if (!cleanupDone) {
			cleanupDone = true;
			CleanCooldown.setCachedItems(listAdapter.getGroups());
			CleanCooldown.setCacheIndex(listAdapter.getGroupIndex());
			WhitelistNotifier.getInstance().removeListener(this);
			if (PreferenceHelper.getBoolean(asContext(), getString(R.string.sp_key_clean_show_process), true)) {
				if (processSize < 0) {
					processSize = 0;
				}
				totalJunkSize -= processSize;
			}
			CleanCooldown.getInstance(getApplicationContext()).setCacheSize(totalJunkSize);
			if (isScanRunning()) {
				junkScanTask.cancelAll();
				junkScanTask = null;
			}
			if (isCleanRunning()) {
				cleanTask.cancelAll();
				cleanTask = null;
			}

			if (localBroadcastManager != null) {
				localBroadcastManager.unregisterReceiver(packageReceiver);
				localBroadcastManager = null;
				packageReceiver = null;
			}
		}

		// Outside the once-only block, so every call removes this listener again.
		PackageEventReceiver.removeListener(this);
	}

	private void refreshGroups() {
		// Walks groups and children from the end so that removing one child does not shift the
		// indices still to be visited. Groups of type 0 and 6 are skipped; every other child key
		// is taken as a file path and the child is dropped when the file is gone. Ratios, totals,
		// the header and the count are then refreshed.
		int count = listAdapter.getGroupCount();
		for (int i = count - 1; i >= 0; i--) {
			CleanGroup group = (CleanGroup) listAdapter.getGroup(i);
			if (group.groupType == 0 || group.groupType == 6) {
				continue;
			}
			int childCount = group.getChildCount();
			for (int j = childCount - 1; j >= 0; j--) {
				KeyedChild item = group.getChild2(j);
				String key = item.getKey();
				File file = new File(key);
				if (!file.exists()) {
					listAdapter.removeChild(i, j);
				}
			}
		}
		resetGroups();
		listAdapter.notifyDataSetChanged();
		updateTotalSize();

		updateJunkSize(totalJunkSize);
		statusText.setText(getString(R.string.installer_status_amount) + ": " + getSelectedCount());
	}

	private void removeEmptyGroups() {
		// Iterates from the last group down so removals do not shift the groups still to be
		// checked.
		int size = listAdapter.getGroupCount();
		int index;
		CleanGroup group;
		for (index = size - 1; index >= 0; index--) {
			group = (CleanGroup) listAdapter.getGroup(index);
			if (group != null && group.getChildCount() == 0) {
				listAdapter.removeGroup(index);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0:
						// Message 0 starts the scan unless one is already running, and resets the
						// bar to 0 of progressMax (100000) for the ticker.
						if (!isCleanRunning()) {
							cleanTask = new CleanTask();
							cleanTask.execute();
							scanProgress.setProgress(0);
							scanProgress.setMax(progressMax);
						}
						break;
					case 1:
						// Message 1 adds one found item. After scanFinished it is ignored, so
						// items still queued when the user stopped the scan never appear. arg1 is
						// the group type, not the adapter position.
						if (scanFinished) {
							return;
						}
						CleanItem ci = (CleanItem) msg.obj;
						totalJunkSize += ci.getId();
						listAdapter.addChild(getGroup2(msg.arg1), ci);
						updateJunkSize(totalJunkSize);
						break;

					case 2:
						// Message 2 is posted by RecycleTask after each deletion with group and
						// child positions.
						listAdapter.removeChild(msg.arg1, msg.arg2);
						break;

					case 3:
						listAdapter.clear2();
						break;

					case 4:
						// Message 4 ends the scan. Pending add messages are dropped first so
						// nothing arrives after sorting. Only arg1 equal to 2 marks the scan
						// finished; then children are sorted by size, ratios recomputed and the
						// selected size recalculated.
						removeMessages(HANDLE_ADD_JUNK);
						if (msg.arg1 == 2) {
							if (recycleMode) {
								updateJunkSize(totalJunkSize);
							}
							scanFinished = true;
						}
						listAdapter.sortChildren();
						resetGroups();
						selectedSize = updateTotalSize();
						junkSizeView.setJunkSizeForWhiteList(totalJunkSize);
						statusText.setText(getString(R.string.installer_status_amount) + ": " + getSelectedCount());
						break;

					case 5:
						// Message 5 carries a colour in arg1. Only negative values are applied,
						// which includes every colour with the top alpha bit set, such as fully
						// opaque ones; the containers are tinted only in recycle mode or after the
						// scan ends.
						int nowColor = msg.arg1;
						if (nowColor < 0) {
							statusColor = nowColor;
							if (recycleMode || cleaning) {
								setViewColor(containerView, msg.arg1);
								setViewColor(contentContainer, msg.arg1);
							}
						}
						break;

					case 6:
						// Message 6 starts the deletion task.
						recycleTask = new RecycleTask();
						recycleTask.execute();
						break;

					case 9:
						// Message 9 removes a child and clears the tip line.
						listAdapter.removeChild(msg.arg1, msg.arg2);
						tipText.setText("");
						tipText.setVisibility(View.INVISIBLE);
						break;

					case 10:
						// Message 10 is one cleanup step. It lowers displayedSize by the head
						// item's size, clamps the value (300 MB minus a 120 MB item shows 180 MB),
						// dismisses row 0 and reposts itself every 500 ms. The dismiss callback
						// removes the row, so the next step sees the next item; the loop ends when
						// the list is empty.
						if (animItems == null || animItems.size() == 0) {
							return;
						}
						CleanEntry item = animItems.get(0);
						displayedSize -= item.getSize();
						if (displayedSize > totalJunkSize) {
							displayedSize = totalJunkSize;
						} else if (displayedSize < 0) {
							displayedSize = 0;
						}
						junkSizeView.setJunkSize(displayedSize);
						tipText.setText("");
						tipText.setVisibility(View.INVISIBLE);
						statusText.setText(getString(R.string.cleaning) + ": " + item.getName());
						if (animHelper != null) {
							animHelper.animateDismiss(0);
						}
						sendEmptyMessageDelayed(10, 500);
						break;

					case 11:
						// Message 11 re-enables the clean button and shows the final total.
						ToolbarViews.setButton2Enabled(toolbarLayout, true);
						junkSizeView.showJunkSize(totalJunkSize);
						break;

					default:
						break;
				}
			} catch (Exception e) {
				LogUtils.error(TAG, e);
			}
		}
	};
	/**
	 * Tap guards for the two toolbar buttons. Each is cleared on press so repeated taps are
	 * ignored; button two's guard is restored when nothing is selected.
	 */
	private boolean buttonTwoEnabled = true;
	private boolean buttonOneEnabled = true;

	public void setViewColor(View view, int color) {
		// Alpha is forced to 255 after the colour is set, so the background is fully opaque
		// whatever alpha the drawable held before.
		view.setBackgroundColor(color);
		view.getBackground().setAlpha(255);
	}

	@Override
	public void onPackageRemoved(String packageName) {
		// Skipped while either task runs. Otherwise every junk path the repository links to the
		// package becomes an ignore item of category 2, so JunkScanTask rescans only leftovers
		// against those paths.
		if (isCleanRunning() || isScanRunning()) {
			return;
		}
		ArrayList<String> junkPaths = JunkRepository.getInstance(asContext()).getPackagePaths(packageName);
		int size = junkPaths.size();
		ArrayList<FIgnorelist.IgnoreItem> whitelistItems = new ArrayList<FIgnorelist.IgnoreItem>();
		for (int i = 0; i < size; i++) {
			whitelistItems.add(new FIgnorelist.IgnoreItem(junkPaths.get(i), "", 2, true));
		}
		junkScanTask = new JunkScanTask(whitelistItems);
		junkScanTask.execute();
	}

	@Override
	public void finish() {
		// Resources are released before super.finish so the results are cached while the adapter
		// still holds them.
		releaseResources();
		super.finish();
	}

	@Override
	public void onScrollChanged(boolean down, float delta, int delta2) {
		// Scrolling down animates the toolbar from 0 to delta minus delta2 and makes it visible at
		// the end; otherwise it is moved at once to minus delta.
		if (down) {
			float end = -delta2 + delta;
			ObjectAnimator titlebaranim = ObjectAnimator.ofFloat(toolbarLayout, "translationY", 0, end);
			titlebaranim.start();
			titlebaranim.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					if (toolbarLayout != null) {
						toolbarLayout.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
		} else {
			if (toolbarLayout != null) {
				ViewHelper.setTranslationY(toolbarLayout, -delta);
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// From Android O, the result of the folder-access request is handed to StorageAccess
		// first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			StorageAccess.onTreeAccessResult(this, requestCode, resultCode, data);
		}
		try {
			// Only request 100 with changed category preferences restarts the screen. Cooling is
			// cancelled before the new instance starts, so it scans afresh instead of reusing
			// cached results, and it is marked as coming from settings.
			if (3 != requestCode && 100 == requestCode && hasSelectionChanged()) {
				finish();
				CleanCooldown.getInstance(asContext()).cancelCooling();
				Intent intent = new Intent(this, AClean.class);
				intent.putExtra("isFromSetting", true);
				startActivity(intent);
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e);
		}
	}

	@Override
	public void onBackPressed() {
		// A running rescan is cancelled at command level and at task level. An unfinished main
		// scan asks for confirmation, and a finished one leaves directly.
		if (isScanRunning()) {
			junkScanTask.cancelAll();
			junkScanTask.cancel(true);
			junkScanTask = null;
		} else if (!scanFinished) {
			showExitDialog();
		} else {
			exiting = true;
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Button one starts the scan through message 0 on the first press, restarts a finished
		// task, or stops a running one. Stopping marks the scan finished, hides the bar, freezes
		// the colour and shows the clean button.
		if (v.getId() == R.id.toolbar_button_ll) {
			if (buttonOneEnabled) {
				buttonOneEnabled = false;
				if (cleanTask == null) {
					Message msg = handler.obtainMessage(HANDLE_CLEAN);
					handler.sendMessage(msg);
				} else {
					if (cleanTask.getStatus() != ModernAsyncTask.Status.RUNNING) {
						cleanTask = new CleanTask();
						cleanTask.execute();
					} else {
						if (cleanTask.getStatus() == ModernAsyncTask.Status.RUNNING) {
							scanFinished = true;
							scanProgress.setVisibility(View.GONE);
							cleanTask.cancel(true);
							cleanTask.cancelAll();
							cleaning = true;
							sizeIndicator.setPaused(true);
							ToolbarViews.setButton2Enabled(toolbarLayout, true);
							junkSizeView.showJunkSize(totalJunkSize);
							updateIndicatorColor(totalJunkSize);
						}
					}
				}
			}
		} else if (v.getId() == R.id.toolbar_button2_ll && buttonTwoEnabled) {
			// Button two needs persisted storage access; without it the permission dialog opens
			// and the guard stays set.
			if (!StorageAccess.hasPersistedDataAccess(this)) {
				showPermissionDialog();
				return;
			}
			buttonTwoEnabled = false;
			if (recycleTask == null || recycleTask.getStatus() != ModernAsyncTask.Status.RUNNING) {
				// With nothing selected a toast is shown and the button is re-armed. Otherwise the
				// list is swapped for the animation list built from the selection, the counter
				// starts from selectedSize, deletion is scheduled 500 ms later through message 6,
				// and message 10 starts the row animation at once.
				if (listAdapter.countSelected() == 0) {
					ToastUtils.show(asContext(), R.string.select_none, 0);
					buttonTwoEnabled = true;
					return;
				}
				ToolbarViews.setToolbarButton2Visible(this, false);
				findViewById(R.id.toolbar_ll).setVisibility(View.GONE);
				initAnimList();
				if (headerView.hasFocus()) {
					headerView.clearFocus();
				}
				expandList.setVisibility(View.GONE);
				statusText.setGravity(Gravity.CENTER_VERTICAL);
				displayedSize = selectedSize;
				junkSizeView.setJunkSizeCallback(null);
				handler.sendEmptyMessageDelayed(HANDLE_RECYCLE, 500);
				handler.sendEmptyMessage(HANDLE_CLEANUP_ANIMATION);
				junkSizeView.resumeScanning();
				junkSizeView.setJunkSize(selectedSize);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Groups must be built before the adapter, because buildListAdapter reads them. The header
		// is added to the list before the adapter is set, and the scan is requested through
		// message 0 only after listeners and the colour indicator are ready.
		setContentView(R.layout.clean_activity);

		setTitle(getString(R.string.clean));
		titlebarView.setAdVisible(false);
		titlebarView.setActionVisible(false);
		titlebarView.setMenuVisible(false);
		titlebarView.setMenuText("{AIO_ICON_MENU_SHORTCUT}");
		ToolbarViews.bindToolbarClick(this, this);
		CompatUtils.closeSystemDialogs(this);
		View rootView = findViewById(R.id.rootview);
		rootView.setBackgroundColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.main_color));
		cleanButton = (TextView) findViewById(R.id.toolbar_button2_tv);
		headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.clean_view_header, null);
		headerView.setBackgroundColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.main_color));
		cleanContainer = (CleanViewContainer) findViewById(R.id.rootview);
		groups = buildGroups();
		listAdapter = buildListAdapter();
		expandList = (ExpandListView) findViewById(R.id.lv_clean);
		expandList.setOnGroupClickListener(this);
		expandList.setOnScrollListener(new EmptyScrollListener());
		junkSizeView = (JunkShadowText) headerView.findViewById(R.id.viewflipper_shadow_size);
		junkSizeView.setJunkCustomColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.clean_junk_unit_color));
		junkSizeView.setTextColors(core.theme.res.ThemeResources.getInstance().getColor(R.color.clean_junk_num_color), core.theme.res.ThemeResources.getInstance().getColor(R.color.clean_junk_unit_color));
		contentContainer = headerView.findViewById(R.id.content_container);
		containerView = cleanContainer.findViewById(R.id.container_rl);

		scanProgress = (ProgressBar) headerView.findViewById(R.id.pb_junk_standard_scan_progress);
		statusText = (TextView) headerView.findViewById(R.id.tv_junk_standard_scanning_path);
		statusText.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.clean_scan_text_color));
		tipText = (TextView) headerView.findViewById(R.id.tv_junk_standard_scanning_tip);
		tipText.setText(R.string.scanning);
		placeholderLayout = new RelativeLayout(this);
		placeholderLayout.setVisibility(View.GONE);
		expandList.addHeaderView(headerView, null, false);
		expandList.setAdapter(listAdapter);
		toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_ll);
		ToolbarViews.bindButtonClicks(toolbarLayout, this);
		ToolbarViews.setButton1Text(toolbarLayout, getString(R.string.update));
		ToolbarViews.setButton2Text(toolbarLayout, getString(R.string.clean));

		cleanContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Runs on every pre-draw but measures only while headerHeight is 0. The header
				// gets a share of the list height: with flag 0 and a 1600 px list, the maximum is
				// 1600*0.34 = 544 px; a 1800 px container with a 200 px title gives a minimum of
				// 1600*0.216 = 345 px. Returning true always lets the frame draw.
				if (headerHeight == 0) {
					AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
					if (lp == null) {
						// Until the header has list layout params the size cannot be set, so
						// measuring waits for a later frame.
						return true;
					}
					View titleView = findViewById(R.id.clean_standard_title);
					progressHeight = getResources().getDimensionPixelSize(R.dimen.clean_progress_container_height);
					float minHeightRatio;
					float maxHeightRatio;
					if (getResources().getInteger(R.integer.clean_header_num_size_flag) == 0) {
						minHeightRatio = 0.216f;
						maxHeightRatio = 0.34f;
					} else {
						minHeightRatio = 0.235f;
						maxHeightRatio = 0.38f;
					}
					int maxHeight = (int) (expandList.getHeight() * maxHeightRatio);
					int minHeight = (int) ((cleanContainer.getHeight() - titleView.getHeight()) * minHeightRatio);
					headerHeight = maxHeight;
					headerMinHeight = minHeight;
					lp.height = maxHeight;
					headerView.setLayoutParams(lp);
					junkSizeView.setHeight(headerHeight - progressHeight);
					junkSizeView.setMaxTextSize(ViewUtils.dpToPx(getApplicationContext(), getResources().getInteger(R.integer.clean_header_text_size)));
					RelativeLayout.LayoutParams anchorLp = new RelativeLayout.LayoutParams(expandList.getWidth(), progressHeight);
					anchorLp.addRule(RelativeLayout.BELOW, R.id.clean_standard_title);
					placeholderLayout.setLayoutParams(anchorLp);
					cleanContainer.addView((View) placeholderLayout);
					View background = new View(AClean.this);
					background.setBackgroundColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.main_color));
					background.setLayoutParams(new RelativeLayout.LayoutParams(lp.width, lp.height));
					placeholderLayout.removeAllViews();
					placeholderLayout.addView(background);
					DisplayMetrics dm = getResources().getDisplayMetrics();
					denseScreen = dm.densityDpi == DisplayMetrics.DENSITY_LOW;
				}
				return true;
			}
		});

		WhitelistNotifier.getInstance().addListener(this);
		// The scan is queued as a message, so it starts after onCreate has returned.
		handler.sendEmptyMessage(HANDLE_CLEAN);
		junkSizeView.setJunkSizeCallback(junkSizeCallback);
		initSizeIndicator();

		if (animRunnable == null) {
			animRunnable = new HeaderAnimationRunner();
		}
		PackageEventReceiver.addListener(AClean.this);
		initBroadcastReceiver();
	}

	/**
	 * Drives the header height from one value to another over 500 ms with a decelerating curve.
	 * run computes the elapsed fraction from startTime, applies it and reposts itself on the
	 * header until the fraction reaches 1, then calls onAnimationFinished.
	 */
	private class HeaderAnimationRunner implements Runnable {
		private long startTime;
		private float duration = 500;
		private int fromHeight = 150;
		private int toHeight = 400;
		private int state = ANIMATION_EXPANDING;
		private Interpolator interpolator = new DecelerateInterpolator();

		public void onAnimationFinished() {

			// The end step is skipped once the user is leaving. An expanding run re-enables the
			// clean button; a collapsing run starts the cleanup the same way button two does.
			if (exiting) {
				return;
			}
			if (state == ANIMATION_EXPANDING) {
				ToolbarViews.setButton2Enabled(toolbarLayout, true);
				expandList.setLayoutAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {

					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						ToolbarViews.setButton2Enabled(toolbarLayout, true);
					}
				});
			} else {
				if (state == ANIMATION_COLLAPSING) {
					statusText.setGravity(Gravity.CENTER_VERTICAL);
					displayedSize = selectedSize;
					junkSizeView.setJunkSizeCallback(null);
					handler.sendEmptyMessageDelayed(HANDLE_RECYCLE, 500);
					handler.sendEmptyMessage(HANDLE_CLEANUP_ANIMATION);
				}
			}
		}

		public void applyProgress(float deltaT) {
			// The header-based bounds replace the start and end only when fromHeight is 0; with
			// the defaults of 150 and 400 those stay in use.
			if (fromHeight == 0) {
				if (state == ANIMATION_EXPANDING) {
					fromHeight = headerMinHeight;
					toHeight = headerHeight;
				} else {
					if (state == ANIMATION_COLLAPSING) {
						fromHeight = headerHeight;
						toHeight = headerMinHeight;
					}
				}
			}
			if (headerView == null || junkSizeView == null) {
				return;
			}
			AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
			if (lp == null) {
				return;
			}
			// At progress 0 the height equals toHeight and at 1 it equals fromHeight: with 150 and
			// 400, progress 0.5 gives 400 - 125 = 275. The text size follows the height in integer
			// steps, for example 60 * 272 / 544 = 30.
			int height = toHeight - (int) ((toHeight - fromHeight) * deltaT);
			lp.height = height;
			headerView.setLayoutParams(lp);
			junkSizeView.setHeight(lp.height - progressHeight);
			int defaultTextSize = getResources().getInteger(
			R.integer.clean_header_text_size);
			int textSize;
			if (denseScreen) {
				textSize = defaultTextSize * (lp.height - progressHeight) / (headerHeight - progressHeight);
			} else {
				textSize = defaultTextSize * lp.height / headerHeight;
			}
			if (AClean.this != null) {
				junkSizeView.setMaxTextSize(ViewUtils.dpToPx(AClean.this, textSize));
			}

		}

		public void cancelAnimation() {
			// Removing the posted runnable from the header stops further frames.
			if (headerView != null) {
				headerView.removeCallbacks(this);
			}
		}

		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			// Elapsed time over duration: 250 ms into the 500 ms run gives 0.5 before the curve is
			// applied.
			float deltaT = ((float) now - startTime) / duration;
			if (deltaT >= 1) {
				applyProgress(1);
				onAnimationFinished();
			} else {
				deltaT = interpolator.getInterpolation(deltaT);
				applyProgress(deltaT);
				headerView.post(this);
			}
		}
	}

	/**
	 * Scroll listener that ignores every event.
	 */
	private class EmptyScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	/**
	 * Handler message codes. Codes 3, 9 and 11 are used as bare numbers in the switch.
	 */
	private static final int HANDLE_CLEAN = 0;
	private static final int HANDLE_ADD_JUNK = 1;
	private static final int HANDLE_REMOVE_JUNK = 2;
	private static final int HANDLE_SCAN_COMPLETE = 4;
	private static final int HANDLE_USER_SETTINGS = 5;
	private static final int HANDLE_RECYCLE = 6;
	private static final int HANDLE_CLEANUP_ANIMATION = 10;

	// States of the header height animation
	private static final int ANIMATION_EXPANDING = 1;
	private static final int ANIMATION_COLLAPSING = 2;

	/**
	 * Sum of all listed item sizes. Message 1 adds to it, updateTotalSize recomputes it, and the
	 * end of cleanup subtracts the cleaned size.
	 */
	private long totalJunkSize;
	/**
	 * Last colour applied by message 5; the finished scan paints the clean button with it.
	 */
	private int statusColor;
	/**
	 * Written by command threads in onItemFound and read by ProgressRunnable on the main thread to
	 * show the current path.
	 */
	private String scanningPath;

	private class GroupViewHolder {
		public TextView nameText;
		public TextView detailText;
		public RelativeLayout checkLayout;
		public CheckBox checkBox;
		public IconicsTextView indicatorText;
		public IconicsTextView indicatorIcon;
		public ProgressBar progressBar;
	}

	/**
	 * Row views for one list item; CleanAnimAdapter reuses the type and fills only the icon, name
	 * and detail fields.
	 */
	private class ChildViewHolder {
		public ImageView iconView;
		public IconicsTextView iconText;
		public TextView numberText;
		public TextView detailText;
		public CheckBox checkBox;
		public LinearLayout leftLayout;
		public LinearLayout checkLayout;
		public LinearLayout sublistLayout;
		public IconicsTextView expandIcon;
	}

	/**
	 * Cleaner list adapter
	 */
	private final class CleanListAdapter extends KeyedExpandableAdapter {

		/**
		 * Accumulator for countSelected; it is a field because the anonymous visitor cannot change
		 * a local variable.
		 */
		int selectedCount = 0;

		private View.OnClickListener groupClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignored while the scan runs. For the obsolete-APK and leftover groups, selecting
				// from an empty selection asks for confirmation first; other groups toggle at once
				// and save their new ratio under the group's percentKey.
				try {
					if (isCleanRunning()) {
						return;
					}
					Integer index = (Integer) view.getTag();
					if (index == null) {
						return;
					}
					CleanGroup group = (CleanGroup) getGroup(index);
					if (group == null) {
						return;
					}
					if ((TextUtils.equals(group.getKey(), FileCacheScanner.TAG) || TextUtils.equals(group.getKey(), CacheCleanCommand.TAG))
							&& group.getRatio() == 0) {
						new GroupSelectActionListener(group).showConfirmDialog();
					} else {
						group.toggleSelection();
						AdSwitch.saveGroupSelection(asContext(), group.percentKey, group.selectionRatio);
					}
					notifyDataSetChanged();
					selectedSize = updateTotalSize();
					if (!groupsExpanded) {
						groupsExpanded = true;
					}
				} catch (Throwable e) {
				}
			}
		};

		private View.OnClickListener childClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Attached only to the system-cache row; it flips that row's expansion, and the
				// rebind shows or hides its package sublist.
				IntPair tag = (IntPair) v.getTag();
				if (tag == null) {
					return;
				}
				CleanItem child = (CleanItem) listAdapter.getChild(tag.first, tag.second);
				child.setExpanded(!child.isExpanded());
				listAdapter.notifyDataSetChanged();
			}
		};

		private View.OnClickListener childCheckListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A leftover item that is unselected and has a priority above 0 asks for
				// confirmation before it becomes selected. Every other tap toggles the item
				// directly and recomputes the group ratio.
				try {
					IntPair tag = (IntPair) view.getTag();
					if (tag == null) {
						return;
					}
					CleanGroup group = (CleanGroup) getGroup(tag.first);
					CleanItem child = (CleanItem) getChild(tag.first, tag.second);
					if (group == null || child == null) {
						return;
					}
					if (group.getKey().equals(CacheCleanCommand.TAG)) {
						if (!child.selected && child.priority > 0) {
							(new LeftoverActionListener(group, child)).showConfirmDialog();
						} else {
							(new LeftoverActionListener(group, child)).deleteLeftover();
						}
					} else {
						(new LeftoverActionListener(group, child)).deleteLeftover();
					}
					selectedSize = updateTotalSize();
					if (!childrenChanged) {
						childrenChanged = true;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		};

		private int countSelected() {
			// Counts selected children over all groups through the adapter's reverse visitor; the
			// clean button uses a result of 0 to refuse starting.
			selectedCount = 0;
			forEachChildReverse(new ChildVisitor() {
				@Override
				public void onChildVisit(int groupIndex, int childIndex) {
					CleanItem child = (CleanItem) getChild(groupIndex, childIndex);
					if (child != null && child.isSelected()) {
						selectedCount++;
					}
				}
			});
			return selectedCount;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View reuse, ViewGroup parent) {
			View snippetLayout;
			ChildViewHolder holder;
			// Inflates the row and its holder only when there is no view to reuse; a reused row
			// keeps its holder in the tag.
			if (reuse == null) {
				snippetLayout = getInflater().inflate(R.layout.clean_item, null);
				holder = new ChildViewHolder();
				holder.iconView = (ImageView) snippetLayout.findViewById(R.id.icon_iv);
				holder.iconText = (IconicsTextView) snippetLayout.findViewById(R.id.icon_tv);
				holder.numberText = (TextView) snippetLayout.findViewById(R.id.number_tv);
				holder.detailText = (TextView) snippetLayout.findViewById(R.id.detail_tv);
				holder.checkBox = (CheckBox) snippetLayout.findViewById(R.id.checkbox_cb);
				holder.leftLayout = (LinearLayout) snippetLayout.findViewById(R.id.clean_left_ll);
				holder.checkLayout = (LinearLayout) snippetLayout.findViewById(R.id.checkbox_ll);
				holder.expandIcon = (IconicsTextView) snippetLayout.findViewById(R.id.expand_iv);
				holder.sublistLayout = (LinearLayout) snippetLayout.findViewById(R.id.sublist_ll);
				snippetLayout.setTag(holder);
			} else {
				snippetLayout = reuse;
				holder = (ChildViewHolder) snippetLayout.getTag();
			}
			CleanItem child = (CleanItem) getChild(groupPosition, childPosition);
			CleanGroup group = (CleanGroup) getGroup(groupPosition);
			if (child != null && group != null) {
				// Binding holds the item's lock. The position pair in the tags lets the click
				// listeners find the item again.
				synchronized (child) {
					holder.numberText.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.common_item_text_color));
					holder.detailText.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.common_item_detail_color));
					holder.expandIcon.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.clean_item_expand_icon_color));
					holder.numberText.setText(child.getTitle());
					holder.detailText.setText(child.getSizeText());
					holder.checkBox.setChecked(child.isSelected());
					holder.leftLayout.setTag(new IntPair(groupPosition, childPosition));
					holder.checkLayout.setTag(new IntPair(groupPosition, childPosition));
					holder.checkLayout.setOnClickListener(childCheckListener);
					core.theme.res.ThemeResources themeManager = core.theme.res.ThemeResources.getInstance();
					// The icon source depends on the group. Temp files, empty folders and
					// leftovers show a glyph on a coloured background instead of an image, as set
					// just below.
					if (FileScanCommand.TAG.equals(group.key)) {
						loadImage(holder.iconView, child.iconUri, R.drawable.icon_clean_thumbimages, null);
					} else if (FileCacheScanner.TAG.equals(group.key)) {
						loadImage(holder.iconView, child.iconUri, ViewUtils.getPlaceholder(), null);
					} else if (FolderScanCommand.TAG.equals(group.key)) {
						holder.iconText.setText("{AIO_ICON_CLEAN_EMPTY_FOLDER}");
						ViewUtils.setBackground(holder.iconText, themeManager.getDrawable(R.drawable.icon_bg_blue));
						loadImage(holder.iconView, child.iconUri, ViewUtils.getPlaceholder(), null);
					} else if (RecycleCleanTask.TAG.equals(group.key)) {
						holder.iconText.setText("{AIO_ICON_CLEAN_TEMP_FILES}");
						ViewUtils.setBackground(holder.iconText, themeManager.getDrawable(R.drawable.icon_bg_green));
						loadImage(holder.iconView, child.iconUri, ViewUtils.getPlaceholder(), null);
					} else if (CacheCleanCommand.TAG.equals(group.key)) {
						holder.iconText.setText("{AIO_ICON_CLEAN_RESIDUAL_FILES}");
						ViewUtils.setBackground(holder.iconText, themeManager.getDrawable(R.drawable.icon_bg_blue));
						loadImage(holder.iconView, child.iconUri, ViewUtils.getPlaceholder(), null);
					} else if (PackageCacheScanner.TAG.equals(group.key)) {
						loadImage(holder.iconView, child.iconUri, ViewUtils.getPlaceholder(), null);
					} else {
						loadImage(holder.iconView, child.iconUri, ViewUtils.getPlaceholder(), null);
					}
					if (RecycleCleanTask.TAG.equals(group.key) || FolderScanCommand.TAG.equals(group.key) || CacheCleanCommand.TAG.equals(group.key)) {
						holder.iconText.setVisibility(View.VISIBLE);
						holder.iconView.setVisibility(View.GONE);
					} else {
						holder.iconText.setVisibility(View.GONE);
						holder.iconView.setVisibility(View.VISIBLE);
					}
					/** 系统缓存的标签 */
					boolean isSysCache = "key_system_cache".equals(child.getKey());
					// Only the system-cache row expands. Its arrow is hidden once expanded, and
					// the sublist is rebuilt from its children on each bind while it is open.
					if (isSysCache && !child.isExpanded()) {
						holder.expandIcon.setVisibility(View.VISIBLE);
					} else {
						holder.expandIcon.setVisibility(View.GONE);
					}
					if (isSysCache) {
						holder.leftLayout.setOnClickListener(childClickListener);
					}
					if (isSysCache && child.isExpanded() && child.children.size() > 0) {
						holder.sublistLayout.removeAllViews();
						holder.sublistLayout.addView(child.buildSubList(asContext()));
						holder.sublistLayout.setVisibility(View.VISIBLE);
					} else {
						holder.sublistLayout.removeAllViews();
						holder.sublistLayout.setVisibility(View.GONE);
					}
				}
			}
			snippetLayout.setBackgroundColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.clean_item_sub2_color));
			return snippetLayout;
		}

		@Override
		public int getGroupCount() {
			return super.getGroupCount();
		}

		/**
		 * Binds a group header with a three-state checkbox: ratio 1 is checked, ratio 0 is
		 * unchecked, and any other value is shown unchecked but selected, as a partial mark.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View reuse, ViewGroup parent) {
			View groupLayout;
			GroupViewHolder holder;
			if (reuse == null) {
				groupLayout = getInflater().inflate(R.layout.clean_group, null);
				holder = new GroupViewHolder();
				holder.nameText = (TextView) groupLayout.findViewById(R.id.group_name_tv);
				holder.detailText = (TextView) groupLayout.findViewById(R.id.detail_tv);
				holder.checkLayout = (RelativeLayout) groupLayout.findViewById(R.id.checkbox_ll);
				holder.checkBox = (CheckBox) groupLayout.findViewById(R.id.checkbox_cb);
				holder.indicatorText = (IconicsTextView) groupLayout.findViewById(R.id.indicator_tv);
				holder.indicatorIcon = (IconicsTextView) groupLayout.findViewById(R.id.indicator_iv);
				holder.progressBar = (ProgressBar) groupLayout.findViewById(R.id.pb_scan_process);
				groupLayout.setTag(holder);
			} else {
				groupLayout = reuse;
				holder = (GroupViewHolder) groupLayout.getTag();
			}
			CleanGroup group = (CleanGroup) getGroup(groupPosition);
			if (group != null) {
				synchronized (group) {
					holder.nameText.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.common_item_text_color));
					holder.detailText.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.common_item_detail_color));
					holder.nameText.setText(group.title);
					holder.detailText.setText(FileSizeFormatter.format(asContext(), group.totalSize));
					if (group.getRatio() == 1) {
						holder.checkBox.setChecked(true);
						holder.checkBox.setSelected(false);
					} else if (group.getRatio() == 0) {
						holder.checkBox.setChecked(false);
						holder.checkBox.setSelected(false);
					} else {
						holder.checkBox.setChecked(false);
						holder.checkBox.setSelected(true);
					}
					holder.checkLayout.setTag(Integer.valueOf(groupPosition));
					holder.checkLayout.setOnClickListener(groupClickListener);
					// While scanning, the group's own glyph is shown in green where the arrow will
					// go; after the scan, the arrow reflects expandedFlag.
					if (scanFinished) {
						holder.indicatorIcon.setVisibility(View.VISIBLE);
						holder.indicatorText.setVisibility(View.INVISIBLE);
						holder.indicatorIcon.setSelected(group.expandedFlag);
					} else {
						holder.indicatorIcon.setVisibility(View.INVISIBLE);
						holder.indicatorText.setVisibility(View.VISIBLE);
						holder.indicatorText.setText(group.indicatorText);
						holder.indicatorText.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.color_GreenIcon));
					}
					if (isCleanRunning()) {
						holder.checkBox.setEnabled(false);
					} else {
						holder.checkBox.setEnabled(true);
					}
					// The list's expansion is forced to match expandedFlag on every bind, so the
					// flag decides what is open.
					if (group.expandedFlag) {
						expandList.expandGroup(groupPosition);
					} else {
						expandList.collapseGroup(groupPosition);
					}
					holder.checkBox.setVisibility(group.showCheckbox ? View.VISIBLE : View.INVISIBLE);
					holder.progressBar.setVisibility(group.showProgress ? View.VISIBLE : View.INVISIBLE);
					if (group.expandedFlag) {
						holder.indicatorIcon.setText("{AIO_ICON_BUTTON_UP}");
					} else {
						holder.indicatorIcon.setText("{AIO_ICON_BUTTON_DOWN}");
					}
					holder.indicatorIcon.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.common_arrow_color));
					if (group.showProgress) {
						// The spinner drawable is bound to a square as wide as the bar.
						Drawable progressDrawable = core.theme.res.ThemeResources.getInstance().getDrawable(R.drawable.progress_normal);
						int h = holder.progressBar.getWidth();
						progressDrawable.setBounds(0, 0, h, h);
						holder.progressBar.setIndeterminateDrawable(progressDrawable);
					}
				}
			}
			ViewUtils.setBackground(groupLayout, core.theme.res.ThemeResources.getInstance().getDrawable(R.drawable.base_card_group_with_line_selector));
			return groupLayout;
		}

		/**
		 * Confirmation for selecting a whole group; only the positive button toggles the group and
		 * refreshes the totals.
		 */
		private class GroupSelectActionListener extends MaterialDialog.ButtonCallback {
			private MaterialDialog.Builder confirmDialog;
			private CleanGroup group;

			private GroupSelectActionListener(CleanGroup group) {
				this.group = group;
			}

			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
			}

			@Override
			public void onPositive(MaterialDialog dialog) {
				applyGroupSelection();
			}

			public void showConfirmDialog() {
				confirmDialog = new MaterialDialog.Builder(AClean.this);
				confirmDialog.title(R.string.confirm_title);
				confirmDialog.content(R.string.clean_group_select_confirm);
				confirmDialog.positiveText(R.string.leftover_dialogpositive);
				confirmDialog.negativeText(R.string.disableall_cancel);
				confirmDialog.callback(this);
				confirmDialog.build().show();
			}

			public void applyGroupSelection() {
				group.toggleSelection();
				notifyDataSetChanged();
				selectedSize = updateTotalSize();
			}
		}

		/**
		 * Confirmation for selecting a leftover item. The message names the item's category from
		 * its priority, and the positive button performs the same toggle as a direct tap.
		 */
		private class LeftoverActionListener extends MaterialDialog.ButtonCallback {
			private MaterialDialog.Builder confirmDialog;
			private CleanGroup group;
			private CleanItem child;

			private LeftoverActionListener(CleanGroup group, CleanItem child) {
				this.group = group;
				this.child = child;
			}

			@Override
			public void onPositive(MaterialDialog dialog) {
				deleteLeftover();
			}

			public void showConfirmDialog() {
				confirmDialog = new MaterialDialog.Builder(AClean.this);
				confirmDialog.title(R.string.confirm_title);
				confirmDialog.content(String.format(getString(R.string.leftover_dialogmessage),
						JunkRepository.describe(asContext(), child.priority)));
				confirmDialog.positiveText(R.string.leftover_dialogpositive);
				confirmDialog.callback(this);
				confirmDialog.negativeText(R.string.disableall_cancel);
				confirmDialog.build().show();
			}

			public void deleteLeftover() {
				// Flips the item's selection and recomputes the group ratio so the group checkbox
				// follows.
				child.toggleSelected();
				group.recomputeRatio();
				notifyDataSetChanged();
			}

		}

		private void sortChildren() {
			// Sorts each group's children by size, largest first: sizes 5, 20 and 10 become 20,
			// 10, 5. getId returns the item size.
			for (int m = 0; m < getGroupCount(); m++) {
				CleanGroup group = (CleanGroup) getGroup(m);
				Collections.sort(group.items, new Comparator<KeyedChild>() {
					@Override
					public int compare(KeyedChild lhs, KeyedChild rhs) {
						return rhs.getId() > lhs.getId() ? 1 : (rhs.getId() < lhs.getId() ? -1 : 0);
					}
				});
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * Builds the command list in the positional order that RecycleTask relies on. Each command
	 * carries the preference key that enables it. Commands marked initialized run together in the
	 * pool; the others run afterwards, one at a time.
	 */
	private ArrayList<BaseCommand> buildCommands(CommandListener listener) {
		ArrayList<BaseCommand> cmds = new ArrayList<BaseCommand>();
		PackageCacheScanner apkCmd = new PackageCacheScanner(asContext());
		apkCmd.setKey(this.getString(R.string.sp_key_clean_show_cache));
		apkCmd.setInitialized(true);
		apkCmd.setListener(listener);
		cmds.add(apkCmd);
		RecycleCleanTask trashCmd = new RecycleCleanTask(asContext());
		trashCmd.setKey(this.getString(R.string.sp_key_clean_show_temp));
		trashCmd.setInitialized(true);
		trashCmd.setListener(listener);
		cmds.add(trashCmd);
		CacheCleanCommand junkCmd = new CacheCleanCommand(asContext());
		junkCmd.setKey(this.getString(R.string.sp_key_clean_show_leftover));
		junkCmd.setInitialized(true);
		junkCmd.setListener(listener);
		cmds.add(junkCmd);
		FileCacheScanner fileCacheCmd = new FileCacheScanner(asContext());
		fileCacheCmd.setKey(this.getString(R.string.sp_key_clean_show_apk));
		fileCacheCmd.setInitialized(false);
		fileCacheCmd.setListener(listener);
		cmds.add(fileCacheCmd);
		FileScanCommand thumbCmd = new FileScanCommand(asContext());
		thumbCmd.setKey(this.getString(R.string.sp_key_clean_show_thumb));
		thumbCmd.setInitialized(false);
		thumbCmd.setListener(listener);
		cmds.add(thumbCmd);
		FolderScanCommand fileCmd = new FolderScanCommand(asContext());
		fileCmd.setKey(this.getString(R.string.sp_key_clean_show_empty));
		fileCmd.setInitialized(false);
		fileCmd.setListener(listener);
		cmds.add(fileCmd);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			ProcessKillCommand processCmd = new ProcessKillCommand(asContext());
			processCmd.setKey(this.getString(R.string.sp_key_clean_show_process));
			processCmd.setInitialized(true);
			processCmd.setListener(listener);
			cmds.add(processCmd);
		}
		ExternalCacheScanner externalCmd = new ExternalCacheScanner(asContext());
		externalCmd.setKey(this.getString(R.string.sp_key_clean_show_cacheonstorage));
		externalCmd.setInitialized(true);
		externalCmd.setListener(listener);
		cmds.add(externalCmd);
		return cmds;
	}

	/**
	 * Recomputes every group's selection ratio from its children.
	 */
	public void resetGroups() {
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			CleanGroup group = (CleanGroup) listAdapter.getGroup(i);
			group.recomputeRatio();
		}
	}

	/**
	 * Sort groups by type
	 */
	private void sortGroups() {
		// Bubble sort of groups by type. Each compared group also shows its checkbox and hides its
		// spinner; with a single group no pair is compared and the flags stay as they are.
		int size = listAdapter.getGroupCount();
		for (int i = 0; i < size - 1; i++) {
			for (int j = 0; j < size - i - 1; j++) {
				CleanGroup g1 = (CleanGroup) listAdapter.getGroup(j);
				CleanGroup g2 = (CleanGroup) listAdapter.getGroup(j + 1);
				if (g1.groupType > g2.groupType) {
					listAdapter.setGroup(g2, j);
					listAdapter.setGroup(g1, j + 1);
				}
				g1.showCheckbox = true;
				g1.showProgress = false;
				g2.showCheckbox = true;
				g2.showProgress = false;
			}
		}
		listAdapter.notifyDataSetChanged();
	}

	private long updateTotalSize() {
		// Recomputes totalJunkSize as a side effect while summing the selected sizes. The clean
		// button shows the selected size, or its plain label when the sum is 0.
		totalJunkSize = 0;
		long selected = 0;
		if (listAdapter != null) {
			int groupCount = listAdapter.getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				CleanGroup group = (CleanGroup) listAdapter.getGroup(i);
				if (group != null) {
					int childCount = group.getChildCount();
					for (int j = 0; j < childCount; j++) {
						CleanItem child = (CleanItem) group.getChild2(j);
						if (child != null) {
							if (child.selected) {
								selected += child.size;
							}
							totalJunkSize += child.size;
						}
					}
				}
			}
		}
		if (selected <= 0) {
			cleanButton.setText(getString(R.string.clean));
		} else {
			cleanButton.setText(getString(R.string.clean_size, junkSizeView.formatSize(selected)));
		}
		return selected;
	}

	private class ProgressRunnable implements Runnable {
		/**
		 * Reposts itself every 100 ms while tickHandler exists; the scan end clears its callbacks
		 * to stop it.
		 */
		@Override
		public void run() {
			if (!TextUtils.isEmpty(scanningPath)) {
				statusText.setText(": " + scanningPath);
			}
			if (progressValue < 90000) {
				setViewColor(containerView, statusColor);
				setViewColor(contentContainer, statusColor);
				// Stops advancing from 90000 on, so the bar never reaches 100000 during a scan.
				progressStep = 1000 - progressValue * 1000 / progressMax;
				progressValue += progressStep;
				scanProgress.setProgress(progressValue);
			}
			if (tickHandler != null) {
				tickHandler.postDelayed(this, 100);
			}
		}
	}

	/**
	 * Main scan. The constructor rebuilds the shared command list with this task as listener, so
	 * found items come back through onItemFound on command threads.
	 */
	private class CleanTask extends ModernAsyncTask<Void, String, Void> implements CommandListener {
		private ArrayList<String> scannedPackages;
		private List<String> whitelist;
		private boolean processCheckNeeded = true;

		public CleanTask() {
			commands = buildCommands(this);
		}

		private void scanConcurrently() {
			try {
				// Commands marked initialized run in a pool of four threads, all except process
				// killing. Each worker reads the category's preference again before executing, and
				// an exception in one command does not stop the others.
				ExecutorService exec = Executors.newFixedThreadPool(4);
				for (int i = 0; i < commands.size() && !isCancelled(); i++) {
					final BaseCommand command = commands.get(i);
					if (!command.getKey().equals(getString(R.string.sp_key_clean_show_process)) && command.isInitialized()) {
						exec.execute(new Runnable() {
							@Override
							public void run() {
								if (PreferenceHelper.getBoolean(asContext(), command.getKey(), true)) {
									try {
										command.execute();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
					}
				}
				exec.shutdown();
				while (true) {
					try {
						// Polls every 100 microseconds until all pool workers are done; an
						// interrupt ends the wait early.
						if (exec.awaitTermination(100, TimeUnit.MICROSECONDS)) {
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}

				}
				// Process remaining cache type
				// synchronously
				for (int i = 0; i < commands.size() && !isCancelled(); i++) {
					BaseCommand single = commands.get(i);
					if (!single.getKey().equals(getString(R.string.sp_key_clean_show_process)) && !single.isInitialized()
							&& PreferenceHelper.getBoolean(asContext(), single.getKey(), true)) {
						try {
							single.execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Do scan sequentially on some devices
		 */
		private void scanSequentially() {
			try {
				for (int i = 0; i < commands.size() && !isCancelled(); i++) {
					BaseCommand single = commands.get(i);
					if (!single.getKey().equals(getString(R.string.sp_key_clean_show_process))
							&& PreferenceHelper.getBoolean(asContext(), single.getKey(), true)) {
						single.execute();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private boolean isSequentialDevice() {
			// Sequential only on API 10 or lower with a single core.
			boolean lowVersion = Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1;
			int cpuCores = CpuInfo.getCoreCount();
			boolean fewCores = cpuCores == 1;
			return lowVersion && fewCores;
		}

		private void loadProcessList() {
			// Snapshots the cooling package list, which onItemFound excludes, then runs a separate
			// process command. It is kept in processCommand so RecycleTask can kill through the
			// same instance.
			if (scannedPackages != null) {
				scannedPackages.clear();
			}
			scannedPackages = ProcessCoolingDao.getInstance().getCoolingPackages();
			processCommand = new ProcessKillCommand(asContext());
			processCommand.setKey(getString(R.string.sp_key_clean_show_process));
			processCommand.setInitialized(true);
			processCommand.setListener(this);
			processCommand.execute();
		}

		public void cancelAll() {
			// Flags the process command and every listed command as cancelled; this is how a stop
			// reaches the running scans.
			if (processCommand != null) {
				processCommand.setCancelled(true);
			}
			for (int i = 0; commands != null && i < commands.size(); i++) {
				commands.get(i).setCancelled(true);
			}
		}

		@Override
		protected Void doInBackground2(Void... params) {
			try {
				if (whitelist == null) {
					whitelist = WhitelistDatabase.getInstance(asContext()).getIgnoredPaths();
				}
				// Processes are scanned only before Android O and when onPreExecute asked for it.
				// In recycle mode the file scan is skipped, because the cached groups are already
				// listed.
				if (processCheckNeeded && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
					loadProcessList();
				}
				if (!recycleMode) {
					if (isSequentialDevice()) {
						scanSequentially();
					} else {
						scanConcurrently();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.error(TAG, e);
			}
			return null;
		}

		@Override
		protected void onCancelledResult(Void result) {
			// Result handling of the scan. In recycle mode the cached size is combined with the
			// live total: with processes shown, 50 MB found now plus 300 MB cached gives 350 MB;
			// otherwise the cached value replaces it. A normal scan stores its own total in the
			// cache instead.
			expandList.setOnGroupClickListener(AClean.this);
			expandList.setOnChildClickListener(AClean.this);
			if (recycleMode) {
				if (PreferenceHelper.getBoolean(asContext(), getString(R.string.sp_key_clean_show_process), true)) {
					totalJunkSize += CleanCooldown.getInstance(getApplicationContext()).getCacheSize();
				} else {
					totalJunkSize = CleanCooldown.getInstance(getApplicationContext()).getCacheSize();
				}
				if (totalJunkSize < 0) {
					totalJunkSize = 0;
				}
				updateIndicatorColor(totalJunkSize);
				ToolbarViews.setButton2Enabled(toolbarLayout, true);
				junkSizeView.setJunkSize(totalJunkSize);
			} else {
				CleanCooldown.getInstance(getApplicationContext()).setCacheSize(totalJunkSize);
				ToolbarViews.setButton2Enabled(toolbarLayout, false);
			}
			updateIndicatorColor(totalJunkSize);
			removeEmptyGroups();
			// A completed scanner resets the cooldown timer, except in recycle mode where nothing
			// was scanned.
			boolean isFinished = JunkScanner.getInstance(asContext()).isFinished() || MediaScanner.getInstance(asContext()).isCompleted();
			if (isFinished && !recycleMode) {
				CleanCooldown.getInstance(asContext()).resetTimeUp();
			}
			// With no groups left and only the header in the list, the result screen opens with -1
			// as the size and the rest is skipped.
			if (listAdapter.getGroupCount() == 0 && expandList.getHeaderViewsCount() == 1) {
				scanFinished = true;
				ResultLauncher.launchResult(asContext(), 0, -1L);
				return;
			}
			if (listAdapter.getGroupCount() >= 1) {
				expandList.expandGroup((listAdapter.getGroupCount() - 1));
			}
			ToolbarViews.setButton1Visible(toolbarLayout, false);
			ToolbarViews.setButton2Visible(toolbarLayout, true);
			getSelf();
			ToolbarViews.setButton2TextColor(AClean.this, core.theme.res.ThemeResources.getInstance().getColor(R.color.common_button1_text_color));
			statusText.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.clean_status_result_text_color));
			expandList.setEnabled(true);
			scanProgress.setVisibility(View.GONE);
			tipText.setText("");
			if (tickHandler != null) {
				tickHandler.removeCallbacksAndMessages(null);
			}
			if (toolbarLayout != null) {
				toolbarLayout.setVisibility(View.VISIBLE);
			}

			// Marks the scan done and freezes the colour. finishScanDelayed(2) later sorts and
			// totals through message 4, and message 11 enables the clean button.
			scanFinished = true;
			cleaning = true;
			sizeIndicator.setPaused(true);
			getSelf();
			ToolbarViews.setButtonBlueBackground(AClean.this);
			setViewColor(toolbarLayout.findViewById(R.id.toolbar_button2_ll), statusColor);
			finishScanDelayed(2);
			handler.sendEmptyMessage(11);

		}

		@Override
		public void onComplete(Context context, BaseCommand command, long recyleValue, long completeStatus) {
			try {
				if (command instanceof ProcessKillCommand) {
					getGroup2(6).showCheckbox = true;
					getGroup2(6).showProgress = false;
				} else if (command instanceof PackageCacheScanner) {
					getGroup2(0).showCheckbox = true;
					getGroup2(0).showProgress = false;
				} else if (command instanceof RecycleCleanTask) {
					getGroup2(1).showCheckbox = true;
					getGroup2(1).showProgress = false;
				} else if (command instanceof FileScanCommand) {
					getGroup2(4).showCheckbox = true;
					getGroup2(4).showProgress = false;
				} else if (command instanceof FolderScanCommand) {
					getGroup2(5).showCheckbox = true;
					getGroup2(5).showProgress = false;
				} else if (command instanceof FileCacheScanner) {
					getGroup2(3).showCheckbox = true;
					getGroup2(3).showProgress = false;
				} else if (command instanceof CacheCleanCommand) {
					getGroup2(2).showCheckbox = true;
					getGroup2(2).showProgress = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onItemFound(BaseCommand.CommandProgress progress) {
			try {
				if (progress != null && progress.getPath() != null) {
					scanningPath = progress.getPath();
				}
				if (progress.getData() == null) {
					return;
				}
				BaseCommand requestor = progress.getOwner();

				if (requestor instanceof ProcessKillCommand) {
					// Process results count only while ProcessCoolingDao is enabled, and never for
					// packages in the cooling snapshot or the whitelist. The size is RAM and is
					// also added to processSize.
					if (!ProcessCoolingDao.getInstance().isEnabled()) {
						return;
					}
					BoostTarget target = (BoostTarget) progress.getData();
					if (scannedPackages.contains(target.packageName)) {
						return;
					}
					if (WhitelistManager.packages.contains(target.packageName)) {
						return;
					}
					CleanItem ci = new CleanItem(target.packageName);
					ci.iconUri = "package://" + target.packageName;
					ci.title = target.label;
					ci.size = target.size;
					ci.formatSize(AClean.this.asContext(), ci.size);
					ci.removable = false;
					ci.selected = getGroup2(6).isFullySelected();
					ci.subtitle = getString(R.string.ram) + ": " + Formatter.formatFileSize(AClean.this.asContext(), ci.size);
					processSize += ci.size;
					Message msg = handler.obtainMessage(HANDLE_ADD_JUNK);
					msg.arg1 = 6;
					msg.obj = ci;
					handler.sendMessage(msg);
				} else if ((requestor instanceof PackageCacheScanner) && !isSkipSystemCache()) {
					// All package caches become one system-cache row whose size is the sum of its
					// per-package children; this app's own entry is removed first, and an empty
					// list adds nothing. For example, entries of 10 MB and 5 MB give one 15 MB
					// row.
					List<CacheItem> _lst = (List<CacheItem>) progress.getData();
					_lst = removeSelfPackage(_lst);
					if (_lst.size() == 0) {
						return;
					}
					CleanItem ci = new CleanItem("key_system_cache");
					ci.iconUri = "drawable://" + R.drawable.icon_sys_cache_clean;
					ci.selected = getGroup2(0).isFullySelected();
					ci.title = getString(R.string.system_cache);
					ci.removable = false;
					for (CacheItem cacheItem : _lst) {
						CleanItem sub = new CleanItem(cacheItem.packageName);
						sub.title = cacheItem.label;
						sub.size = cacheItem.size;
						ci.size += cacheItem.size;
						sub.formatSize(AClean.this.asContext(), sub.size);
						sub.iconUri = cacheItem.uri;
						ci.addChild(AClean.this.asContext(), sub);
					}
					ci.formatSize(asContext(), ci.size);
					ci.subtitle = getString(R.string.toolbox_cache_size) + Formatter.formatFileSize(AClean.this.asContext(), ci.size);
					Message msg = handler.obtainMessage(HANDLE_ADD_JUNK);
					msg.arg1 = 0;
					msg.obj = ci;
					handler.sendMessage(msg);
				} else if (requestor instanceof RecycleCleanTask) {
					FileItem info = (FileItem) progress.getData();
					CleanItem ci = new CleanItem(info.path);
					ci.title = info.name;
					ci.size = info.size;
					ci.formatSize(AClean.this.asContext(), ci.size);
					ci.selected = getGroup2(1).isFullySelected();
					ci.addChild(AClean.this.asContext(), new CleanItem(info.path));
					ci.subtitle = getString(R.string.sd_path) + ": " + ci.key;
					Message msg = handler.obtainMessage(HANDLE_ADD_JUNK);
					msg.arg1 = 1;
					msg.obj = ci;
					handler.sendMessage(msg);
				} else if (requestor instanceof FileScanCommand) {
					FileItem info = (FileItem) progress.getData();
					CleanItem ci = new CleanItem(info.path);
					ci.iconUri = "file://" + info.path;
					ci.title = info.name;
					ci.size = info.size;
					ci.formatSize(AClean.this.asContext(), ci.size);
					ci.selected = getGroup2(4).isFullySelected();
					ci.addChild(AClean.this.asContext(), new CleanItem(info.path));
					ci.subtitle = getString(R.string.sd_path) + ": " + ci.key;
					Message msg = handler.obtainMessage(HANDLE_ADD_JUNK);
					msg.arg1 = 4;
					msg.obj = ci;
					handler.sendMessage(msg);
				} else if (requestor instanceof FolderScanCommand) {
					FileItem info = (FileItem) progress.getData();
					CleanItem ci = new CleanItem(info.path);
					ci.title = info.name;
					ci.size = info.size;
					ci.formatSize(AClean.this.asContext(), ci.size);
					ci.selected = getGroup2(5).isFullySelected();
					ci.addChild(AClean.this.asContext(), new CleanItem(info.path));
					ci.subtitle = getString(R.string.sd_path) + ": " + ci.key;
					Message msg = handler.obtainMessage(HANDLE_ADD_JUNK);
					msg.arg1 = 5;
					msg.obj = ci;
					handler.sendMessage(msg);
				} else if (requestor instanceof FileCacheScanner) {
					FileItem info = (FileItem) progress.getData();
					CleanItem ci = new CleanItem(info.path);
					ci.iconUri = "apk://" + Uri.encode(info.path, "/");
					ci.title = info.name;
					ci.size = info.size;
					ci.formatSize(AClean.this.asContext(), ci.size);
					android.content.pm.PackageInfo apk = PackageUtils.getArchiveInfo(AClean.this.asContext(), info.path);
					// An APK starts selected only when it can be parsed and isInstalled reports
					// its package and version code as installed.
					ci.selected = apk != null && PackageUtils.isInstalled(AClean.this.asContext(), apk.packageName, apk.versionCode);
					ci.addChild(AClean.this.asContext(), new CleanItem(info.path));
					ci.subtitle = getString(R.string.sd_path) + ": " + ci.key;
					Message msg = handler.obtainMessage(HANDLE_ADD_JUNK);
					msg.arg1 = 3;
					msg.obj = ci;
					handler.sendMessage(msg);
				} else if (requestor instanceof CacheCleanCommand) {
					LeftoverInfo info = (LeftoverInfo) progress.getData();
					String path = progress.getPath();
					CleanItem ci = new CleanItem(path);
					ci.title = info.description;
					ci.size = info.getSize();
					ci.formatSize(AClean.this.asContext(), info.getSize());
					ci.subtitle = getString(R.string.sd_path) + ": " + ci.key;
					// Leftovers keep their category as priority, which later decides whether
					// selecting one needs confirmation, and their selection comes from the result
					// itself.
					ci.priority = info.categoryId;
					ci.selected = info.checked;
					for (int i = 0; i < info.getChildren().size(); i++) {
						ci.addChild(AClean.this.asContext(), new CleanItem(((LeftoverInfo) info.getChildren().get(i)).getKey()));
					}
					Message msg = handler.obtainMessage(HANDLE_ADD_JUNK);
					msg.arg1 = 2;
					msg.obj = ci;
					handler.sendMessage(msg);

				} else if (requestor instanceof ExternalCacheScanner) {
					ExternalCacheScanner.CacheEntry entry = (ExternalCacheScanner.CacheEntry) progress.getData();
					// Empty external caches are skipped. The row is titled by app label, or by
					// package name when there is none, and it joins group 0 with the system cache.
					if (entry.size == 0) {
						return;
					}
					CleanItem ci = new CleanItem(entry.path);
					String appName = PackageUtils.getAppLabel(asContext(), entry.packageName);
					ci.title = TextUtils.isEmpty(appName) ? entry.packageName : appName;
					ci.selected = getGroup2(0).isFullySelected();
					ci.subtitle = getString(R.string.sd_path) + ": " + entry.path;
					ci.iconUri = "package://" + entry.packageName;
					ci.removable = true;
					ci.packageName = entry.path;
					ci.size = entry.size;
					ci.formatSize(AClean.this.asContext(), ci.size);
					for (String file : entry.files) {
						ci.addChild(AClean.this.asContext(), new CleanItem(file));
					}
					Message msg = handler.obtainMessage(HANDLE_ADD_JUNK);
					msg.arg1 = 0;
					msg.obj = ci;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onCancelled() {
			// Stops process results, re-arms the list listeners and, unless nothing was found or
			// the user is leaving, shows the idle toolbar and groups. Outside recycle mode cooling
			// is cancelled, so the next visit scans again.
			ProcessCoolingDao.getInstance().setEnabled(Boolean.FALSE);
			expandList.setOnGroupClickListener(AClean.this);
			expandList.setOnChildClickListener(AClean.this);
			try {
				super.onCancelled();
				removeEmptyGroups();
				boolean empty = listAdapter.getGroupCount() == 0;
				boolean noHeader = expandList.getHeaderViewsCount() == 1;
				if (empty && noHeader && !exiting) {
					ResultLauncher.launchResult(asContext(), 0, -1L);
					return;
				}
				ToolbarViews.setButton1Text(toolbarLayout, getString(R.string.update));
				ToolbarViews.setButton1Visible(toolbarLayout, false);
				ToolbarViews.setButton2Visible(toolbarLayout, true);
				ProgressViews.setActivityProgressVisible(AClean.this, false);
				for (int i = 0; i < listAdapter.getGroupCount(); i++) {
					((CleanGroup) listAdapter.getGroup(i)).showCheckbox = true;
					((CleanGroup) listAdapter.getGroup(i)).showProgress = false;
				}
				if (listAdapter.getGroupCount() >= 1) {
					expandList.expandGroup((listAdapter.getGroupCount() - 1));
				}
				statusText.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.clean_status_result_text_color));
				expandList.setEnabled(true);
				if (!recycleMode) {
					CleanCooldown.getInstance(asContext()).cancelCooling();
				}
				if (tickHandler != null) {
					tickHandler.removeCallbacksAndMessages(null);
				}
				getSelf();
				ToolbarViews.setButtonBlueBackground(AClean.this);
				setViewColor(toolbarLayout.findViewById(R.id.toolbar_button2_ll), statusColor);
				getSelf();
				ToolbarViews.setButton2TextColor(AClean.this, core.theme.res.ThemeResources.getInstance().getColor(R.color.common_button1_text_color));
				finishScanDelayed(2);
			} catch (Exception e) {
				LogUtils.error(TAG, e);
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				boolean showProcessCommand = PreferenceHelper.getBoolean(asContext(), getString(R.string.sp_key_clean_show_process), true);
				recycleMode = isCoolingEnabled();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					showProcessCommand = false;
				}
				if (recycleMode) {
					CleanCooldown.pruneCache();
					if (showProcessCommand) {
						CleanGroup processGroup = groups.get(6);
						listAdapter.setData(CleanCooldown.getCachedItems(), CleanCooldown.getCacheIndex());
						if (listAdapter.getGroupCount() > 0) {
							processCheckNeeded = true;
							int index;
							// Removes the cached process group if present. The fresh one is
							// appended when the search ran off the end, or when the removed group
							// had been the last.
							for (index = 0; index < listAdapter.getGroupCount(); index++) {
								CleanGroup group = (CleanGroup) listAdapter.getGroup(index);
								if (group.getKey().equals(ProcessKillCommand.TAG)) {
									listAdapter.removeGroup(index);
									break;
								}
							}
							if (index >= listAdapter.getGroupCount()) {
								listAdapter.addGroup(processGroup);
							}
							listAdapter.notifyDataSetChanged();
						} else {
							processCheckNeeded = false;
						}
					} else {
						listAdapter.setData(CleanCooldown.getCachedItems(), CleanCooldown.getCacheIndex());
						processCheckNeeded = false;
					}
					int size = listAdapter.getGroupCount();
					for (int i = 0; i < size; i++) {
						CleanGroup group = (CleanGroup) listAdapter.getGroup(i);
						group.expandedFlag = false;
						LogUtils.log("mIsCooling", group.title);
					}
				} else {
					if (showProcessCommand) {
						processCheckNeeded = true;
					} else {
						processCheckNeeded = false;
					}
				}
				// Enables process results, switches the toolbar to the stop state, and starts the
				// progress ticker on a new handler.
				ProcessCoolingDao.getInstance().setEnabled(Boolean.TRUE);
				getSelf();
				ToolbarViews.setButtonWhiteBackground(AClean.this);
				ToolbarViews.setButton1Text(toolbarLayout, getString(R.string.stop));
				getSelf();
				ToolbarViews.setButton1TextColor(AClean.this, core.theme.res.ThemeResources.getInstance().getColor(R.color.common_button2_text_color));
				ToolbarViews.setButton1Visible(toolbarLayout, true);
				ToolbarViews.setButton2Visible(toolbarLayout, false);
				scanProgress.setVisibility(View.VISIBLE);
				tickHandler = new Handler();
				tickHandler.post(new ProgressRunnable());
			} catch (Exception e) {
				LogUtils.error(TAG, e);
			}
		}

		@Override
		public void onProgress(Context context, BaseCommand command, long current, long total) {
		}

		@Override
		public void onItemDone(BaseCommand.CommandProgress progress) {
		}
	}

	private void updateIndicatorColor(long totalSize) {
		if (sizeIndicator == null) {
			return;
		}
		int mode;
		// Bands by size: 200 MiB (209715200 bytes) and up is 3, from 100 MiB it is 2, otherwise 1.
		// For example, 150 MiB gives band 2. A change animates while scanning, and jumps once the
		// scan ended or in recycle mode.
		if (totalSize >= 200 * 1024 * 1024) {
			mode = 3;
		} else if (totalSize >= 100 * 1024 * 1024) {
			mode = 2;
		} else {
			mode = 1;
		}
		if (mode != lastSizeLevel) {
			if (!recycleMode && !cleaning) {
				sizeIndicator.animateTo(mode);
				lastSizeLevel = mode;
			} else {
				sizeIndicator.setModeImmediate(mode);
			}
		}
	}

	private void showPermissionDialog() {
		// Explains the need for folder access. The positive button starts the tree-access request
		// and shows a long centred toast with instructions; both buttons close the dialog.
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.title(R.string.clean_cache_permission_title);
		builder.content(R.string.clean_cache_permission_content);
		builder.positiveText(R.string.clean_cache_permission_ok);
		builder.negativeText(R.string.clean_cache_permission_cancel);
		builder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
				if (dialog != null) {
					dialog.dismiss();
				}
			}

			@Override
			public void onPositive(MaterialDialog dialog) {
				super.onPositive(dialog);
				StorageAccess.requestTreeAccess(AClean.this);
				Toast toast = Toast.makeText(AClean.this, "请点击页面底部\"选择\"进行授权", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		builder.build().show();

	}

	private void showExitDialog() {
		// No dialog once the activity is finishing. Confirming sets exiting, cancels the scan and
		// finishes.
		if (isFinishing()) {
			return;
		}
		MaterialDialog.Builder confirmDialog = new MaterialDialog.Builder(this);
		confirmDialog.title(R.string.sacn_exit_title);
		confirmDialog.content(getString(R.string.scan_exit_content));
		confirmDialog.positiveText(R.string.disableall_ok);
		confirmDialog.negativeText(R.string.disableall_cancel);
		confirmDialog.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
			}

			@Override
			public void onPositive(MaterialDialog dialog) {
				super.onPositive(dialog);
				exiting = true;
				if (cleanTask != null) {
					cleanTask.cancel(true);
				}
				finish();
			}
		});
		confirmDialog.build().show();
	}

	/**
	 * Group viewer
	 */
	public static final class CleanGroup implements ExpandableGroup {

		private String title;
		private List<KeyedChild> items;
		private long totalSize;
		private String key;
		private int groupType;
		private boolean expandedFlag = false;
		private String percentKey;
		private float selectionRatio = 0;
		private boolean showCheckbox = false;
		private boolean showProgress = true;
		private String indicatorText;

		public CleanGroup(Context context, String key, int groupType, String title, String ratioKey, float ratio, String indicatorText) {
			this.key = key;
			this.groupType = groupType;
			this.title = title;
			this.percentKey = ratioKey;
			items = new ArrayList<KeyedChild>();
			// With a ratio key the saved ratio wins over the default; the leftover and APK groups
			// have none and keep the value passed in.
			if (ratioKey != null) {
				selectionRatio = AdSwitch.getSelectionRatio(context, ratioKey, ratio);
			} else {
				selectionRatio = ratio;
			}
			this.indicatorText = indicatorText;
		}

		@Override
		public int getChildCount() {
			return items.size();
		}

		@Override
		public void addChild(KeyedChild child) {
			totalSize += child.getId();
			items.add(child);
		}

		@Override
		public void setExpanded(boolean expanded) {
			expandedFlag = expanded;
		}

		@Override
		public KeyedChild removeChild(int index) {
			try {
				// A failed removal is logged and returns null, leaving totalSize unchanged.
				KeyedChild child = items.remove(index);
				totalSize -= child.getId();
				return child;
			} catch (Exception e) {
				LogUtils.error(TAG, e);
				return null;
			}
		}

		@Override
		public KeyedChild getChild2(int childPosition) {
			// A position past the end yields null instead of an exception.
			if (childPosition < items.size()) {
				return items.get(childPosition);
			} else {
				return null;
			}
		}

		@Override
		public String getKey() {
			return key;
		}

		public float recomputeRatio() {
			// Share of selected children: 3 of 4 gives 0.75. With no children, 0f/0f is NaN, which
			// equals neither 0 nor 1.
			float count = getChildCount();
			float countSelected = 0;
			for (int i = 0; i < count; i++) {
				CleanItem child = (CleanItem) getChild2(i);
				if (child != null && child.isSelected()) {
					countSelected++;
				}
			}
			selectionRatio = countSelected / count;
			return selectionRatio;
		}

		public float getRatio() {
			return selectionRatio;
		}

		public boolean isFullySelected() {
			return selectionRatio == 1.0f;
		}

		public void setRatio(float ratio) {
			selectionRatio = ratio;
			// Children are all selected only when the ratio is exactly 1; any other ratio, such as
			// 0.5, deselects every child.
			for (int i = 0; i < getChildCount(); i++) {
				CleanItem child = (CleanItem) getChild2(i);
				if (child != null) {
					child.setSelected(getRatio() == 1.0f);
				}
			}
		}

		public void toggleSelection() {
			// A group at 0 becomes fully selected; any other ratio, including partial, becomes
			// none.
			setRatio(getRatio() == 0 ? 1.0f : 0);
		}
	}

	private void initAnimList() {
		// Moves the header onto the animation list and lists a snapshot of the selected items. The
		// list is disabled so taps cannot interfere while rows are dismissed.
		animList = (ListView) this.findViewById(R.id.lv_clean_anim);
		animItems = buildAnimItems();
		animAdapter = new CleanAnimAdapter();
		animHelper = new com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter(animAdapter, animListener);
		animHelper.setAbsListView(animList);
		if (headerView.hasFocus()) {
			headerView.clearFocus();
		}
		animList.addHeaderView(headerView, null, true);
		animList.setAdapter(animAdapter);
		animList.setVisibility(View.VISIBLE);
		animList.setOnScrollListener(new FocusClearingScrollListener());
		animList.setEnabled(false);
		animAdapter.notifyDataSetChanged();

	}

	protected class FocusClearingScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// When the user starts dragging, whatever view has focus loses it.
			if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
				View currentFocus = getCurrentFocus();
				if (currentFocus != null) {
					currentFocus.clearFocus();
				}
			}
		}

	}

	/**
	 * Read-only adapter over animItems for the cleanup list; rows are removed through removeItem
	 * when they are dismissed.
	 */
	private class CleanAnimAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return animItems.size();
		}

		@Override
		public CleanEntry getItem(int position) {
			return animItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View reuse, ViewGroup parent) {
			View snippetLayout;
			ChildViewHolder holder;

			if (reuse == null) {
				snippetLayout = getInflater().inflate(R.layout.clean_anim_item, null, false);
				holder = new ChildViewHolder();
				holder.iconView = (ImageView) snippetLayout.findViewById(R.id.icon_iv);
				holder.numberText = (TextView) snippetLayout.findViewById(R.id.tv_item_name);
				holder.detailText = (TextView) snippetLayout.findViewById(R.id.tv_item_detail);
				snippetLayout.setTag(holder);
			} else {
				snippetLayout = reuse;
				holder = (ChildViewHolder) snippetLayout.getTag();
			}

			CleanEntry item;
			// animItems is read under the same lock the dismiss callback removes under.
			synchronized (animLock) {
				item = animItems.get(position);
			}
			holder.numberText.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.common_item_text_color));
			holder.detailText.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.common_item_detail_color));
			holder.numberText.setText(item.getName());
			holder.detailText.setText(FileSizeFormatter.format(asContext(), item.getSize()));
			if (FileScanCommand.TAG.equals(item.getPath())) {
				loadImage(holder.iconView, item.getSummary(), R.drawable.icon_clean_thumbimages, null);
			} else if (FileCacheScanner.TAG.equals(item.getPath())) {
				loadImage(holder.iconView, item.getSummary(), ViewUtils.getPlaceholder(), null);
			} else {
				loadImage(holder.iconView, item.getSummary(), ViewUtils.getPlaceholder(), null);
			}
			snippetLayout.setBackgroundColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.cleam_anim_list_bg));
			return snippetLayout;
		}

		public void removeItem(int position) {
			// Out-of-range positions are ignored.
			if (animItems.size() > position) {
				animItems.remove(position);
				notifyDataSetChanged();
			}
		}
	}

	private ListView animList;
	private ArrayList<CleanEntry> animItems;

	private ArrayList<CleanEntry> buildAnimItems() {
		// Collects selected children in adapter order, recording each one's group and child
		// positions and its group key.
		ArrayList<CleanEntry> list = new ArrayList<CleanEntry>();
		List<ExpandableGroup> groups = listAdapter.getGroups();
		if (groups != null && groups.size() > 0) {
			int size = groups.size();
			for (int i = 0; i < size; i++) {
				CleanGroup group = (CleanGroup) groups.get(i);
				if (group.items != null && group.items.size() > 0) {
					for (int j = 0; j < group.items.size(); j++) {
						CleanItem item = (CleanItem) group.items.get(j);
						if (item.selected) {
							list.add(new CleanEntry(item.title, group.key, item.iconUri, item.getKey(), item.size, i, j));
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Deletion task. cleanedSize sums what was removed and later feeds the saved statistics and
	 * the result screen.
	 */
	private class RecycleTask extends ModernAsyncTask<Void, Void, Void> {
		private long cleanedSize = 0;

		@Override
		protected void onPreExecute() {
			try {
				if (animItems != null) {
					scanProgress.setVisibility(View.GONE);
				}
				this.cleanedSize = 0;
				ProgressViews.setActivityProgressVisible(AClean.this, true);
				ToolbarViews.setViewVisible(toolbarLayout, false);
				ToolbarViews.setButton1Visible(toolbarLayout, false);
				ToolbarViews.setButton2Visible(toolbarLayout, true);
				ToolbarViews.setButton2Text(toolbarLayout, getString(R.string.stop));
			} catch (Exception e) {
				LogUtils.error(TAG, e);
			}
		}

		@Override
		protected Void doInBackground2(Void... params) {
			try {
				// Starts RecycleService first; a failure there is logged and deletion goes on.
				PackageUtils.startService(asContext(), new Intent(asContext(),
						RecycleService.class));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Visits children from the end, so each removal posted as message 2 leaves the
			// positions of children not yet removed unchanged. Position checks come first, because
			// the main thread may already have removed entries.
			listAdapter.forEachChildReverse(new ChildVisitor() {
				@Override
				public void onChildVisit(int groupIndex, int childIndex) {
					if (exiting) {
						return;
					}
					if (isCancelled()) {
						return;
					}
					if (groupIndex >= listAdapter.getGroupCount() || childIndex >= listAdapter.getGroup(groupIndex).getChildCount()) {
						return;
					}
					CleanItem child = (CleanItem) listAdapter.getChild(groupIndex, childIndex);
					if (child == null) {
						return;
					}
					if (child.isSelected()) {
						String groupKey = listAdapter.getGroup(groupIndex).getKey();
						// Each group key picks its command by position in the shared list. The
						// system-cache row deletes all package caches at once and sets the skip
						// flag; other group-0 rows are external caches, found at 6 from Android O
						// and at 7 before it.
						if (ProcessKillCommand.TAG.equals(groupKey)) {
							List<String> keys = new ArrayList<String>();

							keys.add(child.getKey());

							processCommand.deleteItems(keys);
						} else if (PackageCacheScanner.TAG.equals(groupKey)) {
							if ("key_system_cache".equals(child.getKey())) {
								setSkipSystemCache(true);
								commands.get(0).deleteItems();
							} else {
								List<String> keys = new ArrayList<String>();

								keys.add(child.getKey());
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
									commands.get(6).deleteItems(keys);
								} else {
									commands.get(7).deleteItems(keys);
								}
							}
						} else if (RecycleCleanTask.TAG.equals(groupKey)) {
							List<String> keys = new ArrayList<String>();

							keys.add(child.getKey());
							commands.get(1).deleteItems(keys);
						} else if (FileScanCommand.TAG.equals(groupKey)) {
							List<String> keys = new ArrayList<String>();

							keys.add(child.getKey());
							commands.get(4).deleteItems(keys);
						} else if (FolderScanCommand.TAG.equals(groupKey)) {
							List<String> keys = new ArrayList<String>();

							keys.add(child.getKey());
							commands.get(5).deleteItems(keys);
						} else if (FileCacheScanner.TAG.equals(groupKey)) {
							List<String> keys = new ArrayList<String>();

							keys.add(child.getKey());
							commands.get(3).deleteItems(keys);
						} else if (CacheCleanCommand.TAG.equals(groupKey)) {
							List<String> keys = new ArrayList<String>();

							keys.add(child.getKey());
							commands.get(2).deleteItems(keys);
						}
						Message socketMessage = handler.obtainMessage(HANDLE_REMOVE_JUNK);
						socketMessage.arg1 = groupIndex;
						socketMessage.arg2 = childIndex;
						handler.sendMessage(socketMessage);
						// Each deleted item adds to cleanedSize; killed processes also lower
						// processSize so the cached total stays consistent.
						cleanedSize += child.size;
						if (ProcessKillCommand.TAG.equals(groupKey)) {
							processSize -= child.size;
						}
					}
				}
			});
			return null;
		}

		@Override
		protected void onCancelledResult(Void result) {
			try {
				// Stops the row ticker and runs the final dismiss animation, which opens the
				// result screen.
				handler.removeMessages(HANDLE_CLEANUP_ANIMATION);
				animList.clearAnimation();
				startResultAnimation();
				LogUtils.log(TAG, "onPostExecute");
			} catch (Exception e) {
				LogUtils.error(TAG, e);
			}
		}

		@Override
		protected void onCancelled() {
			// On cancel the toolbar returns to its idle state and the progress spinner is hidden.
			super.onCancelled();
			try {
				ToolbarViews.setButton1Visible(toolbarLayout, true);
				ToolbarViews.setButton2Visible(toolbarLayout, false);
				ToolbarViews.setButton2Text(toolbarLayout, getString(R.string.disableall_cancel));
				ProgressViews.setActivityProgressVisible(AClean.this, false);
			} catch (Exception e) {
				LogUtils.error(TAG, e);
			}
		}
	}

	/**
	 * Removes dismissed rows under animLock. Positions arrive in reverse-sorted order, so removing
	 * each leaves the next position valid.
	 */
	private OnDismissCallback animListener = new OnDismissCallback() {

		@Override
		public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
			for (int position : reverseSortedPositions) {
				synchronized (animLock) {
					animAdapter.removeItem(position);
				}
			}
		}
	};

	/**
	 * Maps a group type to its position in the adapter; when no group has that type, the type
	 * itself is returned. With types 0, 2 and 4 listed, type 4 maps to 2.
	 */
	private int findGroupIndex(int commandType) {
		int total = listAdapter.getGroupCount();
		for (int i = 0; i < total; i++) {
			CleanGroup group = (CleanGroup) listAdapter.getGroup(i);
			if (group.groupType == commandType) {
				return i;
			}
		}
		return commandType;
	}

	/**
	 * Indexes the template list by type, not by adapter position.
	 */
	private CleanGroup getGroup2(int commandType) {
		return groups.get(commandType);
	}

	private ArrayList<CleanGroup> buildGroups() {
		ArrayList<CleanGroup> list = new ArrayList<CleanGroup>();
		// Each group's position equals its type, which getGroup2, message 1 and onComplete depend
		// on. The leftover and APK groups start at 0.5, which shows as partial until a ratio is
		// recomputed.
		list.add(new CleanGroup(asContext(), PackageCacheScanner.TAG, 0, getString(R.string.widget_activity_button_1),
				getString(R.string.sp_key_clean_cache_group_select_percent), 1.0f, "{AIO_ICON_CLEAN_USER_CACHE}"));
		list.add(new CleanGroup(asContext(), RecycleCleanTask.TAG, 1, getString(R.string.trash_group_temp),
				getString(R.string.sp_key_clean_trash_group_select_percent), 1.0f, "{AIO_ICON_CLEAN_TEMP_FILES}"));
		list.add(new CleanGroup(asContext(), CacheCleanCommand.TAG, 2, getString(R.string.app_leftover), null, 0.5f, "{AIO_ICON_CLEAN_RESIDUAL_FILES}"));
		list.add(new CleanGroup(asContext(), FileCacheScanner.TAG, 3, getString(R.string.obsolete_apk), null, 0.5f, "{AIO_ICON_CLEAN_APK}"));
		list.add(new CleanGroup(asContext(), FileScanCommand.TAG, 4, getString(R.string.trash_group_thumb),
				getString(R.string.sp_key_clean_thumb_group_select_percent), 1.0f, "{AIO_ICON_CLEAN_THUMB_IMAGES}"));
		list.add(new CleanGroup(asContext(), FolderScanCommand.TAG, 5, getString(R.string.trash_group_empty),
				getString(R.string.sp_key_clean_empty_group_select_percent), 1.0f, "{AIO_ICON_CLEAN_EMPTY_FOLDER}"));
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			list.add(new CleanGroup(asContext(), ProcessKillCommand.TAG, 6, getString(R.string.base_tab_2),
					getString(R.string.sp_key_clean_process_group_select_percent), 1.0f, "{AIO_ICON_CLEAN_CLEAN_LIST_PROCESS}"));
		}

		return list;
	}

	/**
	 * Layout animation used before Honeycomb: each row fades out and slides left by half the
	 * parent width over 500 ms, rows start 0.3 of a duration apart, and the last row goes first.
	 */
	private LayoutAnimationController createLayoutAnimation() {
		long duration = 500;
		float distance = -0.5f;
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(duration);
		set.addAnimation(alphaAnimation);
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, distance, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0);
		translateAnimation.setDuration(duration);
		set.addAnimation(translateAnimation);
		set.setInterpolator(new DecelerateInterpolator());
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.3f);
		controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Opens the result once. The statistics are recorded on a separate thread, the
				// cleaned size is subtracted from the cached total, and the screen does not open
				// after teardown.
				if (resultShown) {
					return;
				}
				resultShown = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						AdSwitch.recordRecycled(asContext(), recycleTask.cleanedSize);
					}
				}).start();
				totalJunkSize -= recycleTask.cleanedSize;
				CleanCooldown.getInstance(getApplicationContext()).setCacheSize(totalJunkSize);
				if (cleanupDone) {
					return;
				}
				ResultLauncher.launchResult(asContext(), 0, recycleTask.cleanedSize);

			}
		});
		return controller;
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Resumes the paused result animation and raises the cooldown count that
			// isCoolingEnabled reads.
			if (resultAnimator != null && resultAnimator.isPaused()) {
				resultAnimator.resume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		CleanCooldown.getInstance(asContext()).incrementCount();
	}

	@Override
	protected void onPause() {
		// Pauses the result animation while the screen is hidden.
		super.onPause();
		try {
			if (resultAnimator != null && resultAnimator.isRunning()) {
				resultAnimator.pause();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Releases once, then clears both handlers, cancels the tasks and the header runner, and
		// stops the header animation.
		super.onDestroy();
		releaseResources();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (tickHandler != null) {
			tickHandler.removeCallbacksAndMessages(null);
		}
		if (cleanTask != null) {
			cleanTask.cancel(true);
			cleanTask.cancelAll();
		}
		if (recycleTask != null) {
			recycleTask.cancel(true);
		}
		if (animRunnable != null) {
			animRunnable.cancelAnimation();
		}

		if (junkSizeView != null) {
			junkSizeView.stopScanning();
		}
	}

	/**
	 * Theme change: rebuilds the colour indicator with the new colours, repaints the backgrounds,
	 * and restyles the toolbar and status text for the scanning or the finished state.
	 */
	public void onEventMainThread(core.skin.event.ThemeChangedEvent e) {
		try {
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			core.theme.res.ThemeResources rm = core.theme.res.ThemeResources.getInstance();
			sizeIndicator = new ColorTransition(rm.getColor(R.color.clean_junk_size_color_r), rm.getColor(R.color.clean_junk_size_color_y), rm.getColor(R.color.clean_junk_size_color_b));
			sizeIndicator.setListener(new ColorTransition.ColorListener() {
				@Override
				public void onColor(int color) {
					handler.sendMessage(handler.obtainMessage(5, color, 0));
				}
			});
			if (headerView != null) {
				headerView.setBackgroundColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.clean_common_bg));
			}
			findViewById(R.id.rootview).setBackgroundColor(rm.getColor(R.color.clean_common_bg));
			findViewById(R.id.rl_clean_progress_container).setBackgroundColor(rm.getColor(R.color.clean_scan_status_bar_color));
			titlebarView.setActionTextColor(rm.getColor(R.color.main_color));
			if (isCleanRunning()) {
				getSelf();
				ToolbarViews.setButton1TextColor(AClean.this, rm.getColor(R.color.common_button2_text_color));
				getSelf();
				ToolbarViews.setButtonWhiteBackground(AClean.this);
				statusText.setTextColor(rm.getColor(R.color.clean_scan_text_color));
				tipText.setTextColor(rm.getColor(R.color.clean_scan_text_color));

			} else {
				getSelf();
				ToolbarViews.setButton2TextColor(AClean.this, rm.getColor(R.color.common_button1_text_color));
				getSelf();
				ToolbarViews.setButtonBlueBackground(AClean.this);
				setViewColor(toolbarLayout.findViewById(R.id.toolbar_button2_ll), statusColor);
				statusText.setTextColor(rm.getColor(R.color.clean_status_result_text_color));
				tipText.setTextColor(rm.getColor(R.color.clean_status_result_text_color));

			}
		} catch (Exception ex) {

		}
	}

	private void finishScanDelayed(int commandType) {
		// Hides the bar and the tip, then posts message 4 500 ms later with commandType in arg1;
		// only 2 marks the scan finished there.
		if (!isFinishing()) {
			scanProgress.setProgress(-1);
			scanProgress.setVisibility(View.INVISIBLE);
			tipText.setText("");
			tipText.setVisibility(View.INVISIBLE);
			Message msg = handler.obtainMessage(HANDLE_SCAN_COMPLETE);
			msg.arg1 = commandType;
			handler.sendMessageDelayed(msg, 500);
		}
	}

	private CleanListAdapter buildListAdapter() {
		// Adds only the groups whose show preference is on and records every preference in
		// selectionMap. Preference keys and groups are paired by position, so both lists must keep
		// the same order.
		CleanListAdapter adapter = new CleanListAdapter();
		selectionMap = new HashMap<String, Boolean>();
		ArrayList<String> selectionKeys = getSelectionKeys();
		for (int i = 0; groups != null && i < selectionKeys.size(); i++) {
			boolean selected;
			selected = PreferenceHelper.getBoolean(asContext(), selectionKeys.get(i), true);
			if (selected) {
				adapter.addGroup(groups.get(i));
				selectionMap.put(selectionKeys.get(i), Boolean.TRUE);
			} else {
				selectionMap.put(selectionKeys.get(i), Boolean.FALSE);
			}

		}
		return adapter;
	}

	private ArrayList<String> getSelectionKeys() {
		// Same order as buildGroups, with the process key only before Android O, so position i
		// names the preference of group type i.
		ArrayList<String> keys = new ArrayList<String>();
		keys.add(getString(R.string.sp_key_clean_show_cache));
		keys.add(getString(R.string.sp_key_clean_show_temp));
		keys.add(getString(R.string.sp_key_clean_show_leftover));
		keys.add(getString(R.string.sp_key_clean_show_apk));
		keys.add(getString(R.string.sp_key_clean_show_thumb));
		keys.add(getString(R.string.sp_key_clean_show_empty));
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			keys.add(getString(R.string.sp_key_clean_show_process));
		}
		return keys;
	}

	private int getSelectedCount() {
		// Returns the adapter's total child count, or 0 if that throws.
		int count = 0;
		try {
			count = listAdapter.getTotalChildCount();
		} catch (Exception e) {

		}
		return count;
	}

	private List<CacheItem> removeSelfPackage(List<CacheItem> cache) {
		// Removes the last entry for this app's own package, changing the list passed in, and
		// returns that same list.
		int count = cache.size();
		String appPackage = asContext().getPackageName();
		for (int i = count - 1; i >= 0; i--) {
			CacheItem item = cache.get(i);
			if (appPackage.equals(item.packageName)) {
				cache.remove(i);
				break;
			}
		}
		return cache;
	}

	@Override
	public AActivity getSelf() {
		return this;
	}

	@Override
	public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2, int arg3, long arg4) {
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Groups cannot be expanded while scanning. Above API 14 a closed group opens without
		// animation and the click is consumed; an open group returns false so the list's default
		// handling applies.
		if (!scanFinished) {
			return true;
		}
		if (Build.VERSION.SDK_INT > 14) {
			if (parent.isGroupExpanded(groupPosition)) {
				return false;
			}
			parent.expandGroup(groupPosition, false);
			return true;
		}
		return false;
	}

	@Override
	public void onTitlebarViewActionClick(View view) {
		super.onTitlebarViewActionClick(view);
	}

	@Override
	public void onTitlebarViewBackClick(View view) {
		// Same choice as the back key for an unfinished scan: confirm first, otherwise leave at
		// once.
		if (!scanFinished) {
			showExitDialog();
		} else {
			exiting = true;
			finish();
		}
	}

	@Override
	public void onTitlebarViewMenuClick(View view) {
		super.onTitlebarViewMenuClick(view);
	}

	@Override
	public void onPackageAdded(String packageName) {
		// A newly installed package's leftover paths are removed from the leftover group, found by
		// its key. An empty group is removed; otherwise ratios are recomputed.
		LogUtils.log("onPackageAdded", packageName);
		if (TextUtils.isEmpty(packageName)) {
			return;
		}
		Integer index = (Integer) listAdapter.getGroupIndex().get(CacheCleanCommand.TAG);
		if (index != null) {
			CleanGroup group = (CleanGroup) listAdapter.getGroup(index);
			if (group != null) {
				ArrayList<String> junkPaths = JunkRepository.getInstance(asContext()).getPackagePaths(packageName);
				if (junkPaths.size() == 0) {
					return;
				}
				for (int i = group.getChildCount() - 1; i >= 0; i--) {
					if (junkPaths.contains(group.getChild2(i).getKey())) {
						group.removeChild(i);
					}
				}
				if (group.getChildCount() == 0) {
					listAdapter.removeGroup(index);
				} else {
					listAdapter.notifyDataSetChanged();
					resetGroups();
				}
			}
		}
	}

	public void onEventMainThread(ActivityClassHolder holder) {
		try {
			Class event = holder.targetClass;
			// Finishes when the event targets this screen and it is not already finishing.
			if (AClean.class == event && !this.isFinishing()) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isClickAllowed(View view) {
		// Marks the screen as exiting before deferring to the base class.
		exiting = true;
		return super.isClickAllowed(view);
	}

	@Override
	public boolean useDefaultTitlebar() {
		return true;
	}

	@Override
	public void onWhitelistChanged(ArrayList<FIgnorelist.IgnoreItem> whitelist) {
		// Rescans the changed entries unless the main scan runs.
		if (whitelist != null && !isCleanRunning()) {
			junkScanTask = new JunkScanTask(whitelist);
			junkScanTask.execute();
		}
	}

	/**
	 * Rescan for the categories named by ignore items. Results collect in resultItems on command
	 * threads and are merged into the list in one pass at the end.
	 */
	private class JunkScanTask extends ModernAsyncTask<Void, String, Void> implements CommandListener {
		private ArrayList<BaseCommand> commandList;
		private ArrayList<CleanItem> resultItems;
		private ArrayList<String> whitelistPackages;

		public JunkScanTask(ArrayList<FIgnorelist.IgnoreItem> whitelist) {
			commandList = buildCommands(whitelist);
			resultItems = new ArrayList<CleanItem>();
			whitelistPackages = extractPackageNames(whitelist);
		}

		private ArrayList<BaseCommand> buildCommands(ArrayList<FIgnorelist.IgnoreItem> whitelist) {
			ArrayList<BaseCommand> list = new ArrayList<BaseCommand>();
			HashMap<Integer, BaseCommand> map = new HashMap<Integer, BaseCommand>();
			// At most one command per category survives, since the map is keyed by category;
			// categories other than 0 to 5 add nothing. External cache is stored under 7.
			if (whitelist != null) {
				int size = whitelist.size();
				for (int i = 0; i < size; i++) {
					FIgnorelist.IgnoreItem item = whitelist.get(i);
					switch (item.category) {
						case 0: {
							ExternalCacheScanner command = new ExternalCacheScanner(AClean.this.asContext());
							command.setKey(getString(R.string.sp_key_clean_show_cacheonstorage));
							command.setInitialized(true);
							command.setListener(this);
							map.put(7, command);
							break;
						}

						case 1: {
							RecycleCleanTask command = new RecycleCleanTask(AClean.this.asContext());
							command.setKey(getString(R.string.sp_key_clean_show_temp));
							command.setInitialized(true);
							command.setListener(this);
							map.put(1, command);
							break;
						}

						case 2: {
							CacheCleanCommand command = new CacheCleanCommand(AClean.this.asContext());
							command.setKey(getString(R.string.sp_key_clean_show_leftover));
							command.setInitialized(true);
							command.setListener(this);
							map.put(2, command);
							break;
						}

						case 3: {
							FileCacheScanner command = new FileCacheScanner(AClean.this.asContext());
							command.setKey(getString(R.string.sp_key_clean_show_apk));
							command.setInitialized(false);
							command.setListener(this);
							map.put(3, command);
							break;
						}

						case 4: {
							FileScanCommand command = new FileScanCommand(AClean.this.asContext());
							command.setKey(getString(R.string.sp_key_clean_show_thumb));
							command.setInitialized(false);
							command.setListener(this);
							map.put(4, command);
							break;
						}

						case 5: {
							FolderScanCommand command = new FolderScanCommand(AClean.this.asContext());
							command.setKey(getString(R.string.sp_key_clean_show_empty));
							command.setInitialized(false);
							command.setListener(this);
							map.put(5, command);
							break;
						}
					}
				}
				for (Map.Entry<Integer, BaseCommand> entry : map.entrySet()) {
					list.add(entry.getValue());
				}
			}
			return list;
		}

		private void scanConcurrently(final ArrayList<String> whitelist) {
			try {
				// Same two-phase scheme as the main scan, except each command scans only the given
				// paths.
				ExecutorService exec = Executors.newFixedThreadPool(4);
				for (int i = 0; i < commandList.size() && !isCancelled(); i++) {
					final BaseCommand command = commandList.get(i);
					if (!command.getKey().equals(getString(R.string.sp_key_clean_show_process)) && command.isInitialized()) {
						exec.execute(new Runnable() {
							@Override
							public void run() {
								if (PreferenceHelper.getBoolean(asContext(), command.getKey(), true)) {
									command.scanPaths(whitelist);
								}
							}
						});
					}
				}
				exec.shutdown();
				while (true) {
					try {
						if (exec.awaitTermination(100, TimeUnit.MICROSECONDS)) {
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}

				// Process remaining cache type synchronously
				for (int i = 0; i < commandList.size() && !isCancelled(); i++) {
					BaseCommand command = commandList.get(i);
					if (!command.getKey().equals(getString(R.string.sp_key_clean_show_process)) && !command.isInitialized()
							&& PreferenceHelper.getBoolean(asContext(), command.getKey(), true)) {
						command.scanPaths(whitelist);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Do scan sequentially on some devices
		 */
		private void scanSequentially(ArrayList<String> whitelist) {
			try {
				for (int i = 0; i < commandList.size() && !isCancelled(); i++) {
					BaseCommand command = commandList.get(i);
					if (!command.getKey().equals(getString(R.string.sp_key_clean_show_process))
							&& PreferenceHelper.getBoolean(asContext(), command.getKey(), true)) {
						command.scanPaths(whitelist);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private ArrayList<String> extractPackageNames(ArrayList<FIgnorelist.IgnoreItem> whitelist) {
			// Collects each ignore item's path; these are the paths the commands rescan.
			ArrayList<String> list = new ArrayList<String>();
			if (whitelist != null) {
				int size = whitelist.size();
				for (int i = 0; i < size; i++) {
					list.add(whitelist.get(i).path);
				}
			}
			return list;
		}

		private boolean isSequentialDevice() {
			boolean lowVersion = Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1;
			int cpuCores = CpuInfo.getCoreCount();
			boolean fewCores = cpuCores == 1;
			return lowVersion && fewCores;
		}

		protected void cancelAll() {
			// Hides the refresh indicator and flags every command as cancelled.
			findViewById(R.id.refresh_rl).setVisibility(View.GONE);
			if (commandList != null) {
				int c = commandList.size();
				for (int i = 0; i < c; i++) {
					commandList.get(i).setCancelled(true);
				}
			}
		}

		@Override
		protected Void doInBackground2(Void... params) {
			try {
				if (isSequentialDevice()) {
					scanSequentially(whitelistPackages);
				} else {
					scanConcurrently(whitelistPackages);
				}
			} catch (Exception e) {
				LogUtils.error(TAG, e);
			}
			return null;
		}

		@Override
		protected void onCancelledResult(Void result) {
			// Merges the buffered results. When the item's group key is listed, the item is
			// appended at that group's adapter position unless the key is already there; otherwise
			// it goes in through the adapter. Groups, children and totals are then refreshed.
			int itemCount = resultItems.size();
			for (int i = 0; i < itemCount; i++) {
				CleanItem item = resultItems.get(i);
				int targetGroupIndex = item.groupType;
				if (listAdapter.getGroupIndex().get(item.groupKey) != null) {
					targetGroupIndex = findGroupIndex(targetGroupIndex);
					if (containsChild(targetGroupIndex, item.key)) {
						continue;
					}
					listAdapter.getGroup(targetGroupIndex).addChild(item);
					listAdapter.notifyDataSetChanged();
				} else {
					listAdapter.addChild(getGroup2(targetGroupIndex), item);
				}
				totalJunkSize += item.getId();
			}
			resetGroups();
			sortGroups();
			listAdapter.sortChildren();
			updateJunkSize(totalJunkSize);
			updateTotalSize();
			statusText.setText(getString(R.string.installer_status_amount) + ": " + getSelectedCount());
			findViewById(R.id.refresh_rl).setVisibility(View.GONE);
		}

		@Override
		public void onItemFound(BaseCommand.CommandProgress object) {
			try {
				// Like the main scan, but each item is tagged with its group key and type and kept
				// under the buffer's lock instead of being posted. Most start selected; APK files
				// and leftovers keep their own rule.
				if (object != null && object.getData() != null) {
					BaseCommand requestor = object.getOwner();
					if (requestor instanceof RecycleCleanTask) {
						FileItem info = (FileItem) object.getData();
						CleanItem ci = new CleanItem(info.path);
						ci.title = info.name;
						ci.size = info.size;
						ci.formatSize(AClean.this.asContext(), ci.size);
						ci.selected = true;
						ci.addChild(AClean.this.asContext(), new CleanItem(info.path));
						ci.subtitle = getString(R.string.sd_path) + ": " + ci.key;
						ci.groupKey = RecycleCleanTask.TAG;
						ci.groupType = 1;
						synchronized (resultItems) {
							resultItems.add(ci);
						}
					} else if (requestor instanceof FileScanCommand) {
						FileItem info = (FileItem) object.getData();
						CleanItem ci = new CleanItem(info.path);
						ci.iconUri = "file://" + info.path;
						ci.title = info.name;
						ci.size = info.size;
						ci.formatSize(AClean.this.asContext(), ci.size);
						ci.selected = true;
						ci.addChild(AClean.this.asContext(), new CleanItem(info.path));
						ci.subtitle = getString(R.string.sd_path) + ": " + ci.key;
						ci.groupKey = FileScanCommand.TAG;
						ci.groupType = 4;
						synchronized (resultItems) {
							resultItems.add(ci);
						}
					} else if (requestor instanceof FolderScanCommand) {
						FileItem info = (FileItem) object.getData();
						CleanItem ci = new CleanItem(info.path);
						ci.title = info.name;
						ci.size = info.size;
						ci.formatSize(AClean.this.asContext(), ci.size);
						ci.selected = true;
						ci.addChild(AClean.this.asContext(), new CleanItem(info.path));
						ci.subtitle = getString(R.string.sd_path) + ": " + ci.key;
						ci.groupKey = FolderScanCommand.TAG;
						ci.groupType = 5;
						synchronized (resultItems) {
							resultItems.add(ci);
						}
					} else if (requestor instanceof FileCacheScanner) {
						FileItem info = (FileItem) object.getData();
						CleanItem ci = new CleanItem(info.path);
						ci.iconUri = "apk://" + Uri.encode(info.path, "/");
						ci.title = info.name;
						ci.size = info.size;
						ci.formatSize(AClean.this.asContext(), ci.size);
						android.content.pm.PackageInfo apk = PackageUtils.getArchiveInfo(AClean.this.asContext(), info.path);
						ci.selected = apk != null && PackageUtils.isInstalled(AClean.this.asContext(), apk.packageName, apk.versionCode);
						ci.addChild(AClean.this.asContext(), new CleanItem(info.path));
						ci.subtitle = getString(R.string.sd_path) + ": " + ci.key;
						ci.groupKey = FileCacheScanner.TAG;
						ci.groupType = 3;
						synchronized (resultItems) {
							resultItems.add(ci);
						}
					} else if (requestor instanceof CacheCleanCommand) {
						LeftoverInfo info = (LeftoverInfo) object.getData();
						String path = object.getPath();
						CleanItem ci = new CleanItem(path);
						ci.title = info.description;
						ci.size = info.getSize();
						ci.formatSize(AClean.this.asContext(), info.getSize());
						ci.subtitle = getString(R.string.sd_path) + ": " + ci.key;
						ci.priority = info.categoryId;
						ci.selected = info.checked;
						for (int i = 0; i < info.getChildren().size(); i++) {
							ci.addChild(AClean.this.asContext(), new CleanItem(((LeftoverInfo) info.getChildren().get(i)).getKey()));
						}
						ci.groupKey = CacheCleanCommand.TAG;
						ci.groupType = 2;
						synchronized (resultItems) {
							resultItems.add(ci);
						}
					} else if (requestor instanceof ExternalCacheScanner) {
						ExternalCacheScanner.CacheEntry entry = (ExternalCacheScanner.CacheEntry) object.getData();
						if (entry.size == 0) {
							return;
						}
						CleanItem ci = new CleanItem(entry.path);
						String appName = PackageUtils.getAppLabel(asContext(), entry.packageName);
						ci.title = TextUtils.isEmpty(appName) ? entry.packageName : appName;
						ci.selected = true;
						ci.subtitle = getString(R.string.sd_path) + ": " + entry.path;
						ci.iconUri = "package://" + entry.packageName;
						ci.removable = true;
						ci.packageName = entry.path;
						ci.size = entry.size;
						ci.formatSize(AClean.this.asContext(), ci.size);
						for (String file : entry.files) {
							ci.addChild(AClean.this.asContext(), new CleanItem(file));
						}
						ci.groupKey = ExternalCacheScanner.TAG;
						ci.groupType = 0;
						synchronized (resultItems) {
							resultItems.add(ci);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				findViewById(R.id.refresh_rl).setVisibility(View.VISIBLE);
			} catch (Exception e) {
				LogUtils.error(TAG, e);
			}
		}

		@Override
		public void onProgress(Context context, BaseCommand requestor, long percent, long delta) {

		}

		@Override
		public void onComplete(Context context, BaseCommand requestor, long percent, long status) {

		}

		@Override
		public void onItemDone(BaseCommand.CommandProgress object) {

		}

		@Override
		protected void onCancelled() {}

	}

	/**
	 * One listed entry. key is a path, a package name or the system-cache marker; size doubles as
	 * getId for totals and sorting; children hold the sublist packages or file paths.
	 */
	public static final class CleanItem implements KeyedChild {
		private String title;
		private String subtitle;
		private String iconUri;
		private String key;
		private long size;
		private boolean selected = true;
		private boolean expanded;
		private boolean removable = true;
		private int groupType;
		private String groupKey;
		private List<CleanItem> children;
		private String sizeText;
		private String packageName = null;
		private int priority;

		public CleanItem(String path) {
			this.key = path;
			this.children = new ArrayList<CleanItem>();
			this.packageName = path;
		}

		private LinearLayout buildSubList(final Context context) {
			// Builds one row per child with title, size and icon; a tap launches the child's key
			// as a package.
			LinearLayout parent = new LinearLayout(context);
			parent.setOnClickListener(null);
			parent.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			parent.setLayoutParams(lp);
			core.theme.res.ThemeResources rm = core.theme.res.ThemeResources.getInstance();
			for (int i = 0; i < children.size(); i++) {
				final CleanItem sub = children.get(i);
				LinearLayout snippet = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.clean_sublist_item, null);
				snippet.setBackgroundColor(rm.getColor(R.color.clean_item_sub3_bg_color));
				TextView title = (TextView) snippet.findViewById(R.id.title_tv);
				title.setText(sub.getTitle());
				title.setTextColor(rm.getColor(R.color.common_item_text_color));
				TextView detail = (TextView) snippet.findViewById(R.id.detail_tv);
				detail.setTextColor(rm.getColor(R.color.common_item_detail_color));
				detail.setText(sub.getSizeText());
				ImageView iconView = (ImageView) snippet.findViewById(R.id.icon_iv);
				com.squareup.picasso.RequestCreator request = ImageLoader.getInstance(context).load(sub.iconUri);
				request.placeholder(R.drawable.icon_clean_thumbimages);
				request.into(iconView);
				parent.addView(snippet);
				snippet.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PackageUtils.launch(context.getApplicationContext(), sub.getKey());
					}
				});

			}
			return parent;
		}

		public boolean isSelected() {
			return this.selected;
		}

		public void setExpanded(boolean flag) {
			this.expanded = flag;
		}

		public void setSelected(boolean flag) {
			this.selected = flag;
		}

		/**
		 * Caches the formatted text of the given size; callers pass the item's own size.
		 */
		public void formatSize(Context context, long size2) {
			this.sizeText = FileSizeFormatter.format(context, size2);
		}

		public void toggleSelected() {
			setSelected(!isSelected());
		}

		@Override
		public long getId() {
			return this.size;
		}

		@Override
		public String getKey() {
			return key;
		}

		public void addChild(Context context, CleanItem child) {
			// The context is not used; the child is only appended.
			children.add(child);
		}

		public String getTitle() {
			return title;
		}

		public String getSizeText() {
			return sizeText;
		}

		public boolean isExpanded() {
			return expanded;
		}
	}

	private void startResultAnimation() {
		// From Honeycomb on, all rows are dismissed together through a new dismiss adapter, and
		// the callback opens the result once; older platforms use the layout animation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final AnimateDismissAdapter anim = new AnimateDismissAdapter(animAdapter, new OnDismissCallback() {
				@Override
				public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
					try {
						if (resultShown) {
							return;
						}
						resultShown = true;
						new Thread(new Runnable() {
							@Override
							public void run() {
								AdSwitch.recordRecycled(asContext(), recycleTask.cleanedSize);
							}
						}).start();
						totalJunkSize -= recycleTask.cleanedSize;
						CleanCooldown.getInstance(getApplicationContext()).setCacheSize(totalJunkSize);
						if (cleanupDone) {
							return;
						}
						ResultLauncher.launchResult(asContext(), 0, recycleTask.cleanedSize);
					} catch (Throwable e) {

					}

				}
			});
			anim.setAbsListView(animList);
			animList.setAdapter(anim);
			final ArrayList<Integer> dismissHandles = new ArrayList<Integer>();
			int size = animAdapter.getCount();
			for (int i = 0; i < size; i++) {
				dismissHandles.add(i);
			}
			// Posted so the dismiss starts after the new adapter's rows are laid out; the returned
			// animator is kept so onPause and onResume can pause and resume it.
			animList.post(new Runnable() {
				@Override
				public void run() {
					resultAnimator = anim.animateDismiss(dismissHandles);
				}
			});
		} else {
			animList.setLayoutAnimation(createLayoutAnimation());
			animList.startLayoutAnimation();
		}
	}
}
