/*
 * Turns song lists into Album objects. convert groups songs it is given, while getDetail and
 * search first query LocalMediaStore, which returns music rows only, and read the cursor into
 * Songs.
 */
package com.altevo.freeofflinemusic.data.local.loader

import android.content.Context
import android.provider.MediaStore.Audio.Media
import com.altevo.freeofflinemusic.data.model.Album
import com.altevo.freeofflinemusic.data.model.Song

/** Groups songs into albums, in the order of their first song. */
object AlbumConverter {
    /**
     * groupBy keeps the order in which each album id first appears, and no group is empty, so
     * list[0] exists. Its album name, artist id and year stand for the whole album. A null list
     * gives an empty result.
     */
    fun convert(songs: List<Song>?): List<Album> =
        songs.orEmpty().groupBy { it.albumId }.map { (id, list) ->
            Album(id, list[0].albumName, list[0].artistId, list[0].year, list)
        }

    fun getDetail(context: Context, id: Long, artistId: Long): Album {
        val songs = LocalMediaStore.readSongs(
            LocalMediaStore.querySongs(context, Media.ALBUM_ID + " = ?", arrayOf(id.toString()), Media.TRACK)
        )
        // With no matching songs, the album gets an empty title, year 0, the caller's artistId and
        // an empty song list.
        return Album(id, songs.firstOrNull()?.albumName ?: "", songs.firstOrNull()?.artistId ?: artistId, songs.firstOrNull()?.year ?: 0, songs)
    }

    /**
     * The key is bound as an argument between % wildcards, so "love" matches any album title
     * containing it.
     */
    fun search(context: Context, key: String): List<Album> =
        convert(LocalMediaStore.readSongs(LocalMediaStore.querySongs(context, Media.ALBUM + " LIKE ?", arrayOf("%$key%"))))
}
