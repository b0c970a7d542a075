/*
 * Gson model of another network's unit strings, including a medium rectangle slot; hasNativeAd is
 * true only when enabled is exactly 1 and the native unit is non-null and non-empty.
 */
package app.network.model.config

import com.google.gson.annotations.SerializedName

class MopubAdConfig {
    @SerializedName("enable")
    val enabled: Int = 0

    @SerializedName("full")
    val fullAd: String? = null

    @SerializedName("native")
    val nativeAd: String? = null

    @SerializedName("banner")
    val banner: String? = null

    @SerializedName("medium_rectangle")
    val mediumRectangle: String? = null

    @SerializedName("reward")
    val rewardAd: String? = null

    fun hasNativeAd(): Boolean {
        if (enabled != 1) return false
        if (nativeAd == null || nativeAd!!.isEmpty()) return false
        return true
    }
}
