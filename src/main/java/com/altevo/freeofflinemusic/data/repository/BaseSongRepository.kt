/*
 * Stores and reorders a song playback queue through the Room song dao, and reads or deletes
 * favourite songs through FavoriteSongs, with every call run on the IO dispatcher. The insert-next
 * methods load the whole queue and splice the new songs in after the current song index kept in
 * AppPreferences. They then pass the list to updateQueues, which clears the stored queue and
 * inserts the list again, so the queue is rewritten as a whole rather than patched in place.
 */
package com.altevo.freeofflinemusic.data.repository

import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.room.SongRoomDb
import com.altevo.freeofflinemusic.data.local.loader.FavoriteSongs
import com.altevo.freeofflinemusic.helper.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class BaseSongRepository(val app: App) {

    /**
     * The non-null assertion throws at construction if SongRoomDb yields no instance or no dao.
     */
    val songDao = SongRoomDb.getInstance(app)?.songDao!!
    suspend fun addListToQueue(list: List<Song>) {
        withContext(Dispatchers.IO){
            songDao.insertQueues(list)
        }
    }

    suspend fun addToQueue(song: Song): Long {
       return withContext(Dispatchers.IO) { songDao.insertQueue(song) }
    }

    suspend fun getAllQueues() = withContext(Dispatchers.IO) { songDao.getAllQueues() }

    suspend fun addListToNext(songs: List<Song>) {
        withContext(Dispatchers.IO){
            val queue = songDao.getAllQueues()
            val pref = AppPreferences.getInstance(app)!!
            val pos = pref.getCurrentSong()
            // With five queued songs and a current index of 2, the songs go in at index 3; at
            // index 4, the last song, they are appended.
            if (pos < queue!!.size - 1) {
                queue.addAll(pos + 1, songs)
            } else {
                queue.addAll(songs)
            }
            queue.forEach { it!!.queueOrder = 0 }
            updateQueues(queue)
        }
    }

    suspend fun addToNext(song: Song) {
        withContext(Dispatchers.IO){
            val queue = songDao.getAllQueues()
            val pref = AppPreferences.getInstance(app)!!
            val pos = pref.getCurrentSong()
            if (pos < queue!!.size - 1) {
                queue.add(pos + 1, song)
            } else {
                queue.add(song)
            }
            queue.forEach { it!!.queueOrder = 0 }
            updateQueues(queue)
        }
    }

    // Replaces the whole stored queue with the given songs
    suspend fun updateQueues(songs: List<Song?>?) {
        withContext(Dispatchers.IO) {
            // Deleting first means the inserted list replaces the old queue instead of merging
            // with it.
            songDao.deleteAllQueues()
            songs!!.forEach { it!!.queueOrder = 0 }
            songDao.insertQueues(songs)
        }
    }

    suspend fun deleteQueueById(itemId: String) {
        withContext(Dispatchers.IO){
            songDao.deleteQueueByItemId(itemId)
        }
    }

    suspend fun getQueueByItemId(itemId: String) = withContext(Dispatchers.IO) { songDao.getQueueByItemId(itemId) }

    suspend fun getFavoriteByItemId(itemId: String)= withContext(Dispatchers.IO) { FavoriteSongs.get(app, itemId)}
    suspend fun deleteFavouriteByItemId(itemId: String) {
        withContext(Dispatchers.IO) { FavoriteSongs.delete(app, itemId) }
    }

}
