/*
 * Sends the user to a storage permission flow and closes, for subclasses whose requestType is 2.
 * On Android M and later, when write-storage access is missing, it opens PermissionGuideActivity
 * with the type if the system would show no rationale; otherwise it asks for the storage
 * permissions directly. In either case it then finishes.
 */
package com.velvatra;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.velvatra.util.PermissionUtils;

public abstract class PermissionDistributionFragmentActivity extends DistributionLibraryFragmentActivity {


    /**
     * Read in onCreate right after super.onCreate, so a subclass must have set it by then; only 2
     * triggers the check.
     */
    protected int requestType;
    protected boolean requesting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (requestType == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requesting = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Intent intent1 = new Intent(this, PermissionGuideActivity.class);
                    intent1.putExtra("type", requestType);
                    startActivity(intent1);
                } else {
                    PermissionUtils.startPermissionGrant(this, PermissionUtils.storagePermissions, requestType);
                }
                requesting = true;
                finish();

            }
        }

    }

}
