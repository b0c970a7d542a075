/*
 * Same shape as AdOwnerConfig but for smart ads, with only the Facebook and Google network values.
 */
package app.network.model.config.placement

import com.google.gson.annotations.SerializedName

class SmartAdsConfig {
    @SerializedName("enable")
    val enabled: Int = 0

    @SerializedName("owner")
    val owner: Int = 0

    @SerializedName("fb")
    val facebook: Int = 0

    @SerializedName("gg")
    val google: Int = 0
}
