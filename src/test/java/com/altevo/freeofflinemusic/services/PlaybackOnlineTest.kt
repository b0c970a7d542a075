/*
 * Runs the music service over a two-song queue built from the server's data, plays the first one,
 * then asks the service through a custom action to download the second song's stream and set it as
 * the default ringtone. queue() fetches the tags before it reads the search play URL, which it
 * asserts is non-null. It then picks, from the first page of songs, the one whose path is the
 * server's WAV for track 109. The server process is started once before the class and closed after
 * it, so every test in the class shares it.
 */
package com.altevo.freeofflinemusic.services

import com.altevo.freeofflinemusic.uionline.waitFor
import android.media.RingtoneManager
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import com.altevo.freeofflinemusic.core.FakeMediaStore
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.DowloadModel
import com.altevo.freeofflinemusic.data.model.RingtoneType
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.repository.CateRepository
import com.altevo.freeofflinemusic.data.repository.SongRepository
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.StubServerProcess

/**
 * The music service against the stand-in server: an online search result's stream downloaded as ringtone.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackOnlineTest : PlaybackHarness() {
    /**
     * The song whose path the download action targets; assigned inside queue().
     */
    private lateinit var listSong: Song

    override fun queue(): List<Song> {
        val app = app as App
        runBlocking { CateRepository(app).fetchTags() }
        // The {SONG_ID} placeholder is filled with 109, and everything before "/tracks/" is taken
        // as the base, so a URL of the form <base>/tracks/109 yields <base>.
        val trackUrl = app.searchPlayUrl!!.replace("{SONG_ID}", "109")
        val base = trackUrl.substringBefore("/tracks/")
        // first throws NoSuchElementException if page 1 has no song with that path, which fails
        // the setup rather than the assertion.
        listSong = runBlocking { SongRepository(app).loadData(1, false) }.songs.first { it.path == "$base/audio/109.wav" }
        // Registers a 1000 ms duration with no preparation delay for that path, so the media
        // player shadow can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("$base/audio/109.wav"), ShadowMediaPlayer.MediaInfo(1000, 0))
        val searched = Song(-1, "Neon Heart", trackUrl, 0, 0, 0, "", "", 0, 0, 0, false, true, 0, 0, "s109", "", "")
        // Index 0 is the searched song that playItem(0) starts; index 1 is the list song whose
        // path the download uses.
        return listOf(searched, listSong)
    }

    @Test
    fun downloadsTheStreamAndSetsItAsRingtone() {
        val media = FakeMediaStore.install()
        playItem(0)
        waitFor("playing") { state() == PlaybackStateCompat.STATE_PLAYING }
        // The action name and the "KEY_DOWNLOAD_MODEL" key must match what the service reads; the
        // model carries the list song's WAV path, a title and the Ringtone type.
        controller.transportControls.sendCustomAction("com.altevo.freeofflinemusic.services.ACTION_START_DOWNLOAD",
            Bundle().apply { putSerializable("KEY_DOWNLOAD_MODEL", DowloadModel(listSong.path, "Neon Heart", RingtoneType.Ringtone)) })
        waitFor("the ringtone") { RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE) != null }
        val ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)
        // "RIFF" is the first four bytes of a WAV header, so the stored ringtone file holds the
        // downloaded audio rather than an empty or unrelated file.
        assertEquals("RIFF", String(media.file(ringtone).readBytes().copyOf(4)))
    }

    companion object {
        private lateinit var server: StubServerProcess

        @BeforeClass @JvmStatic
        fun startServer() { server = StubServerProcess.start() }

        @AfterClass @JvmStatic
        fun stopServer() = server.close()
    }
}
