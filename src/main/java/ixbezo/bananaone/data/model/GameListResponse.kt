/*
 * Gson maps a JSON reply holding a list of MoreItem entries and a header log string.
 */
package ixbezo.bananaone.data.model

import com.google.gson.annotations.SerializedName
import ixbezo.bananaone.ui.widget.more.model.MoreItem

class GameListResponse {

    @SerializedName("list_game")
    val games: List<MoreItem>? = null

    @SerializedName("header_log")
    val headerLog: String? = null
}
