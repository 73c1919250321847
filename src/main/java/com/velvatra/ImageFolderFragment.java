/*
 * Shows, in a grid, the images that sit directly inside one folder, whose path arrives in the
 * fragment arguments. Each onResume runs LoadImagesTask. That task scans images through FileUtils
 * under a per-fragment session id, keeps those whose parent path equals the folder, sorts them by
 * the saved order and hands the shared images list to a new ImageGridAdapter. A long press enters
 * selection mode, and the selected count then drives updateSelectionUi, which toggles the select
 * control, the FileOperationLayout and the sort menu and posts an ApkCategory event. A plain tap
 * opens PhotoViewerActivity over every image's path.
 */
package com.velvatra;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.ModernAsyncTask;

import base.android.view.CommonEmptyView;
import base.util.ui.fragment.BaseFragment;

import com.velvatra.category.ApkCategory;
import com.velvatra.files.FileHolder;
import com.velvatra.util.FileUtils;
import com.velvatra.view.FileOperationLayout;
import com.velvatra.view.NpaGridLayoutManager;
import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.AdSwitch;
import core.util.ViewUtils;

import de.greenrobot.event.EventBus;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.theme.res.ThemeResources;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import uk.co.senab.photoview.PhotoViewerActivity;

/**
 * 图片文件夹页面
 */
public class ImageFolderFragment extends UriPermissionFragment implements Refreshable {
    private RecyclerView recyclerView;
    private LoadImagesTask loadTask;
    private CommonEmptyView emptyView;
    private ArrayList<FileHolder> images;
    private String folderPath;
    private LinearLayout loadingLayout;
    private ImageGridAdapter imageAdapter;
    private IconicsTextView selectAllView;
    private ImageView menuButton;
    private SelectAllListener selectAllListener;
    /**
     * 0 sorts by name and 1 by time, matching the order of the sort dialog's items; the value is
     * saved under key_file_images_sort.
     */
    private int sortOrder;
    private FileOperationLayout operationLayout;
    /**
     * Side of the square thumbnail in pixels. onCreateViewHolder writes it, and both
     * ImageViewHolder and Picasso's resize in onBindViewHolder read it.
     */
    private int thumbnailSize;
    /**
     * Random id passed to FileUtils.scan and released again in onDestroy, pairing this fragment's
     * scan with its cleanup.
     */
    private String sessionId;
    /**
     * Grid column count: 4, or 8 when the screen mode is 0; the thumbnail width formula in
     * onCreateViewHolder uses the same two cases.
     */
    private int spanCount = 4;
    private boolean narrowScreen = false;

    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_operation_layout, null);
    }

    /**
     * Returns true when it consumed the back action by leaving selection mode, and false when the
     * caller should handle it. The UI is reset to the zero-selection state before the mode and the
     * flags are cleared.
     */
    public boolean handleBackPressed() {
        if (imageAdapter == null || !imageAdapter.isSelectMode()) {
            return false;
        }
        updateSelectionUi(0);
        imageAdapter.setSelectMode(false);
        imageAdapter.setAllSelected(false);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases what the scan under this session id holds, then cancels any load with
        // interruption.
        FileUtils.getInstance().release(true, sessionId);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so images added or removed elsewhere show up; onViewCreated has
        // already run by then, so the views the task touches exist.
        refresh();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Screen mode 0 doubles the grid from 4 to 8 columns; this must run before the decoration
        // and layout manager below are built with spanCount.
        narrowScreen = (AdSwitch.getScreenMode(getContext()) == 0);
        if (narrowScreen) {
            this.spanCount = 8;
        }

        RelativeLayout rlContent = v.findViewById(R.id.rl_operation_content);
        rlContent.setBackgroundResource(R.color.white);

        LinearLayout titleBar = v.findViewById(R.id.titlebar_ll);
        // Tapping the title bar acts as back: it first leaves selection mode, and finishes the
        // activity only when there was no selection mode to leave.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean handled = handleBackPressed();
                if (!handled) {
                    getActivity().finish();
                }
            }
        });

        sortOrder = FileUtils.getIntPref(getContext(), "key_file_images_sort");

        sessionId = UUID.randomUUID().toString();
        folderPath = getArguments().getString("file_image_folder_dir");
        images = new ArrayList<FileHolder>();
        selectAllView = (IconicsTextView) v.findViewById(R.id.tv_select);
        selectAllView.setVisibility(View.GONE);
        selectAllListener = new SelectAllListener();
        selectAllView.setOnClickListener(selectAllListener);
        menuButton = (ImageView) v.findViewById(R.id.tv_menu);
        // The SortDialogListener constructor builds and shows the dialog itself, so creating it is
        // all the click needs.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SortDialogListener();
            }
        });

        operationLayout = (FileOperationLayout) v.findViewById(R.id.operation_view);
        operationLayout.setMode(1);
        operationLayout.setVisibility(View.GONE);
        loadingLayout = v.findViewById(R.id.ln_loading);
        emptyView = v.findViewById(R.id.ln_empty);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycle_view);
        ViewUtils.setPadding(recyclerView, 0, ViewUtils.dpToPx(getContext(), 12.0F), 0, 0);
        // The last argument turns on edge spacing, so the outer columns and the first row also get
        // the full spacing.
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, getContext().getResources().getDimensionPixelOffset(R.dimen.fm_home_image_grid_spacing), true));
        recyclerView.setLayoutManager(new NpaGridLayoutManager(getContext(), spanCount));
    }

    @Override
    public void refresh() {
        // A load that is still running is left alone rather than starting a second one that would
        // clear and refill the same images list. Otherwise a new task is made, since a task
        // instance executes only once.
        if (loadTask != null && loadTask.getStatus() == ModernAsyncTask.Status.RUNNING) {
            return;
        }
        loadTask = new LoadImagesTask();
        loadTask.execute();
    }

    /**
     * While loading, only the progress layout shows. Afterwards the empty view appears, and the
     * sort menu hides, exactly when images is empty.
     */
    private void updateEmptyState(boolean isLoading) {
        loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);

        if (isLoading) {
            emptyView.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
            menuButton.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    private void sortImages(int sortOrder) {
        FileUtils.sortFiles(images, sortOrder);
    }

    /**
     * Every call posts an ApkCategory with the count, then picks one of three states. A count of 0
     * hides the selection controls and restores the menu. A count equal to the image total shows
     * the select-none icon, and anything in between shows the select-all icon. For example, with
     * 10 images, 10 selected shows select-none and 3 selected shows select-all.
     */
    private void updateSelectionUi(int selectCount) {
        EventBus.getDefault().post(new ApkCategory(selectCount));
        if (selectCount == 0) {
            selectAllView.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
        } else if (selectCount == imageAdapter.getImageCount()) {
            selectAllView.setVisibility(View.VISIBLE);
            selectAllView.setText("{FMT_ICON_SELECT_NONE}");
            operationLayout.setVisibility(View.VISIBLE);
            operationLayout.updateButtons();
            menuButton.setVisibility(View.GONE);
        } else {
            selectAllView.setVisibility(View.VISIBLE);
            selectAllView.setText("{FMT_ICON_SELECT_ALL}");
            operationLayout.setVisibility(View.VISIBLE);
            operationLayout.updateButtons();
            menuButton.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles between all selected and none. When all are already selected, it clears them and
     * leaves selection mode; otherwise it selects all. The count passed afterwards is therefore 0
     * or the total.
     */
    private class SelectAllListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ArrayList<FileHolder> selectedFiles = imageAdapter.getSelectedFiles();
            if (selectedFiles.size() == imageAdapter.getImageCount()) {
                imageAdapter.setAllSelected(false);
                imageAdapter.setSelectMode(false);
            } else {
                imageAdapter.setAllSelected(true);
                imageAdapter.notifyDataSetChanged();
            }
            updateSelectionUi(imageAdapter.getSelectedFiles().size());
        }
    }

    /**
     * Choices 0 and 1 each set sortOrder, sort the shared list in place, save the choice and
     * redraw; any other position changes nothing.
     */
    private class SortDialogListener implements MaterialDialog.ListCallbackSingleChoice {
        public SortDialogListener() {
            String[] items = new String[]{getString(R.string.file_sort_by_name), getString(R.string.file_sort_by_time)};
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
            dialogBuilder.title(getString(R.string.file_sort_dialog_title));
            dialogBuilder.items(items);
            // Preselects the current sortOrder so the dialog opens on the active choice.
            dialogBuilder.itemsCallbackSingleChoice(sortOrder, this);
            dialogBuilder.show();
        }

        @Override
        public boolean onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
            if (position == 0) {
                sortOrder = 0;
                sortImages(sortOrder);
                FileUtils.putIntPref(getContext(), "key_file_images_sort", sortOrder);
                imageAdapter.notifyDataSetChanged();
            } else if (position == 1) {
                sortOrder = 1;
                sortImages(sortOrder);
                FileUtils.putIntPref(getContext(), "key_file_images_sort", sortOrder);
                imageAdapter.notifyDataSetChanged();
            }
            return true;
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground2, which fills
     * the images list.
     */
    private class LoadImagesTask extends ModernAsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            updateEmptyState(true);
            // The current adapter holds this same list, so clearing it here also empties the data
            // that adapter reads.
            images.clear();
            // A reload drops any selection mode, since the FileHolder objects that carry the
            // selected flags are about to be replaced.
            if (imageAdapter != null && imageAdapter.isSelectMode()) {
                imageAdapter.setSelectMode(false);
                updateSelectionUi(0);
                menuButton.setVisibility(View.GONE);
            }
            FileUtils.getInstance().setScanListener(null);
        }

        @Override
        protected Void doInBackground2(Void... params) {
            try {
                // An empty or missing folder path returns with images empty, which onPostExecute
                // shows as the empty view.
                if (TextUtils.isEmpty(folderPath)) {
                    return null;
                }
                File dir = new File(folderPath);
                if (!dir.exists()) {
                    return null;
                }

                FileUtils.getInstance().scan(getActivity(), sessionId);
                for (File file : FileUtils.getInstance().getImageFiles()) {
                    // Keeps only direct children by comparing the parent path as a string. With
                    // folderPath /sdcard/DCIM/Camera, /sdcard/DCIM/Camera/a.jpg is kept and
                    // /sdcard/DCIM/Camera/old/b.jpg is not. folderPath must therefore be written
                    // the way File.getParent returns it, without a trailing slash.
                    if (!file.exists() || file.getParent() == null || !file.getParent().equals(folderPath)) {
                        continue;
                    }

                    FileHolder holder = new FileHolder(file, getContext(), false);
                    images.add(holder);
                }

                sortImages(sortOrder);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            updateEmptyState(false);
            // A new adapter is built on every load, so selection mode and listeners start fresh,
            // and the operation layout is bound to it as its selection source.
            imageAdapter = new ImageGridAdapter(images);
            recyclerView.setAdapter(imageAdapter);
            getBaseFragment();
            operationLayout.bind(ImageFolderFragment.this, imageAdapter, "v8_fm_images");
        }
    }

    private class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SelectionProvider {
        private ArrayList<FileHolder> images;
        /**
         * Gap between thumbnails in pixels, used by the width formula in onCreateViewHolder.
         */
        public final int thumbnailSpacing = ViewUtils.dpToPx(getContext(), 1.3F);
        private boolean selectMode = false;

        /**
         * Counts only images, while getItemCount also counts the footer.
         */
        public int getImageCount() {
            return images.size();
        }

        public boolean isSelectMode() {
            return selectMode;
        }

        /**
         * Notifies so every visible cell binds again, updating its overlay and its click
         * listeners, which differ between the two modes.
         */
        public void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
            notifyDataSetChanged();
        }

        /**
         * Sets the flags without notifying; callers either notify or call setSelectMode
         * afterwards.
         */
        public void setAllSelected(boolean allSelected) {
            for (FileHolder entry : images) {
                entry.selected = allSelected;
            }
        }

        @Override
        public ArrayList<FileHolder> getSelectedFiles() {
            ArrayList<FileHolder> holders = new ArrayList<FileHolder>();
            for (FileHolder entry : images) {
                if (entry.selected) {
                    holders.add(entry);
                }
            }
            return holders;
        }

        public ImageGridAdapter(ArrayList<FileHolder> images) {
            this.images = images;
        }

        @Override
        public int getItemCount() {
            //+1 for the footer view
            return images.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The last position, one past the last image, is the footer: for 5 images,
            // getItemCount is 6 and position 5 gets type 1.
            if (position + 1 == getItemCount()) {
                return 1;
            }
            return 0;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if ((layoutManager instanceof GridLayoutManager)) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // Makes the footer span the full row while each image takes one column.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return getItemViewType(position) == 1 ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof ImageViewHolder) {
                final FileHolder image = images.get(i);
                // Picasso loads the file scaled to the square thumbnail size and center-cropped,
                // showing the themed placeholder until it is ready.
                RequestCreator request = Picasso.with(getContext()).load(image.getFile());
                request.resize(thumbnailSize, thumbnailSize);
                request.centerCrop();
                request.placeholder(ThemeResources.getInstance().getDrawable(R.drawable.v8_image_default_drawable));
                final ImageViewHolder holder = (ImageViewHolder) viewHolder;
                request.into(holder.imageView);

                // Click listeners are rebuilt on each bind, so a cell always acts for the item and
                // the mode of its latest binding.
                final int position = i;
                if (isSelectMode()) {
                    if (image.selected) {
                        holder.selectOverlay.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectOverlay.setVisibility(View.GONE);
                    }
                    // In selection mode a tap toggles the item and recounts the selected flags
                    // across all images; reaching 0 leaves selection mode.
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            image.selected = !image.selected;
                            int size = imageAdapter.getSelectedFiles().size();
                            updateSelectionUi(size);
                            if (size == 0) {
                                imageAdapter.setSelectMode(false);
                            }
                            imageAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.selectOverlay.setVisibility(View.GONE);
                    holder.rootView.setOnClickListener(new ImageClickListener(image, position));
                    // A long press outside selection mode selects this item and enters selection
                    // mode with a count of 1.
                    holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            boolean result = false;
                            // ignore positions outside the image list
                            if (imageAdapter != null && position >= imageAdapter.getImageCount() || isSelectMode()) {
                                return result;
                            }
                            if (imageAdapter != null) {
                                if (images.get(position) != null) {
                                    FileHolder holder = images.get(position);
                                    result = true;
                                    holder.selected = true;
                                    imageAdapter.setSelectMode(true);
                                    updateSelectionUi(1);
                                }
                            }
                            return result;
                        }
                    });
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
                // The factors follow the column count, since N columns have N+1 gaps. For example,
                // with a measured width of 1080 px, 4 px spacing and 4 columns, the side is (1080
                // - 4*5) / 4 = 265 px; with 8 columns it is (1080 - 4*9) / 8 = 130 px.
                float widthSubtractFactor = 5;
                float widthDivideFactor = 4;
                if (narrowScreen) {
                    widthSubtractFactor = 9;
                    widthDivideFactor = 8;
                }
                int size = (int) ((((float) parent.getMeasuredWidth()) - (((float) thumbnailSpacing) * widthSubtractFactor)) / widthDivideFactor);
                v.setMinimumHeight(size);
                v.setMinimumWidth(size);
                // Stored before the holder is built, because the ImageViewHolder constructor sizes
                // its views from thumbnailSize.
                thumbnailSize = size;
                return new ImageViewHolder(v);
            }
            if (viewType == 1) {
                // The footer is a blank full-width view 56 dp tall that leaves space below the
                // last row.
                View footer = new View(getContext());
                footer.setLayoutParams(new RecyclerView.LayoutParams(-1, ViewUtils.dpToPx(getContext(), 56.0F)));
                return new FooterViewHolder(footer);
            }
            return null;
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The image and the selection overlay get their heights from thumbnailSize, so both fill the
     * square cell computed in onCreateViewHolder.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView imageView;
        public RelativeLayout selectOverlay;

        public ImageViewHolder(View v) {
            super(v);
            rootView = v.findViewById(R.id.rootView);
            imageView = (ImageView) v.findViewById(R.id.iv_icon);
            selectOverlay = (RelativeLayout) v.findViewById(R.id.select_rl);
            ImageView checkBox = (ImageView) v.findViewById(R.id.tv_image_select);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = thumbnailSize;
            imageView.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams p = selectOverlay.getLayoutParams();
            p.height = thumbnailSize;
            selectOverlay.setLayoutParams(p);
        }
    }

    /**
     * Holds the item and its adapter position for a tap outside selection mode.
     */
    private class ImageClickListener implements View.OnClickListener {
        FileHolder holder;
        int position;

        public ImageClickListener(FileHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The mode is checked again at tap time, since it may have changed after this listener
            // was bound.
            if (imageAdapter.isSelectMode()) {
                holder.selected = !holder.selected;
                int size = imageAdapter.getSelectedFiles().size();
                updateSelectionUi(size);
                if (size == 0) {
                    imageAdapter.setSelectMode(false);
                }
                imageAdapter.notifyDataSetChanged();
            } else {
                selectAllView.setVisibility(View.GONE);
                try {
                    // Builds the paths in adapter order so position indexes the tapped image in
                    // the viewer; the footer comes last, so image positions equal list indexes.
                    String[] urls = new String[imageAdapter.getImageCount()];
                    for (int index = 0; index < imageAdapter.getImageCount(); index++) {
                        urls[index] = imageAdapter.images.get(index).getFile().getAbsolutePath();
                    }
                    PhotoViewerActivity.launch(ImageFolderFragment.this.getContext(), urls, this.position);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Splits the spacing among cells so every column gets the same total horizontal inset, while
     * the gap between neighbours stays equal to spacing.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // The footer sits at index images.size() and gets only bottom spacing.
            if (position == imageAdapter.images.size()) {
                outRect.set(0, 0, 0, spacing);
            } else {
                // With edge spacing, for spacing 8 and 4 columns: column 0 gets left 8 and right
                // 2, column 1 left 6 and right 4, column 2 left 4 and right 6, and column 3 left 2
                // and right 8. Each cell's insets add up to 10, and neighbours meet with gaps such
                // as 2 + 6 = 8.
                if (includeEdge) {
                    outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                    outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                    if (position < spanCount) { // top edge
                        outRect.top = spacing;
                    }
                    outRect.bottom = spacing; // item bottom
                } else {
                    // Without edge spacing, for spacing 8 and 4 columns, column 0 gets left 0 and
                    // right 6, and column 1 left 2 and right 4. Inner gaps are therefore 8 and
                    // outer edges 0, and rows after the first get top spacing.
                    outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                    outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                    if (position >= spanCount) {
                        outRect.top = spacing; // item top
                    }
                }
            }
        }
    }
}
