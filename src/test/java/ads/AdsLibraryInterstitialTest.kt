/*
 * Robolectric tests of AdsLibraryTestApp's two interstitial calls: showAd, for an ad now, and
 * setAdCallback, for an ad held back by elapsed minutes. Each test saves ad settings into
 * PrefsStore as JSON parsed by Gson, then makes a call. It then checks either the booleans that
 * the callbacks collect, in call order, or the activity that the app asked to start.
 */
package ads

import android.app.Activity
import android.content.Intent
import app.config.PrefsStore
import app.network.model.config.InhouseAdConfig
import app.network.model.config.placement.AdOwnerConfig
import app.network.model.config.timing.RefreshConfig
import com.google.gson.Gson
import ixbezo.bananaone.ui.screen.owner.UtilizeActivity
import ixbezo.bananaone.view.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = AdsLibraryTestApp::class)
class AdsLibraryInterstitialTest {
    private val app = RuntimeEnvironment.getApplication() as AdsLibraryTestApp
    private val store = PrefsStore.getInstance(app)!!
    /**
     * Callbacks append here in the order they answer, so the expected lists check order as well as
     * values.
     */
    private val results = mutableListOf<Boolean>()

    private fun <T> config(json: String, type: Class<T>): T = Gson().fromJson(json, type)

    private fun enableAds(owner: Int) {
        setOnline(app, true)
        app.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // owner is the only field the tests vary: 0 in the test where no network fills, and 1
        // where an in-house ad is expected.
        store.saveAppAmongConfig(config("""{"enable":1,"owner":$owner,"fb":1,"gg":1,"mopub":1,"unity":1}""", AdOwnerConfig::class.java))
    }

    @Test
    fun immediateAndTimedInterstitialsAnswerFalseWhenNoNetworkFills() {
        enableAds(owner = 0)
        app.showAd { results.add(it) }
        store.saveInDuraConfig(config("""{"duration":5}""", RefreshConfig::class.java))
        store.saveLastAdsInAppTime(System.currentTimeMillis())
        app.setAdCallback { results.add(it) }
        // The assertion runs right after the calls, so both false answers must already have
        // arrived, showAd's first.
        assertEquals(listOf(false, false), results)
    }

    @Test
    fun timedInterstitialShowsTheReadyAdOnceItsMinutesHavePassed() {
        enableAds(owner = 1)
        store.saveMyAssConfig(config("""{"show_now":1,"interstitial":1}""", InhouseAdConfig::class.java))
        saveCampaigns(store)
        store.saveInDuraConfig(config("""{"duration":5}""", RefreshConfig::class.java))
        // 4 × 60,000 ms = 240,000 ms is one minute short of the 5-minute duration, so the callback
        // must answer false.
        store.saveLastAdsInAppTime(System.currentTimeMillis() - 4 * 60_000)
        app.setAdCallback { results.add(it) }
        assertEquals(listOf(false), results)
        // At 5 × 60,000 = 300,000 ms the wait is over, and the ready in-house ad must start
        // UtilizeActivity.
        store.saveLastAdsInAppTime(System.currentTimeMillis() - 5 * 60_000)
        app.setAdCallback { results.add(it) }
        assertEquals(UtilizeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun inHouseFullScreenAdOpensWhenTheConfigPicksItAndAnswersTrueOnClose() {
        enableAds(owner = 1)
        store.saveMyAssConfig(config("""{"show_now":1,"interstitial":1,"native":1}""", InhouseAdConfig::class.java))
        saveCampaigns(store)

        app.showAd { results.add(it) }
        val started: Intent = shadowOf(app).nextStartedActivity
        assertEquals(UtilizeActivity::class.java.name, started.component!!.className)

        // Building the activity from the intent that showAd started, then idling the main looper,
        // lets the ad fragment commit into fragmentContainer.
        val controller = Robolectric.buildActivity(UtilizeActivity::class.java, started).setup()
        ShadowLooper.idleMainLooper()
        assertNotNull(controller.get().supportFragmentManager.findFragmentById(ViewIds.fragmentContainer))
        // The single true answer is checked only after the screen has been paused, stopped and
        // destroyed.
        controller.pause().stop().destroy()
        assertEquals(listOf(true), results)
    }
}
