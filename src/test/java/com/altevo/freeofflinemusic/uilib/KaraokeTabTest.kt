/*
 * Tests the karaoke tab of the main screen against the three tracks installKaraoke adds, with the
 * media session and controller shadowed by PlaybackHarness and a music service started for each
 * test instance. Tests launch MainActivity, reach a ViewPager page through KaraokePagerAdapter,
 * and read the rows by their title text after forcing a layout; tap clicks the row showing a given
 * title. The tests cover paging of the track list, the album, artist and genre grids, search by
 * lower-case text, and a like made on the sing screen that shows up under the profile's
 * favourites. The @After destroys the service and resets the core singletons, so no state carries
 * into the next test.
 */
package com.altevo.freeofflinemusic.uilib

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.repository.KaraokeRepository
import com.altevo.freeofflinemusic.data.repository.SplashRepository
import com.altevo.freeofflinemusic.data.room.KaraokeRoomDb
import com.altevo.freeofflinemusic.services.PlaybackHarness
import com.altevo.freeofflinemusic.storage.DataDirectory
import com.altevo.freeofflinemusic.ui.screen.karaoke.KaraokePreviewActivity
import com.altevo.freeofflinemusic.ui.screen.karaoke.SingKaraokeActivity
import com.altevo.freeofflinemusic.ui.screen.karaoke.adapter.KaraokePagerAdapter
import com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.KaraokeFragment
import com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.detail.DetailKaraokeFragment
import com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.detail.SearchKaraokeFragment
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import com.altevo.freeofflinemusic.ui.screen.other.persional.PersonalFragment
import com.altevo.freeofflinemusic.ui.widget.lyrics.LyricView
import com.altevo.freeofflinemusic.uionline.find
import com.altevo.freeofflinemusic.uionline.launchMain
import com.altevo.freeofflinemusic.uionline.layOut
import com.altevo.freeofflinemusic.uionline.startMusicService
import com.altevo.freeofflinemusic.uionline.tabFragment
import com.altevo.freeofflinemusic.uionline.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.like.LikeButton
import com.sing.karaoke.free.time.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.StubServerTest
import java.io.File

/** The karaoke tab over the splash's three tracks (by title: Morning Light, Night Drive, River Song). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaybackHarness.SessionShadow::class, PlaybackHarness.ControllerShadow::class,
    PlaybackHarness.ControlsShadow::class])
class KaraokeTabTest : StubServerTest() {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Started when the test instance is built, which JUnit does once per test, so each test gets
     * its own service.
     */
    private val service = startMusicService()

    @Before
    fun install() = runBlocking { installKaraoke(app) }

    @After
    fun reset() {
        service.destroy()
        CoreSingletons.reset()
    }

    /**
     * Page 0 is the track list and pages 1 to 3 are the category grids; the wait is needed because
     * a page's view may not exist yet.
     */
    private fun page(main: MainActivity, index: Int): RecyclerView {
        val pager = main.tabFragment<KaraokeFragment>(R.id.karaokeTab).requireView().findViewById<ViewPager>(R.id.viewPager)
        // the pager's adapter hands back the page instance the pager holds
        waitFor("page $index") { (pager.adapter as KaraokePagerAdapter).getItem(index).view != null }
        return (pager.adapter as KaraokePagerAdapter).getItem(index).requireView().findViewById(R.id.recyclerview)
    }

    /** The titles of the list's rows, laid out (header rows have none). */
    private fun titles(list: RecyclerView): List<String> {
        list.layOut()
        // mapNotNull drops positions with no bound view holder, and rows with no title view such
        // as the section headers.
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView?.find(R.id.myTextViewTitle) }
            .map { (it as TextView).text.toString() }
    }

    /**
     * first throws if no laid-out row shows the title, failing the test at the tap.
     */
    private fun tap(list: RecyclerView, title: String) {
        list.layOut()
        (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .first { (it.find(R.id.myTextViewTitle) as? TextView)?.text == title }.performClick()
    }

    /**
     * Depth-first: returns this view if it has a click listener, otherwise the first descendant
     * that has one, or null if none does.
     */
    private fun View.clickable(): View? = if (hasOnClickListeners()) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { g.getChildAt(it).clickable() }.firstOrNull() }

    @Test
    fun trackPageListsTheTracksAndLoadsTheNextPageAtTheEnd() {
        // 24 more tracks ("Extra 01".."Extra 24", sorted before the three) make two pages of 24
        val db = KaraokeRoomDb.getDatabase(app)!!.openHelper.writableDatabase
        // Each insert copies every column of track 1 except the title, so 24 copies plus the 3
        // installed tracks make 27.
        for (i in 1..24) db.execSQL("INSERT INTO midis (title, artist, lyrics, lyrics_preview, distinct_lyrics, genre, album, fileName, duration) " +
            "SELECT ?, artist, lyrics, lyrics_preview, distinct_lyrics, genre, album, fileName, duration FROM midis WHERE _id = 1", arrayOf("Extra %02d".format(i)))
        // Reloads the tracks so that the rows inserted directly into the database are picked up.
        runBlocking { SplashRepository(app).loadAllKaraokeTracks() }
        val list = page(launchMain(), 0)
        // each page is a section: an (empty) ad header and its rows
        waitFor("the first page") { list.adapter!!.itemCount == 25 }
        assertEquals("Extra 01", titles(list).first())
        // Scrolling far past the bottom reaches the end of the list, which asks for the next page.
        list.scrollBy(0, 100_000)
        // 29 items = 25 + a second header + the 3 remaining rows.
        waitFor("the second page") { list.adapter!!.itemCount == 29 }
        list.scrollBy(0, 100_000)
        assertEquals(listOf("Morning Light", "Night Drive", "River Song"), titles(list).takeLast(3))
    }

    @Test
    fun categoryGridsOpenTheTracksOfTheTappedCategory() {
        val main = launchMain()
        // Navigation controller of the karaoke tab's host, used to return to the pager after each
        // case.
        val nav = Navigation.findNavController(main, R.id.karaokeTab)
        // pages 1-3: albums, artists, genres; the first cell of each, and that category's tracks
        val cases = listOf(Triple("First Steps", R.string.album, listOf("Morning Light", "River Song")),
            Triple("Ana Rivers", R.string.artist, listOf("Morning Light", "River Song")),
            Triple("Pop", R.string.genre, listOf("Morning Light", "Night Drive")))
        for ((index, case) in cases.withIndex()) {
            val (category, title, tracks) = case
            // index + 1 skips page 0, the track list.
            val grid = page(main, index + 1)
            waitFor("the cells") { titles(grid).isNotEmpty() }
            assertEquals(category, titles(grid).first())
            // The first cell of each grid is the category tapped; the detail page must list only
            // its tracks, in that order.
            tap(grid, category)
            val detail = main.tabFragment<DetailKaraokeFragment>(R.id.karaokeTab)
            val list = detail.requireView().findViewById<RecyclerView>(R.id.recyclerview)
            waitFor("the $category tracks") { titles(list) == tracks }
            assertEquals(main.getString(title), detail.requireView().findViewById<Toolbar>(R.id.toolbar).title)
            // Pops the detail page, so the next case starts back at the pager.
            nav.popBackStack()
        }
    }

    @Test
    fun searchFindsATrackByTitleAndGroupsByArtistAndAlbum() {
        val main = launchMain()
        main.tabFragment<KaraokeFragment>(R.id.karaokeTab).requireView().findViewById<View>(R.id.myLaoutSearch).performClick()
        val search = main.tabFragment<SearchKaraokeFragment>(R.id.karaokeTab).requireView()
        val query = search.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search).actionView as SearchView
        val list = search.findViewById<RecyclerView>(R.id.recyclerview)
        // an album, an artist (each one group row), then a title (the track's row)
        for ((text, found) in listOf("first steps" to "First Steps", "ana rivers" to "Ana Rivers", "night drive" to "Night Drive")) {
            // submit is false, so the results come from the typed text alone; the lower-case
            // queries show that matching ignores case.
            query.setQuery(text, false)
            waitFor("the results of $text") { titles(list) == listOf(found) }
        }
        // the track found opens its preview
        tap(list, "Night Drive")
        val preview = shadowOf(main).nextStartedActivity
        assertEquals(KaraokePreviewActivity::class.java.name, preview.component!!.className)
        // Night Drive is track 3; its id travels to the preview as the "KEY_DATA" Long.
        assertEquals(3L, preview.getLongExtra("KEY_DATA", -1))
    }

    @Test
    fun trackLikedWhileSingingIsListedAsFavouriteKaraoke() {
        val track = runBlocking { KaraokeRepository(app).detailKaraoke(1).header }
        // Same 12 s duration for track 1's MIDI file as the sing tests register, so the sing
        // screen can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DataDirectory.getOrCreate(app).directory.absolutePath +
            File.separator + track.fileName), ShadowMediaPlayer.MediaInfo(12000, 0))
        val main = launchMain()
        val tracks = page(main, 0)
        waitFor("the tracks") { titles(tracks).isNotEmpty() }
        tap(tracks, "Morning Light")
        // the track's preview, its Sing button, and the like on the sing screen
        val preview = Robolectric.buildActivity(KaraokePreviewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        preview.findViewById<View>(R.id.myButtonSing).performClick()
        // use{} destroys the sing activity when the block ends.
        Robolectric.buildActivity(SingKaraokeActivity::class.java, shadowOf(preview).nextStartedActivity).setup().use { sing ->
            waitFor("the lyrics") { (sing.get().findViewById<LyricView>(R.id.myLyricView).getChildAt(0) as ViewGroup).childCount > 1 }
            sing.get().findViewById<LikeButton>(R.id.myLikeButton).performClick()
            // The like is stored on the track as the string "1"; the wait polls the repository
            // until it is saved.
            waitFor("the like saved") { runBlocking { KaraokeRepository(app).detailKaraoke(1).header.liked } == "1" }
        }
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_profile
        val rows = main.tabFragment<PersonalFragment>(R.id.profileTab).requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // The profile list shows four rows once loaded.
        waitFor("the rows") { rows.adapter!!.itemCount == 4 }
        rows.layOut()
        // The row's click listener sits on a descendant, so clickable() searches the row for it.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.clickable()!!.performClick()
        val favourites = main.tabFragment<DetailKaraokeFragment>(R.id.profileTab).requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // Only the liked track is listed among the favourite karaoke.
        waitFor("the favourite karaoke") { titles(favourites) == listOf("Morning Light") }
    }
}
