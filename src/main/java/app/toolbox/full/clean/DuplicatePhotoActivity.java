/*
 * Shows the groups of duplicate photos found by the PhotoScanner singleton and deletes the photos
 * the user picks. initData registers the activity as scan listener and starts the scan.
 * onScanFinished posts message 3 to the handler, which takes the scanner's groups, preselects them
 * by the stored auto-best preference and fills an expandable list whose child rows are grids of 4
 * or 8 photos. The delete button, after an optional confirm dialog, runs startDelete, whose worker
 * thread can back each file up, deletes it, and posts one removal message per photo and then a
 * summary message, so every list change happens on the handler's thread. The groups list, the
 * canAction flag and the "sp_clean" preferences are shared by these paths.
 */
package app.toolbox.full.clean;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.util.ui.listview.ExpandListView;
import base.util.ui.listview.IntTriple;

import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.AdSwitch;
import core.util.FileUtils;
import app.toolbox.full.recycle.RecycleFileUtil;
import core.util.LogUtils;
import core.util.ToastUtils;
import core.util.ViewUtils;
import core.util.storage.FileSizeFormatter;

import core.theme.res.ThemeResources;

import i.toolbox.full.permission.PerimissionBaseTitlebarFragmentActivity;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewerActivity;
import util.CompatUtils;
import util.ui.EmptyViewHelper;

/**
 * Duplicate-photo comparison screen.
 *
 * <p>Lists groups found by PhotoScanner. For every group, the user can tap
 * Delete button at the bottom to delete the selected photos.
 */
public class DuplicatePhotoActivity extends
        PerimissionBaseTitlebarFragmentActivity implements View.OnClickListener,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener,
        PhotoScanner.ScanListener {

    public static final String TAG = DuplicatePhotoActivity.class.getSimpleName();
    /**
     * Photos per grid row, set by initData to 8 in wide mode and 4 otherwise. Every list index is
     * computed as row * columnCount + column, so it must not change while rows are shown.
     */
    private static int columnCount = 4;
	/**
	 * Groups read directly by the adapter. It is replaced by the scanner's result when the scan
	 * ends and is shrunk in place by removals and pruneMissing. The worker thread never reads it,
	 * since startDelete hands it copies.
	 */
	private ArrayList<PhotoGroup> groups = new ArrayList<PhotoGroup>();
 
    private Button actionButton;
    private LinearLayout bottomBar;
    private ExpandListView listView;
    
    private DuplicateAdapter adapter;

    private View headerView;
    private CheckBox autoCheckBox;
    private CheckBox notRemindCheck;
    private CheckBox notSaveCheck;
    
    private MaterialDialog progressDialog;
    /**
     * Delete-run totals, reset and raised by the worker thread and sent to the handler in message
     * 2.
     */
    private int deletedCount = 0;
    private long freedBytes = 0;

    /**
     * True when AdSwitch mode is 0; it picks the 8-column cell mapping and width formula.
     */
    private boolean isWide = false;


    /**
     * Created while the activity is built, so messages are handled on the main thread. Message 1
     * removes one photo at group arg1, index arg2. Message 2 ends a delete run, with the count in
     * arg1 and the freed bytes as a Long in obj. Message 3 ends the scan. Any exception raised
     * while handling is logged and dropped.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case 1: {
                        // notifyDataSetChanged after each removal redraws the list photo by photo
                        // while the worker goes on.
                        adapter.removeItem(msg.arg1, msg.arg2);
                        adapter.notifyDataSetChanged();
                    }
                        break;
                    case 2: {//delete finished
                        // progressDialog is cleared first because removeItem and onResume test it
                        // for null to tell whether a delete run is still going.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        // Releases the guard that onClick set, so the delete button works again.
                        canAction = true;
                        // All message-1 removals of this run were posted before this message, so
                        // they have already been applied. pruneMissing then drops photos whose
                        // files are gone and groups left with one photo. Example: a group of 3
                        // with 2 deleted keeps its last photo during the run and is removed here.
                        adapter.pruneMissing();
                        adapter.reapplySelectedRatios();
                        adapter.notifyDataSetChanged();
                        // arg1 is the deleted count and obj the boxed byte total set by the
                        // worker.
                        ToastUtils.showText(getContext(),getString(R.string.photo_delete_toast, msg.arg1, FileSizeFormatter.format(getContext(), (Long) msg.obj)), Toast.LENGTH_LONG);
                        // With no group left, the list shows the all-deleted tip and the bar and
                        // button are hidden. Otherwise the button label is recomputed from what is
                        // still selected.
                        if (adapter.getGroupCount() == 0) {
                            EmptyViewHelper.attachCommonEmpty(getContext(), listView, getString(R.string.duplicate_photo_delete_all_tip));
                            ToolbarViews.setButton2Visible(bottomBar, false);
                            findViewById(R.id.common_single_btn_rl).setVisibility(View.GONE);
                        } else {
                            updateSelectedSize();
                        }
                        //update media provider
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .parse("file://"
                                        + Environment
                                            .getExternalStorageDirectory()
                                        + "/DCIM")));
                    }
                        break;
                    case 3:{//scan finished
                        // The listener is cleared before the finishing check, so it is dropped
                        // even when the screen is closing.
                        PhotoScanner.getInstance(getContext()).setListener(null);
                        if(DuplicatePhotoActivity.this == null || isFinishing()){
                            return;
                        }
                        // initView keeps the list header hidden until this point.
                        findViewById(R.id.loading_layout).setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        headerView.setVisibility(View.VISIBLE);
                        groups = PhotoScanner.getInstance(getContext()).getGroups();
                        // A null or empty result leads to the no-duplicates view, and groups
                        // becomes an empty list so later loops over it stay valid.
                        if (groups == null || groups.size() <= 0) {
                            groups = new ArrayList<PhotoGroup>();
                            ToolbarViews.setButton2Visible(bottomBar, false);
                            EmptyViewHelper.attachCommonEmpty(getContext(), listView, getString(R.string.duplicate_photo_no_found));
                            findViewById(R.id.common_single_btn_rl).setVisibility(View.GONE);
                        } else {
                            // The stored auto-best choice (default true) preselects every photo
                            // except the best in each group. Each group's ratio is then recomputed
                            // so its checkbox draws the right state.
                            SharedPreferences sp = getSharedPreferences("sp_clean", Context.MODE_PRIVATE);
                            boolean isAutoBest = sp.getBoolean("is_auto_best", true);
                            applyAutoSelect(isAutoBest);
                            for (PhotoGroup group : groups) {
                                float ratio = group.computeSelectedRatio();
                                group.setSelectedRatio(ratio);
                            }
                            ToolbarViews.setButton2Visible(bottomBar, true);
                            updateSelectedSize();
                            findViewById(R.id.common_single_btn_rl).setVisibility(View.VISIBLE);
                        }

                        adapter.notifyDataSetChanged();
                    }
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                LogUtils.error(TAG, e);
            }
        };
    };
    /**
     * Guards against a second delete. It is cleared when the button starts a delete, and set again
     * on zero selection, on dialog cancel or the negative button, and when message 2 arrives.
     */
    private boolean canAction = true;
    /**
     * False after the first onPause. onResume prunes only while this is false.
     */
    private boolean isRunning = true;
    /**
     * Names of photos deleted by the worker. onDestroy hands them to the scanner's
     * removeCachedPaths.
     */
    private ArrayList<String> deletedPaths = new ArrayList<String>();

    /**
     * Deletes all selected photos behind a progress dialog the user cannot cancel. canAction stays
     * false until the worker's final message 2.
     */
    private void startDelete() {
        // The worker reads is_restore from this for each photo, so a backup is decided per file.
        final SharedPreferences sp = getSharedPreferences("sp_clean", Context.MODE_PRIVATE);
         
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(getString(R.string.whatsapp_deleting));
        builder.progress(true, 0);
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        // Keeping the dialog in progressDialog marks the run as active for removeItem and
        // onResume.
        progressDialog = builder.build();
        progressDialog.show();

        // delete
        // Walk groups and items from the end backwards. The main thread applies the removals in
        // the order they were posted, so taking the highest index first keeps every lower index
        // that is still to be posted valid. The selected photos and their positions are collected
        // here on the main thread, so the worker thread does not read the lists.
        final ArrayList<PhotoItem> selectedItems = new ArrayList<PhotoItem>();
        // positions.get(k) holds the group and item index of selectedItems.get(k); the worker
        // reads both lists with the same k.
        final ArrayList<int[]> positions = new ArrayList<int[]>();
        for (int i = adapter.getGroupCount() - 1; i >= 0; i--) {
            for (int j = ((PhotoGroup) groups.get(i)).items.size() - 1; j >= 0; j--) {
                PhotoItem item = adapter.getChild(i, j);
                // Items with no path, or not selected, are skipped. A null from getChild means the
                // index is past the end.
                if (item != null && !TextUtils.isEmpty(item.path) && item.selected) {
                    selectedItems.add(item);
                    positions.add(new int[] {i, j});
                }
            }
        }
        // File work runs off the main thread. It reaches the UI only through handler messages.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Reset at each run, so message 2 reports only this run.
                deletedCount = 0;
                freedBytes = 0;
                for (int k = 0; k < selectedItems.size(); k++) {
                    PhotoItem item = selectedItems.get(k);
                    // When is_restore is true (the default), the photo is copied into
                    // RecycleFileUtil.photoRecycleDir before it is deleted. Checking the not-save
                    // box in the dialog sets it false.
                    if (sp.getBoolean("is_restore", true)) {
                        FileUtils.mkdirs(RecycleFileUtil.photoRecycleDir);
                        // A numbered name keeps an earlier backup of the same name, e.g. "aio_0" + name.
                        String backup = RecycleFileUtil.photoRecycleDir + "aio_" + item.name;
                        // Example: for x.jpg, if aio_x.jpg and aio_0x.jpg already exist, the loop
                        // stops on aio_1x.jpg.
                        for (int j = 0; new File(backup).exists(); j++) {
                            backup = RecycleFileUtil.photoRecycleDir + "aio_" + j + item.name;
                        }
                        FileUtils.copyFile(item.path, backup);
                    }
                    // The delete runs whether or not a backup was made.
                    FileUtils.deleteFile(item.path);
                    deletedPaths.add(item.name);
                    // One message per photo, carrying the group and item index gathered before the
                    // thread started.
                    Message msg = handler.obtainMessage(1);
                    msg.arg1 = positions.get(k)[0];
                    msg.arg2 = positions.get(k)[1];
                    handler.sendMessage(msg);
                    deletedCount++;
                    freedBytes += item.size;

                    // notify the media scanner
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + item.path)));
                }

                // Posted after every message 1 of this run, so the handler applies all removals
                // before it prunes and reports.
                Message msg = handler.obtainMessage(2);
                msg.arg1 = deletedCount;
                msg.obj = freedBytes;
                handler.sendMessage(msg);
            }
        };

        thread.start();
    }

    /**
     * Grid cells of one row. There are eight slots, and narrow mode fills only the first four.
     */
    private final class ChildHolder {
        public GridItem[] gridItems = new GridItem[8];

    }

    /**
     * Caches the views of one group header, so a recycled view skips findViewById.
     */
    private final class GroupHolder {
        public TextView nameView;
        public TextView detailView;
        public RelativeLayout checkboxLayout;
        public CheckBox checkBox;
        public IconicsTextView indicatorView;
    }

    /**
     * Returns content with the first occurrence of text coloured, or null for null or empty
     * content. If text is absent, the string comes back uncoloured. Example: content "Free 12MB"
     * with text "12MB" colours characters 5 to 9.
     */
    private SpannableStringBuilder highlight(String content, String text, int color) {
        if(content == null || content.length() == 0) return null;

        SpannableStringBuilder style = new SpannableStringBuilder(content);
        int start = content.indexOf(text);
        if(start >= 0)
            style.setSpan(new ForegroundColorSpan(color), start, start + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return style;
    }

    /**
     * Maps each PhotoGroup to an expandable group whose children are rows of columnCount photos.
     * It reads the activity's groups list directly, so every change to that list must be followed
     * by notifyDataSetChanged.
     */
    private final class DuplicateAdapter extends
            BaseExpandableListAdapter {
        /**
         * Gap between grid cells in pixels, used in the cell width formula in getChildView.
         */
        public final int spacing = ViewUtils.dpToPx(getContext(), 1.3f);
        /**
         * Tapping a group's checkbox area toggles select-all for that group. The tag is the group
         * position set in getGroupView. Errors are swallowed.
         */
        private View.OnClickListener groupClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Integer index = (Integer) v.getTag();
                    if (index == null)
                        return;

                    PhotoGroup group = groups.get(index);
                    if (group == null)
                        return;

                    group.toggleSelectAll();
                    adapter.notifyDataSetChanged();
                    updateSelectedSize();
                } catch (Throwable err) {
                }
            }
        };
        /**
         * Opens the viewer on every photo path of the tapped cell's group, starting at the tapped
         * photo. The tag is read as group, row and column.
         */
        private View.OnClickListener previewListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (v.getTag() instanceof IntTriple) {
                        IntTriple obj = (IntTriple) v.getTag();
                        PhotoGroup group = groups.get(obj.first);
                        final String[] previewList = new String[group.items.size()];
                        for (int i = 0; i < group.items.size(); i++)
                            previewList[i] = group.items.get(i).path;
                        // Turns row and column back into a list index. With 4 columns, row 1
                        // column 2 gives 1 * 4 + 2 = 6.
                        int index = obj.second * columnCount + obj.third;
                        PhotoViewerActivity.launch(getContext(), previewList, index);
                    }
                } catch (Exception err) {
                }
            }
        };

        /**
         * Toggles one photo, then recomputes the group ratio and the button total.
         */
        private View.OnClickListener selectListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    IntTriple obj = (IntTriple) v.getTag();
                    if (obj == null)
                        return;
                    PhotoGroup group = groups.get(obj.first);
                    // Uses the same row and column arithmetic as the preview. In wide mode, row 0
                    // column 7 is item 7.
                    PhotoItem item = group.items.get(obj.second * columnCount + obj.third);
                    item.toggleSelected();
                    group.computeSelectedRatio();
                    adapter.notifyDataSetChanged();
                    updateSelectedSize();
                } catch (Throwable err) {
                    err.printStackTrace();
                }
            }
        };

	/**
	 * Counts selected photos across all groups. onClick uses it to refuse a delete when nothing is
	 * selected.
	 */
	private int countSelectedItems() {
		int count = 0;
		for (PhotoGroup group : groups) {
			for (PhotoItem item : group.items) {
				if (item.selected) count++;
			}
		}
		return count;
	}

	/**
	 * Drops photos whose file no longer exists, then groups with one photo or none. Both loops run
	 * from the end, so removing an entry never shifts one still to be visited. Items with an empty
	 * path are kept.
	 */
	private void pruneMissing() {
		if (groups != null && groups.size() > 0) {
			for (int i = groups.size() - 1; i >= 0; i--) {
				for (int j = groups.get(i).items.size() - 1; j >= 0; j--) {
					String absPath = groups.get(i).items.get(j).getPath();
					if (!TextUtils.isEmpty(absPath)) {
						File file = new File(absPath);
						if (!file.exists()) {
							// photo has been deleted
							groups.get(i).items.remove(j);
						}
					}
				}
				// Checked after the item loop, so a group shrunk here from 2 photos to 1 is
				// removed in the same pass.
				if (groups.get(i).items.size() <= 1) {
					// All duplicate items have been deleted, so
					// remove this group.
					groups.remove(i);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Recomputes each group's selected ratio from its remaining items and applies it, after
	 * deletions changed what is left.
	 */
	private void reapplySelectedRatios() {
		for (PhotoGroup group : groups) {
			float envRatio = group.computeSelectedRatio();
			group.applySelectedRatio(envRatio);
		}
	}

        /**
         * If the group is left with one photo or none, it is removed, because a single photo has
         * no duplicate. During a delete run it is kept until the run ends and pruneMissing
         * removes it. Failures are logged instead of thrown.
         */
        private void removeItem(int group, int index) {
            try {
            	// getGroup throws for a stale index. The catch logs it and the list is left as it
            	// was.
            	PhotoGroup mgroup = getGroup(group);
                mgroup.removeItem(index);
                if (mgroup.items.size() <= 1 && progressDialog == null) {
                    // a group left with a single photo has no duplicates
                    groups.remove(group);
                }
            } catch (Exception e) {
                LogUtils.error(TAG, e);
            }
        }

        @Override
        public PhotoItem getChild(int groupPosition, int childPosition) {
            // Returns null instead of throwing when either position is past the end. startDelete
            // relies on this.
            if (groups.size() > groupPosition
                    && groups.get(groupPosition).items.size() > childPosition)
                return (PhotoItem) groups.get(groupPosition).items.get(childPosition);
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions and hasStableIds is false, because removals shift them.
            return childPosition;
        }

        /**
         * Draws child row childPosition of a group as one grid row. Full rows bind columnCount
         * cells; the last, partial row binds the remainder and hides the other cells. An exception
         * leaves the row partly bound instead of breaking the list.
         */
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ChildHolder holder;
            try {
                // A recycled row reuses its holder. The cell mapping chosen at inflate time stays
                // valid because isWide is fixed in initData.
                if (convertView != null) {
                    holder = (ChildHolder) convertView.getTag();
                } else {
                    convertView = getInflater().inflate(R.layout.clean_child_gridview, null);
                    holder = new ChildHolder();

                    // Wide mode uses layout cells 0 to 7. Narrow mode puts cells 1 to 4 into slots
                    // 0 to 3.
                    if (isWide) {
                        holder.gridItems[0] = (GridItem) convertView.findViewById(R.id.grid_item_layout_0);
                        holder.gridItems[1] = (GridItem) convertView.findViewById(R.id.grid_item_layout_1);
                        holder.gridItems[2] = (GridItem) convertView.findViewById(R.id.grid_item_layout_2);
                        holder.gridItems[3] = (GridItem) convertView.findViewById(R.id.grid_item_layout_3);
                        holder.gridItems[4] = (GridItem) convertView.findViewById(R.id.grid_item_layout_4);
                        holder.gridItems[5] = (GridItem) convertView.findViewById(R.id.grid_item_layout_5);
                        holder.gridItems[6] = (GridItem) convertView.findViewById(R.id.grid_item_layout_6);
                        holder.gridItems[7] = (GridItem) convertView.findViewById(R.id.grid_item_layout_7);
                    } else {
                        holder.gridItems[0] = (GridItem) convertView.findViewById(R.id.grid_item_layout_1);
                        holder.gridItems[1] = (GridItem) convertView.findViewById(R.id.grid_item_layout_2);
                        holder.gridItems[2] = (GridItem) convertView.findViewById(R.id.grid_item_layout_3);
                        holder.gridItems[3] = (GridItem) convertView.findViewById(R.id.grid_item_layout_4);
                    }

                    convertView.setTag(holder);
                }

                // Cell width is the parent width minus one gap on each side of every cell, split
                // evenly. Example in narrow mode: 1000 px wide with a 3 px gap gives (1000 - 15) /
                // 4 = 246 px.
                int measureWidth;
                if (isWide) {
                    measureWidth = ((int) (parent.getMeasuredWidth() - 9 * spacing) / 8);
                } else {
                    measureWidth = ((int) (parent.getMeasuredWidth() - 5 * spacing) / 4);
                }
                ArrayList<PhotoItem> items = ((PhotoGroup) groups.get(groupPosition)).items;

                if (isWide) {
                    // A row is full when it lies before items.size() / columnCount. Example: 10
                    // photos in 8 columns give a full row 0, and row 1 binds 2 photos and hides 6
                    // cells.
                    if (childPosition < items.size() / columnCount) {
                        int lastItemCount = columnCount;
                        holder.gridItems[0].bind(items.get(columnCount * childPosition), selectListener, previewListener, measureWidth, groupPosition, childPosition, 0);
                        holder.gridItems[1].bind(items.get(columnCount * childPosition + 1), selectListener, previewListener, measureWidth, groupPosition, childPosition, 1);
                        holder.gridItems[2].bind(items.get(columnCount * childPosition + 2), selectListener, previewListener, measureWidth, groupPosition, childPosition, 2);
                        holder.gridItems[3].bind(items.get(columnCount * childPosition + 3), selectListener, previewListener, measureWidth, groupPosition, childPosition, 3);
                        holder.gridItems[4].bind(items.get(columnCount * childPosition + 4), selectListener, previewListener, measureWidth, groupPosition, childPosition, 4);
                        holder.gridItems[5].bind(items.get(columnCount * childPosition + 5), selectListener, previewListener, measureWidth, groupPosition, childPosition, 5);
                        holder.gridItems[6].bind(items.get(columnCount * childPosition + 6), selectListener, previewListener, measureWidth, groupPosition, childPosition, 6);
                        holder.gridItems[7].bind(items.get(columnCount * childPosition + 7), selectListener, previewListener, measureWidth, groupPosition, childPosition, 7);


                        for (int j = 0; j < lastItemCount; j++) {
                            holder.gridItems[j].setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The remainder is never 0 here, because getChildrenCount adds a partial
                        // row only when one exists.
                        int lastItemCount = items.size() % columnCount;
                        for (int i = 0; i < lastItemCount; i++) {
                            holder.gridItems[i].bind(items.get(columnCount * childPosition + i), selectListener,
                                    previewListener, measureWidth, groupPosition, childPosition, i);
                        }
                        for (int j = 0; j < columnCount; j++) {
                            if (j < lastItemCount) {
                                holder.gridItems[j].setVisibility(View.VISIBLE);
                            } else {
                                holder.gridItems[j].setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Example: 10 photos in 4 columns give full rows 0 and 1 (items 0 to 7). Row 2
                    // binds items 8 and 9 and hides cells 2 and 3.
                    if (childPosition < items.size() / columnCount) {
                        int lastItemCount = columnCount;
                        holder.gridItems[0].bind(items.get(columnCount * childPosition), selectListener, previewListener, measureWidth, groupPosition, childPosition, 0);
                        holder.gridItems[1].bind(items.get(columnCount * childPosition + 1), selectListener, previewListener, measureWidth, groupPosition, childPosition, 1);
                        holder.gridItems[2].bind(items.get(columnCount * childPosition + 2), selectListener, previewListener, measureWidth, groupPosition, childPosition, 2);
                        holder.gridItems[3].bind(items.get(columnCount * childPosition + 3), selectListener, previewListener, measureWidth, groupPosition, childPosition, 3);

                        for (int j = 0; j < lastItemCount; j++) {
                            holder.gridItems[j].setVisibility(View.VISIBLE);
                        }
                    } else {
                        int lastItemCount = items.size() % columnCount;
                        for (int i = 0; i < lastItemCount; i++) {
                            holder.gridItems[i].bind(items.get(columnCount * childPosition + i),
                                    selectListener, previewListener, measureWidth, groupPosition, childPosition, i);
                        }
                        for (int j = 0; j < columnCount; j++) {
                            if (j < lastItemCount) {
                                holder.gridItems[j].setVisibility(View.VISIBLE);
                            } else {
                                holder.gridItems[j].setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Set outside the try, so the background is applied even when binding failed.
            ViewUtils.setBackground(convertView, ThemeResources.getInstance().getDrawable(R.drawable.home_card_selector));
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The row count is count / columnCount rounded up. 10 photos in 4 columns give 2 full
            // rows plus 1.
            int count = ((PhotoGroup) groups.get(groupPosition)).items.size();
            return count % columnCount == 0 ? count / columnCount : count
                    / columnCount + 1;
        }

        @Override
        public PhotoGroup getGroup(int groupPosition) {
            return (PhotoGroup) groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Binds one group header: the freeable size with the number highlighted, the selected
         * count, a three-state checkbox and the expand arrow. It also brings the list's expansion
         * into line with group.expanded.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpand, View convertView, ViewGroup parent) {
            GroupHolder holder;
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.whatsapp_clean_group,
                        null);
                holder = new GroupHolder();
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.group_name_tv);
                holder.detailView = (TextView) convertView
                        .findViewById(R.id.detail_tv);
                holder.checkboxLayout = (RelativeLayout) convertView
                        .findViewById(R.id.checkbox_ll);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.checkbox_cb);
                holder.indicatorView = (IconicsTextView) convertView
                        .findViewById(R.id.indicator_iv);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            PhotoGroup group = groups.get(groupPosition);
            if (group != null) {
            	synchronized (group) {
                    holder.nameView.setTextColor(ThemeResources.getInstance().getColor(R.color.duplicate_group_title_text_color));
                    holder.detailView.setTextColor(ThemeResources.getInstance().getColor(R.color.duplicate_group_title_text_color));
                    long selectedFreedBytes = group.getSelectedSize();
                    // A zero size shows the fixed 0.00MB text instead of a formatted size.
                    String selectedBytes = "0.00MB";
                    if(selectedFreedBytes != 0){
                        selectedBytes = FileSizeFormatter.format(
                                getContext(), selectedFreedBytes);
                    }
                    String freedBytes = getString(R.string.freeable_memory_tip,selectedBytes);
                    SpannableStringBuilder fBuidler = highlight(freedBytes,selectedBytes, ThemeResources.getInstance().getColor(R.color
                        .clean_progress_color));
                    holder.nameView.setText(fBuidler);
                    holder.detailView.setText("" + group.getSelectedCount() + " " + getString(R.string.items));

                    // A ratio of 1 means all photos are selected and 0 means none. Anything in
                    // between shows the box unchecked with its selected state set.
                    if (group.getSelectedRatio() == 1.0f) {
                        holder.checkBox.setChecked(true);
                        holder.checkBox.setSelected(false);
                    } else if (group.getSelectedRatio() == 0.0f) {
                        holder.checkBox.setChecked(false);
                        holder.checkBox.setSelected(false);
                    } else {
                        holder.checkBox.setChecked(false);
                        holder.checkBox.setSelected(true);
                    }

                    // The position tag lets the shared groupClickListener find the group.
                    holder.checkboxLayout.setTag(groupPosition);
                    holder.checkboxLayout.setOnClickListener(groupClickListener);

                    holder.indicatorView.setSelected(group.expanded);
                    if (group.expanded) {
                    	holder.indicatorView.setText("{AIO_ICON_BUTTON_UP}");
                    } else {
                    	holder.indicatorView.setText("{AIO_ICON_BUTTON_DOWN}");
                    }
                    holder.indicatorView.setTextColor(ThemeResources.getInstance().getColor(R.color.clean_indicator_color));

                    // Re-applies group.expanded on each bind, so a group keeps its state when
                    // removals move it to another position.
                    if (group.expanded) {
                        listView.expandGroup(groupPosition);
                    } else {
                        listView.collapseGroup(groupPosition);
                    }
                }
            }

            ViewUtils.setBackground(convertView.findViewById(R.id.whats_group_ll),ThemeResources.getInstance().getDrawable(R.drawable.home_card_selector));
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable; taps are handled by the grid cells' select and preview
            // listeners.
            return false;
        }
    }

    /**
     * Stops the scanner whenever the screen closes, including in the middle of a scan.
     */
    @Override
    public void finish() {
    	super.finish();
        PhotoScanner.getInstance(getContext()).stop();
    }

    /**
     * Must run before initView, which hands the adapter created here to the list.
     */
    private void initData() {
        PhotoScanner.getInstance(getContext()).setListener(this);
        PhotoScanner.getInstance(getContext()).startScan();
        isWide = AdSwitch.getMode(getContext()) == 0;
        // Sets columnCount before any row is drawn.
        columnCount = isWide ? 8 : 4;
        adapter = new DuplicateAdapter();
        final SharedPreferences sp = getSharedPreferences("sp_clean", Context.MODE_PRIVATE);
        // is_remind is set true at every start, so the confirm dialog appears on the first delete
        // of each visit. The not-remind box lasts only for this screen.
        sp.edit().putBoolean("is_remind", true).commit();
        isRunning = true;
    }

    /**
     * Builds the title bar, the list and its header. The header stays invisible, and the button
     * disabled, until the scan result arrives.
     */
    private void initView() {
        setTitle(getString(R.string.clean_duplicate_title));
        titlebarView.setAdVisible(false);
        titlebarView.setActionVisible(false);
        titlebarView.setMenuText("{AIO_ICON_MENU_RESTORE}");
        titlebarView.setMenuVisible(true);
        titlebarView.setOnClickListener(this);
        CompatUtils.closeSystemDialogs(this);

        listView = (ExpandListView) findViewById(R.id.junk_list);
        actionButton = (Button) findViewById(R.id.action_button);
        actionButton.setOnClickListener(this);
        actionButton.setEnabled(false);

        headerView = LayoutInflater.from(this).inflate(R.layout.duplicate_photo_view_header, null);
        ViewUtils.setBackground(headerView, ThemeResources.getInstance().getDrawable(R.drawable.home_card_selector));
        headerView.findViewById(R.id.rl_auto_check_setting).setOnClickListener(this);
        ((TextView) headerView.findViewById(R.id.auto_check_tv)).setTextColor(ThemeResources.getInstance().getColor(R.color.auto_check_text_color));
        autoCheckBox = (CheckBox)headerView.findViewById(R.id.cb_auto_check);
        SharedPreferences sp = getSharedPreferences("sp_clean", Context.MODE_PRIVATE);
        autoCheckBox.setChecked(sp.getBoolean("is_auto_best", true));

        listView.addHeaderView(headerView);
        listView.setAdapter2(adapter);
        listView.setOnGroupExpandListener(this);
        listView.setOnGroupCollapseListener(this);

        findViewById(R.id.common_single_btn_rl).setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        
        headerView.setVisibility(View.INVISIBLE);
        findViewById(R.id.menu_iv).setVisibility(View.GONE);
    }

	@Override
	public boolean isTitlebarEnabled() {return true;}

	/**
	 * Returns RESULT_OK with an empty intent on both back paths.
	 */
	private void setOkResult() {
		setResult(Activity.RESULT_OK, new Intent());
	}

    @Override
    public void onBackPressed() {
        setOkResult();
        super.onBackPressed();
    }

    /**
     * Shows the confirm dialog and returns whether it was shown. Nothing is shown, and false is
     * returned, when the activity is finishing. OK starts the delete; cancel and the negative
     * button reset canAction.
     */
    private boolean showDeleteDialog(int selectedCount) {
        boolean showed = false;
        if (!this.isFinishing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

            View view = getInflater().inflate(R.layout.duplicate_photo_delete_dialog, null);
            TextView messageView = (TextView) view
                    .findViewById(R.id.message);
            messageView.setTextColor(ThemeResources.getInstance().getColor(R.color.tool_title));
            messageView.setText(getString(
                    R.string.delete_duplicate_photo_dlg_message,
                    selectedCount));

            TextView notRemindTV = (TextView) view.findViewById(R.id.not_remind_tv);
            TextView notSaveTV = (TextView) view.findViewById(R.id.not_save_tv);
            notRemindTV.setTextColor(ThemeResources.getInstance().getColor(R.color.duplicate_group_title_text_color));
            notSaveTV.setTextColor(ThemeResources.getInstance().getColor(R.color.duplicate_group_title_text_color));
            notRemindCheck = (CheckBox) view.findViewById(R.id.not_remind_check);
            notSaveCheck = (CheckBox) view.findViewById(R.id.not_save_check);

            final SharedPreferences sp = getSharedPreferences("sp_clean", Context.MODE_PRIVATE);
            boolean isRestore = sp.getBoolean("is_restore", true);
            // The not-save box is the inverse of is_restore: checked means no backup is made.
            notSaveCheck.setChecked(!sp.getBoolean("is_restore", true));

            // Both rows route to onClick, which toggles the box and stores the preference at once,
            // before OK is pressed.
            view.findViewById(R.id.ll_not_remind).setOnClickListener(this);
            view.findViewById(R.id.ll_not_save).setOnClickListener(this);

            builder.customView(view, true);
            builder.title(R.string.delete_duplicate_photo_dlg_title);
            builder.positiveText(R.string.dialog_ok);
            builder.negativeText(R.string.dialog_cancle);
            builder.cancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					canAction = true;
				}
            });
            builder.callback(new MaterialDialog.ButtonCallback() {
            	@Override
            	public void onNegative(MaterialDialog dialog) {
            		super.onNegative(dialog);
            		canAction = true;
            	}
                @Override
                public void onPositive(MaterialDialog dialog) {
                    startDelete();
                }
            });
            builder.build().show();
            showed = true;
        }
        return showed;
    }

    /**
     * Handles the delete button, the auto-best header row, the two dialog rows and back.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.action_button){
            // The guard is set before anything else, so a second tap during the dialog or the run
            // returns here.
            if (canAction) {
                canAction = false;
            } else {
                return;
            }
            int selectedCount = adapter.countSelectedItems();
            if (selectedCount == 0) {
                ToastUtils.showResource(getContext(), R.string.select_none, Toast.LENGTH_SHORT);
                canAction = true;
                return;
            }
            
            final SharedPreferences sp = getSharedPreferences("sp_clean", Context.MODE_PRIVATE);
            // With the reminder off, deletion starts at once without a dialog.
            boolean isRemind = sp.getBoolean("is_remind", true);
            if(isRemind){
                showDeleteDialog(selectedCount);
            }else{
                startDelete();
            }
            
         }else if(id == R.id.rl_auto_check_setting){
            // Flips the box, reselects every group by the new setting, refreshes ratios and the
            // total, and stores is_auto_best for the next scan result.
            autoCheckBox.setChecked(!autoCheckBox.isChecked());
            final boolean isAuto = autoCheckBox.isChecked();
            applyAutoSelect(autoCheckBox.isChecked());
            for (PhotoGroup group : groups) {
                float ratio = group.computeSelectedRatio();
                group.setSelectedRatio(ratio);
            }
            adapter.notifyDataSetChanged();
            updateSelectedSize();
            final SharedPreferences sp = getSharedPreferences("sp_clean", Context.MODE_PRIVATE);
            sp.edit().putBoolean("is_auto_best", autoCheckBox.isChecked()).commit();
             
            
         }else if(id == R.id.menu_iv){
            Intent i = new Intent(DuplicatePhotoActivity.this, PhotoRestoreActivity.class);
            startActivity(i);
         }else if(id == R.id.ll_not_remind){
            if(notRemindCheck != null){
                notRemindCheck.setChecked(!notRemindCheck.isChecked());
            }
            final SharedPreferences sp = getSharedPreferences("sp_clean", Context.MODE_PRIVATE);
            sp.edit().putBoolean("is_remind", !notRemindCheck.isChecked()).commit();
         }else if(id == R.id.ll_not_save){
            if(notSaveCheck != null){
                notSaveCheck.setChecked(!notSaveCheck.isChecked());
            }
            final SharedPreferences sp = getSharedPreferences("sp_clean", Context.MODE_PRIVATE);
            sp.edit().putBoolean("is_restore", !notSaveCheck.isChecked()).commit();
         }else if(id == R.id.back_iv){
            finish();
        }
    }

    /**
     * With auto-best on, each group's best photo is unselected and all the others are selected.
     * Example: 4 photos with one best give 3 selected. With it off, every photo is cleared. Null
     * groups are skipped.
     */
    private void applyAutoSelect(boolean isAutoBest) {
        if (groups != null) {
            for (int i = 0, s0 = groups.size(); i < s0; i++) {
                PhotoGroup group = groups.get(i);
                if (group == null)
                    continue;
                for (int j = 0, s1 = group.items.size(); j < s1; j++) {
                    PhotoItem item = group.items.get(j);
                    if (isAutoBest) {
                        if (item.best) {
                            item.selected = false;
                        } else {
                            item.selected = true;
                        }
                    } else {
                        item.selected = false;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sums the sizes of all selected photos and sets the button label to Delete plus that size.
     * The button is enabled only when the sum is above zero. Returns the sum.
     */
    private long updateSelectedSize() {
        long selectedSize = 0;
        if (adapter != null) {
            int groupCount = adapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                PhotoGroup group = adapter.getGroup(i);
                if (group != null) {
                    int childCount = group.items.size();
                    for (int j = 0; j < childCount; j++) {
                        PhotoItem item = group.items.get(j);
                        if (item != null && item.selected) {
                            selectedSize += item.size;
                        }
                    }
                }
            }
        }
        if (selectedSize <= 0) {
            actionButton.setText(getString(R.string.delete));
            actionButton.setEnabled(false);
        } else {
            actionButton.setText(getString(R.string.delete) + FileSizeFormatter
                .format(getContext(), selectedSize));
            actionButton.setEnabled(true);
        }
        return selectedSize;
    }

    /**
     * The layout must be set before initView looks up views. initData starts the scan and builds
     * the adapter first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_item_activity);
        initData();
        initView();
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PhotoScanner scanner = PhotoScanner.getInstance(getContext());
		if (scanner != null) {
			scanner.removeCachedPaths(deletedPaths);
		}
	}

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Keeps group.expanded in step with the list, so getGroupView can restore it.
        groups.get(groupPosition).expanded = false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Same bookkeeping as onGroupCollapse, for the expanded case.
        groups.get(groupPosition).expanded = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that the screen has left the foreground, so the next onResume prunes.
        isRunning = false;
    }

    /**
     * On return to the screen, drops photos deleted elsewhere, unless a delete run is still open.
     * isRunning is set true only in initData, so after the first pause every resume prunes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(adapter != null && !isRunning && progressDialog == null){
            adapter.pruneMissing();
            updateSelectedSize();
        }
    }

    @Override
    public void onTitlebarViewBackClick(View v) {
        // Sets the same OK result as onBackPressed before the title bar closes the screen.
        setOkResult();
        super.onTitlebarViewBackClick(v);
    }

    /**
     * Passes the scan result to the handler as message 3, so the list work runs on the main thread
     * whichever thread calls this.
     */
    @Override
    public void onScanFinished() {
        if(handler != null)
            handler.sendEmptyMessage(3);
    }
}
