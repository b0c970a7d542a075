/*
 * Robolectric tests of the ad library's screens inside the app: the exit dialog, the native ad
 * view and pool, the game page, the game list and link opening. Tests that need in-house ads first
 * set the app online, mark init done, save an InhouseAdConfig with native 1 and save campaigns.
 * Async loads are awaited with waitFor on a flag or view state, and posted UI work is run by
 * idling the main looper.
 */
package ads

import com.altevo.freeofflinemusic.uionline.waitFor
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.callback.AdCallback
import app.config.ApiConfig
import app.config.AppUtils
import app.config.PrefsStore
import app.network.model.config.InhouseAdConfig
import com.google.gson.Gson
import ixbezo.bananaone.data.model.DudeModel
import ixbezo.bananaone.ui.dialog.AllInOneDialog
import ixbezo.bananaone.ui.screen.GamePlayActivity
import ixbezo.bananaone.ui.screen.WebviewActivity
import ixbezo.bananaone.ui.widget.more.GameListFragment
import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout
import ixbezo.bananaone.ui.widget.medium.adpool.AdsLoadedListener
import ixbezo.bananaone.ui.widget.medium.adpool.NativePoolManager
import ixbezo.bananaone.ui.widget.medium.model.AdSize
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = AdsLibraryTestApp::class)
class AdsLibraryScreensTest {
    private val app = RuntimeEnvironment.getApplication() as AdsLibraryTestApp
    private val store = PrefsStore.getInstance(app)!!

    private fun inHouse(json: String) = store.saveMyAssConfig(Gson().fromJson(json, InhouseAdConfig::class.java))

    @Test
    fun exitDialogShowsItsTextAndHidesTheNativeSlotWhenNoAdFills() {
        // AdsLibraryHostActivity runs setupAds in onCreate, so the dialog is built in an activity
        // whose ads are set up.
        val activity = Robolectric.buildActivity(AdsLibraryHostActivity::class.java).setup().get()
        AllInOneDialog.Builder(activity).setTitle("Leave?").setMessage("See you soon")
            .setPositiveButton("Exit", null).create().show()
        // Runs posted work, so the dialog is showing and can be fetched as the latest one.
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Leave?", dialog.findViewById<TextView>(ViewIds.myTextViewTitle).text.toString())
        // This test saves no ad config, and the native slot is expected to be GONE.
        assertEquals(View.GONE, dialog.findViewById<View>(ViewIds.myNativeAdsLayout).visibility)
    }

    @Test
    fun nativeAdViewFallsBackToTheInHouseAd() {
        setOnline(app, true)
        store.setInitDone(true)
        inHouse("""{"native":1}""")
        saveCampaigns(store)
        val activity = Robolectric.buildActivity(AdsLibraryHostActivity::class.java).setup().get()
        val adView = NativeAdsLayout(activity, null)
        var loaded = false
        adView.onLoadedResponse = object : AdCallback {
            override fun onLoaded() { loaded = true }
            override fun onFailed() {}
        }
        adView.loadAds()
        waitFor("the ad") { loaded }
        // titleText is the primary id, so this reads the title in the ad container; the expected
        // name is one that the saved test campaigns carry.
        assertEquals("Example game", adView.nativeAdContainer.findViewById<TextView>(ViewIds.titleText).text.toString())
    }

    @Test
    fun nativeAdPoolHandsOutInHouseCampaigns() {
        setOnline(app, true)
        store.setInitDone(true)
        inHouse("""{"native":1}""")
        saveCampaigns(store)
        val pool = NativePoolManager(app, AdSize.Banner, LayoutIds.nativeLayoutSmall, 5, 100, 12, object : AdsLoadedListener {
            override fun onAdsLoaded() {}
            override fun onAdsFailed() {}
        })
        waitFor("the pool") { pool.isAllReady }
        // The in-house entry comes out as a DudeModel, whose packageName must match the saved test
        // campaign.
        assertEquals("org.example.game", (pool.nextAd as DudeModel).packageName)
    }

    @Test
    fun gamePageLoadsTheGameUrlUnderItsTitle() {
        val intent = Intent(app, GamePlayActivity::class.java)
            .putExtra("url_home", "localhost:18080/games/puzzle.html").putExtra("title", "Puzzle").putExtra("rotate", 0)
        val activity = Robolectric.buildActivity(GamePlayActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(ViewIds.webView)
        assertEquals("http://localhost:18080/games/puzzle.html", shadowOf(webView).lastLoadedUrl)
        // This uses R.id.titleText directly, because ViewIds.titleText is the primary id and would
        // not find this view.
        assertEquals("Puzzle", activity.findViewById<TextView>(com.sing.karaoke.free.time.R.id.titleText).text.toString())
    }

    @Test
    fun gameListShowsTheErrorRowWithRetryWhenTheServerCannotBeReached() {
        ApiConfig.gameUrl = "http://localhost:1/games" // nothing listens there
        val activity = Robolectric.buildActivity(AdsLibraryHostActivity::class.java).setup().get()
        val fragment = GameListFragment.Builder().build()
        // commitNow attaches the fragment synchronously, so binding is already non-null on the
        // next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val error = fragment.binding!!.statusView.findViewById<View>(ViewIds.layoutError)
        waitFor("the error") { error.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)
        // A failed load leaves the list's adapter with zero items.
        assertEquals(0, fragment.binding!!.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun storeLinksGoToTheSystemAndCampaignLinksToTheWebScreen() {
        setOnline(app, true)
        AppUtils.openUrl(app, "https://play.google.com/store/apps/details?id=org.example.game")
        // This local store shadows the PrefsStore field for the rest of the test and names the
        // started intent.
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // A store details link goes to the system as ACTION_VIEW, with the URL unchanged as its
        // data.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=org.example.game"), store.data)

        AppUtils.openUrl(app, "http://localhost:18080/go?s=1")
        val web = shadowOf(app).nextStartedActivity
        // Any other link opens WebviewActivity, which loads the URL as given.
        assertEquals(WebviewActivity::class.java.name, web.component!!.className)
        val activity = Robolectric.buildActivity(WebviewActivity::class.java, web).setup().get()
        assertEquals("http://localhost:18080/go?s=1", shadowOf(activity.findViewById<WebView>(ViewIds.webView)).lastLoadedUrl)
    }
}
