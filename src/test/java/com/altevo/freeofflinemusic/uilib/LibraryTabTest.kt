/*
 * Drives the app's library tab end to end under Robolectric over a fake MediaStore seeded with
 * three songs, two albums, two artists and one genre. Before each test insertRows clears the
 * shadowed session's metadata and refills the store; after each, reset destroys the music service
 * started by the field initializer and calls CoreSingletons.reset. Each test launches
 * MainActivity, selects the music tab and reads ViewPager pages through page, rows and titles,
 * which key bound RecyclerView rows by their title text. playing reads the title last published to
 * the shadowed media session, which the playback tests compare against.
 */
package com.altevo.freeofflinemusic.uilib

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.media.MediaMetadata
import android.provider.MediaStore
import android.support.v4.media.session.PlaybackStateCompat
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.core.FakeMediaStore
import com.altevo.freeofflinemusic.data.room.SongRoomDb
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.services.PlaybackHarness
import com.altevo.freeofflinemusic.ui.dialog.DeleteSongsDialog
import com.altevo.freeofflinemusic.ui.screen.library.LibraryFragment
import com.altevo.freeofflinemusic.ui.screen.library.adapter.LibraryPagerAdapter
import com.altevo.freeofflinemusic.ui.screen.library.detail.SearchFragment
import com.altevo.freeofflinemusic.ui.screen.library.detail.base.AbsBaseDetailLibraryFragment
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import com.altevo.freeofflinemusic.uionline.find
import com.altevo.freeofflinemusic.uionline.launchMain
import com.altevo.freeofflinemusic.uionline.layOut
import com.altevo.freeofflinemusic.uionline.startMusicService
import com.altevo.freeofflinemusic.uionline.tabFragment
import com.altevo.freeofflinemusic.uionline.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.sing.karaoke.free.time.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The library tab of the running app over MediaStore rows: albums Colours (Ana) and Roads (Ben), genre Pop. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaybackHarness.SessionShadow::class, PlaybackHarness.ControllerShadow::class,
    PlaybackHarness.ControlsShadow::class])
class LibraryTabTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so the service is started once per test and
     * destroyed in reset.
     */
    private val service = startMusicService()

    @Before
    fun insertRows() {
        // The metadata lives on the shadow class across tests, so clearing it keeps playing() from
        // reporting a title left by an earlier test.
        PlaybackHarness.SessionShadow.metadata = null
        FakeMediaStore.install()
        val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        // withIndex gives 0, 1 and 2, and media ids are index + 1: Blue Sky is 1, Green Field 2
        // and Red Road 3, the ids the genre members below refer to.
        for ((id, title) in listOf("Blue Sky", "Green Field", "Red Road").withIndex()) {
            // Each song gets a 16-byte file in the cache directory, so the row's path exists.
            val file = File(app.cacheDir, "$id.mp3").apply { writeBytes(ByteArray(16)) }
            // Registers a 30 000 ms duration with no preparation delay for that path, so the
            // shadowed MediaPlayer can prepare and play it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(30_000, 0))
            // Indexes 0 and 1 go to Colours by Ana and index 2 to Roads by Ben; the 200 passed for
            // Ben is the artistId the go-to-artist check later expects.
            val row = if (id < 2) FakeMediaStore.track(id + 1L, title, "Colours", 10, "Ana", 100, file.path)
                else FakeMediaStore.track(id + 1L, title, "Roads", 20, "Ben", 200, file.path)
            app.contentResolver.insert(uri, row)
        }
        // The genre's id is the last path segment of the returned row URI and is used to build its
        // members URI.
        val genre = app.contentResolver.insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, ContentValues().apply { put("name", "Pop") })!!
        val members = MediaStore.Audio.Genres.Members.getContentUri("external", genre.lastPathSegment!!.toLong())
        // Members 1 and 3 put Blue Sky and Red Road in Pop, which is what the Pop cell's detail
        // page must list.
        for (id in listOf(1L, 3L)) app.contentResolver.insert(members, ContentValues().apply { put("audio_id", id) })
    }

    @After
    fun reset() {
        service.destroy()
        CoreSingletons.reset()
    }

    /**
     * Most tests call this before launchMain so no prompt appears; the first test calls it only
     * after the prompt has asked.
     */
    private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Null until a session has published metadata.
     */
    private fun playing() = PlaybackHarness.SessionShadow.metadata?.getString(MediaMetadata.METADATA_KEY_TITLE)

    /**
     * Selecting the bottom navigation item makes the music tab current before its fragment is
     * fetched from the myMusicTab host.
     */
    private fun MainActivity.libraryTab(): LibraryFragment {
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_music
        return tabFragment(R.id.myMusicTab)
    }

    /** The list of the library page at this index (songs, albums, artists, genres), once the pager made it. */
    private fun LibraryFragment.page(index: Int): RecyclerView {
        val pager = requireView().findViewById<ViewPager>(R.id.viewPager)
        // The pager's item is used only once its fragment has a view; the next line then reads the
        // list with id recyclerview from that view.
        waitFor("page $index") { (pager.adapter as? LibraryPagerAdapter)?.getItem(index)?.view != null }
        return (pager.adapter as LibraryPagerAdapter).getItem(index).requireView().findViewById(R.id.recyclerview)
    }

    /** The bound rows holding the view [row] (song rows: option_img; grid cells: myLayoutRoot), by title. */
    private fun RecyclerView.rows(row: Int): Map<String, View> {
        // Only bound view holders can be found, so the list is laid out first; positions outside
        // the laid-out area are left out of the map.
        layOut()
        // Positions without a holder or without the [row] view drop out, which separates song rows
        // from grid cells in a mixed list; equal titles collapse to the last row, and the map
        // keeps adapter order.
        return (0 until adapter!!.itemCount).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView?.takeIf { v -> v.find(row) != null } }
            .associate { (it.find(R.id.myTextViewTitle) as TextView).text.toString() to it }
    }

    private fun RecyclerView.titles(row: Int, count: Int): List<String> {
        // Waits for exactly count rows, then reads them again and returns titles in adapter order;
        // the albums page, for example, gives Colours then Roads.
        waitFor("$count rows") { rows(row).size == count }
        return rows(row).keys.toList()
    }

    /**
     * The detail screen now shown in the music tab's host after a cell or album was opened.
     */
    private fun MainActivity.detail() = tabFragment<AbsBaseDetailLibraryFragment>(R.id.myMusicTab).requireView()

    @Test
    fun tabAsksForStorageThenItsFourPagesListTheRows() {
        val main = launchMain()
        val library = main.libraryTab()
        // Without the storage grant, the loading layout shows the grant-permissions message
        // instead of a list.
        val prompt = library.requireView().findViewById<View>(R.id.myLayoutLoading)
        waitFor("the prompt") { prompt.visibility == View.VISIBLE }
        assertEquals(main.getString(R.string.intro_grant_permissions_des), prompt.findViewById<TextView>(R.id.tv_error_message).text.toString())
        // The retry button issues the permission request that the shadow records for the next
        // line.
        prompt.findViewById<View>(R.id.myButtonReTry).performClick()
        val request = shadowOf(main).lastRequestedPermission
        grant()
        // A zero-filled result array reports every permission as granted, since PERMISSION_GRANTED
        // is 0, so the fragment goes on to load.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        assertEquals(listOf("Blue Sky", "Green Field", "Red Road"), library.page(0).titles(R.id.option_img, 3))
        // takeIf with !! fails the test when the tab strip is not shown, before its count is
        // checked.
        assertEquals(4, library.requireView().findViewById<TabLayout>(R.id.tabLayout).takeIf { it.isShown }!!.tabCount)
        // Pages 1 to 3 are grids whose cells carry myLayoutRoot, while song rows carry option_img.
        assertEquals(listOf("Colours", "Roads"), library.page(1).titles(R.id.myLayoutRoot, 2))
        assertEquals(listOf("Ana", "Ben"), library.page(2).titles(R.id.myLayoutRoot, 2))
        assertEquals(listOf("Pop"), library.page(3).titles(R.id.myLayoutRoot, 1))
    }

    @Test
    fun aTappedSongPlays() {
        grant()
        val main = launchMain()
        // The row's click needs a media controller to send its play request.
        waitFor("the service connection") { main.mediaBrowserHelper?.mediaController != null }
        val songs = main.libraryTab().page(0)
        // Waits until all three song rows are bound before one is clicked.
        songs.titles(R.id.option_img, 3)
        // The click lands on the row's rootLayout, not on its option image.
        songs.rows(R.id.option_img).getValue("Red Road").find(R.id.rootLayout)!!.performClick()
        waitFor("Red Road to play") {
            playing() == "Red Road" && main.mediaBrowserHelper!!.mediaController!!.playbackState?.state == PlaybackStateCompat.STATE_PLAYING
        }
    }

    @Test
    fun albumArtistAndGenreCellsOpenTheirSongs() {
        grant()
        val main = launchMain()
        main.libraryTab()
        val nav = Navigation.findNavController(main, R.id.myMusicTab)
        // Each triple holds a page index, a cell title and the songs its detail page must list;
        // Pop's list follows genre members 1 and 3.
        for ((page, cell, songs) in listOf(Triple(1, "Colours", listOf("Blue Sky", "Green Field")), Triple(2, "Ben", listOf("Red Road")),
                Triple(3, "Pop", listOf("Blue Sky", "Red Road")))) {
            // The library fragment is looked up again on each pass rather than reused from before
            // the navigation.
            val grid = main.tabFragment<LibraryFragment>(R.id.myMusicTab).page(page)
            waitFor(cell) { cell in grid.rows(R.id.myLayoutRoot) }
            grid.rows(R.id.myLayoutRoot).getValue(cell).find(R.id.myLayoutRoot)!!.performClick()
            // Leaving libraryFragment shows that the cell's detail destination was reached.
            waitFor("$cell's page") { nav.currentDestination!!.id != R.id.libraryFragment }
            val detail = main.detail()
            assertEquals(songs, detail.findViewById<RecyclerView>(R.id.recyclerview).titles(R.id.option_img, songs.size))
            assertEquals(cell, detail.findViewById<Toolbar>(R.id.toolbar).title)
            // Returns to the library for the next triple.
            nav.popBackStack()
        }
    }

    @Test
    fun detailMenusShufflePlayNextGoToArtistAndDelete() {
        grant()
        val main = launchMain()
        waitFor("the service connection") { main.mediaBrowserHelper?.mediaController != null }
        val nav = Navigation.findNavController(main, R.id.myMusicTab)
        // Opens the album's detail page and returns a function that runs a toolbar menu item by id
        // on that page's menu.
        fun openAlbum(title: String): (Int) -> Unit {
            val grid = main.tabFragment<LibraryFragment>(R.id.myMusicTab).page(1)
            waitFor(title) { title in grid.rows(R.id.myLayoutRoot) }
            grid.rows(R.id.myLayoutRoot).getValue(title).find(R.id.myLayoutRoot)!!.performClick()
            // Both the destination and the toolbar title are checked, so a detail page still
            // showing a previous album is not taken.
            waitFor("$title's songs") { nav.currentDestination!!.id == R.id.detailAlbumFragment && main.detail().findViewById<Toolbar>(R.id.toolbar).title == title }
            val menu = main.detail().findViewById<Toolbar>(R.id.toolbar).menu
            return { menu.performIdentifierAction(it, 0) }
        }
        main.libraryTab()
        val roads = openAlbum("Roads")
        roads(R.id.action_shuffle_album)
        // Roads holds only Red Road, so shuffling it can play nothing else.
        waitFor("Red Road to play") { playing() == "Red Road" }
        assertTrue(AppPreferences.getInstance(app)!!.isShuffleEnabled())
        roads(R.id.action_go_to_artist)
        waitFor("Ben's page") { nav.currentDestination!!.id == R.id.detailArtistFragment }
        // 200 is the artist id given to Ben's row in insertRows.
        assertEquals(200L, nav.currentBackStackEntry!!.arguments!!.getLong("artistId"))
        // With inclusive false, the stack is popped down to the library, and the library itself
        // stays on it.
        nav.popBackStack(R.id.libraryFragment, false)

        val colours = openAlbum("Colours")
        colours(R.id.action_play_next)
        waitFor("the queue") {
            // Red Road, still playing, heads the queue, and play-next puts Colours' two songs
            // right after it in album order.
            runBlocking { SongRoomDb.getInstance(app)!!.songDao.getAllQueues() }.map { it.title } == listOf("Red Road", "Blue Sky", "Green Field")
        }
        colours(R.id.action_delete_from_device)
        lateinit var confirm: DeleteSongsDialog
        // The dialog appears asynchronously, so it is captured by its fragment tag once it exists.
        waitFor("the delete dialog") { (main.supportFragmentManager.findFragmentByTag("Delete_list_song") as? DeleteSongsDialog)?.also { confirm = it } != null }
        (confirm.dialog as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // the system's consent screen for the write request answers OK
        val consent = shadowOf(main).lastIntentSenderRequest
        shadowOf(main).callOnActivityResult(consent.requestCode, Activity.RESULT_OK, null)
        // Only Red Road's row is left in the store, so both Colours songs were removed.
        app.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf("title"), null, null, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("Red Road", it.getString(0))
        }
    }

    @Test
    fun searchListsMatchesWithTheMatchHighlighted() {
        grant()
        val main = launchMain()
        // myLaoutSearch opens the search screen in the music tab's host.
        main.libraryTab().requireView().findViewById<View>(R.id.myLaoutSearch).performClick()
        val search = main.tabFragment<SearchFragment>(R.id.myMusicTab)
        val box = search.requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search).actionView as SearchView
        waitFor("the search box") { box.isAttachedToWindow }
        ShadowLooper.idleMainLooper() // the box's listener is set in a post
        // The lower-case query must still match the capitalised titles.
        box.setQuery("ro", false)
        val found = search.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // The check waits on grid cells because the album cell Roads is expected alongside the
        // song.
        waitFor("the matches") { found.rows(R.id.myLayoutRoot).isNotEmpty() }
        // In the joined map, song rows come before grid cells, giving Red Road then Roads.
        val rows = found.rows(R.id.option_img) + found.rows(R.id.myLayoutRoot)
        assertEquals(listOf("Red Road", "Roads"), rows.keys.toList())
        for ((title, row) in rows) {
            val text = (row.find(R.id.myTextViewTitle) as TextView).text as Spanned
            // single() requires exactly one coloured span per title.
            val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
            // The span keeps the title's own casing: in Red Road it covers characters 4 to 6 and
            // in Roads 0 to 2, both reading Ro; pairing each with its title names the row that
            // fails.
            assertEquals(title to "Ro", title to text.substring(text.getSpanStart(span), text.getSpanEnd(span)))
            // OR-ing with 0xFF000000 forces full alpha on the accent colour before the comparison.
            assertEquals(main.accentColor or 0xFF000000.toInt(), span.foregroundColor)
        }
    }
}
