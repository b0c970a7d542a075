/*
 * Gson wrapper for a track's "transcodings" array; if it is null or empty, StreamPlayer stops
 * loading.
 */
package com.altevo.freeofflinemusic.data.model.stream

import com.google.gson.annotations.SerializedName

/**
 * Download URLs
 *
 */
class TranscodingList {
    @SerializedName("transcodings")
    val transcodings: List<Transcoding>? = null
}
