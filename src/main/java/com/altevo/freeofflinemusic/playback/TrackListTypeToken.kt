/*
 * Captures List<Track> as a generic type so Gson can parse StreamPlayer's track list.
 */
package com.altevo.freeofflinemusic.playback

import com.google.gson.reflect.TypeToken
import com.altevo.freeofflinemusic.data.model.stream.Track

class TrackListTypeToken internal constructor() : TypeToken<List<Track>>()
