/*
 * Shows the wifi status layout as a splash screen for one second, then moves on to MainActivity.
 */
package com.rendaro.clean.wifi

import android.content.Intent
import android.os.Bundle
import com.jaldatra.base.BaseActivity
import com.rendaro.clean.wifi.binding.WifiStatusBinding

class SplashActivity: BaseActivity<WifiStatusBinding>() {
    override fun createBinding(): WifiStatusBinding {
        return WifiStatusBinding.inflate(layoutInflater)
    }

    override fun setupViews(bundle: Bundle?) {
        binding.root.postDelayed({
            try {
                startActivity(Intent(this,MainActivity::class.java))
                // Finishing removes the splash from the back stack; a failure to start the
                // activity is swallowed.
                finish()
            }catch (e: Exception){
            }
        },1000)
    }
}
