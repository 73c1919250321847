/*
 * Feedback form. A tap on label checks that both inputs hold more than whitespace, and shows the
 * hint toast for the first empty one. Otherwise it hides the keyboard and shows a progress
 * overlay. After 3000 ms the overlay is hidden and, if the activity is still open, the result
 * depends on WifiConnector.isWifiEnabled. The Launcher companion starts the screen from any
 * Context.
 */
package com.rendaro.clean.wifi.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.jaldatra.base.BaseActivity
import com.jaldatra.base.showToast
import com.jaldatra.featurewifi.check.WifiConnector
import com.rendaro.clean.wifi.R
import com.rendaro.clean.wifi.binding.PasswordInputBinding

class SettingFeedbackActivity:BaseActivity<PasswordInputBinding>() {
    override fun setupViews(savedInstanceState: Bundle?) {

        binding.label.setOnClickListener {
            // The address is checked before the message, so when both are empty only the address
            // hint appears.
            if(binding.input.text.trim().isEmpty())
            {
                getString(R.string.hind_address).showToast()

            }else if(binding.secondInput.text.trim().isEmpty())
            {
                getString(R.string.hint_feedback_message).showToast()

            }else{
                hideKeyboard()
                 // The overlay stays up until the delayed block hides it, and each further tap
                 // posts another block.
                 binding.container.visibility= View.VISIBLE
                 binding.progress.show()
                 // Nothing is sent; the result is shown after a fixed delay
                 it.postDelayed({
                     binding.container.visibility= View.GONE
                     binding.progress.hide()
                     // The overlay is hidden even after the activity starts finishing, but the
                     // toast and the back navigation are skipped.
                     if(!isFinishing)
                     {
                         // A network error toast is shown while Wi-Fi reports disabled, and the
                         // form stays open for another try.
                         if(!WifiConnector.isWifiEnabled())
                         {
                             getString(R.string.network_error).showToast()
                         }else{
                             getString(R.string.thanks_your_feedback).showToast()
                             onBackPressed()
                         }
                     }
                 },3000)
            }
        }
    }
    fun hideKeyboard()
    {
        try {
            // Any Exception from the lookup, the cast or the hide call is swallowed, so the submit
            // flow goes on.
            val imm = getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                // hideSoftInputFromWindow only hides, and runs only while the input
                // method is active.
                imm.hideSoftInputFromWindow(
                    window.decorView.windowToken,
                    0)
            }
        } catch (e: Exception) {
        }
    }
    override fun createBinding(): PasswordInputBinding {
        return PasswordInputBinding.inflate(layoutInflater)
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    companion object Launcher
    {
        fun launch(context: Context)
        {
            context.startActivity(Intent(context,SettingFeedbackActivity::class.java))
        }
    }
}
