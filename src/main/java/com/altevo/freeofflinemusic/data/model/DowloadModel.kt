package com.altevo.freeofflinemusic.data.model

import java.io.Serializable

/** A sound to download and set as [ringtoneType]; the service fills [progress] and [songId] (stream URL). */
class DowloadModel(val url: String, val title: String, val ringtoneType: RingtoneType) : Serializable {
    var progress: Int = 0
    var songId: String? = null
}
