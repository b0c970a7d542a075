package ixbezo.bananaone.ui.widget.medium.adpool

import android.content.Context
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdsManager
import ixbezo.bananaone.ui.widget.medium.model.AdSize
import java.util.LinkedList

/**
 * The Class FacebookNativePool.
 */
class FacebookNativePool
/**
 * Instantiates a new Facebook native pool.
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
	/** The ads.  */
	private val ads: MutableList<NativeAd> = LinkedList<NativeAd>()

	/** The ads manager.  */
	private var adsManager: NativeAdsManager? = null

	init {
		createAdsManager()
	}

	/**
	 * Creates the ads manager.
	 */
	fun createAdsManager() {
		// The manager is sized to maxAdCount ads per load. The !! throws if there is no Facebook
		// config.
		adsManager = NativeAdsManager(context, remoteConfig.getFbConfig()!!.nativeAd, maxAdCount)
		adsManager!!.setListener(object : NativeAdsManager.Listener {
			override fun onAdError(adError: AdError) {
				loading = false
				listener.onAdsFailed()
				failureCount++
				logError(TAG, adError.errorMessage)
			}

			override fun onAdsLoaded() {
				// Queues loaded ads until the pool holds maxAdCount. A null from nextNativeAd
				// means the manager has no more ads.
				while (ads.size < maxAdCount) {
					val ad: NativeAd? = adsManager!!.nextNativeAd()
					if (ad == null) {
						break
					}
					ads.add(ad)
				}
				failureCount = 0
				loading = false
				listener.onAdsLoaded()
			}
		})
		requestAds()
	}

	/**
	 * Request ads.
	 */
	fun requestAds() {
		if (loading || poolManager.isOverBudget() || failureCount >= maxAdCount) return

		loading = true
		// ALL asks the SDK to cache all media before onAdsLoaded fires.
		adsManager!!.loadAds(NativeAdBase.MediaCacheFlag.ALL)
	}

	/**
	 * Take ad.
	 *
	 * @return the native ad
	 */
	fun takeAd(): NativeAd? {
		if (ads.isEmpty()) {
			if (failureCount >= maxAdCount) failureCount = maxAdCount - 1
			requestAds()
			return null
		}
		val harnessAd: NativeAd = ads.removeAt(0)
		// Requests a refill once the queue is emptied by this call.
		if (ads.isEmpty()) {
			requestAds()
		}
		return harnessAd
	}

	companion object {
		/** The Constant TAG.  */
		private val TAG: String = "c"
	}
}
