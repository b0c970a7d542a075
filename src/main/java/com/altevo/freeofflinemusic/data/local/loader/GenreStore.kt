/*
 * Lists MediaStore genres, sorted by name, each with its music songs. A genre's songs are found in
 * two steps: first its member audio ids, then the LocalMediaStore rows with those ids.
 */
package com.altevo.freeofflinemusic.data.local.loader

import android.content.Context
import android.provider.MediaStore
import com.altevo.freeofflinemusic.data.model.Genre
import com.altevo.freeofflinemusic.data.model.Song

/** MediaStore genres that hold music, with their songs. */
object GenreStore {
    /**
     * Besides the genre query, this issues two more queries per genre: one for the members and one
     * for the songs.
     */
    fun getAll(context: Context): List<Genre> {
        val genres = ArrayList<Genre>()
        context.contentResolver.query(
            MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME), null, null, MediaStore.Audio.Genres.NAME
        )?.use {
            while (it.moveToNext()) {
                val songs = getDetail(context, it.getLong(0))
                // Genres whose members include no music row are left out, and a null name becomes
                // an empty string.
                if (songs.isNotEmpty()) genres.add(Genre(it.getLong(0), it.getString(1) ?: "", songs))
            }
        }
        return genres
    }

    fun getDetail(context: Context, id: Long): List<Song> {
        val songs = ArrayList<Song>()
        // Reads the AUDIO_ID column until the cursor runs out; a null cursor yields an empty list.
        val ids = context.contentResolver.query(
            MediaStore.Audio.Genres.Members.getContentUri("external", id),
            arrayOf(MediaStore.Audio.Genres.Members.AUDIO_ID), null, null, null
        )?.use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList() }.orEmpty()
        // An empty id list is skipped because "IN ()" would be invalid SQL; the genre then has no
        // songs.
        if (ids.isNotEmpty()) {
            // For member ids 5 and 9 this builds "_id IN (?,?)" with the args "5" and "9", and
            // querySongs then adds the music filter.
            val selection = MediaStore.Audio.Media._ID + " IN (" + ids.joinToString(",") { "?" } + ")"
            songs.addAll(LocalMediaStore.readSongs(
                LocalMediaStore.querySongs(context, selection, ids.map { it.toString() }.toTypedArray())))
        }
        return songs
    }
}
