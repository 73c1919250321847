/*
 * Confirmation dialog for overwriting. On the positive button it casts the target fragment to
 * OverwriteListener and calls it; cancel only closes the dialog. The caller must set a target
 * fragment that implements OverwriteListener before showing the dialog.
 */
package com.velvatra.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldatra.toolkits.feature_clean.R;

/** Asks whether an existing file or folder may be overwritten; the target fragment hears "yes". */
public class OverwriteFileDialog extends DialogFragment {

    /**
     * Implemented by the fragment set as target; it is called only on the positive button.
     */
    public interface OverwriteListener {
        void onOverwriteConfirmed();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.file_overwrite_title)
                .content(R.string.file_overwrite_message)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive((dialog, which) -> ((OverwriteListener) getTargetFragment()).onOverwriteConfirmed())
                .build();
    }
}
