/*
 * Drives the main screen's profile and game tabs. It checks that each of the profile list's three
 * page rows navigates to its page and back, that a game from the server's list opens the game
 * activity, and that the profile's ad header falls back to an in-house campaign. Tabs are chosen
 * through the bottom navigation view, and the shown fragment is fetched with tabFragment. Lists
 * are laid out at phone size so their rows are bound before anything is clicked. The two nested
 * shadow classes replace the ad SDK's loading in the campaign test only: no request is sent, and a
 * no-fill failure is posted instead.
 */
package com.altevo.freeofflinemusic.uionline

import android.Manifest
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import ads.setOnline
import app.api.response.DataRepository
import app.config.PrefsStore
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.services.PlaybackHarness
import com.altevo.freeofflinemusic.ui.screen.other.GameStoreFragment
import com.altevo.freeofflinemusic.ui.screen.other.persional.PersonalFragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sing.karaoke.free.time.R
import ixbezo.bananaone.ui.screen.GamePlayActivity
import ixbezo.bananaone.ui.screen.WebviewActivity
import ixbezo.bananaone.view.ViewIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import server.StubServerTest

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaybackHarness.SessionShadow::class, PlaybackHarness.ControllerShadow::class,
    PlaybackHarness.ControlsShadow::class])
class ProfileTabTest : StubServerTest() {
    /**
     * Created and bound for each test instance, and destroyed in reset.
     */
    private val service = startMusicService()

    @After
    fun reset() {
        service.destroy()
        CoreSingletons.reset()
    }

    /**
     * Returns the view itself if it has a click listener; otherwise it returns the first such view
     * found depth-first among its children, or null. This lets a test click a row whichever child
     * holds its listener.
     */
    private fun View.clickable(): View? = if (hasOnClickListeners()) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { g.getChildAt(it).clickable() }.firstOrNull() }

    @Test
    fun profileTabListsThreeRowsAndEachOpensItsPage() {
        // The permissions are granted before launch, so the screens find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_profile
        val list = main.tabFragment<PersonalFragment>(R.id.profileTab).requireView().findViewById<RecyclerView>(R.id.recyclerview)
        val nav = Navigation.findNavController(main, R.id.profileTab)
        // These are in row order: position 1 leads to the karaoke detail page, 2 to all records
        // and 3 to favourites.
        val pages = listOf(R.id.detailKaraokeFragment, R.id.allRecordsFragment, R.id.favoriteFragment)
        for ((row, page) in pages.withIndex()) {
            // Four items means the header at position 0 plus three page rows; this is checked
            // again after each return to the profile page.
            waitFor("the rows") { list.adapter!!.itemCount == 4 }
            // Laid out again on each pass so the row's view holder is bound.
            list.layOut()
            // row + 1 skips the header at position 0.
            list.findViewHolderForAdapterPosition(row + 1)!!.itemView.clickable()!!.performClick()
            waitFor("page $row") { nav.currentDestination!!.id == page }
            // Popping back means every row is tapped from the same profile page.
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
        // The game list is the first RecyclerView anywhere under the store's view. Returning false
        // keeps waiting while no list exists yet, and the wait ends when the server's games fill
        // it.
        waitFor("the games") {
            games = firstList(store.requireView()) ?: return@waitFor false
            (games.adapter?.itemCount ?: 0) > 0
        }
        games.layOut()
        // Takes the first bound row that has a clickable view; positions with no holder after
        // layout are skipped.
        val first = (0 until games.adapter!!.itemCount).mapNotNull { games.findViewHolderForAdapterPosition(it)?.itemView?.clickable() }.first()
        first.performClick()
        var started: android.content.Intent? = null
        waitFor("the game page") { shadowOf(main).nextStartedActivity?.also { started = it } != null }
        assertEquals(GamePlayActivity::class.java.name, started!!.component!!.className)
        // url_home must point at the stub server, so the game's link came from the server's
        // response.
        assertTrue(started!!.getStringExtra("url_home")!!.startsWith("http://localhost:18080/"))
    }

    /** AdMob as a network with no fill: its SDK here waits a minute on a request that can't leave the machine. */
    @Implements(AdLoader.Builder::class)
    class NoFillAdMob {
        /**
         * Robolectric injects the real builder, so withAdListener can return it and the caller's
         * chain of builder calls carries on.
         */
        @RealObject private lateinit var builder: AdLoader.Builder

        /**
         * The listener is never handed to the real builder. A no-fill failure is posted to it on
         * the main looper instead, so it arrives on a later idle, after the caller has finished
         * building.
         */
        @Implementation
        protected fun withAdListener(listener: AdListener): AdLoader.Builder =
            builder.also { Handler(Looper.getMainLooper()).post { listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL) } }
    }

    @Implements(AdLoader::class)
    class NoAdMobRequest {
        /**
         * loadAd does nothing, so no request leaves the test; the only outcome is NoFillAdMob's
         * posted failure.
         */
        @Implementation
        protected fun loadAd(request: AdRequest) {}
    }

    /**
     * These two shadows apply to this test alone, on top of the class's playback shadows.
     */
    @Test
    @Config(shadows = [NoFillAdMob::class, NoAdMobRequest::class])
    fun profileListsAnInHouseCampaignWhoseButtonOpensItsLink() {
        val app = RuntimeEnvironment.getApplication()
        // The app is set online before anything waits on the ad start-up.
        setOnline(app, true)
        // as after the splash: the ad library's start-up has stored the config and the server's campaigns
        waitFor("the ad start-up") { PrefsStore.getInstance(app)!!.isInitDone && DataRepository.getSuggestionList(app) != null }
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_profile
        val list = main.tabFragment<PersonalFragment>(R.id.profileTab).requireView().findViewById<RecyclerView>(R.id.recyclerview)
        waitFor("the rows") { list.adapter!!.itemCount == 4 }
        list.layOut()
        // the ad networks have no fill: the header row falls back to an in-house campaign
        val ad = list.findViewHolderForAdapterPosition(0)!!.itemView.find(ViewIds.native_ad_unit)!!
        // The campaign counts as shown once its action button is visible.
        waitFor("the campaign") { ad.find(ViewIds.actionButton)?.isShown == true }
        ad.find(ViewIds.actionButton)!!.performClick()
        var started: android.content.Intent? = null
        waitFor("the campaign page") { shadowOf(main).nextStartedActivity?.also { started = it } != null }
        assertEquals(WebviewActivity::class.java.name, started!!.component!!.className)
        // The link must be a campaign path on the stub server with a dotted id, source=1 and a
        // word-valued type.
        assertTrue(started!!.getStringExtra("URL")!!.matches(Regex("http://localhost:18080/campaign/com\\.example\\.stub\\.\\w+\\?source=1&type=\\w+")))
    }

    /**
     * Returns the first RecyclerView found depth-first under v, v itself included, or null if
     * there is none.
     */
    private fun firstList(v: View): RecyclerView? = v as? RecyclerView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { firstList(g.getChildAt(it)) }.firstOrNull() }
}
