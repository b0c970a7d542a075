/*
 * Root Gson model of the ad configuration, grouping network settings, placement settings, timing
 * and version info; each section is null when its key is absent.
 */
package app.network.model.config

import app.network.model.config.placement.AdPlacementConfig
import app.network.model.config.timing.DurationConfig
import com.google.gson.annotations.SerializedName

class AdConfig {
    @SerializedName("network")
    val network: NetworkConfig? = null

    @SerializedName("among")
    val among: AdPlacementConfig? = null

    @SerializedName("duration")
    val duration: DurationConfig? = null

    @SerializedName("info")
    val info: VersionInfo? = null
}
