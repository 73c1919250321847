/*
 * Lists the audio files whose parent directory equals a folder path passed in the fragment
 * arguments, and lets the user open, multi-select and re-sort them. Each onResume calls refresh,
 * which starts a LoadFilesTask unless one is already running. The task scans in the background and
 * filters and sorts into its own list; then, on the main thread, it copies that list into fileList
 * and installs a fresh FileAdapter. Selection state lives in each FileHolder's selected flag, and
 * updateSelectionUi keeps the toggle, operation bar and menu icon in step with the selected count
 * while posting that count on the EventBus. onViewCreated must run before refresh because it
 * creates fileList and the views the task touches.
 */
package com.velvatra;

import app.async.ModernAsyncTask;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.android.view.CommonEmptyView;
import base.util.ui.fragment.BaseFragment;

import com.velvatra.category.VideoCategory;
import com.velvatra.files.FileHolder;
import com.velvatra.icons.format.FileFormats;
import com.velvatra.util.FileUtils;
import com.velvatra.util.FileUtils2;
import com.velvatra.view.FileOperationLayout;
import com.velvatra.view.NpaLinearLayoutManager;
import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import core.util.ViewUtils;

import ui.icon.IconDrawable;
import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class FileAudioFragment extends UriPermissionFragment implements Refreshable {

  private LinearLayout loadingLayout;
  private CommonEmptyView emptyView;
  private RecyclerView recyclerView;
  private LoadFilesTask loadTask;
  private FileAdapter adapter;
  private FileOperationLayout operationLayout;
  private IconicsTextView selectToggleText;
  private ImageView menuIcon;
  private SelectAllClickListener selectAllListener;
  private String sessionId;

  private ArrayList<FileHolder> fileList;

  private String folderDir;

  private int thumbSize;

  private int sortMode;

  /**
   * Builds the fallback music icon: a 40dp tile with a white background and the icon at half scale
   * with 5dp padding, tinted with the theme's icon colour. It is also the Picasso placeholder, so
   * thumbnails and fallbacks share one size.
   */
  public static Drawable getMusicIconDrawable(Context context) {
    IconDrawable drawable = new IconDrawable(context);
    drawable.color(ThemeResources.getInstance().getColor(R.color.icon_image_color));
    drawable.paddingDp(5);
    drawable.icon(FileFormats.FMT_ICON_MUSIC);
    drawable.iconScale(0.5f);
    drawable.backgroundColorRes(R.color.white);
    drawable.sizeDp(40);
    return drawable;
  }

  /**
   * Set the loading status
   *
   * @param isLoading true/false
   */
  private void setLoadingState(boolean isLoading) {
    // While loading, only the spinner shows. Afterwards the list shows, and exactly one of
    // emptyView or menuIcon becomes visible depending on whether fileList is empty, so the sort
    // menu is hidden when there is nothing to sort.
    loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    recyclerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    if (isLoading) {
      emptyView.setVisibility(View.GONE);
      menuIcon.setVisibility(View.GONE);
    } else {
      emptyView.setVisibility(fileList.isEmpty() ? View.VISIBLE : View.GONE);
      menuIcon.setVisibility((fileList.isEmpty()) ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Reads the folder's audio files off the main thread into its private loaded list, and only
   * onPostExecute hands that list to fileList, so the list bound to the adapter is not changed
   * from the background thread.
   */
  private class LoadFilesTask extends ModernAsyncTask<Void, Void, Void> {
    private final ArrayList<FileHolder> loaded = new ArrayList<>();

    @Override
    protected Void doInBackground2(Void... params) {
      // An empty or missing folder path leaves loaded empty, so the fragment ends up showing the
      // empty view.
      if (!TextUtils.isEmpty(folderDir)) {
        File folder = new File(folderDir);
        if (folder.exists()) {
          // scan is given this instance's sessionId before getAudioFiles is read; the returned
          // files are then narrowed to direct children of folderDir.
          FileUtils.getInstance().scan(getActivity(), sessionId);

          FileHolder holder;

          for (File f : FileUtils.getInstance().getAudioFiles()) {
            // The parent check is an exact string comparison with folderDir, so files in
            // subfolders are excluded.
            if (f.exists() && f.getParent().equals(folderDir)) {
              holder = new FileHolder(f, getContext(), false);
              loaded.add(holder);
            }
          }
          // Uses the sortMode read from preferences in onViewCreated or set later by SortDialog.
          FileUtils.sortFiles(loaded, sortMode);
        }
      }
      return null;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Runs on the main thread before the scan. It shows the spinner, empties fileList (the list
      // the current adapter is bound to) and leaves selection mode, so the old adapter keeps no
      // stale selection.
      setLoadingState(true);
      fileList.clear();
      if (null != adapter) {
        if (adapter.isSelectionMode()) {
          adapter.setSelectionMode(false);
          // updateSelectionUi(0) resets the toggle and operation bar but makes the menu icon
          // visible, so the next line hides it again while loading.
          updateSelectionUi(0);
          menuIcon.setVisibility(View.GONE);
        }
      }
      FileUtils.getInstance().setAudioScanListener(null);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      // fileList is filled before setLoadingState(false) so the empty-view check sees the new
      // contents. A new adapter is then built over the same list and passed, together with this
      // fragment, to operationLayout.
      fileList.addAll(loaded);
      setLoadingState(false);
      adapter = new FileAdapter(fileList);
      recyclerView.setAdapter(adapter);
      operationLayout.bind(asBaseFragment(), adapter, "v8_fm_audios");
    }
  }


  @Override
  public void refresh() {
    // Only one load runs at a time: a refresh that arrives while a task is running is dropped, not
    // queued.
    if (null != loadTask && loadTask.getStatus() == ModernAsyncTask.Status.RUNNING) {
      return;
    }
    loadTask = new LoadFilesTask();
    loadTask.execute();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.file_operation_layout, null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters the theme listener registered in onViewCreated and cancels any load still in
    // flight.
    EventBus.getDefault().unregister(this);

    if (null != loadTask) {
      loadTask.cancel(true);
    }
  }
  /**
   * EventBus callback on the main thread after a theme change. Rebinding every row makes
   * applyItemStyle and the background drawables pick up the new theme resources. Any exception is
   * swallowed.
   */
  public void onEventMainThread(ThemeChangedEvent event) {
    try {
      if (null != adapter) {
        adapter.notifyDataSetChanged();
      }
    } catch (Exception ex) {
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads the folder every time the fragment resumes, so files changed while the user was away
    // are picked up.
    refresh();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Registration is guarded because onViewCreated can run again for the same fragment instance
    // before onDestroy has unregistered it.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    LinearLayout titleLl = (LinearLayout) view.findViewById(R.id.titlebar_ll);
    titleLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Tapping the title bar first leaves selection mode if it is active; the activity is
        // closed only when there was no selection to clear.
        if (!handleBackPress()) {
          getActivity().finish();
        }
      }
    });

    // Thumbnail edge in pixels, matching the 40dp placeholder icon, used by Picasso's resize.
    thumbSize = ViewUtils.dpToPx(getContext(), 40f);
    sortMode = FileUtils.getIntPref(getContext(), "key_file_audios_sort");
    // A fresh random id per view creation, passed to every scan this fragment starts.
    sessionId = UUID.randomUUID().toString();
    // The fragment must be created with an arguments Bundle that carries the folder path, as
    // FileAudiosActivity supplies.
    folderDir = getArguments().getString("file_audio_folder_dir");
    // Created once here and shared with each FileAdapter, so clearing or sorting it changes what
    // the adapter shows.
    fileList = new ArrayList<FileHolder>();
    selectToggleText = (IconicsTextView) view.findViewById(R.id.tv_select);
    selectToggleText.setVisibility(View.GONE);
    selectAllListener = new SelectAllClickListener();
    selectToggleText.setOnClickListener(selectAllListener);

    menuIcon = (ImageView) view.findViewById(R.id.tv_menu);
    menuIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Constructing SortDialog shows the dialog immediately.
        new SortDialog();
      }
    });

    operationLayout = view.findViewById(R.id.operation_view);
    operationLayout.setMode(1);
    // The operation bar stays hidden until updateSelectionUi reports a non-zero selection.
    operationLayout.setVisibility(View.GONE);
    loadingLayout = (LinearLayout) view.findViewById(R.id.ln_loading);
    emptyView = (CommonEmptyView) view.findViewById(R.id.ln_empty);
    recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
    recyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext()));
  }

  /**
   * Shows one row per FileHolder plus a trailing blank footer, and exposes the selection held in
   * each FileHolder.selected. It wraps the fragment's fileList directly.
   */
  private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SelectionProvider {
    private boolean selectionMode = false;
    private ArrayList<FileHolder> files;

    /**
     * -1 means each row keeps its layout padding; any other value sets left and right padding to
     * it and top and bottom to zero.
     */
    private int itemPadding = -1;

    public FileAdapter(ArrayList<FileHolder> files) {
      this.files = files;
    }

    private void applyItemStyle(FileViewHolder vh) {
      vh.primaryText.setTextColor(ThemeResources.getInstance().getColor(R.color.tool_title));
      vh.checkBox.setButtonDrawable(ThemeResources.getInstance().getDrawable(R.drawable.base_checkbox_selector));
    }

    public int getFileCount() {
      return files.size();
    }

    public boolean isSelectionMode() {
      return selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
      // Rebinds every row, since checkbox visibility and click handlers are chosen at bind time.
      this.selectionMode = selectionMode;
      this.notifyDataSetChanged();
    }

    /**
     * Set the selection status of all files to true or false
     *
     * @param value true/false
     */
    public void setAllChecked(boolean value) {
      // Only changes the flags; callers must rebind (notifyDataSetChanged or setSelectionMode) for
      // the rows to show it.
      for (FileHolder holder : files) {
        holder.selected = value;
      }
    }

    @Override
    public ArrayList<FileHolder> getSelectedFiles() {
      ArrayList<FileHolder> selectedItems = new ArrayList<FileHolder>();

      for (FileHolder holder : files) {
        if (holder.selected) {
          selectedItems.add(holder);
        }
      }

      return selectedItems;
    }

    @Override
    public int getItemCount() {
      // One extra item for the footer, so an empty list still has a count of 1. Example: 3 files
      // give 4 items, with positions 0 to 2 as files and 3 as the footer.
      return files.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
      // The last position is the footer (type 1); every other position is a file row (type 0).
      if (position + 1 == getItemCount()) {
        return 1;
      }
      return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (viewType == 0) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filelist, parent, false);
        return new FileViewHolder(itemLayoutView);
      } else if (viewType == 1) {
        View footerView = new View(getContext());
        // A blank spacer that leaves 56dp of empty space below the last file row.
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getContext(), 56f)));
        return new FooterHolder(footerView);
      }
      return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder bindHolder, final int position) {
      // The footer holder binds nothing; only file rows are filled.
      if (bindHolder instanceof FileViewHolder) {
        final FileHolder fileHolder = files.get(position);

        //设置缩略图
        if (UriCache.getInstance().get(fileHolder.getFile().getAbsolutePath()) != null) {
          // When a cached URI exists for the file's absolute path, Picasso loads it as a
          // center-cropped thumbnail of thumbSize with 5dp rounded corners, showing the music icon
          // while it loads.
          RequestCreator r = Picasso.with(getContext()).load(UriCache.getInstance().get(fileHolder.getFile().getAbsolutePath()));
          r.transform(new RoundedCornerTransformation(ViewUtils.dpToPx(getContext(), 5f), 0));
          r.placeholder(getMusicIconDrawable(getContext()));
          r.resize(thumbSize, thumbSize);
          r.centerCrop();
          r.into(((FileViewHolder) bindHolder).iconView);
        } else {
          // The view may be recycled from a row whose Picasso load is still pending. Cancelling it
          // first keeps that load from landing on this row after the fallback icon is set.
          Picasso.with(getContext()).cancelRequest(((FileViewHolder) bindHolder).iconView);
          ((FileViewHolder) bindHolder).iconView.setImageDrawable(getMusicIconDrawable(getContext()));
        }

        FileViewHolder vh = (FileViewHolder) bindHolder;
        // The layout's current padding is captured before styling and written back afterwards when
        // itemPadding is -1.
        int itemBottomPadding = vh.itemLayout.getPaddingBottom();
        int itemTopPadding = vh.itemLayout.getPaddingTop();
        int itemRightPadding = vh.itemLayout.getPaddingRight();
        int itemLeftPadding = vh.itemLayout.getPaddingLeft();

        vh.primaryText.setText(fileHolder.getName());
        String text = fileHolder.getModifiedDateTime(getContext());
        vh.secondaryText.setText(text);
        vh.tertiaryText.setText(fileHolder.getFormattedSize(getContext(), false));
        vh.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // In selection mode a tap toggles the row, and the last deselection drops out of selection
        // mode. A long-click listener left from an earlier bind stays attached but returns false
        // in this mode.
        if (isSelectionMode()) {
          vh.checkBox.setChecked(fileHolder.selected);
          ViewUtils.setBackground(vh.itemLayout,
                  fileHolder.selected
                          ? ThemeResources.getInstance().getDrawable(R.color.common_item_selected_color)
                          : ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));
          vh.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              fileHolder.selected = !fileHolder.selected;
              // The count is recomputed across all files rather than tracked, so it stays correct
              // after select-all.
              int selectedCount = adapter.getSelectedFiles().size();
              updateSelectionUi(selectedCount);
              if (selectedCount == 0) {
                adapter.setSelectionMode(false);
              }
              adapter.notifyDataSetChanged();
            }
          });
        } else {
          ViewUtils.setBackground(vh.itemLayout, ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));
          // Outside selection mode a tap opens the file, and a long press selects this row and
          // enters selection mode with a count of 1.
          vh.rootView.setOnClickListener(new ItemClickListener(fileHolder, position));
          vh.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
              // && binds tighter than ||, so this returns false when the position bound is the
              // footer or beyond, or when selection mode is already on.
              if (adapter != null && position >= adapter.getFileCount() || isSelectionMode()) {
                return false;
              }
              boolean r = false;
              if (null != adapter && files.get(position) != null) {
                FileHolder holder = files.get(position);
                r = true;
                holder.selected = true;
                adapter.setSelectionMode(true);
                updateSelectionUi(1);
              }
              return r;
            }
          });
        }
        applyItemStyle(vh);
        if (itemPadding == -1) {
          vh.itemLayout.setPadding(itemLeftPadding,
                  itemTopPadding,
                  itemRightPadding,
                  itemBottomPadding);

        } else {
          vh.itemLayout.setPadding(itemPadding, 0, itemPadding, 0);
        }
      }
    }

    private class FileViewHolder extends RecyclerView.ViewHolder {
      public View rootView;
      public View itemLayout;
      public ImageView iconView;
      public TextView primaryText;
      public TextView secondaryText;
      public TextView tertiaryText;
      public CheckBox checkBox;

      public FileViewHolder(View itemLayoutView) {
        super(itemLayoutView);
        rootView = itemLayoutView;
        itemLayout = itemLayoutView.findViewById(R.id.item_ll);
        iconView = (ImageView) itemLayoutView.findViewById(R.id.icon);
        primaryText = (TextView) itemLayoutView.findViewById(R.id.primary_info);
        secondaryText = (TextView) itemLayoutView.findViewById(R.id.secondary_info);
        tertiaryText = (TextView) itemLayoutView.findViewById(R.id.tertiary_info);
        checkBox = (CheckBox) itemLayoutView.findViewById(R.id.checkbox_cb);
      }
    }
  }

  private static class FooterHolder extends RecyclerView.ViewHolder {
    public FooterHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Single-choice sort dialog that shows itself in the constructor with the current sortMode
   * preselected. Index 0 is name and 1 is time, the same values stored under the preference key
   * and passed to sortFiles.
   */
  private class SortDialog implements MaterialDialog.ListCallbackSingleChoice {
    public SortDialog() {
      String[] items = new String[]{
              getString(R.string.file_sort_by_name),
              getString(R.string.file_sort_by_time)};

      MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
      builder.title(getString(R.string.file_sort_dialog_title));
      builder.items(items);
      builder.itemsCallbackSingleChoice(sortMode, this);
      builder.show();
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
      if (which == 0) {
        // Sort by name
        sortMode = 0;
        // Sorts fileList in place; because the adapter shares that list, a rebind shows the new
        // order without reloading. The choice is saved for the next onViewCreated.
        FileUtils.sortFiles(fileList, 0);
        FileUtils.putIntPref(getContext(), "key_file_audios_sort", 0);
        adapter.notifyDataSetChanged();
      } else if (which == 1) {
        // Sort by time
        sortMode = 1;
        FileUtils.sortFiles(fileList, 1);
        FileUtils.putIntPref(getContext(), "key_file_audios_sort", 1);
        adapter.notifyDataSetChanged();
      }
      return true;
    }
  }

  /**
   * Toggles between all and none. When every file is selected it clears them and leaves selection
   * mode; otherwise it selects all. The count is read afterwards, so the UI receives either 0 or
   * the full count.
   */
  private class SelectAllClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      if (adapter.getSelectedFiles().size() == adapter.getFileCount()) {
        adapter.setAllChecked(false);
        adapter.setSelectionMode(false);
      } else {
        adapter.setAllChecked(true);
        adapter.notifyDataSetChanged();
      }
      updateSelectionUi(adapter.getSelectedFiles().size());
    }
  }

  private class ItemClickListener implements View.OnClickListener {
    FileHolder holder;

    public ItemClickListener(FileHolder holder, final int position) {
      this.holder = holder;
    }

    @Override
    public void onClick(View v) {
      if (adapter.isSelectionMode()) {
        holder.selected = !holder.selected;
        int selectedCount = adapter.getSelectedFiles().size();
        updateSelectionUi(selectedCount);
        if (selectedCount == 0) {
          adapter.setSelectionMode(false);
        }
        adapter.notifyDataSetChanged();
      } else {
        // Opening a file hides the select toggle, and any exception from openFileWithApp is
        // swallowed.
        selectToggleText.setVisibility(View.GONE);
        try {
          FileUtils2.openFileWithApp(holder.getFile(), getActivity());
        } catch (Exception ex) {
        }
      }

    }
  }

  /**
   * Maps a selected count to the header state and posts the count as a VideoCategory event, which
   * FileAudiosActivity turns into its title. A non-zero count needs adapter to exist. Example with
   * 5 files: 0 shows only the menu icon, 3 shows the select-all icon and the operation bar, and 5
   * shows the select-none icon.
   */
  private void updateSelectionUi(final int selCount) {
    EventBus.getDefault().post(new VideoCategory(selCount));
    if (selCount == 0) {
      selectToggleText.setVisibility(View.GONE);
      operationLayout.setVisibility(View.GONE);
      menuIcon.setVisibility(View.VISIBLE);
    } else if (selCount == adapter.getFileCount()) {
      selectToggleText.setVisibility(View.VISIBLE);
      selectToggleText.setText("{FMT_ICON_SELECT_NONE}");
      operationLayout.setVisibility(View.VISIBLE);
      operationLayout.updateButtons();
      menuIcon.setVisibility(View.GONE);
    } else {
      selectToggleText.setVisibility(View.VISIBLE);
      selectToggleText.setText("{FMT_ICON_SELECT_ALL}");
      operationLayout.setVisibility(View.VISIBLE);
      operationLayout.updateButtons();
      menuIcon.setVisibility(View.GONE);
    }
  }

  /**
   * Returns true when it consumed the back action by leaving selection mode and clearing every
   * flag. It returns false when there is no adapter or no selection in progress, which lets the
   * caller go ahead.
   */
  public boolean handleBackPress() {
    boolean handleBackPress = false;
    if (adapter != null && adapter.isSelectionMode()) {
      handleBackPress = true;
      updateSelectionUi(0);
      adapter.setSelectionMode(false);
      adapter.setAllChecked(false);
    }
    return handleBackPress;
  }

  /**
   * Lets operationLayout.bind receive this fragment typed as BaseFragment.
   */
  protected BaseFragment asBaseFragment() {
    return this;
  }
}
