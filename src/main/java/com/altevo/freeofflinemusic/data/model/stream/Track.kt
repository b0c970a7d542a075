/*
 * Gson model of one entry in the track list. StreamPlayer reads its media transcodings, and
 * isDownloadable decides whether currentSongId returns a URL.
 */
package com.altevo.freeofflinemusic.data.model.stream

import com.google.gson.annotations.SerializedName

/**
 * A Track object
 *
 */
class Track {
    @SerializedName("id")
    private val id: Long = 0
    @SerializedName("duration")
    private val duration: Long = 0
    @SerializedName("media")
    val media: TranscodingList? = null
    @SerializedName("title")
    private val title: String? = null
    @SerializedName("downloadable")
    val isDownloadable = false
}
