/*
 * Groups the per-network sections of the config under short JSON keys; any section missing from
 * the response is left null.
 */
package app.network.model.config

import com.google.gson.annotations.SerializedName

class NetworkConfig {
    @SerializedName("fb")
    val facebook: FacebookAdConfig? = null

    @SerializedName("gg")
    val google: GoogleAdConfig? = null

    @SerializedName("unity")
    val unity: UnityAdConfig? = null

    @SerializedName("mopub")
    val mopub: MopubAdConfig? = null

    @SerializedName("inhouse")
    val inhouse: InhouseAdConfig? = null
}
