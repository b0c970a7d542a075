/*
 * Gson maps a JSON reply holding a campaign list, a status code and a sign string into these
 * fields.
 */
package ixbezo.bananaone.data.model

import com.google.gson.annotations.SerializedName

class CampaignResponse {
    @SerializedName("campaings")
    val campaigns: MutableList<DudeModel>? = null

    @SerializedName("status")
    val status: Int = 0

    @SerializedName("sign")
    val sign: String? = null
}
