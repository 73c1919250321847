/*
 * Lists devices on the local network with their name, IP and MAC, and fills in a missing name in
 * the background. For a device still flagged unknownDevice, a coroutine on the activity's
 * lifecycleScope resolves a name from its IP, then moves to the main thread to store it in model
 * and clear the flag. The row's tag records which device the row currently shows, so a late result
 * lands only on a row still bound to that device.
 */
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
import kotlinx.coroutines.withContext
import l.c.DeviceNameLookup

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
        // Marks the device this recycled row shows; the lookup coroutine compares the tag by
        // identity before it writes the name.
        holder.itemView.tag = currentDevice
        holder.binding.nameTv.text = currentDevice.getDisplayName()
        holder.binding.ipTv.text = currentDevice.ipAddress
        holder.binding.macTv.text = currentDevice.macAddress
        if (currentDevice.unknownDevice) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // Checked again because binding the same device twice can launch two lookups;
                    // once one has finished and cleared the flag, a later one returns without
                    // resolving.
                    if (!currentDevice.unknownDevice) {
                        return@launch
                    }
                    // Look up the device name by its IP off the main thread; "null" counts as no name
                    val model =
                        withContext(Dispatchers.IO) {
                            val resolver = DeviceNameLookup.forAddress(currentDevice.ipAddress)
                            resolver.lookUp()
                            val name = resolver.getName()
                            if (name == "null" || name.isNullOrEmpty()) {
                                null
                            } else {
                                name
                            }
                        }
                    withContext(Dispatchers.Main) {
                        currentDevice.model = model
                        if (!model.isNullOrEmpty() && holder.itemView.tag === currentDevice) {
                            holder.binding.nameTv.text = currentDevice.model
                        }
                        // Cleared even when no name was found, so later binds skip the lookup; if
                        // an exception is thrown before this point, the flag stays set and the
                        // next bind tries again.
                        currentDevice.unknownDevice = false
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            if (!currentDevice.model.isNullOrEmpty()) {
                holder.binding.nameTv.text = currentDevice.model
            }
        }
    }

    override fun getItemCount(): Int {
        return devices.size
    }
}
