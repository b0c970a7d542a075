package com.altevo.freeofflinemusic.uionline

import android.media.MediaMetadata
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.data.local.loader.FavoriteSongs
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.services.PlaybackHarness
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import com.altevo.freeofflinemusic.ui.screen.mediaplayer.MusicPlayerActivity
import com.like.LikeButton
import com.sing.karaoke.free.time.R
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import server.StubServerProcess
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaybackHarness.SessionShadow::class, PlaybackHarness.ControllerShadow::class,
    PlaybackHarness.ControlsShadow::class])
class PlayerScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = AppPreferences.getInstance(app)!!
    private val service = startMusicService()

    @After
    fun reset() {
        service.destroy()
        CoreSingletons.reset()
    }

    private fun song(name: String, duration: Int): Song {
        val file = File(app.cacheDir, "$name.mp3").apply { writeBytes(ByteArray(16)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(duration, 0))
        return Song(-1, "Song $name", file.path, duration.toLong(), 0, 0, "Album", "Artist $name", 0, 0, 0,
            true, false, 0, 0, "id-$name", "", "")
    }

    private fun playing() = PlaybackHarness.SessionShadow.metadata?.getString(MediaMetadata.METADATA_KEY_TITLE)

    /** Plays a three-song queue from the main screen and opens the full player from the mini player. */
    private fun openPlayer(): Pair<MainActivity, MusicPlayerActivity> {
        prefs.setRepeatMode(0)
        prefs.setShuffle(false)
        val main = launchMain()
        waitFor("the service connection") { main.mediaBrowserHelper?.mediaController != null }
        main.playSongs(0, listOf(song("a", 30_000), song("b", 40_000), song("c", 50_000)))
        waitFor("the queue to play") { playing() != null }
        main.findViewById<android.view.View>(R.id.myLayoutOffsetPanel).performClick()
        var next: android.content.Intent? = null
        waitFor("the full player") { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        val player = Robolectric.buildActivity(MusicPlayerActivity::class.java, next).setup().get()
        waitFor("its controls") {
            player.findViewById<android.view.View>(R.id.myButtonNext) != null && player.mediaBrowserHelper?.mediaController != null
        }
        return main to player
    }

    @Test
    fun likeAddsThePlayingSongToFavourites() {
        val (_, player) = openPlayer()
        val like = player.findViewById<LikeButton>(R.id.myLikeButton)
        waitFor("the like button") { like.isEnabled }
        like.performClick()
        waitFor("the favourite") { FavoriteSongs.get(app, prefs.getItemId()!!) != null }
    }

    companion object {
        private lateinit var server: StubServerProcess

        @BeforeClass @JvmStatic
        fun startServer() { server = StubServerProcess.start() }

        @AfterClass @JvmStatic
        fun stopServer() = server.close()
    }
}
