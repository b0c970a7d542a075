/*
 * Wraps the local media loaders in suspending calls that run on the Default dispatcher, so callers
 * can query tracks, genres, records, details and search results off the main thread. Each method
 * passes the shared App to one loader, or to three for search, and returns what the loader gives
 * back.
 */
package com.altevo.freeofflinemusic.data.repository

import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Album
import com.altevo.freeofflinemusic.data.model.Artist
import com.altevo.freeofflinemusic.data.model.Genre
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.local.loader.AlbumConverter
import com.altevo.freeofflinemusic.data.local.loader.ArtistConverter
import com.altevo.freeofflinemusic.data.local.loader.FavoriteSongs
import com.altevo.freeofflinemusic.data.local.loader.GenreStore
import com.altevo.freeofflinemusic.data.local.loader.LocalMediaStore
import com.altevo.freeofflinemusic.data.local.loader.PlaylistDefaults
import com.altevo.freeofflinemusic.state.list.LibraryContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LibraryRepository(val app: App) {

    suspend fun getLocalTracks(): List<Song> = withContext(Dispatchers.Default) {
        LocalMediaStore.getTracks(app)
    }

    suspend fun getAllGenres(): List<Genre> = withContext(Dispatchers.Default) {
        GenreStore.getAll(app)
    }

    suspend fun getAllRecords(intent: String?): List<Song> = withContext(Dispatchers.Default) {
        LocalMediaStore.getRecords(app, intent)
    }

    suspend fun getDetailAlbum(id: Long, texture: Long): Album = withContext(Dispatchers.Default) {
        AlbumConverter.getDetail(app, id, texture)
    }

    suspend fun getDetailArtist(id: Long): Artist = withContext(Dispatchers.Default) {
        ArtistConverter.getDetail(app, id)
    }

    suspend fun getDetailGenres(id: Long): List<Song> = withContext(Dispatchers.Default) {
        GenreStore.getDetail(app, id)
    }

    /**
     * A playlistId of 0 selects the favourite songs, and any other value, such as 3, returns the
     * PlaylistDefaults list, so the id itself is never passed to a loader.
     */
    suspend fun getDetailPlaylist(playlistId: Int): List<Song> = withContext(Dispatchers.Default) {
        if (playlistId != 0) {
            return@withContext PlaylistDefaults.getDefaults(app)
        }
        FavoriteSongs.getPlaylist(app)
    }

    /**
     * The key must be non-null. It is searched against tracks, artists and albums in that order,
     * and LibraryContent.of combines the three results.
     */
    suspend fun search(key: String?): LibraryContent = withContext(Dispatchers.Default) {
        LibraryContent.of(
            LocalMediaStore.searchTracks(app, key!!),
            ArtistConverter.search(app, key),
            AlbumConverter.search(app, key)
        )
    }

}
