/*
 * Checks runtime permissions for an Activity and either asks the system for the ones still denied
 * or opens PermissionsGrantActivity for them. Both paths skip a null or finishing Activity and do
 * nothing when every permission is already granted.
 */
package com.velvatra.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velvatra.PermissionsGrantActivity;

import java.util.ArrayList;

public class PermissionUtils {

    public static String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String[] phonePermissions = new String[]{Manifest.permission.READ_PHONE_STATE};

    public static void requestMissingPermissions(Activity activity, String[] permissions) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        ArrayList<String> requestableList = new ArrayList<>();
        for (String permission : permissions) {
            // Only denied permissions are requested, so the system dialog never asks again for one
            // already held.
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                requestableList.add(permission);
            }
        }
        String[] requestableArray = requestableList.toArray(new String[requestableList.size()]);

        if (requestableArray.length > 0) {
            // The result reaches the activity's onRequestPermissionsResult with request code 1, as
            // set in requestPermissions.
            requestPermissions(activity, requestableArray);
        }
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void startPermissionGrant(Activity activity, String[] permissions, int type) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        ArrayList<String> requestableList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                requestableList.add(permission);
            }
        }

        if (requestableList.size() > 0) {
            Intent intent = new Intent(activity, PermissionsGrantActivity.class);
            // Only the type number is passed; the list of missing permissions decides whether to
            // launch but is not handed to PermissionsGrantActivity.
            intent.putExtra("type", type);
            activity.startActivity(intent);
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        // Request code 1 is fixed for every request made through this class.
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }
}
