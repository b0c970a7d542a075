/*
 * Gson model of one stream option. StreamPlayer picks one by format protocol and requests its url
 * with a client id appended.
 */
package com.altevo.freeofflinemusic.data.model.stream

import com.google.gson.annotations.SerializedName

/**
 * Download URL and format
 *
 */
class Transcoding {
    @SerializedName("url")
    val url: String? = null
    @SerializedName("preset")
    private val preset: String? = null
    @SerializedName("duration")
    private val duration: Long = 0
    @SerializedName("format")
    val format: StreamFormat? = null
}
