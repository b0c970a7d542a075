/*
 * Loads one MoPub native ad and shows it as this view's single child. loadAd reads the native ad
 * unit id from the stored MoPub config and replaces any earlier MoPubNative request. It then
 * registers a static renderer whose ViewBinder depends on the ad size and layout, and MoPubNative
 * calls back onNativeLoad or onNativeFail on this object. A successful load destroys the NativeAd
 * held before, renders the new one through AdapterHelper, attaches the current event listener and
 * themes the result. Callers learn the outcome through onLoadedResponse, and on failure the view
 * is emptied.
 */
package ixbezo.bananaone.ui.widget.medium

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import com.mopub.nativeads.AdapterHelper
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.ViewBinder
import ixbezo.bananaone.ui.widget.medium.model.AdSize
import ixbezo.bananaone.ui.widget.medium.model.AttrModel
import ixbezo.bananaone.ui.widget.medium.model.ThemedAdView
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.ViewIds

class MoPubNativeLayout(context: Context, builder: AttrModel?) : ThemedAdView(context, builder), MoPubNative.MoPubNativeNetworkListener {
    private var moPubNative: MoPubNative? = null
    /**
     * Attached to each ad in onNativeLoad, so replacing it through moPubNativeEventListener
     * affects only ads that load afterwards.
     */
    private var nativeEventListener: NativeAd.MoPubNativeEventListener = MoPubNativeListener()
    private var loadedAd: NativeAd? = null

    protected fun showFailure() {
        onLoadedResponse?.onFailed()
        removeAllViews()
    }

    fun loadAd() {
        val mopubConfig = dataCenterSharef!!.getMoPubConfig()
        if (mopubConfig == null) {
            showFailure()
            return
        }
        val nativeAdId = mopubConfig.nativeAd
        // A missing or empty ad unit id ends the load before any request is made, and it is
        // reported as a failure.
        if (nativeAdId.isNullOrEmpty()) {
            showFailure()
            return
        }

        // create request and make it
        moPubNative?.destroy()
        // Any earlier request is destroyed just above, so only one MoPubNative is live, with this
        // view receiving its network callbacks.
        moPubNative = MoPubNative(context, nativeAdId, this)
        // Medium ads bind defaultLayout with the main image and full body text; other sizes bind
        // the small layout, or attrModel.layoutId when it is not -1, with the short body text.
        val viewBinder = if (attrModel!!.size == AdSize.Medium) {
            ViewBinder.Builder(defaultLayout).mainImageId(ViewIds.mainImage).iconImageId(ViewIds.iconImage).titleId(ViewIds.titleText).callToActionId(ViewIds.actionButton).privacyInformationIconImageId(ViewIds.privacyIcon).textId(ViewIds.bodyText).addExtra("sponsoredtext", ViewIds.sponsoredText).addExtra("sponsoredimage", ViewIds.sponsoredImage).build()
        } else {
            var layoutIdX = LayoutIds.nativeLayoutSmall
            if (attrModel!!.layoutId != -1) layoutIdX = attrModel!!.layoutId
            ViewBinder.Builder(layoutIdX).iconImageId(ViewIds.iconImage).titleId(ViewIds.titleText).privacyInformationIconImageId(ViewIds.privacyIcon).textId(ViewIds.shortBodyText).callToActionId(ViewIds.actionButton).addExtra("sponsoredtext", ViewIds.sponsoredText).addExtra("sponsoredimage", ViewIds.sponsoredImage).build()
        }
        val moPubAdRenderer = MoPubStaticNativeAdRenderer(viewBinder)
        moPubNative!!.registerAdRenderer(moPubAdRenderer)
        moPubNative!!.makeRequest()
    }

    /**
     * defaultLayout feeds the Medium binder and, for every size, picks the child's height in
     * onNativeLoad.
     */
    fun setLayoutAndLoad(newLayout: Int) {
        defaultLayout = newLayout
        loadAd()
    }

    var moPubNativeEventListener: NativeAd.MoPubNativeEventListener
        get() = nativeEventListener
        set(eventListener) {
            nativeEventListener = eventListener
        }

    override fun onNativeFail(errorCode: NativeErrorCode) {
        onLoadedResponse?.onFailed()
        removeAllViews()
    }

    override fun onNativeLoad(nativeAd: NativeAd) {
        // notify listener
        onLoadedResponse?.onLoaded()

        // get main view
        removeAllViews()
        // Destroying the ad shown before keeping the new one means only one NativeAd is held at a
        // time.
        loadedAd?.destroy()
        loadedAd = nativeAd
        val adapterHelperX = AdapterHelper(context, 0, 3)
        // No recycled view is passed, so each load gets a newly built view.
        val view = adapterHelperX.getAdView(null, this, nativeAd, ViewBinder.Builder(0).build())
        // add mopub listener
        nativeAd.setMoPubNativeEventListener(nativeEventListener)
        val ratingBar = view.findViewById<RatingBar>(ViewIds.ratingBar)
        ratingBar.stepSize = .1f
        ratingBar.visibility = View.GONE
        // Theme colors apply only to the built-in layouts; a custom layoutId keeps its own
        // styling.
        if (attrModel!!.layoutId == -1) applyThemeColors(view)
        val corner = view.findViewById<RelativeLayout>(ViewIds.iconContainer)
        // clipToOutline exists from API 21 and clips the icon to its container's outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            corner.clipToOutline = true
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the full layout fills this view, and other
        // layouts take their content height.
        if (defaultLayout == LayoutIds.nativeLayoutFull) {
            addView(view, LinearLayout.LayoutParams(-1, -1))
        } else {
            addView(view, LinearLayout.LayoutParams(-1, -2))
        }
    }
}
