/*
 * Holds one entry that Gson fills from JSON keys named by @SerializedName; absent keys keep the
 * null or zero defaults.
 */
package ixbezo.bananaone.ui.widget.more.model

import com.google.gson.annotations.SerializedName

class MoreItem {
    @SerializedName("title")
    val title: String? = null
    @SerializedName("url_play")
    val urlPlay: String? = null
    @SerializedName("icon")
    val icon: String? = null
    @SerializedName("rotate")
    val rotate: Int = 0
}
