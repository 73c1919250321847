/*
 * Settings screen that maps each row of the inflated layout to a destination. Sections three and
 * four open the second and first LegalUrls addresses, section one starts AboutActivity, and
 * section two starts SettingFeedbackActivity. A tap on the title calls startDefineHackInfo. All
 * listeners are set once in setupViews, and the screen keeps no state of its own.
 */
package com.rendaro.clean.wifi.setting

import android.os.Bundle

import com.jaldatra.base.AppUtil
import com.jaldatra.base.BaseActivity
import com.jaldatra.featurewifi.startDefineHackInfo
import com.rendaro.clean.wifi.LegalUrls
import com.rendaro.clean.wifi.binding.WifiSectionsBinding

class SettingActivity:BaseActivity<WifiSectionsBinding>() {
    override fun setupViews(savedInstanceState: Bundle?) {
        binding.sectionThree.setOnClickListener {
            AppUtil.openUrl(this,LegalUrls.getSecondUrl())
        }
        binding.sectionFour.setOnClickListener {
            AppUtil.openUrl(this,LegalUrls.getFirstUrl())
        }
        binding.sectionOne.setOnClickListener {
           AboutActivity.launch(this)
        }
        binding.sectionTwo.setOnClickListener {
           SettingFeedbackActivity.launch(this)
        }
        binding.title.setOnClickListener {
            startDefineHackInfo()
        }
    }

    override fun createBinding(): WifiSectionsBinding {
        return WifiSectionsBinding.inflate(layoutInflater)
    }
}
