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

fun AActivity.startRestClean() =
    startActivity(Intent(this, AClean::class.java))

/**
 * Each launcher starts its screen with an explicit Intent and no extras or flags.
 */
fun AActivity.startOneClickAcceleration() =
    startActivity(Intent(this, ABoost2::class.java))

fun AActivity.startMobilePhoneCooling() =
    startActivity(Intent(this, CpuCoolerActivity::class.java))

fun AActivity.startDuplicatePhotoActivity() =
    startActivity(Intent(this, DuplicatePhotoActivity::class.java))

fun AActivity.startBatterySaveActivity() =
    startActivity(Intent(this, BatterySaveActivity::class.java))

fun AActivity.startFileManagerMainActivity() =
    startActivity(Intent(this, FileManagerMainActivity::class.java))

fun AActivity.startAppManagerActivity() =
    startActivity(Intent(this, AppManagerActivity::class.java))

fun AActivity.startAppSystemInfo() =
    startActivity(Intent(this, ASystemInfo::class.java))

fun AActivity.startLargeFilesActivity() =
    startActivity(Intent(this, LargeFilesActivity::class.java))

fun AActivity.startDuplicateFileActivity() =
    startActivity(Intent(this, DuplicateFileActivity::class.java))

fun AActivity.startFileVideoActivity() =
    startActivity(Intent(this, FileVideoActivity::class.java))
