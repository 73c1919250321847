/*
 * A folder picker for cut and copy. It first lists the storage roots, then lets the user walk into
 * directories through a path bar and a list. A tap on a root sets the path bar's starting
 * directory. The path bar's directory-changed callback then opens that folder: it records the
 * path, starts a FileLoader, and the loader's result message refills the shared fileHolders list,
 * which the adapter displays. Choosing a folder posts a ButtonStateEvent on the default EventBus,
 * and a theme change refreshes the rows. All wiring happens in initViews, called from
 * onFinishInflate.
 */
package com.velvatra.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velvatra.FileListAdapter;
import com.velvatra.dialogs.ButtonStateEvent;
import com.velvatra.files.FileCategories;
import com.velvatra.files.FileHolder;
import com.velvatra.files.FileLoader;
import com.velvatra.icons.IconLoader;
import com.velvatra.lists.SimpleFileListFragment;
import com.velvatra.util.ConfigPreferences;
import com.velvatra.util.MimeTypeRegistry;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import core.util.FileUtils;
import core.util.PreferenceHelper;
import core.util.ToastUtils;
import core.util.ViewUtils;
import core.util.storage.ScanTypes;

import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CutAndCopyLayout extends LinearLayout {
    private Context context;
    private FileListAdapter adapter;
    private ViewFlipper flipper;
    private ListView listView;
    private PathBar pathBar;
    private TextView selectSdText;
    private String exSdPath;
    private FileLoader fileLoader;
    /**
     * 0 keeps the loader's order, 1 sorts with the primary comparator and 2 with the secondary
     * one. It is read from preferences once in initViews.
     */
    private int sortType = 0;
    private String path;
    /**
     * This one list instance is given to the adapter and is only ever cleared and refilled, never
     * replaced, so notifyDataSetChanged is enough to show new contents.
     */
    private ArrayList<FileHolder> fileHolders = new ArrayList<>();

    /**
     * Created with the no-argument Handler constructor, so its messages are handled on the looper
     * of the thread that calls createLoader.
     */
    private class ResultHandler extends Handler {
        private ResultHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Only message 500 carries a result. Any other what value is ignored.
                if (msg.what == 500) {
                    FileCategories fileCategories = (FileCategories) msg.obj;
                    // Without sorting, the order is extra files, then primary, then secondary.
                    fileHolders.clear();
                    fileHolders.addAll(fileCategories.extraFiles);
                    fileHolders.addAll(fileCategories.primaryFiles);
                    fileHolders.addAll(fileCategories.secondaryFiles);
                    if (sortType == 1) {
                        Collections.sort(fileHolders, new SimpleFileListFragment.PrimarySortComparator());
                    } else if (sortType == 2) {
                        Collections.sort(fileHolders, new SimpleFileListFragment.SecondarySortComparator());
                    }
                    adapter.notifyDataSetChanged();
                    // The list scrolls back to the top only when there is at least one entry.
                    if (fileHolders.size() > 0) {
                        listView.setSelection(0);
                    }
                    setLoading(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public CutAndCopyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // On Lollipop and later, checks write access to the path through the stored SD card grant
    public static boolean checkPathPermission(Context context, String path) {
        // Below API 21 no grant is needed, so the answer is always true.
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        if (PreferenceHelper.getSavedPaths(context.getApplicationContext()).length == 0) {
            return false;
        }
        // Only the first saved grant counts, resolved to a filesystem root.
        String root = FileUtils.resolvePath(PreferenceHelper.getSavedPaths(context)[0], context.getApplicationContext());
        boolean canWrite = false;
        // This is a substring test. For example, a root of /storage/X1 matches /storage/X1/Music.
        // A path outside the root clears the saved grant, shows a toast and returns false.
        if (path.contains(root)) {
            try {
                canWrite = FileUtils.isWritable(new File(root), context);
            } catch (Exception e) {
                // A failed write check also clears the saved grant and leaves the result false.
                PreferenceHelper.setSavedPath(context, "");
            }
        } else {
            PreferenceHelper.setSavedPath(context, "");
            ToastUtils.show(context, context.getResources().getString(R.string.file_path_no_permission_message, new Object[]{path}), 0);
        }
        return canWrite;
    }

    private void showFiles() {
        loadRoots();
        // With a single root there is nothing to pick, so it is opened straight away and the path
        // bar is shown.
        if (this.fileHolders.size() == 1) {
            FileHolder holder = this.fileHolders.get(0);
            openIfDirectory(holder);
            if (this.pathBar.getVisibility() != 0) {
                this.pathBar.setVisibility(0);
            }
            showPath(holder);
        } else {
            // With two roots the list shows both, and a ButtonStateEvent with enabled true is
            // posted.
            this.adapter.notifyDataSetChanged();
            ButtonStateEvent buttonEvent = new ButtonStateEvent();
            buttonEvent.enabled = true;
            EventBus.getDefault().post(buttonEvent);
        }
    }

    /**
     * Resets to the root view: the path becomes null and the path bar is cleared and hidden (4 is
     * INVISIBLE).
     */
    private void loadRoots() {
        this.path = null;
        this.pathBar.setVisibility(4);
        this.pathBar.reset();
        String primary = ScanTypes.getStoragePath(this.context, false);
        this.exSdPath = ScanTypes.getStoragePath(this.context, true);
        this.fileHolders.clear();
        Drawable icon = IconLoader.getIcon(this.context, "14");
        // An empty primary storage path falls back to the filesystem root "/".
        if (TextUtils.isEmpty(primary)) {
            this.fileHolders.add(new FileHolder(new File("/"), icon, this.context));
        } else {
            this.fileHolders.add(new FileHolder(new File(primary), icon, this.context));
        }
        // The external card is listed only when its path is known and the API level is not 19 or
        // 20. For example, on API 19 only the primary root shows.
        if ((Build.VERSION.SDK_INT < 19 || Build.VERSION.SDK_INT >= 21) && !TextUtils.isEmpty(this.exSdPath)) {
            this.fileHolders.add(new FileHolder(new File(this.exSdPath), icon, this.context));
        }
    }

    /**
     * Like showFiles, but it always shows the root list, even when there is only one root.
     */
    private void refreshRoots() {
        loadRoots();
        this.adapter.notifyDataSetChanged();
        ButtonStateEvent buttonEvent = new ButtonStateEvent();
        buttonEvent.enabled = true;
        EventBus.getDefault().post(buttonEvent);
    }

    private void initViews() {
        this.sortType = new ConfigPreferences(this.context).getInt("file_search_type", 0);
        this.flipper = (ViewFlipper) findViewById(R.id.flipper);
        this.selectSdText = (TextView) findViewById(R.id.tv_select_sd);
        this.selectSdText.setTextColor(ThemeResources.getInstance().getColor(R.color.file_manager_path_text_color));
        this.selectSdText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A running load is cancelled before the roots are reloaded into the shared list.
                if (fileLoader != null &&
                        fileLoader.isRunning()) {
                    fileLoader.cancel();
                }
                refreshRoots();
            }
        });
        this.pathBar = (PathBar) findViewById(R.id.pathbar);
        this.listView = (ListView) findViewById(R.id.dialog_list);
        this.listView.setEmptyView(findViewById(R.id.tv_empty));
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is SCROLL_STATE_IDLE. Thumbnails are paused during any scrolling and resumed
                // once it stops.
                if (scrollState == 0) {
                    adapter.setThumbnailsPaused(false);
                    onScrollIdle();
                } else {
                    adapter.setThumbnailsPaused(true);
                    onScrolling();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        this.listView.requestFocus();
        this.listView.requestFocusFromTouch();
        pathBar.setOnDirectoryChangedListener(new PathBar.OnDirectoryChangedListener() {
            @Override
            public void onDirectoryChanged(File file, FileHolder fileHolder) {
                // A fresh FileHolder is built for the new directory and goes through the
                // exists-and-is-directory check before loading.
                openIfDirectory(new FileHolder(file, context));
            }
        });
        this.adapter = new FileListAdapter(this.fileHolders, this.context);
        this.adapter.setItemPadding(ViewUtils.dpToPx(this.context, 5.0f));
        this.adapter.setDirectoryFilterEnabled(true);
        this.adapter.setDividerVisible(true);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against positions beyond the adapter's items.
                if (position < adapter.getCount()) {
                    FileHolder holder = (FileHolder) adapter.getItem(position);
                    if (CutAndCopyLayout.this.pathBar.getVisibility() != 0) {
                        CutAndCopyLayout.this.pathBar.setVisibility(0);
                    }
                    // The first click sets the starting directory, which the path bar opens;
                    // later clicks navigate.
                    if (CutAndCopyLayout.this.pathBar.getInitialDirectory() == null) {
                        CutAndCopyLayout.this.pathBar.setInitialDirectory(holder.getFile().getAbsolutePath());
                    } else {
                        CutAndCopyLayout.this.showPath(holder);
                    }
                    // A folder is chosen either way, so the paste button shows.
                    ButtonStateEvent buttonEvent = new ButtonStateEvent();
                    buttonEvent.enabled = false;
                    EventBus.getDefault().post(buttonEvent);
                }
            }
        });
        // Child 1 is shown before any load so the root list is visible.
        setLoading(false);
        // This must come after the path bar and adapter are set, because showFiles uses both.
        showFiles();
    }

    /**
     * A missing file or a plain file is ignored without any message.
     */
    private void openIfDirectory(FileHolder holder) {
        if (holder.getFile().exists()) {
            if (holder.getFile().isDirectory()) {
                changeDirectory(holder);
            }
        }
    }

    /**
     * Child 0 is the loading view and child 1 the list. For example, setLoading(false) shows child
     * 1.
     */
    private void setLoading(boolean loading) {
        byte b = 0;
        ViewFlipper viewFlipper = this.flipper;
        if (!loading) {
            b = 1;
        }
        viewFlipper.setDisplayedChild(b);
    }

    private void onScrollIdle() {
        this.adapter.resumeThumbnails();
    }

    private void onScrolling() {
        this.adapter.pauseThumbnails();
    }

    public String getExSdPath() {
        return this.exSdPath;
    }

    /**
     * Null while roots are listed. It is set only when an existing directory is opened.
     */
    public final String getPath() {
        return this.path;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check stops a second registration when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The EventBus method name means delivery on the main thread. A theme change rebinds the rows,
     * and any failure is swallowed.
     */
    public void onEventMainThread(ThemeChangedEvent e) {
        try {
            this.adapter.notifyDataSetChanged();
        } catch (Exception e2) {
        }
    }

    @Override
    protected void onFinishInflate() {
        // Child views can only be found once inflation has finished, so setup runs here and not in
        // the constructor.
        super.onFinishInflate();
        initViews();
    }

    /**
     * Reopening the current path does not start a new load.
     */
    protected void changeDirectory(FileHolder folder) {
        if (!folder.getFile().getAbsolutePath().equals(getPath())) {
            setPath(folder.getFile());
            startLoading();
        }
    }

    public final void setPath(File folder) {
        if (folder.exists() && folder.isDirectory()) {
            this.path = folder.getAbsolutePath();
        }
    }

    public void showPath(FileHolder holder) {
        if (pathBar == null) {
            openIfDirectory(holder);
        } else {
            pathBar.cd(holder.getFile());
        }
    }

    /**
     * Any running loader is cancelled before a new one starts, so only the newest load is in
     * flight.
     */
    public void startLoading() {
        if (this.fileLoader != null) {
            if (this.fileLoader.isRunning()) {
                this.fileLoader.cancel();
            }
        }
        this.fileLoader = null;
        setLoading(true);
        createLoader().start();
        // Cached folder counts are dropped because they belong to the previous directory.
        this.adapter.clearFolderCounts();
    }

    /**
     * Each load gets its own ResultHandler and reads the current path field, so setPath must run
     * first.
     */
    protected FileLoader createLoader() {
        this.fileLoader = new FileLoader(new File(this.path), this.context, new ResultHandler(), MimeTypeRegistry.getInstance(this.context), "", "", false, true);
        return this.fileLoader;
    }
}
