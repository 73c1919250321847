/*
 * Hosts the Wi-Fi feature screen: it sets a white status bar with light-status-bar mode on, then
 * places a FeatureWifiFragment into the binding's container view.
 */
package com.jaldatra.featurewifi

import android.os.Bundle
import com.jaldatra.base.BaseActivity
import com.jaldatra.featurewifi.binding.FeatureWifiBinding

class FeatureWifiActivity : BaseActivity<FeatureWifiBinding>() {

    override fun setupViews(savedInstanceState: Bundle?) {
        setStatusBarColorRes(R.color.white)
        setLightStatusBar(true)
        replaceFragment(binding.container.id, supportFragmentManager, null, FeatureWifiFragment())
    }

    override fun createBinding(): FeatureWifiBinding {
        return FeatureWifiBinding.inflate(layoutInflater)
    }
}
