package ads

import android.os.Bundle
import ixbezo.bananaone.ui.screen.BaseActivity

/** A screen of the app as the app's activities extend the library's BaseActivity; like the main screen, it sets up ads. */
class AdsLibraryHostActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupAds()
    }
}
