/*
 * Two Int timing values; refreshData reads the JSON key spelled "refesh_data".
 */
package app.network.model.config.timing

import com.google.gson.annotations.SerializedName

class RefreshConfig {
    @SerializedName("refesh_data")
    val refreshData: Int = 0

    @SerializedName("duration")
    val duration: Int = 0
}
