package com.altevo.freeofflinemusic.database.dao

import com.altevo.freeofflinemusic.data.model.karaoke.KaraokeMidiInfo

/**
 * Lookup by Long id; the result is declared non-null.
 */
interface SongDetailDao {
    suspend fun getById(id: Long): KaraokeMidiInfo
}
