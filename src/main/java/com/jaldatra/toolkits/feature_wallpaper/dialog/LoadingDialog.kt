/*
 * Shows a full-screen progress dialog with an optional text message. The message can be set before
 * or after the layout exists. setMessage stores it, and updateMessageView applies it only once
 * onCreate has located the text view. onCreate also applies any message stored earlier.
 */
package com.jaldatra.toolkits.feature_wallpaper.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaldatra.toolkits.feature_wallpaper.R

class LoadingDialog(
        mContext: Context, private var message: String? = null,
        themeResId: Int = R.style.progress_dialog_style,
        private val layoutResId: Int = R.layout.progress_dialog
) : Dialog(mContext, themeResId) {

    private var messageView: TextView? = null

    init {
        // Stretches the window to match the parent in both dimensions before any content is set.
        if (window != null) {
            val windowLayoutParams = window!!.attributes
            windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            windowLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            window!!.attributes = windowLayoutParams
        }
    }

    /**
     * A null or empty message hides the view rather than showing blank text. Before onCreate this
     * does nothing.
     */
    private fun updateMessageView() {
        if (messageView != null) {
            if (!TextUtils.isEmpty(message)) {
                messageView!!.visibility = View.VISIBLE
                messageView!!.setText(message)
            } else {
                messageView!!.visibility = View.GONE
            }
        }
    }

    fun setMessage(message: String?) {
        this.message = message
        updateMessageView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
        // The layout must contain this id as a TextView, or the cast fails.
        messageView = findViewById<View>(R.id.progress_dialog_message) as TextView
        updateMessageView()
    }
}
