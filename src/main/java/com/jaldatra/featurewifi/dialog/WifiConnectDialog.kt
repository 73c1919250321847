/*
 * Shows a centered popup that asks for the password of the given Wi-Fi network and dims the
 * activity window while the popup is open. On dismiss it restores full opacity, unless the
 * activity is finishing. The connect button passes the bean and the typed password to the caller's
 * callback and closes the popup. If the field is empty, it only shows a toast. The eye icon
 * switches the field between hidden and visible text.
 */
package com.jaldatra.featurewifi.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputType
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import com.jaldatra.base.AActivity
import com.jaldatra.base.showToast
import com.jaldatra.featurewifi.R
import com.jaldatra.featurewifi.bean.WiFiBean
import com.jaldatra.featurewifi.binding.DialogConnectWifiBinding

/**
 * 操作Wifi连接弹框
 */
object WifiConnectDialog {
    @SuppressLint("SetTextI18n")
    fun show(
        activity: AActivity,
        rootView: ViewGroup,
        wiFiBean: WiFiBean,
        connect: (wiFiBean: WiFiBean, password: String) -> Unit
    ) {
        val mBinding = DialogConnectWifiBinding.inflate(activity.layoutInflater, rootView, false)
        // Width -1 is MATCH_PARENT, and focusable true lets the password field get the keyboard. A
        // transparent background together with isOutsideTouchable makes a tap outside the popup
        // dismiss it.
        val popWindow = PopupWindow(mBinding.root, -1, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setOnDismissListener {
                if (!activity.isFinishing) {
                    activity.setWindowAlpha(1.0f)
                }
            }
        }
        mBinding.ssidTv.text =
            activity.getString(R.string.link) + " " + (if (wiFiBean.ssid.isNullOrEmpty()) "<空>" else wiFiBean.ssid)

        mBinding.showPasswordIcon.setOnClickListener {
            if (mBinding.passwordInput.text.isNotEmpty()) {
                // The visible state sets only the VISIBLE_PASSWORD flag, so this equality test
                // tells it apart from the hidden state, which is CLASS_TEXT combined with
                // PASSWORD. An empty field is never toggled.
                if (mBinding.passwordInput.inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    mBinding.passwordInput.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    mBinding.passwordInput.inputType =
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                try {
                    // After the input type changes, this puts the cursor back after the last
                    // character. Any exception here is ignored.
                    mBinding.passwordInput.setSelection(mBinding.passwordInput.text.length)
                } catch (e: Exception) {
                }
                mBinding.passwordInput.invalidate()
            }
        }
        mBinding.connectTv.setOnClickListener {
            if (mBinding.passwordInput.text.isEmpty()) {
                showToast(activity.getString(R.string.plase_input_password))
            } else {
                connect.invoke(wiFiBean, mBinding.passwordInput.text.toString())
                popWindow.dismiss()
            }
        }

        // Dims the window before showing the popup; the dismiss listener above undoes this.
        activity.setWindowAlpha(0.5f)
        popWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }
}
