/*
 * Shows short toasts through AppConfig.appContext, and shows nothing if AppConfig.init has not
 * run.
 */
package com.jaldatra.base

import android.widget.Toast

@JvmName("showToastMessage")
fun showToast(message: String) = message.showToast()

fun String.showToast() {
    AppConfig.appContext?.let {
        Toast.makeText(
            it,
            this,
            Toast.LENGTH_SHORT
        ).show()
    }
}
