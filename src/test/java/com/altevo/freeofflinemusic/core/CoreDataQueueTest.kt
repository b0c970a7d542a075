/*
 * Tests the play queue that BaseSongRepository keeps in Room. song() builds a Song whose item id
 * is "item" plus its number, which deletes and lookups use. The stored current index decides where
 * "next" insertions land. The singletons are reset after each test so the next test starts with a
 * fresh database.
 */
package com.altevo.freeofflinemusic.core

import org.robolectric.RuntimeEnvironment
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.repository.BaseSongRepository
import com.altevo.freeofflinemusic.helper.AppPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The play queue, kept in Room (song_db) through BaseSongRepository. */
@RunWith(RobolectricTestRunner::class)
class CoreDataQueueTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val repository = BaseSongRepository(app)

    private fun song(n: Long, title: String) =
        Song(n, title, "/music/$title.mp3", 1000, 0, 0, "Album", "Artist", 0, 0, 0, true, false, 0, 0, "item$n", "", "")

    private suspend fun queue() = repository.getAllQueues().map { it.title }

    @After
    fun close() = CoreSingletons.reset()

    @Test
    fun queueAddsNextReordersAndRemoves() = runBlocking {
        repository.addToQueue(song(1, "A"))
        repository.addListToQueue(listOf(song(2, "B"), song(3, "C")))
        // With the current song at index 0 (A), D is inserted right after A, ahead of B and C.
        AppPreferences.getInstance(app)!!.setCurrentSongIndex(0)
        repository.addToNext(song(4, "D"))
        assertEquals(listOf("A", "D", "B", "C"), queue())

        // The list goes in as a block after the current song, before D, keeping E before F.
        repository.addListToNext(listOf(song(5, "E"), song(6, "F")))
        assertEquals(listOf("A", "E", "F", "D", "B", "C"), queue())

        // Moves C from index 5 to the front; updateQueues stores the order of the list it is
        // given.
        val moved = repository.getAllQueues().toMutableList()
        moved.add(0, moved.removeAt(5))
        repository.updateQueues(moved)
        assertEquals(listOf("C", "A", "E", "F", "D", "B"), queue())

        // Deletion is by item id, so "item5" removes E.
        repository.deleteQueueById("item5")
        assertEquals(listOf("C", "A", "F", "D", "B"), queue())
        assertEquals("Artist", repository.getQueueByItemId("item4")!!.artist)
    }

    @Test
    fun nextAtTheLastSongAppends() = runBlocking {
        repository.addListToQueue(listOf(song(1, "A"), song(2, "B")))
        // When the current song is the last one (index 1), the next song is appended at the end.
        AppPreferences.getInstance(app)!!.setCurrentSongIndex(1)
        repository.addToNext(song(3, "C"))
        assertEquals(listOf("A", "B", "C"), queue())
    }
}
