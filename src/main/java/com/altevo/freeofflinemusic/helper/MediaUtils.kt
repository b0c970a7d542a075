/*
 * Resolves audio URIs into Song objects, deletes songs from MediaStore and disk, finds lyrics and
 * formats media values for display. getSongsFromUri first tries a MediaStore id taken from the
 * URI. Failing that, it turns the URI into a file path and looks that path up in the DATA column.
 * Deletion either runs at once through deleteSongsNow or, on Android R and later, asks the user
 * through a MediaStore write request whose result returns to the activity under writeRequestCode.
 * Lyrics come from the audio tag first and then from matching .lrc or .txt files beside the song.
 */
package com.altevo.freeofflinemusic.helper

import android.annotation.TargetApi
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.widget.Toast
import com.altevo.freeofflinemusic.data.local.loader.LocalMediaStore
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.model.lyrics.validation.LyricsValidator
import com.altevo.freeofflinemusic.ui.screen.home.player.AbstractSongScreen
import com.sing.karaoke.free.time.R
import java.io.File
import java.io.FileFilter
import java.util.Locale
import java.util.regex.Pattern
import org.jaudiotagger.audio.AudioFile
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.Tag

object MediaUtils {

    private const val WRITE_REQUEST_CODE = 1232
    val writeRequestCode: Int
        get() = WRITE_REQUEST_CODE

    /**
     * Takes the text between the first colon and any next colon of the document id, so an id like
     * audio:42 gives 42; an id with no colon throws IndexOutOfBoundsException.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun getSongIdFromDocument(uri: Uri): String {
        val docId = DocumentsContract.getDocumentId(uri)
        val split = docId.split(":")
        return split[1]
    }

    @JvmStatic
    fun getSongsFromUri(context: Context, uri: Uri): List<Song>? {
        var songs: List<Song>? = null
        // Only content URIs from the media documents provider or the media authority yield an id;
        // for those the query by _ID returns at once and the file-based steps below are skipped.
        if (uri.scheme != null && uri.authority != null && uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val songId: String? = when {
                uri.authority == "com.android.providers.media.documents" -> getSongIdFromDocument(uri)
                uri.authority == "media" -> uri.lastPathSegment
                else -> null
            }
            if (songId != null) {
                return LocalMediaStore.readSongs(
                    LocalMediaStore.querySongs(
                        context, MediaStore.Audio.Media._ID + "=?",
                        arrayOf(songId)
                    )
                )
            }
        }

        var file: File? = null
        // For external storage documents the path after the first colon is taken relative to the
        // external storage root, e.g. /document/primary:Music/a.mp3 becomes Music/a.mp3 under that
        // root.
        if (uri.authority != null && uri.authority == "com.android.externalstorage.documents") {
            val external = Environment.getExternalStorageDirectory()
            val path = uri.path!!
            val indexOfColon = uri.path!!.indexOf(':')
            file = File(external, path.substring(indexOfColon + 1))
        }
        // Falls back to the DATA column for the URI, then to the raw URI path; each step runs only
        // if the previous ones produced no file.
        if (file == null) {
            val path = getDataPath(context, uri)
            if (path != null) {
                file = File(path)
            }
        }
        if (file == null && uri.path != null) {
            val path = uri.path
            file = File(path!!)
        }
        // Songs are matched by exact absolute path; the result stays null only when no file could
        // be formed.
        if (file != null) {
            songs = LocalMediaStore.readSongs(
                LocalMediaStore.querySongs(
                    context, MediaStore.Audio.Media.DATA + "=?", arrayOf(file.absolutePath)
                )
            )
        }
        return songs
    }

    /**
     * On Android R and later, unless directDelete is set, the deletion goes to the system consent
     * screen, started for result with writeRequestCode while the songs wait in activity.songQueue;
     * earlier versions delete at once. A SecurityException ends the call without notice.
     */
    @JvmStatic
    fun deleteSongs(
        directDelete: Boolean,
        activity: AbstractSongScreen,
        songs: List<Song>
    ) {
        try {
            if (MediaHelper.isAndroidROrLater()) {
                if (directDelete) deleteSongsNow(activity, songs) else {
                    val ids = ArrayList<Uri>()
                    for (song in songs) {
                        ids.add(getSongUri(song.id))
                    }
                    val pendingIntent = MediaStore.createWriteRequest(activity.contentResolver, ids)
                    val request =
                        pendingIntent.intentSender
                    request?.let {
                        // The queue is replaced rather than appended to, so it holds only the
                        // songs of this request.
                        activity.songQueue.clear()
                        activity.songQueue.addAll(songs)
                        activity.startIntentSenderForResult(it,
                            MediaUtils.writeRequestCode, null, 0, 0, 0)
                    }
                }
            } else deleteSongsNow(activity, songs)
        } catch (ignored: SecurityException) {
        }
    }

    /**
     * Removes each song's MediaStore row and then its file; exceptions are caught per song, so one
     * failure does not stop the rest of the loop.
     */
    private fun deleteSongsNow(activity: Activity, songs: List<Song>) {
        for (song in songs) {
            try {
                activity.contentResolver.delete(
                    getSongUri(song.id), MediaStore.Audio.Media._ID + " = ?",
                    arrayOf("" + song.id)
                )
                File(song.path).delete()
            } catch (ignored: SecurityException) {
            } catch (ignored: NullPointerException) {
            }
        }
        // One change notification covers the whole media authority after the loop; the toast
        // reports songs.size, the number requested, not a count of deletions that succeeded.
        activity.contentResolver.notifyChange(Uri.parse("content://media"), null)
        Toast.makeText(
            activity, activity.getString(R.string.deleted_x_songs, songs.size),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Reads the DATA column of the first row for the URI; returns null when the query gives no row
     * or throws, and the cursor is closed in every case.
     */
    fun getDataPath(context: Context, uri: Uri): String? {
        val projection = arrayOf(MediaStore.Audio.AudioColumns.DATA)
        var cursor: Cursor? = null
        val column_index: Int
        try {
            cursor = context.contentResolver
                .query(uri, projection, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)
                return cursor.getString(column_index)
            }
        } catch (ignored: Exception) {
        } finally {
            cursor?.close()
        }
        return null
    }

    fun getLyrics(song: Song): String? {
        val file = File(song.path)
        var lyrics: String? = null
        try {
            val audioFile: AudioFile = AudioFileIO.read(file)
            // tagOrCreateDefault lets a file without a tag be read without a separate null check.
            val tag: Tag = audioFile.tagOrCreateDefault
            lyrics = tag.getFirst(FieldKey.LYRICS)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // trim { it <= ' ' } drops spaces and control characters at both ends, so whitespace-only
        // lyrics count as blank and the folder search runs.
        if (lyrics != null && lyrics.trim { it <= ' ' }.isNotEmpty() && LyricsValidator.isValid(lyrics)) {
            return lyrics
        } else {
            val fromFile = file.absoluteFile
            val parent = fromFile.parentFile
            return if (parent == null || !parent.exists() || !parent.isDirectory) {
                lyrics
            } else {
                // Both names are quoted so regex characters in them match literally. A candidate's
                // name must contain the file name without extension or the title, in any case, and
                // end in .lrc or .txt; for Song.mp3 titled My Song, Song.lrc and 01 my song.txt
                // both match.
                val songName = Pattern.quote(
                    LyricsFileUtils.stripExtension(
                        file.name
                    )
                )
                val title = Pattern.quote(
                    song.title
                )
                val patterns = ArrayList<Pattern>()
                patterns.add(Pattern.compile(String.format(".*%s.*\\.(lrc|txt)", songName), Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE))
                patterns.add(Pattern.compile(String.format(".*%s.*\\.(lrc|txt)", title), Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE))
                val files = parent.listFiles(PatternFileFilter(patterns))
                if (!files.isNullOrEmpty()) {
                    // The first candidate that passes LyricsValidator wins; failing non-blank
                    // candidates overwrite each other, so the last one is returned if none is
                    // valid, and the tag value is returned when nothing matches.
                    for (lrcFile in files) {
                        try {
                            val lyrics2 = LyricsFileUtils.readLyrics(lrcFile)
                            if (lyrics2 != null && lyrics2.trim { it <= ' ' }.isNotEmpty()) {
                                if (LyricsValidator.isValid(lyrics2)) {
                                    lyrics = lyrics2
                                    break
                                }
                                lyrics = lyrics2
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                lyrics
            }
        }
    }

    fun getAlbumArtUri(albumId: Long): Uri {
        return ContentUris.withAppendedId(
            Uri.parse("content://media/external/audio/albumart"),
            albumId
        )
    }

    /**
     * Null or empty names count as known; the exact text Unknown Artist is checked
     * case-sensitively, while unknown and <unknown> match after trimming and lowercasing.
     */
    fun isUnknownArtist(name: String?): Boolean {
        if (name.isNullOrEmpty()) return false
        if (name == "Unknown Artist") return true

        val actual = name.trim { it <= ' ' }.lowercase(Locale.getDefault())
        return actual == "unknown" || actual == "<unknown>"
    }

    fun formatDuration(duration: Long): String {
        // Works in whole seconds: 125000 ms gives 2:05, and 3725000 ms gives 62 minutes, shown as
        // 1:02:05; below an hour the minutes are not padded.
        val d = duration / 1000
        val min = d / 60
        val sec = d % 60
        return if (min < 60) String.format(Locale.getDefault(), "%01d:%02d", min, sec)
        else String.format(Locale.getDefault(), "%d:%02d:%02d", min / 60, min % 60, sec)
    }

    fun getSongUri(songId: Long): Uri {
        return ContentUris.withAppendedId(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            songId
        )
    }

    /**
     * Accepts a file when its whole name matches any one pattern, since matches() needs the full
     * name and not just a substring.
     */
    private class PatternFileFilter(private val patterns: ArrayList<Pattern>) : FileFilter {
        override fun accept(file: File): Boolean {
            for (pattern in patterns) {
                if (pattern.matcher(file.name).matches()) return true
            }
            return false
        }
    }
}
