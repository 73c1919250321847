/*
 * Maps each tool entry to the screen that opens it, and gates the QR scanner and the storage-based
 * tools behind a permission check. startMoreTool switches on the entry's mEnum and either launches
 * directly, or asks for permission and returns a request code for the caller to remember. Entries
 * that fall through to the default branch open as an H5 game only when their type is 1. The small
 * start functions below each pass the activity to one screen's own start or launch method.
 */
package com.jaldatra.featuremore

import android.Manifest
import com.jaldatra.base.AActivity
import com.jaldatra.base.absHashCode
import com.jaldatra.featuremore.bean.MoreToolsBean
import com.jaldatra.featuremore.module.compass.FeatureCompassActivity
import com.jaldatra.featuremore.module.game.FeatureGameActivity
import com.jaldatra.featuremore.module.game.FeatureGameGuessNumber
import com.jaldatra.featuremore.module.gradienter.FeatureGradienterActivity
import com.jaldatra.featuremore.module.joke.MoreJokeActivity
import com.jaldatra.featuremore.module.qrcode.QrCreateActivity
import com.jaldatra.featuremore.module.qrcode.QrScanActivity
import com.jaldatra.featuremore.module.ruler.FeatureRulerActivity
import com.jaldatra.featuremore.module.screen.FeatureFloatWallPaperActivity
import com.jaldatra.featuremore.module.screen.FeatureMoreScreenTestActivity
import com.jaldatra.featuremore.module.scroll.FeatureScrollTextActivity
import com.jaldatra.featuremore.module.vibrator.FeatureMoreVibratorActivity
import com.jaldatra.featuremore.tool.MoreToolType
import com.jaldatra.toolkits.feature_clean.ActivityNavigator
import com.jaldatra.toolkits.feature_wallpaper.WallpaperNavigator

/**
 * Returns the permission request code when QR scanning or a storage tool has to ask first. Every
 * other path returns -1. The fragment stores only non -1 values to match later permission results.
 */
internal fun AActivity.startMoreTool(moreToolsBean: MoreToolsBean): Int {
    // Each branch that launches, and each entry not listed, ends at the final return of -1; only
    // the permission branches return early.
    when (moreToolsBean.mEnum) {
        MoreToolType.RANDOM_LOVE_TALK -> {
            startHoneyTalkActivity(this)
        }
        MoreToolType.RANDOM_JOKE -> {
            startJokeActivity(this)
        }
        MoreToolType.SCAN_QR_CODE -> {
            // Camera and storage read must both be granted already; otherwise both are requested
            // together under one code.
            val permissions = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            if (checkPermissions(permissions)) {
                startQrScanActivity(this)
            } else {
                // The code is computed from a fixed string, and the same value is both passed to
                // askPermission and returned.
                val code = absHashCode("SCAN_QR_CODE")
                askPermission(permissions, code)
                return code
            }
        }
        MoreToolType.CREATE_QR_CODE -> {
            startQrCreateActivity(this)
        }
        MoreToolType.CUSTOM_LIVE_WALLPAPER -> {
            WallpaperNavigator.startWallpaperActivity(this)
        }
        MoreToolType.SCREEN_TEST -> {
            startScreenTest(this)
        }
        MoreToolType.GAME_CAISHUZI -> {
            startGameGuessNumber(this)
        }
        MoreToolType.FULLSCREEN_WALLPAPER -> {
            startFullScreenWallpaper(this)
        }
        MoreToolType.VIBRATOR -> {
            startVibratorActivity(this)
        }
        MoreToolType.RULER -> {
            startRulerActivity(this)
        }
        MoreToolType.COMPASS -> {
            startCompassActivity(this)
        }
        MoreToolType.GRADIENTER -> {
            startGradienterActivity(this)
        }
        MoreToolType.SCROLL_TEXT -> {
            startScrollTextActivity(this)
        }
        // APP_MANAGE uses its own code string while the three storage tools below share another
        // one. The fragment relaunches the tool it stored, not one looked up by code.
        MoreToolType.APP_MANAGE -> {
            if (hasReadStoragePermission()){
                ActivityNavigator.startAppManagerActivity(this)
            } else {
                // The check uses hasReadStoragePermission and the request uses
                // askPermissionFileRead, unlike the checkPermissions and askPermission pair used
                // for QR scanning.
                askPermissionFileRead(absHashCode("x1"))
                return absHashCode("x1")
            }
        }
        MoreToolType.POWER_SAVE -> {
            if (hasReadStoragePermission()){
                ActivityNavigator.startBatterySaveActivity(this)
            } else {
                askPermissionFileRead(absHashCode("x2"))
                return absHashCode("x2")
            }
        }
        MoreToolType.FILE_MANAGER -> {
            if (hasReadStoragePermission()){
                ActivityNavigator.startFileManagerMainActivity(this)
            } else {
                askPermissionFileRead(absHashCode("x2"))
                return absHashCode("x2")
            }
        }
        MoreToolType.SYSTEM_INFO -> {
            if (hasReadStoragePermission()){
                ActivityNavigator.startAppSystemInfo(this)
            } else {
                askPermissionFileRead(absHashCode("x2"))
                return absHashCode("x2")
            }
        }
        else -> {
            // Entries with any other type open nothing and still return -1, so the caller records
            // no pending request.
            if (moreToolsBean.type == 1) {
                startH5Game(this, moreToolsBean)
            }
        }
    }
    return -1
}

/**
 * 启动猜数字游戏
 */
fun startGameGuessNumber(activity: AActivity) {
    FeatureGameGuessNumber.start(activity)
}

/**
 * 启动甜言蜜语界面
 */
fun startHoneyTalkActivity(activity: AActivity) {
    // This and startJokeActivity both open MoreJokeActivity; only the second argument differs, 1
    // here and 0 there.
    MoreJokeActivity.start(activity,1)
}

/**
 * 启动随机一句话
 */
fun startJokeActivity(activity: AActivity) {
    MoreJokeActivity.start(activity,0)
}

/**
 * 指南针
 */
fun startCompassActivity(activity: AActivity) {
    FeatureCompassActivity.launch(activity)
}

fun startFullScreenWallpaper(activity: AActivity) {
    FeatureFloatWallPaperActivity.start(activity)
}

/**
 * 打开水平仪界面
 */
fun startGradienterActivity(activity: AActivity) {
    FeatureGradienterActivity.start(activity)
}

/**
 * 打开h5游戏界面
 */
fun startH5Game(activity: AActivity, bean: MoreToolsBean) {
    FeatureGameActivity.launch(activity, bean)
}

/**
 * 打开尺子界面
 */
fun startRulerActivity(activity: AActivity) {
    FeatureRulerActivity.start(activity)
}

fun startScreenTest(activity: AActivity) {
    FeatureMoreScreenTestActivity.start(activity)
}

/**
 * 跑马灯
 */
fun startScrollTextActivity(activity: AActivity) {
    FeatureScrollTextActivity.start(activity)
}

/**
 * 振动器
 */
fun startVibratorActivity(activity: AActivity) {
    FeatureMoreVibratorActivity.start(activity)
}

/**
 * 创建二维码
 */
fun startQrCreateActivity(activity: AActivity) {
    QrCreateActivity.start(activity)
}

/**
 * 扫描二维码
 */
fun startQrScanActivity(activity: AActivity) {
    // Checks the same two permissions again and does nothing when either is missing, so a direct
    // call without them opens no screen.
    if (activity.checkPermissions(
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        )
    ) {
        QrScanActivity.start(activity)
    }
}
