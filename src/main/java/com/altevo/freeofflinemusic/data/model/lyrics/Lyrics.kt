package com.altevo.freeofflinemusic.data.model.lyrics

import com.altevo.freeofflinemusic.data.model.Song

/** The lyrics text found for a song (null when none). */
class Lyrics(val song: Song, val text: String?) {
    companion object {
        @JvmStatic
        fun from(song: Song, text: String?) = Lyrics(song, text)
    }
}
