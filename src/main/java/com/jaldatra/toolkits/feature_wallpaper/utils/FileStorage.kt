/*
 * Resolves app directories for data, images and videos and builds files inside them. In debug
 * builds each directory is getExternalFilesDir with "c", "img" or "v". If that returns null,
 * filesDir itself is returned with no subfolder. Otherwise it is a subfolder of filesDir with the
 * same name. ensureDirectory makes sure a resolved folder exists, replacing a plain file of that
 * name. saveBitmap writes PNG files into the image directory. CopyCallback carries progress for
 * WallpaperUtils.copyToStorage.
 */
package com.jaldatra.toolkits.feature_wallpaper.utils

import android.graphics.Bitmap
import com.jaldatra.base.AppConfig
import java.io.File
import java.io.FileOutputStream

object FileStorage {

    /* **********************************************************************
     * Private Fun
     * **********************************************************************/

    @JvmStatic
    private fun ensureDirectory(file: File) {
        // A plain file at the folder's path is deleted so mkdirs can create the folder; mkdirs
        // results are not checked.
        if (file.exists()) {
            if (!file.isDirectory) {
                file.delete()
                file.mkdirs()
            }
        } else {
            file.mkdirs()
        }
    }

    /* **********************************************************************
     * Public Fun
     * **********************************************************************/

    @JvmStatic
    fun getDataFile(fileName: String) = File(getDataDir(), fileName)

    /**
     * The engine and saveVideoStream both resolve the same fixed video name through this.
     */
    @JvmStatic
    fun getVideoFile(fileName: String) = File(getVideoDir(), fileName)

    @JvmStatic
    fun getDataDir(): File {
        // Example: in a debug build with external storage unavailable, p is null, so data, image
        // and video getters all return filesDir and their files share one folder.
        return if (AppConfig.isDebugEnabled) {
            val p = AppConfig.appContext!!.getExternalFilesDir("c")
            if (p == null) {
                val ff = AppConfig.appContext!!.filesDir
                return ff
            }
            ensureDirectory(p)
            p
        } else {
            val p = AppConfig.appContext!!.filesDir
            val f = File(p, "c")
            ensureDirectory(f)
            f
        }
    }

    @JvmStatic
    fun getImageDir(): File {
        return (if (AppConfig.isDebugEnabled) {
            val p = AppConfig.appContext!!.getExternalFilesDir("img")
            if (p == null) {

                // This fallback is returned without ensureDirectory, since filesDir is used as is.
                return AppConfig.appContext!!.filesDir
            }
            ensureDirectory(p)
            p
        } else {
            val p = AppConfig.appContext!!.filesDir
            val f = File(p, "img")
            ensureDirectory(f)
            f
        })
    }

    @JvmStatic
    fun getVideoDir(): File {
        return if (AppConfig.isDebugEnabled) {
            val p = AppConfig.appContext!!.getExternalFilesDir("v")
            if (p == null) {

                return AppConfig.appContext!!.filesDir
            }
            ensureDirectory(p)
            p
        } else {
            val p = AppConfig.appContext!!.filesDir
            val f = File(p, "v")
            ensureDirectory(f)
            f
        }
    }

    /**
     * Checks only the data directory, not the image or video directory.
     */
    fun hasFile(fileName: String): Boolean {
        return getDataFile(fileName).exists()
    }

    /**
     * An existing file of the same name is deleted first. Returns the absolute path on success or
     * null on any exception. PNG is lossless, so the quality 90 has no effect. The bitmap is
     * recycled only after a successful write and only when recycle is true.
     */
    fun saveBitmap(bm: Bitmap, fileName: String, recycle: Boolean = true): String? {
        val f = File(getImageDir(), fileName)
        if (f.exists()) {
            f.delete()
        }
        try {
            FileOutputStream(f).use { out ->
                bm.compress(Bitmap.CompressFormat.PNG, 90, out)
                out.flush()
            }
            if (recycle) {
                bm.recycle()
            }
            return f.absolutePath
        } catch (e: Exception) {
        }
        return null
    }

    /* **********************************************************************
     * Inner interface
     * **********************************************************************/

    interface CopyCallback {
        fun onComplete(fileName: String, path: String, file: File?)
        /**
         * Called after each chunk with the bytes copied so far and the source size.
         */
        fun onProgress(copyed: Long, total: Long)
        fun onError()
    }
}
