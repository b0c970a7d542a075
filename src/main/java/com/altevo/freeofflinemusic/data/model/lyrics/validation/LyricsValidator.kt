package com.altevo.freeofflinemusic.data.model.lyrics.validation

/** Tells synchronised (LRC) lyrics, with "[mm:ss.xx]" time tags, from plain text. */
object LyricsValidator {
    private val TIME_TAG = Regex("""\[\d{1,2}:\d{2}([.:]\d{1,3})?]""")

    @JvmStatic
    fun isValid(lyrics: String): Boolean = lyrics.lines().any { TIME_TAG.containsMatchIn(it) }
}
