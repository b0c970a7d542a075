/*
 * One Int per network for the reward placement; the Facebook value comes from the "fan" key.
 */
package app.network.model.config.placement

import com.google.gson.annotations.SerializedName

class RewardConfig {
    @SerializedName("fan")
    val fan: Int = 0

    @SerializedName("gg")
    val google: Int = 0

    @SerializedName("unity")
    val unity: Int = 0

    @SerializedName("mopub")
    val mopub: Int = 0
}
