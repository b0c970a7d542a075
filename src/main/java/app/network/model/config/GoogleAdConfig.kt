/*
 * Gson model of a second ad network's settings, adding an app id. getNativeForMode maps an
 * ExitAction to the matching native unit, and hasNativeAd needs enable equal to 1 and a native
 * unit.
 */
package app.network.model.config

import com.google.gson.annotations.SerializedName
import ixbezo.bananaone.ui.widget.medium.model.ExitAction

class GoogleAdConfig : AdConfigBase() {
    @SerializedName("enable")
    val enabled: Int = 0

    @SerializedName("app_id")
    val appId: String? = null

    @SerializedName("full")
    val fullAd: String? = null

    @SerializedName("full_novideo")
    val fullNoVideo: String? = null

    @SerializedName("native")
    val nativeAd: String? = null

    @SerializedName("native_exit")
    val nativeExit: String? = null

    @SerializedName("native_mgs")
    val nativeMessage: String? = null

    @SerializedName("reward")
    val rewardAd: String? = null

    @SerializedName("play_no_vid")
    val playNoVideo: Int = 0

    @SerializedName("banner")
    val banner: String? = null

    /**
     * A null mode, or any value not listed, falls back to nativeAd.
     */
    fun getNativeForMode(mode: ExitAction?): String? {
        return when (mode) {
            ExitAction.Exit -> nativeExit
            ExitAction.Message -> nativeMessage
            ExitAction.Normal -> nativeAd
            else -> nativeAd
        }
    }

    fun hasNativeAd(): Boolean {
        if (enabled != 1) return false
        // An empty string counts as missing, so a native value of "" gives false even when enabled
        // is 1.
        if (nativeAd == null || nativeAd!!.isEmpty()) return false
        return true
    }
}
