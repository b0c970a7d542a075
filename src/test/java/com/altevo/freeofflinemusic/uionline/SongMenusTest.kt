/*
 * Exercises a local song's menu on the library's songs page: sharing sends the song's file path,
 * and deleting removes the song from the media store, the disk and the list. FakeMediaStore is
 * installed and filled with two tracks backed by 16-byte files before the main screen is launched.
 * The screen is kept as an activity controller so the test can pause, stop, restart and resume it
 * around the system's write-consent step. Unlike the other screen tests here, this class does not
 * extend StubServerTest.
 */
package com.altevo.freeofflinemusic.uionline

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.core.FakeMediaStore
import com.altevo.freeofflinemusic.services.PlaybackHarness
import com.altevo.freeofflinemusic.ui.dialog.DeleteSongsDialog
import com.altevo.freeofflinemusic.ui.screen.library.LibraryFragment
import com.altevo.freeofflinemusic.ui.screen.library.adapter.LibraryPagerAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sing.karaoke.free.time.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** A local song's menu on the library's songs page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaybackHarness.SessionShadow::class, PlaybackHarness.ControllerShadow::class,
    PlaybackHarness.ControlsShadow::class])
class SongMenusTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created and bound for each test instance, and destroyed in reset.
     */
    private val service = startMusicService()

    @After
    fun reset() {
        service.destroy()
        CoreSingletons.reset()
    }

    @Test
    fun deleteRemovesTheSongsRowAndFile() {
        // Must come before the inserts, so the tracks land in the fake store.
        FakeMediaStore.install()
        // Two tracks: file 0.mp3 is "Blue Sky" with id 1, and 1.mp3 is "Red Road" with id 2.
        val files = listOf("Blue Sky", "Red Road").mapIndexed { i, title ->
            val file = File(app.cacheDir, "$i.mp3").apply { writeBytes(ByteArray(16)) }
            app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, FakeMediaStore.track(i + 1L, title, "Album", 10, "Ana", 100, file.path))
            file
        }
        // Storage permissions are granted before the screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The controller is kept for the pause, stop, restart and resume below.
        val screen = launchMainController()
        val main = screen.get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_music
        val pager = main.tabFragment<LibraryFragment>(R.id.myMusicTab).requireView().findViewById<ViewPager>(R.id.viewPager)
        // Page 0 of the library pager is the songs page; the wait ends once its fragment has a
        // view.
        waitFor("the songs page") { (pager.adapter as? LibraryPagerAdapter)?.getItem(0)?.view != null }
        // Lays the list out, then keeps only bound rows that have an option button, so only song
        // rows are returned.
        fun rows() = (pager.adapter as LibraryPagerAdapter).getItem(0).requireView().findViewById<RecyclerView>(R.id.recyclerview).run { layOut(); (0 until adapter!!.itemCount).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView?.takeIf { v -> v.find(R.id.option_img) != null } } }
        fun titles() = rows().map { (it.find(R.id.myTextViewTitle) as TextView).text.toString() }
        waitFor("the songs") { titles() == listOf("Blue Sky", "Red Road") }
        // a song without album art shows the default cover
        assertNotNull((rows()[0].find(R.id.myImageViewIcon) as ImageView).drawable)

        // Opens the menu of row 0 (Blue Sky) and shares; the chooser's inner intent must carry the
        // path of 0.mp3.
        rows()[0].find(R.id.option_img)!!.performClick()
        main.tapMenuItem(R.id.action_share)
        assertEquals(files[0].path, shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // The menu is opened again to reach the delete item.
        rows()[0].find(R.id.option_img)!!.performClick()
        main.tapMenuItem(R.id.action_delete_from_device)
        lateinit var confirm: MaterialDialog
        // The confirmation fragment is found by its tag "Delete_song"; its dialog is captured and
        // cast so its title and buttons can be read.
        waitFor("the delete dialog") { (main.supportFragmentManager.findFragmentByTag("Delete_song") as? DeleteSongsDialog)?.dialog?.also { confirm = it as MaterialDialog } != null }
        assertEquals(main.getString(R.string.delete_song_title), confirm.titleView.text.toString())
        confirm.getActionButton(DialogAction.POSITIVE).performClick()
        // the system's consent screen for the write request covers the app and answers OK
        screen.pause().stop().restart()
        // Answers the activity's last intent-sender request with RESULT_OK under the request code
        // it used, as if the user had agreed.
        shadowOf(main).callOnActivityResult(shadowOf(main).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, null)
        // Resumed only after the result is delivered, the order an activity sees when it returns
        // from a screen that covered it.
        screen.resume()

        // Exactly one track remains in the fake store after the delete.
        app.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf("title"), null, null, null)!!.use {
            assertEquals(1, it.count)
        }
        // The file behind Blue Sky is gone from disk as well.
        assertFalse(files[0].exists())
        // The list refreshes to show only Red Road.
        waitFor("the list without it") { titles() == listOf("Red Road") }
    }
}
