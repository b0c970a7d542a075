package ads

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.ads.tracking.StringDecoder
import app.config.PrefsStore
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Puts the test device on Wi-Fi (online = true) or off every network. */
fun setOnline(app: Application, online: Boolean) {
    shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE")
    val cm = app.getSystemService(ConnectivityManager::class.java)
    if (!online) {
        shadowOf(cm).setActiveNetworkInfo(null)
        return
    }
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/** One in-house campaign as the server sends it. */
const val CAMPAIGN = """{"package_name":"org.example.game","url":"http://localhost:18080/go?s={SOURCE}&t={ADS_TYPE}",
    "html":"http://localhost:18080/h5/game.html?s={SOURCE}","title":["Example game"],"short_des":["Play it"],
    "action_button":"Install","rate":4.5}"""

/** Stores the campaign list as the tracker does: encrypted. */
fun saveCampaigns(store: PrefsStore) = store.saveToopMax(StringDecoder.Crypto.encrypt("""{"campaings":[$CAMPAIGN]}"""))
