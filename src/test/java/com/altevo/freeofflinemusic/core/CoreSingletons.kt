package com.altevo.freeofflinemusic.core

import androidx.room.RoomDatabase
import com.altevo.freeofflinemusic.data.room.KaraokeRoomDb
import com.altevo.freeofflinemusic.data.room.SongRoomDb
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.storage.DataDirectory

/**
 * The data layer keeps its databases, preferences and data directory in singletons, which outlive
 * one test's application: close the databases and forget them all after each test.
 */
object CoreSingletons {
    fun reset() {
        for (holder in listOf(SongRoomDb::class.java, KaraokeRoomDb::class.java, AppPreferences::class.java, DataDirectory::class.java)) {
            val field = holder.getDeclaredField("instance").apply { isAccessible = true }
            (field.get(null) as? RoomDatabase)?.close()
            field.set(null, null)
        }
    }
}
