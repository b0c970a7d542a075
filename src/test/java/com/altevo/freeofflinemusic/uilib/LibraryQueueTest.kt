/*
 * Covers the profile tab's favourite songs and my recordings pages, and QueueActivity, over
 * MainActivity with the session and controller shadowed by PlaybackHarness. profilePage grants
 * storage access, opens the profile tab, clicks a row and waits for the navigation destination and
 * a non-empty list. openQueue plays songs through main.playSongs, waits until the session shadow's
 * metadata shows song a, then builds QueueActivity from the intent the mini player started. touch
 * and slide send finger gestures with a 16 ms looper step after each event. Results are read from
 * the rows shown, the queue saved in the song database and the queue the service loaded.
 */
package com.altevo.freeofflinemusic.uilib

import android.Manifest
import android.content.Intent
import android.media.MediaMetadata
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.core.FakeMediaStore
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.repository.LibraryRepository
import com.altevo.freeofflinemusic.data.repository.MusicRepository
import com.altevo.freeofflinemusic.data.room.SongRoomDb
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.services.PlaybackHarness
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import com.altevo.freeofflinemusic.ui.screen.other.persional.PersonalFragment
import com.altevo.freeofflinemusic.ui.screen.queue.QueueActivity
import com.altevo.freeofflinemusic.uionline.launchMain
import com.altevo.freeofflinemusic.uionline.layOut
import com.altevo.freeofflinemusic.uionline.startMusicService
import com.altevo.freeofflinemusic.uionline.tabFragment
import com.altevo.freeofflinemusic.uionline.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sing.karaoke.free.time.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import server.StubServerTest
import java.io.File
import java.time.Duration

/** The favourite songs and my recordings pages (from the profile tab) and the play-queue screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaybackHarness.SessionShadow::class, PlaybackHarness.ControllerShadow::class,
    PlaybackHarness.ControlsShadow::class])
class LibraryQueueTest : StubServerTest() {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * The same preferences instance the app reads; openQueue sets repeat and shuffle through it.
     */
    private val prefs = AppPreferences.getInstance(app)!!
    private val service = startMusicService()

    @After
    fun reset() {
        service.destroy()
        CoreSingletons.reset()
        // The session shadow keeps its metadata in a static field, so it is cleared to keep one
        // test's playing title from reaching the next.
        PlaybackHarness.SessionShadow.metadata = null
    }

    /** The row titles, after laying the list out at a phone's size (lay) or as the screen's window laid it out. */
    private fun titles(list: RecyclerView, lay: Boolean = true): List<String> {
        // Pass lay = false when the activity's own window already laid the list out, so row
        // positions stay where touch gestures expect them.
        if (lay) list.layOut()
        return (0 until list.adapter!!.itemCount).mapNotNull {
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.myTextViewTitle)?.text?.toString()
        }
    }

    /** Opens a profile row's page (1 = my recordings, 2 = favourite songs) and returns the titles it lists. */
    private fun profilePage(row: Int, page: Int): List<String> {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_profile
        val rows = main.tabFragment<PersonalFragment>(R.id.profileTab).requireView().findViewById<RecyclerView>(R.id.recyclerview)
        waitFor("the rows") { rows.adapter!!.itemCount == 4 }
        rows.layOut()
        // The adapter position is row + 1, so row 1 is position 2 and row 2 is position 3.
        rows.findViewHolderForAdapterPosition(row + 1)!!.itemView.findViewById<View>(R.id.root).performClick()
        val nav = Navigation.findNavController(main, R.id.profileTab)
        waitFor("the page") { nav.currentDestination!!.id == page }
        val list = main.tabFragment<Fragment>(R.id.profileTab).requireView().findViewById<RecyclerView>(R.id.recyclerview)
        var shown = emptyList<String>()
        // Keeps the titles from the poll that succeeded, so the returned list is the one that
        // ended the wait.
        waitFor("the songs") { titles(list).also { shown = it }.isNotEmpty() }
        return shown
    }

    @Test
    fun favouriteSongsPageListsTheLikedSongs() {
        FakeMediaStore.install().apply {
            // Three tracks go into the fake media store, and only two of them are made favourites.
            for ((id, title) in listOf(1L to "Alpha", 2L to "Beta", 3L to "Gamma"))
                insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    FakeMediaStore.track(id, title, "Album", 1, "Artist", 1, "/storage/emulated/0/Music/$title.mp3"))
        }
        runBlocking {
            val songs = LibraryRepository(app).getLocalTracks()
            // The songs come from the local library read back out of the fake store, so each
            // carries the store's id.
            for (title in listOf("Beta", "Gamma")) MusicRepository(app).addToFavourite(songs.first { it.title == title })
        }
        // Sorted before comparing, because only the set of titles is checked and not their order.
        assertEquals(listOf("Beta", "Gamma"), profilePage(2, R.id.favoriteFragment).sorted())
    }

    @Test
    fun myRecordingsPageListsTheSavedRecordings() {
        FakeMediaStore.install().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            FakeMediaStore.track(1, "A song", "Album", 1, "Artist", 1, "/storage/emulated/0/Music/a.mp3"))
        // as the sing screen saves a recording
        val take = File(app.cacheDir, "take.wav").apply { writeBytes(ByteArray(64)) }
        // Saves the file the way the sing screen saves a take, under the same title form: track
        // title, underscore, app name.
        MediaHelper.insertAudioFile("Morning Light_" + app.getString(R.string.app_name), app, take, 3000)
        assertEquals(listOf("Morning Light_" + app.getString(R.string.app_name)), profilePage(1, R.id.allRecordsFragment))
    }

    private fun song(name: String): Song {
        val file = File(app.cacheDir, "$name.mp3").apply { writeBytes(ByteArray(16)) }
        // 60 s songs keep any track from ending while a test runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(60_000, 0))
        return Song(-1, "Song $name", file.path, 60_000L, 0, 0, "Album", "Artist $name", 0, 0, 0,
            true, false, 0, 0, "id-$name", "", "")
    }

    /**
     * Null until the service has published metadata for a song.
     */
    private fun playing() = PlaybackHarness.SessionShadow.metadata?.getString(MediaMetadata.METADATA_KEY_TITLE)

    /**
     * Titles of the queue rows saved in the song database, in their stored order.
     */
    private fun savedQueue() = runBlocking { SongRoomDb.getInstance(app)!!.songDao.getAllQueues() }!!.map { it!!.title }

    /** Plays the songs (a, b, c) from the main screen and opens the queue from the mini player's queue button. */
    private fun openQueue(names: List<String> = listOf("a", "b", "c")): RecyclerView {
        // No repeat and no shuffle, so the queue plays in the order given.
        prefs.setRepeatMode(0)
        prefs.setShuffle(false)
        val main: MainActivity = launchMain()
        // playSongs needs the service's media controller, which exists only once the browser
        // connection is made.
        waitFor("the service connection") { main.mediaBrowserHelper?.mediaController != null }
        main.playSongs(0, names.map { song(it) })
        waitFor("the queue to play") { playing() == "Song a" }
        main.findViewById<View>(R.id.myImageButtonQueue).performClick()
        var next: Intent? = null
        // Captures the intent from the poll that saw it, because nextStartedActivity hands each
        // intent out only once.
        waitFor("the queue screen") { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        val queue = Robolectric.buildActivity(QueueActivity::class.java, next).setup().get()
        val list = queue.findViewById<RecyclerView>(R.id.recyclerview)
        // Waits for the queue screen's own controller and for rows that match the names in order.
        waitFor("its rows") { queue.mediaBrowserHelper?.mediaController != null && titles(list, false) == names.map { "Song $it" } }
        return list
    }

    /**
     * Shared by every event of one gesture, because later events must carry the down event's time.
     */
    private var downTime = 0L

    /** One finger event on the list at (x, y); each move is let settle (the list lays out the moved rows). */
    private fun RecyclerView.touch(action: Int, x: Float, y: Float) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis()
        // Arguments are down time, event time, action, x, y and meta state.
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        dispatchTouchEvent(event)
        event.recycle()
        // One 16 ms frame after each event lets the list lay out the rows that moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    /** Touches the row at (x within the row, its middle) and slides the finger by (dx, dy) in ten steps. */
    private fun RecyclerView.slide(row: Int, x: Float, dx: Float, dy: Float) {
        val item = findViewHolderForAdapterPosition(row)!!.itemView
        // The gesture starts at the row's vertical middle.
        val y = item.top + item.height / 2f
        touch(MotionEvent.ACTION_DOWN, x, y)
        // Ten equal steps; for example dy of -2.2 rows moves the finger 0.22 of a row per step.
        for (i in 1..10) touch(MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10)
        touch(MotionEvent.ACTION_UP, x + dx, y + dy)
        // A second of looper time lets the drop or swipe animation finish and the change be saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
    }

    @Test
    fun queueRowTapPlaysIt() {
        val list = openQueue()
        // Position 2 holds song c.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.rootLayout).performClick()
        waitFor("song c to play") { playing() == "Song c" }
    }

    @Test
    fun draggingARowByItsHandleReordersTheQueueAndSavesIt() {
        val list = openQueue()
        val row = list.findViewHolderForAdapterPosition(2)!!.itemView
        val handle = row.findViewById<View>(R.id.option_img)
        // c is dragged by its handle above the playing a: the playing index follows a
        list.slide(2, handle.left + handle.width / 2f, 0f, -2.2f * row.height)
        waitFor("the saved order") { savedQueue() == listOf("Song c", "Song a", "Song b") }
        assertEquals(listOf("Song c", "Song a", "Song b"), titles(list, false))
        // a moved from index 0 to index 1, and the stored current song index follows it.
        assertEquals(1, prefs.getCurrentSong())
    }

    @Test
    fun swipeRemovesARowButNotThePlayingOne() {
        val list = openQueue()
        // A horizontal swipe of 80 % of the list's width on row 1 (b).
        list.slide(1, 100f, 0.8f * list.width, 0f)
        waitFor("b removed") { savedQueue() == listOf("Song a", "Song c") && titles(list, false) == listOf("Song a", "Song c") }
        // the playing row stays, with a warning
        list.slide(0, 100f, 0.8f * list.width, 0f)
        assertEquals(listOf("Song a", "Song c"), titles(list, false))
        assertEquals(listOf("Song a", "Song c"), savedQueue())
        assertEquals(app.getString(R.string.can_not_remove_item), ShadowToast.getTextOfLatestToast())
    }

    /** The title at a row of the queue the service last loaded. */
    private fun serviceRow(row: Int) = runCatching { service.get().buildMetadataAt(row).getString(MediaMetadata.METADATA_KEY_TITLE) }.getOrNull()

    @Test
    fun afterADragAndASwipeNextAndARowTapPlayTheQueueAsShown() {
        val list = openQueue(listOf("a", "b", "c", "d", "e"))
        // Next is sent through the queue screen's own controller.
        val controls = (list.context as QueueActivity).mediaBrowserHelper!!.transportControls!!
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.rootLayout).performClick()
        waitFor("song c to play") { playing() == "Song c" }
        // a is dragged below the playing c (b c d a e): Next plays d, the song now after c
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val handle = row.findViewById<View>(R.id.option_img)
        // Moving down 3.2 row heights carries a from position 0 to position 3.
        list.slide(0, handle.left + handle.width / 2f, 0f, 3.2f * row.height)
        // Next must wait until the service holds the new order, or it would step through the old
        // one.
        waitFor("the service to load the new order") { serviceRow(0) == "Song b" && serviceRow(3) == "Song a" }
        controls.skipToNext()
        waitFor("song d to play") { playing() == "Song d" }
        // b is swiped away (c d a e): the row of a plays a
        list.slide(0, 100f, 0.8f * list.width, 0f)
        // After the swipe c is at index 0 both on screen and in the service, so position 2 now
        // holds a.
        waitFor("b removed") { titles(list, false) == listOf("Song c", "Song d", "Song a", "Song e") && serviceRow(0) == "Song c" }
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.rootLayout).performClick()
        waitFor("song a to play") { playing() == "Song a" }
    }
}
