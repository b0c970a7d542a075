/*
 * Checks the ads library's network jobs against the server that StubServerTest runs for this
 * class, under the AdsLibraryTestApp application named in @Config. The first test only sets the
 * device online, then polls PrefsStore until the init flag is set and toopMax and appsForApp are
 * filled, and reads the saved config back through DataRepository. The second calls
 * AdsTracker.track directly and checks the install flag. The third hosts MoreAppFragment in a host
 * activity and counts its list rows.
 */
package ads

import com.altevo.freeofflinemusic.uionline.waitFor
import app.ads.tracking.AdsTracker
import app.api.response.DataRepository
import app.config.PrefsStore
import ixbezo.bananaone.ui.widget.more.BaseMoreFragment
import ixbezo.bananaone.ui.widget.more.MoreAppFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.StubServerTest

/** The library's jobs that talk to the stand-in server (started for this class). */
@RunWith(RobolectricTestRunner::class)
@Config(application = AdsLibraryTestApp::class)
class AdsLibraryServerTest : StubServerTest() {
    private val app = RuntimeEnvironment.getApplication() as AdsLibraryTestApp
    private val store = PrefsStore.getInstance(app)!!

    /**
     * commitNow creates the fragment's view at once, so binding can be read right after. The wait
     * ends as soon as the adapter has any item, so the count is taken from the first filled list.
     */
    private fun listSize(fragment: BaseMoreFragment): Int {
        val activity = Robolectric.buildActivity(AdsLibraryHostActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor("the list") { (fragment.binding!!.recyclerView.adapter?.itemCount ?: 0) > 0 }
        return fragment.binding!!.recyclerView.adapter!!.itemCount
    }

    @Test
    fun appStartLoadsTheAdConfigAndTheCampaignListsAndSavesThem() {
        // Nothing is started here beyond the connectivity state; the test then waits for the store
        // values the library saves.
        setOnline(app, true)
        waitFor("the config and campaigns") { store.isInitDone && store.toopMax!!.isNotEmpty() && store.appsForApp!!.isNotEmpty() }
        assertEquals(1, store.appAmongConfig!!.enabled)
        assertNotNull(store.appInfoConfig)
        assertTrue(DataRepository.getSuggestionList(app)!!.campaigns!!.isNotEmpty())
        assertTrue(DataRepository.getConfig(app)!!.dudes!!.isNotEmpty())
    }

    @Test
    fun installTrackingReportsTheDeviceAndMarksTheInstallDone() {
        // runBlocking holds the test until track has returned, so the flag is read after the
        // tracking work ends.
        runBlocking { AdsTracker.track(app) }
        assertTrue(store.isInstallSuccess)
    }

    @Test
    fun moreAppsListShowsTheCampaignsNotInstalled() {
        // the server has four campaigns and leaves out the asking app itself
        assertEquals(1 + 3, listSize(MoreAppFragment()))
    }
}
