/*
 * Settings screen for the app manager with two preferences, a backup-copy limit and a sort order,
 * each opened as a single-choice dialog from one shared click listener. Choices are written
 * through BackupUtils and AppManagerUtils. A shared-preference listener, registered in onCreate
 * and removed in onDestroy, refreshes each summary from the fields backupCount and sortIndex.
 * Setting a limit where it was 0, or lowering a nonzero limit, first asks for confirmation; on OK
 * the limit is saved and KeepBackupLimitTask prunes backups in the background, then toasts how
 * many files and bytes were removed. A new sort order is saved and announced on the EventBus.
 */
package i.toolbox.full.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import base.util.ui.titlebar.BaseTitlebarPreferenceActivity;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import core.util.FileUtils;
import core.util.PackageUtils;
import core.util.PreferenceHelper;
import core.util.ToastUtils;
import core.util.storage.FileSizeFormatter;

import com.afollestad.materialdialogs.MaterialDialog;

import app.async.ModernAsyncTask;

import app.toolbox.full.appmanager.AppManagerUtils;
import app.toolbox.full.appmanager.BackupUtils;
import i.toolbox.full.appmanager.action.ActionEvent;
import i.toolbox.full.appmanager.action.AppActions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ASettingForAppManager extends BaseTitlebarPreferenceActivity {
    private static final String TAG = ASettingForAppManager.class.getSimpleName();

    /**
     * Preferences whose changes drive the summary updates; assigned in onCreate before either init
     * method runs.
     */
    private SharedPreferences prefs;
    private Preference backupLimitPref;
    private String backupLimitKey;
    /**
     * Labels for the limit choices; the stored limit value is used directly as an index into this
     * array.
     */
    private String[] backupEntries;
    /**
     * Index picked in the limit dialog. It is rolled back to the stored limit if the warning is
     * declined or cancelled, and the change listener reads it to set the summary.
     */
    private int backupCount;

    /**
     * sort
     */
    private Preference sortPref;
    private String sortKey;
    /**
     * Sort labels, loaded from one of two arrays depending on AppManagerUtils.isOreo(); on Oreo,
     * stored orders of 2 or more are shifted down by one before indexing it.
     */
    private String[] sortEntries;
    private int sortIndex;


    /**
     * Routes a click on either preference to its dialog by comparing keys; returning true marks
     * the click as handled.
     */
    private OnPreferenceClickListener prefClickListener = new OnPreferenceClickListener() {

        @Override
        public boolean onPreferenceClick(Preference preference) {
            String key = preference.getKey();
            if (key.equals(backupLimitKey)) {
                showBackupLimitDialog();
            } else if (key.equals(sortKey)) {
                showSortDialog();
            }
            return true;
        }

    };

    /**
     * Update the summary when setting has been changed.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences p, String key) {
            // The summary comes from the in-memory index, not from p, so backupCount or sortIndex
            // must be assigned before the matching setter writes the preference.
            if (key.equals(backupLimitKey)) {
                backupLimitPref.setSummary(backupEntries[backupCount]);
            } else if (key.equals(sortKey)) {
                sortPref.setSummary(sortEntries[sortIndex]);
            }
        }

    };

    /**
     * Opens the sort dialog with the stored order preselected; a pick is kept in sortIndex, saved,
     * and followed by a handleSort ActionEvent posted for subscribers.
     */
    private void showSortDialog() {
        int sortIndex = AppManagerUtils.getAppManagerSortOrder(getContext());

        // Same Oreo shift as initSortPref so the stored order indexes the Oreo entry list: a
        // stored 3 preselects item 2, while 0 and 1 stay as they are.
        if (AppManagerUtils.isOreo() && (sortIndex >= 2)) {
            sortIndex--;
        }


        final MaterialDialog.Builder builder = new MaterialDialog.Builder(ASettingForAppManager.this);
        builder.title(R.string.app_manager_setting_sort_title);
        builder.negativeText(R.string.dialog_cancle);
        builder.items(sortEntries);
        builder.itemsCallbackSingleChoice(sortIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                             CharSequence text) {
                // Assigned before saving so the change listener shows the new label.
                ASettingForAppManager.this.sortIndex = which;

                AppManagerUtils
                        .setAppManagerSortOrder(ASettingForAppManager.this.getContext(),
                                which);

                EventBus.getDefault().post(
                        new ActionEvent(
                                ActionEvent.ActionType.handleSort,
                                null));

                return true;
            }

        });
        builder.show();
    }

    /**
     * Confirms a limit change that may delete backups; the message shows backupCount with "copy"
     * or "copies" chosen by whether the count is above 1.
     */
    private void showBackupLimitWarning() {
        // Captured so that declining or cancelling restores backupCount to the limit stored before
        // the dialog.
        final int oldCount = BackupUtils.getBackupLimit(getContext());
        String copy_copies = getString(backupCount > 1 ? R.string.copies : R.string.copy);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(ASettingForAppManager.this);
        builder.title(R.string.setting_backup_limit_warning_dialog_title);
        builder.content(getString(
                R.string.setting_backup_limit_warning_dialog_content,
                backupCount, copy_copies));
        builder.negativeText(R.string.disableall_cancel);
        builder.positiveText(R.string.dialog_ok);
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {

                // The new limit is stored before the prune task is started.
                BackupUtils.setBackupLimit(getContext(),
                        String.valueOf(backupCount));

                KeepBackupLimitTask task = new KeepBackupLimitTask();
                task.execute();
            }


            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                backupCount = oldCount;
            }

        });
        builder.cancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                backupCount = oldCount;
            }
        });
        builder.autoDismiss(true);
        builder.show();
    }

    /**
     * Loads the limit labels and shows the stored limit's label as the summary.
     */
    private void initBackupLimitPref() {
        backupEntries = getContext().getResources()
                .getStringArray(R.array.setting_app_manager_backup_entries);
        int backupLimitSel = BackupUtils
                .getBackupLimit(getContext());

        backupLimitKey = getContext().getString(
                R.string.sp_key_setting_backup_limit);
        backupLimitPref = findPreference(backupLimitKey);
        backupLimitPref.setOnPreferenceClickListener(prefClickListener);
        backupLimitPref.setSummary(backupEntries[backupLimitSel]);
    }

    /**
     * Picks the sort labels for the platform and shows the stored order's label as the summary.
     */
    private void initSortPref() {

        int sortSel = AppManagerUtils.getAppManagerSortOrder(getContext());

        if (AppManagerUtils.isOreo()) {
            sortEntries = getContext().getResources().getStringArray(
                    R.array.setting_app_manager_sort_entries_androidO);

            if (sortSel >= 2) {
                sortSel--;
            }

        } else {
            sortEntries = getContext().getResources().getStringArray(
                    R.array.setting_app_manager_sort_entries);
        }

        sortKey = getContext().getString(
                R.string.sp_key_setting_app_manager_sort);
        sortPref = findPreference(sortKey);
        sortPref
                .setOnPreferenceClickListener(prefClickListener);
        sortPref.setSummary(sortEntries[sortSel]);

    }

    /**
     * Keep backup limit in background.
     */
    class KeepBackupLimitTask extends ModernAsyncTask<Void, Void, Void> {

        /**
         * Non-cancelable progress dialog shown for the whole deletion.
         */
        private MaterialDialog progressDialog;
        /**
         * Reset in onPreExecute and increased by fileSizeCounter for each pruned file.
         */
        private int deletedCount;
        private long deletedBytes;


        /**
         * Called by BackupUtils.keepBackupLimit for each backup it prunes; adds the file's length
         * and counts it.
         */
        BackupUtils.BackupPruneListener fileSizeCounter = new BackupUtils.BackupPruneListener() {

            @Override
            public void onBackupPruned(File f) {
                deletedBytes += f.length();
                deletedCount++;
            }
        };

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MaterialDialog.Builder b = new MaterialDialog.Builder(
                    ASettingForAppManager.this);
            b.progressIndeterminateStyle(false);
            b.content(R.string.deleting);
            b.cancelable(false);
            b.progress(true, 0);
            progressDialog = b.build();
            progressDialog.show();
            deletedCount = 0;
            deletedBytes = 0;
        }

        /**
         * Collects the distinct package names of all archives in the backup folder, then applies
         * the limit once per package: three APK files from two packages lead to two
         * keepBackupLimit calls.
         */
        @Override
        protected Void doInBackground2(Void... args) {

            Log.i(TAG, "BAK::RES::KeepBackupLimitTask =====================");

            String path = BackupUtils
                    .getBackupRootFolder(getContext());

            // Ensures the folder exists before listing; listFiles can still return null, which the
            // loop condition handles by skipping the loop.
            FileUtils.prepareFolder(path);

            // get all packages.
            List<String> packageNames = new ArrayList<String>();

            File folder = new File(path);
            File[] files = folder.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                String apkPathName = files[i].getAbsolutePath();

                String packageName = getInstalledPackageName(
                        getContext(), apkPathName);
                // Files that are not readable archives give null and are skipped; the contains
                // check keeps each package once.
                if (packageName != null && !packageNames.contains(packageName)) {
                    packageNames.add(packageName);
                }
            }

            for (int i = 0; i < packageNames.size(); i++) {
                String packageName = packageNames.get(i);
                BackupUtils.keepBackupLimit(getContext(), packageName, fileSizeCounter);
            }
            return null;
        }

        /**
         * Dismisses the progress dialog, then shows the "none" toast when either counter is zero,
         * otherwise the file count and formatted byte size.
         */
        @Override
        protected void onCancelledResult(Void result) {
            super.onCancelledResult(result);
            progressDialog.dismiss();

            if (deletedCount <= 0 || deletedBytes <= 0) {
                ToastUtils.makeText(getContext(), 
                        getString(R.string.setting_backup_limit_delete_toast_none),
                        Toast.LENGTH_LONG).show();

            } else {
                String deletedByteSize = FileSizeFormatter.format(getContext(),
                        deletedBytes);
                String content = getString(
                        R.string.setting_backup_limit_delete_toast,
                        deletedCount, deletedByteSize);
                ToastUtils.makeText(getContext(), content, Toast.LENGTH_LONG)
                        .show();
            }

            AppActions.refreshItem(1);
        }
    }

    /**
     * Return the package name of the archive at the given path.
     */
    private String getInstalledPackageName(Context context,
                                           String packagePathName) {
        // Any Throwable while reading the archive gives null, and an empty package name also gives
        // null.
        String packageName = null;
        try {
            PackageInfo pkgInfo = PackageUtils.getArchiveInfo(
                    context, packagePathName);
            if (pkgInfo != null && !TextUtils.isEmpty(pkgInfo.packageName)) {
                packageName = pkgInfo.packageName;
            }
            return packageName;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Shows the limit choices with the stored limit preselected and decides whether a pick needs
     * the warning. With a stored limit of 0, any nonzero pick warns and 0 saves directly;
     * otherwise a pick of 0 or of at least the current limit saves directly, and a smaller nonzero
     * pick warns, e.g. limit 3 then pick 1.
     */
    private void showBackupLimitDialog() {
        final int limit = BackupUtils
                .getBackupLimit(getContext());

        MaterialDialog.Builder builder = new MaterialDialog.Builder(ASettingForAppManager.this);
        builder.title(R.string.setting_backup_limit_title);
        builder.items(backupEntries);
        builder.negativeText(R.string.dialog_cancle);
        builder.itemsCallbackSingleChoice(limit, new MaterialDialog.ListCallbackSingleChoice() {

            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                             CharSequence text) {

                // Set before branching so both showBackupLimitWarning and the change listener see
                // the pick.
                backupCount = which;
                if (limit == 0) {
                    if (backupCount != 0) {

                        showBackupLimitWarning();

                    } else {
                        BackupUtils.setBackupLimit(
                                getContext(), String.valueOf(backupCount));
                    }

                } else {
                    if (backupCount >= limit || backupCount == 0) {
                        BackupUtils.setBackupLimit(getContext(),
                                String.valueOf(backupCount));
                    } else {

                        showBackupLimitWarning();

                    }

                }

                return true;
            }
        });
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the init methods, whose findPreference calls depend on these
        // preferences being loaded.
        addPreferencesFromResource(R.xml.preferences_for_backup_limit);
        setContentView(R.layout.common_setting_for_appmanager);

        setTitle(R.string.main_settings);

        prefs = PreferenceHelper.getPreferences(getContext());
        // Registered before the init methods run; unregistered in onDestroy.
        prefs.registerOnSharedPreferenceChangeListener(prefChangeListener);

        initBackupLimitPref();
        initSortPref();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        prefs.unregisterOnSharedPreferenceChangeListener(prefChangeListener);
    }

    @Override
    public boolean isTitlebarOptionEnabled() {
        return true;
    }
}
