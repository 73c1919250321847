/*
 * Lets the user pick an image, copies it into an app-owned directory, and stores its path and an
 * opacity value in FullscreenSp for a floating wallpaper overlay. The picker result goes through
 * getPathFromUri and queryDataColumn to get a file path. copyToWallpaperDir then runs on the IO
 * dispatcher, and the main thread updates the preview and asks OverlayManager to refresh. Before
 * the picker opens, storage permission is checked, and if it had to be requested,
 * onRequestPermissionsResult opens the picker for the matching request code. Before
 * FeatureFloatWallPaperService starts, the overlay permission is checked on Android M and later.
 */
package com.jaldatra.featuremore.module.screen

import android.annotation.TargetApi
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.jaldatra.base.AppConfig
import com.jaldatra.base.BaseActivity
import com.jaldatra.base.absHashCode
import com.jaldatra.base.analytics.Logger
import com.jaldatra.featuremore.R
import com.jaldatra.featuremore.pref.FullscreenSp
import com.jaldatra.featuremore.viewbinding.FloatWallPaperBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class FeatureFloatWallPaperActivity : BaseActivity<FloatWallPaperBinding>(){

    companion object Launcher{
        /**
         * Builds an explicit intent, so any Context can open this screen.
         */
        fun start(context: Context) {
            val intent = Intent(context, FeatureFloatWallPaperActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The launcher is registered as a field initializer, which happens before the activity starts,
     * as the Activity Result API requires. A cancelled pick delivers a null uri, and then nothing
     * happens.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let {
            val rawPath = getPathFromUri(it)
            // When no _data path is found, the uri's own path is used instead. If that names no
            // existing file, copyToWallpaperDir returns null and only the progress bar is hidden.
            val path = if (rawPath.isNullOrEmpty()) it.path else rawPath
            Logger.info(path.toString(), "qr_image")
            if (!path.isNullOrEmpty()) {
                val copyProgress = findViewById<ContentLoadingProgressBar>(R.id.copyProgress);
                copyProgress.visibility = View.VISIBLE
                // lifecycleScope cancels the copy if the activity is destroyed before it finishes.
                lifecycleScope.launch {
                    // 在后台线程执行文件复制操作
                    val newFilePah = withContext(Dispatchers.IO) {
                        copyToWallpaperDir(path)
                    }

                    // 切换到主线程展示耗时操作的结果
                    copyProgress.visibility = View.GONE
                    if (newFilePah != null && newFilePah.exists()) {
                        withContext(Dispatchers.Main) {
                            // The path is saved before refreshOverlay is called, so the new value
                            // is already stored when the overlay is refreshed.
                            FullscreenSp.path = newFilePah.absolutePath
                            Glide.with(this@FeatureFloatWallPaperActivity).load(newFilePah).into(binding!!.img);
                            binding!!.imageStatusContainer.visibility = View.VISIBLE
                            OverlayManager.refreshOverlay(this@FeatureFloatWallPaperActivity)
                        }
                    }
                }
            }
        }
    }

    @TargetApi(19)
    private fun getPathFromUri(uri: Uri?): String? {
        var path: String? = null
        if (uri != null) {
            // Document uris come from the system picker and carry a provider-specific document id
            // rather than a file path.
            if (DocumentsContract.isDocumentUri(this, uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                if ("com.android.providers.media.documents" == uri.authority) {
                    // A media document id has the form type:id, for example "image:42" gives "42",
                    // which is then looked up in the external images table.
                    val id = docId.split(":".toRegex()).toTypedArray()[1]
                    val selection = MediaStore.Images.Media._ID + "=?"
                    path = queryDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, arrayOf(id))
                } else if ("com.android.providers.downloads.documents" == uri.authority) {
                    // A downloads document id must parse as a row number; otherwise the path stays
                    // null.
                    val rowId = docId.toLongOrNull()
                    if (rowId != null) {
                        val contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), rowId
                        )
                        path = queryDataColumn(contentUri, null, null)
                    }
                }
            } else if ("content".equals(uri.scheme, ignoreCase = true)) {
                path = queryDataColumn(uri, null, null)
            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                path = uri.path
            }
        }
        return path
    }

    private fun launchImagePicker() {
        pickImageLauncher.launch("image/*")
    }

    /**
     * If a regular file already occupies the name, it is deleted and replaced by a directory. The
     * result of mkdirs is not checked.
     */
    private fun ensureDirectory(fileDir: File) {
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        } else {
            if (!fileDir.isDirectory) {
                fileDir.delete()
                fileDir.mkdirs()
            }
        }
    }

    /**
     * The getter is evaluated on every access, so the directory is re-checked each time. Debug
     * builds use the external files dir "d" and fall back to the root of filesDir when external
     * storage is unavailable; other builds use filesDir/d.
     */
    private val wallpaperDir: File
        get() {
            return if (AppConfig.isDebugEnabled) {
                val externalFilesDir = AppConfig.appContext!!.getExternalFilesDir("d")
                if (externalFilesDir == null) {
                    AppConfig.appContext!!.filesDir
                } else {
                    ensureDirectory(externalFilesDir)
                    externalFilesDir
                }
            } else {
                val fileDir = File(AppConfig.appContext!!.filesDir, "d")
                ensureDirectory(fileDir)
                fileDir
            }
        }

    /**
     * Reads only the first row's _data column. A null cursor, an empty result or a missing column
     * (index -1) all give null.
     */
    private fun queryDataColumn(uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        var path: String? = null
        val cursor = contentResolver.query(uri, null, selection, selectionArgs, null)
        if (cursor != null) {
            cursor.use {
                if (it.moveToFirst()) {
                    val dataIndex = it.getColumnIndex("_data")
                    if (dataIndex >= 0) {
                        path = it.getString(dataIndex)
                    }
                }
            }
        }
        return path
    }

    override fun createBinding(): FloatWallPaperBinding {
        return FloatWallPaperBinding.inflate(layoutInflater)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request codes are absHashCode values of fixed strings and must match the code passed to
        // askPermission in setupViews. The toPickPhoto branch does nothing.
        when (requestCode) {
            "choosePicture".absHashCode() -> {
                // Permission is checked again because the user may have denied the request.
                if (hasReadStoragePermission()) {
                   launchImagePicker()
                }
            }
            "toPickPhoto".absHashCode() -> {

            }
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding!!.backImg.setOnClickListener {
            onBackPressed()
        }

        binding!!.rlOpenPhoto.setOnClickListener {
            if (hasReadStoragePermission()) {
                launchImagePicker()
            } else {
                // Requests read and write storage together under the choosePicture code; the
                // picker then opens from onRequestPermissionsResult.
                askPermission(
                    arrayOf(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    ),
                    "choosePicture".absHashCode()
                )
            }
        }

        // Restores the previously copied image when a path was saved earlier.
        if (FullscreenSp.path.isNotEmpty()){
            Glide.with(this).load(FullscreenSp.path).into(binding!!.img);
            binding!!.imageStatusContainer.visibility = View.VISIBLE
        }

        // closeTx is shown while the overlay is detached, so it acts as the start control and
        // openTx as the stop control.
        if (OverlayManager.isOverlayDetached){
            binding!!.closeTx.visibility = View.VISIBLE;
            binding!!.openTx.visibility = View.GONE;
        } else {
            binding!!.closeTx.visibility = View.GONE;
            binding!!.openTx.visibility = View.VISIBLE;
        }

        // Opacity is stored as an int and divided by 100, so a stored 60 gives a view alpha of
        // 0.6. Progress is set before the listener is attached, so this does not trigger a save.
        binding!!.close.progress = FullscreenSp.alpha
        binding!!.img.alpha = FullscreenSp.alpha / 100f
        binding!!.close.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding!!.img.alpha = progress / 100f
                // Every change is saved and the overlay refreshed, whether or not the user made
                // it, since fromUser is ignored.
                FullscreenSp.alpha = progress
                OverlayManager.refreshOverlay(this@FeatureFloatWallPaperActivity)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        binding!!.closeTx.setOnClickListener {
            try {
                val context = this@FeatureFloatWallPaperActivity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without overlay permission, a dialog is shown and the service is not
                    // started. After granting the permission in settings, the user has to tap
                    // again.
                    if (!Settings.canDrawOverlays(context)) {
                        val alertDialog = AlertDialog.Builder(context)
                        alertDialog.setMessage("全屏壁纸需要手机悬浮窗的权限，请在权限设置里找到 ${context.getString(R.string.app_name)}, 并点击开启悬浮窗权限")
                        alertDialog.setPositiveButton("好的") { _, _ ->
                            try {
                                val intent = Intent(
                                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + context.packageName)
                                )
                                // Failures to open the settings screen, such as when no activity
                                // handles the intent, are silently ignored.
                                context.startActivity(intent)
                            } catch (e: Exception) {
                            }
                        }
                        alertDialog.show()
                    } else {
                        FeatureFloatWallPaperService.startService(context);
                        binding!!.closeTx.visibility = View.GONE;
                        binding!!.openTx.visibility = View.VISIBLE;
                    }
                } else {
                    // Below M, overlay permission is granted at install, so the service starts
                    // directly.
                    FeatureFloatWallPaperService.startService(context);
                    binding!!.closeTx.visibility = View.GONE;
                    binding!!.openTx.visibility = View.VISIBLE;
                }
            }catch (e: Exception){

            }
        }

        binding!!.openTx.setOnClickListener {
            // Stops the service and swaps the controls back, without checking any permission.
            FeatureFloatWallPaperService.stopService(this);
            binding!!.closeTx.visibility = View.VISIBLE;
            binding!!.openTx.visibility = View.GONE;
        }
    }

    /**
     * 复制到对应的壁纸文件
     */
    fun copyToWallpaperDir(filePah: String):File?{
        val oldFile = File(filePah);
        if (!oldFile.exists()) {
            return null;
        }

        try {
            val bytes  = 1024;
            // The file name is the text after the last slash, for example "/storage/x/pic.jpg"
            // gives "pic.jpg". A later pick with the same name overwrites the earlier copy.
            val textStartIndex = filePah.lastIndexOf("/");
            val fileName = filePah.substring(textStartIndex + 1);
            val inputStream = FileInputStream(oldFile);
            val byteAllLength = inputStream.channel.size().toFloat();
            var count: Int
            val buf = ByteArray(bytes)
            val file = File(wallpaperDir, fileName);

            val out = FileOutputStream(file)
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while (true) {
                count = inputStream.read(buf)
                if (count == -1) {
                    break
                }
                out.write(buf, 0, count)
            }
            out.flush()
            inputStream.close()
            out.close()

            return file;
        }catch (e: Exception){
            e.printStackTrace();
        }
        return null;
    }
}
