/*
 * Keeps a queue of MoPub native ads for one NativePoolManager and reports each load or failure to
 * the listener. Construction builds a MoPubNative for the configured ad unit, registers a renderer
 * whose view binding depends on adsSize, and then requests at once. Each load callback appends one
 * ad and clears loading and failureCount, while takeAd hands ads out oldest first and asks for
 * more once the queue is empty. The loading flag, failureCount and the manager's budget check are
 * shared with the base class and gate every request.
 */
package ixbezo.bananaone.ui.widget.medium.adpool

import android.content.Context
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.RequestParameters
import com.mopub.nativeads.ViewBinder
import ixbezo.bananaone.ui.widget.medium.model.AdSize
import ixbezo.bananaone.view.ViewIds
import java.util.EnumSet
import java.util.LinkedList

/**
 * The Class MoPubNativePool.
 */
class MoPubNativePool
/**
 * Instantiates a new MoPub native pool.
 *
 * @param layoutId
 * the layout id
 * @param commonNativePoolManager
 * the common native pool manager
 * @param context
 * the context
 * @param adsSize
 * the ads size
 * @param onAdsLoadedListener
 * the on ads loaded listener
 */
constructor(
		/** The layout id.  */
		private val layoutId: Int, commonNativePoolManager: NativePoolManager, context: Context,
		adsSize: AdSize, onAdsLoadedListener: AdsLoadedListener) : AbstractNativePool(commonNativePoolManager, context, adsSize, onAdsLoadedListener) {
	/** The ads.  */
	private val ads: MutableList<NativeAd>

	/** The mopub native.  */
	private var mopubNative: MoPubNative? = null

	init {
		ads = LinkedList<NativeAd>()
		createMoPubNative()
	}

	/**
	 * Creates the mo pub native.
	 */
	fun createMoPubNative() {
		mopubNative = MoPubNative(context, remoteConfig.getMoPubConfig()!!.nativeAd!!,
				object : MoPubNative.MoPubNativeNetworkListener {
					override fun onNativeLoad(nativeAd: NativeAd) {
						ads.add(nativeAd)
						loading = false
						failureCount = 0
						listener.onAdsLoaded()
					}

					override fun onNativeFail(errorCode: NativeErrorCode) {
						// TOO_MANY_REQUESTS sets failureCount straight to maxAdCount (3), so
						// requestAds refuses further requests at once; any other error adds one,
						// so three failures in a row reach the same limit.
						if (errorCode.name == "TOO_MANY_REQUESTS") failureCount = maxAdCount else failureCount++
						loading = false
						listener.onAdsFailed()
						logError(TAG, errorCode.toString())
					}
				})
		val viewBinder: ViewBinder
		// The Medium binding includes the main image and text; any other size binds no main image
		// and uses smallText instead.
		viewBinder = if (adsSize === AdSize.Medium) {
			ViewBinder.Builder(layoutId).mainImageId(ViewIds.mainImage).iconImageId(ViewIds.iconImage)
					.titleId(ViewIds.title).callToActionId(ViewIds.callToAction)
					.privacyInformationIconImageId(ViewIds.privacyIcon).textId(ViewIds.text)
					.addExtra("sponsoredtext", ViewIds.sponsoredText)
					.addExtra("sponsoredimage", ViewIds.sponsoredImage)
					.build()
		} else {
			ViewBinder.Builder(layoutId).iconImageId(ViewIds.iconImage)
					.titleId(ViewIds.title)
					.privacyInformationIconImageId(ViewIds.privacyIcon).textId(ViewIds.smallText).callToActionId(ViewIds.callToAction)
					.addExtra("sponsoredtext", ViewIds.sponsoredText)
					.addExtra("sponsoredimage", ViewIds.sponsoredImage)
					.build()
		}
		// The renderer is registered before the first request is made on the next line.
		mopubNative!!.registerAdRenderer(MoPubStaticNativeAdRenderer(viewBinder))
		requestAds()
	}

	/**
	 * Request ads.
	 */
	fun requestAds() {
		// Skips while a request is pending, once the manager's budget is spent, or after
		// maxAdCount failures with no load between them.
		if (loading || poolManager.isOverBudget() || failureCount >= maxAdCount) return

		loading = true
		val requestParameters: RequestParameters = RequestParameters.Builder().desiredAssets(EnumSet.of<RequestParameters.NativeAdAsset>(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT)).build()
		mopubNative!!.makeRequest(requestParameters)
	}

	/**
	 * Take ad.
	 *
	 * @return the native ad
	 */
	fun takeAd(): NativeAd? {
		// Returning null lets NativePoolManager.nextAd fall through to the owner pool, after a
		// refill has been started.
		if (ads.isEmpty()) {
			requestAds()
			return null
		}
		// The oldest ad is served first, and a refill starts only when the queue is drained.
		val nativeAd: NativeAd = ads.removeAt(0)
		if (ads.isEmpty()) {
			requestAds()
		}

		return nativeAd
	}

	companion object {
		/** The Constant TAG.  */
		private val TAG: String = "d"
	}
}
