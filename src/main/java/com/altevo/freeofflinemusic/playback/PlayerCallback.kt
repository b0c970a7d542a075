package com.altevo.freeofflinemusic.playback

import android.support.v4.media.session.PlaybackStateCompat

abstract class PlayerCallback {
    abstract fun onStateChanged(state: PlaybackStateCompat)

    abstract fun onPositionChanged(position: Long)
    /**
     * Empty by default. StreamPlayer calls it from a() only when duration is positive.
     */
    open fun onEnded() {

    }
}
