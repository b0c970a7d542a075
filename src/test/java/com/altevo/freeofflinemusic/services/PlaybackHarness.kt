/*
 * Base class for MusicService tests. setUp resets repeat, shuffle and the current index, fills the
 * Room queue from queue(), creates the service, and connects a MediaConnector to it; tearDown
 * disconnects, destroys the service and resets the singletons. Because the framework session and
 * controller reach no system session, nested shadows share static state. SessionShadow records the
 * service's callback and latest metadata, ControlsShadow posts each transport command to that
 * callback on the main looper, and ControllerShadow reads the metadata back. A command therefore
 * takes effect only when the main looper runs, through idle() or waitFor.
 */
package com.altevo.freeofflinemusic.services

import com.altevo.freeofflinemusic.uionline.waitFor
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import com.altevo.freeofflinemusic.media.MediaConnector
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Handler
import android.os.Looper
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.media.MediaBrowserServiceCompat
import org.robolectric.RuntimeEnvironment
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.room.SongRoomDb
import com.altevo.freeofflinemusic.helper.AppPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import com.altevo.freeofflinemusic.core.CoreSingletons
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Drives MusicService as the player screens do: MediaConnector connection, queue subscription, transport controls.
 * Robolectric's framework MediaSession/MediaController reach no session, so [SessionShadow] and [ControlsShadow]
 * hand the controller's commands to the session's callback and its metadata back, as the system does.
 */
@Config(shadows = [PlaybackHarness.SessionShadow::class, PlaybackHarness.ControllerShadow::class,
    PlaybackHarness.ControlsShadow::class])
abstract class PlaybackHarness {
    protected val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Obtained when the test instance is constructed, before setUp runs; tearDown later clears the
     * singleton through CoreSingletons.reset.
     */
    protected val prefs = AppPreferences.getInstance(app)!!
    protected lateinit var service: ServiceController<MusicService>
    protected lateinit var connector: MediaConnector
    protected lateinit var controller: MediaControllerCompat

    /** The songs in the Room queue when the service starts. */
    protected abstract fun queue(): List<Song>

    @Before
    fun setUp() {
        // Preferences and the Room queue are set before the service is created, so the service
        // finds them on create.
        prefs.setRepeatMode(0)
        prefs.setShuffle(false)
        prefs.setCurrentSongIndex(0)
        runBlocking { SongRoomDb.getInstance(app)!!.songDao.insertQueues(queue()) }
        service = Robolectric.buildService(MusicService::class.java).create()
        val component = ComponentName(app, MusicService::class.java)
        // Binding MusicService's component now returns the service's own browser-service binder,
        // so connect() reaches this service without a running system.
        shadowOf(app).setComponentNameAndServiceForBindService(
            component, service.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        // as AbstractSongScreen's MusicServiceHelper
        connector = object : MediaConnector(app, MusicService::class.java) {
            override fun onControllerReady(mediaControllerCompat: MediaControllerCompat) {
                controller = mediaControllerCompat
            }
        }
        // The connection completes through posted callbacks. idle() runs them, and only then does
        // onControllerReady assign controller.
        connector.connect()
        idle()
    }

    @After
    fun tearDown() {
        // Disconnects first, then destroys the service, and only after that resets the singletons,
        // which closes the databases the service used.
        connector.disconnect()
        service.destroy()
        CoreSingletons.reset()
    }

    /**
     * Advances the main looper by ms and runs the tasks then due; the default of 0 runs only those
     * already due.
     */
    protected fun idle(ms: Long = 0) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /** As AbstractSongScreen.playItemAt after the queue subscription delivered its children. */
    protected fun playItem(index: Int) {
        var loaded = false
        // The click is sent inside onChildrenLoaded, so the connector has received the queue
        // before the item index is sent to the service.
        connector.subscribe(object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
                loaded = true
                connector.transportControls!!.sendCustomAction(
                    "com.altevo.freeofflinemusic.services.ACTION_ITEM_CLICK", Bundle().apply { putInt("INDEX", index) })
            }
        })
        waitFor("the queue") { loaded }
        // ControlsShadow posts the custom action to the main looper, and this idle delivers it to
        // the session callback.
        idle()
    }

    /**
     * Reads through the controller, which ControllerShadow answers with the session's latest
     * metadata.
     */
    protected fun title() = controller.metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
    protected fun state() = controller.playbackState.state

    @Implements(MediaSession::class)
    class SessionShadow : ShadowMediaSession() {
        /** A new session (each test's service) drops the callback controllers of the previous one. */
        @Implementation
        protected fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
            // The list of live controllers is cleared only when a non-null callback is set, so
            // setting null keeps them.
            if (callback != null) CallbackControllerShadow.live.clear()
            SessionShadow.callback = callback
        }

        @Implementation
        protected fun setMetadata(metadata: MediaMetadata?) {
            SessionShadow.metadata = metadata
            // The callbacks are gathered when the metadata is set and notified later in a
            // main-looper post, as delivery to a real controller is also not immediate.
            val callbacks = CallbackControllerShadow.live.flatMap { it.callbacks }
            if (callbacks.isNotEmpty()) Handler(Looper.getMainLooper()).post { callbacks.forEach { it.onMetadataChanged(metadata) } }
        }

        companion object {
            /**
             * Static, so they are shared by every session and controller shadow and keep their
             * last values between tests until the next service sets them.
             */
            var callback: MediaSession.Callback? = null
            var metadata: MediaMetadata? = null
        }
    }

    @Implements(MediaController::class)
    open class ControllerShadow : ShadowMediaController() {
        /**
         * Every controller returns the one session's last metadata, whichever session it was built
         * for.
         */
        @Implementation
        override fun getMetadata(): MediaMetadata? = SessionShadow.metadata
    }

    /**
     * A ControllerShadow whose callbacks also get the session's metadata changes, as the system sends them. Opt-in: the
     * screens then follow each song, and their progress animators want animations off (uionline's animationsOff).
     */
    @Implements(MediaController::class)
    class CallbackControllerShadow : ControllerShadow() {
        @Implementation
        override fun registerCallback(callback: MediaController.Callback, handler: Handler?) {
            super.registerCallback(callback, handler)
            // The set ignores duplicates, so a controller with several callbacks is listed once,
            // in registration order.
            live.add(this)
        }

        @Implementation
        override fun unregisterCallback(callback: MediaController.Callback) {
            super.unregisterCallback(callback)
            // A controller leaves the set only once its last callback is unregistered.
            if (callbacks.isEmpty()) live.remove(this)
        }

        companion object {
            val live = LinkedHashSet<CallbackControllerShadow>()
        }
    }

    @Implements(MediaController.TransportControls::class)
    class ControlsShadow {
        private fun post(command: (MediaSession.Callback) -> Unit) {
            // Posted to the main looper and dropped if no session callback has been set when the
            // post runs.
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
}
