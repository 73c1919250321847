/*
 * Static helpers that hand files to other components: a launcher shortcut broadcast that reopens
 * FileManagerActivity at a path, send intents wrapped in a chooser, and a BrowseFragment run that
 * refreshes the calling list or search fragment when it finishes. The send helpers show a toast
 * when no app can take the intent.
 */
package com.velvatra.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import com.velvatra.FileManagerActivity;
import com.velvatra.FileManagerProvider;
import com.velvatra.files.FileHolder;
import com.velvatra.lists.SimpleFileListFragment;
import com.velvatra.searchengine.view.FileSearchFragment;
import com.jaldatra.toolkits.feature_clean.R;
import core.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public abstract class FileIntents {

    public static void createShortcut(FileHolder holder, Context context) {
        try {
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // "duplicate" set to false asks the launcher not to add a second icon for the same
            // shortcut; any failure in building or sending the broadcast is silently ignored.
            shortcutIntent.putExtra("duplicate", false);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, holder.getName());
            Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context.getApplicationContext(), R.drawable.ic_launcher_shortcut);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            Intent intent = new Intent();
            intent.setClass(context, FileManagerActivity.class);
            // The path goes in as plain absolute text under "fileUri", unlike startFileManager in
            // FileUtils2, which URI-encodes it.
            intent.putExtra("fileUri", holder.getFile().getAbsolutePath());
            // CLEAR_TOP with SINGLE_TOP lets a running FileManagerActivity receive the shortcut
            // intent instead of a new copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            context.sendBroadcast(shortcutIntent);
        } catch (Exception e) {
        }
    }

    public static void runOperationFromList(final SimpleFileListFragment simpleFileListFragment, final File destinationDir, final String locateKeyword) {
        BrowseFragment operationsInterface = new BrowseFragment(simpleFileListFragment.getActivity());
        // The callback is set before start so that the finish event reaches it; onFinish reloads
        // the list so the result of the operation shows.
        operationsInterface.setCallback(new BrowseFragment.Callback() {

            @Override
            public void onFinish() {
                simpleFileListFragment.refresh();
            }
        });
        operationsInterface.start(destinationDir, locateKeyword);
    }

    public static void runOperationFromSearch(final FileSearchFragment simpleFileListFragment, final File destinationDir, final String locateKeyword) {
        BrowseFragment operationsInterface = new BrowseFragment(simpleFileListFragment.getActivity());
        // Same flow as runOperationFromList, but the search fragment is the one refreshed.
        operationsInterface.setCallback(new BrowseFragment.Callback() {

            @Override
            public void onFinish() {
                simpleFileListFragment.refresh();
            }
        });
        operationsInterface.start(destinationDir, locateKeyword);
    }

    public static void shareFile(FileHolder holder, Context context) {
        final String name = holder.getName();
        final Intent intent = new Intent();

        intent.setAction(Intent.ACTION_SEND);
        intent.setType(holder.getMimeType());
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUri(holder.getFile()));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + FileManagerProvider.AUTHORITY + holder.getFile().getAbsolutePath()));
        Intent intent2 = Intent.createChooser(intent, context.getString(R.string.menu_send));
        try {
            context.startActivity(intent2);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.send_not_available, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends multiple files through external application
     */
    public static void shareFiles(ArrayList<FileHolder> holders, Context context) {

        final Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> files = new ArrayList<>();

        // The wildcard type fits a selection that mixes kinds of files; an empty list still opens
        // the chooser, with no streams attached.
        send.setType("*/*");

        for (FileHolder fh : holders) {
            files.add(FileUtils.getUri(fh.getFile()));
        }

        send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

        try {
            context.startActivity(Intent.createChooser(send, context.getString(R.string.send_chooser_title)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.send_not_available, Toast.LENGTH_SHORT).show();
        }
    }
}
