/*
 * Holds one optimization step with its status code and display text, and builds the default step
 * list that seeds the optimization flow.
 */
package com.jaldatra.featurewifi.check

import com.jaldatra.base.AppConfig

data class WifiOptimizationData(
    var enumWifiOptimization: OptimizeStep,
    var stats: Int,
    var desc: String? = null
) {
    companion object{
        /**
         * Returns an empty list when AppConfig.appContext is null. Otherwise it returns the four
         * steps in run order, with the first at status 1 and the rest at 0.
         */
        fun buildDefaultList():List<WifiOptimizationData>{
            val data = mutableListOf<WifiOptimizationData>()
            AppConfig.appContext
                ?.let {
                    data.add(WifiOptimizationData(OptimizeStep.PROGRESS_SCAN,1))
                    data.add(WifiOptimizationData(OptimizeStep.ROUTER_LOAD_CHECK,0))
                    data.add(WifiOptimizationData(OptimizeStep.LEVEL_CHECK,0))
                    data.add(WifiOptimizationData(OptimizeStep.NETWORK_DELAY,0))
                }
            return data
        }
    }
}
