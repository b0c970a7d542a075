/*
 * Abstract player base that ties audio focus and the "becoming noisy" broadcast to play, pause and
 * stop, and leaves the actual playback to subclasses through onPlay, onPause and onStop. play()
 * must win audio focus before it registers the noisy receiver and starts playback. pause() and
 * stop() unregister that receiver, and they give up focus unless a transient loss has asked to
 * resume later. The inner focus listener reacts to focus changes by pausing, ducking the volume or
 * resuming, and it shares the resumeOnFocusGain flag with pause().
 */
package com.altevo.freeofflinemusic.playback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.model.stream.Track

abstract class BasePlayer(context: Context) {

    private val appContext = context
    private val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val focusListener = AudioFocusListener()
    /**
     * Set to true only when a transient loss pauses active playback. While it is true, pause()
     * keeps the focus request so that a later AUDIOFOCUS_GAIN can call play() again. Both GAIN and
     * a permanent LOSS clear it.
     */
    private var resumeOnFocusGain = false
    protected var queue: List<Track>? = null
    /**
     * Guards the receiver calls, so repeated play() calls register only once and repeated pause()
     * or stop() calls never unregister a receiver that is not registered; unregisterReceiver
     * throws in that case.
     */
    private var registered = false

    abstract val audioSessionId: Int

    abstract val currentSongId: String?

    abstract val isPlaying: Boolean

    abstract fun playSong(song: Song?)

    abstract fun setVolume(volume: Float)

    abstract val duration: Long

    abstract val position: Long

    abstract fun seekTo(position: Long)

    protected abstract fun onPlay()

    protected abstract fun onPause()

    protected abstract fun onStop()

    /**
     * When focus is not granted, nothing happens at all: no receiver is registered and onPlay is
     * not called.
     */
    fun play() {
        if (focusListener.requestFocus()) {
            registerNoisyReceiver()
            onPlay()
        }
    }

    /**
     * Focus is kept during a transient-loss pause so the system can return it and trigger a
     * resume. Every other pause abandons it.
     */
    fun pause() {
        if (!resumeOnFocusGain) {
            focusListener.abandonFocus()
        }

        unregisterNoisyReceiver()
        onPause()
    }

    fun stop() {
        focusListener.abandonFocus()
        unregisterNoisyReceiver()
        onStop()
    }

    protected val context: Context
        get() = appContext

    private inner class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {

        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                // This resumes playback only if a transient loss paused it. If playback is still
                // running, as after ducking, it just restores full volume.
                AudioManager.AUDIOFOCUS_GAIN -> {
                    if (resumeOnFocusGain && !isPlaying) {
                        play()
                    } else if (isPlaying) {
                        setVolume(1.0f)
                    }

                    resumeOnFocusGain = false
                }
                // resumeOnFocusGain is cleared before pause(), so pause() abandons focus as well.
                // The player will not restart on a later gain.
                AudioManager.AUDIOFOCUS_LOSS -> {
                    audioManager.abandonAudioFocus(this)
                    resumeOnFocusGain = false
                    pause()
                }
                // The flag is set before pause() so that pause() keeps the focus request. If
                // nothing was playing, the loss is ignored.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (isPlaying) {
                    resumeOnFocusGain = true
                    pause()
                }
                // Ducking lowers the volume to 0.2 and keeps playing. The next GAIN sets it back
                // to 1.0.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> setVolume(.2f)
            }
        }

        fun requestFocus(): Boolean {
            val result = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN)

            // Only AUDIOFOCUS_REQUEST_GRANTED counts as success. Any other result makes play() a
            // no-op.
            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }

        fun abandonFocus() {
            audioManager.abandonAudioFocus(this)
        }
    }

    private val noisyReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Fires, for example, when headphones are unplugged. It pauses only if something is
            // playing, and that pause also abandons focus.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action && isPlaying)
                pause()
        }
    }

    private fun registerNoisyReceiver() {
        if (!registered) {
            appContext.registerReceiver(noisyReceiver, noisyFilter)
            registered = true
        }
    }

    private fun unregisterNoisyReceiver() {
        if (registered) {
            appContext.unregisterReceiver(noisyReceiver)
            registered = false
        }
    }

    companion object {

        /**
         * One filter shared by all instances, matching only the becoming-noisy action.
         */
        private val noisyFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    }

}
