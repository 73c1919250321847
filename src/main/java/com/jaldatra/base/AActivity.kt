/*
 * Base activity that gives subclasses shared helpers for runtime permissions, opening the app's
 * system settings page, checking connectivity and styling the window and status bar. The
 * permission helpers look only at the first permission in the array. If it is already granted, the
 * callback runs at once. If not, the whole array goes to ActivityCompat.requestPermissions and the
 * callback is dropped, because this class does not override onRequestPermissionsResult. When
 * AppConfig.isFlagged() returns true, READ_PHONE_STATE is appended to the requested permissions.
 * onResume makes one analytics call per instance, and only while getScreenName() returns the
 * default name.
 */
package com.jaldatra.base

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jaldatra.base.analytics.AnalyticsTracker

open class AActivity : AppCompatActivity() {
    /**
     * Per-instance flag, so a newly created instance of the activity reports again.
     */
    private var welcomeShown = false

    /**
     * Only permissions[0] decides the outcome, and an empty array throws. Unlike checkPermissions
     * there is no API-level check here.
     */
    fun askPermission(permissions: Array<String>, req: Int, runnable: (() -> Unit)? = null) {
        if (ContextCompat.checkSelfPermission(
                this,
                permissions[0]
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            runnable?.invoke()
            return
        }
        else {
            val perms = if (AppConfig.isFlagged()) permissions.plus(android.Manifest.permission.READ_PHONE_STATE) else permissions
            ActivityCompat.requestPermissions(
                this,
                perms,
                req
            )
        }
    }

    fun askPermissionFileRead(req: Int, runnable: (() -> Unit)? = null) {
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // WRITE_EXTERNAL_STORAGE stays first in the array, so askPermission decides from write
        // access alone.
        val perms = if (AppConfig.isFlagged()) permissions.plus(android.Manifest.permission.READ_PHONE_STATE) else permissions
        askPermission(perms, req, runnable)
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true. From API 23 on, only
     * the first entry is checked.
     */
    fun checkPermissions(permissions: Array<String>): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }

        return ContextCompat.checkSelfPermission(
            this,
            permissions[0]
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun checkPermissions(permission: String): Boolean = checkPermissions(arrayOf(permission))

    fun requestLocationPermissions(permissions: Array<String>, req: Int) = askPermission(permissions, req)

    fun hasReadStoragePermission(): Boolean {
        return checkPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
    }

    open fun getSelf(): AActivity {
        return this
    }

    open fun asContext(): Context {
        return this
    }

    /**
     * A "package" URI carrying this app's package name opens its details screen. A failure to
     * start the screen is printed, not thrown.
     */
    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", getPackageName(), null)
        intent.data = uri
        try {
            this.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true if any network listed by allNetworkInfo is connected. A null list or any
     * exception gives false.
     */
    fun isNetworkConnected(): Boolean {
        try {
            val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val nis = cm.allNetworkInfo
            if (nis != null) {
                for (ni in nis) {
                    if (ni.isConnected) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
        }

        return false
    }

    /**
     * Takes a resolved ARGB color, not a resource id. The statusBarColor setting takes effect only
     * with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. Below Lollipop the method does nothing.
     */
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    fun applyStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this.getWindow()

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // finally change the color
            window.setStatusBarColor(color)
        }
    }

    /**
     * Resolves the color resource id to ARGB before applying it.
     */
    fun setStatusBarColorRes(color: Int) {
        applyStatusBarColor(ContextCompat.getColor(this, color))
    }

    /**
     * Flips only the light-status-bar bit and keeps the other flags. Example: flags 0x0400 in
     * light mode become 0x2400, and back to 0x0400 when light mode is off.
     */
    fun setLightStatusBar(isLightMode: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = this.getWindow()
            val decorView = window.decorView
            var systemUiFlags = decorView.systemUiVisibility // get current flag

            systemUiFlags =
                if (isLightMode)
                    systemUiFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                else
                    systemUiFlags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

            decorView.systemUiVisibility = systemUiFlags
        }
    }

    /**
     * Values outside 0..1 are ignored silently. The edited attributes take effect only when passed
     * back through setAttributes. Example: 0.5 makes the window half transparent and dims what is
     * behind it, while 1 clears the dimming.
     */
    fun setWindowAlpha(alpha: Float) {
        if (alpha < 0 || alpha > 1) {
            return
        }

        val window = this.getWindow()

        val lp = window.attributes

        lp.alpha = alpha
        // Dim what lies behind the window unless it is fully opaque
        if (alpha == 1f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        getWindow().setAttributes(lp)
    }

    /**
     * From Lollipop on, content is laid out under a status bar painted transparent. Older versions
     * get a translucent status bar instead. Any exception is swallowed.
     */
    fun setTransparentStatusBar() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                getWindow().decorView.systemUiVisibility =
                    (getWindow().decorView.systemUiVisibility
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

                this.getWindow().statusBarColor = Color.TRANSPARENT
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Overload that takes a View so layouts can bind a back button to it through onClick.
     */
    open fun onBackPressed(view: View) {
        onBackPressed()
    }

    override fun onResume() {
        super.onResume()

        // Subclasses that override getScreenName never make this call.
        if ("AActivity" == getScreenName() && !welcomeShown) {
            welcomeShown = true
            AnalyticsTracker.onFunctionUse(this)
        }
    }

    /**
     * No-op click handler that layouts can reference.
     */
    fun emptyClick(view: View) {
    }

    open fun getScreenName(): String {
        return "AActivity"
    }
}
