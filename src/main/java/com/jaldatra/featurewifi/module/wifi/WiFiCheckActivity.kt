/*
 * Runs a step-by-step Wi-Fi check on the connected network and shows each item's state in a list
 * with a progress bar. setupViews leaves at once when Wi-Fi is not connected. Otherwise startCheck
 * passes a callback to WifiCheckManager.run, which gets each item's position and pass result. The
 * callback updates that item and moves on to the next one, and the last position triggers
 * showResult. showResult compares a fresh SSID with currentWifi and then shows either the danger
 * styling or the result layout.
 */
package com.jaldatra.featurewifi.module.wifi

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import com.jaldatra.base.BaseActivity
import com.jaldatra.base.showToast
import com.jaldatra.featurewifi.R
import com.jaldatra.featurewifi.bean.WiFiBean
import com.jaldatra.featurewifi.binding.WifiCheckBinding
import com.jaldatra.featurewifi.check.WifiCheckData
import com.jaldatra.featurewifi.check.WifiCheckManager
import com.jaldatra.featurewifi.check.WifiConnector

class WiFiCheckActivity : BaseActivity<WifiCheckBinding>() {
    /**
     * Read once on first access and then kept, so showResult can compare it with a fresh read to
     * spot a network change.
     */
    val currentWifi: WiFiBean? by lazy { WifiConnector.getCurrentWifi() }
    val wifiCheckUtils: WifiCheckManager by lazy { WifiCheckManager(this, 0) }
    /**
     * Gathers the items whose result was false; its size becomes the number in the failure
     * message.
     */
    val failedItems = mutableListOf<WifiCheckData>()

    override fun onDestroy() {
        super.onDestroy()
        binding.checkAnimView.clearAnimation()
    }

    override fun createBinding(): WifiCheckBinding {
        return WifiCheckBinding.inflate(layoutInflater)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // The finish() call is followed by return so that startCheck never runs on a closing
        // screen.
        if (!WifiConnector.isWifiConnected()) {
            showToast(getString(R.string.wifi_not_connect_plase_connect_first))
            finish()
            return
        }
        startCheck()
    }

    private fun startCheck() {
        // Each callback adds one to the progress, so with count 5 the bar is full after five
        // results.
        binding.checkProgress.max = wifiCheckUtils.count

        val adapter = SafeCheckAdapter()
        adapter.items = wifiCheckUtils.items
        binding.checkRecycler.adapter = adapter

        binding.checkAnimView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink))
        // Items that are not WifiCheckData are ignored, with no progress step and no state change.
        wifiCheckUtils.run { position, item, result ->
            var checkData: WifiCheckData? = null
            if (item is WifiCheckData) {
                checkData = item
            }
            if (checkData != null) {
                // The animated setProgress(int, boolean) exists only from API 24, so older devices
                // set the value directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    binding.checkProgress.setProgress(binding.checkProgress.progress + 1, true)
                } else {
                    binding.checkProgress.progress = binding.checkProgress.progress + 1
                }
                // Sets stats to 3 on a pass and to 4 on a failure; the next item gets 1 below.
                if (result) {
                    checkData.stats = 3
                } else {
                    checkData.stats = 4
                    failedItems.add(checkData)
                }
                adapter.notifyItemChanged(position)
                // With 4 items, positions 0 to 2 move on to the next item and position 3 ends the
                // check.
                if (position < adapter.items.size - 1) {
                    // Mark the next item as being checked and bring it into view
                    val nextPosition = position + 1
                    (adapter.items[nextPosition] as WifiCheckData).stats = 1
                    adapter.notifyItemChanged(nextPosition)
                    binding.checkRecycler.smoothScrollToPosition(nextPosition)
                } else {
                    binding.checkAnimView.clearAnimation()
                    showResult(wifiCheckUtils)
                }
            }
        }
        binding.ssidText.text = currentWifi?.ssid ?: getString(R.string.wifi_safe_check)
    }

    private fun showResult(wifiCheckUtils: WifiCheckManager) {
        // true when the network changed during the check or some checks failed
        var doShowResult = false
        // Two null SSIDs count as equal, so only a differing SSID sends the screen to the
        // "changed" branch.
        if (WifiConnector.getCurrentWifi()?.ssid == currentWifi?.ssid) {
            val failedItemCount = failedItems.size
            if (failedItemCount > 0) {
                doShowResult = true
                // Puts the failure count into the resource string, followed by a fixed suffix.
                binding.wrongDescText.text = String.format(getString(R.string.has_not_pass_number_test) + "，请切换网络", failedItemCount)
            }
        } else {
            doShowResult = true
            binding.wrongDescText.text = getString(R.string.wifi_has_changed_plase_connect)
        }
        // On a problem the checking layout stays visible and is recoloured; otherwise it is
        // swapped for resultLl.
        if (doShowResult) {
            binding.checkAnimView.setImageResource(R.drawable.check_wrong)
            binding.settingToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.danger_color))
            binding.checkingLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.danger_color))
            applyStatusBarColor(ContextCompat.getColor(this, R.color.danger_color))
        } else {
            binding.resultLl.visibility = View.VISIBLE
            binding.checkingLayout.visibility = View.GONE
        }
    }
}
