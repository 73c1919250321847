/*
 * Helpers for picking, copying and applying video wallpapers. applyWallpaper opens the chosen
 * video from assets or from the data or video directory. saveVideoStream then copies it to the
 * fixed video file the engine plays. Back on the main thread it records the name in AppSettings
 * and opens the system live-wallpaper chooser for AppWallpaperService. copyToStorage copies a
 * picked file into the data directory with progress callbacks. The remaining helpers check storage
 * permission, start a video picker, strip a name prefix and make thumbnails.
 */
package com.jaldatra.toolkits.feature_wallpaper.utils

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jaldatra.toolkits.feature_wallpaper.dialog.DialogManager
import com.jaldatra.toolkits.feature_wallpaper.module.wallpaper.AppWallpaperService
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object WallpaperUtils {
    /* **********************************************************************
     * Private Fun
     * **********************************************************************/

    private fun saveVideoStream(`is`: InputStream): Boolean {
        var fos: FileOutputStream? = null
        try {
            val f = FileStorage.getVideoFile("sss_wall_paper_ssss_ss_s.mp4")
            fos = FileOutputStream(f)
            val buf = ByteArray(1024)
            while (true) {
                val read = `is`.read(buf)
                // read returns -1 at end of stream; a read of 0 writes nothing and loops.
                if (read == -1) {
                    break
                }
                fos.write(buf, 0, read)
            }
            fos.flush()
            `is`.close()
            fos.close()
            return true
        } catch (e: Exception) {
            runCatching { `is`.close() }
            runCatching { fos?.close() }
        }
        return false
    }


    /* **********************************************************************
     * Public Fun
     * **********************************************************************/

    fun requestStoragePermission(activity: Activity, requestCode: Int, silent: Boolean = false): Boolean {
        // Only READ_EXTERNAL_STORAGE is checked. When it is missing, both read and write are
        // requested unless silent, and false is returned at once; the grant arrives later in the
        // activity's permission result for requestCode.
        return if (ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            if (!silent) {
                ActivityCompat.requestPermissions(activity,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        requestCode)

            }
            false
        }
    }

    /**
     * Runs on the caller's thread, and all callbacks fire there; a missing source reports onError
     * before any stream is opened.
     */
    fun copyToStorage(filePah: String, callback: FileStorage.CopyCallback?) {
        val file = File(filePah)
        if (!file.exists()) {
            callback?.onError()
            return
        }
        var fi: FileInputStream? = null
        var fos: FileOutputStream? = null
        try {
            // The name is the text after the last "/": "/sdcard/Movies/a.mp4" gives "a.mp4", and a
            // path without "/" keeps the whole string because lastIndexOf returns -1.
            val fileName = filePah.substring(filePah.lastIndexOf("/") + 1)
            fi = FileInputStream(file)
            // The total comes from the channel size, so onProgress can report copied against
            // total, ending with both equal.
            val all = fi.channel.size()
            var copyed: Long = 0

            // A data file with the same name is overwritten.
            val f = FileStorage.getDataFile(fileName)
            fos = FileOutputStream(f)
            val buf = ByteArray(1024)
            while (true) {
                val read = fi.read(buf)
                if (read == -1) {
                    break
                }
                copyed += read.toLong()
                fos.write(buf, 0, read)
                callback?.onProgress(copyed, all)
            }

            fos.flush()
            fi.close()
            fos.close()
            callback?.onComplete(fileName, f.absolutePath, f)
        } catch (e: Exception) {
            runCatching { fi?.close() }
            runCatching { fos?.close() }
            callback?.onError()
        }
    }

    fun stripCustomPrefix(name: String): String {
        return if (name.startsWith("custom/")) {
            // replace removes every "custom/", not only the leading one: "custom/a/custom/b"
            // becomes "a/b".
            return name.replace("custom/", "")
        } else {
            name
        }
    }

    fun createVideoThumbnail(videoPath: String): Bitmap? {
        return try {
            // Returns null when the thumbnail cannot be made or an exception is thrown.
            ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND)
        } catch (e: Exception) {
            null
        }
    }

    fun setLiveWallpaper(context: Context) {
        try {
            // The current wallpaper is cleared first; an IOException here is ignored, so the
            // chooser still opens.
            WallpaperManager.getInstance(context).clear()
        } catch (e: IOException) {

        }
        // Asks the system to preview this app's AppWallpaperService as the live wallpaper.
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(context, AppWallpaperService::class.java))
        context.startActivity(intent)
    }

    fun applyWallpaper(context: Context, fromData: Boolean, fileName: String,
            onResult: ((Boolean) -> Unit)? = null) {
        // fromData picks the data directory (where copyToStorage writes) over the video directory;
        // names starting with "asset/" ignore this file and read from assets.
        val file = if (fromData) {
            FileStorage.getDataFile(fileName)
        } else {
            FileStorage.getVideoFile(fileName)
        }
        // The dialog is shown before the work and dismissed in the main-thread block whatever the
        // outcome.
        DialogManager.show(context, "wall")
        var success = false
        // With no dispatcher given, the copy runs on Dispatchers.Default.
        GlobalScope.launch {
            // A failed open yields null, so success stays false.
            val wallInputStream: InputStream? = try {
                if (fileName.startsWith("asset/")) {
                    val f = fileName.replace("asset/", "")
                    context.assets.open(f)
                } else {
                    FileInputStream(file)
                }
            } catch (e: Exception) {
                null
            }
            if (wallInputStream != null) {
                success = saveVideoStream(wallInputStream)
            }
            // This main-thread coroutine is launched after saveVideoStream returns, so success is
            // final when it is read.
            GlobalScope.launch(Dispatchers.Main) {
                DialogManager.dismiss("wall")
                if (success) {
                    // The name is recorded only on success; the engine plays only when this value
                    // is non-empty.
                    AppSettings.setBackupWallpaperFile(fileName)
                    setLiveWallpaper(context)
                }
                // onResult is invoked on the main thread for success and failure alike.
                onResult?.invoke(success)
            }
        }
    }

    fun pickVideo(activity: Activity, requestCode: Int) {
        val intent = Intent(
                Intent.ACTION_PICK)
        intent.type = "video/*"
        // The picked video arrives in the activity's result for requestCode, limited to video MIME
        // types.
        activity.startActivityForResult(intent, requestCode)
    }
}
