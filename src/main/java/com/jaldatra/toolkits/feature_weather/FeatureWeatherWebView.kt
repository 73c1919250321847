/*
 * Hosts the weather page in a WebView, scrapes the rendered HTML for the current conditions and
 * hands them to a listener. Both constructors set up the settings, a WebViewClient and the chrome
 * client; loadWeatherPage starts a load, and the page's share button is hidden when loading starts
 * and when it finishes. When loading finishes, a JavaScript helper is defined and run after
 * fetchInfoDelayTime; the returned HTML is unescaped, cut into fields with extractBetween, packed
 * into a WeatherInfoBean and passed to weatherEventListener. The delay is shared state: each
 * scrape that finds no weather lengthens it for later page loads.
 */
package com.jaldatra.toolkits.feature_weather

import com.jaldatra.featurewifi.check.WifiHosts
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.jaldatra.base.AppConfig
import com.jaldatra.base.analytics.Logger

/**
 * 加载天气的首页, 获取天气信息, 在首页显示
 * 交互:页面加载后, 通过js获取并解析页面中的天气信息
 */
class FeatureWeatherWebView : WebView {
    // the network setting of the Wi-Fi tools points it at this machine in runs and tests
    private val weatherUrl: String = WifiHosts.url("https://xw.tianqi.qq.com")
    /**
     * Milliseconds to wait after a page finishes before scraping it. It is read when
     * onPageFinished posts the task, so an increase only affects later loads; nothing resets it
     * after a success, so 3000 becomes 5000, then 7000 after two empty scrapes.
     */
    var fetchInfoDelayTime: Long = 3000

    /**
     * Both constructors must call configureSettings so that the clients and settings are in place
     * before any loadWeatherPage call.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        configureSettings()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        configureSettings()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureSettings() {

        settings.apply {
            setGeolocationEnabled(true)//设置定位打开
            loadWithOverviewMode = true
            javaScriptEnabled = true //允许 JavaScript 执行
            allowContentAccess = true //允许将 WebView 中的内容访问设置
            allowFileAccessFromFileURLs = true //允许通过 file URL 访问其他资源
            allowUniversalAccessFromFileURLs = true //允许通过 file URL 加载的 JavaScript 读取其他的本地文件
            setJavaScriptCanOpenWindowsAutomatically(false)
            domStorageEnabled = true
            databaseEnabled = true
            allowFileAccess = true

            useWideViewPort = true
            setBuiltInZoomControls(false)
            loadsImagesAutomatically = true

            blockNetworkImage = false
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

            //根据网页的大小自动调整WebView的比例
            loadWithOverviewMode = true

            defaultTextEncodingName = "utf-8"


            //设置地理信息支持
            val dir = context.getDir("database", 0)
            val dbPath = dir.path
            settings.setGeolocationDatabasePath(dbPath)
        }

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Hides the share button again once the page has finished loading, in case the
                // element did not exist yet when the onPageStarted attempt ran.
                hideShareButton(view)
                super.onPageFinished(view, url)
                url?.let {
                    Logger.info(url, "onPageFinished")
                }

                //定义返回页面 html 内容的 js 函数
                loadUrl("javascript:function sourcewebcode(){return document.getElementsByTagName('html')[0].innerHTML};")

                // The wait gives the page's scripts time to fill in the weather elements;
                // onPageLoaded below fires before this task runs.
                postDelayed(object : Runnable {
                    override fun run() {
                        try {
                            val method = "javascript:sourcewebcode()"
                            evaluateJavascript(method, object : ValueCallback<String> {
                                override fun onReceiveValue(p0: String) {//p0即为js 函数的返回值
                                    val source = p0.replace("\\u003C", "<").replace("\\n", "").replace("\n", "").replace("\\", "")
                                    // Each field is the text from the end of its marker up to the
                                    // next </p>; a missing marker gives null.
                                    val location = extractBetween(source, "\"icon-location\"></span>", "</p>")

                                    val temperature = extractBetween(source, "id=\"txt-temperature\" class=\"positive\">", "</p>")
                                    val weather = extractBetween(source, "id=\"txt-weather\">", "</p>")
                                    val tip = extractBetween(source, "id=\"txt-tips\">", "</p>")
                                    // If the hourly list is missing, the whole page is searched,
                                    // so the thumbnail becomes the first img anywhere in it.
                                    var hoursWeather = extractBetween(source, "ls-hours-weather", "</ol>") ?: source
                                    var weatherThumb = extractBetween(hoursWeather, "<img src=\"", "\"")
                                    weatherThumb?.let {
                                        // Adds the scheme to a src written without one, so a value
                                        // beginning with // becomes https: followed by that value.
                                        if (it.contains("https:").not()) {
                                            weatherThumb = "https:$it"
                                        }
                                    }

                                    // When the wind/humidity block is missing, extractBetween
                                    // receives null, and both humidity and wind become null.
                                    var humidityandWind = extractBetween(source, "ct-wind-humidity", "</div>")
                                    var humidity = extractBetween(humidityandWind, "class=\"txt\">", "</p>")
                                    var wind = extractBetween(humidityandWind, "class=\"show txt\">", "</p>")


                                    val weatherInfoBean = WeatherInfoBean(
                                        webUrl = weatherUrl,
                                        location = location,
                                        weather = weather,
                                        tip = tip,
                                        weatherImg = weatherThumb,
                                        temperature = temperature,
                                        humidity = humidity,
                                        wind = wind
                                    )

                                    if (AppConfig.isDebugEnabled) {
                                        Logger.log(weatherInfoBean.toString())
                                    }
                                    // The bean is delivered even when every field is null, so the
                                    // listener must handle empty results.
                                    weatherEventListener?.onWeatherInfo(weatherInfoBean)

                                    //若没有获取到天气信息, fetchInfoDelayTime递增2秒
                                    if (weather == null) {
                                        try {
                                            fetchInfoDelayTime += 2000
                                        } catch (e: Exception) {
                                            fetchInfoDelayTime = 3000
                                        }
                                    }
                                }
                            })
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }, fetchInfoDelayTime)
                weatherEventListener?.onPageLoaded(url)
            }

            // A share button present from the start is hidden one second after loading begins,
            // before the page has finished.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                //延迟隐藏页面的分享按钮
                view?.postDelayed(object : Runnable {
                    override fun run() {
                        hideShareButton(view)
                    }
                }, 1000)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }

            // Returning true for every URL stops the WebView from following any link the user
            // taps; only the news link is reported to the listener, and other taps do nothing.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    Logger.info(url, "shouldOverrideUrlLoading")
                    if (url.equals("https://xw.qq.com/")) {
                        //导航到 新闻 页面
                        weatherEventListener?.onNewsLinkClicked()
                    }
                }
                return true
            }
        }

        webChromeClient = FeatureWeatherChromeClient(weatherUrl)
    }

    /**
     * Sets the share button's display to none; if the page has no element with that id, the script
     * fails inside the page and the result is dropped by NoOpValueCallback.
     */
    private fun hideShareButton(view: WebView?) {
        try {
            view?.evaluateJavascript(
                "javascript:(function() {" +
                        "document.getElementById(\"btn-share\").style.display='none';" +
                        "})()",
                NoOpValueCallback.instance
            )
        } catch (e: Exception) {

        }
    }

    /**
     * Stops loading and removes child views before destroy; the view must not be used after this,
     * and any exception is swallowed.
     */
    fun destroyWebView() {
        try {
            stopLoading()
            removeAllViewsInLayout()
            removeAllViews()
            destroy()
        } catch (e: Exception) {

        }
    }

    fun stopPageLoading() {
        stopLoading()
    }

    /**
     * Starts the chain described above: onPageStarted, then onPageFinished, then the delayed
     * scrape.
     */
    fun loadWeatherPage() {
        loadUrl(weatherUrl)
    }
    /**
     * 抓取preStr和endStr中间内容
     */
    private fun extractBetween(source: String?, preStr: String, endStr: String): String? {
        if (source.isNullOrEmpty()) return null
        var target: String? = null
        val startIndex = source.indexOf(preStr)
        if (startIndex >= 0) {
            val tmp = source.substring(startIndex + preStr.length)
            val endIdx = tmp.indexOf(endStr)
            if (endIdx > 0) {
                target = tmp.substring(0, endIdx)
            }
        }
        return target
    }


    //============ custom data or callback begin =================
    class WeatherInfoBean(
        private val webUrl: String?,
        val location: String?,
        val weather: String?,
        val tip: String?,
        val weatherImg: String?,
        val temperature: String?,
        val humidity: String?,
        val wind: String?
    ) {
        override fun toString(): String {
            return "WeatherInfoBean(webUrl=$webUrl, location=$location, weather=$weather, tip=$tip, weatherImg=$weatherImg, temperature=$temperature, humidity=$humidity, wind=$wind)"
        }

        /**
         * Value equality over all eight fields, including the private webUrl.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WeatherInfoBean) return false

            if (webUrl != other.webUrl) return false
            if (location != other.location) return false
            if (weather != other.weather) return false
            if (tip != other.tip) return false
            if (weatherImg != other.weatherImg) return false
            if (temperature != other.temperature) return false
            if (humidity != other.humidity) return false
            if (wind != other.wind) return false

            return true
        }

        /**
         * Combines the fields with the usual multiply-by-31 scheme, counting null as 0, so it
         * matches equals.
         */
        override fun hashCode(): Int {
            var result = webUrl?.hashCode() ?: 0
            result = 31 * result + (location?.hashCode() ?: 0)
            result = 31 * result + (weather?.hashCode() ?: 0)
            result = 31 * result + (tip?.hashCode() ?: 0)
            result = 31 * result + (weatherImg?.hashCode() ?: 0)
            result = 31 * result + (temperature?.hashCode() ?: 0)
            result = 31 * result + (humidity?.hashCode() ?: 0)
            result = 31 * result + (wind?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * onPageLoaded has an empty default, so implementers only need onWeatherInfo and
     * onNewsLinkClicked.
     */
    interface WeatherEventListener {
        /**
         * 获取到天气
         */
        fun onWeatherInfo(infoBean: WeatherInfoBean)

        /**
         * 新闻 页面链接被点击
         */
        fun onNewsLinkClicked()

        /**
         * 网页加载完毕
         */
        fun onPageLoaded(url: String?) {

        }
    }

    /**
     * Every callback site uses a safe call, so while this is null the results and clicks are
     * simply dropped.
     */
    var weatherEventListener: WeatherEventListener? = null
    //============ custom callback or data end =================
}
