/*
 * Shows a spirit-level screen driven by the deprecated orientation sensor. The activity registers
 * its inner SensorListener when views are set up and unregisters that same field instance in
 * onDestroy. Each reading passes the negated roll and the pitch to the level view and shows both
 * as rounded degree labels.
 */
package com.jaldatra.featuremore.module.gradienter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import com.jaldatra.base.BaseActivity
import com.jaldatra.featuremore.viewbinding.GradienterBinding
import kotlin.math.roundToInt

class FeatureGradienterActivity : BaseActivity<GradienterBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeatureGradienterActivity::class.java))
        }
    }

    private val sensorListener = SensorListener()

    override fun setupViews(savedInstanceState: Bundle?) {
        setTransparentStatusBar()
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // SENSOR_DELAY_GAME asks for updates at a rate suited to live animation.
        sensorManager.registerListener(
            sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
            SensorManager.SENSOR_DELAY_GAME
        )
    }

    override fun onDestroy() {
        (getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(sensorListener)
        super.onDestroy()
    }

    override fun createBinding() = GradienterBinding.inflate(layoutInflater)

    @Suppress("DEPRECATION")
    inner class SensorListener : SensorEventListener {
        @SuppressLint("SetTextI18n")
        override fun onSensorChanged(event: SensorEvent?) {
            if (event == null) return
            // For orientation events the values are degrees: index 0 is azimuth, 1 is pitch and 2
            // is roll.
            val xyz = event.values
            val roll: Float
            val picth: Float
            // Any exception while reading values or updating views is swallowed, so one failed
            // reading does not stop later updates.
            try {

                // Only orientation events are handled; other sensor types fall through with no
                // effect.
                when (event.sensor.type) {

                    Sensor.TYPE_ORIENTATION -> {
                        picth = xyz[1]//x轴旋转角
                        // Roll is negated before use: a raw 12.6 becomes -12.6, and roundToInt
                        // labels it -13°.
                        roll = -xyz[2]//y轴旋转角
                        binding.levelView.setTilt(roll.toDouble(), picth.toDouble())
                        binding.levelTv.text = roll.roundToInt().toString() + "°"
                        binding.verticalTv.text = picth.roundToInt().toString() + "°"
                    }
                }
            } catch (e: Exception) {
            }
        }

        // Accuracy changes are ignored.
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }

    }
}
