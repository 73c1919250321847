/*
 * Keeps at most one loading dialog per string flag in a concurrent map, so callers can show and
 * later dismiss by the same flag. show reuses the stored dialog when it still belongs to the
 * caller's context, and only swaps its message if it is already visible. Otherwise show builds and
 * shows a fresh dialog. dismiss treats a null or empty flag as "default" and removes the entry.
 * Both swallow exceptions, and show returns null when that happens.
 */
package com.jaldatra.toolkits.feature_wallpaper.dialog

import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.view.Window
import java.util.concurrent.ConcurrentHashMap

object DialogManager {

    // Loading dialogs keyed by flag
    private val dialogs = ConcurrentHashMap<String, LoadingDialog>(2)


    fun dismiss(dialog: String?) {
         try {
            val temp: String = if (dialog.isNullOrEmpty()) {
                "default"
            } else {
                dialog
            }
            dialogs[temp]?.also {
                it.dismiss()
                dialogs.remove(temp)
            }
        } catch (e: java.lang.Exception) {
        }
    }


    fun show(context: Context, flag: String = "default", message: String? = null, cancelable: Boolean = false, listener: DialogInterface.OnCancelListener? = null): LoadingDialog? {
        return try {
            var dlg = dialogs[flag]
            if (dlg == null) {
                dlg = LoadingDialog(context, message)
            } else if (!isOwnedBy(dlg, context)) {
                dlg.dismiss()
                dlg = LoadingDialog(context, message)
            } else if (dlg.isShowing) {
                dlg.setMessage(message)
                return dlg
            }
            // Reached for a new dialog or for an owned one that is currently hidden. The title
            // feature is requested before the first show, which is when content is created.
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dlg.setCancelable(cancelable)
            dlg.setOnCancelListener(listener)
            dlg.show()
            dialogs[flag] = dlg
            dlg
        } catch (e: java.lang.Exception) {
            null
        }
    }

    /**
     * Walks from the dialog's context down through each ContextWrapper base. The dialog's context
     * usually wraps the one it was built with, so a direct equality check alone would fail.
     * Returns false once a non-wrapper has been checked.
     */
    private fun isOwnedBy(dlg: LoadingDialog, context: Context): Boolean {
        var c: Context? = dlg.context
        while (c != null) {
            if (c == context) return true
            c = (c as? ContextWrapper)?.baseContext
        }
        return false
    }

}
