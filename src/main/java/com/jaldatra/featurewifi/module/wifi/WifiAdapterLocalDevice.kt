package com.jaldatra.featurewifi.module.wifi

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.jaldatra.base.AActivity
import com.jaldatra.featurewifi.bean.LocalWifiConnectDeviceBean
import com.jaldatra.featurewifi.binding.ItemLocalDeviceBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.r0
import kotlinx.coroutines.withContext
import l.c.g_2

/**
 * Device rows for the local Wi-Fi list. Lookups run in the activity's lifecycleScope, so they are
 * cancelled when that lifecycle ends.
 */
class WifiAdapterLocalDevice(private val activity: AActivity) :
    RecyclerView.Adapter<WifiAdapterLocalDevice.LocalDeviceViewHolder>() {

    val devices = mutableListOf<LocalWifiConnectDeviceBean>()

    inner class LocalDeviceViewHolder(val binding: ItemLocalDeviceBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocalDeviceViewHolder {
        val binding = ItemLocalDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LocalDeviceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LocalDeviceViewHolder, position: Int) {
        val currentDevice = devices[position]
        holder.binding.itemLocalDeviceNameTv.text = currentDevice.displayName
        holder.binding.itemLocalDeviceIpTv.text = currentDevice.ip
        holder.binding.itemLocalDeviceMacTv.text = currentDevice.mac
        if (currentDevice.isUnknownDevice) {
            activity.lifecycleScope.launch(r0.b()) {
                try {
                    // Checked again here because an earlier bind of the same device may already
                    // have finished its lookup.
                    if (!currentDevice.isUnknownDevice) {
                        return@launch
                    }
                    // Look up the device name by its IP off the main thread; "null" counts as no name
                    val model =
                        withContext(r0.b()) {
                            val resolver = g_2.f(currentDevice.ip)
                            resolver.e()
                            val name = resolver.r()
                            if (name == "null" || name.isNullOrEmpty()) {
                                null
                            } else {
                                name
                            }
                        }
                    // The flag is cleared even when no name comes back, so a device is looked up
                    // only until one lookup succeeds. An exception leaves it set, so the next bind
                    // retries.
                    withContext(Dispatchers.Main) {
                        currentDevice.model = model
                        if (!model.isNullOrEmpty()) {
                            holder.binding.itemLocalDeviceNameTv.text = currentDevice.model
                        }
                        currentDevice.isUnknownDevice = false
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // A missing model keeps the displayName set above.
            if (!currentDevice.model.isNullOrEmpty()) {
                holder.binding.itemLocalDeviceNameTv.text = currentDevice.model
            }
        }
    }

    override fun getItemCount(): Int {
        return devices.size
    }
}
