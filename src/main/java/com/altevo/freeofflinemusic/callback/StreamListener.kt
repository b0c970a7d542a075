/*
 * Callback contract for stream start, stop, failure and a resolved URL with its duration and
 * downloadability.
 */
package com.altevo.freeofflinemusic.callback

interface StreamListener {
    fun onStarted()

    fun onStopped()

    fun onFailed()

    fun onStreamResolved(url: String, duration: Int, downloadable: Boolean)
}
