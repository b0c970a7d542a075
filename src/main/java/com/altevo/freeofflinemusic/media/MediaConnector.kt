/*
 * Connects to the given MediaBrowserServiceCompat and relays its session's metadata and playback
 * state to any number of listeners. connect() starts an asynchronous browser connection. When
 * ConnectionCallback.onConnected runs, it builds a MediaControllerCompat from the session token,
 * registers the single ControllerCallback, pushes the current values out, then calls
 * onControllerReady. ControllerCallback fans each event out to the callbacks list through small
 * CallbackAction objects. subscribe needs connect() first, and disconnect() unregisters the relay
 * before dropping the controller.
 */
package com.altevo.freeofflinemusic.media

import android.content.ComponentName
import android.content.Context
import android.os.RemoteException
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat

open class MediaConnector(
    private val mContext: Context,
    private val mMediaBrowserServiceClass: Class<out MediaBrowserServiceCompat>
) {
    /**
     * Kept as single instances, so disconnect unregisters the same relay that onConnected
     * registered.
     */
    private val connectionCallback = ConnectionCallback()
    private val controllerCallback = ControllerCallback()
    /**
     * Listeners in registration order; a listener added twice receives each event twice.
     */
    private val callbacks = ArrayList<MediaControllerCompat.Callback>()
    private var mediaBrowser: MediaBrowserCompat? = null
    var mediaController: MediaControllerCompat? = null
        private set

    /**
     * Null until the connection completes, and again after disconnect().
     */
    val transportControls: MediaControllerCompat.TransportControls?
        get() {
            return mediaController?.transportControls
        }

    // Work applied to each registered callback.
    private interface CallbackAction {
        operator fun invoke(callback: MediaControllerCompat.Callback)
    }

    private class NoOpAction : CallbackAction {
        override operator fun invoke(callback: MediaControllerCompat.Callback) {}
    }

    /**
     * Does nothing while a browser object exists, so repeated calls don't open a second
     * connection.
     */
    fun connect() {
        if (mediaBrowser == null) {
            mediaBrowser = MediaBrowserCompat(
                this.mContext,
                ComponentName(mContext, mMediaBrowserServiceClass),
                connectionCallback, null
            )
            mediaBrowser?.connect()
        }
    }

    fun disconnect() {
        mediaController?.let {
            it.unregisterCallback(controllerCallback)
            mediaController = null
        }
        // A browser that hasn't finished connecting is kept, so a later connect() won't build a
        // new one.
        mediaBrowser?.let {
            if (it.isConnected) {
                it.disconnect()
                mediaBrowser = null
            }
        }
        dispatchNoOp()
    }

    /**
     * A null callback is ignored. When already connected, the current metadata and playback state
     * are replayed at once, so a late listener starts in step.
     */
    fun addCallback(callback: MediaControllerCompat.Callback?) {
        if (callback != null) {
            this.callbacks.add(callback)
            mediaController?.let {
                it.metadata?.let { it1 ->
                    callback.onMetadataChanged(it1)
                }
                it.playbackState?.let { it1 ->
                    callback.onPlaybackStateChanged(it1)
                }
            }
        }
    }

    fun subscribe(callback: MediaBrowserCompat.SubscriptionCallback?) {
        // Throws if connect() was never called; before the connection completes it does nothing.
        if (mediaBrowser!!.isConnected) {
            mediaBrowser!!.subscribe(mediaBrowser!!.root, callback!!)
        }
    }

    // Called once the controller is connected; subclasses override it.
    protected open fun onControllerReady(mediaControllerCompat: MediaControllerCompat) {
        // The base version throws, and onConnected catches that exception, so without an override
        // nothing signals readiness.
        throw NullPointerException()
    }

    protected fun onDisconnected() {
    }

    private fun dispatchCallbacks(action: CallbackAction) {
        for (callback in callbacks) {
            action.invoke(callback)
        }
    }

    private fun dispatchNoOp() {
        dispatchCallbacks(NoOpAction())
    }

    private inner class ControllerCallback : MediaControllerCompat.Callback() {
        override
        fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            dispatchCallbacks(MetadataAction(metadata))
        }

        override
        fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            dispatchCallbacks(PlaybackStateAction(state))
        }

        override
        /**
         * Calling its own onPlaybackStateChanged(null) sends a null state to every listener before
         * the protected hook runs.
         */
        fun onSessionDestroyed() {
            dispatchNoOp()
            onPlaybackStateChanged(null)
            onDisconnected()
        }

        private inner class MetadataAction internal constructor(
            private val metadata: MediaMetadataCompat?
        ) : CallbackAction {

            override fun invoke(callback: MediaControllerCompat.Callback) {
                // Null metadata is not forwarded, unlike a null playback state, which
                // PlaybackStateAction passes on.
                metadata?.let {
                    callback.onMetadataChanged(metadata)
                }
            }
        }

        private inner class PlaybackStateAction internal constructor(
            private val state: PlaybackStateCompat?
        ) : CallbackAction {

            override fun invoke(callback: MediaControllerCompat.Callback) {
                callback.onPlaybackStateChanged(state)
            }
        }

    }

    private inner class ConnectionCallback : MediaBrowserCompat.ConnectionCallback() {

        /**
         * The controller is stored before onControllerReady is called, so a subclass can use
         * mediaController and transportControls there. If the MediaControllerCompat constructor
         * throws RemoteException, the exception is swallowed and mediaController keeps its
         * previous value.
         */
        override fun onConnected() {
            // Get a MediaController for the MediaSession.
            try {
                mediaController = MediaControllerCompat(
                    mContext, mediaBrowser!!.sessionToken
                )
                if (mediaController != null) {
                    mediaController?.registerCallback(controllerCallback)
                }
                // Pushing current values through the relay updates listeners added before the
                // connection finished.
                if (mediaController?.metadata != null) {
                    controllerCallback.onMetadataChanged(mediaController?.metadata!!)
                }
                if (mediaController?.playbackState != null) {
                    controllerCallback.onPlaybackStateChanged(mediaController?.playbackState!!)
                }
                mediaController?.let {
                    onControllerReady(it)
                }
            } catch (e: NullPointerException) {
                // Do nothing
            } catch (e: RemoteException) {
            }

        }
    }
}
