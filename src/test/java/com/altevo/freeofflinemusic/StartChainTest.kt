/*
 * Drives the app from its launcher intent through the launch, follow and acceptPrivacy helpers of
 * StartApp, against the server that StubServerTest runs. Each test checks which activity a step
 * ends on. The tests cover the first start, a blocked install followed by a retry, the main
 * screen's five tabs, a suggestion dialog shown once per session, and back navigation between
 * tabs. A tab counts as shown when its container view is VISIBLE. After each navigation change the
 * main looper is idled, so fragment transactions run before the assertions, and CoreSingletons is
 * reset after each test.
 */
package com.altevo.freeofflinemusic

import android.app.Activity
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.uionline.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sing.karaoke.free.time.R
import ixbezo.bananaone.data.model.DudeModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StubServerTest
import java.io.File

/** The start chain as the launcher starts it: splash and karaoke install, privacy page, main screen and its tabs. */
@RunWith(RobolectricTestRunner::class)
class StartChainTest : StubServerTest() {
    companion object {
        private const val SPLASH = "com.altevo.freeofflinemusic.ui.screen.splash.SplashActivity"
        private const val POLICY = "com.altevo.freeofflinemusic.ui.screen.PolicyActivity"
        private const val MAIN = "com.altevo.freeofflinemusic.ui.screen.main.MainActivity"
        /**
         * Maps each bottom menu item to the container it must show. mapOf keeps insertion order,
         * so eachBottomItemShowsItsTab selects music, trend, karaoke, game and profile in that
         * order.
         */
        private val TABS = mapOf(
            R.id.navigation_music to R.id.musicContainer, R.id.navigation_trend to R.id.trendContainer,
            R.id.navigation_karaoke to R.id.karaokeContainer, R.id.navigation_game to R.id.gameContainer,
            R.id.navigation_profile to R.id.profileContainer
        )
    }

    /**
     * A getter, so each read returns the Application of the running test rather than one captured
     * at construction.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App


    @After
    fun reset() = CoreSingletons.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * This assumes the first follow stops on the privacy page. Its check box is ticked, Next is
     * pressed, and the looper is followed again to the main screen.
     */
    private fun mainScreen(): Activity = StartApp.follow(StartApp.acceptPrivacy(StartApp.follow(StartApp.launch())))

    /**
     * The result keeps TABS order, and a correct screen yields exactly one container.
     */
    private fun shownTabs(main: Activity) = TABS.values.filter { main.findViewById<View>(it).visibility == View.VISIBLE }

    @Test
    fun firstLaunchInstallsKaraokeThenShowsPrivacy() {
        assertEquals(POLICY, StartApp.follow(StartApp.launch()).javaClass.name)
        assertTrue(AppPreferences.getInstance(app)!!.isDataOk())
        assertFalse(app.sections!!.isEmpty())
    }

    @Test
    fun failedInstallShowsRetryAndRetryInstallsAgain() {
        // mkdirs turns the path main.home.zip itself into a directory, so no file can be written
        // there. The splash is then expected to stay open with retry shown.
        val blocker = File(app.filesDir, "Data/main.home.zip").apply { mkdirs() }
        val splash = StartApp.follow(StartApp.launch())
        assertEquals(SPLASH, splash.javaClass.name)
        val retry = splash.findViewById<View>(R.id.myButtonRetry)
        assertEquals(View.VISIBLE, retry.visibility)
        // The blocker is removed before the click, so the second attempt can get past the splash.
        // follow is resumed on the same splash activity.
        blocker.delete()
        retry.performClick()
        assertEquals(POLICY, StartApp.follow(splash).javaClass.name)
    }

    @Test
    fun acceptingOpensMainOnTheKaraokeTab() {
        val main = mainScreen()
        assertEquals(MAIN, main.javaClass.name)
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        assertEquals(5, nav.menu.size())
        assertTrue(nav.menu.findItem(R.id.navigation_karaoke).isChecked)
        assertEquals(listOf(R.id.karaokeContainer), shownTabs(main))
    }

    @Test
    fun upToDateAppSuggestsAnotherAppOncePerSession() {
        val main = mainScreen() as AppCompatActivity
        val suggest = { main.supportFragmentManager.findFragmentByTag("Suggest") as DialogFragment? }
        // The dialog shows after the main screen has opened, so the test polls for it rather than
        // asserting at once.
        waitFor("the suggest dialog") { suggest()?.dialog?.isShowing == true }
        assertEquals("Block Puzzle", suggest()!!.dialog!!.findViewById<TextView>(R.id.myTextViewTitle).text.toString())
        assertNull(main.supportFragmentManager.findFragmentByTag("UpdateDialog"))
        // the suggestion survives being parcelled, as when the system restores the dialog
        val parcel = Parcel.obtain().apply { writeBundle(suggest()!!.requireArguments()); setDataPosition(0) }
        // The bundle is read with DudeModel's class loader so the Parcelable class can be found
        // when "key_Data" is unparcelled.
        val restored = parcel.readBundle(DudeModel::class.java.classLoader)!!.getParcelable<DudeModel>("key_Data")!!
        assertEquals("com.example.stub.puzzle", restored.packageName)
        assertEquals(listOf("Block Puzzle"), restored.titles)
        // the app opened again from the launcher in the same session suggests nothing
        val again = StartApp.follow(StartApp.launch()) as AppCompatActivity
        assertEquals(MAIN, again.javaClass.name)
        assertNull(again.supportFragmentManager.findFragmentByTag("Suggest"))
    }

    @Test
    fun eachBottomItemShowsItsTab() {
        val main = mainScreen()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        for ((item, container) in TABS) {
            nav.selectedItemId = item
            idle()
            assertEquals(listOf(container), shownTabs(main))
        }
    }

    @Test
    fun backAtTabRootReturnsToThePreviousTabThenAsksToExit() {
        val main = mainScreen()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        nav.selectedItemId = R.id.navigation_music
        idle()
        // Back from the root of the music tab must return to karaoke, the tab selected before it,
        // without finishing the activity.
        main.onBackPressed()
        idle()
        assertEquals(listOf(R.id.karaokeContainer), shownTabs(main))
        assertTrue(nav.menu.findItem(R.id.navigation_karaoke).isChecked)
        assertFalse(main.isFinishing)
        // the tab left is chosen again: back still returns to the tab before it
        nav.selectedItemId = R.id.navigation_music
        idle()
        main.onBackPressed()
        idle()
        assertEquals(listOf(R.id.karaokeContainer), shownTabs(main))
        // A third back, at the root of the first tab, must show a dialog rather than finish the
        // activity.
        main.onBackPressed()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
