/*
 * Turns songs into Artist objects. Each artist holds albums that AlbumConverter builds from that
 * artist's songs, and getDetail and search read music rows from LocalMediaStore first.
 */
package com.altevo.freeofflinemusic.data.local.loader

import android.content.Context
import android.provider.MediaStore.Audio.Media
import com.altevo.freeofflinemusic.data.model.Artist
import com.altevo.freeofflinemusic.data.model.Song

/** Groups songs into artists (each with its albums), in the order of their first song. */
object ArtistConverter {
    /**
     * Songs are grouped by artist id, then by album id inside each group. An album whose songs
     * carry two artist ids therefore appears under both artists, each copy holding part of its
     * songs.
     */
    fun convert(songs: List<Song>?): List<Artist> =
        songs.orEmpty().groupBy { it.artistId }.map { (id, list) ->
            Artist(id, list[0].artistName, AlbumConverter.convert(list))
        }

    /**
     * When no song matches, the result is an Artist with the requested id, an empty name and no
     * albums.
     */
    fun getDetail(context: Context, id: Long): Artist =
        convert(LocalMediaStore.readSongs(LocalMediaStore.querySongs(context, Media.ARTIST_ID + " = ?", arrayOf(id.toString()))))
            .firstOrNull() ?: Artist(id, "", emptyList())

    fun search(context: Context, key: String): List<Artist> =
        convert(LocalMediaStore.readSongs(LocalMediaStore.querySongs(context, Media.ARTIST + " LIKE ?", arrayOf("%$key%"))))
}
