/*
 * Gson model of a transcoding's format. StreamPlayer reads protocol to prefer "progressive"
 * streams.
 */
package com.altevo.freeofflinemusic.data.model.stream

import com.google.gson.annotations.SerializedName

/**
 * Format of a transcoding
 *
 */
class StreamFormat {
    @SerializedName("protocol")
    val protocol: String? = null
    @SerializedName("mime_type")
    private val mimeType: String? = null
}
