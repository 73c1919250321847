/*
 * Shows the device's audio files grouped by folder as a list of rows, each with album art, the
 * folder name, a modified time and a file count; tapping a row opens FileAudiosActivity for that
 * folder. Every onResume starts LoadFoldersTask unless one is still running. onPreExecute clears
 * the folders list and installs a scan listener on the FileUtils singleton, doInBackground2 runs
 * the scan under this instance's sessionId, and onPostExecute sorts the list and attaches a new
 * FolderAdapter. The adapter holds the same folders list the listener fills, and onDestroy
 * detaches the listener, releases the session and cancels the task.
 */
package com.velvatra;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.velvatra.util.FileUtils;
import com.velvatra.view.NpaLinearLayoutManager;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.ViewUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class FileAudioDirActivity extends BaseTitlebarFragmentActivity {
	private LinearLayout loadingView;
	private CommonEmptyView emptyView;
	private RecyclerView recyclerView;
	private ArrayList<FolderInfo> folders;
	private FolderAdapter adapter;
	private LoadFoldersTask loadTask;
	private int thumbSize;
	private String sessionId;

	/**
	 * Formats with the device's locale date and time formats joined by a space; a missing file has
	 * lastModified 0, so it shows the epoch.
	 */
	private String formatModifiedTime(Context context, File file) {
		java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
		java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		Date modifiedDate = new Date(file.lastModified());
		String modifiedInfo = dateFormat.format(modifiedDate) + " " + timeFormat.format(modifiedDate);
		return modifiedInfo;
	}

	/**
	 * The empty view only appears once loading ends with no folders; while loading it stays hidden
	 * so it cannot flash before results arrive. folders must already exist, which onCreate
	 * ensures.
	 */
	private void setLoading(boolean loading) {
		loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
		recyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);
		if (loading) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	public boolean shouldShowTitlebar() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.file_audio_name);
		// Registering only when not already registered avoids a duplicate subscription if onCreate
		// runs again on the same instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		setContentView(R.layout.file_dir_activity_layout);
		loadingView = (LinearLayout) findViewById(R.id.ln_loading);
		emptyView = (CommonEmptyView) findViewById(R.id.ln_empty);
		recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
		folders = new ArrayList<FolderInfo>();
		recyclerView.setLayoutManager(new NpaLinearLayoutManager(getActivityContext()));
		ViewUtils.setMargins(recyclerView, 0, ViewUtils.dpToPx(getActivityContext(), 10f), 0, 0);
		thumbSize = ViewUtils.dpToPx(this, 88f);
		// A random id per activity instance ties this screen's scan to the release call in
		// onDestroy.
		sessionId = UUID.randomUUID().toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The listener is cleared before release so later scan callbacks cannot write into this
		// destroyed activity's folders list.
		FileUtils.getInstance().setAudioScanListener(null);
		FileUtils.getInstance().release(true, sessionId);
		if (null != loadTask) {
			loadTask.cancel(true);
		}
	}

	/**
	 * EventBus delivers this on the main thread by its method name; rebinding every row re-applies
	 * the theme's title color and placeholder drawable.
	 */
	public void onEventMainThread(ThemeChangedEvent event) {
		try {
			if (null != adapter) {
				adapter.notifyDataSetChanged();
			}
		} catch (Exception ignored) {}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A resume during a running scan keeps that scan; otherwise each resume rescans, which
		// clears and rebuilds folders.
		if (null != loadTask && LoadFoldersTask.Status.RUNNING == loadTask.getStatus()) {
			return;
		}
		loadTask = new LoadFoldersTask();
		loadTask.execute();
	}

	/**
	 * folderDir holds the full folder path used as the map key, folderName its last segment, count
	 * the files seen and sampleFile the file whose time and art represent the folder.
	 */
	private class FolderInfo {
		String folderName;
		String folderDir;
		File sampleFile;
		Uri albumArtUri;
		int count;
	}

	private class FolderNameComparator implements Comparator<FolderInfo> {
		@Override
		public int compare(FolderInfo object1, FolderInfo object2) {
			// Case-insensitive, so "music" sorts before "Podcasts" rather than after it.
			return String.CASE_INSENSITIVE_ORDER.compare(object1.folderName, object2.folderName);
		}
	}

	private class FolderClickListener implements View.OnClickListener {
		private FolderInfo folderInfo;

		public FolderClickListener(FolderInfo folderInfo, int position) {
			super();
			this.folderInfo = folderInfo;
		}

		@Override
		public void onClick(View view) {
			try {
				Intent intent = new Intent();
				intent.setClass(getActivityContext(), FileAudiosActivity.class);
				intent.putExtra("file_audio_folder_name", folderInfo.folderName);
				intent.putExtra("file_audio_folder_dir", folderInfo.folderDir);
				startActivity(intent);
			} catch (Exception ignored) {}
		}
	}

	private static class FolderViewHolder extends RecyclerView.ViewHolder {
		public TextView nameView;
		public TextView infoView;
		public TextView countView;
		public ImageView iconView;
		public View rootView;

		public FolderViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			infoView = (TextView) itemView.findViewById(R.id.tv_info);
			countView = (TextView) itemView.findViewById(R.id.tv_count);
		}
	}

	private class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {
		private ArrayList<FolderInfo> folders;

		public FolderAdapter(ArrayList<FolderInfo> folders) {
			this.folders = folders;
		}

		@Override
		public int getItemCount() {
			return folders.size();
		}

		private void applyTitleColor(FolderViewHolder viewHolder) {
			viewHolder.nameView.setTextColor(ThemeResources.getInstance().getColor(R.color.tool_title));
		}

		@Override
		public void onBindViewHolder(FolderViewHolder viewHolder, int position) {
			FolderInfo folderInfo = folders.get(position);
			// Each row's art is resized to the 88dp square thumbSize and center-cropped, with the
			// themed placeholder shown until it loads.
			RequestCreator request = Picasso.with(getActivityContext()).load(folderInfo.albumArtUri);
			request.placeholder(ThemeResources.getInstance().getDrawable(R.drawable.file_dir_placeholder_drawable));
			request.resize(thumbSize, thumbSize);
			request.centerCrop();
			request.into(viewHolder.iconView);
			// A failure while setting the texts is swallowed so the row still gets its title color
			// and click listener below.
			try {
				viewHolder.nameView.setText(folderInfo.folderName);
				viewHolder.infoView.setText(formatModifiedTime(getActivityContext(), folderInfo.sampleFile));
				viewHolder.countView.setText(folderInfo.count + " " + getActivityContext().getString(R.string.items));
			} catch (Exception ignored) {}
			applyTitleColor(viewHolder);
			viewHolder.rootView.setOnClickListener(new FolderClickListener(folderInfo, position));
		}

		@Override
		public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_dir_item, parent, false);
			return new FolderViewHolder(view);
		}
	}

	private class LoadFoldersTask extends ModernAsyncTask<Void, Void, Void> {
		Uri albumArtBaseUri = Uri.parse("content://media/external/audio/albumart");
		/**
		 * albumPathByName records the first file path seen per folder and serves as the "already
		 * seen" test; infoByName maps the same folder path to its FolderInfo.
		 */
		HashMap<String, String> albumPathByName = new HashMap<String, String>();
		HashMap<String, FolderInfo> infoByName = new HashMap<String, FolderInfo>();
		int sortMode;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setLoading(true);
			folders.clear();
			// Read once per load, so a change to the sort preference takes effect on the next
			// resume.
			sortMode = FileUtils.getIntPref(getActivityContext(), "key_file_audios_sort");
			FileUtils.getInstance().setAudioScanListener(new FileUtils.AudioScanListener() {
				@Override
				public void onAudioFound(String albumPath, String folderName, long albumArtId) {
					File file = new File(albumPath);
					if (!file.exists()) return;
					UriCache.getInstance().put(albumPath, ContentUris.withAppendedId(albumArtBaseUri, albumArtId));
					if (!albumPathByName.containsKey(folderName)) {
						// An empty or null folder path is never recorded, so every file reported
						// for it falls back here and is dropped.
						if (!TextUtils.isEmpty(folderName)) {
							albumPathByName.put(folderName, albumPath);
							FolderInfo folderInfo = new FolderInfo();
							folderInfo.folderDir = folderName;
							// Keeps the last path segment: "/sdcard/Music/Rock" gives "/Rock" and
							// then "Rock" once the slash is removed.
							folderInfo.folderName = folderName.substring(folderName.lastIndexOf("/"), folderName.length());
							folderInfo.folderName = folderInfo.folderName.replace("/", "");
							folderInfo.albumArtUri = ContentUris.withAppendedId(albumArtBaseUri, albumArtId);
							folderInfo.count = 1;
							folderInfo.sampleFile = file;
							folders.add(folderInfo);
							infoByName.put(folderName, folderInfo);
						}
					} else {
						FolderInfo folderInfo = infoByName.get(folderName);
						File sampleFile = folderInfo.sampleFile;
						Uri albumArtUri = folderInfo.albumArtUri;
						albumArtUri = pickAlbumArt(folderInfo, sampleFile, albumArtUri, file, ContentUris.withAppendedId(albumArtBaseUri, albumArtId));
						folderInfo.albumArtUri = albumArtUri;
						folderInfo.count++;
					}
				}
			});
		}

		// Picks the folder's sample file by the sort mode (0: by name, 1: newest first) and returns its album art.
		public Uri pickAlbumArt(FolderInfo folderInfo, File file1, Uri albumArtUri1, File file2, Uri albumArtUri2) {
			// With name order, a tie or a smaller new name replaces the sample: existing "b.mp3"
			// against new "a.mp3" picks a.mp3. With newest first, an equal timestamp keeps the
			// existing file. Any other mode keeps the existing art and sample.
			if (sortMode == 0) {
				if (String.CASE_INSENSITIVE_ORDER.compare(file1.getName(), file2.getName()) < 0) {
					folderInfo.sampleFile = file1;
					return albumArtUri1;
				} else {
					folderInfo.sampleFile = file2;
					return albumArtUri2;
				}
			} else if (sortMode == 1) {
				if (file1.lastModified() - file2.lastModified() >= 0) {
					folderInfo.sampleFile = file1;
					return albumArtUri1;
				} else {
					folderInfo.sampleFile = file2;
					return albumArtUri2;
				}
			}
			return albumArtUri1;
		}

        @Override
        protected Void doInBackground2(Void... params) {
			// The cache is emptied before scanning so entries from an earlier load do not linger.
			// folders is filled only by the listener installed in onPreExecute, not by this
			// method's result.
			UriCache.getInstance().clear();
			FileUtils.getInstance().scan(FileAudioDirActivity.this, sessionId);
			return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
			setLoading(false);
			// Rows are ordered by display name after loading, whatever sort mode chose each
			// sample; a new adapter is built on the same folders list each time.
			Collections.sort(folders, new FolderNameComparator());
            adapter = new FolderAdapter(folders);
            recyclerView.setAdapter(adapter);
        }
	}
}
