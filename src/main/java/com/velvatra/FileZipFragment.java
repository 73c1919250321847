/*
 * Lists the archive files found by a storage scan. The user can open one, or multi-select several
 * for the shared operation bar, and can re-sort the list by name or by time. onResume calls
 * refresh, which starts a LoadFilesTask: onPreExecute shows the loading view and empties
 * fileHolders, the background step scans under this fragment's sessionId into a task-local list,
 * and onCancelledResult copies that list into fileHolders and builds a new FileAdapter for the
 * RecyclerView and the FileOperationLayout. Selection is kept in each FileHolder's selected flag,
 * and every click path reports the new count to updateSelectionUi.
 */
package com.velvatra;

import ui.icon.IconDrawable;
import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.async.ModernAsyncTask;

import base.android.view.CommonEmptyView;
import base.util.ui.fragment.BaseFragment;

import com.velvatra.category.OtherCategory;
import com.velvatra.files.FileHolder;
import com.velvatra.icons.format.FileFormats;
import com.velvatra.util.FileUtils;
import com.velvatra.util.FileUtils2;
import com.velvatra.view.FileOperationLayout;
import com.velvatra.view.NpaLinearLayoutManager;
import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;

import core.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class FileZipFragment extends UriPermissionFragment implements Refreshable {

    /**
     * Backing list, shared by reference with each adapter built from it. It is cleared and
     * refilled in place on every load, so the adapter and the sort dialog see the same objects.
     */
    private ArrayList<FileHolder> fileHolders;
    private FileAdapter adapter;
    private SelectAllClickListener selectAllListener;

    private LinearLayout loadingLayout;
    private RecyclerView recyclerView;
    private CommonEmptyView emptyView;

    /**
     * Latest load; refresh does not start another while this one is RUNNING, and onDestroy cancels
     * it.
     */
    private LoadFilesTask loadTask;
    /**
     * Random id created in onViewCreated. It is passed both to the scan and to release in
     * onDestroy, so the same session key is freed that was scanned under.
     */
    private String sessionId;
    private IconicsTextView selectToggle;
    private ImageView menuIcon;
    /**
     * 0 sorts by name and 1 by time, matching the dialog's item order. It is read from the
     * "key_file_zips_sort" preference and written back by SortDialog.
     */
    private int sortOrder;
    private FileOperationLayout operationLayout;
    /**
     * A single drawable built in onViewCreated and set on every file row's icon, so all archives
     * show the same compress glyph.
     */
    private Drawable compressIcon;

    /**
     * Builds a 96dp compress-format icon on white, tinted with the theme's icon color, with the
     * glyph at half scale inside 5dp padding.
     */
    private Drawable createIconDrawable(Context context) {
        IconDrawable iconDrawable = new IconDrawable(context);
        iconDrawable.color(ThemeResources.getInstance().getColor(R.color.icon_image_color));
        iconDrawable.paddingDp(5);
        iconDrawable.icon(FileFormats.FMT_ICON_COMPRESS);
        iconDrawable.iconScale(0.5f);
        iconDrawable.backgroundColorRes(R.color.white);
        iconDrawable.sizeDp(96);
        return iconDrawable;
    }

    /**
     * Swaps the loading view and the list. Once loading ends, an empty fileHolders shows the empty
     * view and hides the sort menu, since there is nothing to sort.
     */
    private void setLoadingState(boolean flag) {
        this.loadingLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        this.recyclerView.setVisibility(flag ? View.GONE : View.VISIBLE);
        if (flag) {
            emptyView.setVisibility(View.GONE);
            menuIcon.setVisibility(View.GONE);
        } else if (fileHolders.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.menuIcon.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.menuIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the count as an OtherCategory event on the default EventBus, then sets the toolbar.
     * Zero hides the selection controls and shows the sort menu. Otherwise the toggle offers
     * select-none when every file is selected and select-all when not; for example, 2 of 5
     * selected shows select-all, and 5 of 5 shows select-none.
     */
    private void updateSelectionUi(int count) {
        EventBus.getDefault().post(new OtherCategory(count));
        if (count == 0) {
            selectToggle.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            menuIcon.setVisibility(View.VISIBLE);
        } else if (count == adapter.getFileCount()) {
            selectToggle.setVisibility(View.VISIBLE);
            selectToggle.setText("{FMT_ICON_SELECT_NONE}");
            operationLayout.setVisibility(View.VISIBLE);
            operationLayout.updateButtons();
            menuIcon.setVisibility(View.GONE);
        } else {
            selectToggle.setVisibility(View.VISIBLE);
            selectToggle.setText("{FMT_ICON_SELECT_ALL}");
            operationLayout.setVisibility(View.VISIBLE);
            operationLayout.updateButtons();
            menuIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves select mode and clears every flag. It returns true only when select mode was active,
     * which the title bar uses to choose between ending the selection and finishing the activity.
     */
    public boolean dismissSelection() {
        if (adapter != null && adapter.isSelectMode()) {
            updateSelectionUi(0);
            adapter.setSelectMode(false);
            adapter.setAllSelected(false);
            return true;
        }
        return false;
    }

    protected BaseFragment getFragmentBase() {
        return this;
    }

    @Override
    public void refresh() {
        // 如果正在加载，不重复加载
        if (loadTask != null && loadTask.getStatus() == ModernAsyncTask.Status.RUNNING) {
            return;
        }
        // Reached when there is no task yet or the previous one is no longer RUNNING.
        loadTask = new LoadFilesTask();
        loadTask.execute(new Void[0]);
    }

    /**
     * 加载zip文件
     */
    private class LoadFilesTask extends ModernAsyncTask<Void, Void, Void> {
        /**
         * The background step fills this list rather than fileHolders; fileHolders gets the
         * entries only in onCancelledResult.
         */
        private final ArrayList<FileHolder> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground2(Void... params) {
            // The scan runs first, under this fragment's sessionId, and getArchiveFiles is read
            // right after it.
            FileUtils.getInstance().scan(getContext(), sessionId);
            // 遍历列表，转化成FileHolder列表
            ArrayList<File> filePaths = FileUtils.getInstance().getArchiveFiles();
            for (File path : filePaths) {
                FileHolder fileHolder = new FileHolder(path, getContext());
                loaded.add(fileHolder);
            }
            // Sorted with the order in force at load time, so a fresh list already matches the
            // saved choice.
            FileUtils.sortFiles(loaded, sortOrder);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLoadingState(true);
            // Emptied before the scan so that the later addAll does not append to the previous
            // load's entries.
            fileHolders.clear();
            // A reload leaves select mode and resets the toolbar, because the rows the selection
            // referred to are about to be replaced.
            if (adapter != null && adapter.isSelectMode()) {
                adapter.setSelectMode(false);
                updateSelectionUi(0);
                // updateSelectionUi(0) shows the menu icon, so it is hidden again here to stay
                // hidden while loading.
                menuIcon.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onCancelledResult(Void nothing) {
            super.onCancelledResult(nothing);
            // addAll runs before setLoadingState, so its empty check sees the newly loaded
            // entries.
            fileHolders.addAll(loaded);
            setLoadingState(false);
            // A new adapter is made for each load, so the operation layout is rebound to it each
            // time.
            adapter = new FileAdapter(fileHolders);
            recyclerView.setAdapter(adapter);
            operationLayout.bind(getFragmentBase(), adapter, "v8_fm_compress");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the returned view is attached by the fragment framework.
        return inflater.inflate(R.layout.file_operation_layout, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
        // Frees this fragment's scan session, then stops any load still under way.
        FileUtils.getInstance().release(true, sessionId);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    /**
     * Rebinds every row on a theme change; each bind calls applyItemTheme, which reads the current
     * title color and checkbox drawable.
     */
    public void onEventMainThread(ThemeChangedEvent themeChangedEvent) {
        try {
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, so the list reflects the current files on
        // return.
        refresh();
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Guarded because onViewCreated can run again for the same fragment instance while it is
        // still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ((LinearLayout) root.findViewById(R.id.titlebar_ll)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap ends an active selection; only a tap outside select mode finishes
                // the activity.
                if (!dismissSelection()) {
                    getActivity().finish();
                }
            }
        });
        // Read here, before onResume calls refresh, whose task sorts with it.
        sortOrder = FileUtils.getIntPref(getContext(), "key_file_zips_sort");
        sessionId = UUID.randomUUID().toString();
        fileHolders = new ArrayList<>();

        selectToggle = (IconicsTextView) root.findViewById(R.id.tv_select);
        selectToggle.setVisibility(View.GONE);
        selectAllListener = new SelectAllClickListener();
        selectToggle.setOnClickListener(selectAllListener);

        menuIcon = (ImageView) root.findViewById(R.id.tv_menu);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the dialog itself; the instance serves only as
                // the dialog's callback.
                new SortDialog();
            }
        });

        operationLayout = (FileOperationLayout) root.findViewById(R.id.operation_view);
        operationLayout.setMode(1);
        operationLayout.setVisibility(View.GONE);

        loadingLayout = (LinearLayout) root.findViewById(R.id.ln_loading);
        emptyView = (CommonEmptyView) root.findViewById(R.id.ln_empty);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext()));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        compressIcon = createIconDrawable(getContext());

    }


    /**
     * file item click listener
     */
    private class ItemClickListener implements View.OnClickListener {
        /**
         * File whose flag this listener toggles, or which it opens.
         */
        FileHolder holder;

        public ItemClickListener(FileHolder holder, int itemPosition) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // In select mode a tap toggles the flag, recounts the selection from all flags and
            // leaves select mode when the count reaches zero. Otherwise it opens the file with an
            // external app and ignores any failure.
            if (adapter.isSelectMode()) {
                holder.selected = !holder.selected;

                int selected = adapter.getSelectedFiles().size();
                updateSelectionUi(selected);
                if (selected == 0) {
                    adapter.setSelectMode(false);
                }
                adapter.notifyDataSetChanged();

            } else {
                selectToggle.setVisibility(View.GONE);
                try {
                    FileUtils2.openFileWithApp(holder.getFile(), getActivity());
                } catch (Exception e) {
                    // ignore
                }

            }
        }
    }

    /**
     * When every file is already selected, a tap clears all flags and leaves select mode;
     * otherwise it selects all. The count is recomputed afterward, so the toolbar ends at zero or
     * at the file count.
     */
    private class SelectAllClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (adapter.getSelectedFiles().size() == adapter.getFileCount()) {
                adapter.setAllSelected(false);
                adapter.setSelectMode(false);
            } else {
                adapter.setAllSelected(true);
                adapter.notifyDataSetChanged();
            }
            updateSelectionUi(adapter.getSelectedFiles().size());
        }
    }

    /**
     * Single-choice dialog with the current sortOrder preselected. A choice re-sorts fileHolders
     * in place, saves the order and redraws the list.
     */
    private class SortDialog implements MaterialDialog.ListCallbackSingleChoice {

        public SortDialog() {
            String[] sortMethod = new String[]{getString(R.string.file_sort_by_name), getString(R.string.file_sort_by_time)};
            MaterialDialog.Builder sortDialog = new MaterialDialog.Builder(getActivity());
            sortDialog.title(getString(R.string.file_sort_dialog_title));
            sortDialog.items(sortMethod);
            sortDialog.itemsCallbackSingleChoice(sortOrder, this);
            sortDialog.show();
        }

        @Override
        public boolean onSelection(MaterialDialog dialog, View view, int index, CharSequence charSequence) {
            if (index == 0) {
                sortOrder = 0;
                FileUtils.sortFiles(fileHolders, 0);
                FileUtils.putIntPref(getContext(), "key_file_zips_sort", 0);
                adapter.notifyDataSetChanged();
            } else if (index == 1) {
                sortOrder = 1;
                FileUtils.sortFiles(fileHolders, 1);
                FileUtils.putIntPref(getContext(), "key_file_zips_sort", 1);
                adapter.notifyDataSetChanged();
            }
            // Any index other than 0 or 1 changes nothing but still returns true.
            return true;
        }
    }

    /**
     * 文件列表Adapter
     */
    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SelectionProvider {
        /**
         * Same list object as fileHolders, so in-place sorts and merges reach the adapter once it
         * is notified.
         */
        private ArrayList<FileHolder> files;
        private boolean selectMode = false;
        /**
         * -1 keeps the row layout's own padding. Any other value replaces it with that horizontal
         * padding and zero vertical padding.
         */
        private int extraPadding = -1;

        public FileAdapter(ArrayList<FileHolder> files) {
            this.files = files;
        }

        private void applyItemTheme(ItemViewHolder holder) {
            holder.primaryText.setTextColor(ThemeResources.getInstance().getColor(R.color.item_title_color));
            holder.checkBox.setButtonDrawable(ThemeResources.getInstance().getDrawable(R.drawable.base_checkbox_selector));
        }

        @Override
        public int getItemCount() {
            // One extra position for the bottom spacer; for example, 3 files give 4 items, with
            // position 3 being the spacer.
            return files.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 is a file row and type 1 is the 56dp-high blank spacer, matching
            // getItemViewType.
            if (viewType == 0) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filelist, parent, false);
                return new ItemViewHolder(v);
            } else if (viewType == 1) {
                View v = new View(getContext());
                v.setLayoutParams(
                        new RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewUtils.dpToPx(getContext(), 56)
                        )
                );
                return new EmptyViewHolder(v);
            } else {
                return null;
            }
        }

        /**
         * Counts only files, without the spacer; the toolbar logic compares the selected count
         * against this.
         */
        public int getFileCount() {
            return files.size();
        }

        public boolean isSelectMode() {
            return selectMode;
        }

        /**
         * Rebinds every row, because checkbox visibility and click handlers depend on the mode.
         */
        public void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
            this.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The spacer holder fails this check and is left unbound.
            if (holder instanceof ItemViewHolder) {
                final FileHolder item = files.get(position);
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.icon.setImageDrawable(compressIcon);
                // Read before anything else on this row is bound, so the same padding can be set
                // back when extraPadding is -1.
                int oldPaddingBot = itemViewHolder.itemLayout.getPaddingBottom();
                int oldPaddingTop = itemViewHolder.itemLayout.getPaddingTop();
                int oldPaddingRight = itemViewHolder.itemLayout.getPaddingRight();
                int oldPaddingLeft = itemViewHolder.itemLayout.getPaddingLeft();
                itemViewHolder.primaryText.setText(item.getName());
                itemViewHolder.secondaryText.setText(item.getModifiedDateTime(getContext()));
                itemViewHolder.tertiaryText.setText(item.getFormattedSize(getContext(), false));
                itemViewHolder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                if (isSelectMode()) {
                    itemViewHolder.checkBox.setChecked(item.selected);
                    ViewUtils.setBackground(itemViewHolder.itemLayout, item.selected ? ThemeResources.getInstance().getDrawable(R.color.common_item_selected_color) : ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));
                    // In select mode, a row click toggles the flag directly, with the same steps
                    // as ItemClickListener's select branch.
                    itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.selected = !item.selected;
                            int selected = adapter.getSelectedFiles().size();
                            updateSelectionUi(selected);
                            if (selected == 0) {
                                adapter.setSelectMode(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    ViewUtils.setBackground(itemViewHolder.itemLayout, ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));
                    itemViewHolder.rootView.setOnClickListener(new ItemClickListener(item, position));
                    // Outside select mode, a long press on a position inside the file list selects
                    // that file, enters select mode and reports a count of 1. The position is the
                    // one captured at bind time.
                    itemViewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        public boolean onLongClick(View v) {
                            boolean update = false;
                            if (adapter != null && position < adapter.getFileCount() && !isSelectMode()) {
                                if (adapter != null && files.get(position) != null) {
                                    FileHolder fileHolder = files.get(position);
                                    update = true;
                                    fileHolder.selected = true;
                                    adapter.setSelectMode(true);
                                    updateSelectionUi(1);
                                }
                                return update;
                            }
                            return false;
                        }
                    });
                }

                applyItemTheme(itemViewHolder);
                if (extraPadding == -1) {
                    itemViewHolder.itemLayout.setPadding(oldPaddingLeft, oldPaddingTop, oldPaddingRight, oldPaddingBot);
                } else {
                    itemViewHolder.itemLayout.setPadding(extraPadding, 0, extraPadding, 0);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // the last position is the bottom spacer
            if (position + 1 == getItemCount()) {
                return 1;
            }
            return 0;
        }

        @Override
        public ArrayList<FileHolder> getSelectedFiles() {
            ArrayList<FileHolder> selectFiles = new ArrayList<>();
            for (FileHolder file : files) {
                if (file.selected) {
                    selectFiles.add(file);
                }
            }
            return selectFiles;
        }

        /**
         * Changes only the flags and does not notify the adapter; callers rely on
         * notifyDataSetChanged or setSelectMode for that.
         */
        public void setAllSelected(boolean selected) {
            for (FileHolder fileHolder : files) {
                fileHolder.selected = selected;
            }
        }
    }

    /**
     * Holds one row's child views, looked up once when the row is inflated so that binding can
     * reuse them.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public final View itemLayout;
        public final ImageView icon;
        public final TextView primaryText;
        public final TextView secondaryText;
        public final TextView tertiaryText;
        public final CheckBox checkBox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            itemLayout = itemView.findViewById(R.id.item_ll);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            primaryText = (TextView) itemView.findViewById(R.id.primary_info);
            secondaryText = (TextView) itemView.findViewById(R.id.secondary_info);
            tertiaryText = (TextView) itemView.findViewById(R.id.tertiary_info);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_cb);
        }
    }

    /**
     * Holder for the blank spacer; there is nothing to bind.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
