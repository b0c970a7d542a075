package com.altevo.freeofflinemusic.database.dao

import com.altevo.freeofflinemusic.data.model.karaoke.Midi

/**
 * Categories are Midi values; getById's result is declared non-null.
 */
interface CategoryDao {
    suspend fun getAllOrdered(): List<Midi?>?

    suspend fun getAll(): List<Midi?>?

    suspend fun insert(playlist: Midi): Long

    suspend fun getById(id: Long): Midi

}
