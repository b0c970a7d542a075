/*
 * Gson model of in-house ad switches, each an Int that stays 0 when its key is absent from the
 * JSON; no method here reads them.
 */
package app.network.model.config

import com.google.gson.annotations.SerializedName

class InhouseAdConfig {
    @SerializedName("interstitial")
    val interstitial: Int = 0

    @SerializedName("native")
    val nativeAd: Int = 0

    @SerializedName("html5")
    val html5: Int = 0

    @SerializedName("show_now")
    val showNow: Int = 0

    @SerializedName("ads_suggestion_app")
    val adsSuggestionApp: Int = 0

    @SerializedName("ads_messages_app")
    val adsMessagesApp: Int = 0
}
