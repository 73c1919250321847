/*
 * Shows one random string from one of two string-array resources and lets the user draw another or
 * copy the shown text to the clipboard. The start helper stores an int under the "bean" key, and
 * setupViews reads it back to choose the array. The array is kept in jokes, which both the first
 * display and the refresh button read through showJoke. The copy button takes whatever the text
 * view shows at that moment.
 */
package com.jaldatra.featuremore.module.joke

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jaldatra.base.BaseActivity
import com.jaldatra.base.showToast
import com.jaldatra.featuremore.R
import com.jaldatra.featuremore.viewbinding.FeatureMoreActivityJokeBinding

class MoreJokeActivity : BaseActivity<FeatureMoreActivityJokeBinding>() {
    companion object Starter {
        fun start(context: Context,bean: Int) {
            val intent = Intent(context, MoreJokeActivity::class.java)
            intent.putExtra("bean",bean)
            context.startActivity(intent)
        }
    }

    private var jokes: Array<String>? = null
    private fun showJoke() {
        // If jokes is null, the safe call yields null and the text view is set to no text.
        binding.jokeTv.text = jokes?.random()
    }

    override fun onDestroy() {
        jokes = null
        super.onDestroy()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        setTransparentStatusBar()

        // A value of 0 selects R.array.joke, and any other value, such as 1 or -1, selects
        // R.array.honey; an intent without the extra falls back to 0.
        val bean = intent.getIntExtra("bean", 0)
        jokes = resources.getStringArray(
            if (bean == 0) R.array.joke else R.array.honey
        )
        showJoke()
        binding.refreshButton.setOnClickListener {
            showJoke()
        }

        binding.copyButton.setOnClickListener {
            try {
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label uses the same bean test as the array choice, so the label matches
                // the kind of text being copied. Any failure is caught and dropped without a
                // message.
                val clip = ClipData.newPlainText(
                    getString(
                        if (bean == 0) R.string.feature_more_random_joke else R.string.feature_more_random_love_talk
                    ), binding.jokeTv.text
                )
                cm.setPrimaryClip(clip)
                showToast(getString(R.string.has_copyed))
            } catch (e: Exception) {

            }
        }
    }

    override fun createBinding(): FeatureMoreActivityJokeBinding =
        FeatureMoreActivityJokeBinding.inflate(layoutInflater)

}
