/*
 * Stateless singleton handler for the win dialog's button; its click body is empty.
 */
package com.jaldatra.featuremore.module.game

import android.content.DialogInterface

internal object WinDialogClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

    }

}
