/*
 * Lists the files of one category, chosen by an integer argument, and lets the user open them or
 * multi-select them for the operations bar. onViewCreated wires the views and reads the arguments.
 * Each onResume calls refresh, which starts LoadFilesTask: onPreExecute clears the shared list and
 * shows the spinner, the background step scans and builds sorted FileHolder rows, and
 * onPostExecute fills the list and installs a fresh FileAdapter bound to the FileOperationLayout.
 * Selection state lives in each FileHolder.selected flag plus the adapter's selectMode, and
 * updateSelectionUi keeps the select button, operations bar and menu button in step with the
 * selected count.
 */
package com.velvatra;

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

import com.velvatra.category.AudioCategory;
import com.velvatra.files.FileHolder;
import com.velvatra.icons.IconLoader;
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

/**
 * Implements Refreshable so outside code can trigger the same reload that onResume performs.
 */
public class FileDocumentTypeFragment extends UriPermissionFragment implements Refreshable {

    /**
     * Null until the first load completes and replaced on every later load, which is why
     * handleBackPress and onPreExecute test it for null.
     */
    private FileAdapter adapter;
    /**
     * Holds the latest load; refresh starts a new one only when this is absent or no longer
     * running, so scans never overlap.
     */
    private LoadFilesTask loadTask;
    private IconicsTextView selectButton;
    private ImageView menuButton;
    /**
     * Read from the "key_document_type" argument; values 0 to 4 pick the document, archive, APK,
     * video or audio getter in LoadFilesTask, and any other value leaves the list empty.
     */
    private int documentType;
    private RecyclerView recyclerView;
    /**
     * A fresh random id per view creation, passed both to scan and to release in onDestroy so the
     * two calls refer to the same request.
     */
    private String requestId;
    private CommonEmptyView emptyView;
    private LinearLayout loadingLayout;
    /**
     * The adapter keeps this same list instance, so clearing or filling it here changes what the
     * adapter shows and must be followed by a notify call.
     */
    private ArrayList<FileHolder> fileHolders;
    /**
     * 0 sorts by name and 1 by time, matching the dialog rows; persisted under
     * "key_file_documents_sort".
     */
    private int sortOrder;
    private FileOperationLayout operationLayout;
    private ThumbnailLoader imageLoader;
    private SelectAllListener selectAllListener;

    /**
     * While loading, only the spinner shows. Afterwards the list is visible, and the empty view
     * and menu button are mutually exclusive: with 0 files the empty view shows and the menu
     * hides, with 3 files the reverse.
     */
    private void setLoading(boolean loading) {
        loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);


        if (loading) {
            emptyView.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);
        } else {
            // Relies on fileHolders already holding the new results, which onPostExecute ensures
            // by adding them before calling this.
            emptyView.setVisibility(fileHolders.isEmpty() ? View.VISIBLE : View.GONE);
            menuButton.setVisibility(fileHolders.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Posts the count on the EventBus and maps it to one of three bar states: 0 hides the select
     * button and operations bar and shows the menu; a full selection such as 5 of 5 offers
     * select-none; a partial one such as 2 of 5 offers select-all.
     */
    private void updateSelectionUi(int selectCount) {
        EventBus.getDefault().post(new AudioCategory(selectCount));
        if (selectCount == 0) {
            selectButton.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);

        } else if (selectCount == adapter.getTotalCount()) {
            selectButton.setVisibility(View.VISIBLE);
            selectButton.setText("{FMT_ICON_SELECT_NONE}");
            operationLayout.setVisibility(View.VISIBLE);
            operationLayout.updateButtons();
            menuButton.setVisibility(View.GONE);

        } else {
            selectButton.setVisibility(View.VISIBLE);
            selectButton.setText("{FMT_ICON_SELECT_ALL}");
            operationLayout.setVisibility(View.VISIBLE);
            operationLayout.updateButtons();
            menuButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the press is used to leave select mode. Turning selectMode off hides every
     * checkbox, and clearing all flags means the next selection starts with none checked.
     */
    public boolean handleBackPress() {
        if (adapter != null && adapter.isSelectMode()) {
            updateSelectionUi(0);
            adapter.setSelectMode(false);
            adapter.setAllChecked(false);
            return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        // A load already in progress is left alone rather than restarted.
        if (loadTask == null || loadTask.getStatus() != ModernAsyncTask.Status.RUNNING) {
            loadTask = new LoadFilesTask();
            loadTask.execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied.
        return inflater.inflate(R.layout.file_operation_layout, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        FileUtils.getInstance().release(true, requestId);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (imageLoader != null) {
            imageLoader.destroy();
        }
    }

    /**
     * Rebinding every row makes applyTheme pick up the new colours and checkbox drawable; any
     * exception during the rebind is ignored.
     */
    public void onEventMainThread(ThemeChangedEvent event) {
        try {
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        } catch (Exception exception) {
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

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // If the argument is absent, getInt yields 0 and the document list is shown.
        documentType = getArguments().getInt("key_document_type");
        sortOrder = FileUtils.getIntPref(getContext(), "key_file_documents_sort");
        requestId = UUID.randomUUID().toString();
        LinearLayout titleBar = view.findViewById(R.id.titlebar_ll);
        // The title bar acts as a back button: it first leaves select mode and only finishes the
        // activity when there was no selection to cancel.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!handleBackPress()) {
                    getActivity().finish();
                }
            }
        });

        imageLoader = new ThumbnailLoader(getActivity());
        fileHolders = new ArrayList<>();

        selectButton = (IconicsTextView) view.findViewById(R.id.tv_select);
        selectButton.setVisibility(View.GONE);
        selectAllListener = new SelectAllListener();
        selectButton.setOnClickListener(selectAllListener);

        menuButton = (ImageView) view.findViewById(R.id.tv_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating the listener is enough; its constructor builds and shows the dialog.
                new SortDialogListener();
            }
        });

        operationLayout = (FileOperationLayout) view.findViewById(R.id.operation_view);
        operationLayout.setMode(1);
        operationLayout.setVisibility(View.GONE);

        loadingLayout = (LinearLayout) view.findViewById(R.id.ln_loading);
        emptyView = (CommonEmptyView) view.findViewById(R.id.ln_empty);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 0 is the idle scroll state, so thumbnails load only once scrolling stops and are
                // paused during flings and drags.
                if (newState == 0) {
                    imageLoader.resumeLoading();
                } else {
                    imageLoader.pauseLoading();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Returns this fragment as a BaseFragment for operationLayout.bind.
     */
    protected BaseFragment asBaseFragment() {
        return this;
    }

    /**
     * The current sortOrder is preselected. A choice re-sorts fileHolders in place, persists it
     * and refreshes the list without a new scan; positions other than 0 and 1 change nothing.
     */
    private class SortDialogListener implements MaterialDialog.ListCallbackSingleChoice {

        // Builds and shows the sort dialog as soon as the listener is created
        public SortDialogListener() {
            String[] mSortOrderList = new String[2];
            mSortOrderList[0] = getString(R.string.file_sort_by_name);
            mSortOrderList[1] = getString(R.string.file_sort_by_time);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(FileDocumentTypeFragment.this.getActivity());
            builder.title(FileDocumentTypeFragment.this.getString(R.string.file_sort_dialog_title));
            builder.items(mSortOrderList);
            builder.itemsCallbackSingleChoice(sortOrder, this);
            builder.show();
        }

        @Override
        public boolean onSelection(MaterialDialog dialog, View sourceView, int selectedPosition, CharSequence selectedValue) {
            if (selectedPosition == 0) {
                sortOrder = 0;
                FileUtils.sortFiles(fileHolders, 0);
                FileUtils.putIntPref(FileDocumentTypeFragment.this.getContext(), "key_file_documents_sort", 0);
                adapter.notifyDataSetChanged();
            } else if (selectedPosition == 1) {
                sortOrder = 1;
                FileUtils.sortFiles(fileHolders, 1);
                FileUtils.putIntPref(FileDocumentTypeFragment.this.getContext(), "key_file_documents_sort", 1);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    }


    /**
     * Toggles between all and none. With every row selected it clears all flags and leaves select
     * mode; otherwise it checks every row. For an empty list, 0 equals 0, so the clear path runs
     * and the bar is reset with a count of 0.
     */
    private class SelectAllListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (adapter.getSelectedFiles().size() == adapter.getTotalCount()) {
                adapter.setAllChecked(false);
                adapter.setSelectMode(false);
            } else {
                adapter.setAllChecked(true);
                adapter.notifyDataSetChanged();
            }
            FileDocumentTypeFragment.this.updateSelectionUi(adapter.getSelectedFiles().size());
        }
    }

    /**
     * Builds its rows in a private list and hands them to fileHolders only in onPostExecute on the
     * main thread, so the adapter's list is never changed from the background thread.
     */
    private class LoadFilesTask extends ModernAsyncTask<Void, Void, Void> {
        private final ArrayList<FileHolder> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground2(Void... voids) {
            ArrayList<File> files = new ArrayList<>();
            // The scan runs first, then the category getter below reads from the same FileUtils
            // instance.
            FileUtils.getInstance().scan(getContext(), requestId);
            Drawable drawable = null;
            if (documentType == 0) {
                files = FileUtils.getInstance().getDocumentFiles();
                // Every file in a category gets the same drawable, loaded once here instead of
                // once per file.
                drawable = IconLoader.getIcon(getContext(), "8");
            } else if (documentType == 1) {
                files = FileUtils.getInstance().getArchiveFiles();
                drawable = IconLoader.getIcon(getContext(), "12");
            } else if (documentType == 2) {
                files = FileUtils.getInstance().getApkFiles();
                drawable = IconLoader.getIcon(getContext(), "10");
            } else if (documentType == 3) {
                files = FileUtils.getInstance().getVideoFiles();
                drawable = IconLoader.getIcon(getContext(), "7");
            } else if (documentType == 4) {
                files = FileUtils.getInstance().getAudioFiles();
                drawable = IconLoader.getIcon(getContext(), "1");
            }
            for (File file : files) {
                FileHolder fileHolder = new FileHolder(file, drawable, getContext());
                loaded.add(fileHolder);
            }
            // Sorting happens off the main thread with the saved order, so the list arrives
            // already ordered.
            FileUtils.sortFiles(loaded, sortOrder);
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Appends to the list that onPreExecute emptied, so the result holds exactly this
            // load's files.
            fileHolders.addAll(loaded);
            setLoading(false);
            // Each load gets a new adapter, and the operations bar is rebound to it so it acts on
            // the current selection.
            adapter = new FileAdapter(fileHolders);
            recyclerView.setAdapter(adapter);
            operationLayout.bind(FileDocumentTypeFragment.this.asBaseFragment(), adapter, "v8_fm_documents");
        }

        @Override
        protected void onPreExecute() {
            // Clearing the list and notifying the old adapter at once keeps it from binding rows
            // that no longer exist while the scan runs.
            super.onPreExecute();
            setLoading(true);
            fileHolders.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (adapter != null && adapter.isSelectMode()) {
                adapter.setSelectMode(false);
                updateSelectionUi(0);
                // updateSelectionUi(0) has just shown the menu button, so it is hidden again until
                // loading finishes.
                menuButton.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Has two view types: 0 for a file row and 1 for a blank 56dp spacer after the last file.
     */
    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SelectionProvider {

        private boolean selectMode = false;
        private ArrayList<FileHolder> items;
        /**
         * -1 keeps the row's own padding during binding; any other value sets equal left and right
         * padding and clears top and bottom padding.
         */
        private int paddingOverride = -1;

        public FileAdapter(ArrayList<FileHolder> items) {
            this.items = items;
        }

        private void applyTheme(FileViewHolder holder) {
            holder.primaryText.setTextColor(ThemeResources.getInstance().getColor(R.color.tool_title));
            holder.checkBox.setButtonDrawable(ThemeResources.getInstance().getDrawable(R.drawable.base_checkbox_selector));
        }

        public int getTotalCount() {
            return this.items.size();
        }

        public boolean isSelectMode() {
            return this.selectMode;
        }

        public void setSelectMode(boolean checked) {
            this.selectMode = checked;
            notifyDataSetChanged();
        }

        /**
         * Does not notify the view; each caller either notifies or changes selectMode, which
         * notifies.
         */
        public void setAllChecked(boolean checked) {
            for (FileHolder fileHolder : this.items) {
                fileHolder.selected = checked;
            }
        }

        @Override
        public ArrayList<FileHolder> getSelectedFiles() {
            ArrayList<FileHolder> selectedFiles = new ArrayList<>();
            for (FileHolder fileHolder : this.items) {
                if (fileHolder.selected) {
                    selectedFiles.add(fileHolder);
                }
            }
            return selectedFiles;
        }

        // One extra item for the bottom spacer
        @Override
        public int getItemCount() {
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is the footer: with 3 files the count is 4, so position 3 gets
            // type 1.
            if (position + 1 == this.getItemCount()) {
                return 1;
            }
            return 0;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer holders have nothing to bind and are skipped.
            if (holder instanceof FileViewHolder) {
                FileHolder fileHolder = items.get(position);
                FileViewHolder fileViewHolder = (FileViewHolder) holder;
                fileViewHolder.iconView.setImageDrawable(fileHolder.getIcon());
                // The padding is captured before the background is replaced, because setting a
                // drawable background can overwrite the view's padding. It is restored at the end
                // of binding.
                int paddingBom = fileViewHolder.contentLayout.getPaddingBottom();
                int paddingTop = fileViewHolder.contentLayout.getPaddingTop();
                int paddingRight = fileViewHolder.contentLayout.getPaddingRight();
                int paddingLeft = fileViewHolder.contentLayout.getPaddingLeft();
                fileViewHolder.primaryText.setText(fileHolder.getName());
                fileViewHolder.secondaryText.setText(fileHolder.getModifiedDateTime(getContext()));
                fileViewHolder.tertiaryText.setText(fileHolder.getFormattedSize(getContext(), false));
                fileViewHolder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                if (isSelectMode()) {
                    fileViewHolder.checkBox.setChecked(fileHolder.selected);
                    ViewUtils.setBackground(fileViewHolder.contentLayout, fileHolder.selected ? ThemeResources.getInstance().getDrawable(R.color.common_item_selected_color) : ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));
                    // In select mode a tap toggles the row; if that leaves nothing selected,
                    // select mode ends, and the full notify redraws every checkbox and background.
                    fileViewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fileHolder.selected = !fileHolder.selected;
                            int selectSize = adapter.getSelectedFiles().size();
                            updateSelectionUi(selectSize);
                            if (selectSize == 0) {
                                adapter.setSelectMode(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    ViewUtils.setBackground(fileViewHolder.contentLayout, ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));
                    // Outside select mode a tap opens the file and a long press starts a selection
                    // with this row.
                    fileViewHolder.itemRoot.setOnClickListener(new ItemClickListener(fileHolder, position));
                    fileViewHolder.itemRoot.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The position was captured at bind time, so a stale one past the end
                            // is rejected, as is a long press while already selecting.
                            if (adapter != null && position >= adapter.getTotalCount() || isSelectMode()) {
                                return false;
                            }
                            if (adapter != null && items.get(position) != null) {
                                FileHolder fileHolder = items.get(position);
                                fileHolder.selected = true;
                                adapter.setSelectMode(true);
                                updateSelectionUi(1);
                                return true;
                            }
                            return false;
                        }
                    });
                }
                applyTheme(fileViewHolder);
                if (paddingOverride == -1) {
                    fileViewHolder.contentLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBom);
                } else {
                    fileViewHolder.contentLayout.setPadding(paddingOverride, 0, paddingOverride, 0);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filelist, parent, false);
                return new FileViewHolder(view);
            }
            if (viewType == 1) {
                // -1 is MATCH_PARENT, giving a full-width spacer 56dp high so the last row can
                // scroll clear of the bottom of the screen.
                View view = new View(getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(-1, ViewUtils.dpToPx(getContext(), 56f)));
                return new FooterViewHolder(view);
            }
            // Any other view type yields no holder; getItemViewType only produces 0 or 1.
            return null;
        }


    }

    /**
     * Handles both modes, because the listener stays attached until the row is rebound.
     */
    private class ItemClickListener implements View.OnClickListener {
        FileHolder holder;

        public ItemClickListener(FileHolder fileHolder, int position) {
            this.holder = fileHolder;
        }

        @Override
        public void onClick(View v) {
            if (adapter.isSelectMode()) {
                holder.selected=!holder.selected;
                int size=adapter.getSelectedFiles().size();
                updateSelectionUi(size);
                if(size==0){
                    adapter.setSelectMode(false);
                }
                adapter.notifyDataSetChanged();
            } else {
                // Any exception while opening the file, such as no app able to handle it, is
                // ignored, so the tap simply does nothing.
                selectButton.setVisibility(View.GONE);
                try {
                    File file = holder.getFile();
                    FileUtils2.openFileWithApp(file, getActivity());
                } catch (Exception e) {
                }
            }
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemRoot) {
            super(itemRoot);
        }
    }


    /**
     * Looks up the row's child views once per holder so binding only sets their contents.
     */
    private class FileViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;

        public ImageView iconView;
        public TextView primaryText;
        public TextView secondaryText;
        public TextView tertiaryText;

        public View contentLayout;

        public CheckBox checkBox;

        public FileViewHolder(View itemRoot) {
            super(itemRoot);
            this.itemRoot = itemRoot;

            this.contentLayout = itemRoot.findViewById(R.id.item_ll);
            this.iconView = (ImageView) itemRoot.findViewById(R.id.icon);
            this.primaryText = (TextView) itemRoot.findViewById(R.id.primary_info);
            this.secondaryText = (TextView) itemRoot.findViewById(R.id.secondary_info);
            this.tertiaryText = (TextView) itemRoot.findViewById(R.id.tertiary_info);
            this.checkBox = (CheckBox) itemRoot.findViewById(R.id.checkbox_cb);
        }
    }
}
