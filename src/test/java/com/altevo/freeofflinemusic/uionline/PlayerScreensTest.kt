/*
 * Drives the main screen's mini player and the full player screen against a running music service,
 * checking play and pause, next and previous, seeking, repeat, shuffle, favourites and the
 * player's menu. Every test starts a three-song queue through playQueue, which first resets the
 * repeat and shuffle preferences and the session shadow's metadata. openPlayer goes one step
 * further: it taps the mini player and builds the player activity from the intent the main screen
 * started. The playing title is read from PlaybackHarness.SessionShadow's metadata, and each
 * asynchronous change is awaited with waitFor. reset destroys the service and resets
 * CoreSingletons after each test, so the next one starts clean.
 */
package com.altevo.freeofflinemusic.uionline

import android.media.MediaMetadata
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.altevo.freeofflinemusic.ui.dialog.songdetail.SongDetailDialog
import com.altevo.freeofflinemusic.ui.widget.playpause.MaterialPlayPauseButton
import com.altevo.freeofflinemusic.ui.widget.playpause.PlayPauseButtonState.ButtonState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import server.StubServerTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaybackHarness.SessionShadow::class, PlaybackHarness.CallbackControllerShadow::class,
    PlaybackHarness.ControlsShadow::class])
class PlayerScreensTest : StubServerTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = AppPreferences.getInstance(app)!!
    /**
     * The service is created and bound when the test instance is constructed. JUnit makes a new
     * instance for each test method, so each test gets its own service, and reset destroys it.
     */
    private val service = startMusicService()

    @After
    fun reset() {
        service.destroy()
        CoreSingletons.reset()
    }

    private fun song(name: String, duration: Int): Song {
        // The 16 placeholder bytes make the path exist on disk but hold no audio, which is why the
        // details test expects the Song's own length.
        val file = File(app.cacheDir, "$name.mp3").apply { writeBytes(ByteArray(16)) }
        // Registers the path with ShadowMediaPlayer so that preparing it succeeds at once (delay
        // 0) and reports this duration in ms; for example, song("a", 30_000) lasts 30 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(duration, 0))
        // The title "Song $name" and artist "Artist $name" built here are the strings the
        // assertions later read back from the views.
        return Song(-1, "Song $name", file.path, duration.toLong(), 0, 0, "Album", "Artist $name", 0, 0, 0,
            true, false, 0, 0, "id-$name", "", "")
    }

    /**
     * This is null until the session publishes metadata, which lets callers wait for playback to
     * begin or for a given queue entry.
     */
    private fun playing() = PlaybackHarness.SessionShadow.metadata?.getString(MediaMetadata.METADATA_KEY_TITLE)

    /** Plays a three-song queue from the main screen. */
    private fun playQueue(): MainActivity {
        // With repeat (0, REPEAT_MODE_NONE) and shuffle off, next and previous walk a, b, c in
        // order, and the first tap on the repeat button moves to REPEAT_MODE_ONE.
        prefs.setRepeatMode(0)
        prefs.setShuffle(false)
        // the session shadow keeps the previous test's song
        PlaybackHarness.SessionShadow.metadata = null
        // Must come before launching, so the players' progress animators finish at once instead of
        // pushing the looper clock to the end of song a.
        animationsOff()
        val main = launchMain()
        // The queue is handed over only once the screen's browser connection has its media
        // controller.
        waitFor("the service connection") { main.mediaBrowserHelper?.mediaController != null }
        // Index 0 means song a (30 s) plays first, followed by b (40 s) and c (50 s).
        main.playSongs(0, listOf(song("a", 30_000), song("b", 40_000), song("c", 50_000)))
        waitFor("the queue to play") { playing() != null }
        return main
    }

    /** The full player, opened from the mini player. */
    private fun openPlayer(): MusicPlayerActivity {
        val main = playQueue()
        // The tap starts the full player as a new activity, which Robolectric records rather than
        // launches.
        main.findViewById<View>(R.id.myLayoutOffsetPanel).performClick()
        var next: android.content.Intent? = null
        // Polls the started-activity queue and keeps the intent once it appears, because the start
        // may come on a later looper pass.
        waitFor("the full player") { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        // The player is built from that exact intent, so it receives whatever extras the main
        // screen passed.
        val player = Robolectric.buildActivity(MusicPlayerActivity::class.java, next).setup().get()
        // Both the next button and the player's own controller must exist before any control is
        // tapped.
        waitFor("its controls") { player.findViewById<View>(R.id.myButtonNext) != null && player.mediaBrowserHelper?.mediaController != null }
        return player
    }

    @Test
    fun miniPlayerShowsThePlayingSongAndItsButtonPausesAndPlays() {
        val main = playQueue()
        val panel = main.findViewById<View>(R.id.myLayoutSmallPanel)
        // Re-reads the controller's state on every call, so waitFor sees each update.
        fun state() = main.mediaBrowserHelper!!.mediaController!!.playbackState?.state
        // Waits for both the session state and the panel's title, since the two may arrive in
        // separate looper passes.
        waitFor("the song on the panel") { state() == PlaybackStateCompat.STATE_PLAYING && panel.findViewById<TextView>(R.id.myTextViewMediaTitle).text == "Song a" }
        assertEquals("Artist a", panel.findViewById<TextView>(R.id.myTextViewMediaDes).text.toString())
        val button = panel.findViewById<MaterialPlayPauseButton>(R.id.myImageButtonPlaying)
        assertEquals(ButtonState.PLAYING, button.state)
        // Each tap toggles playback: both the session and the button's drawn state must move,
        // first to PAUSED and then back to PLAYING.
        button.performClick()
        waitFor("the pause") { state() == PlaybackStateCompat.STATE_PAUSED && button.state == ButtonState.PAUSED }
        button.performClick()
        waitFor("the play") { state() == PlaybackStateCompat.STATE_PLAYING && button.state == ButtonState.PLAYING }
    }

    @Test
    fun fullPlayerControlsNextPreviousSeekRepeatAndShuffle() {
        val player = openPlayer()
        // With repeat and shuffle off, next from a gives b, and previous from b returns to a.
        player.findViewById<View>(R.id.myButtonNext).performClick()
        waitFor("the next song") { playing() == "Song b" }
        player.findViewById<View>(R.id.myButtonPrev).performClick()
        waitFor("the previous song") { playing() == "Song a" }

        // a seek, then pause: the paused position is where the seek went
        val bar = player.findViewById<SeekBar>(R.id.mBigSeekbar)
        // Drives the seek bar through its listener the way a user drag would: start tracking, set
        // the progress, then stop tracking.
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        bar.progress = 12_000
        listener.onStopTrackingTouch(bar)
        ShadowLooper.idleMainLooper() // the player completes the seek
        // Pausing freezes the position that the assertion reads.
        player.findViewById<View>(R.id.myPlayPauseView).performClick()
        val state = player.mediaBrowserHelper!!.mediaController!!
        waitFor("the pause") { state.playbackState?.state == PlaybackStateCompat.STATE_PAUSED }
        // The position must lie in [12 000, 13 000) ms: at least the seek target, with under a
        // second of play allowed before the pause took effect.
        assertTrue("" + state.playbackState, state.playbackState.position in 12_000L until 13_000L)

        val repeat = player.findViewById<View>(R.id.myButtonRepeat)
        // Three taps cycle from NONE (set in playQueue) through ONE and ALL and back to NONE, with
        // the mode read from preferences after each tap.
        val modes = (1..3).map { repeat.performClick(); prefs.getRepeatMode() }
        assertEquals(listOf(PlaybackStateCompat.REPEAT_MODE_ONE, PlaybackStateCompat.REPEAT_MODE_ALL, PlaybackStateCompat.REPEAT_MODE_NONE), modes)
        // A single tap turns shuffle on from the off state that playQueue set.
        player.findViewById<View>(R.id.myButtonShuffle).performClick()
        assertTrue(prefs.isShuffleEnabled())
    }

    @Test
    fun likeAddsThePlayingSongToFavourites() {
        val player = openPlayer()
        val like = player.findViewById<LikeButton>(R.id.myLikeButton)
        // The tap is held back until the like button is enabled.
        waitFor("the like button") { like.isEnabled }
        like.performClick()
        // Polls the favourites for the item id stored in preferences until an entry exists.
        waitFor("the favourite") { FavoriteSongs.get(app, prefs.getItemId()!!) != null }
    }

    @Test
    fun playerMenuDetailsShowThePlayingSongsFile() {
        val player = openPlayer()
        player.findViewById<View>(R.id.myImageButtonMore).performClick()
        player.tapMenuItem(R.id.action_share)
        // Share starts a chooser; the intent wrapped in its EXTRA_INTENT must carry song a's file
        // path as EXTRA_TEXT.
        waitFor("the share") { shadowOf(player).nextStartedActivity?.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)?.getStringExtra(android.content.Intent.EXTRA_TEXT) == File(app.cacheDir, "a.mp3").path }
        // The menu is opened a second time so its details item can be tapped.
        player.findViewById<View>(R.id.myImageButtonMore).performClick()
        player.tapMenuItem(R.id.action_details)
        lateinit var details: MaterialDialog
        // The details fragment is found by its tag "Show_Detail_song"; its dialog is captured once
        // it exists and cast so its custom view can be read.
        waitFor("the details") { (player.supportFragmentManager.findFragmentByTag("Show_Detail_song") as? SongDetailDialog)?.dialog?.also { details = it as MaterialDialog } != null }
        fun row(id: Int) = details.customView!!.findViewById<TextView>(id).text.toString()
        // the 16-byte file has no readable audio header: the length is the song's own
        waitFor("the length") { row(R.id.track_length) == "Length: 0:30" }
        // The name, absolute path and 16-byte size all come from the file that song() wrote.
        assertEquals(listOf("File name: a.mp3", "Path: " + File(app.cacheDir, "a.mp3").absolutePath, "Size: 16"),
            listOf(R.id.file_name, R.id.file_path, R.id.file_size).map(::row))
    }
}
