package com.altevo.freeofflinemusic.database.dao

import com.altevo.freeofflinemusic.data.model.karaoke.KaraokeMidiInfo

/**
 * Lookup by Long id; null when the track has no lyric timings.
 */
interface SongDetailDao {
    suspend fun getById(id: Long): KaraokeMidiInfo?
}
