/*
 * Turns text typed by the user into a QR code bitmap, shows it, and offers to share it as an
 * image. The create button checks that there is input and dismisses the keyboard. It then encodes
 * the text on the IO dispatcher, displays the result and stores it in qrBitmap. The share button
 * reads qrBitmap, so sharing does nothing until one encode has succeeded. onDestroy recycles
 * whatever bitmap is stored at that point.
 */
package com.jaldatra.featuremore.module.qrcode

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.bumptech.glide.Glide
import com.jaldatra.base.BaseActivity
import com.jaldatra.base.showToast
import com.jaldatra.featuremore.R
import com.jaldatra.featuremore.viewbinding.QrCreateActivityBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QrCreateActivity : BaseActivity<QrCreateActivityBinding>() {
    companion object Starter {
        fun start(context: Context) {
            context.startActivity(Intent(context, QrCreateActivity::class.java))
        }
    }

    /**
     * Holds the latest bitmap that encoded without error. It is written inside the create
     * coroutine and read by the share handler and onDestroy.
     */
    var qrBitmap: Bitmap? = null

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The isRecycled check keeps the same bitmap from being recycled twice. Any exception
            // from this cleanup is dropped.
            if (qrBitmap != null && !qrBitmap!!.isRecycled) qrBitmap?.recycle()
        } catch (e: Exception) {

        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        binding.createButton.setOnClickListener {
            // Null text and empty text both fail this test, because null?.isNotEmpty() is null and
            // null != true. Whitespace-only text such as " " passes and is encoded.
            if (binding.inputEditText.text?.isNotEmpty() != true) {
                showToast(getString(R.string.please_input_content))
                return@setOnClickListener
            }
            // hideSoftInputFromWindow needs the window token of the focused view, so this step
            // runs only while some view has focus.
            if (currentFocus != null) {
                val manager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(
                    currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                currentFocus!!.clearFocus()
            }
            lifecycleScope.launch {
                val bitmap = withContext(Dispatchers.IO) {
                    try {
                        // The encoder is given the image view's current pixel height as the size.
                        // Any exception inside the block becomes a null bitmap instead of reaching
                        // the coroutine.
                        QRCodeEncoder.syncEncodeQRCode(
                            binding.inputEditText.text.toString(),
                            binding.resultImageView.height
                        )
                    } catch (e: Exception) {
                        null
                    }
                }
                // On a null result a message is shown: the share button keeps its visibility and
                // qrBitmap keeps the last successful code.
                if (bitmap != null) {
                    withContext(Dispatchers.Main) {
                        Glide.with(this@QrCreateActivity)
                            .load(bitmap)
                            .into(binding.resultImageView)
                        binding.shareButton.visibility = View.VISIBLE
                        qrBitmap = bitmap
                    }
                } else {
                    showToast("二维码生成失败")
                }
            }
        }
        binding.shareButton.setOnClickListener {
            try {
                if (qrBitmap != null) {
                    // insertImage writes the bitmap to the media store and returns its content URI
                    // string. A null return makes parse throw, and the catch below reports it.
                    val uri = Uri.parse(
                        MediaStore.Images.Media.insertImage(
                            contentResolver,
                            qrBitmap,
                            null,
                            null
                        )
                    )
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.type = "image/*"
                    startActivity(Intent.createChooser(intent, "分享二维码"))
                }
            } catch (e: Exception) {
                showToast("分享失败")
            }
        }
    }

    override fun createBinding(): QrCreateActivityBinding =
        QrCreateActivityBinding.inflate(layoutInflater)
}
