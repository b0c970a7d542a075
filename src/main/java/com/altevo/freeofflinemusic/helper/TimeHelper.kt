package com.altevo.freeofflinemusic.helper

import java.util.concurrent.TimeUnit

/** Converts a number of hours to milliseconds. */
class TimeHelper {
    fun toMillis(hours: Int): Long = TimeUnit.HOURS.toMillis(hours.toLong())
}
