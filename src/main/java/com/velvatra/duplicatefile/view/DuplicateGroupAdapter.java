/*
 * Backs an expandable list of duplicate-file groups. Each group row shows the group's total size
 * and file count. Each child row shows name, date, size, path, a checkbox and a type icon, which a
 * thumbnail may replace. Tapping a child's left area builds a LocateFileDialog that shows the
 * file's details and can open its folder. getSelectedCount and getSelectedSize walk every child to
 * rebuild their totals, and removeChild drops a group once it has one file or fewer left.
 */
package com.velvatra.duplicatefile.view;

import static base.android.view.AioIconProvider.AioIcon.AIO_ICON_BUTTON_DOWN;
import static base.android.view.AioIconProvider.AioIcon.AIO_ICON_BUTTON_UP;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import core.theme.res.ThemeResources;

import base.util.ui.listview.ChildVisitor;
import base.util.ui.listview.ExpandableGroup;
import base.util.ui.listview.IntPair;
import base.util.ui.listview.KeyedExpandableAdapter;

import com.velvatra.files.FileHolder;
import com.velvatra.ThumbnailLoader;
import com.velvatra.icons.IconLoader;
import com.velvatra.duplicates.DuplicateFileItem;
import com.velvatra.duplicates.DuplicateGroup;
import com.velvatra.util.FileUtils2;
import com.velvatra.util.MimeTypeRegistry;
import com.iconics.view.IconicsImageView;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.AdSwitch;
import core.util.ToastUtils;
import core.util.ViewUtils;
import core.util.storage.FileSizeFormatter;
import core.util.storage.ScanTypes;

import java.io.File;

public class DuplicateGroupAdapter extends KeyedExpandableAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * When true, canShowThumbnail refuses thumbnails, so rows bound in select mode keep their type
     * icon.
     */
    private boolean selectMode = false;

    public ThumbnailLoader thumbnailLoader;

    /**
     * Rebuilt from zero on each getSelectedSize call.
     */
    private long selectedSize = 0;

    /**
     * Holds the result of the last getSelectedCount call; it is reset at the start of that call,
     * so it is stale until the method runs again.
     */
    public int selectedCount = 0;

    /**
     * Set by getSelectedCount when any checked item's path contains currentPath, and cleared at
     * the start of each such call.
     */
    public boolean selectedInCurrentPath = false;
    /**
     * Resolved once in the constructor; when it is empty, selectedInCurrentPath can never become
     * true.
     */
    private String currentPath;

    private MimeTypeRegistry fileTypeResolver;

    /**
     * One listener shared by all child rows; it finds the tapped item from the IntPair tag that
     * getChildView sets, and constructing the dialog is enough because its constructor also shows
     * it.
     */
    private View.OnClickListener locateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            IntPair locateData = (IntPair) v.getTag();
            if (locateData != null) {
                new LocateFileDialog(locateData.first, locateData.second);
            }
        }
    };

    /**
     * Acts as both the dialog's content builder and its button callback: the constructor resolves
     * the item, builds the dialog with this as callback, then populateDialog fills it and shows
     * it.
     */
    private class LocateFileDialog extends MaterialDialog.ButtonCallback {

        private MaterialDialog dialog;

        private DuplicateFileItem item;

        private LocateFileDialog(int group, int child) {
            // The item is resolved once here, so the dialog keeps referring to this file even if
            // list positions shift while it is open.
            item = (DuplicateFileItem) getChild(group, child);

            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context);
            dialogBuilder.customView(R.layout.duplicate_list_item_dialog, true);
            dialogBuilder.positiveText(R.string.duplicate_dialog_locate);
            dialogBuilder.negativeText(R.string.dialog_cancle);
            dialogBuilder.callback(this);
            dialog = dialogBuilder.build();

            populateDialog();
        }

        /**
         * The dialog is shown only after all fields are filled, and only when the custom view
         * exists; if any step throws, the dialog is never shown.
         */
        private void populateDialog() {
            try {
                View contentView = dialog.getCustomView();
                if (contentView != null) {
                    TextView titleView = (TextView) contentView.findViewById(R.id.tv_title1);
                    TextView pathView = (TextView) contentView.findViewById(R.id.tv_content1);
                    TextView sizeView = (TextView) contentView.findViewById(R.id.tv_content2);

                    titleView.setText(item.name);
                    String size = Formatter.formatFileSize(context, item.size);

                    String path = String.format(
                            context.getString(R.string.large_files_item_dialog_content_path),
                            item.path);

                    pathView.setText(path);

                    // Wrapping only the size in a font tag lets Html.fromHtml colour the number
                    // while the rest of the localized sentence keeps the plain content colour.
                    String mb = "<font color=" + ThemeResources.getInstance().getColor(R.color.md_positive_color) + ">"
                            + size + "</font>";

                    String sizeText = String.format(
                            context.getString(R.string.large_files_item_dialog_content_size), mb);

                    sizeView.setText(Html.fromHtml(sizeText));

                    titleView.setTextColor(ThemeResources.getInstance().getColor(R.color.md_title_text_color));

                    pathView.setTextColor(ThemeResources.getInstance().getColor(R.color.md_content_text_color));
                    sizeView.setTextColor(ThemeResources.getInstance().getColor(R.color.md_content_text_color));

                    dialog.show();
                }
            } catch (Throwable e) {

            }

        }

        @Override
        public void onNegative(MaterialDialog dialog) {
        }

        @Override
        public void onPositive(MaterialDialog dialog) {
            // 定位到文件所在目录
            File itemFile = new File(item.path);
            // Existence is rechecked at click time because the file may have been removed since
            // the scan; a missing file produces a toast instead.
            if (itemFile.exists()) {
                FileUtils2.openFolder(context, itemFile, itemFile.getName());
                // The user-action notice is sent only when a folder was actually requested.
                AdSwitch.onUserAction(context);
            } else {
                ToastUtils.makeText(context,
                        context.getString(R.string.large_files_no_exist), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The storage path and type registry are fetched once here, so later changes to storage are
     * not seen by this adapter.
     */
    public DuplicateGroupAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        thumbnailLoader = new ThumbnailLoader(context);

        currentPath = ScanTypes.getStoragePath(context, true);

        fileTypeResolver = MimeTypeRegistry.getInstance(context);
    }

    /**
     * Created once per inflated child row and kept as that row's tag; theme styling is applied at
     * that point, not on each bind.
     */
    private class ChildViewHolder {
        public TextView nameView;
        public TextView sizeView;
        public TextView pathView;
        public TextView modifyView;
        public ImageView icon;
        public CheckBox checkBox;

        public LinearLayout baseCard;
        public LinearLayout itemLeft;

        public ChildViewHolder(View view) {

            baseCard = (LinearLayout) view.findViewById(R.id.base_card);
            icon = (ImageView) view.findViewById(R.id.file_icon_iv);
            nameView = (TextView) view.findViewById(R.id.file_name_tv);
            sizeView = (TextView) view.findViewById(R.id.file_size_tv);

            pathView = (TextView) view.findViewById(R.id.file_path_tv);
            modifyView = (TextView) view.findViewById(R.id.file_modify_tv);

            checkBox = (CheckBox) view.findViewById(R.id.checkbox_cb);
            LinearLayout checkboxLL = (LinearLayout) view.findViewById(R.id.checkbox_ll);

            itemLeft = (LinearLayout) view.findViewById(R.id.item_left_ll);

            applyChildStyle(this);
        }
    }

    /**
     * Runs once per inflated group row from the GroupViewHolder constructor, so recycled rows keep
     * these theme colours.
     */
    private void applyGroupStyle(GroupViewHolder holder) {
        ViewUtils.setBackground(holder.cardView,
                ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));
        holder.marginView.setBackgroundColor(ThemeResources.getInstance().getColor(R.color.fm_bg_color));

        holder.nameView.setTextColor(ThemeResources.getInstance()
                .getColor(R.color.file_manager_path_text_color));

        holder.countView.setTextColor(ThemeResources.getInstance().getColor(
                R.color.app_manager_group_text_color));

        holder.indicator.setColor(ThemeResources.getInstance().getColor(R.color.fm_group_iv_color));
    }

    private void applyChildStyle(ChildViewHolder holder) {
        ViewUtils.setBackground(holder.baseCard,
                ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));

        holder.nameView.setTextColor(ThemeResources.getInstance().getColor(R.color.tool_title));
    }

    public class GroupViewHolder {
        public TextView nameView;
        public TextView countView;
        public IconicsImageView indicator;
        public LinearLayout cardView;
        public View marginView;

        public GroupViewHolder(View view) {
            cardView = (LinearLayout) view.findViewById(R.id.base_card_group);
            nameView = (TextView) view.findViewById(R.id.group_name_tv);
            indicator = (IconicsImageView) view.findViewById(R.id.indicator_iv);
            countView = (TextView) view.findViewById(R.id.count_tv);
            marginView = view.findViewById(R.id.group_margin_layout);

            applyGroupStyle(this);
        }
    }

    /**
     * Thumbnails are refused in select mode and for the exact MIME string "video/mpeg"; other
     * video types still pass. This uses FileUtils2's MIME lookup, not fileTypeResolver.
     */
    private boolean canShowThumbnail(String fileName) {
        String mimeType = FileUtils2.getMimeType(fileName);
        // 视频不显示缩略图
        return !selectMode && !mimeType.equals("video/mpeg");
    }

    /**
     * Only leaving select mode refreshes the list so thumbnails return; entering it changes rows
     * only as they are next bound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;

        if (!selectMode) {
            notifyDataSetChanged();
        }
    }

    public void pauseThumbnailLoading() {
        if (null != thumbnailLoader) {
            thumbnailLoader.pauseLoading();
        }
    }

    public void resumeThumbnailLoading() {
        if (null != thumbnailLoader) {
            thumbnailLoader.resumeLoading();
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        // Recycled rows reuse the holder from the tag, and every field below is rebound on each
        // call so no stale data from another item remains.
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.duplicate_list_item, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        DuplicateFileItem item = (DuplicateFileItem) getChild(groupPosition, childPosition);

        holder.nameView.setText(item.name);
        // Pattern gives month/day/year with a 12-hour clock and AM/PM marker.
        holder.modifyView.setText(FileSizeFormatter.formatDate(item.modifiedTime, new String(
                "MM/dd/yyyy hh:mm a")));

        holder.sizeView.setText(FileSizeFormatter.formatSize(context, item.size));

        holder.pathView.setText(item.path);
        holder.checkBox.setChecked(item.checked);

        // Positions are re-tagged on every bind because a recycled row may now show a different
        // child.
        holder.itemLeft.setTag(new IntPair(groupPosition, childPosition));
        holder.itemLeft.setOnClickListener(locateClickListener);

        String mimeType = fileTypeResolver.getMimeType(item.name);
        // 转换mimeType为icon
        Drawable icon = fileTypeResolver.getIcon(mimeType);

        if (icon == null) {
            // Falls back to a generic icon when the registry has none for the type.
            icon = IconLoader.getIcon(context, "1");
        }

        // The type icon is set first so the row always has an image; showThumbnail may then
        // replace it.
        holder.icon.setImageDrawable(icon);

        try {
            // An OutOfMemoryError while loading leaves the type icon in place, and other
            // exceptions are printed.
            if (canShowThumbnail(item.name) && thumbnailLoader != null) {
                FileHolder fileHolder = new FileHolder(new File(item.path), context);
                thumbnailLoader.showThumbnail(fileHolder, holder.icon);
            }
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.duplicate_list_group, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Each group is expected to hold at least one child, since the first child's size is read
        // below.
        DuplicateGroup group = (DuplicateGroup) getGroup(groupPosition);

        int childCount = group.getChildCount();

        DuplicateFileItem item = group.getChild2(0);

        long itemSize = item.getSize();

        // Every member of a group is a duplicate of the first, so the total is count times that
        // size; e.g. 3 copies of 2 MB shows 6 MB.
        String size = Formatter.formatFileSize(context, childCount * itemSize);

        holder.nameView.setText(context.getString(R.string.duplicate_group_file, size));

        holder.countView.setText(context.getString(R.string.duplicate_group_counts, ""
                + childCount));

        // The arrow follows the group's own expanded flag rather than the isExpanded parameter.
        holder.indicator
                .setIcon(group.expanded ? AIO_ICON_BUTTON_UP : AIO_ICON_BUTTON_DOWN);
        holder.indicator.setSelected(group.expanded);

        // 第一组不显示灰色间隔栏
        if (groupPosition == 0) {
            holder.marginView.setVisibility(View.GONE);
        } else {
            // Visibility must be restored explicitly because a recycled row may previously have
            // been group 0.
            holder.marginView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /*
     * 删除文件后，更新列表信息
     */
    @Override
    public void removeChild(int groupPosition, int childPosition) {
        // Example: a group of 2 loses one file, leaving 1, so the whole group is removed because a
        // lone file is no longer a duplicate. Exceptions are printed, and any step already done
        // stays done.
        try {
            ExpandableGroup group = getGroup(groupPosition);

            group.removeChild(childPosition);

            notifyDataSetChanged();

            // remove group which only contains 1 file
            if (group.getChildCount() <= 1) {
                removeGroup(groupPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every child with forEachChildReverse, counting checked items; the path test is a
     * substring match, so currentPath may appear anywhere in the path.
     */
    public int getSelectedCount() {
        selectedCount = 0;
        selectedInCurrentPath = false;

        forEachChildReverse(new ChildVisitor() {
            @Override
            public void onChildVisit(int groupPosition, int childPosition) {
                DuplicateFileItem item = (DuplicateFileItem) getChild(groupPosition,
                        childPosition);

                if (item.checked) {
                    selectedCount++;

                    // 判断选中文件是否在当前路径中
                    if (!TextUtils.isEmpty(currentPath) && item.path.contains(currentPath)) {
                        selectedInCurrentPath = true;
                    }
                }
            }
        });
        return selectedCount;
    }

    /**
     * Sums the sizes of checked items across all groups.
     */
    public long getSelectedSize() {
        selectedSize = 0;

        forEachChildReverse(new ChildVisitor() {
            @Override
            public void onChildVisit(int groupPosition, int childPosition) {
                DuplicateFileItem item = (DuplicateFileItem) getChild(groupPosition,
                        childPosition);

                if (item.checked) {
                    selectedSize += item.size;
                }
            }
        });

        return selectedSize;
    }

    /**
     * Counts every child, checked or not, across all groups.
     */
    public long getTotalSize() {
        long totalSize = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            DuplicateGroup group = (DuplicateGroup) getGroup(i);
            for (int j = 0; j < group.getChildCount(); j++) {
                DuplicateFileItem item = group.getChild2(j);
                totalSize += item.size;
            }
        }

        return totalSize;
    }

    public boolean isChildChecked(int groupPosition, int childPosition) {
        DuplicateFileItem item = (DuplicateFileItem) getChild(groupPosition, childPosition);
        return item.checked;
    }
}
