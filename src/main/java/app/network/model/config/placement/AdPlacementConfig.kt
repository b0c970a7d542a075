/*
 * Collects placement settings for smart ads, for interstitials under the "in" key, and for
 * rewards.
 */
package app.network.model.config.placement

import com.google.gson.annotations.SerializedName

class AdPlacementConfig {
    @SerializedName("smartads")
    val smartAds: SmartAdsConfig? = null

    @SerializedName("in")
    val interstitial: AdOwnerConfig? = null

    @SerializedName("reward")
    val reward: RewardConfig? = null
}
