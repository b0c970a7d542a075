/*
 * Timing settings: smart ads use TimingConfig, and interstitials under the "in" key use
 * RefreshConfig.
 */
package app.network.model.config.timing

import com.google.gson.annotations.SerializedName

class DurationConfig {
    @SerializedName("smartads")
    val smartAds: TimingConfig? = null

    @SerializedName("in")
    val interstitial: RefreshConfig? = null
}
