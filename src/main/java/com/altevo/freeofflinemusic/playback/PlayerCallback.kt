package com.altevo.freeofflinemusic.playback

import android.support.v4.media.session.PlaybackStateCompat

abstract class PlayerCallback {
    abstract fun onStateChanged(state: PlaybackStateCompat)

    abstract fun onDurationChanged(duration: Long)
    /**
     * Empty by default. StreamPlayer calls it from onCompletion() only when the position is
     * positive.
     */
    open fun onEnded() {

    }
}
