/*
 * Shows the device's image folders as a grid of covers with per-folder counts, filled by a shared
 * FileUtils scan. Each onResume starts a LoadImagesTask unless one is still running. Its
 * onPreExecute shows the loading view, reads the sort preference, clears folderList and installs a
 * scan listener that groups reported images by folder path. It then runs the scan in the
 * background, sorts the folders by name and sets a new ImageDirAdapter. Tapping a cell opens
 * FileImagesActivity for that folder, and onDestroy detaches the listener and releases the scan
 * under the same token.
 */
package com.velvatra;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.async.ModernAsyncTask;
import base.android.view.CommonEmptyView;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.util.FileUtils;
import com.velvatra.view.NpaGridLayoutManager;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.AdSwitch;

import de.greenrobot.event.EventBus;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.UUID;

public class FileImageDirActivity extends BaseTitlebarFragmentActivity {

    private ArrayList<DirEntry> folderList;
    private LinearLayout loadingView;
    private CommonEmptyView emptyView;
    private RecyclerView recyclerView;
    private int spanCount = 2;
    private boolean isLargeScreen = false;
    /**
     * Random id made once in onCreate and passed to both scan and release, so each load from this
     * activity and its cleanup use the same id.
     */
    private String scanToken;

    private LoadImagesTask loadTask;
    private ImageDirAdapter adapter;

    /**
     * While loading, both the grid and the empty view are hidden; afterwards the grid is shown,
     * and the empty view appears only when the scan produced no folders.
     */
    private void showLoading(boolean b) {
        loadingView.setVisibility(b ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(b ? View.GONE : View.VISIBLE);
        if (b) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(folderList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTitle(R.string.file_image_name);
        setContentView(R.layout.file_dir_activity_layout);
        // Screen mode 0 uses the wide grid with five columns
        isLargeScreen = AdSwitch.getScreenMode(this) == 0;
        if (isLargeScreen) {
            spanCount = 5;
        }
        loadingView = findViewById(R.id.ln_loading);
        emptyView = findViewById(R.id.ln_empty);
        recyclerView = findViewById(R.id.recycle_view);
        folderList = new ArrayList<>();
        int spacing = getResources().getDimensionPixelOffset(R.dimen.fm_home_image_dir_spacing);
        // With includeEdge true, the outer left and right edges and the first row's top also get
        // spacing, not just the gaps between cells.
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(spanCount, spacing, true);
        recyclerView.addItemDecoration(gridSpacingDecoration);
        recyclerView.setLayoutManager(new NpaGridLayoutManager(getActivityContext(), spanCount));
        scanToken = UUID.randomUUID().toString();
    }

    public boolean showBackIcon() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The listener is detached before release, so later scan callbacks no longer reach this
        // activity's lists.
        FileUtils.getInstance().setScanListener(null);
        FileUtils.getInstance().release(true, scanToken);
        if (null != loadTask) {
            loadTask.cancel(true);
        }
    }

    /**
     * Rebinding every row picks up the new theme's title text color and placeholder, since
     * onBindViewHolder reads them from ThemeResources; failures are ignored.
     */
    public void onEventMainThread(ThemeChangedEvent event) {
        try {
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume during a scan must not start a second task, whose onPreExecute would clear
        // folderList while the first scan is still adding to it.
        if (null != loadTask && loadTask.getStatus() == ModernAsyncTask.Status.RUNNING) {
            return;
        }
        loadTask = new LoadImagesTask();
        loadTask.execute();
    }

    private class LoadImagesTask extends ModernAsyncTask<Void, Void, Void> {

        /**
         * Maps folder path to the first image path seen there; only its keys are checked, to tell
         * a new folder from a known one.
         */
        private HashMap<String, String> seenPaths = new HashMap<>();
        /**
         * Gives the DirEntry already created for a folder path, so later images update that entry
         * instead of adding a duplicate.
         */
        private HashMap<String, DirEntry> entriesByPath = new HashMap<>();
        /**
         * Value of the sort preference, read in onPreExecute before the scan starts.
         */
        int sortOrder;

        // Chooses which image represents the folder, depending on the sort order
        private File pickPreferred(File current, File candidate) {
            // Sort order 0 keeps the name that sorts first, ignoring case; for "b.jpg" then
            // "A.jpg" the compare is positive, so "A.jpg" wins, and equal names go to the
            // candidate.
            if (sortOrder == 0) {
                return String.CASE_INSENSITIVE_ORDER.compare(current.getName(), candidate.getName()) >= 0 ? candidate : current;
            }

            // Sort order 1 keeps the file with the later lastModified time; equal times go to the
            // candidate, and any other order keeps the first image found.
            if (sortOrder == 1) {
                return (current.lastModified() - candidate.lastModified() > 0) ? current : candidate;
            }

            return current;
        }

        @Override
        protected Void doInBackground2(Void... voids) {
            // folderList is filled only through the listener installed in onPreExecute;
            // onPostExecute treats it as complete once this returns.
            FileUtils.getInstance().scan(FileImageDirActivity.this, scanToken);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showLoading(false);
            // Folder order is always by name, whatever sort order chose the covers.
            Collections.sort(folderList, new NameComparator());
            // The adapter wraps the same folderList instance that the next load will clear and
            // refill.
            adapter = new ImageDirAdapter(folderList);
            recyclerView.setAdapter(adapter);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true);
            sortOrder = FileUtils.getIntPref(FileImageDirActivity.this.getActivityContext(), "key_file_images_sort");
            // Each resume rescans from scratch, so old entries are dropped first to avoid
            // duplicates.
            folderList.clear();
            FileUtils.getInstance().setScanListener(new FileUtils.ImageScanListener() {
                @Override
                public void onImageFound(String imagePath, String tpath) {
                    // The first image of a folder creates its entry with a count of one; each
                    // later image adds one and may replace the cover. An empty folder path is
                    // rejected before anything is stored.
                    if (!seenPaths.containsKey(tpath)) {
                        if (TextUtils.isEmpty(tpath)) {
                            return;
                        }
                        seenPaths.put(tpath, imagePath);
                        DirEntry dirEntry = new DirEntry();
                        dirEntry.dirPath = tpath;
                        // Takes the last path segment, so "/sdcard/DCIM/Camera" gives "/Camera"
                        // and then "Camera"; a path ending in "/" gives an empty name.
                        dirEntry.name = tpath.substring(tpath.lastIndexOf("/"), tpath.length()).replace("/", "");
                        dirEntry.coverFile = new File(imagePath);
                        dirEntry.imageCount = 1;
                        folderList.add(dirEntry);
                        entriesByPath.put(tpath, dirEntry);
                        return;
                    }
                    // Never null here, because both maps are filled together for each new path.
                    DirEntry dirEntry = entriesByPath.get(tpath);
                    File first = dirEntry.coverFile;
                    File second = new File(imagePath);
                    dirEntry.coverFile = pickPreferred(first, second);
                    dirEntry.imageCount++;
                }
            });
        }

        /**
         * Case-insensitive name order; Collections.sort is stable, so folders with equal names
         * keep their scan order.
         */
        private class NameComparator implements Comparator<DirEntry> {
            @Override
            public int compare(DirEntry o1, DirEntry o2) {
                return String.CASE_INSENSITIVE_ORDER.compare(o1.name, o2.name);
            }
        }
    }

    private class ImageDirAdapter extends RecyclerView.Adapter<ImageDirViewHolder> {

        private ArrayList<DirEntry> items;
        /**
         * Copied from the activity when the adapter is built; the cell size in onCreateViewHolder
         * uses it.
         */
        public final int spanCount;

        public ImageDirAdapter(ArrayList<DirEntry> objs) {
            this.spanCount = FileImageDirActivity.this.spanCount;
            this.items = objs;
        }

        @Override
        public void onBindViewHolder(ImageDirViewHolder holder, int position) {
            DirEntry dirEntry = items.get(position);
            // Covers are loaded from the file, scaled to fit the icon and center-cropped, with a
            // themed placeholder shown until they load.
            RequestCreator i = Picasso.with(getActivityContext()).load(dirEntry.coverFile);
            i.fit();
            i.centerCrop();
            i.placeholder(ThemeResources.getInstance().getDrawable(R.color.icon_image_color));
            i.into(holder.icon);
            holder.title.setTextColor(ThemeResources.getInstance().getColor(R.color.tool_title));
            // Example title: "Camera (12)" for a folder with twelve images.
            holder.title.setText(dirEntry.name + " (" + dirEntry.imageCount + ")");
            holder.rootView.setOnClickListener(new ItemClickListener(dirEntry, position));
        }

        @Override
        public ImageDirViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.image_dir_item, parent, false);
            ImageView imageView = view.findViewById(R.id.iv_icon);
            TextView textView = view.findViewById(R.id.tv_name);
            // Cell size comes from the grid's measured width. At 1000px, the five-column case
            // gives (1000 - 6*5)/5 = 194, and the two-column case gives (1000 - 3*2)/2 = 497.
            int width = isLargeScreen ? (int) ((parent.getMeasuredWidth() - 6 * spanCount) / 5f) : (int) ((parent.getMeasuredWidth() - 3 * spanCount) / 2f);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // The image takes four fifths of the cell height; for a width of 497 that is 497 - 99
            // = 398.
            params.height = width - width / 5;
            imageView.setLayoutParams(params);
            params = textView.getLayoutParams();
            params.height = width;
            textView.setLayoutParams(params);
            params = view.getLayoutParams();
            params.height = width;
            view.setLayoutParams(params);
            ImageDirViewHolder holder = new ImageDirViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class ItemClickListener implements View.OnClickListener {

        DirEntry entry;

        /**
         * The position is not kept; only the entry is needed to open the folder.
         */
        public ItemClickListener(DirEntry child, int position) {
            this.entry = child;
        }

        @Override
        public void onClick(View v) {
            // Any failure to start the folder screen is ignored, so the tap simply does nothing.
            try {
                Intent intent = new Intent();
                intent.setClass(getActivityContext(), FileImagesActivity.class);
                // These extra keys are the ones FileImagesActivity reads in onCreate.
                intent.putExtra("file_image_folder_name", entry.name);
                intent.putExtra("file_image_folder_dir", entry.dirPath);
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    private static class ImageDirViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public View rootView;

        public ImageDirViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_name);
            // The title background is set only once, when the holder is created, so a theme change
            // does not recolor it; onBindViewHolder resets only the text color.
            title.setBackgroundColor(ThemeResources.getInstance().getColor(R.color.common_item_default_color));
            // The listener removes itself at the first global layout and does nothing else; API 15
            // and below need the older remove method.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Per-folder result of a scan: the folder's path, its last path segment, the chosen cover
     * image and the number of images found.
     */
    private class DirEntry {
        String dirPath;
        String name;
        File coverFile;
        int imageCount;
    }

    /**
     * Splits the spacing so every column ends up the same width. With two columns and spacing 10
     * and includeEdge set, column 0 gets left 10 and right 5, and column 1 gets left 5 and right
     * 10.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        private int spanCount;
        private boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                // Every cell gets bottom spacing, while only the first row gets top spacing, so
                // rows are spaced evenly.
                outRect.bottom = spacing;
            } else {
                // Without edges, the same split gives column 0 left 0 and right 5, and column 1
                // left 5 and right 0; rows after the first get top spacing.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
