/*
 * Shows a screen built from RulerBinding; callers open it through the companion launcher, and it
 * adds no view setup beyond inflating that binding.
 */
package com.jaldatra.featuremore.module.ruler

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jaldatra.base.BaseActivity
import com.jaldatra.featuremore.viewbinding.RulerBinding

class FeatureRulerActivity : BaseActivity<RulerBinding>() {

    companion object {
        /**
         * Builds an explicit Intent for this class with no extras, so the screen gets no input
         * data.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, FeatureRulerActivity::class.java))
        }
    }

    /**
     * Inflates the layout from this activity's own layoutInflater without a parent view.
     */
    override fun createBinding(): RulerBinding =
        RulerBinding.inflate(layoutInflater);

    override fun setupViews(savedInstanceState: Bundle?) {
    }

}
