/*
 * Hosts the main screen: a two-page ViewPager2 whose tab styling follows the selected page, plus
 * extra behaviour picked by AppConfig.isFlagged(). Flagged builds ask for phone-state access and
 * run a weather strip fed by a FeatureWeatherWebView. Unflagged builds instead show a privacy
 * dialog half a second after setup until agreement is stored. Weather results flow from the web
 * view listener into the strip and into AppPrefs.weatherTip. Permission results, resume, stop and
 * destroy each drive the web view's loading.
 */
package com.rendaro.clean.wifi

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.jaldatra.base.AppConfig
import com.jaldatra.base.BaseActivity
import com.jaldatra.base.analytics.AnalyticsTracker
import com.jaldatra.base.showToast
import com.jaldatra.featuremore.FeatureMoreFragment
import com.jaldatra.toolkits.feature_weather.FeatureWeatherWebView
import com.jaldatra.toolkits.feature_weather.startFeatureWeatherActivity
import com.rendaro.clean.wifi.binding.ActivityMainBinding
import com.rendaro.clean.wifi.glide.BaseGlideModule
import com.rendaro.clean.wifi.prefs.AppPrefs
import com.rendaro.clean.wifi.setting.SettingActivity
import kotlin.math.abs

class MainActivity : BaseActivity<ActivityMainBinding>() {
    /**
     * Popup returned by the privacy dialog; while it is showing, onBackPressed ignores back
     * presses.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Time of the last location request made from a weather tap, 0 until then;
     * onRequestPermissionsResult measures against it.
     */
    private var lastLocationRequestTime = 0L
    /**
     * Set once the first weather page load has scheduled its follow-up reload, so later
     * onPageLoaded calls do nothing.
     */
    private var isPopupShown:Boolean = false

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.mainVp.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateTabs(position)
            }
        })
        setupViewPager()
        setupClickListeners()
        if(AppConfig.isFlagged()){
            // This request names no LOCATION permission, so onRequestPermissionsResult does
            // nothing with its result.
            askPermission(arrayOf(Manifest.permission.READ_PHONE_STATE), 1)
        }
        // 应用启动统计,发送统计事件
        AnalyticsTracker.onAppLaunch(this)
        // The privacy check runs 500 ms after setup, and any exception inside it is swallowed,
        // leaving the screen usable without the dialog.
        binding.root.postDelayed({
            try {
                if(!AppConfig.isFlagged()){
                    val sharedPreferences = getSharedPreferences("privacy", Context.MODE_PRIVATE)
                    val isAgree = sharedPreferences.getBoolean("is_agree", false)
                    if (!isAgree) {
                        // The popup is stored so back is blocked while it shows; the dialog
                        // returns on every setup until the callback stores is_agree as true.
                        setPopupWindow(showPrivacyDialog(this, binding.root) {
                            // 选择同意之后,记录当前同意
                            sharedPreferences.edit().putBoolean("is_agree", true).apply()
                        })
                    }
                }
            }catch (e:java.lang.Exception){
                //  忽略
            }
        }, 500)

    }

    /**
     * The same two fragment instances are handed out by position: 0 is CleanFragment and 1 is
     * FeatureMoreFragment.
     */
    private fun setupViewPager() {
        val fragments = mutableListOf<Fragment>()
        fragments.add(CleanFragment())
        fragments.add(FeatureMoreFragment())

        binding.mainVp.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }
        // A limit equal to the page count keeps both pages alive off screen.
        binding.mainVp.offscreenPageLimit = fragments.size
        if(AppConfig.isFlagged()){
            setupWeather()
        }
    }

    /**
     * Tab taps switch pages without smooth scrolling, and any exception thrown by setCurrentItem
     * is swallowed.
     */
    private fun setupClickListeners() {
        // 实现点击事件
        binding.windLayout.setOnClickListener {
            try {
                binding.mainVp.setCurrentItem(0, false)
            } catch (e: Exception) {
            }

        }
        binding.tabVideoLl.setOnClickListener {
            try {
                binding.mainVp.setCurrentItem(1, false)
            } catch (e: Exception) {
            }

        }

        binding.alertLayout.setOnClickListener {
            try {
                binding.mainVp.setCurrentItem(2, false)
            } catch (e: Exception) {
            }

        }
        binding.windIcon.setOnClickListener {
            startActivity(Intent(this, SettingActivity::class.java))
        }
    }

    /**
     * The starting tip text is set only when online: it invites a tap without fine location, or
     * shows the stored tip with it.
     */
    private fun setupWeather() {
        binding.weatherLayout.visibility = View.VISIBLE
        if (isNetworkConnected()) {
            val locationPermission = Manifest.permission.ACCESS_FINE_LOCATION
            val hasLocationPermission = checkPermissions(locationPermission)
            if (!hasLocationPermission) {
                binding.mainWeatherTip.text = "点击查看天气"
            } else {
                binding.mainWeatherTip.text = AppPrefs.weatherTip
            }
        }
        binding.weatherLayout.setOnClickListener {
            // 点击加载天气
            val hasLocationPermissions = checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            // With fine location granted, a tap opens the weather screen when online or shows a
            // toast when offline, and both paths return before any new request.
            if ((hasLocationPermissions)) {
                if (isNetworkConnected()) {
                    startFeatureWeatherActivity()
                    return@setOnClickListener
                } else {
                    showToast("网络未连接，请检查网络")
                    return@setOnClickListener
                }
            }
            // The time is recorded just before the request so that onRequestPermissionsResult can
            // spot a denial that returns almost at once.
            lastLocationRequestTime = System.currentTimeMillis()
            // The result handler matches permission names containing LOCATION, not this request
            // code.
            requestLocationPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), abs(3694080))
        }
        // Fields that are null or empty leave their views untouched, so earlier values stay on
        // screen.
        binding.webView.weatherEventListener = object : FeatureWeatherWebView.WeatherEventListener {
            override fun onWeatherInfo(weatherInfo: FeatureWeatherWebView.WeatherInfoBean) {

                // 更新天气图片
                if (!weatherInfo.weatherImg.isNullOrEmpty()) {
                    BaseGlideModule.loadSvg(binding.mainWeatherIcon, weatherInfo.weatherImg)
                    binding.mainWeatherIcon.visibility = View.VISIBLE
                }
                // 检查天气数据
                val weather = weatherInfo.weather ?: ""
                val temperature = weatherInfo.temperature ?: ""
                // Example: weather "Sunny" and temperature "25" give "Sunny25°"; no weather gives
                // "25°"; with neither, the string is empty and the old tip text stays.
                val weatherString =
                    weather + (if (temperature.isNotEmpty()) "$temperature°" else "")

                if(weatherString.length > 0){
                    binding.mainWeatherTip.setText(weatherString)
                }
                // 如果天气信息为空，5秒后重新加载
                if (weather.isNullOrEmpty()) {
                    // A result without weather text retries after 5 s even if a temperature was
                    // shown, and each such result schedules another retry.
                    binding.weatherLayout.postDelayed({
                        try {
                            if (!isFinishing) {
                                binding.webView.loadWeatherPage()
                            }
                        } catch (ignored: Exception) {
                        }
                    }, 5000)
                }

                // 更新风信息
                val wind = weatherInfo.wind
                // Wind, humidity and location drop all spaces before display, so "NW 3" shows as
                // "NW3".
                if (!wind.isNullOrEmpty()) {
                    binding.mainWeatherWind.visibility = View.VISIBLE
                    binding.mainWeatherWind.text = wind.replace(" ","")
                }
                val humidity = weatherInfo.humidity
                if (!humidity.isNullOrEmpty()) {
                    binding.mainWeatherHumidity.visibility = View.VISIBLE
                    binding.mainWeatherHumidity.text = humidity.replace(" ","")
                }

                // 更新位置信息
                val location = weatherInfo.location
                if (!location.isNullOrEmpty()) {
                    binding.mainWeatherLocation.visibility = View.VISIBLE
                    binding.mainWeatherLocation.text = location.replace(" ","")
                }

                // 更新提示信息
                val tip = weatherInfo.tip
                if (!tip.isNullOrEmpty()) {
                    // The tip is only stored here; it becomes the strip text on the next
                    // setupWeather call or location grant.
                    AppPrefs.weatherTip = tip

                }
            }

            override fun onPageLoaded(url: String?) {
                super.onPageLoaded(url)
                // Only the first load reaches the delayed reload below, because
                // setPopupShown(true) closes this path for every later load.
                if (isFinishing || isPopupShown) return
                val isPopupShown = isPopupShown()
                if (!isPopupShown) {
                    setPopupShown(true)
                    // 5秒后重新加载天气页面
                    binding.mainWeatherTip.postDelayed({
                        try {
                            binding.webView.loadWeatherPage()
                        } catch (ignored: Exception) {
                        }
                    }, 5000)
                }
            }

            override fun onNewsLinkClicked() {
            }
        }
    }

    fun setPopupWindow(popupWindow: PopupWindow?) {
        this.popupWindow = popupWindow
    }

    override fun onBackPressed() {
        // While the stored popup is visible, back is swallowed; once it is hidden or null, normal
        // back handling resumes.
        if (popupWindow != null && popupWindow!!.isShowing) {
            return
        }
        super.onBackPressed()
    }

    override fun createBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * The web view is destroyed before super.onDestroy(), and a failure there is ignored so
     * destruction still completes.
     */
    override fun onDestroy() {
        try {
            binding.webView.destroyWebView()
        } catch (ignored: Exception) {
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any permission name containing LOCATION marks the result as a location request, whatever
        // its request code.
        var isLocationPermission = false
        for (s in permissions) {
            if (s.contains("LOCATION")) {
                isLocationPermission = true
                break
            }
        }
        if (isLocationPermission) {
            val hasPermissions = checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            if (hasPermissions) {
                binding.webView.loadWeatherPage()
                binding.mainWeatherTip.text = AppPrefs.weatherTip
            } else if (abs(lastLocationRequestTime - System.currentTimeMillis()) < 300) {
                // Reached only when the denial arrives within 300 ms of the tap's request, e.g. a
                // request at 10000 ms and a result at 10150 ms; with no prior tap the gap is
                // measured from 0.
                openAppSettings()
                showToast("请点击权限，授权位置权限")
            }
        }
    }

    /**
     * Reloads the weather page on every resume while fine location is granted, including a return
     * from app settings after granting it.
     */
    override fun onResume() {
        super.onResume()
        try {
            val hasPermissions = checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            if (hasPermissions) {
                binding.webView.loadWeatherPage()
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            binding.webView.stopPageLoading()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Highlights the tab for position, then restores the default style on the other tabs; the
     * status bar takes the selected colour only at position 1.
     */
    fun updateTabs(position: Int) {
        val binding = binding

        when (position) {
            0 -> {
                binding.rainIcon.setImageResource(R.drawable.bg_icon_rain_selected)
                binding.windText.setTextColor(ContextCompat.getColor(this, R.color.main_text_color_selected))
            }
            1 -> {
                // When tab 1 is hidden, styling goes to position 2: updateTabs(2) highlights the
                // alert tab and resets tabs 0 and 1, and the return skips this call's resets.
                if (binding.tabVideoLl.visibility != View.VISIBLE) {
                    updateTabs(position + 1)
                    return
                }
                applyStatusBarColor(ContextCompat.getColor(this, R.color.main_bg_top_selected))
                binding.refreshIcon.setImageResource(R.drawable.bg_icon_wave_selected)
                binding.refreshText.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.main_text_color_selected
                    )
                )
            }
            2 -> {
                binding.alertIcon.setImageResource(R.drawable.bg_icon_no_selected)
                binding.alertText.setTextColor(ContextCompat.getColor(this, R.color.main_text_color_selected))
            }
        }

        // 未选中的标签恢复默认样式
        if (position != 0) {
            binding.rainIcon.setImageResource(R.drawable.bg_icon_rain)
            binding.windText.setTextColor(ContextCompat.getColor(this, R.color.main_text_color))
        }

        if (position != 1) {
            applyStatusBarColor(ContextCompat.getColor(this, R.color.main_bg_top))
            binding.refreshIcon.setImageResource(R.drawable.bg_icon_wave)
            binding.refreshText.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.main_text_color
                )
            )
        }

        if (position != 2) {
            binding.alertIcon.setImageResource(R.drawable.bg_icon_no)
            binding.alertText.setTextColor(ContextCompat.getColor(this, R.color.main_text_color))
        }
    }

    fun isPopupShown(): Boolean {
        return isPopupShown
    }

    fun setPopupShown(isPopupShown: Boolean) {
        this.isPopupShown = isPopupShown
    }

    fun setLastLocationRequestTime(lastLocationRequestTime: Long) {
        this.lastLocationRequestTime = lastLocationRequestTime
    }
}
