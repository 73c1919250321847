/*
 * Package-level helpers: the version name and code, the install time with a fallback, and opening
 * a URL with a fallback handler.
 */
package com.jaldatra.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

object AppUtil {
    @JvmStatic
    fun getVersionInfo(context: Context): Pair<String, String> {
        var versionCode = ""
        var versionName = ""
        try {
            val pack = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = pack.versionName
            try {
                versionCode =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pack.longVersionCode.toString() else pack.versionCode.toString()
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
            return versionName to versionCode
        }

        return versionName to versionCode
    }


    fun getInstallTime(context: Context): Long {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        } catch (e: Exception) {
            AppConfig.getFirstOpenTime()
        }
    }

    @JvmStatic
    fun openUrl(context: Context, url: String, openInExternalBrowser: Boolean = true) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            if (openInExternalBrowser) {
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            if (openInExternalBrowser) {
                openUrl(context, url, false)
            }
        }
    }

}
