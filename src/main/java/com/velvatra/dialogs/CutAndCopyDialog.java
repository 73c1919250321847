/*
 * Shows the move-or-copy confirmation dialog for the files passed in the arguments, with a
 * CutAndCopyLayout as its body for choosing the destination. The operation type comes from the
 * CopyHelper singleton and picks the title and button labels. Confirming either requests SD card
 * access through the target fragment, or starts CopyHelper behind a progress dialog whose
 * listeners update the count, clear the clipboard and refresh the target fragment.
 * ButtonStateEvent messages on the EventBus change the positive button while the dialog is open,
 * and the registration made in onCreate is undone in onDestroy.
 */
package com.velvatra.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;

import com.velvatra.Refreshable;
import com.velvatra.files.FileHolder;
import com.velvatra.util.CopyCancelEvent;
import com.velvatra.util.CopyHelper;
import com.velvatra.view.CutAndCopyLayout;
import com.jaldatra.toolkits.feature_clean.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import theme.skin.engine.Factory;
import core.skin.event.ThemeChangedEvent;

import de.greenrobot.event.EventBus;

import core.util.PermissionUtils;
import core.util.storage.ScanTypes;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

/*
 * Class that handles move and copy operations. Depending on
 * the action (move/copy) a different button label is supplied.
 */
public class CutAndCopyDialog extends DialogFragment {

    // Flags to determine operation
    private boolean isCopy = false;

    // The list of files to move or copy
    private ArrayList<FileHolder> selectedFiles;

    // Reference to the main view
    private CutAndCopyLayout layout;
    /**
     * Created in onCreateDialog and installed on the inflater; onDestroy releases it only when it
     * was set.
     */
    private Factory viewFactory;
    /**
     * Kept so the ButtonStateEvent handler can change its positive button; it is null until
     * onCreateDialog runs, and the handler returns early in that case.
     */
    private MaterialDialog dialog;
    /**
     * Read by the copy listeners, which check it for null and ignore any exception from updating
     * or dismissing it.
     */
    private MaterialDialog progressDialog;

    public CutAndCopyDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is skipped when this instance is already subscribed, so register is never
        // called twice for it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The size of this list later sets the progress dialog's maximum.
        selectedFiles = getArguments().getParcelableArrayList("com.extra.DIALOG_FILE");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        try {
            // LayoutInflater refuses a second setFactory call once its private mFactorySet flag is
            // true, so the flag is cleared by reflection before installing the skin Factory; if
            // the field is missing or inaccessible, the catch blocks leave the inflater's existing
            // factory in place.
            Field factorySet = LayoutInflater.class.getDeclaredField("mFactorySet");
            factorySet.setAccessible(true);
            factorySet.setBoolean(inflater, false);
            viewFactory = new Factory();
            inflater.setFactory(viewFactory);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Inflated with no parent, so the layout gets no root layout params and is handed to the
        // dialog as its custom view.
        layout = (CutAndCopyLayout) inflater.inflate(R.layout.dialog_cut_copy_layout,null);

        // Grab whether this is a copy or move op
        CopyHelper copyHelper = CopyHelper.getInstance(getContext());
        CopyHelper.OperationType type = copyHelper.getOperationType();
        isCopy = type.equals(CopyHelper.OperationType.COPY);

        //Build the dialog
        MaterialDialog.Builder bld = new MaterialDialog.Builder(getActivity());
        bld.title(isCopy ?
                R.string.file_dialog_operation_copy_title :
                R.string.file_dialog_operation_move_title);
        bld.customView(layout, false);
        bld.positiveText(isCopy ?
                R.string.file_dialog_operation_copy_button :
                R.string.file_dialog_operation_move_button);
        bld.negativeText(R.string.dialog_cancle);
        // With auto-dismiss off, the dialog closes only through the explicit dismiss calls below,
        // so the early return and the permission branch leave it open.
        bld.autoDismiss(false);
        bld.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(final MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(final MaterialDialog dialog) {
                super.onPositive(dialog);
                // No destination chosen yet: nothing happens and the dialog stays open.
                if (layout.getPath() == null) {
                    return;
                }
                // Target on the SD card without a granted uri permission
                if (!TextUtils.isEmpty(layout.getExSdPath())
                        && layout.getPath().contains(layout.getExSdPath())
                        && !CutAndCopyLayout.checkPathPermission(
                        getContext(), layout.getPath())) {
                    PermissionUtils.requestSdCardPermission(getTargetFragment(), null, null);
                } else {
                    // The progress maximum is the number of selected items; for example, three
                    // selected files give a bar counting to 3.
                    showProgressDialog(selectedFiles.size());
                    CopyHelper copyHelper = CopyHelper.getInstance(getContext());
                    // The application context and target fragment are captured now, so the
                    // callbacks need nothing from this fragment after the dialog is dismissed
                    // below.
                    final Context appContext = getContext().getApplicationContext();
                    final Refreshable refreshable = (Refreshable) getTargetFragment();
                    copyHelper.start(new File(layout.getPath()),
                            new CopyHelper.CompletionListener() {
                                @Override
                                public void onComplete(boolean success) {
                                    try {
                                        if (progressDialog != null)
                                            progressDialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                    CopyHelper copyHelper = CopyHelper.getInstance(appContext);
                                    copyHelper.setClipboard(null);
                                    if (refreshable != null) {
                                        refreshable.refresh();
                                    }
                                }
                            },
                            new CopyHelper.ProgressListener() {
                                @Override
                                public void onProgress(int count) {
                                    try {
                                        if (progressDialog != null)
                                            progressDialog.setProgress(count);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                    // Closes only the selection dialog; the progress dialog stays up until
                    // onComplete dismisses it.
                    dialog.dismiss();
                }
            }
        });

        dialog = bld.build();

        String path = ScanTypes.getStoragePath(getContext(), true);
        // On API 19 and 20, or when no SD storage path is found, the positive button starts with
        // its label; otherwise it starts with null text until a ButtonStateEvent with enabled
        // false supplies the label.
        if ((Build.VERSION.SDK_INT < 21 && Build.VERSION.SDK_INT >= 19) ||
                TextUtils.isEmpty(path)) {
            dialog.setActionButton(DialogAction.POSITIVE, isCopy ?
                    getContext().getResources().getString(R.string.file_dialog_operation_copy_button) :
                    getContext().getResources().getString(R.string.file_dialog_operation_move_button));
        } else {
            dialog.setActionButton(DialogAction.POSITIVE, null);
        }

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate; the factory is released only if onCreateDialog
        // created one.
        EventBus.getDefault().unregister(this);
        if (viewFactory != null) {
            viewFactory.release();
        }
    }

    /**
     * Exceptions while re-skinning the views are ignored here.
     */
    public void onEventMainThread(ThemeChangedEvent event) {
        try {
            // theme.skin.engine.Factory keeps no inflated views, so there is nothing to re-skin.
        } catch (Exception e) {
        }
    }

    public void onEventMainThread(ButtonStateEvent buttonStateEvent) {
        if (dialog == null) {
            return;
        }
        // A true flag passes null as the button text and false restores the copy or move label,
        // the same two states chosen when the dialog was built.
        if (buttonStateEvent.enabled) {
            dialog.setActionButton(DialogAction.POSITIVE, null);
        } else {
            dialog.setActionButton(DialogAction.POSITIVE, isCopy ?
                    getContext().getResources().getString(R.string.file_dialog_operation_copy_button) :
                    getContext().getResources().getString(R.string.file_dialog_operation_move_button));
        }
    }

    private void showProgressDialog(int selectedFilesSize) {
        try {
            MaterialDialog.Builder bld = new MaterialDialog.Builder(getActivity());
            bld.title(getString(
                    R.string.file_dialog_operation_in_progress));
            // Determinate bar whose maximum is the item count, with the numbers shown.
            bld.progress(false, selectedFilesSize, true);
            // Not cancelable, so before completion the only way out is the button that posts
            // CopyCancelEvent on the EventBus.
            bld.cancelable(false);
            bld.positiveText(R.string.disableall_cancel);
            bld.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(final MaterialDialog dialog) {
                    EventBus.getDefault().post(new CopyCancelEvent());
                }
            });
            progressDialog = bld.build();
            progressDialog.show();
        } catch (Exception e) {
        }
    }
}
