/*
 * Runs a camera QR scanner screen. The scan view starts in onStart and stops in onStop, and
 * decoded results come back through the QRCodeView.Delegate callbacks. A non-empty result opens a
 * dialog with a copy action, and an open action for http/https text. Dismissing that dialog
 * restarts spotting, so results are handled one at a time. The album button asks for storage
 * permissions and then picks an image; getPathFromUri and queryDataColumn turn its Uri into a file
 * path for the scan view to decode. The flashlight state is kept in the button's tag, and low
 * ambient light appends a hint to the scan box tip.
 */
package com.jaldatra.featuremore.module.qrcode

import android.Manifest
import android.annotation.TargetApi
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.jaldatra.base.AppUtil
import com.jaldatra.base.BaseActivity
import com.jaldatra.base.Throttle
import com.jaldatra.base.absHashCode
import com.jaldatra.base.analytics.Logger
import com.jaldatra.base.showToast
import com.jaldatra.featuremore.R
import com.jaldatra.featuremore.viewbinding.QrScanActivityBinding

class QrScanActivity : BaseActivity<QrScanActivityBinding>(), QRCodeView.Delegate {

    /**
     * Holds the result dialog while it exists. onScanQRCodeSuccess ignores new results while it is
     * showing, and its dismiss listener sets it back to null.
     */
    var dialog: AlertDialog? = null

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, QrScanActivity::class.java))
        }
    }

    /**
     * A null uri, as when the picker is cancelled, does nothing. Otherwise the resolved file path
     * is used, and uri.path is the fallback when resolution gives null or empty.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            val filePath = getPathFromUri(uri)
            Logger.debug((if (filePath.isNullOrEmpty()) uri.path else filePath).toString(), "qr_image")
            binding.zxingView.decodeQRCode(if (filePath.isNullOrEmpty()) uri.path else filePath)
        }
    }

    /**
     * 获取数据库表中的 _data 列，即返回Uri对应的文件路径
     */
    private fun queryDataColumn(uri: Uri, selection: String?): String? {
        // Stays null if the query returns no cursor, the cursor has no first row, or it has no
        // _data column (getColumnIndex returns -1).
        var path: String? = null
        contentResolver.query(uri, null, selection, null, null)?.let {
            if (it.moveToFirst()) {
                val columnIndex = it.getColumnIndex(MediaStore.Images.Media.DATA)
                if (columnIndex >= 0) {
                    path = it.getString(columnIndex)
                }
            }
            // The cursor is closed whether or not a row or column was found.
            it.close()
        }
        return path
    }

    /**
     * 根据uri获取图片绝对路径，解决Android4.4以上版本Uri转换
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun getPathFromUri(imageUri: Uri?): String? {
        return if (imageUri == null) {
            null
        } else if (DocumentsContract.isDocumentUri(this, imageUri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            val documentId = DocumentsContract.getDocumentId(imageUri)
            // Media document ids are split on ':' and the second part is used. For example,
            // "image:42" gives the selection "_id=42", which is run against the external images
            // table.
            if ("com.android.providers.media.documents" == imageUri.authority) {
                // 使用':'分割
                val id = documentId.split(":".toRegex()).toTypedArray()[1]
                val selection = MediaStore.Images.Media._ID + "=" + id
                return queryDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection)
            } else if ("com.android.providers.downloads.documents" == imageUri.authority) {
                val downloadId = documentId.toLongOrNull() ?: return null
                val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), downloadId)
                return queryDataColumn(contentUri, null)
            }
            // Document Uris from any other authority resolve to null.
            null
        } else if (ContentResolver.SCHEME_CONTENT.equals(imageUri.scheme, ignoreCase = true)) {
            // 如果是 content 类型的 Uri
            queryDataColumn(imageUri, null)
        } else if (ContentResolver.SCHEME_FILE.equals(imageUri.scheme, ignoreCase = true)) {
            // 如果是 file 类型的 Uri,直接获取图片路径即可
            imageUri.path
        } else null
    }

    override fun createBinding(): QrScanActivityBinding {
        return QrScanActivityBinding.inflate(layoutInflater)
    }

    /**
     * The request code is the absHashCode of the same key that setupViews passes to askPermission,
     * so only the album request reaches openAlbum here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == "featureQrScanAlbum".absHashCode()) {
            openAlbum()
        }
    }

    private fun openAlbum() {
        pickImageLauncher.launch("image/*")
    }

    /**
     * The camera and spotting start again on every onStart and stop in onStop, so scanning resumes
     * whenever the screen returns to the foreground.
     */
    override fun onStart() {
        super.onStart()

        binding.zxingView.startCamera()
        binding.zxingView.startSpotAndShowRect()
    }

    override fun onStop() {
        super.onStop()
        binding.zxingView.stopCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.zxingView.onDestroy()
    }

    /**
     * The button's tag holds the torch state: null means off and "on" means on. Each tap flips the
     * icon, the tag and the flashlight together. If Throttle reports a recent tap, a toast is
     * shown instead and nothing changes.
     */
    private class FlashlightClickListener(private val binding: QrScanActivityBinding, private val activity: QrScanActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (Throttle.isRecentTap()) {
                showToast(activity.getString(R.string.frequent_operation_please_try_again_later))
            } else {
                if (binding.flashlightButton.tag == null) {
                    binding.flashlightButton.setImageResource(R.drawable.flashlight_on)
                    binding.flashlightButton.tag = "on"
                    activity.binding.zxingView.openFlashlight()
                } else {
                    binding.flashlightButton.setImageResource(R.drawable.flashlight_off)
                    binding.flashlightButton.tag = null
                    activity.binding.zxingView.closeFlashlight()
                }
            }
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.zxingView.setDelegate(this)
        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        binding.flashlightButton.setOnClickListener(FlashlightClickListener(binding, this))

        binding.albumButton.setOnClickListener {
            askPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), "featureQrScanAlbum".absHashCode()) {
                openAlbum()
            }
        }
    }

    override fun onScanQRCodeSuccess(result: String?) {
        Logger.log(result.toString())
        // While a result dialog is showing, later results return early. Spotting then resumes from
        // that dialog's dismiss listener.
        dialog?.let { dialog ->
            if (dialog.isShowing) {
                return
            }
        }

        // A null or empty result shows no dialog and calls startSpot() directly, as the dismiss path does.
        if (!result.isNullOrEmpty()) {
            val dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setTitle(getString(R.string.scan_result))
            dialogBuilder.setMessage(result)
            dialogBuilder.setNegativeButton("取消", CancelClickListener)
            dialogBuilder.setPositiveButton("复制") { _, _ ->
                try {
                    val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    cmb.setPrimaryClip(ClipData.newPlainText(getString(R.string.qr_scan), result))
                    showToast(getString(R.string.has_copyed))
                } catch (ex: Exception) {
                }
            }

            if (result.startsWith("http://") || result.startsWith("https://")) {
                dialogBuilder.setNeutralButton("打开") { _, _ ->
                    asContext()
                    AppUtil.openUrl(this@QrScanActivity, result)
                }
            }

            dialog = dialogBuilder.create()
            // Any button or a cancel dismisses the dialog, which clears the field and calls
            // startSpot to scan again. This is skipped when the activity is finishing.
            dialog?.setOnDismissListener {
                if (!isFinishing) {
                    dialog = null
                    binding.zxingView.startSpot()
                }
            }
            dialog?.show()
        } else {
            binding.zxingView.startSpot()
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        Logger.log("打开相机出错")
    }

    /**
     * Keeps the dark-environment hint appended at most once. In the dark, the hint is added only
     * if it is absent. In brighter light, the tip is cut at the hint's first index, which drops
     * the hint and anything after it.
     */
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        if (isDark) {
            if (!binding.zxingView.scanBoxView.tipText.contains("\n环境过暗，请打开闪光灯")) {
                binding.zxingView.scanBoxView.tipText = binding.zxingView.scanBoxView.tipText + "\n环境过暗，请打开闪光灯"
            }
        } else {
            if (binding.zxingView.scanBoxView.tipText.contains("\n环境过暗，请打开闪光灯")) {
                val tipText = binding.zxingView.scanBoxView.tipText
                val ambientBrightnessTip = "\n环境过暗，请打开闪光灯"
                val startIndex = tipText.indexOf(ambientBrightnessTip)
                binding.zxingView.scanBoxView.tipText = tipText.substring(0, startIndex)
            }
        }
    }

    /**
     * A listener with no action, so the negative button just dismisses the dialog and so triggers
     * the dismiss listener's restart.
     */
    object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }
}
