/*
 * Full-screen scrolling text. start packs the text, colours, speed and font size into intent
 * extras, and setupViews reads them back and applies them to the scroll view and container. A zero
 * in any numeric extra means the layout's own value is kept.
 */
package com.jaldatra.featuremore.module.scroll

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jaldatra.base.BaseActivity
import com.jaldatra.featuremore.viewbinding.ScrollTextDetailActivityBinding

class FeatureScrollDetailTextActivity : BaseActivity<ScrollTextDetailActivityBinding>(){
    companion object {
        fun start(context: Context,
                  text: String, textColor: Int,
                  bgColor: Int, speed: Int, fontSize: Int) {
            val intent = Intent(context, FeatureScrollDetailTextActivity::class.java)
            intent.putExtra("text", text)
            intent.putExtra("textColor", textColor)
            intent.putExtra("bgColor", bgColor)
            intent.putExtra("speed", speed)
            intent.putExtra("fontSize", fontSize)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val text = intent.getStringExtra("text")
        // 0 is both the default and the "unset" marker, so a colour of fully transparent black can
        // never be applied.
        val textColor = intent.getIntExtra("textColor", 0)
        val bgColor = intent.getIntExtra("bgColor", 0)
        val speed = intent.getIntExtra("speed", 0)
        val fontSize = intent.getIntExtra("fontSize", 0)
        // Styling waits until the view has been laid out. The text is set one second later, after
        // colour, speed and size are already in place.
        binding.scrollTextView.post{
            if (textColor != 0) {
                binding.scrollTextView.setTextColor(textColor)
            }
            if (speed != 0) {
                binding.scrollTextView.speed = speed
            }
            if (fontSize != 0) {
                binding.scrollTextView.textSize = fontSize.toFloat()
            }
            binding.scrollTextView.postDelayed({
                binding.scrollTextView.text = text
            }, 1000)
        }

        // The container keeps its layout background unless a non-zero colour was passed in.
        if (bgColor != 0) {
            binding.container.setBackgroundColor(bgColor)
        }

    }

    override fun createBinding(): ScrollTextDetailActivityBinding {
        return ScrollTextDetailActivityBinding.inflate(layoutInflater)
    }
}
