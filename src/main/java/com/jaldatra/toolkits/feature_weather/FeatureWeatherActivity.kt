/*
 * Shows the weather page in a FeatureWeatherWebView, hides the progress bar once the page has
 * loaded, and closes the screen when a news link is clicked.
 */
package com.jaldatra.toolkits.feature_weather

import android.os.Bundle
import android.view.View
import com.jaldatra.base.BaseActivity
import com.jaldatra.toolkits.feature_weather.databinding.FeatureWeatherActivityBinding

class FeatureWeatherActivity : BaseActivity<FeatureWeatherActivityBinding>() {
    override fun createBinding(): FeatureWeatherActivityBinding = FeatureWeatherActivityBinding.inflate(layoutInflater)

    override fun setupViews(savedInstanceState: Bundle?) {
        // The listener is set before loadWeatherPage so that the page's load callbacks reach it.
        binding.featureWeatherWebView.weatherEventListener = object : FeatureWeatherWebView.WeatherEventListener {
            override fun onNewsLinkClicked() {
                finish()
            }

            override fun onPageLoaded(url: String?) {
                try {
                    binding.featureWeatherPb.visibility = View.GONE
                } catch (e: Exception) {
                }
            }

            override fun onWeatherInfo(weatherInfo: FeatureWeatherWebView.WeatherInfoBean) {
            }
        }
        binding.featureWeatherWebView.loadWeatherPage()
    }

    override fun onDestroy() {
        // The web view is destroyed together with the activity, and this runs before
        // super.onDestroy.
        binding.featureWeatherWebView.destroyWebView()
        super.onDestroy()
    }
}
