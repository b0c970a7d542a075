package ixbezo.bananaone.ui.widget.medium.adpool

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import ixbezo.bananaone.ui.widget.medium.model.AdSize
import java.util.LinkedList

/**
 * The Class AdMobNativePool.
 */
class AdMobNativePool
/**
 * Instantiates a new AdMob native pool.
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
	/** The ad loader.  */
	private var adLoader: AdLoader? = null

	/** The ads.  */
	private val ads: MutableList<UnifiedNativeAd> = LinkedList<UnifiedNativeAd>()

	// The ads list is declared above this block, so it exists before loadAd can add to it.
	init {
		loadAd()
	}

	/**
	 * Load ad.
	 */
	fun loadAd() {
		// The !! throws if there is no Google config. NativePoolManager only builds this pool when
		// that config has a non-empty native ad id.
		val builder: AdLoader.Builder = AdLoader.Builder(context, remoteConfig.ggConfig!!.nativeAd)
		builder.forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
			override fun onUnifiedNativeAdLoaded(nativeAd: UnifiedNativeAd) {
				// Each ad from one multi-ad request arrives here on its own, so loading is cleared
				// after the first one.
				ads.add(nativeAd)
				loading = false
				listener.onAdsLoaded()
				failureCount = 0
			}
		})

		//set ad failed callback
		builder.withAdListener(object : AdListener() {
			// Three failures in a row (maxAdCount) block requestAd until a load succeeds and
			// resets failureCount, or takeAd finds the pool empty and allows one more try.
			override fun onAdFailedToLoad(i: Int) {
				loading = false
				listener.onAdsFailed()
				failureCount++
				logError(TAG, "" + i)
			}
		})

		adLoader = builder.build()
		requestAd()
	}

	/**
	 * Request ad.
	 */
	fun requestAd() {
		// Skips the request if one is already in flight, if the manager is over budget, or after
		// maxAdCount failures in a row.
		if (loading || poolManager.isOverBudget() || failureCount >= maxAdCount) return

		loading = true
		// Asks for up to maxAdCount (3) ads in one request.
		adLoader!!.loadAds(AdRequest.Builder().build(), maxAdCount)
	}

	/**
	 * Take ad.
	 *
	 * @return the unified native ad
	 */
	fun takeAd(): UnifiedNativeAd? {
		if (ads.isEmpty()) {
			if (failureCount >= maxAdCount) failureCount = maxAdCount - 1
			requestAd()
			return null
		}
		val nativeAd: UnifiedNativeAd = ads.removeAt(0)
		// Requests a refill as soon as the last queued ad is handed out, so the next call is more
		// likely to find one.
		if (ads.isEmpty()) {
			requestAd()
		}

		return nativeAd
	}

	companion object {
		/** The Constant TAG.  */
		private val TAG: String = "a"
	}
}
