/*
 * Moves song-related media work off the caller's thread. Each suspend function switches to
 * Dispatchers.Default and hands off to MediaUtils, FavoriteSongs, Lyrics or MediaHelper, using the
 * app reference from SongRepository.
 */
package com.altevo.freeofflinemusic.data.repository

import android.net.Uri
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.local.loader.FavoriteSongs
import com.altevo.freeofflinemusic.data.model.RingtoneType
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.model.lyrics.Lyrics
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.helper.MediaUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MusicRepository(app: App) : SongRepository(app) {

    suspend fun loadSongFromIntent(uri: Uri): List<Song>? =
        withContext(Dispatchers.Default) { MediaUtils.getSongsFromUri(app, uri) }

    suspend fun addToFavourite(song: Song) {
        withContext(Dispatchers.Default) { FavoriteSongs.add(app, song) }
    }

    suspend fun loadLyrics(song: Song): Lyrics =
        withContext(Dispatchers.Default) {
            // Lyrics.from pairs the song with whatever MediaUtils.getLyrics returns for it.
            Lyrics.from(song, MediaUtils.getLyrics(song))
        }

    /**
     * The return type is inferred from MediaHelper.setDefaultRingtone, because this is an
     * expression body.
     */
    suspend fun setRingTone(uri: Uri, type: RingtoneType) = withContext(Dispatchers.Default) {
        MediaHelper.setDefaultRingtone(app, uri, type)
    }

    suspend fun applyRingTone(song: Song): Uri? = withContext(Dispatchers.Default) {
        MediaHelper.saveAsRingtone(app, song)
    }
}
