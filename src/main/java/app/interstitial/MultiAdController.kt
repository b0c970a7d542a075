/*
 * Coordinates Google, Facebook, UnityInterstitial, MoPub and owner interstitials behind one stored
 * callback. reloadConfig rereads the stored configs and preloads each enabled network. showOrLoad
 * waits a configured number of minutes since the last ad, then showAd shows the first ready type
 * in AdsHelper's order. Google and Facebook pause loading for five minutes after three failures,
 * and refresh a loaded ad that is older than twenty-five minutes. Dismiss handlers clear
 * app.isAdShown, report true and start the next load.
 */
package app.interstitial

import app.api.response.NetworkChecker
import app.config.AdsHelper
import app.config.AppUtils
import app.config.PrefsStore
import app.core.SmartApplication
import app.core.callback.BooleanCallback
import app.network.model.config.VersionInfo
import app.network.model.config.placement.AdOwnerConfig
import com.facebook.ads.AbstractAdListener
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import java.util.Date
import ixbezo.bananaone.data.model.AdType

/**
 * Responsible for controlling multiple ad types.
 */
class MultiAdController private constructor(private val app: SmartApplication) {
    /**
     * Every use dereferences this with !!, so getInstance must return non-null for the app.
     */
    private var prefs: PrefsStore? = PrefsStore.getInstance(app)
    private var gmsInterstitial: com.google.android.gms.ads.InterstitialAd? = null // single to load successfully and show
    private var fbInterstitial: InterstitialAd? = null // single to load successfully and show
    private var callback: BooleanCallback? = null
    /**
     * Set only for Facebook loads: true from loadFbAd until onAdLoaded, onError, dismissal or
     * destroyFb; while it is true, loadFbIfDue starts no new load.
     */
    private var busy: Boolean = false
    /**
     * Consecutive Google load failures, reset to zero on a successful load or once the backoff in
     * loadGmsAd has passed.
     */
    private var gmsFailCount: Int = 0
    private var fbFailCount: Int = 0
    /**
     * Reread by reloadConfig; its google and facebook values must be positive for those networks
     * to load, and enabled must be 1 for any preloading.
     */
    private var config: AdOwnerConfig? = null
    private var settings: VersionInfo? = null
    private var unityAds: UnityInterstitial? = null
    private var mopub: InterstitialManager? = null
    /**
     * 300,000 ms: after maxFailures failures, a network loads again only once this much time has
     * passed since the stored failure time.
     */
    private val adIntervalMs:Int =1000*60*5 //load after 5mins
    /**
     * 1,500,000 ms: a ready Google or Facebook ad loaded longer ago than this is replaced by a
     * fresh load.
     */
    private val maxIntervalMs:Int =1000*60*25 //load after 25mins
    private val maxFailures:Int = 3


    companion object Factory {
        private var instance: MultiAdController? = null

        /**
         * Nothing here clears instance, so the application passed on later calls is ignored.
         */
        fun getOrCreate(smartApplication: SmartApplication): MultiAdController? {
            if (instance == null) {
                instance = MultiAdController(smartApplication)
            }
            return instance
        }
    }

    private val mopubListener: MoPubInterstitial.InterstitialAdListener = object : MoPubInterstitial.InterstitialAdListener
    {
        override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {
        }

        override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {
        }

        override fun onInterstitialShown(interstitial: MoPubInterstitial) {
        }

        override fun onInterstitialClicked(interstitial: MoPubInterstitial) {
        }

        override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
            app.isAdShown = false
            callback?.onResult(true)

            //load next
            if (mopub!!.interstitial != null && !mopub!!.interstitial!!.isReady) {
                mopub!!.loadOrInitialize()
            }
        }
    }

    private fun loadGmsAd(adUnitId: String?) {
        // If the third failure is stored at time t, a call at t+3 min gets 180,000 < 300,000 and
        // loads nothing, while a call at t+5 min resets the count and loads.
        if (gmsFailCount >= maxFailures) {
            val lastFail = prefs!!.getLastAdsFailedLoad(AdType.TYPE_GG)
            val currentTime = Date()
            val diff = currentTime.time - lastFail
            if (diff >= adIntervalMs) {
                gmsFailCount = 0
            }
        }

        if (gmsFailCount < maxFailures) {
            // A new ad object is built on every load, which drops the reference to any ad loaded
            // earlier.
            gmsInterstitial = com.google.android.gms.ads.InterstitialAd(app)
            gmsInterstitial!!.setAdListener(gmsListener)
            gmsInterstitial!!.setAdUnitId(adUnitId)

            val adRequest = AdRequest.Builder().build()
            gmsInterstitial!!.loadAd(adRequest)
        }
    }

    private val gmsListener: AdListener = object : AdListener() {
        // Preloading for the next show runs before the callback reports true, and isAdShown is
        // cleared so later notifyNotShown calls can report again.
        override fun onAdClosed() {
            super.onAdClosed()
            //load ad
            reloadConfig()
            //notify onResult
            app.isAdShown = false
            callback?.onResult(true)
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            super.onAdFailedToLoad(errorCode)
            // The failure time is stored once the count reaches maxFailures; loadGmsAd measures
            // its backoff from that time.
            gmsFailCount++
            if (gmsFailCount >= maxFailures) {
                val currentDate = Date()
                prefs!!.saveLastAdsFailedLoad(AdType.TYPE_GG, currentDate.time)
            }
        }

        override fun onAdOpened() {
            super.onAdOpened()
            app.isAdShown = true
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            app.isAdShown = false
            gmsFailCount = 0 //reset for success
            prefs!!.saveLastAdsLoaded(AdType.TYPE_GG, Date().time)
        }
    }

    private fun loadFbAd(adUnitId: String?) {
        if (fbFailCount >= maxFailures) {
            val lastFail = prefs!!.getLastAdsFailedLoad(AdType.TYPE_FB)
            val currentTime = Date()
            val diff = currentTime.time - lastFail
            if (diff >= adIntervalMs) {
                fbFailCount = 0
            }
        }
        if (fbFailCount < maxFailures) {
            fbInterstitial = InterstitialAd(app, adUnitId)
            val loadAdConfig = fbInterstitial!!.buildLoadAdConfig()
            loadAdConfig.withAdListener(fbListener)
            busy = true
            fbInterstitial!!.loadAd(loadAdConfig.build())
        }
    }

    /**
     * Walks the types in the order AdsHelper returns and picks the first whose ad is ready, so a
     * type missing from that list is never chosen. For [TYPE_GG, TYPE_FB] with only the Facebook
     * ad loaded, it returns TYPE_FB. A null or empty list, or no ready type, gives TYPE_EMPTY.
     */
    private fun pickAdType(): AdType {
        val adTypes = AdsHelper.getAdTypes(app)
        if (adTypes == null || adTypes.size <= 0) {
            return AdType.TYPE_EMPTY
        }

        //get first element or request more
        for (i in adTypes.indices) {
            when (adTypes[i]) {
                AdType.TYPE_FB -> if (isFbReady()) {
                    return AdType.TYPE_FB
                }
                AdType.TYPE_GG -> if (isGmsReady()) {
                    return AdType.TYPE_GG
                }
                AdType.TYPE_UNITY -> if (isUnityReady()) {
                    return AdType.TYPE_UNITY
                }
                AdType.TYPE_OWNER -> if (isOwnerReady()) {
                    return AdType.TYPE_OWNER
                }
                AdType.TYPE_MOPUB -> if (mopub != null && mopub!!.interstitial != null
                        && mopub!!.interstitial!!.isReady) {
                    return AdType.TYPE_MOPUB
                }
                else -> {}
            }
        }
        return AdType.TYPE_EMPTY
    }

    private fun isGmsReady(): Boolean {
        return gmsInterstitial != null && gmsInterstitial!!.isLoaded
    }

    private fun isFbReady(): Boolean {
        return fbInterstitial != null && fbInterstitial!!.isAdLoaded
    }

    private fun isOwnerReady(): Boolean {
        // Owner ads count as ready only if AppUtils returns at least one model and the device is
        // online.
        val appAmongModels = AppUtils.getFilteredModels(app)
        return if (appAmongModels == null || appAmongModels.isEmpty()) {
            false
        } else NetworkChecker.obtain(app)!!.isOnline()
    }

    private fun isUnityReady(): Boolean {
        return unityAds != null && unityAds!!.isReady
    }

    /**
     * Load next one if we can
     */
    private fun loadGmsIfDue() {
        // Loading needs every gate to pass: a non-empty Google unit id, a loaded config with a
        // positive google value, settings live == 1, and the Google config enabled == 1.
        val gmsConfig = prefs!!.ggConfig
        val adUnit = gmsConfig?.fullAd
        //load ad
        if (gmsConfig == null || adUnit == null || adUnit.isEmpty()) {
            return
        }
        if(config == null)
        {
            return
        }
        if(config!!.google <= 0)
        {
            return
        }

        if (settings == null || settings!!.live != 1 || gmsConfig.enabled != 1) {
            return
        }

        if (gmsInterstitial != null) {
            val lastLoad = prefs!!.getLastAdsLoaded(AdType.TYPE_GG)
            val currentTime = Date()
            val diff = currentTime.time - lastLoad
            // An existing ad is replaced when it is not loaded, or was loaded more than 25 minutes
            // ago, unless a load is already running. For example, a load 30 minutes ago gives
            // 1,800,000 > 1,500,000, so it reloads.
            if ((!gmsInterstitial!!.isLoaded || diff > maxIntervalMs) && !gmsInterstitial!!.isLoading) {
                loadGmsAd(adUnit)
            }
            return  //return to ignore below
        }

        //first time load
        loadGmsAd(adUnit)
    }

    private val fbListener = object : AbstractAdListener() {
        override fun onInterstitialDisplayed(ad: Ad) {

        }

        override fun onInterstitialDismissed(ad: Ad) {
            busy = false
            app.isAdShown = false
            //load ad
            reloadConfig()
            //notify onResult
            callback?.onResult(true)
        }

        override fun onError(ad: Ad, adError: AdError) {
            busy = false
            // Mirrors the Google counter: the error that brings the count to maxFailures stores
            // the failure time used by the backoff in loadFbAd.
            fbFailCount++
            if (fbFailCount >= maxFailures) {
                val currentDate = Date()
                prefs!!.saveLastAdsFailedLoad(AdType.TYPE_FB, currentDate.time)
            }
        }

        override fun onAdLoaded(ad: Ad) {
            app.isAdShown = false
            busy = false
            fbFailCount = 0 //reset for success
            prefs!!.saveLastAdsLoaded(AdType.TYPE_FB, Date().time)
        }

        override fun onAdClicked(ad: Ad) {
            //do nothing
        }

        override fun onLoggingImpression(ad: Ad) {
            //do nothing
        }
    }

    private fun loadFbIfDue() {
        val fbConfig = prefs!!.getFbConfig()
        val adUnit = fbConfig?.fullAd
        //load ad
        if (fbConfig == null || adUnit == null || adUnit.isEmpty()) {
            return
        }
        if (settings == null || settings!!.live != 1 || fbConfig.enabled != 1) {
            return
        }
        if(config == null)
        {
            return
        }
        if(config!!.facebook <= 0)
        {
            return
        }

        if (fbInterstitial != null) {
            val currentDate = Date()
            val lastLoad = prefs!!.getLastAdsLoaded(AdType.TYPE_FB)
            val diff = currentDate.time - lastLoad
            // busy plays the role that isLoading plays in the Google check.
            if (!busy && (!fbInterstitial!!.isAdLoaded || diff > maxIntervalMs)) {
                loadFbAd(adUnit)
            }
            return  //return to ignore below
        }

        //first time load
        loadFbAd(adUnit)
    }

    /**
     * Runs only after reloadConfig has created the wrapper, and loads only when the Unity config
     * has a non-empty unit, is enabled, and the ad is not yet ready.
     */
    private fun preloadUnity() {
        val unityConfig = prefs!!.unityConfig
        if (unityConfig != null && unityConfig.fullAd != null && !unityConfig.fullAd!!.isEmpty()
                && unityConfig.enabled == 1
                && !isUnityReady() && unityAds != null) {
            unityAds!!.load()
        }
    }

    private fun notifyNotShown() {
        // Skipped while an ad is on screen, so a caller arriving during a Google or Facebook ad
        // gets true from the dismiss handler instead.
        if (!app.isAdShown) {
            callback?.onResult(false)
        }
    }

    fun destroyFb() {
        if (fbInterstitial != null) {
            fbInterstitial!!.destroy()
        }
        busy = false
    }

    /**
     * Reload to ensure we are up-to-date
     */
    fun reloadConfig() {
        // config and settings are refreshed before the enabled check, so the load gates see
        // current values even when preloading is skipped.
        config = prefs!!.appAmongConfig
        settings = prefs!!.appInfoConfig
        if (config == null || config!!.enabled != 1) {
            return
        }

        //preload
        unityAds = UnityInterstitial(app.currentActivity!!)
        unityAds!!.load()
        // Returns the cached manager when there is one, so the current activity is used only when
        // none is cached.
        mopub = InterstitialManager.getOrCreate(app.currentActivity)
        if (mopub!!.interstitial != null) {
            mopub!!.interstitial!!.setInterstitialAdListener(mopubListener)
            if (!mopub!!.interstitial!!.isReady) {
                mopub!!.loadOrInitialize()
            }
        }
        loadGmsIfDue()
        loadFbIfDue()
        preloadUnity()
    }

    fun destroyMopub(){
        if(mopub != null)
        {
            // release clears the manager's cached instance, but this field keeps the released
            // manager until reloadConfig fetches a new one.
            mopub!!.release()
        }
    }

    /**
     * Shows an ad once the configured number of minutes has passed since the last one.
     */
    fun showOrLoad(callback: BooleanCallback?) {
        // duration is in minutes; a missing config or a value of zero or less turns in-app ads off
        // and returns without reloading config.
        val duraConfig = prefs!!.inDuraConfig
        this@MultiAdController.callback = callback
        val adTime = prefs!!.lastAdsInAppTime
        val currentTime = Date()
        val dura = if (duraConfig == null) 0 else duraConfig.duration
        if (dura <= 0) { //disable
            notifyNotShown()
            return
        }

        // Integer division truncates: 14 min 59 s since the last ad gives 14, so with a duration
        // of 15 the ad is still held back.
        val diffTime = ((currentTime.time - adTime) / (1000 * 60)).toInt() //numbers of mins
        if (diffTime < dura) {
            notifyNotShown()
            reloadConfig() //reload config here to ensure next time we got ads
            return
        }

        showAd(callback)
    }

    /**
     * Shows the first ready ad, or reports that none was shown.
     */
    fun showAd(callback: BooleanCallback?) {
        val currentTime = Date()
        val amongConfig = prefs!!.appAmongConfig
        // The latest caller's callback replaces any earlier one, and the dismiss handlers report
        // to it.
        this@MultiAdController.callback = callback

        val adType = pickAdType()
        if (adType == AdType.TYPE_EMPTY || amongConfig == null || amongConfig.enabled != 1) {
            notifyNotShown()
            reloadConfig()
            return
        }

        //count
        val count = prefs!!.getAdCount(adType)
        // The count for the chosen type is saved before the show attempt, so it also rises when
        // that branch ends in notifyNotShown.
        prefs!!.saveAdCount(adType, count + 1)
        when (adType) {
            AdType.TYPE_FB -> {
                //show last available ad
                if (fbInterstitial != null && fbInterstitial!!.isAdLoaded) {
                    fbInterstitial!!.show()
                    app.isAdShown = true
                    prefs!!.saveLastAdsInAppTime(currentTime.time)
                } else {
                    notifyNotShown()
                }
            }
            AdType.TYPE_GG -> {
                //show last available ad
                if (gmsInterstitial != null && gmsInterstitial!!.isLoaded) {
                    gmsInterstitial!!.show()
                    app.isAdShown = true
                    prefs!!.saveLastAdsInAppTime(currentTime.time)
                } else {
                    notifyNotShown()
                }
            }
            AdType.TYPE_UNITY -> {
                //show last available ad
                if (unityAds != null && isUnityReady()) {
                    // Here and in the MoPub branch isAdShown is not set, so notifyNotShown can
                    // still report false while this ad is on screen.
                    unityAds!!.show()
                    prefs!!.saveLastAdsInAppTime(currentTime.time)
                } else {
                    notifyNotShown()
                }
            }
            AdType.TYPE_MOPUB -> {
                //show last available ad
                if (mopub != null && mopub!!.interstitial != null && mopub!!.interstitial!!.isReady) {
                    mopub!!.interstitial!!.show()
                    prefs!!.saveLastAdsInAppTime(currentTime.time)
                } else {
                    notifyNotShown()
                }

            }
            AdType.TYPE_OWNER -> {
                // The owner path passes the callback to the application, which reports the result
                // itself; the show time is saved in every case.
                app.showRewardedAd(callback)
                prefs!!.saveLastAdsInAppTime(currentTime.time)
                reloadConfig() //reload config here to ensure next time we got ads
            }
            else -> {
                notifyNotShown()
                reloadConfig()
            }
        }
    }
}
