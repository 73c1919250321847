/*
 * A setup screen where the user types scrolling text and picks text colour, background colour,
 * font size and speed, with a live preview in exampleTextView. Each control has its own listener
 * class that holds the binding and the activity. The listener works out a new value and calls one
 * of the activity's apply methods. That method updates the input field or swatch and the preview,
 * writes the value to ScreenTextSp and stores it in an activity field. The start button reads
 * those fields and passes them to FeatureScrollDetailTextActivity, and preview scrolling pauses
 * while the screen is stopped.
 */
package com.jaldatra.featuremore.module.scroll

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.ColorPickerDialog
import com.skydoves.colorpickerview.flag.BubbleFlag
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import com.jaldatra.base.BaseActivity
import com.jaldatra.base.showToast
import com.jaldatra.featuremore.pref.ScreenTextSp
import com.jaldatra.featuremore.viewbinding.ScrollTextActivityBinding

/**
 * 滚动字幕
 */
class FeatureScrollTextActivity : BaseActivity<ScrollTextActivityBinding>() {

    companion object {
        /**
         * Launches the screen with no extras, so every value starts from the field defaults below.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, FeatureScrollTextActivity::class.java))
        }
    }

    override fun createBinding(): ScrollTextActivityBinding {
        return ScrollTextActivityBinding.inflate(layoutInflater)
     }

    /**
     * These fields are what the start button sends. They keep their defaults until an apply method
     * or the text watcher runs, so colours are sent as 0 if the user never picks one.
     */
    var text = ""
    var textColor = 0
        private set
    var bgColor = 0
        private set
    var speed = 4
        private set
    var fontSize = 200
        private set

    /**
     * Resumes the preview scroll that onStop paused.
     */
    override fun onResume() {
        super.onResume()
        binding.exampleTextView.setPauseScroll(false)
    }

    override fun onStop() {
        super.onStop()
        binding.exampleTextView.setPauseScroll(true)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.textColorView.setOnClickListener(TextColorClickListener(binding,this))
        binding.bgColorView.setOnClickListener(BgColorClickListener(binding,this))
        binding.fontAddButton.setOnClickListener(FontSizeUpClickListener(binding,this))
        binding.fontSubButton.setOnClickListener(FontSizeDownClickListener(binding,this))
        binding.speedAddButton.setOnClickListener(SpeedUpClickListener(binding,this))
        binding.speedSubButton.setOnClickListener(SpeedDownClickListener(binding,this))
        binding.textEditText.addTextChangedListener(TextChangeWatcher(binding,this))
        // Only non-empty text opens the detail screen; otherwise a toast is shown and nothing is
        // launched.
        binding.startButton.setOnClickListener {
            if (text.isNotEmpty()) {
                FeatureScrollDetailTextActivity.start(
                    asContext(),
                    text,
                    textColor,
                    bgColor,
                    speed,
                    fontSize
                )
            } else showToast("请输入要滚动的字幕")
        }
    }

    /**
     * Opens a colour picker for the text colour; a confirmed selection is applied through
     * applyTextColorView.
     */
    private class TextColorClickListener(private val binding: ScrollTextActivityBinding, private val activity: FeatureScrollTextActivity)
        : View.OnClickListener{
        override fun onClick(view: View) {
            val builder = ColorPickerDialog.Builder(activity.asContext())
                    .setTitle("文字颜色选择")
                    .setPreferenceName("textColor")
                    .setPositiveButton("确定", object : ColorEnvelopeListener{
                        override fun onColorSelected(envelope: ColorEnvelope?, fromUser: Boolean) {
                            // A null envelope leaves the current colour unchanged.
                            envelope?.let {
                                activity.applyTextColorView(binding,envelope)
                            }
                        }
                    })
                    .setNegativeButton("取消", DismissClickListener)
            // The flag view is attached to the builder's picker before show so it appears in the
            // dialog.
            builder.colorPickerView.setFlagView(BubbleFlag(activity.asContext()))
            builder.show()
        }

    }
    /**
     * Same flow as the text colour picker, but the result goes to applyBgColorView and the preview
     * background.
     */
    private class BgColorClickListener(private val binding: ScrollTextActivityBinding, private val activity: FeatureScrollTextActivity)
        : View.OnClickListener{
        override fun onClick(view: View) {
            val builder = ColorPickerDialog.Builder(activity.asContext())
                    .setTitle("背景颜色选择")
                    .setPreferenceName("bgColor")
                    .setPositiveButton("确定",object : ColorEnvelopeListener{
                        override fun onColorSelected(envelope: ColorEnvelope?, fromUser: Boolean) {
                            envelope?.let {
                                activity.applyBgColorView(binding,envelope)
                            }
                        }
                    })
                    .setNegativeButton("取消",DismissCancelClickListener)
            builder.colorPickerView.setFlagView(BubbleFlag(activity.asContext()))
            builder.show()
        }

    }
    private class FontSizeUpClickListener(private val binding: ScrollTextActivityBinding, private val activity: FeatureScrollTextActivity)
        : View.OnClickListener{
        override fun onClick(view: View) {
            try {
                // The value is read from the field, not from the fontSize property. For example,
                // "200" becomes 205, while blank or non-numeric input becomes 20.
                var fontSize = binding.fontSizeEditText.text.toString().toIntOrNull()
                    ?.let {
                        it + 5
                    }
                    ?: 20
                // Caps the size, so "898" gives 903 and is stored as 900.
                if (fontSize > 900) {
                    fontSize = 900
                }
                activity.applyFontSizeView(fontSize)
            } catch (e: Exception) {
            }
        }

    }
    private class FontSizeDownClickListener(private val binding: ScrollTextActivityBinding, private val activity: FeatureScrollTextActivity)
        : View.OnClickListener{
        override fun onClick(view: View) {
            try {
                // "30" becomes 25, any value of 20 or less becomes 20, and unparsable input
                // becomes 20.
                var fontSize = binding.fontSizeEditText.text.toString().toIntOrNull()
                        ?.let {
                            if (it > 20) {
                                it - 5
                            } else {
                                20
                            }
                        }
                        ?: 20
                activity.applyFontSizeView(fontSize)
            } catch (e: Exception) {}
        }

    }

    private class SpeedUpClickListener(private val binding: ScrollTextActivityBinding, private val activity: FeatureScrollTextActivity)
        : View.OnClickListener{
        override fun onClick(view: View) {
            // "4" becomes 5, and blank or non-numeric input starts at 4.
            var speed = binding.speedEditText.text.toString().toIntOrNull()
                ?.let {
                    it + 1
                }
                ?: 4
            // "14" would become 15 and is capped back to 14.
            if (speed > 14) {
                speed = 14
            }
            activity.applySpeedView(binding,speed)
        }

    }
    private class SpeedDownClickListener(private val binding: ScrollTextActivityBinding, private val activity: FeatureScrollTextActivity)
        : View.OnClickListener{
        override fun onClick(view: View) {
            // "6" becomes 5, any value of 4 or less becomes 4, and unparsable input becomes 4;
            // there is no upper clamp on this path.
            val speed = binding.speedEditText.text.toString().toIntOrNull()
                ?.let {
                    if (it > 4) {
                        it - 1
                    } else {
                        4
                    }
                }
                ?: 4
            activity.applySpeedView(binding,speed)
        }

    }
    class TextChangeWatcher(private val binding: ScrollTextActivityBinding, private val activity: FeatureScrollTextActivity) : TextWatcher{
        /**
         * Only the final text is needed, so the other two callbacks are left empty.
         */
        override fun afterTextChanged(s: Editable ?) {
            s?.let {
                // The preview changes only for non-empty text, so clearing the field keeps the
                // last preview text. activity.text still becomes "", which makes the start button
                // show its toast.
                if (s.isNotEmpty()) {
                    val text = s.toString()
                    binding.exampleTextView.text = text
                }
                activity.text = s.toString()
            }
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Stores the colour in ScreenTextSp as "#" plus the envelope's hex code. The swatch, the
     * preview text and textColor take the integer colour instead.
     */
    private fun applyTextColorView(binding: ScrollTextActivityBinding, envelope: ColorEnvelope) {
        ScreenTextSp.setFontColor("#${envelope.hexCode}")
        binding.textColorView.setBackgroundColor(envelope.color)
        binding.exampleTextView.setTextColor(envelope.color)
        textColor = envelope.color
    }


    /**
     * Mirrors applyTextColorView for the background. It colours exampleBgLayout rather than the
     * text and sets bgColor.
     */
    private fun applyBgColorView(binding: ScrollTextActivityBinding, envelope: ColorEnvelope) {
        ScreenTextSp.setBgColor("#${envelope.hexCode}")
        binding.bgColorView.setBackgroundColor(envelope.color)
        binding.exampleBgLayout.setBackgroundColor(envelope.color)
        bgColor = envelope.color
    }

    /**
     * Uses the activity's own binding. Writing the field back makes the next +/- click start from
     * this clamped value; TextView.textSize treats the number as sp.
     */
    private fun applyFontSizeView(fontSize: Int) {
        binding.fontSizeEditText.setText(fontSize.toString())
        ScreenTextSp.setFontSize(fontSize)
        binding.exampleTextView.textSize = fontSize.toFloat()
        this.fontSize = fontSize
    }

    /**
     * Writes the speed back into speedEditText so the next +/- click reads it. The value is also
     * passed to the preview view and stored for the start button.
     */
    private fun applySpeedView(binding: ScrollTextActivityBinding, speed: Int) {
        binding.speedEditText.setText(speed.toString())
        ScreenTextSp.setSpeed(speed)
        binding.exampleTextView.setSpeed(speed)
        this.speed = speed
    }

}
