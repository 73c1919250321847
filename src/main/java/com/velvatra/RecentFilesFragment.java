/*
 * Lists files modified in the past week under external storage, with sorting, multi-select and
 * file operations. refresh, called from onResume, starts RecentFilesLoadTask, which walks storage
 * in the background. Its onCancelledResult callback moves the results into files, sorts them and
 * binds a new RecentFilesAdapter to the RecyclerView and FileOperationLayout. Selection lives on
 * each FileHolder's selected flag, and the adapter's selectionMode decides whether a row tap opens
 * or toggles. updateSelectUi keeps the select toggle, operation bar and menu button in step with
 * the selected count. Thumbnail loading is paused while the list scrolls.
 */
package com.velvatra;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.ModernAsyncTask;
import base.util.ui.fragment.BaseFragment;
import com.velvatra.files.FileHolder;
import com.velvatra.util.FileUtils;
import com.velvatra.util.FileUtils2;
import com.velvatra.util.MimeTypeRegistry;
import com.velvatra.view.FileOperationLayout;
import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.ViewUtils;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class RecentFilesFragment extends BaseFragment implements Refreshable {
    private LinearLayout loadingLayout, emptyLayout;
    private ImageView menuButton;
    private IconicsTextView selectAllText;

    /**
     * Shared by reference with the adapter, so clearing or sorting it changes what the list shows
     * once the adapter is notified.
     */
    private ArrayList<FileHolder> files;
    /**
     * Rebuilt by sortFiles with the absolute paths of existing image files, in sorted order, and
     * cleared at the start of each load.
     */
    private ArrayList<String> selectedPaths;

    /**
     * 0 sorts by name and 1 by time, matching the sort dialog's item order; the value is persisted
     * under key_file_recent_sort.
     */
    private int sortMode;
    /**
     * Random for each view creation and handed to FileUtils release in onDestroy.
     */
    private String sessionId;

    private RecyclerView recyclerView;

    private ThumbnailLoader thumbnailLoader;

    private RecentFilesAdapter adapter;

    private SelectAllListener selectAllListener;

    /**
     * Caches child counts per File from the first bind. Later binds reuse the cache, so the counts
     * shown stay as first read until the view is recreated.
     */
    private HashMap<File, Integer> folderSizes;

    private RecentFilesLoadTask loadTask;
    private FileOperationLayout operationLayout;

    /**
     * Case-sensitive suffix check that accepts only all-lowercase or all-uppercase extensions:
     * photo.jpg and PHOTO.JPG match, photo.Jpg does not.
     */
    private boolean isImageFile(String path) {
        return path.endsWith(".jpg")
                || path.endsWith(".JPG")
                || path.endsWith(".jpeg")
                || path.endsWith(".JPEG")
                || path.endsWith(".png")
                || path.endsWith(".PNG")
                || path.endsWith(".gif")
                || path.endsWith(".GIF")
                || path.endsWith(".bmp")
                || path.endsWith(".BMP");
    }

    /**
     * Reads files when hiding the spinner, so callers must fill files first or the empty view
     * would be judged on stale contents.
     */
    private void showLoading(boolean show) {
        loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        menuButton.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sorts files in place, which also reorders the adapter's rows, then rebuilds selectedPaths.
     * Callers notify the adapter afterwards.
     */
    private void sortFiles(int sortMode) {
        FileUtils.sortFiles(this.files, sortMode);
        selectedPaths.clear();
        for (int i = 0; i < this.files.size(); i++) {
            File file = this.files.get(i).getFile();
            if (file.exists() && isImageFile(file.getName())) {
                selectedPaths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Three states keyed on selectCount against the file count, footer excluded. 0 hides the
     * select toggle and operation bar and shows the menu. All selected, e.g. 5 of 5, shows the
     * select-none icon. A partial count such as 3 of 5 shows select-all. The bar's buttons are
     * refreshed whenever it is shown.
     */
    private void updateSelectUi(int selectCount) {
        if (selectCount == 0) {
            selectAllText.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
        } else if (selectCount == adapter.getCount()) {
            selectAllText.setVisibility(View.VISIBLE);
            selectAllText.setText("{FMT_ICON_SELECT_NONE}");
            operationLayout.setVisibility(View.VISIBLE);
            operationLayout.updateButtons();
            menuButton.setVisibility(View.GONE);
        } else {
            selectAllText.setVisibility(View.VISIBLE);
            selectAllText.setText("{FMT_ICON_SELECT_ALL}");
            operationLayout.setVisibility(View.VISIBLE);
            operationLayout.updateButtons();
            menuButton.setVisibility(View.GONE);
        }
    }

    /**
     * Consumes a back press only while selecting: it leaves selection mode, clears every selected
     * flag and returns true. Otherwise it returns false so the caller closes the screen.
     */
    public boolean handleBackPress() {
        if (adapter != null && adapter.isSelectionMode()) {
            updateSelectUi(0);
            adapter.setSelectionMode(false);
            adapter.setAllSelected(false);
            return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        // Starts a new scan only when none is running, so a scan in progress is not doubled. Since
        // onResume calls this, each return to the screen rescans.
        if (loadTask == null || loadTask.getStatus() != ModernAsyncTask.Status.RUNNING) {
            loadTask = new RecentFilesLoadTask();
            loadTask.execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.file_operation_layout, null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends this fragment's FileUtils session by its sessionId, stops any scan and destroys the
        // thumbnail loader.
        FileUtils.getInstance().release(true, sessionId);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (thumbnailLoader != null) {
            thumbnailLoader.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout titleBarLayout = (LinearLayout) view.findViewById(R.id.titlebar_ll);
        // The title bar acts as a back button: a tap during selection only leaves selection mode,
        // and otherwise it finishes the activity.
        titleBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!handleBackPress()) {
                    getActivity().finish();
                }
            }
        });

        // All state is created here, before onResume can call refresh, because the load task and
        // adapter use these fields.
        files = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        folderSizes = new HashMap<>();
        // Restores the sort choice saved by the sort dialog.
        sortMode = FileUtils.getIntPref(getContext(), "key_file_recent_sort");
        sessionId = UUID.randomUUID().toString();
        thumbnailLoader = new ThumbnailLoader(getActivity());
        MimeTypeRegistry.getInstance(getContext());
        selectAllText = (IconicsTextView) view.findViewById(R.id.tv_select);
        selectAllText.setVisibility(View.GONE);
        selectAllListener = new SelectAllListener();
        selectAllText.setOnClickListener(selectAllListener);
        menuButton = (ImageView) view.findViewById(R.id.tv_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SortDialog's constructor builds and shows the dialog; no reference to it is
                // kept.
                new SortDialog();
            }
        });

        operationLayout = (FileOperationLayout) view.findViewById(R.id.operation_view);
        operationLayout.setMode(1);
        operationLayout.setVisibility(View.GONE);
        loadingLayout = (LinearLayout) view.findViewById(R.id.ln_loading);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ln_empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView's idle state, so thumbnails load only when scrolling
                // stops and are paused while dragging or flinging.
                if (newState == 0) {
                    thumbnailLoader.resumeLoading();
                } else {
                    thumbnailLoader.pauseLoading();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    protected BaseFragment asBaseFragment() {
        return this;
    }

    /**
     * Single-choice sort dialog with the current sortMode preselected. Picking a row re-sorts,
     * saves the choice and redraws the list.
     */
    private class SortDialog implements MaterialDialog.ListCallbackSingleChoice {
        public SortDialog() {
            String sortByName = RecentFilesFragment.this.getString(R.string.file_sort_by_name);
            String sortByTime = RecentFilesFragment.this.getString(R.string.file_sort_by_time);
            String[] sortTexts = new String[]{sortByName, sortByTime};

            MaterialDialog.Builder builder = new MaterialDialog.Builder(RecentFilesFragment.this.getActivity());
            builder.title(RecentFilesFragment.this.getString(R.string.file_sort_dialog_title));
            builder.items(sortTexts);
            builder.itemsCallbackSingleChoice(sortMode, this);
            builder.show();
        }

        @Override
        public boolean onSelection(MaterialDialog dialog, View v, int position, CharSequence text) {
            // Positions map directly to sortMode values; any other position changes nothing.
            if (position == 0) {
                sortMode = 0;
                sortFiles(sortMode);
                FileUtils.putIntPref(RecentFilesFragment.this.getContext(), "key_file_recent_sort", 0);
                adapter.notifyDataSetChanged();
            } else if (position == 1) {
                sortMode = 1;
                sortFiles(sortMode);
                FileUtils.putIntPref(RecentFilesFragment.this.getContext(), "key_file_recent_sort", 1);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    }

    /**
     * Walks storage in doInBackground2 into its own loaded list. Only onPreExecute and
     * onCancelledResult touch files, the list the adapter also shows.
     */
    private class RecentFilesLoadTask extends ModernAsyncTask<Void, Void, Void> {
        private final ArrayList<FileHolder> loaded = new ArrayList<>();

        private RecentFilesLoadTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list is hidden before files is cleared, since the adapter holds the same list.
            showLoading(true);
            files.clear();
            selectedPaths.clear();

            // Leaves selection mode left over from a previous load. updateSelectUi(0) makes the
            // menu visible, so it is hidden again while loading.
            if (adapter != null && adapter.isSelectionMode()) {
                adapter.setSelectionMode(false);
                updateSelectUi(0);
                menuButton.setVisibility(View.GONE);
            }
        }

        @Override
        protected Void doInBackground2(Void... params) {
            // Files changed in the last 7 days under the external storage, hidden ones left out.
            long since = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
            // Depth-first walk that uses dirs as a stack, so the last directory added is listed
            // next. Unreadable directories give null and are skipped, and hidden entries are never
            // entered or listed. The cutoff since is 7 × 24 × 3600 × 1000 = 604,800,000 ms before
            // now, and the test on it is inclusive.
            ArrayList<File> dirs = new ArrayList<>();
            dirs.add(android.os.Environment.getExternalStorageDirectory());
            while (!dirs.isEmpty()) {
                File[] children = dirs.remove(dirs.size() - 1).listFiles();
                if (children == null) continue;
                for (File f : children) {
                    if (f.isHidden()) continue;
                    // Only non-directory entries become rows; directories are queued for listing,
                    // never added themselves.
                    if (f.isDirectory()) dirs.add(f);
                    else if (f.lastModified() >= since) loaded.add(new FileHolder(f, getContext(), true));
                }
            }
            return null;
        }

        @Override
        protected void onCancelledResult(Void result) {
            super.onCancelledResult(result);
            files.addAll(loaded);
            sortFiles(sortMode);
            showLoading(false);
            adapter = new RecentFilesAdapter(files);
            recyclerView.setAdapter(adapter);
            operationLayout.bind(RecentFilesFragment.this.asBaseFragment(), adapter, "v8_fm_recent");
        }
    }

    /**
     * Blank spacer used as the last row.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the row's views, found once at creation so each bind skips the lookups.
     */
    private class FileViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public View itemLayout;
        public ImageView iconView;
        public TextView primaryText;
        public TextView secondaryText;
        public TextView tertiaryText;
        public CheckBox checkBox;

        public FileViewHolder(View view) {
            super(view);
            rootView = view;
            itemLayout = rootView.findViewById(R.id.item_ll);
            iconView = (ImageView) rootView.findViewById(R.id.icon);
            primaryText = (TextView) rootView.findViewById(R.id.primary_info);
            secondaryText = (TextView) rootView.findViewById(R.id.secondary_info);
            tertiaryText = (TextView) rootView.findViewById(R.id.tertiary_info);
            checkBox = (CheckBox) rootView.findViewById(R.id.checkbox_cb);
        }
    }

    /**
     * Backed by the same list as files. getCount is the file count, while getItemCount adds one
     * footer row. Selection is stored on each FileHolder's selected flag, and selectionMode
     * switches row taps between opening and toggling.
     */
    private class RecentFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SelectionProvider {
        private boolean selectionMode = false;
        private int itemPadding = -1;
        private ArrayList<FileHolder> items;

        public RecentFilesAdapter(ArrayList<FileHolder> items) {
            this.items = items;
        }

        public int getCount() {
            return this.items.size();
        }

        public boolean isSelectionMode() {
            return selectionMode;
        }

        public void setSelectionMode(boolean mode) {
            selectionMode = mode;
            // Every row is rebound, so checkboxes and click handlers follow the new mode.
            notifyDataSetChanged();
        }

        /**
         * Only the flags change; callers notify the adapter themselves.
         */
        public void setAllSelected(boolean selected) {
            for (FileHolder item : this.items) {
                item.selected = selected;
            }
        }

        @Override
        public ArrayList<FileHolder> getSelectedFiles() {
            ArrayList<FileHolder> selectedFiles = new ArrayList<>();
            for (FileHolder item : this.items) {
                if (item.selected) {
                    selectedFiles.add(item);
                }
            }
            return selectedFiles;
        }

        // One extra item for the footer spacer
        @Override
        public int getItemCount() {
            return this.items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is the footer: with 4 files, getItemCount is 5, position 4
            // gives type 1 and positions 0 to 3 give type 0.
            return (position + 1 == getItemCount()) ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Footer holders fail this check, so items.get is reached only for positions below the
            // file count.
            if (holder instanceof FileViewHolder) {
                final FileHolder fileHolder = this.items.get(position);
                final FileViewHolder fileViewHolder = (FileViewHolder) holder;
                fileViewHolder.iconView.setTag(fileHolder.getFile().getAbsolutePath());

                if (fileHolder.getFile().isDirectory()) {
                    fileViewHolder.iconView.setImageDrawable(fileHolder.getIcon());
                } else {
                    thumbnailLoader.showThumbnail(fileHolder, fileViewHolder.iconView);
                }

                // Padding is read before the row is changed so the branch below can put it back.
                int paddingBottom = fileViewHolder.itemLayout.getPaddingBottom();
                int paddingTop = fileViewHolder.itemLayout.getPaddingTop();
                int paddingRight = fileViewHolder.itemLayout.getPaddingRight();
                int paddingLeft = fileViewHolder.itemLayout.getPaddingLeft();
                fileViewHolder.primaryText.setText(fileHolder.getName());
                String sizeInfo = "";
                File file = fileHolder.getFile();
                // The first bind of a File lists its children and caches the count; File.list
                // returns null for a non-directory or an unreadable directory, so those cache 0. A
                // directory with 12 entries shows "12 items", and a regular file shows its
                // formatted size instead.
                if (!folderSizes.containsKey(file)) {
                    String[] files = file.list();
                    if (files != null) {
                        folderSizes.put(file, files.length);
                        if (file.isDirectory()) {
                            sizeInfo = files.length + " " + getContext().getString(R.string.items);
                        } else {
                            sizeInfo = fileHolder.getFormattedSize(RecentFilesFragment.this.getContext(), false);
                        }
                    } else {
                        folderSizes.put(file, 0);
                        if (file.isDirectory()) {
                            sizeInfo = "0 " + getContext().getString(R.string.items);
                        } else {
                            sizeInfo = fileHolder.getFormattedSize(RecentFilesFragment.this.getContext(), false);
                        }
                    }
                } else {
                    if (file.isDirectory()) {
                        sizeInfo = folderSizes.get(file) + " " + getContext().getString(R.string.items);
                    } else {
                        sizeInfo = fileHolder.getFormattedSize(RecentFilesFragment.this.getContext(), false);
                    }
                }
                fileViewHolder.secondaryText.setText(fileHolder.getModifiedDateTime(RecentFilesFragment.this.getContext()));
                fileViewHolder.tertiaryText.setText(sizeInfo);

                fileViewHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
                if (isSelectionMode()) {
                    fileViewHolder.checkBox.setChecked(fileHolder.selected);
                    fileViewHolder.itemLayout.setBackgroundResource(fileHolder.selected ? R.drawable.item_selected : R.drawable.item_selector);
                    // In selection mode a tap toggles this row. If that leaves no row selected,
                    // the adapter leaves selection mode, and the full rebind refreshes every
                    // checkbox.
                    fileViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fileHolder.selected = !fileHolder.selected;
                            int selectedCount = adapter.getSelectedFiles().size();
                            updateSelectUi(selectedCount);
                            if (selectedCount == 0) {
                                adapter.setSelectionMode(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    fileViewHolder.itemLayout.setBackgroundResource(R.drawable.item_selector);
                    fileViewHolder.rootView.setOnClickListener(new ItemClickListener(fileHolder, position));
                    // A long click starts selection mode with this row selected, then updates the
                    // select UI with the current selected count.
                    fileViewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // position is fixed at bind time, so the guard rejects a position that
                            // no longer fits the current list.
                            if (adapter == null || position < adapter.getCount()) {
                                if (adapter != null) {
                                    FileHolder holder = (FileHolder) items.get(position);
                                    if (holder != null) {
                                        holder.selected = true;
                                        adapter.setSelectionMode(true);
                                        updateSelectUi(adapter.getSelectedFiles().size());
                                        return true;
                                    }
                                }
                            }
                            return false;
                        }
                    });
                }

                // At -1 the padding read above is reapplied; any other value sets that horizontal
                // padding and zero vertical padding.
                if (itemPadding == -1) {
                    fileViewHolder.itemLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                } else {
                    fileViewHolder.itemLayout.setPadding(itemPadding, 0, itemPadding, 0);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 inflates a file row. Type 1 builds a footer 56 dp high and full width, since
            // -1 is MATCH_PARENT. getItemViewType yields only these two types.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filelist, parent, false);
                return new FileViewHolder(view);
            } else if (viewType == 1) {
                View view = new View(RecentFilesFragment.this.getContext());
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, ViewUtils.dpToPx(RecentFilesFragment.this.getContext(), 56.0F));
                view.setLayoutParams(layoutParams);
                return new FooterViewHolder(view);
            }
            return null;
        }
    }

    /**
     * Toggles between all and none. With every row selected it clears all flags and leaves
     * selection mode; otherwise it selects all. The count passed to updateSelectUi is therefore 0
     * or the file count.
     */
    private class SelectAllListener implements View.OnClickListener {
        private SelectAllListener() {
        }

        @Override
        public void onClick(View view) {
            if (adapter.getSelectedFiles().size() == adapter.getCount()) {
                adapter.setAllSelected(false);
                adapter.setSelectionMode(false);
            } else {
                adapter.setAllSelected(true);
                adapter.notifyDataSetChanged();
            }
            updateSelectUi(adapter.getSelectedFiles().size());
        }
    }

    /**
     * Outside selection mode a tap opens the row: a directory in FileManagerActivity with its path
     * and name as extras, a file in another app. Launch failures are swallowed. In selection mode
     * it toggles the row the same way the inline handler does.
     */
    private class ItemClickListener implements View.OnClickListener {
        FileHolder holder;

        public ItemClickListener(FileHolder holder, int position) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (adapter.isSelectionMode()) {
                this.holder.selected = !this.holder.selected;
                int selectedCount = adapter.getSelectedFiles().size();
                updateSelectUi(selectedCount);
                if (selectedCount == 0) {
                    adapter.setSelectionMode(false);
                }

                adapter.notifyDataSetChanged();
            } else {
                selectAllText.setVisibility(View.GONE);

                try {
                    File file = this.holder.getFile();
                    if (file.isDirectory()) {
                        Intent intent = new Intent(getContext(), FileManagerActivity.class);
                        intent.putExtra("fileUri", file.getAbsolutePath());
                        intent.putExtra("locateKeyword", this.holder.getName());
                        intent.putExtra("changeTitle", this.holder.getName());
                        RecentFilesFragment.this.startActivity(intent);
                    } else {
                        FileUtils2.openFileWithApp(file, getActivity());
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
}
