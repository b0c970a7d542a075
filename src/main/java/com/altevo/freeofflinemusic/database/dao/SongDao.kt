package com.altevo.freeofflinemusic.database.dao

import com.altevo.freeofflinemusic.data.model.Song

/**
 * getById may return null; insertAll accepts a nullable list.
 */
interface SongDao {
    suspend fun getAll(): List<Song?>?

    suspend fun getById(id: String): Song?

    suspend fun insert(song: Song): Long

    suspend fun deleteById(id: String)

    suspend fun deleteAll()

    suspend fun insertAll(songs: List<Song?>?)
}
