package ixbezo.bananaone.ui.widget.medium.adpool

import android.content.Context
import app.network.model.config.FacebookAdConfig
import app.network.model.config.GoogleAdConfig
import app.network.model.config.MopubAdConfig
import app.network.model.config.VersionInfo
import app.config.PrefsStore
import ixbezo.bananaone.ui.widget.medium.model.AdSize

/**
 * The Class NativePoolManager.
 */
class NativePoolManager
/**
 * Instantiates a new native pool manager.
 *
 * @param context
 * the context
 * @param adsSize
 * the ads size
 * @param layoutId
 * the layout id
 * @param ownerLayoutId
 * the owner layout id
 * @param requestBudget
 * the request budget
 * @param requestCost
 * the request cost
 * @param onAdsLoadedListener
 * the on ads loaded listener
 */
constructor(private val context: Context, val adsSize: AdSize, private val layoutId: Int, ownerLayoutId: Int, private val requestBudget: Int, private val requestCost: Int, private val onAdsLoadedListener: AdsLoadedListener) {
	/** The request count.  */
	private var requestCount = -1

	/** The facebook pool.  */
	private var facebookPool: FacebookNativePool? = null

	/** The admob pool.  */
	private var adMobPool: AdMobNativePool? = null

	/** The mopub pool.  */
	private var moPubPool: MoPubNativePool? = null

	/** The owner pool.  */
	private var ownerPool: OwnerPoolManager? = null

	/** The facebook ready.  */
	private var facebookReady = false

	/** The admob ready.  */
	private var adMobReady = false

	/** The mopub ready.  */
	private var moPubReady = false

	/** The owner ready.  */
	private var ownerReady = false

	/** The remote config.  */
	private val remoteConfig: PrefsStore
	// Each network with no usable native ad id is marked ready without a pool, so it never holds
	// back readiness.
	private fun initPools() {
		val fbConfig: FacebookAdConfig? = remoteConfig.getFbConfig()
		val ggConfig: GoogleAdConfig? = remoteConfig.ggConfig
		val moPubConfig: MopubAdConfig? = remoteConfig.getMoPubConfig()
		val appInfo: VersionInfo? = remoteConfig.appInfoConfig
		// Facebook and AdMob pools are only created when live ads are enabled
		if (appInfo != null && appInfo.live == 1) {
			// A null config, no native ad, or an empty id all count as absent.
			if (fbConfig == null || !fbConfig.hasNativeAd() || fbConfig.nativeAd == null || fbConfig.nativeAd!!.length == 0) {
				facebookReady = true
			} else {
				facebookPool = FacebookNativePool(this, context, adsSize,
						object : AdsLoadedListener {
							override fun onAdsLoaded() {
								facebookReady = true
								notifyIfReady()
							}

							override fun onAdsFailed() {
								facebookReady = true
								notifyIfReady()
							}
						})
			}
			if (ggConfig == null || !ggConfig.hasNativeAd() || ggConfig.nativeAd == null || ggConfig.nativeAd!!.length == 0) {
				adMobReady = true
			} else {
				adMobPool = AdMobNativePool(this, context, adsSize,
						object : AdsLoadedListener {
							override fun onAdsLoaded() {
								adMobReady = true
								notifyIfReady()
							}

							override fun onAdsFailed() {
								adMobReady = true
								notifyIfReady()
							}
						})
			}
		} else {
			// With live ads off, Facebook and AdMob are both treated as ready.
			adMobReady = true
			facebookReady = adMobReady
		}
		// The absent-MoPub branch calls notifyIfReady here, because no pool callback will ever do
		// it.
		if (moPubConfig == null || !moPubConfig.hasNativeAd() || moPubConfig.nativeAd == null || moPubConfig.nativeAd!!.length == 0) {
			moPubReady = true
			notifyIfReady()
		} else {
			moPubPool = MoPubNativePool(layoutId, this, context, adsSize,
					object : AdsLoadedListener {
						override fun onAdsLoaded() {
							moPubReady = true
							notifyIfReady()
						}

						override fun onAdsFailed() {
							moPubReady = true
							notifyIfReady()
						}
					})
		}
		ownerPool = OwnerPoolManager(this, context, adsSize,
				object : AdsLoadedListener {
					override fun onAdsLoaded() {
						ownerReady = true
						// Owner results notify only once MoPub is ready. notifyIfReady itself
						// checks only AdMob and Facebook.
						if (moPubReady) notifyIfReady()
					}

					override fun onAdsFailed() {
						ownerReady = true
						if (moPubReady) notifyIfReady()
					}
				})

	}

	/**
	 * Notify if ready.
	 */
	private fun notifyIfReady() {
		// Only AdMob and Facebook are checked here, and the listener may fire more than once.
		// isAllReady covers all four sources.
		if (adMobReady && facebookReady) onAdsLoadedListener.onAdsLoaded()
	}

	/**
	 * Checks if is all ready.
	 *
	 * @return the boolean
	 */
	val isAllReady: Boolean
		get() = facebookReady && adMobReady && moPubReady && ownerReady

	/**
	 * Next ad.
	 *
	 * @return the object
	 */
	val nextAd: Any?
		get() {
			// Sources are tried in order Facebook, AdMob, MoPub, then owner. Any empty pool passed
			// on the way also requests a refill. The caller has to check which ad type came back.
			return facebookPool?.takeAd()
					?: adMobPool?.takeAd()
					?: moPubPool?.takeAd() ?: ownerPool?.pollDude()
		}

	/**
	 * Checks if the request budget is exceeded.
	 *
	 * @return the boolean
	 */
	fun isOverBudget(): Boolean {
		// -1 turns the check off. Example: count 8, cost 3, budget 10 gives 11 > 10, so over
		// budget.
		return requestCount != -1 && requestCount + requestCost > requestBudget
	}

	// This block must stay after the property declarations. Otherwise their initializers would
	// reset the flags and pools that initPools sets. requestCount must also already be -1 when the
	// pools check isOverBudget.
	init {
		remoteConfig = PrefsStore.getInstance(context)!!
		initPools()
	}
}
