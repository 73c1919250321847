/*
 * Lists the APK files that a FileUtils scan reports, showing each package's icon, name, date and
 * size in a RecyclerView, and lets the user select files for the actions in FileOperationLayout.
 * Every onResume calls refresh, which starts a LoadFilesTask unless one is running. The task
 * clears the shared fileList on the main thread, scans and sorts in the background, then fills
 * fileList and binds a new FileAdapter to the operation layout. Icons come from a private Picasso
 * instance whose ApkIconLoader handles "apk" URIs by reading the archive's icon through
 * PackageManager. Long press, tapping, select-all and back all change selection mode, and each
 * ends in updateSelectionUi to keep the checkboxes, select button, menu button and operation bar
 * in step.
 */
package com.velvatra;

import com.afollestad.materialdialogs.MaterialDialog;
import app.async.ModernAsyncTask;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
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

import androidx.recyclerview.widget.RecyclerView;

import base.android.view.CommonEmptyView;
import base.util.ui.fragment.BaseFragment;

import com.velvatra.category.ImageCategory;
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.RequestHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

public class FileApkFragment extends UriPermissionFragment implements Refreshable {
    private Picasso imageLoader;
    private IconicsTextView selectButton;
    private ImageView menuButton;
    private CommonEmptyView emptyView;
    private LinearLayout loadingView;
    private RecyclerView recyclerView;
    /**
     * Holds the latest load task, so refresh can skip while one is running and onDestroy can
     * cancel it.
     */
    private LoadFilesTask loadTask;
    /**
     * The one list shared by the load task, the adapter and the sort dialog. The adapter keeps
     * this same reference, so sorting it in place and calling notifyDataSetChanged reorders the
     * screen.
     */
    private ArrayList<FileHolder> fileList;
    private FileAdapter adapter;
    private ApkIconLoader apkLoader;
    private SelectAllClickListener selectAllListener;
    private FileOperationLayout operationLayout;
    /**
     * 0 sorts by name and 1 by time, matching the sort dialog's item indexes. It is read from and
     * saved to the "key_file_apk_sort" pref and passed to FileUtils.sortFiles.
     */
    private int sortOrder;
    /**
     * A new random UUID is made on each view creation and passed to both FileUtils.scan and
     * FileUtils.release.
     */
    private String sessionId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the container's layout params are not applied to the inflated
        // root.
        return inflater.inflate(R.layout.file_operation_layout, null);
    }

    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops theme events from reaching a destroyed fragment. The steps after it
        // free the scan data for this session, cancel any running load with interruption, and stop
        // the Picasso instance.
        EventBus.getDefault().unregister(this);
        FileUtils.getInstance().release(true, sessionId);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (imageLoader != null) {
            imageLoader.shutdown();
        }
    }

    /**
     * EventBus calls this on the main thread. Rebinding every row makes applyItemTheme pick up the
     * new colors. Any exception thrown here is ignored.
     */
    public void onEventMainThread(final core.skin.event.ThemeChangedEvent event) {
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
        // Reloads on every resume so the list shows APKs that were added or removed while the
        // fragment was away.
        refresh();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The view can be recreated while the fragment lives, and EventBus refuses a second
        // registration of the same subscriber, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        LinearLayout topPanel = (LinearLayout) v.findViewById(R.id.titlebar_ll);
        // The title bar acts as back: it first leaves selection mode, and only if the list is not
        // in selection mode does it finish the activity.
        topPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!handleBackPressed()) {
                    getActivity().finish();
                }
            }
        });
        apkLoader = new ApkIconLoader(getContext());
        // Any Picasso built for an earlier view is shut down before being replaced.
        if (imageLoader != null) {
            imageLoader.shutdown();
        }
        Picasso.Builder builder = new Picasso.Builder(getContext());
        // Registering ApkIconLoader is what lets imageLoader.load resolve the "apk" URIs built in
        // onBindViewHolder.
        builder.addRequestHandler(apkLoader);
        imageLoader = builder.build();
        sortOrder = FileUtils.getIntPref(getContext(), "key_file_apk_sort");

        sessionId = UUID.randomUUID().toString();
        fileList = new ArrayList<FileHolder>();
        selectButton = (IconicsTextView) v.findViewById(R.id.tv_select);
        // The select-all button stays hidden until updateSelectionUi sees a nonzero selection
        // count.
        selectButton.setVisibility(View.GONE);
        selectAllListener = new SelectAllClickListener();
        selectButton.setOnClickListener(selectAllListener);
        menuButton = (ImageView) v.findViewById(R.id.tv_menu);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SortDialogListener constructor builds and shows the dialog itself, so
                // creating the object is enough.
                new SortDialogListener();
            }
        });
        operationLayout = (FileOperationLayout) v.findViewById(R.id.operation_view);
        operationLayout.setMode(1);
        // The operation bar is hidden until at least one file is selected.
        operationLayout.setVisibility(View.GONE);
        loadingView = (LinearLayout) v.findViewById(R.id.ln_loading);
        emptyView = (CommonEmptyView) v.findViewById(R.id.ln_empty);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext()));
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
     * Encodes the bitmap as PNG into memory and wraps the bytes for Picasso. PNG is lossless, so
     * the quality value 100 has no effect. If compression throws, the error is logged and null is
     * returned.
     */
    private InputStream bitmapToStream(Bitmap bitmap) throws IOException {
        InputStream is = null;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            is = new ByteArrayInputStream(os.toByteArray());
        } catch (Exception e) {
            android.util.Log.e(getClass().getSimpleName(), "", e);
        }
        return is;
    }

    /**
     * A BitmapDrawable's own bitmap is returned without copying. Any other drawable is drawn onto
     * a new ARGB_8888 bitmap at its intrinsic size. Math.max turns a missing size (-1) into 1,
     * because createBitmap rejects sizes of zero or less. For example, a drawable reporting -1 by
     * 48 becomes a 1 by 48 bitmap.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * While loading, only the loading view shows. Afterwards the empty view shows if fileList is
     * empty; otherwise the list and the sort menu button show. Because of this, fileList must
     * already hold the results before this is called with false.
     */
    private void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);
        if (loading) {
            emptyView.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility((fileList.isEmpty() ? View.VISIBLE : View.GONE));
            menuButton.setVisibility(fileList.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Gathers results into its own loaded list in the background, so fileList is changed only on
     * the main thread, in onPreExecute and onPostExecute.
     */
    private class LoadFilesTask extends ModernAsyncTask<Void, Void, Void> {
        private final ArrayList<FileHolder> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground2(Void... params) {
            // The scan must run before getApkFiles is read. Sorting also runs here so it stays off
            // the main thread.
            FileUtils.getInstance().scan(getContext(), sessionId);
            for (File f : FileUtils.getInstance().getApkFiles()) {
                FileHolder fh = new FileHolder(f, getContext());
                loaded.add(fh);
            }
            FileUtils.sortFiles(loaded, sortOrder);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // fileList is filled before setLoading(false) so that the empty view and the menu
            // button reflect the new count.
            fileList.addAll(loaded);
            setLoading(false);
            // Each load makes a new adapter, which starts outside selection mode. It is then bound
            // to the operation layout as the SelectionProvider.
            adapter = new FileAdapter(fileList);
            recyclerView.setAdapter(adapter);
            operationLayout.bind(getBaseFragment(), adapter, "v8_fm_apks");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLoading(true);
            // Clearing here keeps results from stacking up over repeated refreshes, since
            // onPostExecute appends.
            fileList.clear();
            // A reload ends any selection. updateSelectionUi(0) shows the menu button, so it is
            // hidden again while loading is under way.
            if (adapter != null && adapter.isSelectionMode()) {
                adapter.setSelectionMode(false);
                updateSelectionUi(0);
                menuButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows one row per FileHolder plus one footer spacer. items is the same list as fileList, and
     * each file's selection lives in its FileHolder.selected flag.
     */
    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SelectionProvider {
        private ArrayList<FileHolder> items;
        private boolean selectionMode = false;
        /**
         * -1 keeps the item layout's own padding. Any other value replaces the left and right
         * padding and sets top and bottom to zero.
         */
        private int horizontalPadding = -1;

        public FileAdapter(ArrayList<FileHolder> files) {
            items = files;
        }

        private void applyItemTheme(FileViewHolder fileViewHolder) {
            fileViewHolder.primaryText.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.item_title_color));
            fileViewHolder.checkBox.setButtonDrawable(core.theme.res.ThemeResources.getInstance().getDrawable(R.drawable.base_checkbox_selector));
        }

        /**
         * Counts files only, unlike getItemCount, which also counts the footer.
         */
        public int getFileCount() {
            return items.size();
        }

        public boolean isSelectionMode() {
            return selectionMode;
        }

        /**
         * Rebinding every row is what shows or hides the checkboxes and switches the click
         * handlers between toggling and opening.
         */
        public void setSelectionMode(boolean enabled) {
            this.selectionMode = enabled;
            notifyDataSetChanged();
        }

        /**
         * Changes only the flags, so callers must notify the adapter themselves.
         */
        public void setAllSelected(boolean select) {
            for (FileHolder fh : items) {
                fh.selected = select;
            }
        }

        @Override
        public ArrayList<FileHolder> getSelectedFiles() {
            ArrayList<FileHolder> selected = new ArrayList<FileHolder>();
            for (FileHolder fh : items) {
                if (fh.selected) {
                    selected.add(fh);
                }
            }
            return selected;
        }

        @Override
        public int getItemCount() {
            // One extra slot holds the footer. For example, 3 files give 4 items, and position 3
            // is the footer.
            return items.size() + 1;
        }

        // the last position is a footer spacer
        @Override
        public int getItemViewType(int position) {
            if (position + 1 == getItemCount()) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer holders have nothing to bind.
            if (holder instanceof FileViewHolder) {
                final FileHolder f = items.get(position);
                final FileViewHolder itemHolder = (FileViewHolder) holder;
                itemHolder.icon.setTag(f.getFile().getAbsolutePath());
                // The file's absolute path becomes the path of an "apk" URI, so only ApkIconLoader
                // serves it. fit() scales the icon to the ImageView, and the placeholder shows
                // until the icon arrives.
                RequestCreator request = imageLoader.load(new Uri.Builder().scheme(apkLoader.scheme).path(f.getFile().getAbsolutePath()).build());
                request.fit();
                request.placeholder(IconLoader.getIcon(getContext(), "4"));
                request.into(itemHolder.icon);
                // remember the layout's own padding
                int paddingBottom = itemHolder.itemLayout.getPaddingBottom();
                int paddingTop = itemHolder.itemLayout.getPaddingTop();
                int paddingRight = itemHolder.itemLayout.getPaddingRight();
                int paddingLef = itemHolder.itemLayout.getPaddingLeft();
                itemHolder.primaryText.setText(f.getName());
                itemHolder.secondaryText.setText(f.getModifiedDateTime(getContext()));
                itemHolder.tertiaryText.setText(f.getFormattedSize(getContext(), false));
                itemHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
                // In selection mode a tap toggles the file. When the count drops to 0, selection
                // mode ends. For example, with one file selected, tapping it gives 0, so the
                // operation bar hides and the checkboxes disappear.
                if (isSelectionMode()) {
                    itemHolder.checkBox.setChecked(f.selected);
                    itemHolder.itemLayout.setBackground(f.selected ? core.theme.res.ThemeResources.getInstance().getDrawable(R.color.common_item_selected_color) : core.theme.res.ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));
                    itemHolder.rootView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            f.selected = !f.selected;
                            int num = adapter.getSelectedFiles().size();
                            updateSelectionUi(num);
                            if (num == 0) {
                                adapter.setSelectionMode(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    itemHolder.itemLayout.setBackground(core.theme.res.ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));
                    // In normal mode a tap opens the file, and a long press selects this row and
                    // enters selection mode with a count of 1.
                    itemHolder.rootView.setOnClickListener(new ItemClickListener(f, position));
                    itemHolder.rootView.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Refuses positions at or past the file count, which is the footer. It
                            // also refuses the long press when selection mode is already on,
                            // leaving taps to toggle.
                            if (adapter != null && position >= adapter.getFileCount()) {
                                return false;
                            } else if (isSelectionMode()) {
                                return false;
                            } else {
                                FileHolder h = null;
                                if (adapter != null && items.get(position) != null) {
                                    h = items.get(position);
                                    h.selected = true;
                                    adapter.setSelectionMode(true);
                                    updateSelectionUi(1);
                                    return true;
                                }
                                return false;
                            }
                        }
                    });
                }
                // The theme is applied on every bind, so the rebind after a ThemeChangedEvent
                // recolors the visible rows.
                applyItemTheme(itemHolder);
                // The padding is set again on every bind, because the selection background set
                // above may replace it on a recycled view.
                if (horizontalPadding == -1) {
                    itemHolder.itemLayout.setPadding(paddingLef, paddingTop, paddingRight, paddingBottom);
                } else {
                    itemHolder.itemLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 inflates a file row. Type 1 is a blank 56dp spacer, which lets the last file
            // scroll clear of anything overlaid at the bottom.
            if (viewType == 0) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filelist, parent, false);
                return new FileViewHolder(itemView);
            } else if (1 == viewType) {
                View itemView = new View(getContext());
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getContext(), 56.0F)));
                return new FooterViewHolder(itemView);
            }
            return null;
        }
    }

    /**
     * Click handler for rows in normal mode. If selection mode has been turned on since binding,
     * it toggles like the inline handler. Otherwise it opens the file with
     * FileUtils2.openFileWithApp and prints any exception.
     */
    private class ItemClickListener implements OnClickListener {
        FileHolder holder;

        public ItemClickListener(FileHolder f, int position) {
            holder = f;
        }

        @Override
        public void onClick(View v) {
            if (adapter.isSelectionMode()) {
                holder.selected = !holder.selected;
                int num = adapter.getSelectedFiles().size();
                updateSelectionUi(num);
                if (num == 0) {
                    adapter.setSelectionMode(false);
                }
                adapter.notifyDataSetChanged();
            } else {
                selectButton.setVisibility(View.GONE);
                try {
                    FileUtils2.openFileWithApp(holder.getFile(), getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * If every file is already selected, it clears all flags and leaves selection mode. Otherwise
     * it selects all files. For example, with 5 files and 2 selected, a tap selects all 5, and
     * updateSelectionUi(5) shows the select-none icon.
     */
    private class SelectAllClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (adapter.getSelectedFiles().size() == adapter.getFileCount()) {
                adapter.setAllSelected(false);
                adapter.setSelectionMode(false);
            } else {
                adapter.setAllSelected(true);
                adapter.notifyDataSetChanged();
            }
            updateSelectionUi(adapter.getSelectedFiles().size());
        }

    }

    /**
     * width is the number of selected files. An ImageCategory event built from it is posted first.
     * Then 0 restores the menu button and hides the selection controls, a count equal to the file
     * count offers select-none, and any other count offers select-all. The brace strings are icon
     * tokens rendered by IconicsTextView.
     */
    private void updateSelectionUi(int width) {
        EventBus.getDefault().post(new ImageCategory(width));
        if (width == 0) {
            selectButton.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            menuButton.setVisibility(View.VISIBLE);
        } else if (width == adapter.getFileCount()) {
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
     * Holds the empty spacer view that follows the last file.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class FileViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public View itemLayout;
        public ImageView icon;
        public TextView primaryText;
        public TextView secondaryText;
        public TextView tertiaryText;
        public CheckBox checkBox;

        public FileViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            itemLayout = itemView.findViewById(R.id.item_ll);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            primaryText = (TextView) itemView.findViewById(R.id.primary_info);
            secondaryText = (TextView) itemView.findViewById(R.id.secondary_info);
            tertiaryText = (TextView) itemView.findViewById(R.id.tertiary_info);
            checkBox = (CheckBox) rootView.findViewById(R.id.checkbox_cb);
        }
    }

    /**
     * Picasso request handler that turns an "apk" URI path into the icon of the package archive at
     * that path.
     */
    private class ApkIconLoader extends RequestHandler {
        public String scheme = "apk";
        private PackageManager packageManager;

        public ApkIconLoader(Context context) {
            packageManager = context.getPackageManager();
        }

        @Override
        public boolean canHandleRequest(Request data) {
            String scheme = data.uri.getScheme();
            return this.scheme.equals(scheme);
        }

        @Override
        public Result load(Request data, int networkPolicy) throws IOException {
            String apkPath = data.uri.getPath();
            // Parses an APK file on disk, which does not have to be installed. It returns null if
            // the file cannot be parsed.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                try {
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    if (Build.VERSION.SDK_INT >= 8) {
                        // Pointing both source dirs at the archive lets loadIcon read the icon
                        // from the APK's own resources.
                        appInfo.sourceDir = apkPath;
                        appInfo.publicSourceDir = apkPath;
                    }
                    Drawable icon = appInfo.loadIcon(packageManager);
                    // An icon that is not a BitmapDrawable is drawn onto a new bitmap.
                    Bitmap bitmap = drawableToBitmap(icon);
                    // The icon is passed back as a PNG stream marked as loaded from disk. If any
                    // step throws, null is returned instead.
                    Result result = new Result(bitmapToStream(bitmap), Picasso.LoadedFrom.DISK);
                    return result;
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * The constructor shows a single-choice dialog with the current sortOrder preselected. The
     * item order, name then time, must match the values 0 and 1 that sortOrder uses.
     */
    private class SortDialogListener implements MaterialDialog.ListCallbackSingleChoice {
        public SortDialogListener() {
            String[] items = new String[]{getString(R.string.file_sort_by_name),
                    getString(R.string.file_sort_by_time)};
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(getString(R.string.file_sort_dialog_title));
            builder.items(items);
            builder.itemsCallbackSingleChoice(sortOrder, this);
            builder.show();
        }

        @Override
        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
            // Sorts fileList in place, saves the choice, and rebinds. Returning true accepts the
            // selection.
            if (which == 0) {
                sortOrder = 0;
                FileUtils.sortFiles(fileList, sortOrder);
                FileUtils.putIntPref(getContext(), "key_file_apk_sort", sortOrder);
                adapter.notifyDataSetChanged();
            } else if (which == 1) {
                sortOrder = 1;
                FileUtils.sortFiles(fileList, sortOrder);
                FileUtils.putIntPref(getContext(), "key_file_apk_sort", sortOrder);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    }

    /**
     * Returns true when it consumed the back press by leaving selection mode, and false so the
     * caller can go on to finish.
     */
    public boolean handleBackPressed() {
        if (adapter != null && adapter.isSelectionMode()) {
            updateSelectionUi(0);
            adapter.setSelectionMode(false);
            adapter.setAllSelected(false);
            return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        // A second refresh during a load is ignored. A finished or cancelled task is replaced with
        // a new one, because a task runs only once.
        if (loadTask != null && loadTask.getStatus() == ModernAsyncTask.Status.RUNNING) {
            return;
        }
        loadTask = new LoadFilesTask();
        loadTask.execute(new Void[0]);
    }
}
