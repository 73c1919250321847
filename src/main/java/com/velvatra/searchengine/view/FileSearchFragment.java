/*
 * Runs a file search and shows its hits in a list that supports multi-select. Each resume starts a
 * SearchTask, which queries SearchIndex and sorts the hits by the saved order in the background.
 * On the main thread it refills the shared results list and wraps it in a new SearchResultAdapter
 * bound to the operation layout. A long press enters selection mode, and updateSelectionUi then
 * drives the select-all toggle, the operation bar and the menu, and posts the count for the host's
 * title. The views and results must be set up in onViewCreated before onResume triggers the first
 * search.
 */
package com.velvatra.searchengine.view;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

import com.velvatra.FileManagerActivity;
import com.velvatra.Refreshable;
import com.velvatra.SelectionProvider;
import com.velvatra.ThumbnailLoader;
import com.velvatra.UriPermissionFragment;
import com.velvatra.category.DocumentCategory;
import com.velvatra.files.FileHolder;
import com.velvatra.icons.IconLoader;
import com.velvatra.search.SearchIndex;
import com.velvatra.util.FileUtils;
import com.velvatra.util.FileUtils2;
import com.velvatra.view.FileOperationLayout;
import com.velvatra.view.NpaLinearLayoutManager;
import com.iconics.view.IconicsTextView;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.ViewUtils;

import de.greenrobot.event.EventBus;

import com.afollestad.materialdialogs.MaterialDialog;

import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileSearchFragment extends UriPermissionFragment implements
		Refreshable {
	/**
	 * The host activity looks up an existing instance under this tag before creating a new one.
	 */
	public static final String SEARCH_FRAGMENT_TAG = "SearchFragment";

	/* input args */
	private String query;
	private String searchRootPath;

	/**
	 * Holds the latest search; refresh checks its status so searches don't overlap.
	 */
	private SearchTask searchTask;

	/* ui */
	private SearchResultAdapter adapter;
	private RecyclerView recyclerView;
	private CommonEmptyView emptyView;
	private LinearLayout loadingLayout;
	private IconicsTextView selectAllView;
	private TextView titleView;
	private ImageView menuView;
	private FileOperationLayout operationLayout;
	private SelectAllListener selectAllListener;

	/**
	 * Each search clears and refills this same list rather than replacing it, and the adapter and
	 * sort dialog both work on it.
	 */
	private ArrayList<FileHolder> results = null;
	/**
	 * Random id created per view and handed to FileUtils.release in onDestroy.
	 */
	private String searchId;
	/**
	 * Sort index 0 or 1 from the sort dialog. It is loaded from and saved to the
	 * key_file_search_sort preference and passed to FileUtils.sortFiles.
	 */
	private int sortOrder = 0;
	/**
	 * Captured in onAttach; used to finish the screen after opening a folder and to format item
	 * dates.
	 */
	private Activity activity;

	/**
	 * Once loading ends, the empty view shows and the menu hides only when results is empty, so
	 * results must already exist.
	 */
	private void showLoading(boolean isLoading) {
		loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		recyclerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
		if (isLoading) {
			emptyView.setVisibility(View.GONE);
			menuView.setVisibility(View.GONE);
		} else {
			emptyView
					.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
			menuView.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
		}
	}

	private void resumeThumbnails() {
		adapter.resumeThumbnails();
	}

	private void pauseThumbnails() {
		adapter.pauseThumbnails();
	}

	/**
	 * Three states by count: 0 hides the toggle and operation bar and shows the menu. A count
	 * equal to all files shows the select-none icon, so the next tap clears everything. Any count
	 * in between shows the select-all icon, for example 2 of 5.
	 */
	private void updateSelectionUi(int selectedCount) {
		// The host activity turns this count into its title, and 0 restores the default one.
		EventBus.getDefault().post(new DocumentCategory(selectedCount));
		if (selectedCount == 0) {
			selectAllView.setVisibility(View.GONE);
			operationLayout.setVisibility(View.GONE);
			menuView.setVisibility(View.VISIBLE);
		} else if (selectedCount == adapter.getFileCount()) {
			selectAllView.setVisibility(View.VISIBLE);
			selectAllView
					.setText("{FMT_ICON_SELECT_NONE}");
			operationLayout.setVisibility(View.VISIBLE);
			operationLayout.updateButtons();
			menuView.setVisibility(View.GONE);
		} else {
			selectAllView.setVisibility(View.VISIBLE);
			selectAllView
					.setText("{FMT_ICON_SELECT_ALL}");
			operationLayout.setVisibility(View.VISIBLE);
			operationLayout.updateButtons();
			menuView.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns true only when selection mode was active and is now cleared, so callers can treat
	 * the press or click as handled.
	 */
	public boolean exitSelectionMode() {
		// if onItemClicked and initiate selectionMode, leave it.
		if (adapter != null && adapter.isSelectionMode()) {
			updateSelectionUi(0);
			adapter.setSelectionMode(false);
			adapter.selectAll(false);
			return true;
		}
		return false;
	}

	/**
	 * Blank spacer row after the last result.
	 */
	private static class FooterViewHolder extends RecyclerView.ViewHolder {
		public FooterViewHolder(View itemView) {
			super(itemView);
		}
	}

	private class ItemViewHolder extends RecyclerView.ViewHolder {

		public View itemRoot;
		public View itemLayout;
		public ImageView iconView;
		public TextView primaryText;
		public TextView secondaryText;
		public TextView tertiaryText;
		public CheckBox checkBox;

		public ItemViewHolder(View view) {
			super(view);
			itemRoot = view;
			itemLayout = view.findViewById(R.id.item_ll);
			iconView = (ImageView) view.findViewById(R.id.icon);
			primaryText = (TextView) view.findViewById(R.id.primary_info);
			secondaryText = (TextView) view.findViewById(R.id.secondary_info);
			tertiaryText = (TextView) view.findViewById(R.id.tertiary_info);
			checkBox = (CheckBox) view.findViewById(R.id.checkbox_cb);
		}

	}

	/**
	 * The row's open-on-click handler. It still checks selection mode at click time and then
	 * toggles the item the same way the selection-mode listener does.
	 */
	private class ItemClickListener implements View.OnClickListener {
		FileHolder holder;

		public ItemClickListener(FileHolder holder, int position) {
			this.holder = holder;
		}

		private void openDirectory(Uri uri) {
			Intent intent = new Intent(getContext(), FileManagerActivity.class);
			intent.setData(uri);
			startActivity(intent);
		}

		@Override
		public void onClick(View v) {
			// Toggle path: when the last selected item is cleared, the adapter leaves selection
			// mode.
			if (adapter.isSelectionMode()) {
				holder.selected = !holder.selected;
				int size = adapter.getSelectedFiles().size();
				updateSelectionUi(size);
				if (size == 0) {
					adapter.setSelectionMode(false);
				}
				adapter.notifyDataSetChanged();
				return;
			}
			selectAllView.setVisibility(View.GONE);
			File file = holder.getFile();
			// Folders open in FileManagerActivity with the absolute path as the Uri, and this
			// screen finishes; files go to FileUtils2.openFileWithApp.
			if (file.isDirectory()) {
				openDirectory(Uri.parse(file.getAbsolutePath()));
				activity.finish();
			} else {
				FileUtils2.openFileWithApp(file, getActivity());
			}
		}
	}

	@Override
	public void refresh() {
		// A new task is created only when no search is running, so repeated resumes during a
		// search don't stack tasks.
		if (searchTask == null
				|| searchTask.getStatus() != ModernAsyncTask.Status.RUNNING) {
			searchTask = new SearchTask();
			searchTask.execute();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			// The trimmed query is used both for searching and for the highlight.
			query = getArguments().getString(SearchManager.QUERY).trim();
			searchRootPath = getArguments().getString(
					"search_root_path");
		}
		return inflater.inflate(R.layout.file_operation_layout, null);
	}

	@Override
	public void onDestroy() {
		// Stops event delivery, announces that the search closed, releases FileUtils resources
		// tied to searchId and cancels any running search.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().post(new SearchClosedEvent());
		FileUtils.getInstance().release(true, searchId);
		if (searchTask != null) {
			searchTask.cancel(true);
		}
	}
	
	/**
	 * Rebinding every row makes it re-read theme colors and drawables; any exception here is
	 * ignored.
	 */
	public void onEventMainThread(ThemeChangedEvent event) {
		try {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reruns the search, so files changed while away show up.
		refresh();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Registered here and unregistered in onDestroy; the guard prevents a second registration
		// when the view is created again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		LinearLayout titleBarLayout = (LinearLayout) view
				.findViewById(R.id.titlebar_ll);
		// A tap first leaves selection mode; only when none was active does it close the activity.
		titleBarLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!exitSelectionMode())
					getActivity().finish();
			}
		});

		titleView = (TextView) titleBarLayout.findViewById(R.id.title_tv);

		/*
		 * how does sortOrder work in search engine?
		 */
		sortOrder = FileUtils.getIntPref(getContext(), "key_file_search_sort");
		searchId = UUID.randomUUID().toString();
		results = new ArrayList<FileHolder>();
		selectAllView = (IconicsTextView) view.findViewById(R.id.tv_select);
		selectAllView.setVisibility(View.GONE);
		selectAllListener = new SelectAllListener();
		selectAllView.setOnClickListener(selectAllListener);
		menuView = (ImageView) view.findViewById(R.id.tv_menu);
		menuView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The constructor builds and shows the dialog itself, so creating the object is
				// enough.
				new SortOptionCallback();
			}
		});
		operationLayout = (FileOperationLayout) view
				.findViewById(R.id.operation_view);
		operationLayout.setMode(0);
		operationLayout.setVisibility(View.GONE);
		loadingLayout = (LinearLayout) view.findViewById(R.id.ln_loading);
		emptyView = (CommonEmptyView) view.findViewById(R.id.ln_empty);

		recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
		recyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext()));
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// While scrolling, thumbnails pause and binding skips them. On idle,
				// setScrolling(false) rebinds all rows, so the skipped thumbnails are requested as
				// loading resumes.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					adapter.setScrolling(false);
					resumeThumbnails();
				} else {
					adapter.setScrolling(true);
					pauseThumbnails();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	/**
	 * The query and sort run off the main thread into found; results is only touched in
	 * onPreExecute and onPostExecute on the main thread.
	 */
	private class SearchTask extends ModernAsyncTask<Void, Void, Void> {

		int resultCount = 0;
		private ArrayList<FileHolder> found;

		@Override
		protected Void doInBackground2(Void... params) {
			List<FileHolder> tmp = SearchIndex.getInstance(getContext())
					.searchFiles(query, searchRootPath);
			// Counted before sorting; for example, query "cat" with 5 hits gives the title cat(5).
			resultCount = tmp.size();
			// The index's list is copied into a new ArrayList, and that copy is sorted and
			// published.
			ArrayList<FileHolder> sorted = new ArrayList<FileHolder>(tmp);
			FileUtils.sortFiles(sorted, sortOrder);
			found = sorted;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			results.addAll(found);
			showLoading(false);
			titleView.setText(query + "(" + resultCount + ")");
			// Every finished search gets a new adapter over the same results list, and the
			// operation layout is rebound to it.
			adapter = new SearchResultAdapter(results);
			recyclerView.setAdapter(adapter);
			operationLayout.bind(getBaseFragment(), adapter,
					"v8_fm_search");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing the list and leaving selection mode first keeps old selections from
			// carrying into the new results.
			results.clear();
			if (adapter != null && adapter.isSelectionMode()) {
				adapter.setSelectionMode(false);
				updateSelectionUi(0);
			}
			showLoading(true);
		}

	}

	/**
	 * Lists the results plus a trailing footer row. It is also the selection source that
	 * operationLayout.bind receives.
	 */
	private class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
			SelectionProvider {

		private ArrayList<FileHolder> items;
		public ThumbnailLoader thumbnailLoader;
		private boolean selectionMode = false;
		/**
		 * Stays -1 in this class, so binding puts back the item layout's own padding.
		 */
		private int horizontalPadding = -1;
		/**
		 * Set by the scroll listener; while true, canShowThumbnail refuses all rows.
		 */
		private boolean scrolling = false;

		public SearchResultAdapter(ArrayList<FileHolder> items) {
			this.items = items;
			thumbnailLoader = new ThumbnailLoader(getContext());
		}

		private void applyItemTheme(ItemViewHolder holder) {
			holder.primaryText.setTextColor(ThemeResources.getInstance()
					.getColor(R.color.item_title_color));
			holder.checkBox.setButtonDrawable(ThemeResources.getInstance().getDrawable(
					R.drawable.base_checkbox_selector));
		}

		/**
		 * Thumbnails are shown only for regular files, not while scrolling, and not for the
		 * video/mpeg MIME type.
		 */
		private boolean canShowThumbnail(FileHolder holder) {
			return !scrolling && holder.getFile().isFile()
					&& !holder.getMimeType().equals("video/mpeg");
		}

		public int getFileCount() {
			return items.size();
		}

		public boolean isSelectionMode() {
			return selectionMode;
		}


		/**
		 * Ending a scroll rebinds every row so that thumbnails skipped during it get loaded.
		 */
		public void setScrolling(boolean scrolling) {
			this.scrolling = scrolling;
			if (!scrolling)
				notifyDataSetChanged();
		}

		public void setSelectionMode(boolean mode) {
			selectionMode = mode;
			notifyDataSetChanged();
		}

		public void resumeThumbnails() {
			if (thumbnailLoader != null)
				thumbnailLoader.resumeLoading();
		}

		public void pauseThumbnails() {
			if (thumbnailLoader != null)
				thumbnailLoader.pauseLoading();
		}

		/**
		 * Only sets the flags; callers must notify the adapter or change selection mode to redraw.
		 */
		public void selectAll(boolean selectAll) {
			for (FileHolder holder : items) {
				holder.selected = selectAll;
			}
		}

		@Override
		public ArrayList<FileHolder> getSelectedFiles() {
			ArrayList<FileHolder> selectedItems = new ArrayList<FileHolder>();
			for (FileHolder item : items) {
				if (item.selected)
					selectedItems.add(item);
			}
			return selectedItems;
		}

		@Override
		public int getItemCount() {
			// One extra slot for the footer: 3 results give 4 rows, and position 3 is the footer.
			return items.size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 1 marks the last position as the footer and type 0 a file row;
			// onCreateViewHolder builds the matching holder.
			if (position + 1 == getItemCount()) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			// Footer rows need no binding.
			if (holder instanceof ItemViewHolder) {
				ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

				final FileHolder item = items.get(position);

				int itemPaddingBottom;
				int itemPaddingTop;
				int itemPaddingRight;
				int itemPaddingLeft;

				// display the icon
				if (item.getFile().isDirectory()) {
					Drawable folderIcon = IconLoader.getIcon(getContext(),
							"0");
					itemViewHolder.iconView.setImageDrawable(folderIcon);
				} else {
					Drawable fileIcon = IconLoader.getIcon(getContext(),
							"1");
					itemViewHolder.iconView.setImageDrawable(fileIcon);
				}

				itemViewHolder.primaryText.setTextColor(ThemeResources.getInstance()
						.getColor(R.color.item_title_color));

				// The current padding is captured so it can be set again after the background is
				// replaced below.
				itemPaddingBottom = itemViewHolder.itemLayout.getPaddingBottom();
				itemPaddingTop = itemViewHolder.itemLayout.getPaddingTop();
				itemPaddingRight = itemViewHolder.itemLayout.getPaddingRight();
				itemPaddingLeft = itemViewHolder.itemLayout.getPaddingLeft();
				int keyWordStart = 0;
				int keyWordEnd = 0;
				SpannableStringBuilder ssBuilder = new SpannableStringBuilder(
						item.getName());// item name
				// Highlights the first case-insensitive match: for the name "Report.pdf" and the
				// query "port", indexOf gives 2 and the span covers 2 to 6. When the name lacks
				// the query, indexOf gives -1, setSpan throws, and the catch shows the plain name.
				if (!TextUtils.isEmpty(query)) {
					try {
						keyWordStart = item.getName().toLowerCase()
								.indexOf(query.toLowerCase());
						keyWordEnd = keyWordStart + query.length();
						ssBuilder
								.setSpan(
										new ForegroundColorSpan(ThemeResources
												.getInstance().getColor(R.color.search_highlight)),
										keyWordStart, keyWordEnd,
										Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

						itemViewHolder.primaryText.setText(ssBuilder);
					} catch (Exception e) {
						itemViewHolder.primaryText.setText(item.getName());
					}
				} else {
					itemViewHolder.primaryText.setText(item.getName());
				}

				itemViewHolder.secondaryText.setText(item.getFile().getPath());

				itemViewHolder.tertiaryText.setText(item
						.getModifiedDateTime(activity));

				// update checkbox
				itemViewHolder.checkBox
						.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
				// In selection mode a row gets its checkbox, a background for its selected state
				// and a toggle-on-click. Otherwise it gets open-on-click and the long press that
				// starts selection.
				if (isSelectionMode()) {
					itemViewHolder.checkBox.setChecked(item.selected);
					ViewUtils.setBackground(
							itemViewHolder.itemLayout,
							item.selected ? ThemeResources.getInstance().getDrawable(
									R.color.common_item_selected_color)
									: ThemeResources.getInstance().getDrawable(R.drawable.common_item_selector));
					// Same toggle as ItemClickListener's selection path: clearing the last
					// selected item leaves selection mode.
					itemViewHolder.itemRoot
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									item.selected = !item.selected;
									int size = adapter.getSelectedFiles()
											.size();
									updateSelectionUi(size);
									if (size == 0) {
										adapter.setSelectionMode(false);
									}
									adapter.notifyDataSetChanged();
								}
							});
				} else {
					ViewUtils.setBackground(itemViewHolder.itemLayout, ThemeResources
							.getInstance().getDrawable(R.drawable.common_item_selector));
					itemViewHolder.itemRoot
							.setOnClickListener(new ItemClickListener(item,
									position));
					// A long press on a file row, not the footer, outside selection mode marks
					// that item, turns selection mode on and reports a count of 1.
					itemViewHolder.itemRoot
							.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									// check if is was already initiated
									if ((adapter == null || position < adapter
											.getFileCount()) && !isSelectionMode()) {
										if (adapter != null
												&& items.get(position) != null) {
											items.get(position).selected = true;
											adapter.setSelectionMode(true);
											updateSelectionUi(1);
											return true;
										}
									}
									return false;
								}
							});
				}
				applyItemTheme(itemViewHolder);
				if (horizontalPadding == -1) { // no side margin now.
					itemViewHolder.itemLayout.setPadding(itemPaddingLeft,
							itemPaddingTop, itemPaddingRight, itemPaddingBottom);
				} else {
					itemViewHolder.itemLayout.setPadding(horizontalPadding, 0,
							horizontalPadding, 0);

				}

				// Thumbnail errors, including OutOfMemoryError, are swallowed, and the generic
				// icon stays.
				if (canShowThumbnail(item)) {
					try {
						if (thumbnailLoader != null)
							thumbnailLoader.showThumbnail(item,
									itemViewHolder.iconView);
					} catch (OutOfMemoryError e) {
					} catch (Exception e) {
					}
				}

			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Type 0 inflates a file row; type 1 creates a blank footer view 56dp high in code.
			if (viewType == 0) {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_filelist, parent, false);
				ItemViewHolder itemViewHolder = new ItemViewHolder(view);
				return itemViewHolder;
			} else if (viewType == 1) {
				View footerView = new View(getContext());
				footerView.setLayoutParams(new RecyclerView.LayoutParams(
						RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(
								getContext(), 56.0f)));
				FooterViewHolder footerViewHolder = new FooterViewHolder(
						footerView);
				return footerViewHolder;
			}
			return null;
		}
	}

	/**
	 * The chosen index becomes sortOrder, re-sorts the current results and is saved for the next
	 * search. The list is then redrawn.
	 */
	private class SortOptionCallback implements MaterialDialog.ListCallbackSingleChoice {

		public SortOptionCallback() {
			String[] items = new String[2];
			items[0] = getString(R.string.file_sort_by_name);
			items[1] = getString(R.string.file_sort_by_time);
			MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
			builder.title(getString(R.string.file_sort_dialog_title));
			builder.items(items);
			// Pre-checks the current sortOrder in the list.
			builder.itemsCallbackSingleChoice(sortOrder, this);
			builder.show();
		}

		@Override
		public boolean onSelection(MaterialDialog dialog, View itemView,
				int position, CharSequence text) {
			if (position == 0) {
				sortOrder = 0;
				FileUtils.sortFiles(results, 0);
				FileUtils.putIntPref(getContext(), "key_file_search_sort",
						0);
				adapter.notifyDataSetChanged();
			} else if (position == 1) {
				sortOrder = 1;
				FileUtils.sortFiles(results, 1);
				FileUtils.putIntPref(getContext(), "key_file_search_sort",
						1);
				adapter.notifyDataSetChanged();
			}
			return true;
		}

	}

	/**
	 * If every file is selected, a tap clears them all and leaves selection mode; otherwise it
	 * selects all. The resulting count, 0 or the file count, then goes to updateSelectionUi.
	 */
	private class SelectAllListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (adapter.getSelectedFiles().size() == adapter.getFileCount()) {
				adapter.selectAll(false);
				adapter.setSelectionMode(false);
			} else {
				adapter.selectAll(true);
				adapter.notifyDataSetChanged();
			}
			updateSelectionUi(adapter.getSelectedFiles().size());
		}
	}

	/**
	 * Gives operationLayout.bind this fragment as the BaseFragment that owns the file operations.
	 */
	protected BaseFragment getBaseFragment() {
		return this;
	}

}
