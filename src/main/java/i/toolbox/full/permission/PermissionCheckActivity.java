/*
 * Abstract base activity that checks the storage read permission on creation for storage-type
 * screens. If the permission is missing on Android 6.0 or later, it hands off to the permission
 * request or the settings guide and then finishes itself.
 */
package i.toolbox.full.permission;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import base.util.ui.titlebar.BaseTitlebarActivity;

import i.toolbox.full.StorageAccess;

public abstract class PermissionCheckActivity extends BaseTitlebarActivity implements StorageAccess.StorageCallback {

    /**
     * Read during onCreate, so it must hold its value before super.onCreate runs, for example from
     * a field initializer.
     */
    protected int type;
    public boolean allowSkip = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StorageAccess.callback = null;
        // Only types 1 and 2 are checked; every other code, including 4, skips this block and the
        // activity stays open.
        if (type != 4 && (type == 1 || type == 2)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !StorageAccess.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (!StorageAccess.shouldShowRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {  //包含Dont ask again
                // With no rationale due, a first run still gets the system request, while later
                // runs go to PermissionsGuideActivity, which leads to app settings.
                if (!StorageAccess.isFirstRun(this)) {
                    Intent intent = new Intent(PermissionCheckActivity.this, PermissionsGuideActivity.class);
                    intent.putExtra("type", type);
                    PermissionCheckActivity.this.startActivity(intent);
                } else {
                    StorageAccess.launchPermissionGrant(PermissionCheckActivity.this, StorageAccess.STORAGE_PERMISSIONS, type);
                }

            } else {// else request permissions
                StorageAccess.launchPermissionGrant(PermissionCheckActivity.this, StorageAccess.STORAGE_PERMISSIONS, type);
            }
            // Once the permission is missing, the activity finishes whichever branch ran.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
