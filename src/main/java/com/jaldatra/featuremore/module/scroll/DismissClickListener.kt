/*
 * A shared dialog button listener that dismisses whichever dialog it is attached to.
 */
package com.jaldatra.featuremore.module.scroll

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

}
