/*
 * Gives campaign screens a common base that loads campaigns through a CampaignViewModel and hands
 * them to subclasses via onDataReady. onCreate resolves the owning activity, the prefs store and
 * the SOURCE argument, then observes the view model. A non-empty result calls onDataReady, an
 * empty one presses back, and a null one finishes the activity. Subclasses must set inflater and
 * container themselves and call refreshViewModel when they need data.
 */
package ixbezo.bananaone.ui.screen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.api.response.ApiConstants
import app.config.AppUtils
import app.config.PrefsStore
import app.core.SmartApplication
import ixbezo.bananaone.data.model.CampaignResponse
import ixbezo.bananaone.ui.screen.fragment.viewmodel.CampaignViewModel
import ixbezo.bananaone.ui.screen.fragment.viewmodel.CampaignViewModelFactory
import ixbezo.bananaone.ui.screen.owner.BaseActivity

abstract class BaseFragment : Fragment() {
    protected lateinit var ownerActivity: BaseActivity
    protected lateinit var inflater: LayoutInflater
    protected lateinit var container: FrameLayout
    protected var dudeResult: CampaignResponse? = null
    protected var source = 0
    protected var adHelper: PrefsStore? = null
    private var viewModel: CampaignViewModel? = null
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Fills the URL placeholders before opening it. For example, with source 3, "x?s={SOURCE}"
     * becomes "x?s=3". It marks a back action as pending on the owner first.
     */
    fun openUrl(url: String) {
        ownerActivity.isBackPending = true
        val modUrl = url.replace("{SOURCE}", "" + source)
            .replace("{ADS_TYPE}", ApiConstants.fullType)
        AppUtils.openUrl(requireContext(), modUrl)
    }

    /**
     * Needs onCreate to have run, since viewModel is only created there. The result arrives
     * through the observer below.
     */
    protected fun refreshViewModel() {
        viewModel!!.loadCampaign()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ownerActivity = requireActivity() as BaseActivity
        adHelper = PrefsStore.getInstance(requireContext())
        val bundle = arguments
        if (bundle != null) {
            source = bundle.getInt("SOURCE")
        }
        // A missing argument reads as 0 from getInt, so both it and any negative value become 1.
        if (source < 1) source = 1
        val application = ownerActivity.application as SmartApplication
        val factory = CampaignViewModelFactory(application)
        viewModel = ViewModelProvider(this, factory).get(
            CampaignViewModel::class.java
        )
        // Observes with the fragment as lifecycle owner, so results keep arriving across view
        // rebuilds until the fragment itself is destroyed.
        viewModel!!.getCampaign().observe(this) { dudeResponse: CampaignResponse? ->
            if (dudeResponse != null) {
                dudeResult = dudeResponse
                if (dudeResult?.campaigns != null
                    && dudeResult?.campaigns!!.isNotEmpty()
                ) {
                    onDataReady()
                } else {
                    ownerActivity.onBackPressed()
                }
            } else {
                ownerActivity.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    abstract fun onDataReady()
}
