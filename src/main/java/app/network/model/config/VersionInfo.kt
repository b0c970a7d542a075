/*
 * Gson model of app version fields; the Int flags and version code default to 0, nextOne to null.
 */
package app.network.model.config

import com.google.gson.annotations.SerializedName

class VersionInfo {
    @SerializedName("live")
    val live: Int = 0

    @SerializedName("versioncode")
    val versionCode: Int = 0

    @SerializedName("force_update")
    val forceUpdate: Int = 0

    @SerializedName("nextone")
    val nextOne: String? = null
}
