/*
 * Stores the battery temperature from ACTION_BATTERY_CHANGED broadcasts in
 * CleanBootstrap.temperature, converting the tenths-of-a-degree extra to degrees. For example, 312
 * becomes 31.2f, and a missing extra becomes 0f. Other actions and any exception are ignored.
 */
package com.jaldatra.toolkits.feature_clean

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

class BatteryTemperatureReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val intentAction = intent?.action
        try {
            if (Intent.ACTION_BATTERY_CHANGED == intentAction) {
                CleanBootstrap.temperature =
                    intent!!.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,  0)*0.1f
            }
        } catch (e: Exception) {
        }
    }
}
