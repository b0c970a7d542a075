/*
 * Checks the app's start sequence against a stub server whose app info reports version 2, newer
 * than the installed 1, and whose in-house ads are due at once. A class-wide setup copies the
 * server's settings and data files under target/ with two text replacements and starts the server
 * process once for all tests. It closes the process after the last test, and each test resets the
 * data-layer singletons. Both tests reach the main screen the same way: launch, follow the started
 * activity, accept privacy, then follow again.
 */
package com.altevo.freeofflinemusic

import androidx.appcompat.app.AppCompatActivity
import ads.setOnline
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.config.PrefsStore
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import com.altevo.freeofflinemusic.ui.screen.online.live.search.TagFragment
import com.altevo.freeofflinemusic.ui.screen.online.live.search.detail.LiveSearchFragment
import com.altevo.freeofflinemusic.uionline.layOut
import com.altevo.freeofflinemusic.uionline.tabFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sing.karaoke.free.time.R
import ixbezo.bananaone.ui.screen.owner.DudeActivity
import ixbezo.bananaone.view.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import androidx.fragment.app.DialogFragment
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.uionline.waitFor
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServerProcess
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit
import java.nio.file.Paths

/**
 * The start chain with the stand-in server's app info naming a newer version (2) than the installed one (1), and its
 * in-house ads shown at once (show_now 1).
 */
@RunWith(RobolectricTestRunner::class)
class StartChainUpdateTest {
    companion object {
        /**
         * Assigned once in startServer and read by stopServer, so every test in the class shares
         * one server process.
         */
        private lateinit var server: StubServerProcess

        /** The server's own settings and data, copied under target/ with versioncode 2 and show_now 1. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Each file keeps its relative path under this root. For example,
            // stubs/server/data/ads.json is written to
            // target/stub-root-update/stubs/server/data/ads.json, so the server sees the source
            // tree's layout.
            val root = Paths.get("target/stub-root-update")
            val files = listOf("src/main/assets/settings.json", "stubs/server/data/catalogue.json", "stubs/server/data/ads.json")
            for (name in files) {
                // mkdirs creates the nested folders on a clean build. The replacements match the
                // exact text "\"versioncode\": 1" and "\"show_now\": 0", so a file spelling them
                // differently is copied unchanged.
                root.resolve(name).toFile().apply { parentFile.mkdirs() }
                    .writeText(File(name).readText().replace("\"versioncode\": 1", "\"versioncode\": 2").replace("\"show_now\": 0", "\"show_now\": 1"))
            }
            // Started only after all three patched copies are written, so the server reads the new
            // versioncode and show_now values.
            server = StubServerProcess.start(root)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.close()
    }

    @After
    fun reset() = CoreSingletons.reset()

    @Test
    fun aNewerVersionOnTheServerShowsTheUpdateDialog() {
        val main = StartApp.follow(StartApp.acceptPrivacy(StartApp.follow(StartApp.launch()))) as AppCompatActivity
        // With the safe-call chain, a fragment that is missing or not yet showing a dialog reads
        // as false, so waitFor keeps polling instead of throwing.
        waitFor("the update dialog") {
            (main.supportFragmentManager.findFragmentByTag("UpdateDialog") as DialogFragment?)?.dialog?.isShowing == true
        }
    }

    @Test
    fun aTagTapWithTheInHouseAdDueOpensTheCampaignsHtmlPageThenTheSearch() {
        val app = RuntimeEnvironment.getApplication() as App
        // Set before launch so the start chain already sees the app as online.
        setOnline(app, true)
        val main = StartApp.follow(StartApp.acceptPrivacy(StartApp.follow(StartApp.launch()))) as MainActivity
        // The tag tap below relies on the campaign data, so the test waits until the preferences
        // hold a non-null toopMax.
        waitFor("the in-house campaigns") { PrefsStore.getInstance(app)!!.toopMax != null }
        // Selecting the trend item switches the bottom navigation to the tab that hosts the tag
        // grid.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_trend
        val grid = main.tabFragment<TagFragment>(R.id.trendTab).requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // More than two items are needed because the item at adapter position 2 is clicked below.
        waitFor("the tags") { grid.adapter!!.itemCount > 2 }
        // Forces a layout pass so that view holders exist for findViewHolderForAdapterPosition.
        grid.layOut()
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The tap starts an activity rather than the search; nextStartedActivity pops that
        // recorded intent from the application's shadow.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(DudeActivity::class.java.name, started.component!!.className)
        // Robolectric records started activities but does not run them, so the recorded intent is
        // built into a live DudeActivity by hand.
        val dude = Robolectric.buildActivity(DudeActivity::class.java, started).setup()
        val page = dude.get().findViewById<WebView>(ViewIds.myWebviewBanner)
        waitFor("the campaign page") { shadowOf(page).lastLoadedUrl != null }
        // The page's loaded URL must end in /html5.
        assertTrue(shadowOf(page).lastLoadedUrl.endsWith("/html5"))
        // Back, then pause, stop and destroy, closes the page as the system would. After that the
        // trend tab must switch to the search fragment.
        dude.get().onBackPressed()
        dude.pause().stop().destroy()
        waitFor("the search") { main.tabFragment<Fragment>(R.id.trendTab) is LiveSearchFragment }
        // the closed page's load timeout no longer fires
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS)
        assertFalse(main.isFinishing)
    }
}
