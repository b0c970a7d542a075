/*
 * Holds an enable flag and a single full ad unit string.
 */
package app.network.model.config

import com.google.gson.annotations.SerializedName

class UnityAdConfig {
    @SerializedName("enable")
    val enabled: Int = 0

    @SerializedName("full")
    val fullAd: String? = null
}
