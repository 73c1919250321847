/*
 * Wraps runtime permission checks and opening this app's system settings page. On Android 6.0 and
 * later only the first entry of the permissions array is checked, while the whole array is passed
 * to the request; on older versions permissions count as granted. When a request is made, the
 * runnable is not run, so any follow-up belongs to the caller's permission result handling.
 */
package com.jaldatra.featurewifi.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {

    @JvmStatic
    fun requestPermissionOrRun(context: Activity, permissions: Array<String>, requestCode: Int, runnable: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The permissions array must not be empty, since element 0 is read.
            if (ContextCompat.checkSelfPermission(context, permissions[0])
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, permissions, requestCode)
                return
            }
        }
        runnable()
    }

    @JvmStatic
    fun hasPermission(context: Activity, permissions: Array<String>): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Again only the first permission decides the result.
            return ContextCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED
        }
        return true
    }

    /**
     * 启动应用的设置
     */
    fun openAppSettings(mContext: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI selects this app's details screen in system settings.
        val uri = Uri.fromParts("package", mContext.packageName, null)
        intent.data = uri
        try {
            mContext.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
