/*
 * Lets the user run a vibration of a typed length, either once or as a repeating on/off pattern,
 * and cancel it. Three click listeners read the input fields and drive the shared lazy Vibrator.
 * One-shot runs go through startVibration, which posts a delayed message so the handler hides the
 * stop button when a finite run ends. Repeating or endless runs clear that message instead, so the
 * button stays until it is tapped.
 */
package com.jaldatra.featuremore.module.vibrator

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import com.jaldatra.base.BaseActivity
import com.jaldatra.base.showToast
import com.jaldatra.featuremore.viewbinding.VibratorBinding

class FeatureMoreVibratorActivity : BaseActivity<VibratorBinding>() {

    companion object {
        fun start(context : Context){
            context.startActivity(Intent(context, FeatureMoreVibratorActivity::class.java))
        }
    }
    /**
     * Lazy, so the service is looked up on the first click, after the activity is attached.
     */
    val vibrator: Vibrator by lazy {
        getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    // Message 0 hides the stop button once a timed vibration has run out
    private val handler: Handler = Handler(Handler.Callback {
        if (!isFinishing) {
            when (it.what) {
                0 -> binding.stopTextView.visibility = View.GONE
            }
        }
        return@Callback false
    })

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending hide message so it cannot fire after the activity is destroyed.
        handler.removeMessages(0)
    }


    override fun setupViews(savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.stopTextView.setOnClickListener(StopClickListener(binding, this))
        binding.onceTextView.setOnClickListener(StartClickListener(binding, this))
        binding.foreverTextView.setOnClickListener(PatternClickListener(binding, this))
    }

    override fun createBinding(): VibratorBinding {
        return VibratorBinding.inflate(layoutInflater)
    }

    private class StopClickListener(private val binding: VibratorBinding, private val activity: FeatureMoreVibratorActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            activity.vibrator.cancel()
            binding.stopTextView.visibility = View.GONE
        }
    }

    private class StartClickListener(private val binding: VibratorBinding, private val activity: FeatureMoreVibratorActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            // toLongOrNull gives null for empty, non-numeric or out-of-range text, which shows a
            // prompt toast instead of vibrating.
            val time = binding.timeEditText.text.toString().toLongOrNull()
            if (time == null) {
                showToast("请输入震动时长")
            } else {
                activity.startVibration(binding, time)
            }
        }
    }

    private class PatternClickListener(private val binding: VibratorBinding, private val activity: FeatureMoreVibratorActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            val time = binding.timeEditText.text.toString().toLongOrNull()
            val interval = binding.intervalEditText.text.toString().toLongOrNull()
            if (time == null) {
                showToast("请输入震动时长")
            } else {
                // Zero or negative durations mean vibrate without end, held as Long.MAX_VALUE.
                var realTime = if (time <= 0) {
                    Long.MAX_VALUE
                } else {
                    time
                }
                val realInterval = if (interval == null) {
                    0L
                } else {
                    interval
                }
                // With no interval the pattern is one endless buzz, so it reuses startVibration
                // with Long.MAX_VALUE.
                if (realInterval == 0L) {
                    activity.startVibration(binding, Long.MAX_VALUE)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Repeat index 0 loops from the start until cancelled. For time 500 and
                    // interval 300, the motor buzzes for 500 ms, rests for 300 ms, and repeats.
                    val vibrationEffect = VibrationEffect.createWaveform(longArrayOf(realTime, realInterval), intArrayOf(VibrationEffect.DEFAULT_AMPLITUDE, 0), 0)
                    activity.vibrator.vibrate(vibrationEffect)
                } else {
                    val pattern = longArrayOf(0L, realTime, realInterval)
                    activity.vibrator.vibrate(pattern, 0)
                }
                // A repeating run never ends on its own, so any hide timer left from an earlier
                // run is cleared.
                activity.handler.removeMessages(0)
                binding.stopTextView.visibility = View.VISIBLE
            }
        }
    }

    private fun sendHideStopMessage(time: Long) {
        // Only the latest timer counts. After a 5000 ms run and then a 1000 ms run, the button
        // hides 1000 ms after the second tap.
        handler.removeMessages(0)
        handler.sendEmptyMessageDelayed(0, time)
    }

    private fun startVibration(binding: VibratorBinding, time: Long) {
        var realTime = if (time <= 0) {
            Long.MAX_VALUE
        } else {
            time
        }
        // Endless runs clear any earlier timer instead of scheduling a new one.
        if (realTime < Long.MAX_VALUE) {
            sendHideStopMessage(realTime)
        } else {
            handler.removeMessages(0)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Repeat -1 plays the waveform once, and the trailing zero-length segment adds no
            // time. For time 2000 it buzzes for 2 s and the button hides after 2000 ms.
            val vibrationEffect = VibrationEffect.createWaveform(longArrayOf(realTime, 0L), intArrayOf(VibrationEffect.DEFAULT_AMPLITUDE, VibrationEffect.DEFAULT_AMPLITUDE), -1)
            vibrator.vibrate(vibrationEffect)
        } else {
            // The legacy pattern is a 0 ms initial delay and then realTime ms on, with no repeat.
            val pattern = longArrayOf(0L, realTime)
            vibrator.vibrate(pattern, -1)
        }
        binding.stopTextView.visibility = View.VISIBLE
    }
}
