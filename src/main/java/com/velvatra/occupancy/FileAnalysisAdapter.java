/*
 * Adapter that turns a list of FileNodes into rows showing an icon, name, item count, size and
 * share of the scanned total. setNodes stores the nodes and builds one FileHolder per position
 * into a position-keyed cache, which getItem and getView read and the selection methods iterate;
 * clearCache must run before a new node list replaces an old one. Percentages come from the total
 * set by setTotalSize, which also clears the cached percentages. The scrolling flag stops
 * thumbnail loading until scrolling ends, and selection mode shows checkboxes and highlights
 * selected rows.
 */
package com.velvatra.occupancy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvatra.ThumbnailLoader;
import com.velvatra.files.FileHolder;
import com.velvatra.icons.IconLoader;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.AdSwitch;

import core.theme.res.ThemeResources;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Adapter that displays files and their holders during the storage analysis.
 */

public class FileAnalysisAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows in display order; the list is held by reference, not copied.
     */
    private ArrayList<FileNode<String>> holderNodes = new ArrayList<>();
    /**
     * One holder per row position, filled by getHolder; entries stay until clearCache.
     */
    private HashMap<Integer, FileHolder> holderCache = new HashMap<>();
    /**
     * Percent values already scaled to 0–100 with two decimals, keyed by position.
     */
    private HashMap<Integer, Double> percentCache = new HashMap<>();
    private LayoutInflater inflater;
    private Drawable folderIcon;
    private int itemLayoutId = R.layout.item_file_analysis_list;
    private ThumbnailLoader thumbnailLoader;
    /**
     * -1 means no total has been set, so no percent text or progress is drawn.
     */
    private long totalSize = -1;
    /**
     * Row count reported to the list; only setNodes changes it.
     */
    private int itemCount = 0;
    /**
     * -1 keeps the layout's own padding; any other value replaces left and right padding and
     * zeroes top and bottom.
     */
    private int horizontalPadding = -1;
    private boolean selectionMode = false;
    private boolean scrolling = false;

    public FileAnalysisAdapter(Context context) {
        folderIcon = IconLoader.getIcon(context ,"0");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        thumbnailLoader = new ThumbnailLoader(context);
    }

    /**
     * Creates a holder on first use and caches it; its size comes from the node, which includes
     * the children's totals, not from the file length. A node replaced at the same position is not
     * seen until clearCache runs.
     */
    private FileHolder getHolder(int position) {
        final FileHolder sh;
        if(holderCache.containsKey(position)) {
            return holderCache.get(position);
        } else {
            final FileNode<String> node = holderNodes.get(position);
            File file = new File(holderNodes.get(position).path);
            sh = new FileHolder(file, context);
            ((FileHolder)sh).setOccupancy(node);
            ((FileHolder)sh).setSize(node.size);
            holderCache.put(position, (FileHolder)sh);
            return (FileHolder)sh;
        }
    }

    /**
     * Stored as each row view's tag so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        View itemLayout;
        ImageView icon;
        TextView primaryInfo;
        TextView secondaryInfo;
        TextView tertiaryInfo;
        TextView fourthInfo;
        TextView fifthInfo;
        ProgressBar sizeProgress;
        CheckBox checkBox;
    }

    private void applyThemeColors(ViewHolder viewHolder) {
        viewHolder.primaryInfo.setTextColor(ThemeResources.getInstance().getColor(R.color.tool_title));
        viewHolder.checkBox.setButtonDrawable(ThemeResources.getInstance().getDrawable(R.drawable.base_checkbox_selector));
        viewHolder.sizeProgress.setProgressDrawable(ThemeResources.getInstance().getDrawable(R.drawable.bg_progress_bar));
    }

    /**
     * Thumbnails are skipped while scrolling, for directories and for the video/mpeg type.
     */
    private boolean canShowThumbnail(FileHolder holder) {
        return !scrolling && holder.getFile().isFile() && !holder.getMimeType().equals("video/mpeg");
    }

    public void clearCache() {
        holderCache.clear();
    }

    /**
     * Covers every row because setNodes fills the cache for all positions; the result follows
     * HashMap order, not row order.
     */
    public ArrayList<FileHolder> getSelectedFiles() {
        ArrayList<FileHolder> selected = new ArrayList<>();
        Iterator<Map.Entry<Integer, FileHolder>> iter = holderCache.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, FileHolder> entry = iter.next();
            FileHolder holder = entry.getValue();
            if(holder.selected) {
                selected.add(holder);
            }
        }
        return selected;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    protected View createItemView() {
        final View view = inflater.inflate(itemLayoutId , null);
        final ViewHolder holder = new ViewHolder();

        holder.itemLayout = view.findViewById(R.id.item_ll);
        holder.icon = (ImageView) view.findViewById(R.id.icon);
        holder.primaryInfo = (TextView) view.findViewById(R.id.primary_info);
        holder.secondaryInfo = (TextView) view.findViewById(R.id.secondary_info);
        holder.tertiaryInfo = (TextView) view.findViewById(R.id.tertiary_info);
        holder.fourthInfo = (TextView) view.findViewById(R.id.fourth_info);
        holder.fifthInfo = (TextView) view.findViewById(R.id.fifth_info);
        holder.sizeProgress = (ProgressBar) view.findViewById(R.id.size_progress);
        holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_cb);

        view.setTag(holder);
        return view;
    }

    public void setTotalSize(long totalSize) {
        // Cached percentages depend on the total, so they are dropped when it changes.
        percentCache.clear();
        this.totalSize = totalSize;
    }

    @Override
    public int getCount() {
        // Reports itemCount rather than the node list size, so no rows appear before setNodes
        // runs.
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return getHolder(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they only stay stable while the same node list is shown.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileHolder holder = getHolder(position);
        View view = (convertView == null) ? createItemView() : convertView;
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        // Directories share one folder icon; for files the thumbnail loader may later replace the
        // type icon.
        viewHolder.icon.setImageDrawable(holder.getFile().isDirectory()?folderIcon:holder.getIcon());
        viewHolder.primaryInfo.setText(holder.getName());
        viewHolder.secondaryInfo.setText(holder.getModifiedDateTime(context));
        viewHolder.secondaryInfo.setVisibility(View.GONE);
        // Child count of the holder's node, so every holder must have a node set, as getHolder
        // ensures.
        String itemInfo = holder.getOccupancy().children.size() + " " + context.getString(R.string.items);
        String info = holder.getFormattedSize(context,false);
        String percentStr = "";
        if(totalSize != -1) {
            double percent= 0;//计算文件大小占总扫描文件大小百分比
            percentStr = "0.00%";
            // Example: a 1234-byte row with a total of 10000 gives 0.1234, which rounds to 1234
            // and becomes 12.34, shown as "12.34%" with progress 12. A share that rounds to 0
            // keeps the "0.00%" text, and a zero total leaves progress at 0.
            if(totalSize>0l){
                if (percentCache.get(position) == null){
                    percent = (double)holder.getSize() / totalSize;
                    double dblNum=(double)Math.round(percent * 10000);
                    percent= dblNum/100;
                    percentCache.put(position, percent);
                }
                percent = percentCache.get(position);
                if (percent != 0){
                    percentStr = percent + "%";
                }
            }
            viewHolder.sizeProgress.setProgress((int) percent);
        }

        // Mode 0 means sort by size; files then show size and percent in the fourth and fifth
        // fields, and otherwise both move one field to the left.
        int valsort = AdSwitch.getSortMode(context);
        boolean sortbysize = (valsort==0?true:false);

        if(holder.getFile().isDirectory()){
            viewHolder.tertiaryInfo.setText(itemInfo);
            viewHolder.fourthInfo.setText(info);
            viewHolder.fifthInfo.setText(percentStr);
        }else{
            if (sortbysize){
                viewHolder.tertiaryInfo.setText("");
                viewHolder.fourthInfo.setText(info);
                viewHolder.fifthInfo.setText(percentStr);
            }else {
                viewHolder.tertiaryInfo.setText(info);
                viewHolder.fourthInfo.setText(percentStr);
                viewHolder.fifthInfo.setText("");
            }
        }

        viewHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

        // Setting a background drawable can replace the view's padding with the drawable's own, so
        // the padding is read first and applied again below.
        int paddingBottom = viewHolder.itemLayout.getPaddingBottom();
        int paddingTop = viewHolder.itemLayout.getPaddingTop();
        int paddingRight = viewHolder.itemLayout.getPaddingRight();
        int paddingLeft = viewHolder.itemLayout.getPaddingLeft();

        if(selectionMode) {
            viewHolder.checkBox.setChecked(holder.selected);
            // Highlight the selected files
            viewHolder.itemLayout.setBackgroundDrawable(holder.selected
                    ? ThemeResources.getInstance().getDrawable(R.color.common_item_selected_color)
                    : ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));
        } else {
            viewHolder.itemLayout.setBackgroundDrawable(ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));
        }

        if(horizontalPadding == -1) {
            viewHolder.itemLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else {
            viewHolder.itemLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }

        // Reapplied on every bind so recycled rows pick up the current theme.
        applyThemeColors(viewHolder);

        // Runs after the icon is set so a loaded thumbnail replaces it rather than being
        // overwritten.
        if(canShowThumbnail(holder) && thumbnailLoader != null) {
            thumbnailLoader.showThumbnail(holder, viewHolder.icon);
        }
        return view;
    }

    public void setNodes(ArrayList<FileNode<String>> nodes) {
        // A null list is ignored and the previous rows stay; callers must call
        // notifyDataSetChanged themselves.
        if(nodes == null) return;
        holderNodes = nodes;
        itemCount = nodes.size();
        // create all holders up front.
        for (int i = 0; i < itemCount; i++) {
            getHolder(i);
        }
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
        // Going idle redraws the visible rows so thumbnails skipped during the scroll now load.
        if(!scrolling) notifyDataSetChanged();
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean select) {
        // select the file holders
        Iterator<Map.Entry<Integer, FileHolder>> iter = holderCache.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, FileHolder> entry = iter.next();
            FileHolder holder = entry.getValue();
            holder.selected = select;
        }
    }
}
