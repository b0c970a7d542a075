/*
 * Favorite songs keyed by song id: lookup (may return null), delete, insert, list all.
 */
package com.altevo.freeofflinemusic.database.dao

import com.altevo.freeofflinemusic.data.model.FavoriteSong

interface FavoriteSongDao {
    fun getBySongId(songId: String): FavoriteSong?

    fun deleteBySongId(songId: String)

    fun insert(favoriteSong: FavoriteSong): Long

    fun getAll(): List<FavoriteSong?>?
}
