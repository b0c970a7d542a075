package ixbezo.bananaone.ui.widget.medium.adpool

import android.content.Context
import app.api.response.NetworkChecker
import app.network.model.config.InhouseAdConfig
import app.config.AdsHelper
import app.config.PrefsStore
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ixbezo.bananaone.data.model.CampaignResponse
import ixbezo.bananaone.data.model.DudeModel
import ixbezo.bananaone.ui.widget.medium.getCampaign
import ixbezo.bananaone.ui.widget.medium.model.AdSize

/**
 * The Class OwnerPoolManager.
 */
class OwnerPoolManager
/**
 * Instantiates a new owner pool manager.
 *
 * @param commonNativePoolManager
 * the common native pool manager
 * @param context
 * the context
 * @param adsSize
 * the ads size
 * @param onAdsLoadedListener
 * the on ads loaded listener
 */
constructor(commonNativePoolManager: NativePoolManager, context: Context, adsSize: AdSize,
            onAdsLoadedListener: AdsLoadedListener) : AbstractNativePool(commonNativePoolManager, context, adsSize, onAdsLoadedListener) {
    /** The job.  */
    private var job: CompletableJob = Job()

    /** The scope.  */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    /** The dude models.  */
    private var dudeModels: MutableList<DudeModel> = ArrayList()

    // job, scope and dudeModels are declared above this block, so they exist before loading
    // starts.
    init {
        startLoading()
    }

    /**
     * Start loading.
     */
    fun startLoading() {
        loadAds()
    }

    /**
     * Load ads.
     */
    fun loadAds() {
        // Unlike the other pools, there is no failure-count limit here.
        if (loading || poolManager.isOverBudget()) return

        //proceed only when the init session is done.
        val prefStore: PrefsStore = PrefsStore.getInstance(context)!!
        // This can report failure during construction, before NativePoolManager has stored this
        // pool.
        if (!prefStore.isInitDone) {
            loading = false
            listener.onAdsFailed()
            return
        }

        //report a failure when we don't have network connections.
        val networkChecker: NetworkChecker = NetworkChecker.obtain(context)!!
        if (!networkChecker.isOnline()) {
            loading = false
            listener.onAdsFailed()
            return
        }

        //load the campaigns in a coroutine
        scope.launch {
            val response: CampaignResponse? = getCampaign(context)
            val settings: InhouseAdConfig? = remoteConfig.getMyAssConfig()
            // A nativeAd setting of 0 turns in-house ads off even when campaigns exist.
            if (response == null || response.campaigns.isNullOrEmpty()
                    || settings == null || settings.nativeAd == 0) {
                loading = false
                listener.onAdsFailed()
                return@launch
            }

            if (!response.campaigns.isNullOrEmpty()) {
                // Campaigns are appended, so repeated loads add to the models already held.
                dudeModels.addAll(response.campaigns!!)
                loading = false
                listener.onAdsLoaded()
            } else {
                loading = false
                listener.onAdsFailed()
            }
        }
    }

    /**
     * Poll dude.
     *
     * @return the dude model
     */
    //PICK THE DUDE
    fun pollDude(): DudeModel? {
        // An empty list returns null without starting a new load.
        if (dudeModels.isEmpty()) return null
        // The chosen model stays in the list, so the same campaign can be returned again.
        return dudeModels[AdsHelper.randomBetween(0, dudeModels.size - 1)]
    }
}
