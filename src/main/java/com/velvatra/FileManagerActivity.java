/*
 * Builds the folder browser screen. The intent extras are copied into the list fragment's
 * arguments, the intent data's path is the fallback folder, and the title is chosen from the same
 * arguments. A FileAdapter binds the search view to the title bar. The title bar action toggles
 * search, and a submitted query starts FileSearchActivity rooted at the fragment's current folder.
 * The title bar menu opens the new-folder dialog for that folder. Back closes search first, then
 * walks up folders, then finishes.
 */
package com.velvatra;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.dialogs.CreateFolderDialog;
import com.velvatra.lists.SimpleFileListFragment;
import com.velvatra.searchengine.view.FileSearchActivity;
import com.velvatra.view.AioSearchView;
import com.velvatra.view.FileAdapter;
import com.jaldatra.toolkits.feature_clean.R;

/**
 * Folder browser. Started with the folder path in extra "fileUri" (or as the intent data), and
 * optionally "changeTitle", "locateKeyword", "pathBarClickable", "key_from_home_downloads".
 * The title bar's action opens the search bar (a submitted query searches the current folder),
 * its menu the new-folder dialog.
 */
public class FileManagerActivity extends BaseTitlebarFragmentActivity {

    private SimpleFileListFragment fragment;
    private FileAdapter searchBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_manager_activity);
        // The Bundle copy constructor lets the added keys go into the fragment's arguments without
        // touching the intent's own extras bundle.
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        // An explicit "fileUri" extra wins; the data path is used only when that extra is absent.
        if (!args.containsKey("fileUri") && getIntent().getData() != null) {
            args.putString("fileUri", getIntent().getData().getPath());
        }
        String title = args.getString("changeTitle");
        // Title order: a non-empty "changeTitle", else the downloads title when
        // "key_from_home_downloads" is true, else the plain file-manager title.
        if (TextUtils.isEmpty(title)) {
            title = getString(args.getBoolean("key_from_home_downloads") ? R.string.file_function_item_6 : R.string.file_manage);
        }
        setTitle(title);
        fragment = (SimpleFileListFragment) getSupportFragmentManager().findFragmentByTag("FileListFragment");
        // The arguments reach only a newly made fragment; a restored one keeps the arguments it
        // was created with.
        if (fragment == null) {
            fragment = new SimpleFileListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.id_fragment, fragment, "FileListFragment").commit();
        }
        searchBar = new FileAdapter(this, (AioSearchView) findViewById(R.id.search_view), (TextView) findViewById(R.id.title_tv),
                findViewById(R.id.titlebar_action_menu_ll), findViewById(R.id.titlebar_back_iv), new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The root path is read at submit time, so the search starts from whatever folder
                // the user has navigated to.
                startActivity(new Intent(FileManagerActivity.this, FileSearchActivity.class).putExtra(SearchManager.QUERY, query)
                        .putExtra("search_root_path", fragment.getCurrentDirectory().getAbsolutePath()));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling.
                return false;
            }
        });
    }

    @Override
    public void onTitlebarActionClick(View actionView) {
        if (searchBar.isSearchOpen()) {
            searchBar.animateClose();
        } else {
            searchBar.animateOpen();
        }
    }

    @Override
    public void onTitlebarViewMenuClick(View actionView) {
        CreateFolderDialog dialog = new CreateFolderDialog();
        Bundle args = new Bundle();
        // The dialog gets the folder shown right now, and it can reach the list through
        // getTargetFragment.
        args.putString("com.extra.DIR_PATH", fragment.getCurrentDirectory().getAbsolutePath());
        dialog.setArguments(args);
        dialog.setTargetFragment(fragment, 0);
        dialog.show(getSupportFragmentManager(), "CreateFolderDialog");
    }

    @Override
    public void onBackPressed() {
        // Back order: an open search bar closes first, then the list goes one folder up, and only
        // when neither applies does the activity finish.
        if (searchBar.isSearchOpen()) {
            searchBar.animateClose();
        } else if (!fragment.goBack()) {
            super.onBackPressed();
        }
    }
}
