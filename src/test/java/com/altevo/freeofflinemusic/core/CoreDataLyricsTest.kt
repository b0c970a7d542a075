/*
 * Tests MusicRepository.loadLyrics using sidecar text files in a cache folder. song() writes a
 * 64-byte audio file of zeros and builds a Song for it, and each case checks which sidecar file,
 * if any, supplies the lyrics.
 */
package com.altevo.freeofflinemusic.core

import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.repository.MusicRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Lyrics for a song: its tag, else a sidecar .lrc/.txt named after the file or the title, timed ones first. */
@RunWith(RobolectricTestRunner::class)
class CoreDataLyricsTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val dir = File(app.cacheDir, "music").apply { mkdirs() }

    /**
     * 64 zero bytes hold no lyrics tag, so the text can only come from a sidecar file.
     */
    private fun song(file: String, title: String) =
        Song(1, title, File(dir, file).apply { writeBytes(ByteArray(64)) }.path, 0, 0, 0, "", "", 0, 0, 0, true, false, 0, 0, "1", "", "")

    @After
    fun close() = CoreSingletons.reset()

    @Test
    fun sidecarLyricsAreFoundAndTimedOnesWin() = runBlocking {
        File(dir, "Blue Sky (notes).txt").writeText("just words")
        // Both files relate to "blue sky": the .txt names the title and the upper-case .LRC
        // extends the file's base name. The timed .LRC content is the one returned.
        File(dir, "my blue sky.LRC").writeText("[00:01.00]Blue sky\n[00:04.50]so high")
        val lyrics = MusicRepository(app).loadLyrics(song("blue sky.mp3", "Blue Sky"))
        assertEquals("[00:01.00]Blue sky\n[00:04.50]so high", lyrics.text)

        assertEquals("plain", run {
            // Rain.txt matches the title "Rain" even though the audio file is named rain.mp3.
            File(dir, "Rain.txt").writeText("plain")
            MusicRepository(app).loadLyrics(song("rain.mp3", "Rain")).text
        })
        // With no matching sidecar for "quiet" or "Quiet", text is null rather than empty.
        assertNull(MusicRepository(app).loadLyrics(song("quiet.mp3", "Quiet")).text)
    }
}
