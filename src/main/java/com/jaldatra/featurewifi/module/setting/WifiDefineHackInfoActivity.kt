/*
 * Hands the DefineHackInfoBinding layout to BaseActivity and does no setup of its own, so the
 * screen shows only what that layout holds.
 */
package com.jaldatra.featurewifi.module.setting

import android.os.Bundle
import com.jaldatra.base.BaseActivity
import com.jaldatra.featurewifi.binding.DefineHackInfoBinding

class WifiDefineHackInfoActivity : BaseActivity<DefineHackInfoBinding>() {
    override fun createBinding(): DefineHackInfoBinding {
        return DefineHackInfoBinding.inflate(layoutInflater)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
    }
}
