/*
 * Hosts a full-screen HtmlFragment built from the launching intent's extras. onCreate reads the
 * SOURCE extra and fills the container, and onResume closes the screen when isBackPending is set.
 * onBackPressed calls the application's adCallback with true only for source 1, then finishes as
 * usual.
 */
package ixbezo.bananaone.ui.screen.owner

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.core.SmartApplication
import ixbezo.bananaone.ui.screen.fragment.HtmlFragment
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.ViewIds

class DudeActivity: BaseActivity() {

    /**
     * The default of 1 is replaced in onCreate; getInt gives 0 when the bundle has no SOURCE key.
     */
    private var source = 1
    private var extras: Bundle? = null
    private lateinit var fragmentManager: FragmentManager
    private lateinit var transaction: FragmentTransaction

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityContainer)
        fragmentManager = supportFragmentManager
        val intent = intent
        extras = intent.extras
        if (extras == null) {
            onBackPressed()
        }
        source = extras!!.getInt("SOURCE")
        showHtmlFragment()
    }

    override fun onResume() {
        super.onResume()
        if (isBackPending) {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        val smartApplication : SmartApplication = application as SmartApplication
        if (source == 1) {
            if (smartApplication.adCallback != null) {
                smartApplication.adCallback!!.onResult(true)
            }
        }
        super.onBackPressed()
    }

    private fun showHtmlFragment() {
        transaction = fragmentManager.beginTransaction()
        val fragment = HtmlFragment()
        // The fragment gets the whole extras bundle as its arguments, SOURCE included.
        fragment.arguments = extras
        transaction.replace(ViewIds.fragmentContainer, fragment)
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
        transaction.commit()
    }
}
