/*
 * Gson fills this from a JSON reply; only the dudes list is readable from outside, and the status,
 * show-now, error and version fields stay private.
 */
package ixbezo.bananaone.data.model

import com.google.gson.annotations.SerializedName

class DudeListResponse {

    @SerializedName("datas")
    val dudes: List<DudeModel>? = null

    @SerializedName("status")
    private val status: Int = 0

    @SerializedName("show_now")
    private val showNow: Int = 0

    @SerializedName("error")
    private val error: Int = 0

    @SerializedName("more_ver")
    private val moreVersion: String? = null

}
