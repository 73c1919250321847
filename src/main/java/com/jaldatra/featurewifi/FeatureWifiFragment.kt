/*
 * Shows nearby Wi-Fi networks in two lists and lets the user connect to them, start scans, and
 * open the optimization, speed-test and check screens. initViews registers the WifiConnector
 * receivers and wires both adapters and buttons. requestScan gets location permission, starts a
 * scan and queues handler messages: message 1 rescans after 10 s and message 2 hides the scan
 * animation after 5 s. Events from the base class drive refreshScanResult, which splits
 * WifiConnector.getWifiList into the two adapters on the main thread. Timestamp fields throttle
 * scans, refreshes and retries, needsSettingsReturn carries a settings trip into onResume, and
 * onDestroyView cancels queued messages and unregisters the receivers.
 */
package com.jaldatra.featurewifi

import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaldatra.base.BindingFragment
import com.jaldatra.base.analytics.Logger
import com.jaldatra.base.events.EventMessage
import com.jaldatra.base.showToast
import com.jaldatra.featurewifi.bean.WiFiBean
import com.jaldatra.featurewifi.binding.FeatureWifiFragmentBinding
import com.jaldatra.featurewifi.check.WifiConnector
import com.jaldatra.featurewifi.dialog.WifiConnectDialog
import com.jaldatra.featurewifi.util.PermissionUtils
import com.jaldatra.featurewifi.util.ThrottleGuard
import com.jaldatra.featurewifi.module.wifi.WifiListAdapter
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements (WiFiBean) -> Unit so the fragment itself can be handed to both adapters as the row
 * click handler, which routes every row tap through invoke into onWifiItemClick.
 */
class FeatureWifiFragment : BindingFragment<FeatureWifiFragmentBinding>("wifi_home"),
    (WiFiBean) -> Unit {
    /**
     * Start of the 5-second window in refreshScanResult; a refresh inside the window is dropped.
     */
    private var lastScanTime = 0L
    /**
     * Start of the 10-second window in requestScan; it is set each time a scan really starts, not
     * when a network is linked.
     */
    var lastLinkTime = 0L
    /**
     * Start of the 10-second cooldown on the enable-Wi-Fi button.
     */
    var lastRetryTime = 0L

    /**
     * Shared by both adapters for the row action button; it does nothing while the fragment has no
     * hostActivity.
     */
    val onWifiClickCallback: (WiFiBean) -> Unit = { wifi ->
        hostActivity?.let { it.startWifiDetail(wifi) }
    }

    /**
     * Lazy, so the adapter is built on first use in initViews; it backs freeWifiRecycler and holds
     * the saved or current networks.
     */
    private val connectedAdapter by lazy {
        WifiListAdapter().apply {
            onItemClick = this@FeatureWifiFragment
            onActionClick = onWifiClickCallback
        }
    }

    /**
     * Backs passwordWifiRecycler and holds scanned networks that match no saved configuration.
     */
    private val scanAdapter by lazy {
        WifiListAdapter().apply {
            onItemClick = this@FeatureWifiFragment
            onActionClick = onWifiClickCallback
        }
    }

    override fun invoke(wiFiBean: WiFiBean) {
        onWifiItemClick(wiFiBean)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FeatureWifiFragmentBinding {
        return FeatureWifiFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Hides the location prompt once permission is held, then shows or hides the Wi-Fi-disabled
     * layout. Any exception is swallowed, including the null-pointer one thrown by hostActivity!!
     * while the fragment is detached.
     */
    private fun updatePermissionTip() {
        try {
            if (WifiConnector.hasLocationPermission(hostActivity!!)) {
                binding?.noLocationLayout?.visibility = View.GONE
                if (WifiConnector.isWifiEnabled()) {
                    setWifiTipVisible(true)
                    WifiConnector.isWifiConnected()
                } else {
                    setWifiTipVisible(false)
                }
            } else {
                binding?.noLocationLayout?.visibility = View.VISIBLE
            }
        } catch (e: Exception) {}
    }

    /**
     * Runs on the main looper, so its work can touch views. Because requestScan queues message 1
     * again each time it starts a scan, the scans repeat about every 10 s while the view exists.
     */
    val refreshHandler = Handler(Looper.getMainLooper()) {


        if (hostActivity != null && !hostActivity!!.isFinishing) {
            try {
                when (it.what) {
                    1 -> {
                        requestScan()
                    }

                    else -> {
                        hideScanAnimationDelayed()
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Returning false reports the message as unhandled, so Handler.handleMessage is also
        // called.
        false
    }


    /**
     * Waits one more second before hiding the animation. The runnable is posted on the view, not
     * on refreshHandler, so removeCallbacksAndMessages in onDestroyView does not cancel it; the
     * try block guards that late run.
     */
    private fun hideScanAnimationDelayed() {
        binding?.scanAnimationView?.let {
            it.postDelayed({
                try {
                    it.pauseAnimation()
                    it.visibility = View.GONE
                } catch (e: Exception) {
                }
            }, 1000)
        }
    }



    /**
     * Set when either dialog sends the user to app settings; onResume consumes it once.
     */
    var needsSettingsReturn = false

    /**
     * Called from onEvent with the values unpacked from the permission event. If location
     * permission is now held it scans. Otherwise, at the first denied entry, it shows the settings
     * dialog, but only when shouldShowLocationRationale returns true.
     */
    private fun handlePermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        // Passes the result on to the Fragment's own onRequestPermissionsResult before handling it
        // here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            if (activity != null) {
                if (WifiConnector.hasLocationPermission(requireActivity())) {
                    requestScan()
                } else {
                    if (grantResults.isNotEmpty()) {
                        for (value in grantResults) {
                            if (value == PackageManager.PERMISSION_DENIED) {
                                if (WifiConnector.shouldShowLocationRationale(hostActivity!!)) {
                                    AlertDialog.Builder(hostActivity!!).apply {
                                        setMessage(R.string.must_open_location)
                                        setNegativeButton(getString(R.string.cancel), null)
                                        setPositiveButton(R.string.to_set) { _, _ ->
                                            PermissionUtils.openAppSettings(hostActivity!!)
                                            needsSettingsReturn = true
                                            showToast(getString(R.string.setting_permission_help))
                                        }
                                        show()
                                    }
                                }
                                // Stops at the first denied entry, so one result shows at most one
                                // dialog.
                                break
                            }

                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Runs whatever the outcome, even after a swallowed exception, so the prompts always match
        // the current permission state.
        updatePermissionTip()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops queued messages 1 and 2 so no rescans or animation hides run after the view is
        // gone; the receivers registered in initViews are released here.
        refreshHandler.removeCallbacksAndMessages(null)
        WifiConnector.unregisterReceivers()
    }

    override fun onResume() {
        super.onResume()
        // 从设置页返回后强制重新扫描
        if (needsSettingsReturn) {
            needsSettingsReturn = false
            // nuAnim skips the scan animation and isForce bypasses the 10-second window, but
            // ThrottleGuard can still block the scan.
            requestScan(nuAnim = true, isForce = true)
            updatePermissionTip()
        }
    }


    override fun initViews() {
        WifiConnector.registerReceivers()
        binding?.freeWifiRecycler?.apply {
            layoutManager = LinearLayoutManager(this@FeatureWifiFragment.context)
            adapter = connectedAdapter
            isNestedScrollingEnabled = true
        }

        binding?.passwordWifiRecycler?.apply {
            layoutManager = LinearLayoutManager(this@FeatureWifiFragment.context)
            adapter = scanAdapter
            isNestedScrollingEnabled = true
        }

        binding?.openLocationTv?.setOnClickListener {
            requestScan()
        }

        binding?.openWifiTv?.setOnClickListener {
            // A 10-second cooldown; for example, a click at t+4000 after one at t gets the toast,
            // while a click at t+10000 goes through.
            if (Math.abs(System.currentTimeMillis() - lastRetryTime)<10000){
                showToast("操作频繁，请10s后再稍后再试")
            }else{
                // The time is stored before the attempt, so a failed enable also starts the
                // cooldown.
                lastRetryTime = System.currentTimeMillis()
                lifecycleScope.launch {
                    var wiFiEnable = false
                    // setWifiEnabled runs off the main thread; its result is read back on Main to
                    // decide whether to show the dialog.
                    withContext(Dispatchers.Default) {
                        wiFiEnable = WifiConnector.setWifiEnabled(true)
                    }
                    withContext(Dispatchers.Main) {
                        if (!wiFiEnable) {
                            AlertDialog.Builder(hostActivity!!).apply {
                                setMessage("开启WiFi失败，请检查WiFi启动权限")
                                setNegativeButton(getString(R.string.cancel), null)
                                setPositiveButton(R.string.to_set) { _, _ ->
                                    PermissionUtils.openAppSettings(hostActivity!!)
                                    showToast(getString(R.string.setting_wifi_permission_help))
                                    needsSettingsReturn = true
                                }
                                show()
                            }
                        }
                    }
                }
            }
        }

        binding
            ?.optimizationLayout
            ?.setOnClickListener {
                hostActivity?.let { it.startWifiOptimization() }
            }

        binding
            ?.speedTestLayout
            ?.setOnClickListener {
                // The speed test needs any working network, while the check below needs Wi-Fi to
                // be connected.
                if (WifiConnector.isNetworkAvailable()) {
                    hostActivity?.let { it.startWifiSpeedTest() }
                } else {
                    showToast(getString(R.string.network_error_plase_check))
                }
            }

        binding
            ?.testLayout
            ?.setOnClickListener {
                if (WifiConnector.isWifiConnected()) {
                    hostActivity?.let { it.startWifiCheck() }
                } else {
                    showToast(getString(R.string.wifi_not_connect_plase_connect_first))
                }
            }

        //增加下拉刷新
        binding?.refreshLayout?.let {
            it.setOnRefreshListener {
                // Ends the pull indicator at once, so it does not wait for the scan; the forced
                // scan skips the animation.
                binding?.refreshLayout?.finishRefresh()
                requestScan(nuAnim = false, isForce = true)
            }
        }
    }

    /**
     * Drops calls that come within 5 s of the last one; for example, with lastScanTime at 1000, a
     * call at 5999 returns and a call at 6000 proceeds.
     */
    private fun refreshScanResult() {
        if (abs(System.currentTimeMillis() - lastScanTime) < 5000) {
            return
        }
        lastScanTime = System.currentTimeMillis()
        Logger.info("refreshScanResult")
        // lifecycleScope runs on the main dispatcher, so getWifiList and the sorting also run on
        // the main thread.
        lifecycleScope.launch {
            val connectedWifiList = ArrayList<WiFiBean>()
            val scannedWifiList = ArrayList<WiFiBean>()
            try {
                WifiConnector.getWifiList(false).forEach {
                    val wifiState = it.state
                    // A state of 0 goes straight to the first list. A null or other state goes to
                    // the first list only when a saved configuration is found, which is attached
                    // to the bean; otherwise it goes to the second list.
                    if (wifiState == null || wifiState != 0) {
                        val config = WifiConnector.findConfiguredNetwork(it)
                        if (config != null) {
                            it.configuration = config
                            connectedWifiList.add(it)
                        } else {
                            scannedWifiList.add(it)
                        }
                    } else {
                        connectedWifiList.add(it)
                    }
                }
                // Sorts by WiFiBean's own ordering. If an exception is thrown, the lists keep
                // whatever was collected before it and are still shown.
                connectedWifiList.sort()
                scannedWifiList.sort()
            } catch (e: Exception) {
            }



            withContext(Dispatchers.Main) {
                try {
                    binding?.wifiListScroll?.scrollTo(0, 0)
                } catch (e: Exception) {
                }
                //在主线程刷新列表
                try {
                    // Each adapter's list is replaced whole and redrawn with notifyDataSetChanged.
                    connectedAdapter.wifiList.clear()
                    connectedAdapter.wifiList.addAll(connectedWifiList)
                    connectedAdapter.notifyDataSetChanged()

                    scanAdapter.wifiList.clear()
                    scanAdapter.wifiList.addAll(scannedWifiList)
                    scanAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                }



                //如果为空，显示空布局
                //如果不为空，隐藏空布局
                try {
                    // The first list shows an empty layout when it has no entries; the second list
                    // only hides its title.
                    if (connectedWifiList.isEmpty()) {
                        binding?.noFreeWifiLayout?.visibility = View.VISIBLE
                        binding?.freeWifiListTitle?.visibility = View.GONE
                    } else {
                        binding?.noFreeWifiLayout?.visibility = View.GONE
                        binding?.freeWifiListTitle?.visibility = View.VISIBLE
                    }

                    if (scannedWifiList.isEmpty()) {
                        binding?.passwordWifiListTitle?.visibility = View.GONE
                    } else {
                        binding?.passwordWifiListTitle?.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun onWifiItemClick(wifiBean: WiFiBean) {

        // A tap on the current network does nothing. When there is no current network, a bean
        // whose bssid is null also matches and returns here.
        if (wifiBean.bssid == WifiConnector.getCurrentWifi()?.bssid) {
            return
        }
        if (ThrottleGuard.isThrottled()) {
            showToast(getString(R.string.please_try_again_later))
            return
        }

        // A saved network connects by its networkId; a network with no configuration goes to
        // connectWithPassword without a password.
        if (wifiBean.canConnectDirectly()) {
            val connect = {
                val config = wifiBean.configuration
                if (config != null) {
                    WifiConnector.connectNetwork(
                        config.networkId, wifiBean
                    )
                } else {
                    WifiConnector.connectWithPassword(wifiBean)
                }
                showToast(getString(R.string.link_wifi_now))
            }

            // When Wi-Fi is already connected, connect runs only from the dialog's confirm button;
            // cancelling the dialog leaves the current link alone.
            if (WifiConnector.isWifiConnected()) {

                //已连网，

                AlertDialog.Builder(hostActivity!!).apply {
                    setTitle(wifiBean.ssid)
                    setMessage(getString(R.string.has_connect_a_wifi_confirm_connect_other))
                    setPositiveButton(getString(R.string.confirm)) { _, _ ->
                        connect()
                    }
                    //弹出对话框
                    show()
                }
                return
            }
            connect()

        } else {
            // Otherwise the password dialog is shown, and its callback reports a failed
            // connectWithPassword as a password error.
            binding?.let { vb ->
                WifiConnectDialog.show(
                    hostActivity!!,
                    vb.root,
                    wifiBean
                ) { wifiBean, password ->
                    if (!WifiConnector.connectWithPassword(wifiBean, password)) {
                        showToast(getString(R.string.error_passord))
                    } else {
                        showToast(getString(R.string.link_wifi_now))
                    }
                }
            }
        }
    }

    /**
     * true means Wi-Fi is on, which hides the Wi-Fi-disabled layout.
     */
    private fun setWifiTipVisible(on: Boolean) {
        if (on) {
            binding?.wifiDisableLayout?.visibility = View.GONE
        } else {
            binding?.wifiDisableLayout?.visibility = View.VISIBLE
        }
    }

    private fun requestScan(nuAnim: Boolean = false, isForce: Boolean = false) {

        if (ThrottleGuard.isThrottled()) {
            return
        }

        // The scan runs in the callback of requestLocationPermission.
        hostActivity?.let { nContext ->
            WifiConnector.requestLocationPermission(nContext) {
                // With lastLinkTime at 0 and now at 12000 the scan runs; at 8000 after a scan at 0
                // it is skipped, unless isForce is set.
                if (isForce || abs(lastLinkTime - System.currentTimeMillis()) >= 10000) {
                    WifiConnector.startScan(nContext)
                    lastLinkTime = System.currentTimeMillis()
                    if (!nuAnim) {
                        binding?.scanAnimationView?.let {
                            // The animation is restarted only when it is not already showing, so
                            // repeated scans do not reset it. Message 2 hides it after 5 s plus
                            // the 1-second delay in hideScanAnimationDelayed.
                            if (it.visibility != View.VISIBLE) {
                                it.progress = 0.0F
                                it.visibility = View.VISIBLE
                                it.playAnimation()
                                refreshHandler.apply {
                                    removeMessages(2)
                                    sendEmptyMessageDelayed(2, 5000)
                                }

                            }
                        }
                    }

                    // Removing message 1 first keeps at most one rescan queued.
                    refreshHandler.apply {
                        removeMessages(1)
                        sendEmptyMessageDelayed(1, 10000)
                    }
                }

            }
        }
    }

    override fun onEvent(eventMessage: EventMessage) {
        super.onEvent(eventMessage)
        when (eventMessage.type) {
            "wifi_1" -> {
                refreshScanResult()
                hideScanAnimationDelayed()
            }

            "wifi_2" -> {
                // Only the disabled and enabled states change the tip; other Wi-Fi states leave it
                // as it is.
                when (eventMessage.getFirstAny()) {
                    WifiManager.WIFI_STATE_DISABLED -> {
                        setWifiTipVisible(false)
                    }

                    WifiManager.WIFI_STATE_ENABLED -> {
                        setWifiTipVisible(true)
                    }
                }

            }

            "wifi_3" -> {
                // Refreshes the permission prompt, the scan and the lists together, unless
                // ThrottleGuard is blocking.
                if (!ThrottleGuard.isThrottled()) {
                    updatePermissionTip()
                    requestScan()
                    refreshScanResult()
                }
            }

            "BASE_EVENT_PERMISSION_RESULT" -> {
                try {
                    // Needs at least three values, read as request code, permissions and results;
                    // a wrong type throws ClassCastException, which is caught and printed.
                    if ((eventMessage.listAny?.size ?: 0) >= 3) {
                        handlePermissionResult(
                            eventMessage.listAny!![0] as Int,
                            eventMessage.listAny!![1] as Array<String>,
                            eventMessage.listAny!![2] as IntArray,
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
