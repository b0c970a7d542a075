/*
 * Installs the karaoke tracks that the splash installs on first run, then opens the preview and
 * sing activities for track 1. The tests check the lyric lines shown, which line is highlighted at
 * a given position, and that a recording is saved into the media store. installKaraoke gives the
 * splash repository a listener that ignores every callback, then runs initData. The @Before also
 * registers a 12 s duration for the track's MIDI file, and the @After resets the core singletons
 * so each test starts from a fresh install. settle advances the main looper in 16 ms steps inside
 * waitFor until the screen reaches the state asked for.
 */
package com.altevo.freeofflinemusic.uilib

import com.altevo.freeofflinemusic.uionline.waitFor
import android.Manifest
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.altevo.freeofflinemusic.callback.StreamListener
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.core.FakeMediaStore
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.repository.KaraokeRepository
import com.altevo.freeofflinemusic.data.repository.SplashRepository
import com.altevo.freeofflinemusic.storage.DataDirectory
import com.altevo.freeofflinemusic.ui.screen.karaoke.KaraokePreviewActivity
import com.altevo.freeofflinemusic.ui.screen.karaoke.SingKaraokeActivity
import com.altevo.freeofflinemusic.ui.widget.lyrics.LyricLineView
import com.altevo.freeofflinemusic.ui.widget.lyrics.LyricView
import com.sing.karaoke.free.time.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** The splash's first-run karaoke install. */
suspend fun installKaraoke(app: App) = SplashRepository(app).apply {
    // The callback is set before initData runs; every stream event is ignored, because only the
    // installed data is needed.
    setCallback(object : StreamListener {
        override fun onStarted() {}
        override fun onStopped() {}
        override fun onFailed() {}
        override fun onStreamResolved(url: String, duration: Int, downloadable: Boolean) {}
    })
}.initData()

/** The karaoke preview and sing screens over the tracks the splash installs (track 1: "Morning Light"). */
@RunWith(RobolectricTestRunner::class)
class KaraokeTabSingTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    fun install() = runBlocking {
        installKaraoke(app)
        // the track's MIDI file plays for 12 s
        val track = KaraokeRepository(app).detailKaraoke(1).header
        // The MIDI path is built from the data directory and the track's file name; it must match
        // the player's data source exactly, or the shadow has no duration for it.
        val path = DataDirectory.getOrCreate(app).directory.absolutePath + File.separator + track.fileName
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(12000, 0))
    }

    @After
    fun close() = CoreSingletons.reset()

    /** Lets the repositories' IO work finish and the main looper run what it posts (and a frame). */
    private fun settle(until: () -> Boolean) =
        waitFor("the screen") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); until() }

    // A LyricView's first child is a LinearLayout holding one LyricLineView per line; the casts
    // fail if that structure changes.
    private fun lines(view: LyricView) = (view.getChildAt(0) as LinearLayout).let { c ->
        (0 until c.childCount).map { c.getChildAt(it) as LyricLineView }
    }

    private fun text(line: LyricLineView) = line.findViewById<TextView>(R.id.myTextViewLyric)

    // "KEY_DATA" is the track id as a Long, and "KEY_START_RECORD" tells the sing screen whether
    // to start recording.
    private fun singIntent(record: Boolean) = Intent(app, SingKaraokeActivity::class.java)
        .putExtra("KEY_DATA", 1L).putExtra("KEY_START_RECORD", record)

    @Test
    fun previewShowsTheTrackLyrics() {
        val intent = Intent(app, KaraokePreviewActivity::class.java).putExtra("KEY_DATA", 1L)
        Robolectric.buildActivity(KaraokePreviewActivity::class.java, intent).use { controller ->
            val view = controller.setup().get().findViewById<LyricView>(R.id.myLyricView)
            // Waits for more than one line, because a single line is what the view shows when no
            // lyrics are loaded.
            settle { lines(view).size > 1 }
            // The first line view is left out of the comparison; the five that follow are the
            // track's lyrics in order, "..." included.
            assertEquals(listOf("The sun comes up on the hill", "I hear the birds sing still", "...",
                "Morning light, morning light", "Everything will be alright"),
                lines(view).drop(1).map { text(it).text.toString() })
        }
    }

    @Test
    fun lyricViewWithoutLinesShowsTheFailureLine() {
        val view = LyricView(app, null)
        // the caller's list is left as it is (an empty list may be immutable)
        view.setLyrics(emptyList())
        // An empty list yields exactly one line, carrying the failed_to_load_lyric text.
        assertEquals(listOf(app.getString(R.string.failed_to_load_lyric)), lines(view).map { text(it).text.toString() })
        // Index 0 is the failure line, and selecting it still gives it the highlight colour.
        view.selectLine(0)
        assertEquals(app.getColor(R.color.hightlight_lyric), text(lines(view)[0]).currentTextColor)
    }

    @Test
    fun singingSelectsTheLineOfThePlayingSecond() {
        Robolectric.buildActivity(SingKaraokeActivity::class.java, singIntent(false)).use { controller ->
            val activity = controller.setup().get()
            val view = activity.findViewById<LyricView>(R.id.myLyricView)
            val highlight = activity.getColor(R.color.hightlight_lyric)
            // Robolectric runs the progress animator's frames at once: the whole track plays through
            settle { lines(view).size > 1 && text(lines(view)[5]).currentTextColor == highlight }
            // The seek bar's maximum is the 12000 ms duration registered in the @Before.
            assertEquals(12000, activity.findViewById<SeekBar>(R.id.mSmallSeekbar).max)
            // the position (ms) picks the line of its second: line 2 starts at 20 fifths = 4 s
            activity.findViewById<SeekBar>(R.id.mSmallSeekbar).progress = 4500
            assertEquals(listOf(2), lines(view).indices.filter { text(lines(view)[it]).currentTextColor == highlight })
        }
    }

    @Test
    @Config(shadows = [VisualizerRangeShadow::class])
    fun recordingIsSavedIntoMediaStore() {
        // choreographer frames (the progress animator) follow the clock instead of running at once
        ShadowChoreographer.setPaused(true)
        // Routes media store queries and inserts to an in-memory store for this test; it is shut
        // down at the end.
        val store = FakeMediaStore.install()
        // the microphone delivers its samples in real time (20 ms a block)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Returning the full requested size makes each read a full block of samples; the sleep
            // paces the reads at 20 ms each.
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                Thread.sleep(20)
                return sizeInShorts
            }
        })
        // Grants the permissions needed to record the microphone and write the file before the
        // activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.buildActivity(SingKaraokeActivity::class.java, singIntent(true)).use { controller ->
            val activity = controller.setup().get()
            settle { lines(activity.findViewById(R.id.myLyricView)).size > 1 }
            // Two seconds of looper time, so that audio is recorded before the pause.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
            // pause, then finish: the save-early dialog's save button
            activity.findViewById<android.view.View>(R.id.myPlayPauseView).performClick()
            activity.findViewById<android.view.View>(R.id.myButtonFinish).performClick()
            // The latest dialog is the save-early prompt raised by finishing before the end; its
            // positive button saves.
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            settle { activity.isFinishing }
            assertTrue(activity.isFinishing)
            assertEquals(app.getString(R.string.file_saved_successfully), ShadowToast.getTextOfLatestToast())
            app.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.SIZE),
                null, null, null)!!.use { c ->
                assertTrue(c.moveToFirst())
                // A saved recording is titled with the track title, an underscore and the app
                // name.
                assertEquals("Morning Light_" + app.getString(R.string.app_name), c.getString(0))
                // the WAV header alone is 44 bytes: samples were written after it
                assertTrue(c.getLong(1) > 44)
            }
        }
        // Runs after use{} has destroyed the activity, so no save is still writing to the store.
        store.shutdown()
    }
}
