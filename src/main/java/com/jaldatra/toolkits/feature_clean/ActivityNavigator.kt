/*
 * Static launch helpers for the cleaning, file, app and system tools. Each method builds an
 * explicit Intent from the given AActivity to one fixed target class and starts it, with no extras
 * or flags. Because every helper has an expression body calling startActivity, each one returns
 * Unit. The @JvmStatic annotation lets Java callers invoke these helpers as plain static methods
 * on ActivityNavigator.
 */
package com.jaldatra.toolkits.feature_clean

import android.content.Intent
import com.velvatra.FileManagerMainActivity
import com.velvatra.FileVideoActivity
import com.velvatra.duplicatefile.view.DuplicateFileActivity
import com.jaldatra.base.AActivity
import app.toolbox.full.appmanager.AppManagerActivity
import app.toolbox.full.battery.BatterySaveActivity
import app.toolbox.full.boost.ABoost2
import app.toolbox.full.clean.AClean
import app.toolbox.full.clean.DuplicatePhotoActivity
import i.toolbox.full.cooler.CpuCoolerActivity
import app.toolbox.full.info.ASystemInfo
import i.toolbox.full.romclean.LargeFilesActivity

/*
 * Navigation launchers for the cleaning modules.
 */
object ActivityNavigator {

    /**
     * Starts AClean. Like every helper below, it needs a live activity, because the activity is
     * both the Intent context and the caller of startActivity.
     */
    @JvmStatic
    fun startRestClean(a: AActivity) =
        a.startActivity(Intent(a, AClean::class.java))

    /**
     * Starts ABoost2 as it stands, and nothing about the target is passed beyond its class.
     */
    @JvmStatic
    fun startOneClickAcceleration(a: AActivity) =
        a.startActivity(Intent(a, ABoost2::class.java))

    @JvmStatic
    fun startCpuCoolerActivity(a: AActivity) =
        a.startActivity(Intent(a, CpuCoolerActivity::class.java))

    @JvmStatic
    fun startDuplicatePhotoActivity(a: AActivity) =
        a.startActivity(Intent(a, DuplicatePhotoActivity::class.java))

    @JvmStatic
    fun startBatterySaveActivity(a: AActivity) =
        a.startActivity(Intent(a, BatterySaveActivity::class.java))

    @JvmStatic
    fun startFileManagerMainActivity(a: AActivity) =
        a.startActivity(Intent(a, FileManagerMainActivity::class.java))

    @JvmStatic
    fun startAppManagerActivity(a: AActivity) =
        a.startActivity(Intent(a, AppManagerActivity::class.java))

    @JvmStatic
    fun startAppSystemInfo(a: AActivity) =
        a.startActivity(Intent(a, ASystemInfo::class.java))

    /**
     * The target activities here come from several packages, so this object needs every one of
     * them on its classpath to compile.
     */
    @JvmStatic
    fun startLargeFilesActivity(a: AActivity) =
        a.startActivity(Intent(a, LargeFilesActivity::class.java))

    @JvmStatic
    fun startDuplicateFileActivity(a: AActivity) =
        a.startActivity(Intent(a, DuplicateFileActivity::class.java))

    @JvmStatic
    fun startFileVideoActivity(a: AActivity) =
        a.startActivity(Intent(a, FileVideoActivity::class.java))
}
