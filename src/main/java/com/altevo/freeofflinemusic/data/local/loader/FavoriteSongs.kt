/*
 * Reads and writes favourite songs through the dao of SongRoomDb, converting between Song and its
 * FavoriteSong row.
 */
package com.altevo.freeofflinemusic.data.local.loader

import android.content.Context
import com.altevo.freeofflinemusic.data.model.FavoriteSong
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.room.SongRoomDb

/** The favourite songs, kept in the FavoriteSong table (one row per data and itemId). */
object FavoriteSongs {
    /**
     * The dao is fetched from the database singleton on each call, and a null instance throws.
     */
    private fun dao(context: Context) = SongRoomDb.getInstance(context)!!.historyDao

    /**
     * Null lists and null rows are dropped; each row becomes a Song whose id is the stored songId.
     */
    fun getPlaylist(context: Context): List<Song> = dao(context).getAll().orEmpty().filterNotNull().map { Song(it) }

    fun add(context: Context, song: Song) {
        dao(context).insert(FavoriteSong(song))
    }

    /**
     * Lookup and delete go by itemId, not by the row id.
     */
    fun get(context: Context, itemId: String): FavoriteSong? = dao(context).getBySongId(itemId)

    fun delete(context: Context, itemId: String) = dao(context).deleteBySongId(itemId)
}
