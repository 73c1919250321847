/*
 * Shows the details of one Wi-Fi network, taken from the "wifi" intent extra, and lets the user
 * connect, disconnect, forget the network, view a saved password or open the list of connected
 * devices. setupViews reads the extra, starts a blink on the device count and calls refreshLayout.
 * refreshLayout fills every field and rebinds all click listeners from wifiBean and WifiConnector.
 * It runs again on three event types. A device scan launched from refreshLayout updates
 * lastRefreshTime, which throttles later scans.
 */
package com.jaldatra.featurewifi.module.wifi

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.jaldatra.base.BaseActivity
import com.jaldatra.base.analytics.Logger
import com.jaldatra.base.events.EventMessage
import com.jaldatra.base.showToast
import com.jaldatra.featurewifi.R
import com.jaldatra.featurewifi.bean.WiFiBean
import com.jaldatra.featurewifi.binding.WifiDetailBinding
import com.jaldatra.featurewifi.check.WifiConnector
import com.jaldatra.featurewifi.setting.SsidSetting
import com.jaldatra.featurewifi.startLocalDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the network shown on screen; refreshLayout may swap it for the live current-network object
 * when the SSIDs match.
 */
class WifiDetailActivity : BaseActivity<WifiDetailBinding>() {
    private var wifiBean: WiFiBean? = null

    override fun createBinding(): WifiDetailBinding {
        return WifiDetailBinding.inflate(layoutInflater)
    }

    override fun onDestroy() {
        // Stops the blink started in setupViews, which may still be running if no device scan has
        // finished yet.
        binding.devicesCountText.clearAnimation()
        super.onDestroy()
    }

    // 已连接设备上次刷新时间
    var lastRefreshTime: Long = 0

    @SuppressLint("SetTextI18n")
    override fun setupViews(savedInstanceState: Bundle?) {
        // A failed read, or an extra of another Parcelable type, leaves wifiBean null so the check
        // below closes the screen.
        try {
            val beanObj = intent.getParcelableExtra<Parcelable>("wifi")
            if (beanObj is WiFiBean) {
                wifiBean = beanObj
            }
        } catch (e: Exception) {
        }

        if (wifiBean == null) {
            finish()
            return
        }

        this.binding.backButton.setOnClickListener {
            onBackPressed()
        }
        // The blink marks the device count as pending until a scan in refreshLayout clears it.
        var animation = AnimationUtils.loadAnimation(this, R.anim.blink);
        this.binding.devicesCountText.startAnimation(animation);

        refreshLayout()
    }

    /**
     * Idempotent rebuild of the whole screen, so it is safe to call again on each event; every
     * call re-registers the click listeners with the latest wifi object.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshLayout() {
        // 与当前连接的WiFi相同时，换用当前WiFi的最新数据
        if (wifiBean?.ssid == WifiConnector.getCurrentWifi()?.ssid) {
            wifiBean = WifiConnector.getCurrentWifi()
        }
        try {
            wifiBean?.let { wifi ->
                Logger.info(wifi.toString())
                // 名称
                binding.titleText.text = wifi.name
                // 连接次数
                val times = WifiConnector.getConnectTimes(wifi)
                // Counts of 100 or more get a trailing ">", e.g. 100 shows "100>" and 99 shows
                // "99".
                binding.connectTimesText.text = times.toString() + if (times < 100) "" else ">"
                // 信号强度
                binding.signalStrengthText.text = wifi.signalStrength.toString() + "%"
                // MAC地址
                binding.macText.text = wifi.mac
                // 加密方式
                try {
                    val arrays = resources.getStringArray(R.array.security_array)
                    // A null securityType falls back to index 2; an index outside the array
                    // throws, is caught, and leaves the text unchanged.
                    val securityName: String = arrays[wifi.securityType ?: 2]
                    binding.passwordText.text = securityName
                } catch (ee: Exception) {
                }
                // 网关
                binding.gatewayText.text = WifiConnector.getGatewayIp()
                // 子网掩码
                binding.subnetMaskText.text = WifiConnector.getNetmask()
                // IP 地址
                binding.ipText.text = WifiConnector.getLocalIp()
                // DNS 1
                val dnsServers = WifiConnector.getDnsServers()
                // Each DNS row is shown only when its server is non-null, and a null pair hides
                // both rows.
                if (dnsServers?.first != null) {
                    binding.dns1Text.text = dnsServers.first
                    binding.dns1Layout.visibility = View.VISIBLE
                } else {
                    binding.dns1Layout.visibility = View.GONE
                }
                // DNS 2
                if (dnsServers?.second != null) {
                    binding.dns2Text.text = dnsServers.second
                    binding.dns2Layout.visibility = View.VISIBLE
                } else {
                    binding.dns2Layout.visibility = View.GONE
                }
                // 已保存或已连接（状态 1）的WiFi，可“忽略此WiFi”“断开”
                if (wifi.configuration != null || wifi.state == 1) {
                    // 忽略此WiFi
                    binding.forgetLayout.visibility = View.VISIBLE
                    // The callback passed to forgetNetwork leaves the screen once forgetting
                    // completes.
                    binding.forgetLayout.setOnClickListener {
                        WifiConnector.forgetNetwork(
                            this,
                            wifi.configuration?.networkId
                        ) {
                            onBackPressed()
                        }
                    }
                    // 断开连接
                    binding.disconnectLayout.setOnClickListener {
                        WifiConnector.disconnectNetwork(wifi.configuration?.networkId)
                        onBackPressed()
                    }
                } else if (wifi.state != 1) {
                    binding.forgetLayout.visibility = View.GONE
                    binding.disconnectLayout.visibility = View.GONE
                }

                if (wifi.state == 1) {
                    binding.connectLayout.visibility = View.GONE
                    binding.disconnectLayout.visibility = View.VISIBLE
                    // 已连接设备
                    binding.devicesLayout.visibility = View.VISIBLE
                    binding.ipLayout.visibility = View.VISIBLE
                    // 显示当前已连接的设备数量
                    try {
                        // The scan runs in lifecycleScope, so it is cancelled when the activity is
                        // destroyed.
                        lifecycleScope.launch {
                            // 节流10秒
                            if(Math.abs(System.currentTimeMillis() - lastRefreshTime) <= 10 * 1000) {
                                return@launch
                            }
                            // Scanning runs on the IO dispatcher; the results are applied back on
                            // Main, because views may only be touched there.
                            val devices = withContext(Dispatchers.IO) {
                                WifiConnector.scanDevices()
                            }
                            withContext(Dispatchers.Main) {
                                binding.devicesCountText.text = devices.size.toString()
                                binding.devicesCountText.clearAnimation()
                                // 点击跳转至设备列表界面
                                binding.devicesLayout.setOnClickListener {
                                    // The device list captured from this scan is handed on, so a
                                    // tap opens the list as of the last completed scan.
                                    this@WifiDetailActivity.startLocalDevice(devices)
                                }
                                // 本次的刷新时间
                                lastRefreshTime = System.currentTimeMillis()
                            }
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    // For any state other than 1, the IP, DNS and device rows are hidden, even if
                    // they were filled above.
                    binding.connectLayout.visibility = View.VISIBLE
                    binding.devicesLayout.visibility = View.GONE
                    binding.ipLayout.visibility = View.GONE
                    binding.dns1Layout.visibility = View.GONE
                    binding.dns2Layout.visibility = View.GONE
                }

                // 连接按钮
                binding.connectLayout.setOnClickListener {
                    // When some Wi-Fi is already connected, the connect call only runs after the
                    // dialog is confirmed; otherwise it runs at once.
                    if (WifiConnector.isWifiConnected()) {
                        AlertDialog.Builder(this)
                            .setTitle(wifi.name)
                            .setMessage("您当前已经连接WiFi，确定要连接其他WiFi？")
                            .setPositiveButton("确定") { _, _ ->
                                WifiConnector.connectWifi(this, wifi, binding.root)
                            }
                            .show()
                    } else {
                        WifiConnector.connectWifi(this, wifi, binding.root)
                    }
                }

                // 看密码
                val password = SsidSetting.getPassword(wifi.ssid)
                // The reveal button exists only when a password is stored for this SSID; a null or
                // empty value hides it.
                if (password.isNullOrEmpty()) {
                    binding.seePassword.visibility = View.GONE
                } else {
                    binding.seePassword.visibility = View.VISIBLE
                    binding.seePassword.setOnClickListener {
                        // 弹框显示密码
                        AlertDialog.Builder(this)
                            .setTitle(getString(R.string.password))
                            .setMessage(password)
                            .setPositiveButton(getString(R.string.copy)) { _, _ ->
                                try {
                                    val cmb: ClipboardManager =
                                        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager;
                                    // The clip label is the network name, or the password string
                                    // resource when the name is null.
                                    cmb.setPrimaryClip(
                                        ClipData.newPlainText(
                                            wifi.name ?: getString(R.string.password), password
                                        )
                                    )
                                    showToast(getString(R.string.has_copyed))
                                } catch (e: Exception) {
                                }
                            }
                            .create().show()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Three event types rebuild the screen and all other types are ignored; a device rescan still
     * obeys the 10-second throttle.
     */
    override fun onEvent(event: EventMessage) {
        when (event.type) {
            "wifi_1",
            "wifi_2",
            "wifi_3" -> {
                refreshLayout()
            }
        }
    }
}
