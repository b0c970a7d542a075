package ads

import app.api.response.NetworkChecker
import app.config.PrefsStore
import app.config.ToastHelper
import app.core.SmartApplication
import app.interstitial.InterstitialManager
import app.interstitial.MultiAdController
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric

/**
 * The library's application as the app's own App extends it, for the library's tests. Robolectric makes a new
 * Application for each test but keeps static state, so the library's singletons (which keep the first context)
 * are dropped before the library starts.
 */
class AdsLibraryTestApp : SmartApplication() {
    override fun onCreate() {
        for (c in listOf(PrefsStore::class, NetworkChecker::class, ToastHelper::class, InterstitialManager::class, MultiAdController::class)) {
            c.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        super.onCreate()
        // the system creates Picasso's provider (which gives Picasso its context) at start; Robolectric does not
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }
}
