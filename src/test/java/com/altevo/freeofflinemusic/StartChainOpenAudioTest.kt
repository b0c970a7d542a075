/*
 * Starts the app as another app would when it sends ACTION_VIEW for an audio URI. It checks that
 * the chain ends on the main screen and that the screen reports playing. The test writes a 16-byte
 * file, gives ShadowMediaPlayer media info for its path, and inserts a FakeMediaStore row pointing
 * at it. The URI of that row is what gets opened. The PlaybackHarness shadows replace the media
 * session and controller classes, and CoreSingletons is reset after each test.
 */
package com.altevo.freeofflinemusic

import android.content.Intent
import android.provider.MediaStore
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.core.FakeMediaStore
import com.altevo.freeofflinemusic.services.PlaybackHarness
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.StubServerTest
import java.io.File

/** Another app opens an audio file's URI with the main screen: the song is queued and plays. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaybackHarness.SessionShadow::class, PlaybackHarness.ControllerShadow::class, PlaybackHarness.ControlsShadow::class])
class StartChainOpenAudioTest : StubServerTest() {
    companion object {
        private const val MAIN = "com.altevo.freeofflinemusic.ui.screen.main.MainActivity"
    }


    @After
    fun reset() = CoreSingletons.reset()

    @Test
    fun openingAnAudioFileUriPlaysIt() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "evening.mp3").apply { writeBytes(ByteArray(16)) }
        // ShadowMediaPlayer needs info registered for a data source before a player can use it;
        // here that is a 5000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(5000, 0))
        FakeMediaStore.install()
        val uri = app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            FakeMediaStore.track(7, "Evening", "Songs", 70, "Cleo", 700, file.path))!!
        // launch resolves the VIEW intent to an activity within the app's package. follow then
        // runs the looper until no new activity opens for four seconds.
        val main = StartApp.follow(StartApp.launch(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "audio/mpeg")))
        assertEquals(MAIN, main.javaClass.name)
        // The method is called by reflection because the test holds only an Activity and knows the
        // main screen by class name.
        assertTrue(main.javaClass.getMethod("isPlayingNow").invoke(main) as Boolean)
    }
}
