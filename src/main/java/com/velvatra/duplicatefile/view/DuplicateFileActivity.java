/*
 * Shows files that share a name as groups in an expandable list with floating group headers, and
 * lets the user check copies and delete them. Each onResume runs a DuplicateScanner on a
 * single-thread executor and hands it the activity's handler. Handler messages drive the screen: 3
 * shows the loading view, 2 rebuilds the groups from the scanner's results, and 1 removes one
 * deleted row. Each DuplicateFileItem keeps its own checked flag; the select actions, row clicks
 * and the back key write it, and the adapter reads it to get the selected count and size. Deleting
 * follows a fixed path: clean button, then a storage permission check, then a confirm dialog, then
 * DeleteDuplicatesTask, then a reload.
 */
package com.velvatra.duplicatefile.view;

import app.async.ModernAsyncTask;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.toolbox.full.clean.ProgressViews;
import base.android.view.CommonEmptyView;
import base.util.ui.listview.ChildVisitor;
import base.util.ui.listview.ExpandableGroup;
import base.util.ui.listview.IntPair;
import base.util.ui.listview.KeyedChild;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;
import base.util.ui.titlebar.TitlebarStateListener;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.velvatra.duplicates.DuplicateFileItem;
import com.velvatra.duplicates.DuplicateGroup;
import com.velvatra.duplicates.DuplicateScanner;
import com.velvatra.search.SearchIndex;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.FileUtils;
import core.util.PermissionUtils;
import core.util.PreferenceHelper;
import core.util.ToastUtils;
import core.util.ViewUtils;
import core.util.storage.FileSizeFormatter;
import core.util.storage.ScanTypes;

import com.afollestad.materialdialogs.MaterialDialog;
import popup.action.menu.ActionItem;
import popup.action.menu.ActionPopup;
import core.theme.res.ThemeResources;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Activity class to display and operate duplicate file list.
 * 
 */
public class DuplicateFileActivity extends BaseTitlebarFragmentActivity implements
		View.OnClickListener, ExpandableListView.OnChildClickListener, AbsListView.OnScrollListener,
		TitlebarStateListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener{

	/**
	 * Set once the user accepts ConfirmSelectDialog. After that, checking the last unchecked file
	 * of a group no longer asks. Nothing in this class sets it back to false.
	 */
	public boolean selectionConfirmed = false;
	/**
	 * Makes the first reloadGroups apply ACTION_CHECK_ALL. Later reloads only refresh the button
	 * and the title.
	 */
	private boolean firstLoad = true;

	/**
	 * Only dispatchSelectAction reads these codes. Despite the names, both ACTION_CHECK_ALL and
	 * ACTION_AUTO_CHECK_ALL_EXCEPT_NEWER check every file but one per group. CHECK_ALL leaves one
	 * file with the latest modified time unchecked.
	 */
	private static final int ACTION_CHECK_ALL = 256;
	private static final int ACTION_UNCHECK_ALL = 254;
	private static final int ACTION_AUTO_CHECK_ALL_EXCEPT_NEWER = 255;

	protected DuplicateGroupAdapter adapter;
	private Button cleanButton;
	private LinearLayout loadingView;
	private LinearLayout statusBar;
	private CommonEmptyView emptyView;
    private FloatingGroupExpandableListView listView;

    private DuplicateScanner scanner;
    private ExecutorService executor;

	/**
	 * Built with the no-argument Handler constructor, so it runs messages on the thread that
	 * creates the activity. Any exception is printed and swallowed, so a failing message does not
	 * crash the screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try{
			switch (msg.what) {
            case 2:
				reloadGroups();
				break;
			// Sent by DeleteDuplicatesTask.deleteItem, with arg1 as the group position and arg2 as
			// the child position of a file it has just processed.
			case 1:
				int groupPosition = msg.arg1;
				int childPosition = msg.arg2;
				adapter.removeChild(groupPosition, childPosition);
				break;
			case 3:
				setLoadingState(true);
				break;
			}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	};

	/**
	 * Check if we have storage permission or not.
	 * 
	 */
	private boolean hasStoragePermission(Context context) {
		// Returns true when there is no SD card path or the device is below Lollipop. Otherwise it
		// needs the first saved tree URI to resolve to a root that appears inside the SD card path
		// and can be written.
		String sdcardPath = ScanTypes.getStoragePath(context, true);
		if (sdcardPath != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				int length = PreferenceHelper.getTreeUris(context
						.getApplicationContext()).length;
				// With no granted tree URI there is no write access to check, so the answer is
				// false at once.
				if (length == 0) {
					return false;
				}

				String dir = FileUtils.getTreeRootPath(
								PreferenceHelper.getTreeUris(context)[0],
								context.getApplicationContext());
				// This is a substring test. A tree root equal to the SD card path, or a prefix of
				// it, passes. If the test fails or the write check throws, the saved tree URI is
				// reset to an empty string.
				if (sdcardPath.contains(dir)) {
					try {
						File root = new File(dir);
						return FileUtils.canWrite(root, context);
					} catch (Exception e) {
						PreferenceHelper.saveTreeUri(context, "");
					}
				} else {
					PreferenceHelper.saveTreeUri(context, "");
				}
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	/**
	 * Check the items of each group so that one item stays unchecked.
	 * 
	 */
	private void applyAutoSelect(int type) {
		// For each group it takes the target time: the minimum of modifiedTimes for the
		// EXCEPT_NEWER code, otherwise the maximum. It checks every child whose time differs.
		// Among children with the target time, only the first stays unchecked. Collections.min and
		// max throw on an empty collection, so modifiedTimes must hold at least one value.
		List<ExpandableGroup> groups = adapter.getGroups();
		for (ExpandableGroup g : groups) {
			DuplicateGroup group = (DuplicateGroup) g;
			final int childCount = group.getChildCount();

			long selectTime;
			if (type == ACTION_AUTO_CHECK_ALL_EXCEPT_NEWER) {
				// the item with the earliest time stays unchecked
				selectTime = Collections.min(group.modifiedTimes);
			} else {
				selectTime = Collections.max(group.modifiedTimes);
			}
			// Starts at -1 so the first child with the target time brings it to 0 and stays
			// unchecked. For example, times [5, 9, 9] with max 9 give checked, unchecked, checked.
			int selectCount = -1;
			List<KeyedChild> children = group.children;
			for (int i = 0; i < childCount; i++) {
				final DuplicateFileItem childData = (DuplicateFileItem) children
						.get(i);
				if (childData.getModifiedTime() != selectTime) {
					childData.checked = true;
					continue;
				}
				selectCount++;
				if (selectCount > 0) {
					childData.checked = true;
					continue;
				}
				// only the first match stays unchecked
				childData.checked = false;
			}
			// Collapsing and then expanding redraws the rows with their new check marks. It also
			// leaves every group expanded, whatever state it was in before.
			int position = groups.indexOf(g);
			listView.collapseGroup(position);
			listView.expandGroup(position);
		}
	}

	/**
	 * Toggle check-mark of current clicked item.
	 * 
	 * @param data
	 */
	private void toggleItem(DuplicateFileItem data) {
		// Flips the flag, then redraws the list and refreshes the clean button and title, so the
		// selected count and size stay in step.
		data.checked = !data.checked;
		adapter.notifyDataSetChanged();
		updateCleanButton();
	}

	/**
	 * Handle back event.
	 * 
	 */
	private void handleBackPressed() {
		// With a selection, back first clears every check. A second back then finishes the
		// activity.
		if (adapter.isEmpty() || adapter.getSelectedCount() <= 0) {
			finish();
		} else {
			dispatchSelectAction(ACTION_UNCHECK_ALL);
		}
	}
	
	/**
	 * While loading, only the loading view shows. After loading, the empty view shows only when
	 * there are no groups, and the bottom bar is hidden exactly when the empty view is shown.
	 */
	private void setLoadingState(boolean isLoading){
		loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        listView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        if (isLoading) {
			emptyView.setVisibility(View.GONE);
			cleanButton.setVisibility(View.GONE);
			statusBar.setVisibility(View.GONE);
            setActionVisibility(View.GONE);
            findViewById(R.id.bottom_ll).setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(adapter.getGroups().isEmpty() ? View.VISIBLE : View.GONE);
			if (emptyView.getVisibility() == View.VISIBLE) {
				findViewById(R.id.bottom_ll).setVisibility(View.GONE);
			} else {
				findViewById(R.id.bottom_ll).setVisibility(View.VISIBLE);
			}
			// The status bar shows the number of files and their total size, for example "amount:
			// 6" and a formatted byte size. The button, status bar and actions are hidden when
			// there are no files.
			int totalCount = adapter.getTotalChildCount();
			if (totalCount <= 0) {
				cleanButton.setVisibility(View.GONE);
				statusBar.setVisibility(View.GONE);
	            setActionVisibility(View.GONE);
			} else {
				cleanButton.setVisibility(View.VISIBLE);
				statusBar.setVisibility(View.VISIBLE);
				ProgressViews
						.setStatusLeftText(statusBar, getContext().getString(R.string.installer_status_amount)
								+ ": " + totalCount);
				ProgressViews
						.setStatusRightText(statusBar, getContext().getString(R.string.memory_usage)
								+ ": "
								+ Formatter.formatFileSize(getContext(), adapter.getTotalSize()));
	            setActionVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Reload duplicate groups.
	 * 
	 */
	private void reloadGroups() {
		// Clears the adapter and rebuilds it from the scanner's map of name to paths, keeping only
		// paths that still exist. Nothing is rebuilt while scanner is null.
		if (adapter != null) {
			adapter.clear2();
		}
		if (scanner != null) {
			Map<String, List<String>> fileNames = scanner.getDuplicates();
			for (String name : fileNames.keySet()) {
				List<String> paths = fileNames.get(name);
				List<DuplicateFileItem> files = new ArrayList<DuplicateFileItem>();
				for (String path : paths) {
					File file = new File(path);
					if (file.exists()) {
						files.add(new DuplicateFileItem(name, file));
					}
				}
				// A name with fewer than two surviving files is not a duplicate anymore. For
				// example, three paths with two already deleted leave one file, and that group is
				// skipped.
				if (files.size() < 2) {
					continue;
				}
				DuplicateGroup group = new DuplicateGroup(name);
				for (DuplicateFileItem f : files) {
					adapter.addChild(group, f);
				}
			}
			// Runs after all groups are added, so the empty view, counts and sizes reflect the
			// rebuilt list.
			setLoadingState(false);
			if (firstLoad) {
				firstLoad = false;
				dispatchSelectAction(ACTION_CHECK_ALL);
			} else {
				updateCleanButton();
			}
		}
	}
	
    /**
     * Pause thumbnail loader while scroll or fling list.
     * 
     */
	private void pauseLoading() {
		adapter.pauseThumbnailLoading();
	}

    /**
     * Resume thumbnail loader while stop scroll or fling list.
     * 
     */
	private void resumeLoading() {
		adapter.resumeThumbnailLoading();
	}

	/**
	 * Hides the button and restores the plain title when there are no groups. Otherwise the label
	 * is the clean text plus the formatted selected size in parentheses, shown only when the size
	 * is non-zero. The button is disabled while nothing is selected.
	 */
	public void updateCleanButton() {
		if (adapter == null || adapter.getGroups().isEmpty()) {
			cleanButton.setVisibility(View.GONE);
			updateTitle(0);
			return;
		}
		cleanButton.setVisibility(View.VISIBLE);
		int selectedCount = adapter.getSelectedCount();
		long selectedSize = adapter.getSelectedSize();

		String cleanUpExtension = selectedSize == 0 ? "" : " ("
				+ FileSizeFormatter.format(getContext(), selectedSize)
				+ ")";
		String cleanButtonText = getString(R.string.clean)
				+ cleanUpExtension;

		if (selectedCount == 0) {
			cleanButton.setEnabled(false);
		} else {
			cleanButton.setEnabled(true);
		}
		cleanButton.setText(cleanButtonText);
		updateTitle(selectedCount);
	}
	
	/**
	 * Unknown ids change no flags but still refresh the button and title.
	 */
	public void dispatchSelectAction(int id){
		switch (id){
		case ACTION_UNCHECK_ALL:
			setAllChecked(false);
			break;
		case ACTION_CHECK_ALL:
		case ACTION_AUTO_CHECK_ALL_EXCEPT_NEWER:
			applyAutoSelect(id);
			break;
		}
		updateCleanButton();
	}
	
	public void initCleanButton(){
		// This id is the clean button, and onClick compares against it.
		cleanButton = (Button)findViewById(R.id.bottom_button_2);
		cleanButton.setText(R.string.clean);
		cleanButton.setOnClickListener(this);
		cleanButton.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(R.drawable.common_button_bg_selector));
		cleanButton.setTextColor(ThemeResources.getInstance().getColorStateList(R.color.common_button_text_selector));
	}
	
	@TargetApi(21)
	public final void handlePermissionResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 21) {
				Uri uri = data.getData();
				// remember the granted tree uri
				PreferenceHelper.saveTreeUri(getContext(), uri.toString());
				// Only the read and write grant bits from the result intent are kept, since these
				// are the bits takePersistableUriPermission accepts.
				final int modeFlags = data.getFlags()
						& (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				getContentResolver().takePersistableUriPermission(uri,
						modeFlags);

				if (!hasStoragePermission(getContext())) {
					String message = getContext().getResources().getString(
							R.string.permission_denied);
					ToastUtils.show(getContext(), message,
							Toast.LENGTH_SHORT);
				}
			}
		}
	}
	
	/**
	 * This class handles deletion of duplicate files.
	 * 
	 */
	private class DeleteDuplicatesTask extends ModernAsyncTask<IntPair, String/* file name */, Void> {

		private MaterialDialog progressDialog;
		private int deletedCount = 0;
		private long deletedSize = 0L;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// progress dialog
				MaterialDialog.Builder dialogBuilder2 = new MaterialDialog.Builder(DuplicateFileActivity.this);
				dialogBuilder2.content(getString(R.string.please_wait));
				dialogBuilder2.title(getString(R.string.deleting));
				// Shows a determinate progress bar, not a spinner. The maximum is set later in
				// doInBackground2, and the dialog cannot be dismissed by the user.
				dialogBuilder2.progress(false, 0, true);
				dialogBuilder2.cancelable(false);
				progressDialog = dialogBuilder2.build();
				progressDialog.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				progressDialog.dismiss();
				// Shows the count and total size when something was deleted, otherwise a fallback
				// message. Then it rebuilds the list from the scanner's data.
				String msg = deletedCount > 0 ? String.format(
						getContext().getString(R.string.duplicate_delete_tip), ""+deletedCount,
						Formatter.formatFileSize(getContext(), deletedSize))
						: getContext().getString(R.string.large_files_no_exist);
				ToastUtils.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
				reloadGroups();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			try {
			    // Names longer than 16 characters are cut to their first 15 plus "...". A
			    // 20-character name becomes 18 characters, while a 16-character name is shown
			    // whole.
			    if(values[0].length()>16){
                    values[0]=values[0].substring(0,15).concat("...");
                    }
				progressDialog.setContent(values[0]);
				progressDialog.incrementProgress((int)1);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		private void deleteItem(int groupPosition, int childPosition){
			DuplicateFileItem item = (DuplicateFileItem)adapter.getChild(
					groupPosition, childPosition);
			File file = new File(item.path);
			// The size is read before deleting, because a deleted file no longer reports its
			// length.
			long fileSize = file.length();
			if (FileUtils.deleteFile(file, getContext().getApplicationContext())) {
				SearchIndex.getInstance(getContext()).deletePath(item.path, false);
				deletedCount += 1;
				deletedSize += fileSize;
			}
			// Progress and row removal happen even when the delete fails, so the progress bar
			// still reaches its maximum. Only the counters depend on success.
			publishProgress(item.name);
			Message msg = handler.obtainMessage(1);
			msg.arg1 = groupPosition;
			msg.arg2 = childPosition;
			handler.sendMessage(msg);
		}

		@Override
		protected Void doInBackground2(IntPair... params) {
			try {
				if (params != null && params.length > 0) {
					if (progressDialog != null) {
						progressDialog.setMaxProgress((int) params.length);
					}
					deleteItem(params[0].first, params[0].second);
				} else {
					final int selectedCount = adapter.getSelectedCount();
					if (progressDialog != null) {
						progressDialog.setMaxProgress((int) selectedCount);
					}
					adapter.forEachChildReverse(new ChildVisitor() {
						@Override
						public void onChildVisit(int groupPosition, int childPosition) {
							if (adapter.isChildChecked(groupPosition,
									childPosition)) {
							    deleteItem(groupPosition, childPosition);
							}
						}
					});
				}
			}catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * This class handles confirming deletion of duplicate files.
	 * 
	 */
	private class ConfirmDeleteDialog extends MaterialDialog.ButtonCallback {
		/**
		 * The constructor itself shows the dialog, and any failure while building it is silently
		 * ignored. Accepting starts DeleteDuplicatesTask with an empty array, which means all
		 * checked files.
		 */
		private ConfirmDeleteDialog() {
			try {
				String title = getContext().getResources().getString(
						R.string.duplicate_delete_title);
				MaterialDialog.Builder dialogBuilder2 = new MaterialDialog.Builder(DuplicateFileActivity.this);
				dialogBuilder2.title(title);
				dialogBuilder2.content(R.string.duplicate_delete_content);
				dialogBuilder2.positiveText(R.string.duplicate_dialog_ok);
				dialogBuilder2.negativeText(R.string.duplicate_dialog_cancle);
				dialogBuilder2.callback(this);
				dialogBuilder2.show();
			} catch (Exception ex) {
			}
		}

		@Override
		public void onPositive(MaterialDialog dialog) {
			new DeleteDuplicatesTask().execute(new IntPair[0]);
		}
	}

	/**
	 * This class handles confirming selection of duplicate file.
	 * 
	 */
	private class ConfirmSelectDialog extends MaterialDialog.ButtonCallback {
		private DuplicateFileItem duplicateItem;

		/**
		 * Shown when a click would check the last unchecked file of a group. Accepting checks it
		 * and stops this prompt for the rest of the session.
		 */
		private ConfirmSelectDialog(DuplicateFileItem duplicateItem) {
	 		this.duplicateItem = duplicateItem;
			MaterialDialog.Builder dialogBuilder2 = new MaterialDialog.Builder(DuplicateFileActivity.this);
	 		dialogBuilder2.title(R.string.duplicate_select_title);
	 		dialogBuilder2.content(R.string.duplicate_select_content);
	 		dialogBuilder2.positiveText(R.string.duplicate_dialog_ok);
	 		dialogBuilder2.negativeText(R.string.duplicate_dialog_cancle);
	 		dialogBuilder2.callback(this);
	 		dialogBuilder2.show();
		}

		@Override
		public void onPositive(MaterialDialog dialog) {
			selectionConfirmed = true;
			toggleItem(duplicateItem);
		}
	}

	private class SortMenu implements ActionPopup.ActionPopupListener{

		/**
		 * Popup ids 0, 1 and 2 go to onTitlebarStateChanged. That maps them to uncheck all,
		 * keep-oldest-unchecked, and keep-newest-unchecked.
		 */
		public SortMenu(View sortActionIc){
			ActionPopup popupMenu = new ActionPopup(DuplicateFileActivity.this,
					1);
			popupMenu.setOnActionListener(SortMenu.this);
			popupMenu.addAction(new ActionItem(0,
					getString(R.string.duplicate_uncheck_all), null), true);
			popupMenu.addAction(new ActionItem(1,
					getString(R.string.duplicate_newest), null), true);
			popupMenu.addAction(new ActionItem(2,
					getString(R.string.duplicate_oldest), null), true);
			popupMenu.show(sortActionIc);
		}

		@Override
		public void onItemClick(ActionPopup source, int id, int index) {
			onTitlebarStateChanged(id);
		}
	}

	public boolean hasTitlebarAction() {
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Unchecking always goes through. Checking asks for confirmation when it would leave no
		// unchecked file in the group. For example, a group of 3 with 2 checked prompts on the
		// third, unless selectionConfirmed is already set.
		DuplicateGroup group = (DuplicateGroup) adapter.getGroup(groupPosition);
		DuplicateFileItem child = (DuplicateFileItem) group
				.getChild2(childPosition);
		if (child.checked) {
			toggleItem(child);
			return true;
		}
		if (group.getCheckedCount() == group.getChildCount() - 1 && !selectionConfirmed) {
			new ConfirmSelectDialog(child);
		} else {
			toggleItem(child);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// select clean
		if (R.id.bottom_button_2 == id) {
			// With no selection it only shows a toast. When the selection includes the current
			// path and SD write access is missing, it shows the permission dialog instead of
			// deleting.
			if (adapter.getSelectedCount() <= 0) {
				ToastUtils.makeText(getContext(), getContext()
						.getString(R.string.select_none), Toast.LENGTH_LONG).show();
				return;
			}
			if (adapter.selectedInCurrentPath
					&& !hasStoragePermission(getContext())) {
				PermissionUtils.showSdCardPermissionDialog(DuplicateFileActivity.this,
						new MaterialDialog.ButtonCallback() {
							@Override
							public void onNegative(MaterialDialog dialog) {
							}
						}, new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {

							}
						});
			} else {
				// ignore the click while the activity is finishing
				if (!isFinishing()) {
					new ConfirmDeleteDialog();
				}
			}
		} else if (R.id.titlebar_back_iv == id) { // title back
			handleBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setTitle(R.string.duplicate_title);
		setContentView(R.layout.duplicate_file_layout);
		View backIcon = findViewById(R.id.titlebar_back_iv);
        backIcon.setOnClickListener(this);
		statusBar = (LinearLayout)findViewById(R.id.statusbar_ll) ;
		loadingView = (LinearLayout)findViewById(R.id.ln_loading);
		emptyView = (CommonEmptyView)findViewById(R.id.ln_empty);
		listView = (FloatingGroupExpandableListView) findViewById(R.id.processList);
		// Adds 56dp of blank, non-selectable space after the last row.
		View footerPaddingView = new View(getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(getContext(), 56.0F));
        footerPaddingView.setLayoutParams(params);
        listView.addFooterView(footerPaddingView, null, false);
		listView.setOnChildClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnGroupExpandListener(this);
		listView.setOnGroupCollapseListener(this);
		adapter = new DuplicateGroupAdapter(this);
		// The adapter is wrapped in WrapperExpandableListAdapter, the type the floating-group list
		// takes.
		listView.setAdapter(new WrapperExpandableListAdapter(adapter));
		initCleanButton();
		// A single thread means repeated scans queued from onResume run one after another.
		executor = Executors.newSingleThreadExecutor();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to handleBackPressed instead of being passed to super.onKeyDown.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			handleBackPressed();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// While the list moves, thumbnail loading is paused and the adapter is put in select mode.
		// Both are undone when scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE) {
			adapter.setSelectMode(false);
			resumeLoading();
		} else {
			adapter.setSelectMode(true);
			pauseLoading();
		}
	}

	@Override
	public void onTitlebarActionClick(View v) {
		super.onTitlebarActionClick(v);
		new SortMenu(v);
	}

	@Override
	public void onTitlebarStateChanged(int which) {
		// Does nothing when there are no groups, so empty lists are never walked.
		if(adapter.getGroups().size() <=0){
			return;
		}
		switch (which) {
		case 0:
			dispatchSelectAction(ACTION_UNCHECK_ALL);
			break;
		case 1:
			dispatchSelectAction(ACTION_AUTO_CHECK_ALL_EXCEPT_NEWER);
			break;
		case 2:
			dispatchSelectAction(ACTION_CHECK_ALL);
			break;
		}
	}

	public void setAllChecked(boolean isChecked) {
		// Sets every child's flag, then collapses and expands each group to redraw it. This leaves
		// all groups expanded.
		int counter = adapter.getGroupCount();
		for (int i = 0; i < counter; i += 1) {
			int childCounter = ((DuplicateGroup)adapter.getGroup(i)).getChildCount();
			for (int j = 0; j < childCounter; j += 1) {
				DuplicateFileItem item = (DuplicateFileItem) adapter.getChild(i, j);
				item.checked = isChecked;
			}
			listView.collapseGroup(i);
			listView.expandGroup(i);
		}
	}

	public void updateTitle(int selectedItemNum) {
		// A positive count switches to the "selected" title with the number filled in. Zero or
		// less restores the screen title.
		if (selectedItemNum > 0) {
			setTitleText(String.format(getString(R.string.selected_title), ""+selectedItemNum));
		} else {
			setTitleText(getString(R.string.duplicate_title));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// handlePermissionResult uses API 21 calls, so it only runs on Lollipop and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			handlePermissionResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			// Stops and clears the scanner and drops the reference. shutdown lets a running scan
			// finish but accepts no new tasks.
			if(scanner!=null){
				scanner.stop();
				scanner.clear();
				scanner = null;
			}
			if (executor != null) {
				executor.shutdown();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		// Copies the list's collapse state into the group object, as onGroupExpand does for
		// expansion.
		adapter.getGroup(groupPosition).setExpanded(false);
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		adapter.getGroup(groupPosition).setExpanded(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The scanner is created once and reused. Each resume queues it to run again on the
		// executor.
		if (scanner == null) {
			scanner = new DuplicateScanner(getContext(), handler);
		}
		executor.execute(scanner);
	}
}
