package ads

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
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
