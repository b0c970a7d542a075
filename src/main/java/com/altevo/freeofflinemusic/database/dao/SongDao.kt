package com.altevo.freeofflinemusic.database.dao

import com.altevo.freeofflinemusic.data.model.Song

/**
 * The play queue, in insertion order. getQueueByItemId may return null; insertQueues accepts a
 * nullable list.
 */
interface SongDao {
    suspend fun getAllQueues(): MutableList<Song>

    suspend fun getQueueByItemId(itemId: String): Song?

    suspend fun insertQueue(song: Song): Long

    suspend fun deleteQueueByItemId(itemId: String)

    suspend fun deleteAllQueues()

    suspend fun insertQueues(songs: List<Song?>?)
}
