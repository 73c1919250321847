/*
 * Shows the document categories found by a file scan as a list, one row per non-empty category
 * with a label, a shared icon and a file count, and opens a per-category screen when a row is
 * tapped. Each onResume starts LoadDocumentsTask unless one is already running. The task clears
 * documentItems, scans through FileUtils under this activity's sessionId, and appends one
 * DocumentTypeItem per non-empty list in a fixed order. onCancelledResult then builds the adapter
 * over that same list and swaps the loading view for the list or the empty view. Theme events
 * rebind the rows, and onDestroy releases the scan session and cancels the task.
 */
package com.velvatra;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.async.ModernAsyncTask;

import base.android.view.CommonEmptyView;
import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.icons.IconLoader;
import com.velvatra.util.FileUtils;
import com.velvatra.view.NpaLinearLayoutManager;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import core.util.ViewUtils;

import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class FileDocumentActivity extends BaseTitlebarFragmentActivity {

    /**
     * The task fills this list and the adapter reads this same list, so its contents at bind time
     * are what the rows show.
     */
    private ArrayList<DocumentTypeItem> documentItems;

    private LinearLayout loadingView;

    private RecyclerView recyclerView;

    private CommonEmptyView emptyView;

    private DocumentAdapter adapter;

    /**
     * One random key per activity instance, passed to both scan and release so FileUtils can tie
     * scanned data to this screen.
     */
    private String sessionId;

    private LoadDocumentsTask loadTask;

    /**
     * One list row: type is an index from 0 to 4 that is handed on to FileDocumentTypeActivity,
     * and count is the number of files in that category.
     */
    private class DocumentTypeItem {
        int type;

        int count;

        Drawable icon;

        String label;
    }

    /**
     * The loading view and the list are never shown together; when loading ends, the empty view
     * appears only if no category had any files.
     */
    private void showLoading(boolean isShow) {
        loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (isShow) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(documentItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering only when not yet registered keeps this subscriber from being added to the
        // bus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTitle(R.string.file_document_name);
        setContentView(R.layout.file_dir_activity_layout);

        loadingView = (LinearLayout) findViewById(R.id.ln_loading);
        emptyView = (CommonEmptyView) findViewById(R.id.ln_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);

        documentItems = new ArrayList<>();

        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext()));
        ViewUtils.setPadding(recyclerView, 0, ViewUtils.dpToPx(getContext(), 12.0F), 0, 0);

        // Created once per onCreate, so every rescan started from onResume reuses the same session
        // key until onDestroy releases it.
        sessionId = UUID.randomUUID().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Frees whatever the scan kept under this session's key.
        FileUtils.getInstance().release(true, sessionId);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name; rebinding
     * every row runs applyItemStyle again, so the new theme's background and title colour are
     * picked up, and any failure is ignored.
     */
    public void onEventMainThread(ThemeChangedEvent event) {
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    public boolean isTitlebarActionEnabled() {
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // A new scan on every resume refreshes the counts after the user comes back; a task that
        // is still running is left alone so two tasks never fill the shared list at once.
        if (loadTask==null||loadTask.getStatus()!= ModernAsyncTask.Status.RUNNING) {
            loadTask = new LoadDocumentsTask();
            loadTask.execute();
        }

    }

    private class LoadDocumentsTask extends ModernAsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true);
            // Clearing here, on the main thread before the background fill, keeps repeated scans
            // from adding duplicate rows.
            documentItems.clear();
        }

        @Override
        protected void onCancelledResult(Void result) {
            super.onCancelledResult(result);
            showLoading(false);
            // A fresh adapter over the shared list is attached on each run, so the rows match the
            // latest scan.
            adapter = new DocumentAdapter(documentItems);
            recyclerView.setAdapter(adapter);
        }

        @Override
        protected Void doInBackground2(Void... params) {
            // The scan has to finish first, because the getters below return what it collected.
            FileUtils.getInstance().scan(getContext(), sessionId);
            ArrayList<File> picList = FileUtils.getInstance().getDocumentFiles();
            ArrayList<File> musicList = FileUtils.getInstance().getArchiveFiles();
            ArrayList<File> videoList = FileUtils.getInstance().getApkFiles();
            ArrayList<File> packageList = FileUtils.getInstance().getVideoFiles();
            ArrayList<File> zipList = FileUtils.getInstance().getAudioFiles();

            // The icon is loaded once and shared by every row.
            Drawable icon = IconLoader.getIcon(getContext(), "0");

            // The order of these checks fixes both the row order and each row's type; for example,
            // if only getArchiveFiles returned 3 files, the list has a single row with type 1 and
            // count 3.
            if (!picList.isEmpty()) {
                DocumentTypeItem item = new DocumentTypeItem();
                item.label = getContext().getString(R.string.file_document_type_1);
                item.type = 0;
                item.icon = icon;
                item.count = picList.size();
                documentItems.add(item);
            }

            if (!musicList.isEmpty()) {
                DocumentTypeItem item = new DocumentTypeItem();
                item.label = getContext().getString(R.string.file_document_type_2);
                item.type = 1;
                item.icon = icon;
                item.count = musicList.size();
                documentItems.add(item);
            }

            if (!videoList.isEmpty()) {
                DocumentTypeItem item = new DocumentTypeItem();
                item.label = getContext().getString(R.string.file_document_type_3);
                item.type = 2;
                item.icon = icon;
                item.count = videoList.size();
                documentItems.add(item);
            }

            if (!packageList.isEmpty()) {
                DocumentTypeItem item = new DocumentTypeItem();
                item.label = getContext().getString(R.string.file_document_type_4);
                item.type = 3;
                item.icon = icon;
                item.count = packageList.size();
                documentItems.add(item);
            }

            if (!zipList.isEmpty()) {
                DocumentTypeItem item = new DocumentTypeItem();
                item.label = getContext().getString(R.string.file_document_type_5);
                item.type = 4;
                item.icon = icon;
                item.count = zipList.size();
                documentItems.add(item);
            }
            return null;
        }
    }

    private class DocumentAdapter extends RecyclerView.Adapter<DocumentViewHolder> {

        private ArrayList<DocumentTypeItem> items;

        /**
         * The list is kept by reference, not copied.
         */
        public DocumentAdapter(ArrayList<DocumentTypeItem> items) {
            this.items = items;
        }

        @Override
        public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View newView = inflater.inflate(R.layout.item_filelist, parent, false);
            return new DocumentViewHolder(newView);
        }

        @Override
        public void onBindViewHolder(DocumentViewHolder holder, int position) {
            DocumentTypeItem item = items.get(position);
            holder.iconView.setImageDrawable(item.icon);
            holder.primaryText.setText(item.label);
            // For a count of 12 this shows "12 " followed by the localized items string.
            holder.tertiaryText.setText(item.count + " " + getContext().getString(R.string.items));
            applyItemStyle(holder);
            // A new listener is made on each bind so it captures this row's item; the position
            // argument is not stored.
            holder.rootView.setOnClickListener(new ItemClickListener(item, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void applyItemStyle(DocumentViewHolder holder) {
            ViewUtils.setBackground(holder.itemLayout, ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));
            holder.primaryText.setTextColor(ThemeResources.getInstance().getColor(R.color.tool_title));
        }
    }

    private class ItemClickListener implements View.OnClickListener {

        DocumentTypeItem item;

        public ItemClickListener(DocumentTypeItem item, int position) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent();
                intent.setClass(getContext(), FileDocumentTypeActivity.class);
                // FileDocumentTypeActivity reads this extra back to choose its title and to
                // configure its fragment.
                intent.putExtra("key_document_type", item.type);
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    private static class DocumentViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public View itemLayout;

        public ImageView iconView;

        public TextView primaryText;

        public TextView secondaryText;

        public TextView tertiaryText;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            itemLayout = itemView.findViewById(R.id.item_ll);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            primaryText = (TextView) itemView.findViewById(R.id.primary_info);
            secondaryText = (TextView) itemView.findViewById(R.id.secondary_info);
            tertiaryText = (TextView) itemView.findViewById(R.id.tertiary_info);
            // Hidden on every row, because only the label and the count are shown.
            secondaryText.setVisibility(View.GONE);
        }
    }

}
