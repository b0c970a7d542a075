/*
 * Keeps one shared MoPub interstitial, built from the stored MoPub config, and drives its loading.
 * The interstitial exists only if the config passes the checks in init at creation time.
 * loadOrInitialize loads at once when the SDK is already initialized; otherwise it initializes the
 * SDK with the full-ad unit, and the init listener loads once setup finishes. release destroys the
 * ad and drops the activity and the cached manager, so the next getOrCreate builds a fresh one.
 */
package app.interstitial

import android.app.Activity
import app.config.PrefsStore
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.mobileads.MoPubInterstitial

class InterstitialManager private constructor(activity: Activity?) {

    private var activity: Activity? = activity
    var interstitial: MoPubInterstitial? = null
        private set

    // The interstitial is only created when the MoPub config is enabled and has an ad unit.
    init {
        val moPubConfig = PrefsStore.getInstance(activity!!)!!.getMoPubConfig()
        if (moPubConfig != null && moPubConfig.enabled == 1 && moPubConfig.fullAd != null
                && !moPubConfig.fullAd!!.isEmpty() && this.activity != null) {
            interstitial = MoPubInterstitial(this.activity!!, moPubConfig.fullAd!!)
        }
    }

    companion object Provider {
        private var instance: InterstitialManager? = null

        /**
         * The activity matters only on the first call or after release; later calls return the
         * cached manager whatever is passed, and a null activity on creation throws at the !! in
         * init.
         */
        fun getOrCreate(activity: Activity?): InterstitialManager? {
            if (instance == null) {
                instance = InterstitialManager(activity)
            }
            return instance
        }
    }

    fun release() {
        interstitial?.destroy()
        activity = null
        instance = null
    }

    private fun createInitListener(): SdkInitializationListener {
        return object : SdkInitializationListener {
            /* SDK Initialization has finished.
             * You are now safe to load ads.
             */
            override fun onInitializationFinished() {
                interstitial?.load()
            }
        }
    }

    fun loadOrInitialize() {
        val prefsStore = PrefsStore.getInstance(activity!!)!!
        val moPubConfig = prefsStore.getMoPubConfig()

        if (MoPub.isSdkInitialized()) {
            interstitial?.load()
        } else if (moPubConfig != null && moPubConfig.enabled == 1 && moPubConfig.fullAd != null
                && !moPubConfig.fullAd!!.isEmpty()) {
            val sdkConfiguration = SdkConfiguration.Builder(moPubConfig!!.fullAd!!)
                    .withLegitimateInterestAllowed(false)
                    .build()
            MoPub.initializeSdk(activity!!, sdkConfiguration, createInitListener())
        }
    }

}
