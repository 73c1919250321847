/*
 * Shows a list of WiFiBean networks in a RecyclerView, with one inflated ItemHomeFreeWifiBinding
 * row per network. Each row's icon and status text depend on four things: whether the network is
 * saved, whether it needs a password, its signal strength, and whether its bssid matches the
 * network WifiConnector reports as connected. Taps on a row or on its menu icon go to the optional
 * onItemClick and onActionClick callbacks.
 */
package com.jaldatra.featurewifi.module.wifi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaldatra.featurewifi.R
import com.jaldatra.featurewifi.bean.WiFiBean
import com.jaldatra.featurewifi.check.WifiConnector
import com.jaldatra.featurewifi.binding.ItemHomeFreeWifiBinding

class WifiListAdapter : RecyclerView.Adapter<WifiListAdapter.ViewHolder>() {

    /**
     * getItemCount and onBindViewHolder read this list directly. The adapter never calls a notify
     * method itself, so whoever edits this list must notify the adapter afterwards.
     */
    val wifiList = mutableListOf<WiFiBean>()

    /**
     * Both callbacks are optional. While one is null, the matching tap does nothing.
     */
    var onItemClick: ((WiFiBean) -> Unit)? = null
    var onActionClick: ((WiFiBean) -> Unit)? = null

    inner class ViewHolder(val binding: ItemHomeFreeWifiBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemHomeFreeWifiBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = wifiList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = wifiList[position]

        holder.binding.apply {
            // This is reset on every bind because a recycled holder may still have it hidden from
            // an earlier row that was the connected network.
            toConnectIcon.visibility = View.VISIBLE

            ssidTv.text = item.ssid.takeIf { it.isNullOrEmpty() == false } ?: "<空>"

            descTv.apply {
                // 未保存且需要密码的网络显示加锁图标
                if (item.configuration == null && item.securityType.let { it == null || it != 0 }) {
                    // Below 55 the weak icon variant is used. For example, strength 40 gives the
                    // weak lock icon, while 55 and above gives the normal lock icon.
                    if (item.signalStrength < 55) {
                        wifiIcon.setImageResource(R.drawable.weak_wifi_lock_ic)
                    } else {
                        wifiIcon.setImageResource(R.drawable.wifi_lock_ic)
                    }
                    text = context.getString(R.string.use_password_link)
                } else {
                    text =
                        if (item.configuration != null) if (item.bssid == WifiConnector.getCurrentWifi()?.bssid) {
                            toConnectIcon.visibility = View.GONE
                            context.getString(R.string.i_linked_now)
                        } else context.getString(R.string.i_linked_and_saved)
                        else context.getString(R.string.free_link)
                    if (item.signalStrength < 55) {
                        holder.binding.wifiIcon.setImageResource(R.drawable.weak_signal_ic)
                    } else {
                        holder.binding.wifiIcon.setImageResource(R.drawable.free_wifi_ic)
                    }
                }
            }

            // The item is looked up again at click time by the bound position rather than captured
            // during binding.
            root.setOnClickListener { onItemClick?.invoke(wifiList[position]) }
            menuIcon.setOnClickListener { onActionClick?.invoke(wifiList[position]) }
        }
    }
}
