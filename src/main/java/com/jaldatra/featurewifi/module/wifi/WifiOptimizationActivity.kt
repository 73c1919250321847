/*
 * Runs the WiFi optimization screen: it shows the current network name, spins a ball animation and
 * lists the optimizer's check items, moving a progress bar as each one reports.
 * WifiCheckManager.run receives an ItemProgressCallback, and every report it sends is handled on
 * the main thread. The handler adds one to progress, refreshes that row, then marks and scrolls to
 * the next row. After the last row it pauses, then swaps the in-progress layout for the result
 * layout. onDestroy clears the manager.
 */
package com.jaldatra.featurewifi.module.wifi

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import com.jaldatra.base.BaseActivity
import com.jaldatra.featurewifi.R
import com.jaldatra.featurewifi.bean.WiFiBean
import com.jaldatra.featurewifi.binding.WifiOptimizationBinding
import com.jaldatra.featurewifi.check.WifiCheckManager
import com.jaldatra.featurewifi.check.WifiConnector
import com.jaldatra.featurewifi.check.WifiOptimizationData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WifiOptimizationActivity : BaseActivity<WifiOptimizationBinding>() {

    /**
     * The loader object serves as the lazy initializer, so the current network is read once, on
     * first access. A null result makes the SSID text fall back to a string resource.
     */
    val wifiBean: WiFiBean? by lazy(WifiBeanLoader.instance)
    val optimizer by lazy { WifiCheckManager(this, 1) }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.optSsidText.apply {
            text = wifiBean?.ssid ?: getString(R.string.optimization_network)
        }

        binding.optBall.apply {
            startAnimation(
                AnimationUtils.loadAnimation(
                    this@WifiOptimizationActivity,
                    R.anim.rotate
                )
            )
        }

        // The bar's maximum equals the optimizer's count, so the bar only fills if one report
        // arrives per item.
        binding.optProgress.apply { max = optimizer.count }
        val adapter = SafeCheckAdapter().apply { items = optimizer.items }
        binding.optRecycler.adapter = adapter
        optimizer.run(ItemProgressCallback(adapter))
    }

    override fun createBinding() = WifiOptimizationBinding.inflate(layoutInflater)

    private class WifiBeanLoader : () -> WiFiBean? {
        override fun invoke(): WiFiBean? {
            return WifiConnector.getCurrentWifi()
        }

        companion object {
            val instance = WifiBeanLoader()
        }
    }

    private inner class ItemProgressCallback(
        private val adapter: SafeCheckAdapter
    ) : (Int, Any, Boolean) -> Unit {

        override fun invoke(index: Int, item: Any, success: Boolean) {
            // The callback may come from any thread, so view work is posted to the main thread.
            // lifecycleScope drops updates still pending once the activity is destroyed.
            lifecycleScope.launch(Dispatchers.Main) {
                // Reports for any other item type change neither the progress nor the rows.
                if (item !is WifiOptimizationData) {
                    return@launch
                }
                try {
                    // The animated setProgress overload exists only from API 24, so older devices
                    // step the bar without animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        binding.optProgress.apply {
                            setProgress(progress + 1, true)
                        }
                    } else {
                        binding.optProgress.apply {
                            setProgress(progress + 1)
                        }
                    }
                    adapter.notifyItemChanged(index)
                    // With three items, indexes 0 and 1 advance to the next row, and index 2 leads
                    // to the result layout.
                    if (index < adapter.items.size - 1) {
                        val nextIndex = index + 1
                        // The cast assumes every list item is WifiOptimizationData. A mismatch
                        // throws, and the catch below logs it.
                        val nextItem = adapter.items[nextIndex] as WifiOptimizationData
                        nextItem.stats = 1
                        adapter.notifyItemChanged(nextIndex)
                        binding.optRecycler.smoothScrollToPosition(nextIndex)
                    } else {
                        // Short pause on the finished list before the result is shown
                        withContext(Dispatchers.Default) {
                            delay(1500)
                        }
                        // withContext resumes on the main dispatcher, so the visibility change
                        // runs on the UI thread.
                        switchToResultLayout()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun switchToResultLayout() {
        binding.optDoingLayout.visibility = View.GONE
        binding.resultLl.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        optimizer.clear()
        super.onDestroy()
    }

}
