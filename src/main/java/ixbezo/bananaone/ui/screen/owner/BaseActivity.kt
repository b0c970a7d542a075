package ixbezo.bananaone.ui.screen.owner

import androidx.appcompat.app.AppCompatActivity

/**
 * Shared base for the screens that read isBackPending in their own onResume.
 */
open class BaseActivity : AppCompatActivity() {

    // When set, subclasses close themselves as soon as they are resumed.
    var isBackPending: Boolean = false

}
