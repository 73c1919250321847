/*
 * Shows a horizontal row of equally wide action buttons that work on the files chosen through a
 * SelectionProvider. bind supplies the provider and the fragment, and until bind is called every
 * button stays disabled. Each action copies the current selection at the moment it runs. Copy and
 * cut hand the files to CopyHelper and open CutAndCopyDialog on the fragment. Delete asks for
 * confirmation, removes the files from disk and from the SearchIndex, and then refreshes the
 * fragment if it is Refreshable. Share sends content URIs through the system chooser.
 */
package com.velvatra.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import base.util.ui.fragment.BaseFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velvatra.FileManagerProvider;
import com.velvatra.Refreshable;
import com.velvatra.SelectionProvider;
import com.velvatra.dialogs.CutAndCopyDialog;
import com.velvatra.files.FileHolder;
import com.velvatra.search.SearchIndex;
import com.velvatra.util.CopyHelper;
import com.velvatra.util.FileUtils2;
import com.jaldatra.toolkits.feature_clean.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Bottom bar of a file list in selection mode: copy, cut, delete and share the selected files;
 * mode 0 (search results) adds "locate", which opens the folder of a single selected file.
 * The fragment bound to it is refreshed (Refreshable) after a change.
 */
public class FileOperationLayout extends LinearLayout {

    /**
     * This fragment serves as the dialog's target and as the one refreshed after a delete. Copy
     * and cut do nothing while it is null.
     */
    private BaseFragment fragment;
    private SelectionProvider provider;
    /**
     * statKey is stored by bind but is not read anywhere else in this class.
     */
    private String statKey;
    private int mode;
    private final TextView copyButton, cutButton, deleteButton, shareButton, locateButton;

    public FileOperationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        copyButton = addButton(R.string.file_operation_copy, () -> copyOrCut(true));
        cutButton = addButton(R.string.file_operation_cut, () -> copyOrCut(false));
        deleteButton = addButton(R.string.file_operation_delete, this::confirmDelete);
        shareButton = addButton(R.string.file_operation_share, this::share);
        // Locate opens the folder of the first selected file. updateButtons enables it only when
        // exactly one file is selected.
        locateButton = addButton(R.string.file_operation_locate, () ->
                FileUtils2.openFolder(getContext(), selected().get(0).getFile(), null));
        // The bar starts in mode 1, so the locate button is hidden until setMode(0) is called.
        setMode(1);
    }

    private TextView addButton(int text, Runnable action) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 24, 0, 24);
        button.setOnClickListener(v -> action.run());
        // A width of 0 with weight 1 splits the bar evenly among the visible buttons. A button
        // hidden with GONE gives its share to the others.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /** 0: search results (with locate), 1: category lists. */
    public void setMode(int mode) {
        this.mode = mode;
        locateButton.setVisibility(mode == 0 ? VISIBLE : GONE);
    }

    /**
     * This has to be called before the actions can work. It also sets the enabled state from the
     * current selection.
     */
    public void bind(BaseFragment fragment, SelectionProvider provider, String statKey) {
        this.fragment = fragment;
        this.provider = provider;
        this.statKey = statKey;
        updateButtons();
    }

    /** Buttons work only with a selection; locate only with exactly one file. */
    public void updateButtons() {
        // The enabled state is only set here, so the owner has to call this whenever the selection
        // changes.
        int count = provider == null ? 0 : provider.getSelectedFiles().size();
        copyButton.setEnabled(count > 0);
        cutButton.setEnabled(count > 0);
        deleteButton.setEnabled(count > 0);
        shareButton.setEnabled(count > 0);
        locateButton.setEnabled(count == 1);
    }

    private ArrayList<FileHolder> selected() {
        // A copy is returned, so an action keeps working on the files that were selected when it
        // started.
        return provider == null ? new ArrayList<FileHolder>() : new ArrayList<>(provider.getSelectedFiles());
    }

    private void copyOrCut(boolean copy) {
        ArrayList<FileHolder> files = selected();
        if (files.isEmpty() || fragment == null) return;
        CopyHelper helper = CopyHelper.getInstance(getContext());
        if (copy) helper.prepareCopy(files);
        else helper.prepareCut(files);
        CutAndCopyDialog dialog = new CutAndCopyDialog();
        Bundle args = new Bundle();
        // The dialog receives the selected files under this key, next to what was already staged
        // in CopyHelper.
        args.putParcelableArrayList("com.extra.DIALOG_FILE", files);
        dialog.setArguments(args);
        // Making the fragment the target lets the dialog report back to it.
        dialog.setTargetFragment(fragment, 0);
        dialog.show(fragment.getParentFragmentManager(), "CutAndCopyDialog");
    }

    private void confirmDelete() {
        ArrayList<FileHolder> files = selected();
        if (files.isEmpty()) return;
        // The delete runs only on OK. The file list is captured at the moment the dialog is built.
        new MaterialDialog.Builder(getContext())
                .content(getContext().getString(R.string.really_delete, "" + files.size()))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive((d, which) -> delete(files))
                .show();
    }

    /**
     * Children are deleted first because File.delete fails on a folder that is not empty.
     */
    private static boolean deleteRecursive(File f) {
        File[] children = f.isDirectory() ? f.listFiles() : null;
        if (children != null) {
            for (File c : children) deleteRecursive(c);
        }
        // Only the result for the top-level path is returned, and failures below it are not
        // reported.
        return f.delete();
    }

    private void delete(ArrayList<FileHolder> files) {
        for (FileHolder holder : files) {
            // The index rows under the path are removed only when the top-level delete succeeded.
            // A partial delete leaves the index as it was.
            if (deleteRecursive(holder.getFile())) {
                SearchIndex.getInstance(getContext()).deletePath(holder.getFile().getAbsolutePath(), true);
            }
        }
        refreshFragment();
    }

    private void share() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (FileHolder holder : selected()) {
            // Folders are left out, so a selection made only of folders shares nothing.
            if (holder.getFile().isFile()) {
                uris.add(FileManagerProvider.getUri(holder.getFile()));
            }
        }
        if (uris.isEmpty()) return;
        // A single file uses ACTION_SEND with one stream, and more than one file uses
        // ACTION_SEND_MULTIPLE with a list.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        if (uris.size() == 1) intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        else intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // This grants the receiving app read access to the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FLAG_ACTIVITY_NEW_TASK allows the start to work when the view's context is not an
        // Activity.
        getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.file_operation_share))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void refreshFragment() {
        Fragment f = fragment;
        if (f instanceof Refreshable) ((Refreshable) f).refresh();
    }
}
