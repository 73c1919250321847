/*
 * Lists local-network devices passed in the "device" intent extra, sorted, in a recycler view,
 * with a count beside it. setupViews closes the screen when the list is missing or empty.
 * Otherwise it attaches the lazily created adapter and calls showDevices, which replaces the
 * adapter's contents.
 */
package com.jaldatra.featurewifi.module.wifi

import android.os.Bundle
import com.jaldatra.base.BaseActivity
import com.jaldatra.base.events.EventMessage
import com.jaldatra.featurewifi.bean.LocalWifiConnectDeviceBean
import com.jaldatra.featurewifi.binding.LocalDeviceBinding

/**
 * 局域网设备列表页面
 */
class WifiLocalDeviceActivity : BaseActivity<LocalDeviceBinding>() {
    override fun createBinding(): LocalDeviceBinding {
        return LocalDeviceBinding.inflate(layoutInflater)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val devices = intent.getParcelableArrayListExtra<LocalWifiConnectDeviceBean>("device")
        // A null or empty extra both finish the activity before any view is wired.
        if (devices.isNullOrEmpty()) {
            finish()
            return
        }
        // 关闭页面
        this.binding.backButton.setOnClickListener {
            onBackPressed()
        }

        // 设备列表
        this.binding.deviceRecycler.adapter = adapter
        // 显示设备
        showDevices(devices)
    }

    /**
     * All three event types are accepted but have no effect on this screen.
     */
    override fun onEvent(event: EventMessage) {
        when (event.type) {
            "wifi_1" -> {
            }
            "wifi_2" -> {
            }
            "wifi_3" -> {
            }
        }
    }


    /**
     * 适配器
     */
    private val adapterLazy = lazy {
        WifiAdapterLocalDevice(this)
    }
    val adapter by adapterLazy

    /**
     * 显示设备
     */
    fun showDevices(devices: ArrayList<LocalWifiConnectDeviceBean>) {
        try {
            // Sorts in place by the bean's own natural ordering before copying into the adapter.
            devices.sort()
            adapter.devices.clear()
            adapter.devices.addAll(devices)
            // The whole list is replaced, so the view is redrawn in full rather than by single
            // items.
            adapter.notifyDataSetChanged()
            // 计数器
            this.binding.deviceCountText.text = devices.size.toString()
        } catch (e: Exception) {
        }
    }
}
