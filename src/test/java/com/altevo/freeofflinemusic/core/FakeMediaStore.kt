/*
 * A content provider that install() registers under MediaStore.AUTHORITY. It backs the audio,
 * genres and members tables with an in-memory SQLite database created in onCreate. target maps a
 * URI path to a table and an optional id, and where turns that id into a filter ANDed with the
 * caller's selection. Query, insert, update and delete all route through those two. openFile backs
 * each row with a cache file named after the URI's last segment, and call answers a write request
 * with a PendingIntent.
 */
package com.altevo.freeofflinemusic.core

import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/**
 * The device's media provider for tests: audio rows (any volume), genres and genre members in an
 * in-memory database; rows opened for writing get a file under the cache dir.
 */
class FakeMediaStore : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // A null path opens an in-memory database, so its rows vanish when the provider goes.
        db = SQLiteDatabase.create(null)
        // is_music defaults to 1, so only rows that explicitly set 0 are marked as non-music.
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, _data TEXT, _display_name TEXT," +
                " _size INTEGER, duration INTEGER, album_id INTEGER, artist_id INTEGER, album TEXT, artist TEXT, track INTEGER," +
                " year INTEGER, date_modified INTEGER, date_added INTEGER, is_music INTEGER DEFAULT 1, is_pending INTEGER," +
                " relative_path TEXT, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER)")
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)")
        db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER, genre_id INTEGER)")
        return true
    }

    /** Table, and the row id or genre id the path names. */
    private fun target(uri: Uri): Pair<String, Long?> {
        val s = uri.pathSegments
        return when {
            // For example, .../audio/genres/7/members maps to ("members", 7), the genre id being
            // the segment before "members".
            s.size >= 4 && s[s.size - 1] == "members" -> "members" to s[s.size - 2].toLong()
            // .../audio/genres maps to ("genres", null) and .../audio/genres/7 to ("genres", 7).
            // Anything else is audio, so .../audio/media/3 gives ("audio", 3) whichever volume the
            // URI names.
            s.contains("genres") -> "genres" to (if (s.last() == "genres") null else s.last().toLong())
            else -> "audio" to (if (s.last() == "media") null else s.last().toLong())
        }
    }

    private fun where(uri: Uri, selection: String?): String? {
        val (table, id) = target(uri)
        val own = when {
            id == null -> null
            // On a members URI the id is the genre, so it filters genre_id instead of _id.
            table == "members" -> "genre_id = $id"
            else -> "_id = $id"
        }
        // For example, id 3 with selection "is_music = 1" gives "_id = 3 AND (is_music = 1)". With
        // neither part the result is null, meaning no WHERE clause.
        return listOfNotNull(own, selection?.let { "($it)" }).joinToString(" AND ").ifEmpty { null }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
        db.query(target(uri).first, projection, where(uri, selection), args, null, null, order)

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val (table, id) = target(uri)
        val row = ContentValues(values)
        // The genre id comes from the URI, so a caller inserting a member supplies only audio_id.
        if (table == "members") row.put("genre_id", id)
        // insertOrThrow throws on failure instead of returning -1. The returned URI is the request
        // URI with the new row id appended.
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table, null, row))
    }

    /** Like the device's provider, a row given a folder and a name gets its file path. */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        val row = ContentValues(values)
        if (row.containsKey("relative_path") && row.containsKey("_display_name"))
            // For example, relative_path Music/BestRingtone and name x give _data
            // /storage/emulated/0/Music/BestRingtone/x. The path is derived only when both keys
            // are in the same update.
            row.put("_data", "/storage/emulated/0/" + row.getAsString("relative_path") + "/" + row.getAsString("_display_name"))
        return db.update(target(uri).first, row, where(uri, selection), args)
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int =
        db.delete(target(uri).first, where(uri, selection), args)

    override fun getType(uri: Uri): String? = null

    /** Like the device's provider, a write request (R+) answers with the intent of its consent screen. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? =
        if (method != "create_write_request") null else Bundle().apply {
            // Any other method returns null. PendingIntent.FLAG_IMMUTABLE is required for
            // PendingIntents on recent Android versions.
            putParcelable("result", PendingIntent.getActivity(context, 0, Intent("write"), PendingIntent.FLAG_IMMUTABLE))
        }

    /**
     * parseMode turns mode strings such as "r", "w" or "rw" into ParcelFileDescriptor flags.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

    /**
     * The file is named "media-" plus the URI's last segment, for example media-5 for row 5.
     * createNewFile makes it empty if it is missing, so opening a never-written row for reading
     * does not fail.
     */
    fun file(uri: Uri) = File(context!!.cacheDir, "media-" + uri.lastPathSegment).also { it.createNewFile() }

    companion object {
        /**
         * Robolectric creates the provider, runs onCreate and registers it under the media
         * authority for the test's resolver.
         */
        fun install(): FakeMediaStore = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)

        /** A music row as the device's scanner writes it. */
        fun track(id: Long, title: String, album: String, albumId: Long, artist: String, artistId: Long, path: String) =
            ContentValues().apply {
                // Duration, track number and both dates are derived from the id; for example, id 3
                // gives a duration of 3000 and a track of 3.
                put("_id", id); put("title", title); put("album", album); put("album_id", albumId); put("artist", artist)
                put("artist_id", artistId); put("_data", path); put("duration", 1000 * id); put("track", id)
                put("date_added", id); put("date_modified", id)
            }
    }
}
