/*
 * Lists the four optimize steps in declared order, each tied to a string resource for its label.
 */
package com.jaldatra.featurewifi.check

import com.jaldatra.featurewifi.R

enum class OptimizeStep(val labelRes: Int) {
    PROGRESS_SCAN(R.string.wifi_progress_scan),
    ROUTER_LOAD_CHECK(R.string.router_load_check),
    LEVEL_CHECK(R.string.wifi_level_check),
    NETWORK_DELAY(R.string.network_delay_check);
}
