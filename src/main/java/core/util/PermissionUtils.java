/*
 * Checks the two storage permissions and asks for them, or for an SD-card tree grant, behind an
 * explanatory MaterialDialog. Each request goes through showDialog. On OK the caller's callback
 * runs first, then a Runnable starts either the permission request with REQUEST_STORAGE or the
 * ACTION_OPEN_DOCUMENT_TREE picker with REQUEST_SD_CARD. Results come back to the Fragment's or
 * Activity's onRequestPermissionsResult or onActivityResult with these codes.
 */
package core.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldatra.toolkits.feature_clean.R;

/**
 * Storage permission and SD-card (SAF tree) grant: explain in a dialog, then ask. The tree grant comes back to
 * onActivityResult with REQUEST_SD_CARD.
 */
public class PermissionUtils {
    /**
     * Request codes that callers match in their result handlers; they must differ from any other
     * code the same Activity or Fragment uses.
     */
    public static final int REQUEST_STORAGE = 20;
    public static final int REQUEST_SD_CARD = 21;
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean hasStoragePermission(Context context) {
        // Read and write must both be granted; the first one that is denied returns false.
        for (String p : STORAGE) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context) {
        return hasStoragePermission(context);
    }

    /** Android 5+ writes removable storage only through the Storage Access Framework. */
    public static boolean requiresDocumentAccess() {
        // True on API 21 (Android 5.0) and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean useStorageAccessFramework() {
        return requiresDocumentAccess();
    }

    public static boolean supportsDocumentAccess() {
        return requiresDocumentAccess();
    }

    /** Explains why storage access is needed; on OK the callback runs and the permissions are requested. */
    public static void requestStoragePermission(final Fragment fragment, MaterialDialog.ButtonCallback callback,
                                                DialogInterface.OnCancelListener cancel) {
        // fragment.getActivity() is null once the fragment is detached; showDialog then returns
        // without a dialog and no permission is requested.
        showDialog(fragment.getActivity(), R.string.permission_storage_title, R.string.permission_storage_message,
                callback, cancel, new Runnable() {
                    @Override
                    public void run() {
                        fragment.requestPermissions(STORAGE, REQUEST_STORAGE);
                    }
                });
    }

    public static void showPermissionDialog(Fragment fragment, MaterialDialog.ButtonCallback callback,
                                            DialogInterface.OnCancelListener cancel) {
        requestStoragePermission(fragment, callback, cancel);
    }

    /** Explains the SD-card grant; on OK the system folder picker opens. */
    public static void showSdCardPermissionDialog(final Activity activity, MaterialDialog.ButtonCallback callback,
                                                  DialogInterface.OnCancelListener cancel) {
        showDialog(activity, R.string.permission_sdcard_title, R.string.permission_sdcard_message, callback, cancel,
                new Runnable() {
                    @Override
                    public void run() {
                        // The user's pick comes back to activity.onActivityResult with
                        // REQUEST_SD_CARD, and the granted tree URI is in the result Intent.
                        activity.startActivityForResult(treeIntent(), REQUEST_SD_CARD);
                    }
                });
    }

    public static void requestSdCardPermission(final Fragment fragment, MaterialDialog.ButtonCallback callback,
                                               DialogInterface.OnCancelListener cancel) {
        showDialog(fragment.getActivity(), R.string.permission_sdcard_title, R.string.permission_sdcard_message,
                callback, cancel, new Runnable() {
                    @Override
                    public void run() {
                        // Started from the fragment, so the fragment's own onActivityResult
                        // receives REQUEST_SD_CARD.
                        fragment.startActivityForResult(treeIntent(), REQUEST_SD_CARD);
                    }
                });
    }

    private static Intent treeIntent() {
        return new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
    }

    private static void showDialog(Activity activity, int title, int message,
                                   final MaterialDialog.ButtonCallback callback,
                                   DialogInterface.OnCancelListener cancel, final Runnable onOk) {
        // With a missing or finishing Activity no dialog is shown, and the request is not made at
        // all.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new MaterialDialog.Builder(activity)
                .title(title)
                .content(message)
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancle)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The caller's callback, when given, runs before the request starts; a
                        // null callback still lets onOk run.
                        if (callback != null) {
                            callback.onPositive(dialog);
                        }
                        onOk.run();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Negative only forwards to the caller and makes no request; dismissing by
                        // back or an outside touch goes to the cancel listener instead.
                        if (callback != null) {
                            callback.onNegative(dialog);
                        }
                    }
                })
                .cancelListener(cancel)
                .show();
    }
}
