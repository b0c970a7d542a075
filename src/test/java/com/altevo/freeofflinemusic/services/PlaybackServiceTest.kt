package com.altevo.freeofflinemusic.services

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Handler
import android.os.Looper
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import org.robolectric.RuntimeEnvironment
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.room.SongRoomDb
import com.altevo.freeofflinemusic.helper.AppPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Drives MusicService as the player screens do: browser connection, queue subscription, transport controls.
 * Robolectric's framework MediaSession/MediaController reach no session, so [SessionShadow] and [ControlsShadow]
 * hand the controller's commands to the session's callback and its metadata back, as the system does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaybackServiceTest.SessionShadow::class, PlaybackServiceTest.ControllerShadow::class,
    PlaybackServiceTest.ControlsShadow::class])
class PlaybackServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs = AppPreferences.getInstance(app)!!
    private lateinit var service: ServiceController<MusicService>
    private lateinit var browser: MediaBrowserCompat
    private lateinit var controller: MediaControllerCompat

    @Before
    fun setUp() {
        prefs.setRepeatMode(0)
        prefs.setShuffle(false)
        prefs.setCurrentSongIndex(0)
        runBlocking { SongRoomDb.getInstance(app)!!.songDao.insertQueues(listOf(song("a", 3000), song("b", 4000))) }
        service = Robolectric.buildService(MusicService::class.java).create()
        val component = ComponentName(app, MusicService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            component, service.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        browser = MediaBrowserCompat(app, component, MediaBrowserCompat.ConnectionCallback(), null)
        browser.connect()
        idle()
        controller = MediaControllerCompat(app, browser.sessionToken)
    }

    @After
    fun tearDown() {
        browser.disconnect()
        service.destroy()
        SongRoomDb.getInstance(app)!!.close()
        SongRoomDb::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun song(name: String, duration: Int): Song {
        val file = File(app.cacheDir, "$name.mp3").apply { writeBytes(ByteArray(16)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(duration, 0))
        return Song(-1, "Song $name", file.path, duration.toLong(), 0, 0, "Album", "Artist $name", 0, 0, 0,
            true, false, 0, 0, "id-$name", "", "")
    }

    private fun idle(ms: Long = 0) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /** Room runs the queue queries on its own threads: idles the main looper until they have come back. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }
    }

    /** As AbstractSongScreen.playItemAt after the queue subscription delivered its children. */
    private fun playItem(index: Int) {
        var loaded = false
        browser.subscribe(browser.root, object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
                loaded = true
                controller.transportControls.sendCustomAction(
                    "com.altevo.freeofflinemusic.services.ACTION_ITEM_CLICK", Bundle().apply { putInt("INDEX", index) })
            }
        })
        idleUntil { loaded }
        idle()
    }

    private fun title() = controller.metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
    private fun state() = controller.playbackState.state

    @Implements(MediaSession::class)
    class SessionShadow : ShadowMediaSession() {
        @Implementation
        protected fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
            SessionShadow.callback = callback
        }

        @Implementation
        protected fun setMetadata(metadata: MediaMetadata?) {
            SessionShadow.metadata = metadata
        }

        companion object {
            var callback: MediaSession.Callback? = null
            var metadata: MediaMetadata? = null
        }
    }

    @Implements(MediaController::class)
    class ControllerShadow : ShadowMediaController() {
        @Implementation
        override fun getMetadata(): MediaMetadata? = SessionShadow.metadata
    }

    @Implements(MediaController.TransportControls::class)
    class ControlsShadow {
        private fun post(command: (MediaSession.Callback) -> Unit) {
            Handler(Looper.getMainLooper()).post { SessionShadow.callback?.let(command) }
        }

        @Implementation protected fun play() = post { it.onPlay() }
        @Implementation protected fun pause() = post { it.onPause() }
        @Implementation protected fun stop() = post { it.onStop() }
        @Implementation protected fun skipToNext() = post { it.onSkipToNext() }
        @Implementation protected fun skipToPrevious() = post { it.onSkipToPrevious() }
        @Implementation protected fun seekTo(pos: Long) = post { it.onSeekTo(pos) }
        @Implementation protected fun sendCustomAction(action: String, args: Bundle?) = post { it.onCustomAction(action, args) }
    }

    @Test
    fun playsTheQueueAndSkipsToTheNextSong() {
        playItem(0)
        assertEquals("Song a", title())
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())

        controller.transportControls.skipToNext()
        idle()
        assertEquals("Song b", title())
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
        assertEquals("id-b", prefs.getItemId())
    }

    @Test
    fun pausesAndSeeks() {
        playItem(0)
        controller.transportControls.pause()
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state())

        controller.transportControls.seekTo(1500)
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
        assertEquals(1500L, controller.playbackState.position)
    }

    @Test
    fun trackEndFollowsRepeatAndShuffle() {
        // no repeat: the end of the last song stays on it
        playItem(1)
        idle(4100)
        assertEquals("Song b", title())
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state())

        // repeat all: the end of the last song goes back to the first
        prefs.setRepeatMode(2)
        controller.transportControls.play()
        idle(4100)
        assertEquals("Song a", title())
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())

        // repeat one: the song starts again
        prefs.setRepeatMode(1)
        idle(3100)
        assertEquals("Song a", title())
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())

        // shuffle never picks the song that just ended
        prefs.setRepeatMode(2)
        prefs.setShuffle(true)
        idle(3100)
        assertEquals("Song b", title())
    }

    @Test
    fun removesThePlayingSongFromTheQueue() {
        playItem(0)
        controller.transportControls.sendCustomAction("com.altevo.freeofflinemusic.services.ACTION_REMOVE_QUEUE",
            Bundle().apply { putStringArrayList("ITEM_ID", arrayListOf("id-a")) })
        idleUntil { title() == "Song b" }
        assertEquals("Song b", title())
        assertEquals(listOf("id-b"), runBlocking { SongRoomDb.getInstance(app)!!.songDao.getAllQueues() }.map { it.itemId })
    }

    @Test
    fun sleepTimerBroadcastPauses() {
        playItem(0)
        app.sendBroadcast(Intent(PlayCountReporter.ACTION_PAUSE))
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
    }

    @Test
    fun notificationShowsThePlayingSong() {
        controller.transportControls.sendCustomAction("com.altevo.freeofflinemusic.services.ACTION_INIT_QUEUE", null)
        playItem(1)
        val notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals("Song b", shadowOf(notification).contentTitle)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        controller.transportControls.pause()
        idle()
        assertEquals("Song b", shadowOf(manager).getNotification(412).extras.getCharSequence("android.title").toString())
    }
}
