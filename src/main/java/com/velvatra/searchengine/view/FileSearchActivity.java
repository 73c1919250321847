/*
 * Hosts the file search screen. It reads the query and root path from the launching intent and
 * creates the search fragment only when no instance is found by tag. It keeps the title in step
 * with the selection count, which the fragment posts as DocumentCategory events on the EventBus.
 */
package com.velvatra.searchengine.view;

import android.app.SearchManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.category.DocumentCategory;
import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

public class FileSearchActivity extends BaseTitlebarFragmentActivity {

	private FileSearchFragment fragment;
	private String defaultTitle;

	@Override
	public void onBackPressed() {
		// exitSelectionMode returns true when it cleared a selection, so the first back press only
		// leaves selection mode and a later one closes the screen.
		if (!fragment.exitSelectionMode())
			super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		defaultTitle = getResources().getString(R.string.search_hint);
		setTitle(defaultTitle);
		setContentView(R.layout.file_proxy_layout);

		String query = getIntent().getStringExtra(SearchManager.QUERY);
		String searchRootPath = getIntent().getStringExtra(
				"search_root_path");
		// After recreation the fragment manager has already restored the fragment, so a new one
		// with fresh arguments is built only when this lookup finds none.
		fragment = (FileSearchFragment) getSupportFragmentManager().findFragmentByTag(
				FileSearchFragment.SEARCH_FRAGMENT_TAG);

		if (fragment == null) {
			fragment = new FileSearchFragment();
			Bundle args = new Bundle();
			args.putString(SearchManager.QUERY, query);
			args.putString("search_root_path", searchRootPath);
			fragment.setArguments(args);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.id_fragment, fragment,
					FileSearchFragment.SEARCH_FRAGMENT_TAG);
			transaction.commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	/**
	 * For example, a count of 3 is formatted into selected_title, while 0 restores the search
	 * hint.
	 */
	public void onEventMainThread(DocumentCategory category) {
		try {
			int num = category.getValue();

			if (num > 0) {
				setTitleText(String.format(getString(R.string.selected_title),
						num + ""));
			} else {
				setTitleText(defaultTitle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public boolean isClickAllowed(View v) {
		// On any SDK above 4 this calls exitSelectionMode, so a click is allowed only when no
		// selection mode was active, and that mode is left as a side effect.
		return Build.VERSION.SDK_INT <= 4||!fragment.exitSelectionMode();
	}

}
