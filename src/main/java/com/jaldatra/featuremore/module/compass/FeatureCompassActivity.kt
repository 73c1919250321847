/*
 * Shows a compass heading from the orientation sensor. setupViews registers the listener at game
 * rate, and onDestroy unregisters it, so the listener is held only for the activity's life. Each
 * event's first value is passed to the compass view and rendered as one of eight direction labels
 * followed by the rounded degrees.
 */
package com.jaldatra.featuremore.module.compass

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import com.jaldatra.base.BaseActivity
import com.jaldatra.featuremore.viewbinding.FeatureMoreCompassBinding
import kotlin.math.roundToInt

class FeatureCompassActivity : BaseActivity<FeatureMoreCompassBinding>() {

    private val sensorListener = SensorListener()

    override fun setupViews(savedInstanceState: Bundle?) {
        setTransparentStatusBar()
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager.registerListener(
            sensorListener,
            sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
            SensorManager.SENSOR_DELAY_GAME
        )
    }

    /**
     * Removing the listener here stops events from reaching a binding that is being torn down.
     */
    override fun onDestroy() {
        (getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(sensorListener)
        super.onDestroy()
    }

    override fun createBinding(): FeatureMoreCompassBinding {
        return FeatureMoreCompassBinding.inflate(layoutInflater)
    }

    inner class SensorListener : SensorEventListener {
        @SuppressLint("SetTextI18n")
        override fun onSensorChanged(event: SensorEvent?) {
            if (event!!.sensor.type == Sensor.TYPE_ORIENTATION) {
                val degree = event.values[0]
                binding.compassView.setmDegree(degree)
                // Branches are tried in order, so a boundary value takes the earlier range. For
                // example, 22.5 shows north and 67.5 shows northeast, while 100.4 falls in
                // 67.5..112.5 and shows east with "100°".
                binding.currentDegreeTv.text = (when (degree.toDouble()) {
                    in Double.NEGATIVE_INFINITY..22.5,
                    in 337.5..Double.POSITIVE_INFINITY -> "北"
                    in 22.5..67.5 -> "东北"
                    in 67.5..112.5 -> "东"
                    in 112.5..157.5 -> "东南"
                    in 157.5..202.5 -> "南"
                    in 202.5..247.5 -> "西南"
                    in 247.5..292.5 -> "西"
                    in 292.5..337.5 -> "西北"
                    else -> ""
                }) + degree.roundToInt() + "°"
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

        }
    }


    /**
     * Starts the activity with no extras, because the sensor supplies all data.
     */
    companion object Launcher {
        fun launch(context: Context) {
            context.startActivity(Intent(context, FeatureCompassActivity::class.java))
        }
    }
}
