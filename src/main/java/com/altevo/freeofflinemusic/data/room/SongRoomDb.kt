/*
 * Holds one Room database named "song_db" per process that exposes favorite-song and song DAOs.
 * getInstance builds it lazily, using double-checked locking on a volatile field, the application
 * context and main-thread queries, and returns that same instance on later calls.
 */
package com.altevo.freeofflinemusic.data.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.altevo.freeofflinemusic.database.dao.FavoriteSongDao
import com.altevo.freeofflinemusic.database.dao.SongDao

abstract class SongRoomDb : RoomDatabase() {
    abstract val historyDao: FavoriteSongDao
    abstract val songDao: SongDao

    companion object {

        @Volatile
        private var instance: SongRoomDb? = null

        fun getInstance(context: Context): SongRoomDb? {
            val appContext = context.applicationContext
            if (instance == null) {
                synchronized(SongRoomDb::class.java) {
                    if (instance == null) {
                        instance = Room.databaseBuilder(appContext, SongRoomDb::class.java, "song_db")
                            .allowMainThreadQueries()
                            .build()
                    }
                }
            }
            return instance
        }
    }
}
