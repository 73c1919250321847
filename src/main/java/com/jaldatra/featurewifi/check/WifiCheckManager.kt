/*
 * Runs one of three sequential check flows, chosen by mode, over a list of item objects and
 * reports each item's outcome through a callback. The constructor fills items with the defaults
 * for the mode. run launches the matching start routine in the activity's lifecycle coroutine
 * scope. Each routine walks items in order on a background dispatcher, blocking with sleeps or
 * network calls, then switches to the main thread to call the callback with the item's index. The
 * ready flag is shared between the peer-discovery listener and the WPS step, and clear empties
 * items, so a later run reports nothing.
 */
package com.jaldatra.featurewifi.check

import android.content.Context
import android.net.wifi.p2p.WifiP2pManager
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import com.jaldatra.base.AActivity
import com.jaldatra.base.analytics.Logger
import com.jaldatra.featurewifi.R
import com.jaldatra.featurewifi.network.client.HttpClient
import com.jaldatra.featurewifi.tools.ping.PingTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// mode: 0 = wifi check, 1 = wifi optimization, 2 = wechat clean
class WifiCheckManager(val context: AActivity, private val mode: Int) {

    /**
     * Holds WifiCheckData, WifiOptimizationData or WeChatCleanData depending on mode. Each start
     * routine skips items of any other type, so the callback position is always the index in this
     * list.
     */
    val items:MutableList<Any> = mutableListOf()

    /**
     * Written by discoverPeers and its listener and read by the WPS step on another thread;
     * Volatile makes those writes visible across threads.
     */
    @Volatile
    var ready: Boolean = true

    /**
     * This is the number of entries in the mode's enum, not the current size of items; an unknown
     * mode gives 0.
     */
    val count: Int
        get() = when (mode) {
            0 -> WifiCheckType.values().size
            1 -> OptimizeStep.values().size
            2 -> ScanCategory.values().size
            else -> 0
        }

    /**
     * An unknown mode leaves items empty, so run then reports nothing.
     */
    init {
        when (mode){
            0 ->{
                items.addAll(WifiCheckData.buildDefaults())
            }
            1 ->{
                items.addAll(WifiOptimizationData.buildDefaultList())
            }
            2 ->{
                items.addAll(WeChatCleanData.buildDefaults())
            }
        }
    }

    /**
     * Blocking two-stage probe. The first request must end at a final URL containing the first
     * marker, and only then is the second request made and its final URL checked. Any exception
     * leaves that stage false, so the result is true only when both stages pass.
     */
    private fun checkInternet(): Boolean {

        var internetFlag = false
        var AVALIABLE = false
        try {
            val connection = HttpClient.service().get(WifiHosts.url("http://tools.3g.qq.com/wifi/ssl"))
            val response = connection.execute()
            val request = response.raw().request()
            val url = request.url().toString()
            AVALIABLE = url.contains("baidu")
        } catch (e: Exception) {
        }

        if (AVALIABLE) {
            try {
                val connection = HttpClient.service().get(WifiHosts.url("https://m.taobao.com"))
                val response = connection.execute()
                val request = response.raw().request()
                val url = request.url().toString()
                internetFlag = url.contains(".taobao.com")
            } catch (e: Exception) {
            }
            AVALIABLE = internetFlag
        }

        return AVALIABLE
    }


    /**
     * Resets check states only for mode 0; items are not rebuilt here.
     */
    fun clear(){
        items.clear()
        if (mode == 0){
            WifiCheckType.resetStates()
        }
    }
    /**
     * Modes other than 0, 1 and 2 start nothing and never call the callback.
     */
    fun run(resultCallback:(position:Int,data:Any,isSuccess:Boolean)->Unit){
        when(mode){
            0 ->{
                startWifiCheck(resultCallback)
            }
            1 ->{
                startWifiOptimization(resultCallback)
            }
            2 ->{
                startWechatClean(resultCallback)
            }
        }
    }
    private fun startWifiCheck(resultCallback:(position:Int,data:Any,isSuccess:Boolean)->Unit){
        // Sleeps and blocking calls run on a Default thread. Cancelling the activity's lifecycle
        // scope takes effect at the next withContext switch, not during a sleep.
        context.lifecycleScope.launch(Dispatchers.Default) {
            items.forEachIndexed { position, any ->
                if (any is WifiCheckData){
                    // Stays false for check types with no branch below.
                    var result = false
                    try {
                        when (any.enumWifiCheck) {
                            WifiCheckType.WIFI_CONNECT-> {
                                Thread.sleep(800)
                                result = WifiConnector.isWifiConnected()
                            }
                            WifiCheckType.INTERNET -> {
                                Thread.sleep(1500)
                                result = WifiConnector.isNetworkAvailable()
                            }
                            WifiCheckType.DNS -> {
                                Thread.sleep(800)
                                result = checkInternet()
                            }
                            WifiCheckType.ARP -> {
                                Thread.sleep(900)
                                result = WifiConnector.findSameMacEntries().isEmpty()
                            }
                            WifiCheckType.FAKE -> {
                                Thread.sleep(1200)
                                result = true
                            }
                            WifiCheckType.ENCRYPT -> {
                                Thread.sleep(1000)
                                // A null current network gives null != 0, which counts as
                                // encrypted (true).
                                result = WifiConnector.getCurrentWifi().let {
                                    it?.securityType != 0
                                }
                            }
                            WifiCheckType.WPS -> {
                                // discoverPeers returns at once, and its listener runs on the main
                                // looper. After the 500 ms wait, ready is false only if onFailure
                                // has already run; otherwise it still holds the true set at the
                                // start of discoverPeers.
                                discoverPeers()
                                Thread.sleep(500)
                                result = ready
                            }
                            else -> {

                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        // Any exception in a step reports the item as passed.
                        result = true
                    }

                    // Each item's callback finishes on the main thread before the next item
                    // starts, so callbacks arrive in list order.
                    withContext(Dispatchers.Main){
                        resultCallback(position, any,result)
                    }
                }
            }
        }
    }
    private fun startWechatClean(resultCallback:(position:Int,data:Any,isSuccess:Boolean)->Unit){
        context.lifecycleScope.launch(Dispatchers.Default) {
            items.forEachIndexed { position, any ->
                if (any is WeChatCleanData){
                    try {
                        // Only waits one second per listed category; no scan result is computed,
                        // and every item is reported as successful.
                        when (any.enumWifiOptimization) {
                            ScanCategory.AUDIO,
                            ScanCategory.CACHE,
                            ScanCategory.EMOJI,
                            ScanCategory.IMAGE,
                            ScanCategory.RUBBISH_FILE -> {
                                Thread.sleep(1000)
                            }
                            else -> {

                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                    // Set to 3 even when the step threw.
                    any.stats = 3
                    withContext(Dispatchers.Main){
                        Logger.info(any.toString())
                        resultCallback(position, any,true)
                    }
                }
            }
        }
    }
    private fun startWifiOptimization(resultCallback:(position:Int,data:Any,isSuccess:Boolean)->Unit){
        context.lifecycleScope.launch(Dispatchers.Default) {
            items.forEachIndexed { position, any ->
                if (any is WifiOptimizationData){
                    try {
                        when (any.enumWifiOptimization) {
                            OptimizeStep.PROGRESS_SCAN -> {
                                Thread.sleep(1000)
                                any.desc = context.getString(R.string.wifi_progress_finish)
                            }
                            OptimizeStep.ROUTER_LOAD_CHECK -> {
                                // Device count over 256 gives a load fraction, then clamped. 64
                                // devices gives 0.25 and the text 25; 0 devices gives 0.05 (5);
                                // 300 gives 1.17, which becomes 0.9 (90); exactly 256 stays 1.0
                                // (100).
                                var percent = WifiConnector.scanDevices().size / 256f
                                if (percent > 1) {
                                    percent = 0.9f
                                } else if (percent <= 0) {
                                    percent = 0.05f
                                }
                                any.desc = String.format(context.getString(R.string.router_percent),(percent * 100).toInt().toString())
                            }
                            OptimizeStep.LEVEL_CHECK -> {
                                Thread.sleep(300)
                                val wifiInfo = WifiConnector.getCurrentWifi()
                                // Without current wifi info, the message falls back to the general
                                // availability check.
                                if (wifiInfo == null) {
                                    if(WifiConnector.isNetworkAvailable()){
                                        any.desc = context.getString(R.string.network_level_ok)
                                    }else{
                                        any.desc = context.getString(R.string.network_level_error_plase_change)
                                    }
                                } else {
                                    val levelText = String.format(
                                        context.getString(R.string.level_percent),
                                        "" + wifiInfo.signalStrength
                                    )
                                    any.desc = levelText
                                }
                            }
                            OptimizeStep.NETWORK_DELAY -> {
                                Thread.sleep(300)
                                // The ping runs on its own thread. join waits at most 5 seconds,
                                // and the result is read whether or not the ping finished.
                                val task = PingTask("ping -c 3 " + WifiHosts.ip("182.61.200.6"))
                                val ping = Thread(task)
                                ping.start()
                                ping.join(5000)
                                val time = task.getResult()
                                any.desc = String.format(context.getString(R.string.network_delay_percent),time)

                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                    // Marked 3 and reported as success even if the step threw.
                    any.stats = 3
                    withContext(Dispatchers.Main){
                        Logger.info(any.toString())
                        resultCallback(position, any,true)
                    }
                }
            }
        }
    }
    private fun discoverPeers() {
        // Reset before each discovery so a failure from an earlier run does not carry over.
        ready = true
        //注意，这是android自带的包
        val manager = context.getSystemService(Context.WIFI_P2P_SERVICE)
                as WifiP2pManager
        val channel = manager.initialize(context, Looper.getMainLooper(), null)
        try {
            manager.discoverPeers(channel, object : WifiP2pManager.ActionListener {

                override fun onSuccess() {
                    //代表搜索成功
                    //注意，这里代表搜索成功，不代表搜索到了设备
                    //而是搜索进程的建立
                    //真正搜索到设备会在广播中接收
                    ready = true
                }

                override fun onFailure(i: Int) {
                    // Only this path makes the WPS step report false.
                    ready = false
                }
            })
        } catch (e: java.lang.Exception) {
            // If starting discovery throws, the step is treated as passed.
            ready = true
        }

    }


}
