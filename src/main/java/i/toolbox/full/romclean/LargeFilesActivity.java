/*
 * Lists large files found by a background scan, lets the user select rows, deletes the selected
 * files and hands the deleted holders back to the caller. ScanTask appends holders to the shared
 * files list on the UI thread, while the main-thread handler throttles list redraws; sorting, the
 * empty message and the status refresh follow in its onCancelledResult. FileAdapter draws files
 * and computes selected counts and sizes, which refreshStatus turns into the delete button state,
 * the status bar text and the three-state select-all box. DeleteTask deletes selected files from
 * the highest index down and posts each index to the handler, which removes that row; finish
 * returns deletedItems through the result Intent.
 */
package i.toolbox.full.romclean;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import base.util.ui.titlebar.BaseTitlebarActivity;

import com.velvatra.icons.IconLoader;
import com.velvatra.util.FileUtils2;
import com.velvatra.util.MimeTypeRegistry;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.FileUtils;
import core.util.LogUtils;
import core.util.ToastUtils;
import core.util.ViewUtils;
import core.util.storage.ScanTypes;

import de.greenrobot.event.EventBus;

import app.toolbox.full.boost.widget.ProgressButton;
import app.toolbox.full.clean.ProgressViews;
import i.toolbox.full.scan.JunkScanner;
import i.toolbox.full.scan.MediaScanner;
import i.toolbox.full.scan.ScanCallback;
import app.toolbox.full.theme.ThemeResources;

import app.async.ModernAsyncTask;

import core.skin.event.ThemeChangedEvent;


import util.ui.EmptyViewHelper;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LargeFilesActivity extends BaseTitlebarActivity implements
      AdapterView.OnItemClickListener, View.OnClickListener {

   public static final String TAG = LargeFilesActivity.class.getSimpleName();

   private ListView listView;

   private FileAdapter adapter;

   private ProgressButton progressButton;

   private LinearLayout statusBarLayout;
   private CheckBox selectAllBox;

   /**
    * The target state toggleSelectAll picks before applying it to every row.
    */
   private boolean allChecked;

    /**
     * Time of the last scan-driven list redraw, used to throttle message 1 to one redraw per
     * second.
     */
    private long lastRefreshTime = 0;

    // what 0: remove the deleted item at arg1; what 1: refresh the list during scanning, at most once a second
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

      @Override
      public boolean handleMessage(Message msg) {
         try {
            if (adapter == null || isFinishing()) {
               return false;
            }

            switch (msg.what) {
                case 0:
                    adapter.removeItem(msg.arg1);
                    break;
                case 1:
                    // Example: after a refresh at 5000 ms, messages at 5400 and 5900 are dropped
                    // and one at 6001 redraws. Rows added in between show up on the next notify,
                    // such as the one in showEmptyMessage after the scan.
                    if (Math.abs(System.currentTimeMillis() - lastRefreshTime) > 1000) {
                        adapter.notifyDataSetChanged();
                        lastRefreshTime = System.currentTimeMillis();
                    }
                    break;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return false;
      }
   });

   /**
    * Holders DeleteTask tried to delete, collected before each delete call. It is created in
    * onCreate and returned as the "large_file_data" extra in finish.
    */
   private ArrayList<FileHolder> deletedItems;
   /**
    * Backing list for FileAdapter. The scan appends to it on the UI thread, and the handler,
    * onItemClick and onResume remove entries from it.
    */
   private ArrayList<FileHolder> files = new ArrayList<FileHolder>();

   private ScanTask scanTask;
   /**
    * Counts each selected item DeleteTask processed, across all delete runs.
    */
   private int deletedCount = 0;

   /**
    * Adds the selected total at the start of each delete run, before any file is removed.
    */
   private long deletedSize = 0;
   /**
    * Reset by ScanTask.onPreExecute and raised for each existing file the scan reports.
    */
   int scannedCount = 0;
   long scannedSize = 0;

   /**
    * When false, the delete button starts DeleteTask directly with no ConfirmDialog. It is cleared
    * by the dialog's no-remind checkbox.
    */
   public boolean confirmDelete = true;

   /**
    * Maps the selected count to three box states: none selected gives unchecked; all selected
    * gives checked; some selected gives unchecked plus setSelected(true) as a partial marker.
    * Example: 3 of 5 selected gives checked false, selected true.
    */
   private void updateSelectAllState(int count) {
      if (count == 0) {
         selectAllBox.setChecked(false);
         selectAllBox.setSelected(false);
      } else if (count == adapter.getCount()) {
         selectAllBox.setChecked(true);
         selectAllBox.setSelected(false);
      } else {
         selectAllBox.setChecked(false);
         selectAllBox.setSelected(true);
      }
   }

   /**
    * Attaches an empty-view message to the list instead of showing a Toast.
    */
   private void showToast(String content) {
      EmptyViewHelper.attachCommonEmpty(getContext(), listView, content);
   }
   
   /**
    * Constructing this builds and shows the confirmation at once. The positive button starts a new
    * DeleteTask.
    */
   private class ConfirmDialog extends MaterialDialog.ButtonCallback {
      private MaterialDialog dialog;

      private ConfirmDialog() {
         MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
         dialogBuilder.title(R.string.confirm_title);
         dialogBuilder.customView(
               R.layout.remind_dialog, false);
         dialogBuilder.positiveText(R.string.dialog_ok);
         dialogBuilder.negativeText(R.string.dialog_cancle);
         dialogBuilder.callback(this);
         dialog = dialogBuilder.build();
         
         showContent();
      }
      
      private void showContent() {
         View v = dialog.getCustomView();
         // The dialog is shown only when the custom view is present.
         if (v != null) {
            TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
            TextView tv_remind = (TextView) v.findViewById(R.id.tv_remind);
            tv_content.setText(getString(R.string.large_files_confirm_dialog_content));
            tv_remind.setText(getString(R.string.large_files_confirm_dialog_no_remind));
            
            CheckBox cb_no_remind = (CheckBox) v.findViewById(R.id.cb_no_remind);
            cb_no_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

               @Override
               public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                  // Checking the box turns confirmation off for later deletes, and unchecking
                  // turns it back on.
                  confirmDelete = !isChecked;
               }
            });
            
            tv_content.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.md_content_text_color));
            tv_remind.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.md_content_text_color));
            cb_no_remind.setButtonDrawable(core.theme.res.ThemeResources.getInstance().getDrawable(R.drawable.base_checkbox_selector));
            
            dialog.show();
         }
      }

      @Override
      public void onPositive(MaterialDialog dialog) {
         new DeleteTask().execute();
      }
   }
   
   /**
    * Opened by tapping the left part of a row. It shows the file's name, size and path, and its
    * positive button opens the containing folder.
    */
   private class ItemDialog extends MaterialDialog.ButtonCallback {
      private int position;
      private MaterialDialog dialog;
      private File file;

      private ItemDialog(int position) {
         this.position = position;
         // The File is captured now, so the details show the item as it was when the dialog
         // opened.
         this.file = adapter.getItem(position).getFile();
         
         MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
         dialogBuilder.customView(
               R.layout.app2sd_confirm_dialog, true);
         dialogBuilder.positiveText(R.string.dialog_locate);
         dialogBuilder.negativeText(R.string.dialog_cancle);
         dialogBuilder.callback(this);
         dialog = dialogBuilder.build();
         
         showDetails();
      }
      
      private void showDetails() {
         View v = dialog.getCustomView();
         if (v != null) {
            TextView tv_title1 = (TextView) v.findViewById(R.id.tv_title1);
            TextView tv_content1 = (TextView) v.findViewById(R.id.tv_content1);
            TextView tv_content2 = (TextView) v.findViewById(R.id.tv_content2);
            tv_title1.setText(file.getName());
            String size = Formatter.formatFileSize(getContext(), file.length()) ;
            tv_content1.setText(String.format(getString(R.string.large_files_item_dialog_content_size), size));
            tv_content2.setText(String.format(getString(R.string.large_files_item_dialog_content_path), file.getPath()));
            tv_content2.setVisibility(View.VISIBLE);
            tv_title1.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.md_title_text_color));
            tv_content1.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.md_content_text_color));
            tv_content2.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(R.color.md_content_text_color));
            
            dialog.show();
         }
      }

      @Override
      public void onPositive(MaterialDialog dialog) {
         // Existence is checked again because the file may have been deleted while the dialog was
         // open.
         if (file.exists()) {
            FileUtils2.openFolder(getActivity(), file, adapter.getItem(position).getFile().getName());
         } else {
            ToastUtils.makeText(getContext(), getString(R.string.large_files_no_exist),
                  Toast.LENGTH_SHORT).show();
         }
      }
   }

   /**
    * onPreExecute snapshots the list and opens a progress dialog sized to the selected count. The
    * background step deletes each selected file, bumps the progress and posts that index for row
    * removal. The summary toast and status refresh live in onCancelledResult.
    */
   private class DeleteTask extends ModernAsyncTask<Void, Void, Void> {
      private MaterialDialog progressDialog;
      private String sizeText;
      private ArrayList<FileHolder> items;

      @Override
      protected Void doInBackground2(Void... params) {
         try {
            // Walks backward so each posted index stays valid: removing index i from files never
            // shifts lower indices. Example: with 5 items and 1 and 3 selected, 3 is removed
            // first, and index 1 still points at the same holder. The handler applies the removals
            // in the order they were sent.
            for (int i = items.size() - 1; i >= 0; i--) {
               if (items.get(i).isSelected()) {
                  deletedItems.add(items.get(i));
                  FileUtils.delete(items.get(i).getFile());
                  deletedCount++;
                  publishProgress();

                  // arg1 carries the snapshot index, which handleMessage case 0 passes to
                  // adapter.removeItem.
                  Message progressMsg = handler.obtainMessage(0);
                  progressMsg.arg1 = i;
                  handler.sendMessage(progressMsg);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return null;
      }

      @Override
      protected void onCancelledResult(Void result) {
         super.onCancelledResult(result);
         try {
            progressDialog.dismiss();
            ToastUtils
                  .makeText(
                        getContext(),
                        String
                              .format(
                                    getString(R.string.large_files_deleted_toast),
                                    sizeText), Toast.LENGTH_LONG).show();
            refreshStatus();
         } catch (Exception e) {
            LogUtils.error(TAG, e);
         }
      }

      @Override
      protected void onProgressUpdate(Void... values) {
         super.onProgressUpdate(values);
         try {
            progressDialog.incrementProgress(1);
         } catch (Exception e) {
            LogUtils.error(TAG, e);
         }
      }

      @Override
      protected void onPreExecute() {
         super.onPreExecute();
         try {
            // Copies files so the background loop does not see removals the handler makes to files
            // meanwhile.
            items = new ArrayList<FileHolder>(files);
            // Sizes are taken before deletion because File.length returns 0 for a file that no
            // longer exists.
            deletedSize += adapter.getSelectedSize();
            sizeText = Formatter.formatFileSize(getContext(), adapter.getSelectedSize());
            MaterialDialog.Builder progressDialogBuilder = new MaterialDialog.Builder(
                  getActivity());
            progressDialogBuilder.title(getString(R.string.deleting));
            // Sets up a determinate progress bar with min/max shown. The max is set to the
            // selected count after show.
            progressDialogBuilder.progress(false, 0, true);
            progressDialogBuilder.cancelable(false);
            progressDialog = progressDialogBuilder.build();
            progressDialog.show();
            progressDialog.setMaxProgress(adapter.getSelectedCount());
         } catch (Exception e) {
            LogUtils.error(TAG, e);
         }
      }
   }
   
   /**
    * Runs the scanner in the background with itself as callback. Each reported file is wrapped
    * with a mime-type icon and appended to files on the UI thread. Sorting and the final refresh
    * happen in onCancelledResult.
    */
   private final class ScanTask extends ModernAsyncTask<Void, Void, Void>
   implements ScanCallback {

      private void addFile(FileHolder holder) {
         files.add(holder);
      }

      public void stopScan() {
         JunkScanner.getInstance(getContext()).cancel();
      }

      @Override
      protected Void doInBackground2(Void... arg0) {
         
         try {
            // Before Jelly Bean, JunkScanner walks from ScanTypes.ROOT_PATH. From Jelly Bean on,
            // MediaScanner is asked for files with a threshold of 10 * 1024 * 1024 = 10,485,760.
            if (!JunkScanner.isJellyBeanOrLater()) {
               JunkScanner.getInstance(getContext()).loadLargeFiles(ScanTypes.ROOT_PATH, this);
            } else {
               MediaScanner.getInstance(getContext()).findLargeFiles(
                     10 * 1024 * 1024, this);
            }
         } catch (Exception e) {
            LogUtils.error(TAG, e);
         }

         return null;
      }
      
      @Override
      protected void onCancelledResult(Void result) {
         try {
            runOnUiThread(new Runnable() {
               
               @Override
               public void run() {
                  // Skips sorting and view work once the activity is finishing.
                  if (isFinishing()) {
                     return;
                  }
                  sortBySize(files);
                  showEmptyMessage();
                  refreshStatus();
               }
            });
         } catch (Exception e) {
            LogUtils.error(TAG, e);
         }
      }

      @Override
      public void onFileFound(int type, final File file) {
         // Callbacks that arrive after cancellation are ignored.
         if (isCancelled()) {
            return;
         }
         
         try {

            // Only callbacks of type 6 whose file still exists are counted and added.
            if (type == 6) {
               if (file.exists()) {
                  scannedCount++;
                  scannedSize += file.length();
                  // Sends a redraw request for every file; the handler drops those within a second
                  // of the last redraw.
                  Message progressMsg = handler.obtainMessage(1);
                  handler.sendMessage(progressMsg);

                  MimeTypeRegistry registry = MimeTypeRegistry.getInstance(getContext());
                  Drawable icon = registry.getIcon(registry.getMimeType(file.getName()));
                  // Falls back to an IconLoader icon when the registry has none for this mime
                  // type.
                  if (icon == null) {
                     icon = IconLoader.getIcon(getContext(), "1");
                  }

                  final FileHolder holder = new FileHolder(file,
                        icon);

                  // The append is posted to the UI thread because the adapter reads files there.
                  runOnUiThread(new Runnable() {

                     @Override
                     public void run() {
                        addFile(holder);
                     }
                  });
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      @Override
       protected void onCancelled() {
          try {
              super.onCancelled();
              // Also stops JunkScanner so the scan itself halts, not only this task.
              cancel(true);
              JunkScanner.getInstance(getContext()).cancel();
          } catch (Exception e) {
            LogUtils.error(TAG, e);
          }
       }

      @Override
      protected void onPreExecute() {
          try {
              // Starts each run from an empty list and zeroed counters.
              if (files == null) {
                  files = new ArrayList<FileHolder>();
              }
              files.clear();
              scannedCount = 0;
              scannedSize = 0;
          } catch (Exception e) {
            LogUtils.error(TAG, e);
          }
      }
   }
   
   /**
    * Selects every row only when none is selected. When some or all rows are selected, it clears
    * them all. Example: with 2 of 5 selected, all 5 become unselected. Each setItemChecked call
    * also notifies the adapter.
    */
   private void toggleSelectAll() {
      if (adapter.getSelectedCount() == 0) {
         allChecked = true;
         
      } else if(adapter.getSelectedCount() == adapter.getCount()){
    	  allChecked = false;
    	  
      } else {
         allChecked = false;
      }
      
      for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
    	  adapter.setItemChecked(i, allChecked);
      }
      
   }

   /**
    * Adapter over the activity's files list, so any change to files must be followed by
    * notifyDataSetChanged.
    */
   private class FileAdapter extends BaseAdapter {

      private long selectedSize;

      /**
       * Reads the row position that getView stored as the tag and opens an ItemDialog for it.
       */
      private View.OnClickListener itemDetailListener = new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            Integer tag = (Integer) v.getTag();
            if (tag != null) {
               new ItemDialog(tag);
            }
         }
      };

      private class ViewHolder {
         public LinearLayout cardLayout;
         public ImageView iconView;
         public TextView nameView;
         public TextView sizeView;
         public TextView pathView;
         public CheckBox checkBox;
         public LinearLayout itemLeftLayout;
      }

      /**
       * Runs on every bind, so a theme change takes effect on the next notifyDataSetChanged.
       */
      private void applyTheme(ViewHolder holder) {
         ViewUtils.setBackground(holder.cardLayout, core.theme.res.ThemeResources.getInstance().getDrawable(
               R.drawable.home_card_selector));
         holder.nameView.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(
               R.color.common_item_text_color));
         holder.sizeView.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(
               R.color.common_item_detail_color));
         holder.pathView.setTextColor(core.theme.res.ThemeResources.getInstance().getColor(
               R.color.common_item_detail_color));
         holder.checkBox.setButtonDrawable(core.theme.res.ThemeResources.getInstance().getDrawable(
               R.drawable.base_checkbox_selector));
      }

      @Override
      public int getCount() {
         return files.size();
      }

      @Override
      public FileHolder getItem(int index) {
         return files.get(index);
      }

      @Override
      public long getItemId(int position) {
         return position;
      }

      /**
       * Called from handler message 0. It removes the holder at pos, redraws and updates the
       * status bar and select-all box.
       */
      public void removeItem(int pos) {
         try {
            files.remove(pos);
            notifyDataSetChanged();
            refreshStatus();
         }
         catch (Exception e) {
            e.printStackTrace();
         }
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder holder;
         // Inflates and caches the child views only for new rows; recycled rows reuse their
         // ViewHolder tag.
         if (convertView == null) {
            convertView = getInflater().inflate(
                  R.layout.large_files_activity_list_item, null);

            holder = new ViewHolder();
            holder.cardLayout = (LinearLayout) convertView
                  .findViewById(R.id.base_card);
            holder.iconView = (ImageView) convertView
                  .findViewById(R.id.icon_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.sizeView = (TextView) convertView.findViewById(R.id.size_tv);
            holder.pathView = (TextView) convertView.findViewById(R.id.path_tv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_cb);
            holder.itemLeftLayout = (LinearLayout) convertView.findViewById(R.id.item_left_ll);
            LinearLayout checkboxLayout = (LinearLayout) convertView.findViewById(R.id.checkbox_ll);

            convertView.setTag(holder);
         } else {
            holder = (ViewHolder) convertView.getTag();
         }

         FileHolder fileEntry = getItem(position);
         synchronized (fileEntry) {
            applyTheme(holder);
            
            // A nonzero iconRes (set only for holders read from a Parcel) takes priority over the
            // drawable.
            if (fileEntry.getIconRes() != 0) {
                holder.iconView.setImageResource(fileEntry.getIconRes());
            } else {
                holder.iconView.setImageDrawable(fileEntry.getIcon());
            }
            holder.iconView.setBackgroundDrawable(ThemeResources.getDrawable(R.drawable.icon_bg_nagiva_violet_round));
            holder.nameView.setText(fileEntry.getFile().getName() + "\u3000");

            holder.sizeView.setText(Formatter.formatFileSize(getContext(), fileEntry
                  .getFile().length()));
            holder.pathView.setText(fileEntry.getFile().getPath() + "\u3000");
            holder.checkBox.setChecked(fileEntry.isSelected());
            
            // Stores the current position so itemDetailListener opens the right item on recycled
            // views.
            holder.itemLeftLayout.setTag(new Integer(position));
            holder.itemLeftLayout.setOnClickListener(itemDetailListener);

            return convertView;
         }
      }
      
      /**
       * 获取当前勾选的项目数
       */
      public int getSelectedCount() {
         // Counts by a linear scan each call, so the value always matches the current selection
         // flags.
         int ret = 0;
         
         for (int i = 0; i < files.size(); i++) {
            if (getItem(i).isSelected()) {
               ret++;
            }
         }
         
         return ret;
      }
      
      /**
       * 获取当前全部项目文件总大小
       */
      public long getTotalSize() {
         // Reads lengths from disk each call; a file already gone adds 0.
         long ret = 0;
         
         for (int i = 0; i < getCount(); i++) {
            ret += getItem(i).getFile().length();
         }
         
         return ret;
      }
      
      /**
       * 提供获取项目是否被勾选状态
       * 
       * @param pos 指定项目
       * 
       * @return true表示被勾选，false表示未被勾选
       */
      public boolean isItemChecked(int pos) {
         return getItem(pos).isSelected();
      }
      
      /**
       * 设置指定项目勾选或者取消勾选
       */
      private void setItemChecked(int pos, boolean checked) {
         try {
             getItem(pos).setSelected(checked);
             notifyDataSetChanged();
         } catch (Exception e) {
             e.printStackTrace();
         }
      }
      
      /**
       * 翻转指定项目的勾选状态
       */
      public void toggleItem(int pos) {
         setItemChecked(pos, !isItemChecked(pos));
      }
      
      /**
       * 获取当前勾选的项目总大小
       */
      public long getSelectedSize() {
         // Recomputes the total from scratch and also stores it in the selectedSize field.
         selectedSize = 0;
         
         for (int i = 0; i < files.size(); i++) {
            if (getItem(i).isSelected()) {
               selectedSize += getItem(i).getFile().length();
            }
         }
         
         return selectedSize;
      }

   }

   /**
    * Always returns RESULT_OK with deletedItems, which is an empty list if nothing was deleted.
    * Pending handler messages are cleared so no row removal runs after finishing.
    */
   @Override
   public void finish() {
      EventBus.getDefault().unregister(this);
      Intent result = new Intent();
      result.putParcelableArrayListExtra("large_file_data", deletedItems);
      setResult(RESULT_OK, result);
      
      if (handler != null) {
         handler.removeCallbacksAndMessages(null);
      }
      
      super.finish();
   }

   @Override
   protected void onDestroy() {
      // Cancels the task and tells the scanner to stop.
      if (scanTask != null) {
         scanTask.cancel(true);
         scanTask.stopScan();
      }
      // Guarded because finish may already have unregistered this instance.
      if (EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }
      super.onDestroy();
   }
   
   @Override
   public void onClick(View v) {
      // The delete button needs at least one selected row. It asks first unless confirmDelete was
      // turned off.
      if (v.getId() == R.id.button) {
         if (adapter.getSelectedCount() == 0) {
            ToastUtils.show(getContext(), R.string.select_none, Toast.LENGTH_SHORT);
         } else {
            if (confirmDelete) {
               new ConfirmDialog();
            } else {
               new DeleteTask().execute();
            }
         }
      } else if (v.getId() == R.id.toolbar_checkbox_ll && adapter.getCount() != 0) {
         toggleSelectAll();
         refreshStatus();
      }
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.large_files);

      setTitle(getString(R.string.large_files));

      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }

      statusBarLayout = (LinearLayout) findViewById(R.id.statusbar_ll);
      
      LinearLayout checkBox = (LinearLayout) findViewById(R.id.toolbar_checkbox_ll);
      checkBox.setOnClickListener(this);
      checkBox.setVisibility(View.VISIBLE);
      selectAllBox = (CheckBox) findViewById(R.id.checkbox_cb);
      selectAllBox.setVisibility(View.VISIBLE);

      // Created before any delete can run, since DeleteTask and finish both use it.
      deletedItems = new ArrayList<FileHolder>();

      MimeTypeRegistry registry = null;
      // Re-resolves mime-type icons for any holders already in files when the activity is created.
      if (files != null && !files.isEmpty()) {
         registry = MimeTypeRegistry.getInstance(getContext());
         for (FileHolder file : files) {
            Drawable icon = registry.getIcon(registry.getMimeType(file.getFile().getName()));
            if (icon == null) {
               icon = IconLoader.getIcon(getContext(), "1");
            }
            file.setIcon(icon);
         }
      }

      listView = (ListView) findViewById(R.id.processList);
      listView.setOnItemClickListener(this);
      setupListView(listView);

      adapter = new FileAdapter();
      listView.setAdapter(adapter);

      // Shows the scanning message as the list's empty view until the scan finishes.
      showToast(getString(R.string.scanning));

      progressButton = (ProgressButton) findViewById(R.id.progress_button);
      progressButton.setCurrentText(getString(R.string.delete));
      progressButton.setProgressColors(
            ThemeResources.getColor(R.color.clean_progress_color),
            ThemeResources.getColor(R.color.v8_common_bg));
      @SuppressWarnings("deprecation")
      Drawable drawable = ThemeResources
            .getDrawable(R.drawable.v8_toolbar_btn_blue_selector);
      progressButton.setBorderBackground(drawable);
      progressButton.setTextColor(ThemeResources
            .getColor(R.color.common_button_stroke_text_normal_color));
      progressButton.setButtonBackground(ThemeResources
            .getDrawable(R.drawable.v8_toolbar_btn_blue_selector));
      progressButton.setOnButtonClickListener(this);
      progressButton.showProgress(false);

      // Started last so the adapter, list and button exist before scan callbacks touch them.
      scanTask = new ScanTask();
      scanTask.execute();
   }

   /**
    * Called for theme-change events; redrawing rebinds rows through applyTheme.
    */
   public void onEventMainThread(ThemeChangedEvent event) {
      if (this.isFinishing()) {
         return;
      }
      try {
         if (adapter != null) {
            adapter.notifyDataSetChanged();
         }
         refreshStatus();
      } catch (Exception e) {
      }
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position,
         long id) {
      try {
         if (adapter != null) {
            // The row is toggled first; if its file has vanished, the row is then removed and a
            // toast explains why.
            adapter.toggleItem(position);
            if (!files.get(position).getFile().exists()) {
               files.remove(position);
               adapter.notifyDataSetChanged();
               ToastUtils.makeText(
                     getContext(),
                     getString(R.string.large_files_no_exist),
                     Toast.LENGTH_SHORT).show();
            }
            refreshStatus();
         }
      }
      catch (Exception e) {
          e.printStackTrace();
      }
   }

   @Override
   public void onResume() {
      super.onResume();

      try {
         if (adapter != null && files != null) {
            // Iterates backward so removing index i does not skip the next entry. This drops rows
            // whose files were deleted while the activity was in the background.
            for (int i = files.size() -1; i >= 0; i--) {
               if (!files.get(i).getFile().exists()) {
                  files.remove(i);
               }
            }

            adapter.notifyDataSetChanged();
            refreshStatus();
         }
      }
      catch (Exception e) {
          e.printStackTrace();
      }
   }
   
   /**
    * The delete button is enabled only when the selected size is above zero, so selecting only
    * zero-byte files leaves it disabled. The button and status bar are shown only when rows exist,
    * with the count and the total size of all rows.
    */
   public void refreshStatus() {
      if (adapter != null) {
         long selectedSize = adapter.getSelectedSize();
         if (selectedSize > 0) {
            Formatter.formatFileSize(getContext(), selectedSize);
         }
         
         progressButton.setEnabled(selectedSize > 0);
         
         if (adapter.getCount() > 0) {
            progressButton.setVisibility(View.VISIBLE);
            statusBarLayout.setVisibility(View.VISIBLE);
            ProgressViews.setStatusLeftText(statusBarLayout, getString(R.string.installer_status_amount) + ": " + adapter.getCount());
            ProgressViews.setStatusRightText(statusBarLayout, getString(R.string.memory_usage) + ": " +  Formatter.formatFileSize(getContext(), adapter.getTotalSize()));
         } else {
            progressButton.setVisibility(View.GONE);
            statusBarLayout.setVisibility(View.GONE);
         }
         
         updateSelectAllState(adapter.getSelectedCount());
      }
   }
   
   /**
    * Redraws the list and sets the empty-view text to the no-large-files message after a scan.
    */
   private void showEmptyMessage() {
       if (isFinishing()) {
           return;
       }
       try {
           adapter.notifyDataSetChanged();
           showToast(getString(R.string.no_big_file));
       }
       catch (Exception e) {
       }
   }
   
   /**
    * Orders by size, largest first, and breaks ties with the locale Collator on the name. Example:
    * 30 MB comes before 12 MB, and two 12 MB files named "b" and "a" end up "a", "b". Lengths are
    * read from disk on each comparison.
    */
   public void sortBySize(List<FileHolder> list) {
      Collections.sort(list, new Comparator<FileHolder>() {
         @Override
         public int compare(FileHolder arg0, FileHolder arg1) {
             if (arg0.getFile().length() != arg1.getFile().length()) {
               return Long.compare(arg1.getFile().length(), arg0.getFile().length());
             }
             else {
               return Collator.getInstance().compare(arg0.getFile().getName(), arg1.getFile().getName());
             }
         }
        });
   }

   @Override
   public void onTitlebarActionClick(View v) {
      super.onTitlebarActionClick(v);

   }

   /**
    * Returns this activity, which the dialog builders use as their context.
    */
   @Override
   protected Activity getActivity() {
      return this;
   }
}
