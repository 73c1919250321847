/*
 * Full-screen display test: each tap on the container advances a counter that hides the hint and
 * steps the background through five solid colours. The sixth tap closes the screen.
 */
package com.jaldatra.featuremore.module.screen

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.jaldatra.base.BaseActivity
import com.jaldatra.featuremore.viewbinding.ScreenTestActivityBinding

class FeatureMoreScreenTestActivity  : BaseActivity<ScreenTestActivityBinding>(){
    companion object {
        /**
         * 启动屏幕测试界面
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, FeatureMoreScreenTestActivity::class.java))
        }
    }

    /**
     * Counts taps and is never reset. Counts past six match no branch, so extra taps before the
     * activity is gone do nothing.
     */
    var clickCount: Int = 0

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.container.setOnClickListener {
            clickCount++
            when(clickCount){
                1 -> {
                    // Only the first tap hides the hint text, so the later colours fill the screen
                    // unobstructed.
                    binding.tipTextView.visibility = View.GONE
                    it.setBackgroundColor(Color.parseColor("#ff0000"))
                }
                2 -> {
                    it.setBackgroundColor(Color.parseColor("#00fc42"))
                }
                3 -> {
                    it.setBackgroundColor(Color.parseColor("#ffffff"))
                }
                4 -> {
                    it.setBackgroundColor(Color.parseColor("#000000"))
                }
                5 -> {
                    it.setBackgroundColor(Color.parseColor("#002ff9"))
                }
                6 -> {
                    // The sixth tap ends the test and returns to the caller.
                    finish()
                }
            }
        }
    }

    override fun createBinding(): ScreenTestActivityBinding {
        return ScreenTestActivityBinding.inflate(layoutInflater)
    }

}
