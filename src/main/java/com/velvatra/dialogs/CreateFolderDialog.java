package com.velvatra.dialogs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.velvatra.Refreshable;
import com.velvatra.search.SearchIndex;
import com.velvatra.view.CutAndCopyLayout;
import com.jaldatra.toolkits.feature_clean.R;
import com.afollestad.materialdialogs.MaterialDialog;

import core.util.FileUtils;
import core.util.PermissionUtils;
import core.util.PreferenceHelper;
import core.util.storage.ScanTypes;

import java.io.File;

/*
 * This class implements the dialog that creates a new folder.
 */
public class CreateFolderDialog extends DialogFragment implements OverwriteFileDialog.OverwriteListener {

    // The parent directory and the app context (for notification)
    private Context appContext;
    private File parentDir;
    private File newFolder;

    // Default constructor
    public CreateFolderDialog() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check the version in case were being called from a lower version.
        // this is unlikely, but paranoia never hurt anybody
        if (Build.VERSION.SDK_INT >= 21 && requestCode == 21) {
            // if we got  here, we have Lollipop or higher so use the SAF handler
            handleStorageResult(requestCode, resultCode, data);
        }
    }

    // Create the object
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Get the context
        appContext = getActivity().getApplicationContext();

        // Get the parent directory
        parentDir = new File(getArguments().getString("com.extra.DIR_PATH"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Create the dialog builder
        MaterialDialog.Builder bld = new MaterialDialog.Builder(getActivity());

        // Set the title
        bld.title(R.string.create_new_folder);
        bld.iconRes(android.R.drawable.ic_dialog_alert);

        // Add an input view for the directory name
        bld.input(R.string.folder_name, 0, false,
                new MaterialDialog.InputCallback() {

                    // Implementation
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        try {
                            String path = ScanTypes.getStoragePath(getContext(), true);
                            // A parent on the external SD card without a stored grant closes this
                            // dialog and asks for permission instead.
                            if (!TextUtils.isEmpty(path) &&
                                    parentDir.getPath().contains(path) &&
                                    !CutAndCopyLayout.checkPathPermission(getContext(), parentDir.getAbsolutePath())) {
                                dismiss();
                                PermissionUtils.requestSdCardPermission(getTargetFragment(), null, null);
                            } else {
                                createFolder(input, getActivity());
                            }
                        } catch (Exception e) {
                            dismiss();
                        }
                    }
                });

        // Add the OK and cancel buttons
        bld.positiveText(android.R.string.ok);
        bld.negativeText(android.R.string.cancel);

        // Return the dialog
        return bld.build();
    }

    private void createFolder(CharSequence input, Context c) {
        // Check input
        if (c == null) {
            return;
        }
        if (input == null || input.length() == 0) {
            return;
        }
        // Create the new folder
        newFolder = new File(parentDir + File.separator + input.toString());
        boolean success = false;

        // Check to see if this folder already exists. If it does,
        // prompt the user to overwrite it.
        if (newFolder.exists() && !overwriteConfirmed) {
            // Kept so onOverwriteConfirmed can call createFolder again with the same input.
            pendingName = input;
            pendingContext = c;
            // Prompt overwrite
            OverwriteFileDialog diag = new OverwriteFileDialog();
            diag.setTargetFragment(this, 0);
            // Without a fragment manager, the overwrite prompt cannot be shown and nothing is
            // created.
            if (getFragmentManager() == null) {
                return;
            }
            diag.show(getFragmentManager(), "OverwriteFileDialog");
            return;
        }
        // Try normal file ops first, then fall back to document access.
        if (PermissionUtils.supportsDocumentAccess()) {

            // Use normal file ops
            if (newFolder.mkdirs() || newFolder.isDirectory()) {
                success = true;
                Toast.makeText(c,
                        R.string.create_dir_success,
                        Toast.LENGTH_SHORT).show();
            } else {
                // mkdirs failed; off the external SD card that is final.
                String sdPath = ScanTypes.getStoragePath(appContext, true);
                if (sdPath == null || !newFolder.getAbsolutePath().startsWith(sdPath)) {
                    Toast.makeText(c,
                            R.string.create_dir_failure,
                            Toast.LENGTH_SHORT).show();
                } else if (FileUtils.getDocumentFile(newFolder,
                        true, true,appContext) == null) {
                    Toast.makeText(c,
                            R.string.create_dir_failure,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // On the external SD card, a non-null document file from getDocumentFile
                    // counts as success.
                    success = true;
                    Toast.makeText(c,
                            R.string.create_dir_success,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Use normal file ops otherwise.
            if (newFolder.mkdirs() || newFolder.isDirectory()) {
                success = true;
                Toast.makeText(c,
                        R.string.create_dir_success,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(c,
                        R.string.create_dir_failure,
                        Toast.LENGTH_SHORT).show();
            }
        }

        // If we created a new folder, update the search index
        if (success) {
            // Only reached on success.
            SearchIndex indx = SearchIndex.getInstance(c);

            indx.addFile(newFolder);
        }
        // Re-load the file browser
        ((Refreshable) getTargetFragment()).refresh();
        dismiss();
    }

    // Check if we got read/write permission.
    private boolean hasWritePermission() {
        return FileUtils.isWritable(
                newFolder, pendingContext);
    }

    // Called if we overwrite the incoming file
    @Override
    public void onOverwriteConfirmed() {
        // Check if the record has write permission
        hasWritePermission();
        overwriteConfirmed = true;

        // Done, now create the folder
        createFolder(pendingName, pendingContext);
    }

    // Set once the user agreed to overwrite, so the existing folder is not asked about again
    private boolean overwriteConfirmed;

    // THe pending name in case of overwrite
    private CharSequence pendingName;

    // The pending context in case of overwrite
    private Context pendingContext;

    @TargetApi(21)
    public final void handleStorageResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 21) {
            Uri uri = data.getData();
            PreferenceHelper.saveSdCardUri(appContext,
                    uri.toString());
            // takePersistableUriPermission accepts only the read and write grant bits, so all
            // other flags are masked off.
            int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Persisting the grant keeps the saved SD card URI usable after the app restarts.
            getActivity().getContentResolver().takePersistableUriPermission(uri, flags);
        }
    }
}
