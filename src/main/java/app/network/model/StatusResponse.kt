package app.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Status returned by the server
 */
class StatusResponse {
    @SerializedName("status")
    @Expose
    val status: Int = 0
}
