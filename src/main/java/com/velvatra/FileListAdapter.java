/*
 * Backs an AdapterView with one row per FileHolder, showing an icon, the name, the modified time
 * and a third line that is either a file size or an item count for folders. Rows are inflated once
 * with an ItemViewHolder tag and then reused through getView. Selection lives in each FileHolder's
 * selected flag, which selection mode shows as checkboxes and backgrounds. Outside selection mode,
 * the row whose name matches selectedName is highlighted instead. Folder counts are cached per
 * File, and thumbnails are requested from ThumbnailLoader unless paused.
 */
package com.velvatra;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatra.files.FileHolder;
import com.velvatra.view.ItemViewHolder;
import com.jaldatra.toolkits.feature_clean.R;

import core.theme.res.ThemeResources;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileListAdapter extends BaseAdapter implements SelectionProvider {
    private List<FileHolder> items;
    private boolean selectionMode;
    /**
     * Maps each File shown to the number of entries its list call returned, or 0 when list
     * returned null, as it does for plain files. A folder is read from disk only on its first
     * bind, until clearFolderCounts runs.
     */
    private HashMap<File, Integer> folderCountCache;
    private Context context;
    private DirectoryFilter directoryFilter;
    /**
     * When true, folder counts include only subdirectories, through DirectoryFilter; a count
     * already cached keeps its value after this flag changes.
     */
    private boolean directoryFilterEnabled;
    private LayoutInflater inflater;
    private int itemLayoutRes;
    public ThumbnailLoader thumbnailLoader;
    private boolean thumbnailsPaused;
    private String selectedName;
    /**
     * -1 means keep the row layout's own padding; any other value replaces the left and right
     * padding and sets top and bottom to zero.
     */
    private int itemPadding;

    /**
     * The list is kept by reference, so changes the caller makes to it show here after
     * notifyDataSetChanged.
     */
    public FileListAdapter(List<FileHolder> list, Context context) {
        this.itemLayoutRes = R.layout.item_filelist;
        this.selectionMode = false;
        this.thumbnailsPaused = false;
        this.directoryFilterEnabled = false;
        this.itemPadding = -1;
        this.items = list;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.context = context;
        this.folderCountCache = new HashMap();
        this.thumbnailLoader = new ThumbnailLoader(context);
        this.directoryFilter = new DirectoryFilter();
    }

    /**
     * Thumbnails are skipped while setThumbnailsPaused(true) is in effect, for directories and
     * other non-files, and for the video/mpeg MIME type.
     */
    private boolean canLoadThumbnail(FileHolder fileHolder) {
        return !this.thumbnailsPaused && fileHolder.getFile().isFile() && !fileHolder.getMimeType().equals("video/mpeg");
    }

    private void applyTheme(ItemViewHolder holder) {
        holder.primaryInfo.setTextColor(ThemeResources.getInstance().getColor(R.color.tool_title));
        holder.checkBox.setButtonDrawable(ThemeResources.getInstance().getDrawable(R.drawable.base_checkbox_selector));
    }

    /**
     * Call after folder contents change so the next getView reads the counts from disk again.
     */
    public void clearFolderCounts() {
        this.folderCountCache.clear();
    }

    /**
     * Returns the index of the first item whose name equals selectedName, or -1 when none matches
     * or when selectedName is null or empty.
     */
    public int findSelectedPosition() {
        for (int i = 0; i < getCount(); i++) {
            FileHolder fileHolder = (FileHolder) getItem(i);
            if (!TextUtils.isEmpty(this.selectedName) && this.selectedName.equals(fileHolder.getName())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ArrayList<FileHolder> getSelectedFiles() {
        ArrayList<FileHolder> arrayList = new ArrayList();
        for (FileHolder fileHolder : this.items) {
            if (fileHolder.selected) {
                arrayList.add(fileHolder);
            }
        }
        return arrayList;
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    /**
     * The ItemViewHolder stored as the tag is what getView reads back, so any recycled view passed
     * to getView must have been made here.
     */
    protected View createItemView() {
        View inflate = this.inflater.inflate(this.itemLayoutRes, null);
        ItemViewHolder itemViewHolder = new ItemViewHolder();
        itemViewHolder.itemLayout = (LinearLayout) inflate.findViewById(R.id.item_ll);
        itemViewHolder.icon = (ImageView) inflate.findViewById(R.id.icon);
        itemViewHolder.primaryInfo = (TextView) inflate.findViewById(R.id.primary_info);
        itemViewHolder.secondaryInfo = (TextView) inflate.findViewById(R.id.secondary_info);
        itemViewHolder.tertiaryInfo = (TextView) inflate.findViewById(R.id.tertiary_info);
        itemViewHolder.checkBox = (CheckBox) inflate.findViewById(R.id.checkbox_cb);
        inflate.setTag(itemViewHolder);
        return inflate;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        FileHolder fileHolder = (FileHolder) this.items.get(position);
        if (convertView == null) {
            view = createItemView();
        } else {
            view = convertView;
        }
        ItemViewHolder itemViewHolder = (ItemViewHolder) view.getTag();
        File file = fileHolder.getFile();
        itemViewHolder.icon.setImageDrawable(fileHolder.getIcon());
        itemViewHolder.primaryInfo.setText(fileHolder.getName());
        itemViewHolder.secondaryInfo.setText(fileHolder.getModifiedDateTime(this.context));
        itemViewHolder.checkBox.setVisibility(this.selectionMode ? View.VISIBLE : View.GONE);
        // Padding is read before the background changes, because setting a background drawable can
        // replace a view's padding with the drawable's own.
        int paddingBottom = itemViewHolder.itemLayout.getPaddingBottom();
        int paddingTop = itemViewHolder.itemLayout.getPaddingTop();
        int paddingRight = itemViewHolder.itemLayout.getPaddingRight();
        int paddingLeft = itemViewHolder.itemLayout.getPaddingLeft();
        if (this.selectionMode) {
            itemViewHolder.checkBox.setChecked(fileHolder.selected);
            if (fileHolder.selected) {
                itemViewHolder.itemLayout.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(R.color.common_item_selected_color));
            } else {
                itemViewHolder.itemLayout.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));
            }
        } else if (TextUtils.isEmpty(this.selectedName) || !this.selectedName.equals(file.getName())) {
            itemViewHolder.itemLayout.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));
        } else {
            itemViewHolder.itemLayout.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(R.color.common_item_selected_color));
        }
        if (this.itemPadding == -1) {
            itemViewHolder.itemLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else {
            itemViewHolder.itemLayout.setPadding(this.itemPadding, 0, this.itemPadding, 0);
        }
        applyTheme(itemViewHolder);
        String formattedSize;
        // On a cache miss, list returns null for a plain file and for a folder it cannot read, so
        // 0 is stored; a plain file still shows its formatted size. For example, a folder with 3
        // subfolders and 5 files shows 8 items, or 3 items when the directory filter is on.
        if (!this.folderCountCache.containsKey(file)) {
            String[] list = file.list(this.directoryFilterEnabled ? directoryFilter : null);
            if (list != null) {
                this.folderCountCache.put(file, Integer.valueOf(list.length));
                if (file.isDirectory()) {
                    formattedSize = list.length + " " + this.context.getString(R.string.items);
                } else {
                    formattedSize = fileHolder.getFormattedSize(this.context, false);
                }
            } else {
                this.folderCountCache.put(file, Integer.valueOf(0));
                if (file.isDirectory()) {
                    formattedSize = "0 " + this.context.getString(R.string.items);
                } else {
                    formattedSize = fileHolder.getFormattedSize(this.context, false);
                }
            }
        } else if (file.isDirectory()) {
            formattedSize = String.valueOf(this.folderCountCache.get(file)) + " " + this.context.getString(R.string.items);
        } else {
            formattedSize = fileHolder.getFormattedSize(this.context, false);
        }
        itemViewHolder.tertiaryInfo.setText(formattedSize);
        // The icon set above stays in place as the placeholder; ThumbnailLoader is given the
        // ImageView to update.
        if (canLoadThumbnail(fileHolder)) {
            try {
                if (this.thumbnailLoader != null) {
                    this.thumbnailLoader.showThumbnail(fileHolder, itemViewHolder.icon);
                }
            } catch (OutOfMemoryError e) {
            } catch (Exception e2) {
            }
        }
        return view;
    }

    public void setSelectedName(String str) {
        this.selectedName = str;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void setDividerVisible(boolean z) {
    }

    public void setDirectoryFilterEnabled(boolean z) {
        this.directoryFilterEnabled = z;
    }

    public void setItemPadding(int i) {
        this.itemPadding = i;
    }

    /**
     * Passing false calls notifyDataSetChanged, so visible rows bind again and request the
     * thumbnails they skipped while paused.
     */
    public void setThumbnailsPaused(boolean z) {
        this.thumbnailsPaused = z;
        if (!z) {
            notifyDataSetChanged();
        }
    }

    /**
     * Changing the mode triggers a full rebind, since checkbox visibility and row backgrounds both
     * depend on it.
     */
    public void setSelectionMode(boolean z) {
        this.selectionMode = z;
        notifyDataSetChanged();
    }

    /**
     * These forward to ThumbnailLoader's own pause state, which is separate from the
     * thumbnailsPaused flag checked in canLoadThumbnail.
     */
    public void pauseThumbnails() {
        if (thumbnailLoader != null) {
            thumbnailLoader.pauseLoading();
        }
    }

    public void resumeThumbnails() {
        if (thumbnailLoader != null) {
            thumbnailLoader.resumeLoading();
        }
    }

    /**
     * This only sets the flags and makes no notifyDataSetChanged call, so the caller must notify
     * for checkboxes and backgrounds to refresh.
     */
    public void selectAll(boolean z) {
        for (FileHolder fileHolder : this.items) {
            fileHolder.selected = z;
        }
    }

    /**
     * Serves as the FilenameFilter for folder counts: accept builds the child File from the parent
     * and the name, and keeps it only when it is a directory.
     */
    private class DirectoryFilter implements FilenameFilter {
        private DirectoryFilter() {
        }

        @Override
        public boolean accept(File file, String str) {
            return new File(file, str).isDirectory();
        }
    }
}
