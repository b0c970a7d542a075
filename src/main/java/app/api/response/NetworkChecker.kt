/*
 * Reports whether the device has a usable network and returns false when the network-state
 * permission is missing. One lazily created instance is handed out through obtain. The context
 * given on the first call is kept and used for every later call, even when a different context is
 * passed.
 */
package app.api.response

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.config.AppUtils

class NetworkChecker private constructor(private val context: Context) {
    fun isOnline(): Boolean {
        if (AppUtils.hasPermissions(context, "android.permission.ACCESS_NETWORK_STATE")) {
            val cm = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (cm != null) {
                // Below API 23 the older NetworkInfo connection flag decides. From 23 on, the
                // active network's capabilities must list cellular, Wi-Fi, VPN or Wi-Fi Aware
                // transport, so other transports such as Ethernet count as offline.
                if (Build.VERSION.SDK_INT < 23) {
                    val ni = cm.activeNetworkInfo

                    if (ni != null) {
                        return ni.isConnected
                    }
                } else {
                    val network = cm.activeNetwork

                    if (network != null) {
                        val nwInfo = cm.getNetworkCapabilities(network) ?: return false

                        return nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                                || nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)
                    }
                }
            }
        }

        return false
    }

    companion object {
        private var instance: NetworkChecker? = null

        fun obtain(context: Context): NetworkChecker? {
            if (instance == null) {
                instance = NetworkChecker(context)
            }

            return instance
        }
    }
}
