package ads

import org.robolectric.RuntimeEnvironment
import app.ads.tracking.StringDecoder
import app.ads.tracking.XorKeyDecoder
import app.api.response.NetworkChecker
import app.config.PrefsStore
import app.network.model.config.VersionInfo
import com.google.gson.Gson
import ixbezo.bananaone.ui.widget.more.crypto.UrlSafeCipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AdsLibraryTestApp::class)
class AdsLibraryCoreTest {
    private val app: AdsLibraryTestApp = RuntimeEnvironment.getApplication() as AdsLibraryTestApp

    @Test
    fun settingsStoreKeepsConfigsAsJsonAndClearsThem() {
        val store = PrefsStore.getInstance(app)!!
        val info = Gson().fromJson("""{"live":1,"versioncode":7,"nextone":"http://x"}""", VersionInfo::class.java)
        store.saveAppInfoConfig(info)
        assertEquals(7, PrefsStore.factory.getInstance(app)!!.appInfoConfig!!.versionCode)
        store.saveAppInfoConfig(null)
        assertNull(store.appInfoConfig)
    }

    @Test
    fun keyLookupReadsTheSettingsAssetAndNeverGivesNull() {
        val encoded = "VlNdDAsLDlMAUUoZTlpZXANRCVkLCwABBgYcFhQGVQg="
        val settings = JSONObject(app.assets.open("settings.json").bufferedReader().readText())
        assertEquals(settings.getJSONObject("constants").getString(encoded), XorKeyDecoder.decodeKey(encoded.toByteArray()))
        assertEquals("", XorKeyDecoder.decodeKey("unknown".toByteArray()))
    }

    @Test
    fun protocolCipherRoundTripsAndHidesThePlainText() {
        val json = """{"pk":"a.b","time":12}"""
        val sealed = StringDecoder.Crypto.encrypt(json)
        assertNotEquals(json, sealed)
        assertEquals(json, StringDecoder.Crypto.decrypt(sealed))
        assertEquals(json, UrlSafeCipher.decrypt(UrlSafeCipher.encrypt(json)))
    }

    @Test
    fun networkStateFollowsTheActiveNetwork() {
        setOnline(app, true)
        assertTrue(NetworkChecker.obtain(app)!!.isOnline())
        setOnline(app, false)
        assertFalse(NetworkChecker.obtain(app)!!.isOnline())
    }
}
