/*
 * Holds all MediaStore audio querying for the loaders. querySongs builds a cursor with the music
 * filter and a sort order, and readSongs maps that cursor into Songs and closes it. The getters
 * here and the other loaders combine the two.
 */
package com.altevo.freeofflinemusic.data.local.loader

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore.Audio.Media
import com.altevo.freeofflinemusic.data.model.Song

/** The device's music files (MediaStore audio rows flagged as music), as Songs. */
object LocalMediaStore {
    /**
     * readSongs reads columns by index, so this order fixes the mapping: 0 id, 1 title, 2 path, 3
     * duration, 4 album id, 5 artist id, 6 album, 7 artist, 8 track, 9 year, 10 date modified.
     */
    private val PROJECTION = arrayOf(
        Media._ID, Media.TITLE, Media.DATA, Media.DURATION, Media.ALBUM_ID, Media.ARTIST_ID,
        Media.ALBUM, Media.ARTIST, Media.TRACK, Media.YEAR, Media.DATE_MODIFIED
    )

    /**
     * The caller's selection is wrapped in parentheses after the music filter, so an OR inside it
     * cannot bypass that filter. For example, "album_id = ?" becomes "is_music != 0 AND (album_id
     * = ?)". A null selection keeps only the music filter, and the order defaults to title.
     */
    fun querySongs(context: Context, selection: String?, args: Array<String>?, order: String = Media.TITLE): Cursor? =
        context.contentResolver.query(
            Media.EXTERNAL_CONTENT_URI, PROJECTION,
            Media.IS_MUSIC + " != 0" + (selection?.let { " AND ($it)" } ?: ""), args, order
        )

    /**
     * A null cursor gives an empty list, and use closes the cursor once it has been read.
     */
    fun readSongs(cursor: Cursor?): List<Song> {
        val songs = ArrayList<Song>()
        cursor?.use {
            while (it.moveToNext()) {
                val id = it.getLong(0)
                // Null strings become empty. Each song is marked offline and not sound, with zero
                // counts, its MediaStore id as itemId, and an empty thumb and share.
                songs.add(
                    Song(
                        id, it.getString(1) ?: "", it.getString(2) ?: "", it.getLong(3), it.getLong(4),
                        it.getLong(5), it.getString(6) ?: "", it.getString(7) ?: "", it.getInt(8), it.getInt(9),
                        it.getLong(10), true, false, 0, 0, id.toString(), "", ""
                    )
                )
            }
        }
        return songs
    }

    /**
     * Returns every music file, sorted by title.
     */
    fun getTracks(context: Context): List<Song> = readSongs(querySongs(context, null, null))

    /** The recordings saved in the given music folder (e.g. "BestKara"). */
    fun getRecords(context: Context, folder: String?): List<Song> =
        readSongs(querySongs(context, Media.DATA + " LIKE ?", arrayOf("%/$folder/%"), Media.DATE_MODIFIED + " DESC"))

    /**
     * Searches titles with the key bound as an argument between % wildcards.
     */
    fun searchTracks(context: Context, key: String): List<Song> =
        readSongs(querySongs(context, Media.TITLE + " LIKE ?", arrayOf("%$key%")))
}
