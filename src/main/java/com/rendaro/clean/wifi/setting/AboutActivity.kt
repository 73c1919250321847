/*
 * Shows the app's version on a title screen. setupViews formats the current_version_name string
 * with the first value returned by AppUtil.getVersionInfo. The view comes from createBinding, and
 * the Launcher companion starts this activity from any Context.
 */
package com.rendaro.clean.wifi.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.jaldatra.base.AppUtil
import com.jaldatra.base.BaseActivity
import com.rendaro.clean.wifi.R
import com.rendaro.clean.wifi.binding.WifiTitleBinding

class AboutActivity:BaseActivity<WifiTitleBinding>() {
    override fun setupViews(savedInstanceState: Bundle?) {
        binding.title.text=String.format(getString(R.string.current_version_name),AppUtil.getVersionInfo(this).first)
    }

    override fun createBinding(): WifiTitleBinding {
        return WifiTitleBinding.inflate(layoutInflater)
    }

   companion object Launcher
   {
       fun launch(context: Context)
       {
           context.startActivity(Intent(context,AboutActivity::class.java))
       }
   }
}
