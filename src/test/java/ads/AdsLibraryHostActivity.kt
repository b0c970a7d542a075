package ads

import ixbezo.bananaone.ui.screen.BaseActivity

/** A screen of the app as the app's activities extend the library's BaseActivity. */
class AdsLibraryHostActivity : BaseActivity()
