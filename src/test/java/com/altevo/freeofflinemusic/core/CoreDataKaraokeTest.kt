/*
 * Tests the karaoke data layer. SplashRepository installs the bundled data into app.sections and
 * reports progress to a StreamListener, whose four callbacks this class records as strings in
 * events. KaraokeRepository then groups, details and searches the installed songs. The data-layer
 * singletons are reset after each test, so the databases are closed and reopened by the next test.
 */
package com.altevo.freeofflinemusic.core

import org.robolectric.RuntimeEnvironment
import com.altevo.freeofflinemusic.callback.StreamListener
import app.ads.tracking.StringDecoder
import app.config.PrefsStore
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.karaoke.Midi
import com.altevo.freeofflinemusic.data.repository.KaraokeRepository
import com.altevo.freeofflinemusic.data.repository.SplashRepository
import com.altevo.freeofflinemusic.data.room.KaraokeRoomDb
import com.altevo.freeofflinemusic.database.util.grouping.SongGrouper
import com.altevo.freeofflinemusic.helper.AppPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The first-run karaoke install from assets/home.data and the karaoke queries over it. */
@RunWith(RobolectricTestRunner::class)
class CoreDataKaraokeTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val events = ArrayList<String>()
    /**
     * Each callback only appends a tag, so a test can compare the whole ordered sequence of
     * callbacks as one list.
     */
    private val listener = object : StreamListener {
        override fun onStarted() { events.add("started") }
        override fun onStopped() { events.add("stopped") }
        override fun onFailed() { events.add("failed") }
        override fun onStreamResolved(url: String, duration: Int, downloadable: Boolean) { events.add("resolving") }
    }

    /**
     * Runs initData alone, without the configuration fetch that loadData performs first.
     */
    private fun install() = runBlocking {
        val splash = SplashRepository(app)
        splash.setCallback(listener)
        splash.initData()
    }

    @After
    fun close() = CoreSingletons.reset()

    @Test
    fun firstRunInstallsTheTracksOnce() {
        // the app's start: the config fetch (its failure, with no server, is ignored), then the install
        runBlocking { SplashRepository(app).apply { setCallback(listener) }.loadData() }
        // The first run reports stopped, two resolving steps, then started. Clearing events lets
        // the second install's callbacks be checked on their own.
        assertEquals(listOf("stopped", "resolving", "resolving", "started"), events)
        events.clear()
        assertEquals(listOf("Morning Light", "Night Drive", "River Song"), app.sections!!.map { it.title })
        assertTrue(AppPreferences.getInstance(app)!!.isDataOk())

        // A second install with the data already present reports only started and keeps three
        // sections, so the tracks are not added twice.
        install()
        assertEquals(listOf("started"), events)
        assertEquals(3, app.sections!!.size)

        // with no copy left in the data folder a restore fails and keeps the live database
        File(app.filesDir, "Data/main.home").delete()
        assertFalse(KaraokeRoomDb.restoreBackup(app))
        assertTrue(app.getDatabasePath("main.home").exists())
    }

    @Test
    fun installFailsWhenTheArchiveCannotBeWritten() {
        // A directory at the archive's path makes writing that file fail. The install then reports
        // one resolving step and failed, and it leaves the data flag unset and sections empty.
        File(app.filesDir, "Data/main.home.zip").mkdirs()
        install()
        assertEquals(listOf("resolving", "failed"), events)
        assertFalse(AppPreferences.getInstance(app)!!.isDataOk())
        assertTrue(app.sections!!.isEmpty())
    }

    @Test
    fun groupsGetAPromoRowInEveryTwenty() = runBlocking {
        val store = PrefsStore.getInstance(app)!!
        // The promo app list is stored encrypted with StringDecoder.Crypto. The finally block
        // saves an empty string so the promo does not carry over into later tests.
        store.saveAppsForApp(StringDecoder.Crypto.encrypt(
            """{"status":1,"datas":[{"package_name":"com.example.promo","title":["Promo"]}]}"""))
        try {
            // Forty songs, each in its own album "Album n", are added to app.sections directly,
            // with no install.
            for (n in 1..40) app.sections!!.add(Midi(n.toLong(), "Song $n", "Singer", "la", "la", "la", "Pop", null, null,
                "Album $n", null, "0", null, null, null, "track$n.mid", "10", 0, "en"))
            val rows = KaraokeRepository(app).splitMidis(SongGrouper.getAlbumType())!!
            val promos = rows.indices.filter { rows[it].dudeModel != null }
            // 42 rows is 40 album groups plus 2 promo rows, one in each run of twenty. The first
            // promo sits within rows 0..2 and the second within rows 20..22.
            assertEquals(42, rows.size)
            assertEquals(2, promos.size)
            assertTrue(promos[0] in 0..2 && promos[1] in 20..22)
            assertEquals("com.example.promo", rows[promos[0]].dudeModel.packageName)
        } finally {
            store.saveAppsForApp("")
        }
    }

    @Test
    fun detailGroupsAndSearch() = runBlocking {
        install()
        val karaoke = KaraokeRepository(app)
        val page = karaoke.detailKaraoke(1)
        assertEquals("Morning Light", page.header.title)
        // header, two lines, the block separator, two lines; the header is never timed
        assertEquals(listOf("The sun comes up on the hill", "I hear the birds sing still", "...",
            "Morning light, morning light", "Everything will be alright"), page.lines.drop(1).map { it.text })
        // Six times for six lines. The header (0) and the "..." separator (0) carry no timestamp
        // of their own, while the sung lines carry 5, 20, 35 and 50.
        assertEquals(listOf(0, 5, 20, 0, 35, 50), page.lines.map { it.time })

        assertEquals(listOf("Morning Light", "River Song"),
            karaoke.getKaraokeByType(SongGrouper.getAlbumType(), "First Steps").map { it.title })
        // Grouping by artist gives Ana Rivers two songs and The Lamps one, in that order.
        assertEquals(listOf("Ana Rivers" to 2, "The Lamps" to 1),
            karaoke.splitMidis(SongGrouper.getArtistType())!!.map { it.name to it.midis.size })
        // The lower-case query still finds "Night Drive", so the match ignores case.
        val found = karaoke.search("night drive")
        assertEquals(listOf("Night Drive"), found.entries.map { it.title })
    }
}
