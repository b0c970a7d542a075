package com.altevo.freeofflinemusic.helper.recorder.listener

/**
 * Receives each block of 16-bit microphone samples the recorder reads, before it is written.
 */
interface AudioSink {
    fun write(samples: ShortArray, count: Int)
}
