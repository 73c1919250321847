/*
 * Lists the device's video files in a RecyclerView, with sorting and a multi-select mode that
 * drives a file operation bar. Each refresh starts a LoadFilesTask: onPreExecute clears the list
 * and registers a found-file listener on the FileUtils singleton, the background step scans under
 * this view's sessionId, and onPostExecute sorts the collected FileHolders and builds a new
 * FileListAdapter over the shared fileHolders list. Selection lives in each FileHolder's selected
 * flag. updateSelectionUi keeps the title icon, menu and operation bar in step with the selected
 * count and posts that count on the EventBus.
 */
package com.velvatra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.ModernAsyncTask;

import base.android.view.CommonEmptyView;
import base.util.ui.fragment.BaseFragment;

import com.velvatra.category.FolderCategory;
import com.velvatra.files.FileHolder;
import com.velvatra.util.FileUtils;
import com.velvatra.util.FileUtils2;
import com.velvatra.view.FileOperationLayout;
import com.velvatra.view.NpaLinearLayoutManager;
import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import core.util.ViewUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class FileVideoFragment extends UriPermissionFragment implements Refreshable {

    //数据
    private FileListAdapter adapter;
    /**
     * Only one load runs at a time; refresh checks this task's status before starting another.
     */
    private LoadFilesTask loadTask;
    private ThumbnailLoader iconLoader;
    /**
     * This list is shared by reference with the adapter, so sorting it in place and notifying the
     * adapter reorders the screen without copying.
     */
    private ArrayList<FileHolder> fileHolders;
    /**
     * Sort key stored under "key_file_videos_sort". 0 sorts by name and 1 by time, matching the
     * order of the sort dialog's items.
     */
    private int sortType;

    //标题中的选择按钮
    private IconicsTextView selectTextView;
    private ImageView menuView;

    //放置RecycleView的表格
    private RecyclerView recyclerView;

    //无数据时的提示
    private CommonEmptyView emptyView;

    //加载中提示窗口
    private LinearLayout loadingView;

    //文件操作的View
    private FileOperationLayout operationLayout;


    private SelectAllClickListener selectAllListener;

    /**
     * A new random id is made each time the view is created. The scan and the release in onDestroy
     * both take it.
     */
    private String sessionId;


    /**
     * While loading, only the loading view shows. Afterwards the empty view or the menu shows,
     * depending on whether any files were found; for example, 0 files shows the empty view and
     * hides the sort menu.
     */
    private void updateLoadingState(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        if (!isLoading) {
            emptyView.setVisibility(fileHolders.isEmpty() ? View.VISIBLE : View.GONE);
            menuView.setVisibility(fileHolders.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            menuView.setVisibility(View.GONE);
        }
    }

    /**
     * Three cases decide the layout. With 0 selected, the title icon and operation bar are hidden
     * and the menu returns. When every file is selected, the icon offers "select none". Otherwise,
     * with 1 of 3 files selected for example, it offers "select all", and the operation bar stays
     * visible with refreshed buttons.
     */
    private void updateSelectionUi(int selectedCount) {
        EventBus.getDefault().post(new FolderCategory(selectedCount));//使用EventBus更新选择的个数
        if (selectedCount == 0) {
            selectTextView.setVisibility(View.GONE);//全部屏蔽
            operationLayout.setVisibility(View.GONE);
            menuView.setVisibility(View.VISIBLE);//显示菜单
        } else if (selectedCount == adapter.getFileCount()) {//点了全选按钮后全选
            selectTextView.setVisibility(View.VISIBLE);//显示
            selectTextView.setText("{FMT_ICON_SELECT_NONE}");
            operationLayout.setVisibility(View.VISIBLE);
            operationLayout.updateButtons();
            menuView.setVisibility(View.GONE);//隐藏菜单
        } else {//部分选中
            selectTextView.setVisibility(View.VISIBLE);//显示
            selectTextView.setText("{FMT_ICON_SELECT_ALL}");
            operationLayout.setVisibility(View.VISIBLE);
            operationLayout.updateButtons();
            menuView.setVisibility(View.GONE);//隐藏菜单
        }
    }

    /**
     * Returns true only when it actually left select mode, so callers can treat the press as
     * handled instead of going back. Selection flags are cleared after the mode is switched off.
     */
    public boolean exitSelectMode() {
        if (adapter != null && adapter.isSelectMode()) {
            updateSelectionUi(0);
            adapter.setSelectMode(false);
            adapter.setAllSelected(false);
            return true;
        }
        return false;
    }

    /**
     * Toggles between everything and nothing. With an empty list, 0 selected equals 0 files, so it
     * takes the clear branch.
     */
    private class SelectAllClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (adapter.getSelectedFiles().size() == adapter.getFileCount()) {//全部选上
                adapter.setAllSelected(false);//全不选
                adapter.setSelectMode(false);
            } else {//也有可能全未选
                adapter.setAllSelected(true);
                adapter.notifyDataSetChanged();
            }
            // The count is read after the change, so with 5 files the UI gets 5 after select-all
            // and 0 after clearing.
            updateSelectionUi(adapter.getSelectedFiles().size());
        }
    }

    /**
     * 刷新列表
     */
    @Override
    public void refresh() {
        // A refresh while a scan is running is dropped rather than queued; the running task's
        // result is what the screen gets.
        if (loadTask != null && loadTask.getStatus() == ModernAsyncTask.Status.RUNNING) {//在执行就返回
            return;
        }
        //开始新任务
        loadTask = new LoadFilesTask();
        loadTask.execute();
    }


    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.file_operation_layout, null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        FileUtils.getInstance().setListener(null);
        FileUtils.getInstance().release(true, sessionId);
        if (loadTask != null) {//加载正在进行就取消
            loadTask.cancel(true);
        }
        if (iconLoader != null) {
            iconLoader.destroy();
        }

    }

    /**
     * A theme change only needs a rebind, because onBindViewHolder reapplies themed colors and
     * backgrounds. Any exception here is swallowed.
     */
    public void onEventMainThread(ThemeChangedEvent event) {
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();//更新界面
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view can be created again while the fragment instance survives, and unregistering
        // only happens in onDestroy, so a second register is avoided.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        LinearLayout layout_titleBar = (LinearLayout) view.findViewById(R.id.titlebar_ll);
        layout_titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar acts as a back button: the first tap leaves select mode, and a tap
                // outside select mode closes the activity.
                boolean isSelected = exitSelectMode();
                if (!isSelected) {
                    //点击返回键
                    getActivity().finish();
                }
            }
        });


        // A loader from an earlier view is destroyed before a new one replaces it.
        if (iconLoader != null) {
            iconLoader.destroy();
        }
        iconLoader = new ThumbnailLoader(getActivity());

        fileHolders = new ArrayList<FileHolder>();

        sortType = FileUtils.getIntPref(getContext(), "key_file_videos_sort");

        //随机生成一个uuid
        sessionId = UUID.randomUUID().toString();

        //标题选择文字（字体形式）
        selectTextView = view.findViewById(R.id.tv_select);
        selectTextView.setVisibility(View.GONE);//默认屏蔽不显示图标

        selectAllListener = new SelectAllClickListener();
        selectTextView.setOnClickListener(selectAllListener);

        //显示排序
        menuView = (ImageView) view.findViewById(R.id.tv_menu);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SortDialog constructor builds and shows the dialog itself, so creating the
                // object is enough.
                new FileVideoFragment.SortDialog();
            }
        });

        operationLayout = (FileOperationLayout) view.findViewById(R.id.operation_view);
        operationLayout.setMode(1);
        operationLayout.setVisibility(View.GONE);

        loadingView = (LinearLayout) view.findViewById(R.id.ln_loading);
        emptyView = (CommonEmptyView) view.findViewById(R.id.ln_empty);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);

        // Layout manager for the list; the file list itself is attached in onPostExecute once a
        // scan finishes.
        LinearLayoutManager layoutManager = new NpaLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    /**
     * Per-run results are collected in loaded and only merged into fileHolders in onPostExecute,
     * so the shown list is touched on the main thread.
     */
    private class LoadFilesTask extends ModernAsyncTask<Void, Void, Void> {
        private final ArrayList<FileHolder> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground2(Void... params) {
            // Paths the scan finds are handed to the listener set up in onPreExecute, which
            // appends to loaded.
            FileUtils.getInstance().scan(getContext(), sessionId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A fresh adapter is created on every load and rebound to the operation bar with the
            // "v8_fm_videos" tag, replacing any earlier one.
            fileHolders.addAll(loaded);
            FileUtils.sortFiles(fileHolders, sortType);
            updateLoadingState(false);

            adapter = new FileListAdapter(fileHolders);
            recyclerView.setAdapter(adapter);
            operationLayout.bind(getBaseFragment(), adapter, "v8_fm_videos");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            updateLoadingState(true);

            // Clearing here means a refresh starts from an empty list, so reloads do not duplicate
            // entries.
            fileHolders.clear();
            if (adapter != null && adapter.isSelectMode()) {//正在选择中
                adapter.setSelectMode(false);
                // updateSelectionUi(0) makes the menu visible, so it is hidden again because
                // loading is still in progress.
                updateSelectionUi(0);
                menuView.setVisibility(View.GONE);
            }

            // This must be set before execute reaches the background scan, or found files would
            // not be collected into loaded.
            FileUtils.getInstance().setListener(new FileUtils.FileFoundListener(){
                @Override
                public void onFileFound(String path) {
                    FileHolder fileHolder = new FileHolder(new File(path), getContext(), true);
                    loaded.add(fileHolder);//将所有的文件都加入文件列表
                }
            });
        }
    }

    private class SortDialog implements MaterialDialog.ListCallbackSingleChoice {
        public SortDialog() {
            final String[] sortItems = new String[]{
                    getString(R.string.file_sort_by_name),
                    getString(R.string.file_sort_by_time),
            };
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(getString(R.string.file_sort_dialog_title));
            builder.items(sortItems);
            // Preselects the current sortType. The list indices 0 and 1 double as the sort keys
            // written below.
            builder.itemsCallbackSingleChoice(sortType, this);
            builder.show();
        }

        @Override
        public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
            // Each choice applies the sort in place, saves it for the next view creation and
            // rebinds. Positions other than 0 and 1 change nothing.
            if (position == 0) {
                sortType = 0;
                FileUtils.sortFiles(fileHolders, 0);
                FileUtils.putIntPref(getContext(), "key_file_videos_sort", 0);
                adapter.notifyDataSetChanged();
            } else if (position == 1) {
                sortType = 1;
                FileUtils.sortFiles(fileHolders, 1);
                FileUtils.putIntPref(getContext(), "key_file_videos_sort", 1);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    }

    /**
     * One extra row follows the files: a blank footer. Selection flags live on the FileHolder
     * objects, so they stay with each file across sorting.
     */
    private class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SelectionProvider {
        private ArrayList<FileHolder> items;
        private boolean selectMode = false;
        private int itemPadding = -1;

        public FileListAdapter(ArrayList<FileHolder> items) {
            this.items = items;
        }

        /**
         * Counts files only, leaving out the footer row that getItemCount adds.
         */
        public int getFileCount() {
            return items.size();
        }

        public boolean isSelectMode() {
            return this.selectMode;
        }

        public void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
            notifyDataSetChanged();//强制update
        }

        /**
         * Sets flags without notifying; callers rebind through setSelectMode or
         * notifyDataSetChanged.
         */
        public void setAllSelected(boolean isSelected) {
            for (FileHolder file : items) {
                file.selected = isSelected;
            }
        }

        @Override
        public ArrayList<FileHolder> getSelectedFiles() {
            ArrayList<FileHolder> result = new ArrayList<FileHolder>();
            for (FileHolder file : items) {
                if (file.selected)
                    result.add(file);
            }
            return result;
        }

        @Override
        public int getItemCount() {
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is the footer. For 3 files, getItemCount is 4, and position 3
            // gives 3 + 1 == 4, so it gets type 1.
            return (position + 1 == getItemCount() ? 1 : 0);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer rows have nothing to bind.
            if (!(holder instanceof ItemViewHolder))
                return;

            final FileHolder file = items.get(position);
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // The icon view is tagged with the file's path before the thumbnail loader is asked to
            // fill it.
            viewHolder.iconView.setTag(file.getFile().getAbsolutePath());
            iconLoader.showThumbnail(file, viewHolder.iconView);

            //记录原始的内边距
            int paddingBottom = viewHolder.itemLayout.getPaddingBottom();
            int paddingTop = viewHolder.itemLayout.getPaddingTop();
            int paddingRight = viewHolder.itemLayout.getPaddingRight();
            int paddingLeft = viewHolder.itemLayout.getPaddingLeft();

            viewHolder.primaryText.setText(file.getName());
            viewHolder.secondaryText.setText(file.getModifiedDateTime(getContext()));
            viewHolder.tertiaryText.setText(file.getFormattedSize(getContext(), false));

            //设置可见性
            viewHolder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            // Listeners are chosen by mode at bind time. Every mode change calls
            // notifyDataSetChanged, so rows are rebound with the matching click behaviour.
            if (isSelectMode()) {//选择状态
                viewHolder.checkBox.setChecked(file.selected);
                ViewUtils.setBackground(viewHolder.itemLayout, file.selected ?
                        ThemeResources.getInstance().getDrawable(R.color.common_item_selected_color) :
                        ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));

                viewHolder.itemContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggling the last selected row off gives a count of 0, which hides the
                        // selection UI and leaves select mode.
                        file.selected = !file.selected;
                        int selectedCount = adapter.getSelectedFiles().size();

                        updateSelectionUi(selectedCount);//更新编辑状态

                        if (selectedCount == 0) {
                            adapter.setSelectMode(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {//未处在选择状态，正常显示
                ViewUtils.setBackground(viewHolder.itemLayout, ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));
                viewHolder.itemContainer.setOnClickListener(new ItemClickListener(file, position));

                //长按开始选择
                viewHolder.itemContainer.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        //超出范围或已在选择状态
                        if ((adapter != null && position >= adapter.getFileCount()) || isSelectMode()) {
                            return false;
                        }
                        if (adapter == null || items.get(position) == null) {
                            return false;
                        }
                        // The pressed file becomes the only selection, so the count passed to the
                        // UI is 1.
                        items.get(position).selected = true;
                        adapter.setSelectMode(true);
                        updateSelectionUi(1);
                        return true;
                    }
                });
            }
            applyItemTheme(viewHolder);

            // -1 means no custom padding, so the saved padding is restored. Any other value sets
            // equal horizontal padding and zero vertical padding.
            if (itemPadding == -1) {
                viewHolder.itemLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else {
                viewHolder.itemLayout.setPadding(itemPadding, 0, itemPadding, 0);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filelist, parent, false);
                return new ItemViewHolder(itemView);
            } else if (viewType == 1) {
                // The footer is an empty 56dp-high view that adds blank space after the last file.
                View view = new View(getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getContext(), 56.0F)));
                return new FooterViewHolder(view);
            }
            // Only types 0 and 1 come from getItemViewType, so this return is not reached by the
            // adapter's own types.
            return null;
        }

        private void applyItemTheme(ItemViewHolder holder) {
            holder.primaryText.setTextColor(ThemeResources.getInstance().getColor(R.color.item_title_color));
            holder.checkBox.setButtonDrawable(ThemeResources.getInstance().getDrawable(R.drawable.base_checkbox_selector));
        }

    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        public View itemContainer;
        public View itemLayout;
        public ImageView iconView;
        public TextView primaryText;
        public TextView secondaryText;
        public TextView tertiaryText;
        public CheckBox checkBox;

        public ItemViewHolder(View v) {
            super(v);
            //结构从高往低
            itemContainer = v;
            itemLayout = v.findViewById(R.id.item_ll);
            iconView = (ImageView) v.findViewById(R.id.icon);
            primaryText = (TextView) v.findViewById(R.id.primary_info);
            secondaryText = (TextView) v.findViewById(R.id.secondary_info);
            tertiaryText = (TextView) v.findViewById(R.id.tertiary_info);
            checkBox = (CheckBox) v.findViewById(R.id.checkbox_cb);
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Set on rows bound outside select mode. It still checks the mode on each click, since the
     * mode can change before the row is rebound.
     */
    private class ItemClickListener implements OnClickListener {
        FileHolder holder;

        public ItemClickListener(final FileHolder holder, final int position) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (adapter.isSelectMode()) {//选择状态内
                holder.selected = !holder.selected;//选择状态
                int selectedCount = adapter.getSelectedFiles().size();

                updateSelectionUi(selectedCount);//UI区域再更新

                if (selectedCount == 0) {
                    adapter.setSelectMode(false);
                }
                adapter.notifyDataSetChanged();//更新显示图标
            } else {
                // Opening the file happens outside select mode; any failure from the external app
                // launch is silently ignored.
                selectTextView.setVisibility(View.GONE);
                try {
                    FileUtils2.openFileWithApp(holder.getFile(), getActivity());
                } catch (Exception e) {
                }
            }
        }
    }

    protected BaseFragment getBaseFragment() {
        return this;
    }
}
