/*
 * Tests LibraryRepository against FakeMediaStore. Before each test the fake provider is registered
 * and filled with five audio rows, one Pop genre and two genre members. The tests then check the
 * tracks, album, artist, genres, recordings and search results the repository builds from those
 * rows.
 */
package com.altevo.freeofflinemusic.core

import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.repository.LibraryRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The local library (MediaStore rows the test inserts) through LibraryRepository and its loaders. */
@RunWith(RobolectricTestRunner::class)
class CoreDataLibraryTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val repository = LibraryRepository(app)

    @Before
    fun insertRows() {
        // Must run before the inserts, so the resolver routes MediaStore URIs to the fake
        // provider.
        FakeMediaStore.install()
        val resolver = app.contentResolver
        val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        resolver.insert(uri, FakeMediaStore.track(1, "Blue Sky", "Colours", 10, "Ana", 100, "/music/Ana/blue.mp3"))
        resolver.insert(uri, FakeMediaStore.track(2, "Green Field", "Colours", 10, "Ana", 100, "/music/Ana/green.mp3"))
        resolver.insert(uri, FakeMediaStore.track(3, "Red Road", "Roads", 20, "Ben", 200, "/music/Ben/red.mp3"))
        // This row sits under /Music/BestKara, which getAllRecords("BestKara") picks out below; it
        // still counts as a local track.
        resolver.insert(uri, FakeMediaStore.track(4, "Take 1", "My Karaoke", 30, "My Karaoke", 300, "/Music/BestKara/take1.mp3"))
        // is_music 0 overrides the table's default of 1, so this voice memo is left out of every
        // expected result.
        resolver.insert(uri, FakeMediaStore.track(5, "Voice memo", "", 40, "", 400, "/rec/memo.m4a").apply { put("is_music", 0) })
        val genre = resolver.insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, android.content.ContentValues().apply { put("name", "Pop") })!!
        // The new genre's id is read from the last segment of the returned URI. The fake then
        // stores that id as genre_id on each member row inserted under this URI.
        val members = MediaStore.Audio.Genres.Members.getContentUri("external", genre.lastPathSegment!!.toLong())
        for (id in listOf(1L, 3L)) resolver.insert(members, android.content.ContentValues().apply { put("audio_id", id) })
    }

    @Test
    fun loadsTracksAlbumsArtistsGenresAndRecordings() = runBlocking {
        assertEquals(listOf("Blue Sky", "Green Field", "Red Road", "Take 1"), repository.getLocalTracks().map { it.title })
        val track = repository.getLocalTracks()[0]
        assertEquals(listOf(1L, "/music/Ana/blue.mp3", "Colours", "Ana", true), listOf(track.id, track.path, track.album, track.artist, track.isLocal))

        // Album id 10 with artist id 100 yields the two Colours songs, but not Red Road (album
        // 20).
        val album = repository.getDetailAlbum(10, 100)
        assertEquals("Colours" to listOf("Blue Sky", "Green Field"), album.title to album.songs.map { it.title })
        val artist = repository.getDetailArtist(100)
        // Ana has one album (Colours) and two songs.
        assertEquals(listOf("Ana", 1, 2), listOf(artist.name, artist.albumCount, artist.songCount))

        val genres = repository.getAllGenres()
        assertEquals(listOf("Pop"), genres.map { it.name })
        assertEquals(listOf("Blue Sky", "Red Road"), repository.getDetailGenres(genres[0].id).map { it.title })

        assertEquals(listOf("Take 1"), repository.getAllRecords("BestKara").map { it.title })
    }

    @Test
    fun searchMatchesTitlesArtistsAndAlbums() = runBlocking {
        // "ro" matches the title Red Road and the album Roads. No artist name (Ana, Ben, My
        // Karaoke) contains it, so the artist list is empty.
        val found = repository.search("ro")
        assertEquals(listOf("Red Road"), found.songs.map { it.title })
        assertEquals(listOf("Roads"), found.albums.map { it.title })
        assertEquals(emptyList<String>(), found.artists.map { it.name })
        // "an" matches Ana regardless of case, while Ben and My Karaoke do not contain it.
        assertEquals(listOf("Ana"), repository.search("an").artists.map { it.name })
    }
}
