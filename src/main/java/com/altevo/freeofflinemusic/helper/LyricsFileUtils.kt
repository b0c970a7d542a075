package com.altevo.freeofflinemusic.helper

import java.io.File

/** Lyrics sidecar files (.lrc / .txt) next to a song. */
object LyricsFileUtils {
    fun stripExtension(name: String): String = name.substringBeforeLast('.')

    fun readLyrics(file: File): String? = if (file.isFile) file.readText() else null
}
