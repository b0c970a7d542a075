package com.altevo.freeofflinemusic.database.dao

import com.altevo.freeofflinemusic.data.model.karaoke.Midi

/**
 * Karaoke tracks (Midi rows): all of them, the liked (approved) ones, one by id (null when absent),
 * and insert-or-replace.
 */
interface CategoryDao {
    suspend fun getAllMidis(): MutableList<Midi>

    suspend fun getApprovedMidis(): MutableList<Midi>

    suspend fun insertMidi(midi: Midi): Long

    suspend fun getMidiById(id: Long): Midi?

}
