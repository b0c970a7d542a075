package com.altevo.freeofflinemusic.uionline

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.services.PlaybackHarness
import com.altevo.freeofflinemusic.ui.screen.other.GameStoreFragment
import com.altevo.freeofflinemusic.ui.screen.other.persional.PersonalFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sing.karaoke.free.time.R
import ixbezo.bananaone.ui.screen.GamePlayActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StubServerProcess

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaybackHarness.SessionShadow::class, PlaybackHarness.ControllerShadow::class,
    PlaybackHarness.ControlsShadow::class])
class ProfileTabTest {
    private val service = startMusicService()

    @After
    fun reset() {
        service.destroy()
        CoreSingletons.reset()
    }

    private fun View.clickable(): View? = if (hasOnClickListeners()) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { g.getChildAt(it).clickable() }.firstOrNull() }

    @Test
    fun profileTabListsThreeRowsAndEachOpensItsPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_profile
        val list = main.tabFragment<PersonalFragment>(R.id.profileTab).requireView().findViewById<RecyclerView>(R.id.recyclerview)
        val nav = Navigation.findNavController(main, R.id.profileTab)
        val pages = listOf(R.id.detailKaraokeFragment, R.id.allRecordsFragment, R.id.favoriteFragment)
        for ((row, page) in pages.withIndex()) {
            waitFor("the rows") { list.adapter!!.itemCount == 4 }
            list.layOut()
            list.findViewHolderForAdapterPosition(row + 1)!!.itemView.clickable()!!.performClick()
            waitFor("page $row") { nav.currentDestination!!.id == page }
            nav.popBackStack()
            waitFor("the profile page") { nav.currentDestination!!.id == R.id.personalFragment }
        }
    }

    @Test
    fun gameTabListsTheServersGamesAndATapOpensTheGame() {
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_game
        val store = main.tabFragment<GameStoreFragment>(R.id.gameTab)
        lateinit var games: RecyclerView
        waitFor("the games") {
            games = firstList(store.requireView()) ?: return@waitFor false
            (games.adapter?.itemCount ?: 0) > 0
        }
        games.layOut()
        val first = (0 until games.adapter!!.itemCount).mapNotNull { games.findViewHolderForAdapterPosition(it)?.itemView?.clickable() }.first()
        first.performClick()
        var started: android.content.Intent? = null
        waitFor("the game page") { shadowOf(main).nextStartedActivity?.also { started = it } != null }
        assertEquals(GamePlayActivity::class.java.name, started!!.component!!.className)
        assertTrue(started!!.getStringExtra("url_home")!!.startsWith("http://localhost:18080/"))
    }

    private fun firstList(v: View): RecyclerView? = v as? RecyclerView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { firstList(g.getChildAt(it)) }.firstOrNull() }

    companion object {
        private lateinit var server: StubServerProcess

        @BeforeClass @JvmStatic
        fun startServer() { server = StubServerProcess.start() }

        @AfterClass @JvmStatic
        fun stopServer() = server.close()
    }
}
