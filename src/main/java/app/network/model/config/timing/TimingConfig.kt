/*
 * Delay and duration Ints for the full and notify stages, each 0 when absent; this class sets no
 * unit for them.
 */
package app.network.model.config.timing

import com.google.gson.annotations.SerializedName

class TimingConfig {
    @SerializedName("full_delay")
    val fullDelay: Int = 0

    @SerializedName("full_duration")
    val fullDuration: Int = 0

    @SerializedName("notify_delay")
    val notifyDelay: Int = 0

    @SerializedName("notify_duration")
    val notifyDuration: Int = 0
}
