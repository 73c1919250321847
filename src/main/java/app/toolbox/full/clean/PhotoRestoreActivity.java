/*
 * Lists the photos in the photo recycle folder and lets the user select some, then either delete
 * them for good or restore them to a camera folder. Scanning, deleting and restoring run as
 * background tasks. These tasks read rows but do not change the adapter's list themselves; instead
 * they post numbered messages to the main-thread handler, which adds, removes, clears or sorts
 * rows. Each row's selection lives in its RecycleFileInfo.selected flag. refreshButtons and the
 * checkbox helpers derive the button labels and the select-all state from those flags. The
 * actionRunning flag lets only one delete or restore task start at a time.
 */
package app.toolbox.full.clean;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.multlang.MultLangTextView;
import base.util.ui.titlebar.BaseTitlebarActivity;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import app.toolbox.full.boost.widget.CircularProgressView;


import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.async.ModernAsyncTask;
import app.toolbox.full.recycle.RecycleFileInfo;
import app.toolbox.full.recycle.RecycleFileUtil;
import core.util.FileUtils;
import core.util.LogUtils;
import core.util.ToastUtils;
import core.util.ViewUtils;
import core.util.storage.ScanTypes;
import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;
import uk.co.senab.photoview.PhotoViewerActivity;
import util.ui.EmptyViewHelper;

public class PhotoRestoreActivity extends BaseTitlebarActivity implements
		AdapterView.OnItemClickListener, android.view.View.OnClickListener {
	public static final String TAG = PhotoRestoreActivity.class.getSimpleName();
    private CheckBox selectAllCheckBox;
	/**
	 * Value the select-all toggle applies to every row; it is recomputed on each toggle.
	 */
	private boolean selectAll;
	private ListView listView;
	private PhotoAdapter adapter;
	private ScanTask loadTask = null;
	/**
	 * Set when a delete or restore is confirmed and cleared in that task's onPostExecute; while it
	 * is set, further confirmations are ignored.
	 */
	private boolean actionRunning;
	private MultLangTextView deleteButton;
	private MultLangTextView restoreButton;

	/**
	 * Stored as each row's tag, so a recycled row reuses its child views without new findViewById
	 * lookups.
	 */
	private class ViewHolder {
		public ImageView icon;
		public TextView nameView;
		public TextView detailView;
	    public CheckBox checkBox;
		public LinearLayout leftLayout;
		public RelativeLayout container;
	}

	private class PhotoAdapter extends BaseAdapter {

		/**
		 * Rows are added, removed, cleared and sorted only from the handler's message cases, so
		 * changes to membership and order happen on the main thread.
		 */
		private List<RecycleFileInfo> items = new ArrayList<RecycleFileInfo>();

		public PhotoAdapter(Context paramContext) {
        }

        public void addItem(RecycleFileInfo item) {
			items.add(item);
			notifyDataSetChanged();
		}

		public void clear() {
			items.clear();
			notifyDataSetChanged();
		}

		/**
		 * arg1 is a position in the list as it stands when the message is handled; if the position
		 * is out of range, the stack trace is printed and the list is left unchanged.
		 */
		public void removeItem(int arg1) {
			try {
				items.remove(arg1);
				notifyDataSetChanged();
				refreshButtons();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public long getItemId(int paramInt) {
			return paramInt;
		}

		@Override
		public RecycleFileInfo getItem(int paramInt) {
			return items.get(paramInt);
		}

		@Override
		public View getView(int paramInt, View paramView,
				ViewGroup paramViewGroup) {
			ViewHolder holder = null;
			if (paramView == null) {
				paramView = PhotoRestoreActivity.this.getInflater().inflate(R.layout.recycle_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) paramView.findViewById(R.id.icon_iv);
				holder.nameView = (TextView) paramView.findViewById(R.id.name_tv);
				holder.detailView = (TextView) paramView.findViewById(R.id.detail_tv);
                holder.checkBox = (CheckBox) paramView.findViewById(R.id.checkbox_cb);
				holder.leftLayout = (LinearLayout) paramView.findViewById(R.id.recycle_left_ll);
				holder.container = (RelativeLayout) paramView.findViewById(R.id.recycle_ll);

				paramView.setTag(holder);
			} else {
				holder = (ViewHolder) paramView.getTag();
			}
			RecycleFileInfo localRecycleFileInfo = getItem(paramInt);
			synchronized (localRecycleFileInfo) {
				PhotoRestoreActivity.this.loadImage(holder.icon, "file://"
						+ localRecycleFileInfo.path, ViewUtils.getIconOptions());
				holder.nameView.setText(localRecycleFileInfo.name);
				// The remaining days fill the recycle_remain text, and highlightText then colours
				// the first place in that text where the same number appears.
				String str = String.format(
						PhotoRestoreActivity.this.getString(R.string.recycle_remain),
						Long.valueOf(localRecycleFileInfo.getRemainingDays()));
				SpannableStringBuilder text = highlightText(str, "" + localRecycleFileInfo
						.getRemainingDays(), ThemeResources.getInstance().getColor(R.color.clean_progress_color));
				holder.detailView.setText(text);
                holder.checkBox.setChecked(localRecycleFileInfo.selected);
			}

			holder.nameView.setTextColor(ThemeResources.getInstance().getColor(R.color.tool_title));
            holder.detailView.setTextColor(getResources().getColor(R.color.grey_999999));
            holder.checkBox.setButtonDrawable(ThemeResources.getInstance().getDrawable(R.drawable.base_checkbox_selector));
			// The position is stored on the left area so itemClickListener knows which photo the
			// viewer should start at.
			holder.leftLayout.setTag(Integer.valueOf(paramInt));
			holder.leftLayout.setOnClickListener(itemClickListener);
            ViewUtils.setBackground(holder.container, ThemeResources.getInstance().getDrawable(R.drawable.home_card_selector));
			return paramView;
		}

		/**
		 * Sums size over every row; the result is shown in the status bar after a scan and after
		 * each single removal.
		 */
		public long getTotalSize() {
			long size = 0L;
			for (int i = 0; i < getCount(); i++) {
				size += getItem(i).size;
			}
			return size;
		}

		// Opens the photo viewer on all listed files, starting at the tapped one
		private View.OnClickListener itemClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (v.getTag() instanceof Integer) {
						Integer pos = (Integer) v.getTag();
						final String[] paths = new String[adapter.getCount()];
						for (int i = 0, s = paths.length; i < s; i++) {
							paths[i] = adapter.getItem(i).path;
						}
						PhotoViewerActivity.launch(getContext(), paths, pos);
					}
				} catch (Exception localException) {
				}
			}
		};
        int selectedCountAlt;

        /**
         * Counts the rows whose selected flag is set, giving the same result as getSelectedCount;
         * the delete button path uses this one.
         */
        public int countSelected()
        {
            selectedCountAlt = 0;

            for (int i = 0; i < getCount(); i++)
            {
                if (getItem(i).selected)
                {
                    selectedCountAlt++;
                }
            }

            return selectedCountAlt;
        }
        private int selectedCountCache;
        
        /**
         * Rescans every row on each call, so the count reflects the latest toggles;
         * refreshButtons, refreshCheckBox and the restore path use it.
         */
        public int getSelectedCount()
        {
            selectedCountCache = 0;

            for (int i = 0; i < items.size(); i++)
            {
                if (getItem(i).selected)
                {
                    selectedCountCache++;
                }
            }

            return selectedCountCache;
        }
        /**
         * Only sets the flag; the caller must then call notifyDataSetChanged and refreshButtons,
         * as the select-all toggle does.
         */
        public void setItemSelected(int i, boolean selected)
        {
            getItem(i).selected = selected;
        }
        /**
         * Sorts newest first: comparing rhs to lhs reverses the natural order, so a file modified
         * later comes before an older one.
         */
        public void sortByLastModified() {
			Collections.sort(items, new Comparator<RecycleFileInfo>() {
				@Override
				public int compare(RecycleFileInfo lhs,
						RecycleFileInfo rhs) {
					return Long.compare(rhs.lastModified, lhs.lastModified);
				}
			});
			notifyDataSetChanged();
			refreshButtons();
		}
    }
	// what: 0 start scan, 1 add item, 2 remove item, 3 clear, 4 sort, 5 scan progress
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (adapter == null) {
				return;
			}

			switch (message.what) {
			case 0:
				// A new ScanTask starts only if none exists or the last one is no longer running,
				// so a repeated message 0 cannot start a second scan alongside a running one.
				if (loadTask == null
						|| loadTask.getStatus() != ModernAsyncTask.Status.RUNNING) {
					loadTask = new ScanTask();
					loadTask.execute(new Void[0]);
				}
				break;
			case 1:
				adapter.addItem((RecycleFileInfo) message.obj);
				break;
			case 2:
				// Tasks send positions from the highest down, so removing one row never shifts the
				// positions of rows whose removal is still queued.
				adapter.removeItem(message.arg1);
				// The row count and total size in the status bar are recomputed after each single
				// removal.
				ProgressViews.setActivityStatusLeftText(getActivity(), ""
						+ adapter.getCount());
				ProgressViews.setActivityStatusRightText(getActivity(), Formatter.formatFileSize(getContext(), adapter.getTotalSize()));
				break;
			case 3:
				adapter.clear();
				break;
			case 4:
				adapter.sortByLastModified();
				refreshButtons();
				break;
			case 5:
				ProgressViews.setActivityScanningText(getActivity(), ""
						+ " " + message.obj);
				ProgressViews.setActivityHorizontalProgress(getActivity(), message.arg1,
						message.arg2);
				break;
			default:
				break;
			}
		}
	};
	
    /**
     * Sets one of three states on the select-all box: unchecked when none are selected, checked
     * when all are, and unchecked with setSelected true for a partial selection. The zero case is
     * tested first, so an empty list leaves the box unchecked.
     */
    private void updateCheckBox(int selectedCount)
    {
        if (selectedCount == 0)
        {
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setSelected(false);
        }
        else if (selectedCount == adapter.getCount())
        {
            selectAllCheckBox.setChecked(true);
            selectAllCheckBox.setSelected(false);
        }
        else
        {
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setSelected(true);
        }    
    }
    /**
     * Returns null for a null or empty source; otherwise it colours only the first occurrence of
     * word. Example: source "5 days left" with word "5" colours characters 0 to 1. If word does
     * not appear, the text is returned without a span.
     */
    private SpannableStringBuilder highlightText(String source, String word, int color)
    {
        if ((source == null) || (source.length() == 0))
        {
            return null;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        int index = source.indexOf(word);

        if (index >= 0)
        {
            ssb.setSpan(new ForegroundColorSpan(color), index, index + word.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return ssb;
    }
    /**
     * Gives the same three states as updateCheckBox, derived through nextState values of 1, 0 or
     * 0.5. Here the all-selected test comes first, so an empty list (0 of 0) gets the checked
     * state.
     */
    private void refreshCheckBox()
    {
        float nextState = 0f;

        if (adapter.getCount() == adapter.getSelectedCount())
        {
            nextState = 1f;
        }
        else if (adapter.getSelectedCount() == 0)
        {
            nextState = 0f;
        }
        else
        {
            nextState = 0.5f;
        }    
        
        if (nextState == 1f)
        {
            selectAllCheckBox.setChecked(true);
            selectAllCheckBox.setSelected(false);
        }
        else if (nextState == 0f)
        {
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setSelected(false);
        }
        else
        {
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setSelected(true);
        }
    }
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.recycle);
		setTitle(getString(R.string.photo_restore));
		// Registration is skipped when this activity is already on the default bus; the bus
		// delivers ThemeChangedEvent to onEventMainThread.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
        LinearLayout checkBoxLL = (LinearLayout)findViewById(R.id.toolbar_checkbox_ll);
        checkBoxLL.setOnClickListener(this);
        checkBoxLL.setVisibility(View.VISIBLE);
        selectAllCheckBox = (CheckBox)findViewById(R.id.checkbox_cb);
        selectAllCheckBox.setVisibility(View.VISIBLE);
        
		deleteButton = (MultLangTextView) findViewById(R.id.tv_result_3);
		restoreButton = (MultLangTextView) findViewById(R.id.tv_result_4);
		deleteButton.setText(getString(R.string.delete));
		restoreButton.setText(getString(R.string.restore));
		deleteButton.setOnClickListener(this);
		restoreButton.setOnClickListener(this);
		// The action buttons and the bottom bar stay hidden until refreshButtons finds rows.
		deleteButton.setVisibility(View.INVISIBLE);
		restoreButton.setVisibility(View.INVISIBLE);
        findViewById(R.id.bottom_btn_ll).setVisibility(View.INVISIBLE);
        
        CircularProgressView progressbar = (CircularProgressView)findViewById(R.id.progressbar_circle_pb);
        progressbar.setUnderlayColor(app.toolbox.full.theme.ThemeResources.getColor(R.color.boost_circular_progress_underlay));
        progressbar.setOverlayColor(app.toolbox.full.theme.ThemeResources.getColor(R.color.clean_progress_color));
        
		ToolbarViews.noOpActivityVisibility(getActivity(), true);
		listView = (ListView) findViewById(R.id.list_lv);
		listView.setOnItemClickListener(this);
        setupListView(listView);
		adapter = new PhotoAdapter(getApplicationContext());
		listView.setAdapter(adapter);
		// The list is still empty at this point, so refreshButtons hides the buttons and the
		// status bar until the scan fills the list.
		refreshButtons();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the scan and clearing queued messages stops pending add or remove messages
		// from reaching the adapter after the activity is gone.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void onEventMainThread(ThemeChangedEvent paramThemeChangedEvent) {
		// Re-themes the background and the empty view; notifyDataSetChanged makes getView reapply
		// its colours and drawables to every visible row.
		findViewById(R.id.recycle_root).setBackgroundColor(ThemeResources.getInstance().getColor(R.color.v8_common_bg));
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
        listView.getEmptyView().setBackgroundColor(ThemeResources.getInstance().getColor(R.color.v8_common_bg));

        refreshButtons();
    }

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
        // A tap flips the row's selection; the labels and the select-all box are then recomputed
        // from all rows.
        adapter.getItem(paramInt).selected = !adapter.getItem(paramInt).selected;
        adapter.notifyDataSetChanged();
        refreshButtons();
    	refreshCheckBox();
	}

	@Override
	protected void onPostCreate(Bundle paramBundle) {
		super.onPostCreate(paramBundle);
		// Scanning is started through message 0 once creation has finished, so it runs only after
		// onCreate has set up the adapter that the handler checks.
		Message localMessage = handler.obtainMessage(0);
		handler.sendMessage(localMessage);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void refreshList() {
		try {
			// Runs once the scan finishes: it hides the progress view and attaches the empty-list
			// text.
			ProgressViews.setActivityProgressVisible(getActivity(), false);
            EmptyViewHelper.attachCommonEmpty(getContext(), listView, getString(R.string.photo_restore_empty));
			int count = adapter.getCount();
			if (count > 0) {
				ProgressViews.setActivityStatusLeftText(getActivity(), ""
						+ count);
				ProgressViews.setActivityStatusRightText(getActivity(), Formatter.formatFileSize(getContext(), adapter.getTotalSize()));
				findViewById(R.id.bottom_btn_ll).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.bottom_btn_ll).setVisibility(View.INVISIBLE);
			}
			// The sort message is queued behind the add messages the scan posted before it
			// finished, so the sort orders the full list, newest first.
			Message localMessage = handler.obtainMessage(4);
			handler.sendMessage(localMessage);
		} catch (Exception localException) {
			LogUtils.e(TAG, localException);
		}
	}

	@Override
	public void finish() {
		super.finish();
		EventBus.getDefault().unregister(this);
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_result_4) {
			// Restoring with nothing selected only shows a toast; otherwise the dialog's
			// constructor shows the confirmation itself.
			if (adapter.getSelectedCount() == 0) {
                ToastUtils.show(getContext(), R.string.select_none, Toast.LENGTH_SHORT);
			} else {
				new RestoreConfirmDialog(adapter.getSelectedCount());
			}
		}
		else if (v.getId() == R.id.toolbar_checkbox_ll) {
            int i;

            if (adapter.getCount() == 0)
            {
                return;
            }

            // Toggle rule: with nothing selected, every row becomes selected; with some or all
            // selected, every row is cleared. Example: five rows with two selected end with none
            // selected.
            if (adapter.getSelectedCount() == 0)
            {
                selectAll = true;
            }
            else if (adapter.getSelectedCount() == adapter.getCount())
            {
                selectAll = false;
            }
            else 
            {
                selectAll = false;
            }

            for (i = 0; adapter != null && i < adapter.getCount(); i++)
            {
                adapter.setItemSelected(i, selectAll);
            }

            adapter.notifyDataSetChanged();

            refreshButtons();
        }
		else if (v.getId() == R.id.tv_result_3) {
			// The delete confirmation shows the selected count in its message.
			if (adapter.countSelected() > 0) {
				new DeleteConfirmDialog(adapter.countSelected());
			}
			else {
				ToastUtils.makeText(getContext(), getString(R.string.select_none), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * An empty list hides both buttons and the status bar. Otherwise both buttons are shown:
	 * disabled with plain labels when nothing is selected, or enabled with the count appended
	 * directly to each label when some rows are. Example: three selected rows give the delete
	 * string followed by 3. The select-all box is then synced to the count.
	 */
	public void refreshButtons() {
		if (adapter.getCount() == 0) {
			deleteButton.setVisibility(View.GONE);
			restoreButton.setVisibility(View.GONE);
            findViewById(R.id.bottom_btn_ll).setVisibility(View.INVISIBLE);
            findViewById(R.id.statusbar_ll).setVisibility(View.GONE);
		}
		else {
            findViewById(R.id.bottom_btn_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.statusbar_ll).setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			restoreButton.setVisibility(View.VISIBLE);
			deleteButton.setEnabled(true);
			restoreButton.setEnabled(true);

			int count = adapter.getSelectedCount();
			if (count == 0) {
				deleteButton.setEnabled(false);
				restoreButton.setEnabled(false);
				deleteButton.setText(getString(R.string.delete));
				restoreButton.setText(getString(R.string.restore));
			}
			else {
				deleteButton.setEnabled(true);
				restoreButton.setEnabled(true);
				deleteButton.setText((getString(R.string.delete)) + count);
				restoreButton.setText(getString(R.string.restore) + count);
			}
            
            updateCheckBox(count);
        }
	}

	@Override
	public boolean isTitlebarEnabled() {
		return true;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onTitlebarActionClick(View paramView) {
		super.onTitlebarActionClick(paramView);
	}

	private class DeleteConfirmDialog extends
			MaterialDialog.ButtonCallback {
		/**
		 * The dialog is built and shown inside the constructor, so creating this object is the
		 * whole call; the object also receives the dialog's button callbacks.
		 */
		private DeleteConfirmDialog(int mCount) {
			String tmpMsg = getResources().getString(R.string.photo_restore_delete_message);
			MaterialDialog.Builder localDialogBuilder = new MaterialDialog.Builder(getActivity());
			localDialogBuilder.title(
					R.string.photo_restore_delete_title);
			localDialogBuilder.content(
					String.format(tmpMsg, Integer.valueOf(mCount)));
			localDialogBuilder.positiveText(R.string.dialog_ok);
			localDialogBuilder.negativeText(
					R.string.dialog_cancle);
			localDialogBuilder.callback(this);
			localDialogBuilder.show();
		}

		@Override
		public void onPositive(MaterialDialog paramDialog2) {
			// Ignored while another delete or restore is running; the flag is cleared in that
			// task's onPostExecute.
			if (actionRunning) {
				return;
			}
			actionRunning = true;
			new DeleteTask().execute(new Void[0]);
		}
	}

	private class DeleteTask extends ModernAsyncTask<Void, Void, Void> {
		private boolean failed;

		@Override
		protected Void doInBackground2(Void ... params) {
			try
			{
				// Walks from the last row down, so the removal messages sent for higher positions
				// do not move the lower rows this loop still reads.
				for (int i = adapter.getCount() - 1; i >= 0; i--)
				{
					final RecycleFileInfo file = adapter.getItem(i);
					if (file.selected)
					{
						// A row counts as failed only when FileUtils.delete returns false and the
						// file still exists; a file that is already gone is removed from the list
						// as if it had been deleted.
						if (!FileUtils.delete(file.path) && new File(file.path).exists())
						{
							failed = true;
							continue;
						}

						Message msg = handler.obtainMessage(2);
						msg.arg1 = i;
						handler.sendMessage(msg);
						// Asks the media scanner to rescan the removed path so the media store
						// reflects the deletion.
						sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
								Uri.parse("file://" + file.path)));
					}
				}
			}
			catch (Exception localException)
			{
				LogUtils.e(TAG, localException);
				failed = true;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void paramT) {
			super.onPostExecute(paramT);
			actionRunning = false;
			// The success toast is skipped if any file failed, but rows that were deleted have
			// still been removed from the list.
			if (!failed) {
            ToastUtils.makeText(getContext(),
                getString(R.string.duplicate_photo_delete_toast), Toast.LENGTH_LONG).show();
			}
			refreshButtons();
		}
	}

	private class RestoreConfirmDialog extends
			MaterialDialog.ButtonCallback {
        @Override
        public void onPositive(MaterialDialog d)
        {
            if (actionRunning)
            {
                return;
            }
            actionRunning = true;
            new RestoreTask().execute();
        }

        private RestoreConfirmDialog(int selectedCount)
        {
            MaterialDialog.Builder dlg = new MaterialDialog.Builder(getActivity());
            dlg.title(R.string.photo_restore_restore_title);
            dlg.content(getString(R.string.photo_restore_restore_message, selectedCount));

            dlg.positiveText(R.string.dialog_ok);
            dlg.negativeText(R.string.dialog_cancle);
            dlg.callback(this);
            dlg.show();

        }
	}

	private class RestoreTask extends ModernAsyncTask<Void, Void, Void> {
		private boolean failed;

		@Override
		protected Void doInBackground2(Void ... params) {
            int i;

            try
            {
                // Picks the destination: cameraDir if it exists; if neither folder exists,
                // cameraDir is created with mkdir; if only the storage camera folder exists, that
                // one is used. Paths are joined to file names by plain concatenation, so the
                // chosen folder string must end with a separator, as storage does.
                String path = RecycleFileUtil.cameraDir; 
                String storage = ScanTypes.ROOT_PATH + "/DCIM/camera/";

                if (!new File(path).exists() && (!new File(storage).exists()))
                {
                    (new File(path)).mkdir();    
                }
                else if (!new File(path).exists())
                {
                    path = storage;
                }
                
                // Walks from the highest position down, for the same reason as in DeleteTask:
                // queued removals never shift the rows still to be handled.
                for (i = adapter.getCount() - 1; i >= 0; i--)
                {
                    final RecycleFileInfo file = adapter.getItem(i);
                    if (file.selected)
                    {
                        
                        String targetPath = path + file.name;
						// Pick a numbered name when the target already exists
						if (new File(targetPath).exists()) {
							// Tries prefixes 0, 1, 2 and upward, e.g. "0" + name, then "1" + name,
							// until a free name is found.
							for (int j = 0; ; j++) {
								String candidate = path + j + file.name;
								if (!new File(candidate).exists()) {
									targetPath = candidate;
									break;
								}
							}
						}
                        // A failed copy marks the task as failed and skips the row, which stays in
                        // the list and stays selected.
                        if (!FileUtils.copy(file.path, targetPath))
                        {
                            failed = true;
                            continue;
                        }
                        // The source is deleted only after the copy succeeded; a failed copy
                        // leaves this file in the recycle folder.
                        FileUtils.delete(file.path);
                        
                        Message msg = handler.obtainMessage(2);
                        msg.arg1 = i;
                        handler.sendMessage(msg);
                        
                        // The broadcast names the new location, so the media scanner picks up the
                        // restored photo.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                Uri.parse("file://" + targetPath)));
                    }
    
                }
            }
            catch (Exception e)
            {
                LogUtils.e(TAG, e);
                failed = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            actionRunning = false;
            if (!failed)
            {
            ToastUtils.makeText(getContext(),
                getString(R.string.recycle_restore), Toast.LENGTH_LONG).show();
            }
            refreshButtons();
        }
    }

	private class ScanTask extends ModernAsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground2(Void ... params) {
            // An exception stops the scan; rows already posted remain, and onPostExecute still
            // refreshes the list.
            try
            {
                // listFiles returns null when the folder is missing or cannot be read, and the
                // list then stays empty.
                final File[] list = new File(RecycleFileUtil.photoRecycleDir).listFiles();
                if (list != null)
                {
                    for (File item : list)
                    {
                        // Only names starting with aio_ are treated as recycled photos.
                        if (item.getName().startsWith("aio_"))
                        {
                            RecycleFileInfo file = new RecycleFileInfo(item);

                            // Expired files are purged instead of listed
                            if (file.getRemainingDays() == 0)
                            {
								FileUtils.delete(file.path);
                            }
                            else 
                            {
                                // Each kept file is posted as message 1, so rows appear on the
                                // main thread one by one while the scan runs.
                                Message msg = handler.obtainMessage(1);
                                msg.obj = file;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                }
            }
            catch (Exception localException)
            {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            try
            {
                // refreshList hides the progress view, shows the totals and queues the
                // newest-first sort.
                refreshList();
            }
            catch (Exception e)
            {
                LogUtils.e(TAG, e);
            }
        }
    }
}
