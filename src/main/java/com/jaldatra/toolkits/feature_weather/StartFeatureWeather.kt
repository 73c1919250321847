/*
 * Opens FeatureWeatherActivity from any AActivity with an explicit intent that carries no extras.
 */
package com.jaldatra.toolkits.feature_weather

import android.content.Intent

import com.jaldatra.base.AActivity

fun AActivity.startFeatureWeatherActivity() {
    val intent = Intent(this, FeatureWeatherActivity::class.java)
    this.startActivity(intent)
}
