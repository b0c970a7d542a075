package app.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Data returned by the server
 */
class DataResponse {
    @SerializedName("data")
    @Expose
    val data: String? = null
}
