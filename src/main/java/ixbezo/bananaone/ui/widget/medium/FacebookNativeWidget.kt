/*
 * Shows one native ad from the Facebook Audience Network SDK inside a NativeAdLayout, which the
 * constructor adds once as the widget's only child. loadAd checks the shared configs, then
 * requests a full NativeAd for medium size or a NativeBannerAd otherwise, destroying the previous
 * ad of that kind first and registering this widget as listener. onAdLoaded accepts only the ad
 * object currently held, renders it into adLayout and then calls onLoaded; failures and errors
 * call onFailed and empty adLayout. The model's size must not change between loadAd and its
 * callback, since both branch on it.
 */
package ixbezo.bananaone.ui.widget.medium

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import ixbezo.bananaone.ui.widget.medium.model.AdSize
import ixbezo.bananaone.ui.widget.medium.model.AttrModel
import ixbezo.bananaone.ui.widget.medium.model.Theme
import ixbezo.bananaone.ui.widget.medium.model.ThemedAdView
import ixbezo.bananaone.view.ColorIds
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.ViewIds

class FacebookNativeWidget : ThemedAdView, NativeAdListener {
    /**
     * Holds the ad most recently requested for non-medium sizes; onAdLoaded compares incoming ads
     * against it by identity.
     */
    private var bannerAd: NativeBannerAd? = null
    /**
     * Holds the medium-size ad; it is typed as NativeAdBase but only ever assigned a NativeAd in
     * loadAd, which the cast in onAdLoaded relies on.
     */
    private var nativeAd: NativeAdBase? = null
    /**
     * Created once in the constructor and reused; every render and failure clears and refills this
     * container instead of the widget itself.
     */
    private lateinit var adLayout: NativeAdLayout

    constructor(context: Context?, model: AttrModel?): super(context, model) {
        addAdLayout()
    }

    /**
     * Inflates the model's custom layout, or the small native layout when layoutId is the sentinel
     * -1, and fills it from the banner ad.
     */
    private fun renderBannerAd(ad: NativeBannerAd) {
        visibility = VISIBLE
        val adView: View
        if(attrModel!!.layoutId != -1) {
            adView = layoutInflater!!.inflate(attrModel!!.layoutId,null)
        } else {
            adView = layoutInflater!!.inflate(LayoutIds.nativeLayoutSmall, null)
        }
        val adOptionsFrame = adView.findViewById<RelativeLayout>(ViewIds.adOptionsContainer)
        adLayout.removeAllViews()
        adLayout.addView(adView, LinearLayout.LayoutParams(-1,-1))

        // The ad choices view is added only if the layout has an options container, and it goes in
        // as that container's first child.
        if (adOptionsFrame != null) {
            adOptionsFrame.addView(AdOptionsView(context, ad, adLayout), 0)
        }

        val nativeAdTitle = adView.findViewById<TextView>(ViewIds.nativeAdTitle)
        val nativeAdSocialContext = adView.findViewById<TextView>(ViewIds.nativeAdSocialContext)
        val sponsoredLabel = adView.findViewById<TextView>(ViewIds.sponsoredLabel)
        // For a banner ad this MediaView goes into the icon container and is passed to
        // registerViewForInteraction.
        val nativeAdMedia: MediaView = MediaView(context)
        val mediaFrame = adView.findViewById<RelativeLayout>(ViewIds.iconContainer)
        // setClipToOutline exists only from API 21, so on older devices the icon is not clipped to
        // its outline.
        if (Build.VERSION.SDK_INT >= 21) {
            mediaFrame.setClipToOutline(true);
        }
        mediaFrame.removeAllViews()
        mediaFrame.addView(nativeAdMedia, LinearLayout.LayoutParams(-1,-1))

        val nativeAdCallToAction = adView.findViewById<TextView>(ViewIds.nativeAdCallToAction)

        nativeAdCallToAction!!.text = ad.adCallToAction
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction!!.visibility =
            if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdTitle.text = ad.advertiserName
        nativeAdSocialContext.text = ad.adSocialContext
        sponsoredLabel.text = ad.sponsoredTranslation
        // Only the title and the call-to-action are registered as clickable for the banner.
        val clickableViews = arrayListOf<View>()
        clickableViews.add(nativeAdTitle!!)
        clickableViews.add(nativeAdCallToAction!!)
        ad.registerViewForInteraction(adView, nativeAdMedia, clickableViews)
        // Theme colors are set only for the built-in layout, and a custom layoutId keeps its own
        // colors; Light picks the light color set, any other theme the dark set.
        if(attrModel!!.layoutId == -1) {
            if (attrModel!!.theme == Theme.Light) {
                nativeAdTitle?.setTextColor(ContextCompat.getColor(context, ColorIds.titleLight));
                nativeAdSocialContext?.setTextColor(ContextCompat.getColor(context, ColorIds.socialContextLight));
                sponsoredLabel?.setTextColor(ContextCompat.getColor(context, ColorIds.sponsoredLight));
                nativeAdCallToAction?.setTextColor(ContextCompat.getColor(context, ColorIds.callToActionLight));
            } else {
                nativeAdTitle?.setTextColor(ContextCompat.getColor(context, ColorIds.titleDark));
                nativeAdSocialContext?.setTextColor(ContextCompat.getColor(context, ColorIds.socialContextDark));
                sponsoredLabel?.setTextColor(ContextCompat.getColor(context, ColorIds.sponsoredDark));
                nativeAdCallToAction?.setTextColor(ContextCompat.getColor(context, ColorIds.callToActionDark));
            }
        }
    }

    /**
     * Inflates defaultLayout, not the model's layoutId, so setLayoutResource decides this layout;
     * an icon MediaView and a main MediaView are each placed in their own container.
     */
    private fun renderNativeAd(ad: NativeAd) {
        visibility = VISIBLE
        val adView = layoutInflater!!.inflate(defaultLayout,null)
        val adOptionsFrame = adView.findViewById<RelativeLayout?>(ViewIds.adOptionsContainer)
        adLayout.removeAllViews()
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the large layout fills the container's
        // height, other layouts wrap their content.
        if(defaultLayout == LayoutIds.nativeLayoutLarge) {
            adLayout.addView(adView, LinearLayout.LayoutParams(-1,-1))
        } else {
            adLayout.addView(adView, LinearLayout.LayoutParams(-1,-2))
        }
        if (adOptionsFrame != null) {
            adOptionsFrame.addView(AdOptionsView(context, ad, adLayout), 0)
        }
        val nativeAdIcon = MediaView(context)
        val mediaFrame = adView.findViewById<RelativeLayout>(ViewIds.iconContainer)
        if (Build.VERSION.SDK_INT >= 21) {
            mediaFrame.setClipToOutline(true);
        }
        mediaFrame.removeAllViews()
        mediaFrame.addView(nativeAdIcon, LinearLayout.LayoutParams(-1,-1))

        val nativeAdTitle = adView.findViewById<TextView>(ViewIds.nativeAdTitle)
        val nativeAdBody = adView.findViewById<TextView>(ViewIds.nativeAdBody)
        val nativeAdMedia: MediaView = MediaView(context)
        val maFrame = adView.findViewById<RelativeLayout>(ViewIds.mediaContainer)
        maFrame.removeAllViews()
        maFrame.addView(nativeAdMedia, LinearLayout.LayoutParams(-1,-1))
        val nativeAdTranslation = adView.findViewById<TextView>(ViewIds.sponsoredLabel)
        nativeAdMedia.setListener(MediaEventListener())

        val nativeAdSocialContext = adView.findViewById<TextView>(ViewIds.nativeAdSocialContext)
        val nativeAdCallToAction = adView.findViewById<TextView>(ViewIds.nativeAdCallToAction)
        nativeAdSocialContext.text = ad.adSocialContext
        nativeAdCallToAction!!.text = ad.adCallToAction
        nativeAdCallToAction!!.visibility =
            if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdTitle.text = ad.advertiserName
        nativeAdBody.text = ad.adBodyText
        nativeAdTranslation.text = ad.sponsoredTranslation
        // Icon, media and call-to-action are clickable here; title and body are not, unlike the
        // banner, where the title is.
        val clickableViews = arrayListOf<View>()
        clickableViews.add(nativeAdIcon)
        clickableViews.add(nativeAdMedia)
        clickableViews.add(nativeAdCallToAction!!)
        ad.registerViewForInteraction(adView, nativeAdMedia,nativeAdIcon, clickableViews)
        // Each view is tagged with the SDK's component role for the part of the ad it shows.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON)
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE)
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY)
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT)
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION)
        // The rating bar is always hidden, so its 0.1 step size has no visible effect here.
        val nativeStoreRating = adView.findViewById<RatingBar>(ViewIds.ratingBar)
        nativeStoreRating.stepSize = 0.1f
        nativeStoreRating.visibility = GONE
        // applyThemeColors runs only when no custom layout is set, as in the banner path.
        if(attrModel!!.layoutId == -1) {
            applyThemeColors(adView)
        }
    }

    private fun addAdLayout() {
        adLayout = NativeAdLayout(context)
        addView(adLayout, LinearLayout.LayoutParams(-1,-1))
    }

    /**
     * Clears adLayout but keeps it attached, so the next load can render into the same container.
     */
    protected fun handleFailure() {
        if(onLoadedResponse != null) {
            onLoadedResponse!!.onFailed()
        }
        adLayout.removeAllViews()
    }

    fun loadAd() {
        val fbConfig = dataCenterSharef!!.getFbConfig()
        if(fbConfig == null) {
            handleFailure()
            return
        }
        val appInfoConfig = dataCenterSharef!!.appInfoConfig
        // Only an app config with live equal to 1 lets loading go on.
        if (appInfoConfig == null || !(appInfoConfig != null && appInfoConfig.live == 1)) {
            handleFailure()
            return
        }
        // Medium size uses the native unit for the model's action; every other size uses the
        // single nativeBanner unit.
        if(attrModel!!.size == AdSize.Medium) {
            val nativeAdUnit = fbConfig.getNativeForMode(attrModel!!.action)
            if(nativeAdUnit == null ||nativeAdUnit.isEmpty()) {
                handleFailure()
                return
            }
            // The previous ad of this kind is destroyed and replaced before loading, so a late
            // callback for the old object fails the identity check in onAdLoaded.
            nativeAd?.destroy()
            nativeAd = NativeAd(context, nativeAdUnit)
            val loadAdConfig: NativeAdBase.NativeLoadAdConfig = nativeAd!!.buildLoadAdConfig()
                .withAdListener(this@FacebookNativeWidget)
                .build()
            nativeAd!!.loadAd(loadAdConfig)
        } else {
            val bannerAdUnit = fbConfig.nativeBanner
            if(bannerAdUnit == null ||bannerAdUnit.isEmpty()) {
                handleFailure()
                return
            }
            bannerAd?.destroy()
            bannerAd = NativeBannerAd(context, bannerAdUnit)
            val loadAdConfig =
                bannerAd!!.buildLoadAdConfig()
                    .withAdListener(this@FacebookNativeWidget)
                    .build()
            bannerAd!!.loadAd(loadAdConfig)
        }
    }

    /**
     * The layout is set first because renderNativeAd reads defaultLayout when the ad arrives.
     */
    fun setLayoutResource(layoutId: Int) {
        defaultLayout = layoutId
        loadAd()
    }

    // Implement the NativeAdListener interface methods

    override fun onAdLoaded(ad: Ad) {
        if(attrModel!!.size == AdSize.Medium) {
            // Callbacks for any ad other than the one most recently requested are dropped, so a
            // stale load cannot overwrite a newer one. The listener is told onLoaded only after the
            // ad has been rendered below.
            if (nativeAd == null || nativeAd !== ad) {
                return
            }
            // Any earlier view registration is cleared before the ad is bound to a newly inflated
            // view.
            nativeAd!!.unregisterView()
            renderNativeAd(nativeAd as NativeAd)
        } else {
            if (bannerAd == null || bannerAd !== ad) {
                return
            }
            bannerAd!!.unregisterView()
            renderBannerAd(bannerAd!!)
        }
        if(onLoadedResponse != null) {
            onLoadedResponse!!.onLoaded()
        }
    }


    /**
     * Any error reports onFailed and empties the container, whichever ad raised it.
     */
    override fun onError(ad: Ad, adError: AdError) {
        if(onLoadedResponse != null) {
            onLoadedResponse!!.onFailed()
        }
        adLayout.removeAllViews()
    }

    /**
     * Click and impression callbacks take no action.
     */
    override fun onAdClicked(ad: Ad) {
        // Ad clicked callback
    }

    override fun onLoggingImpression(ad: Ad) {
        // Ad impression logged callback
    }
    override fun onMediaDownloaded(ad: Ad) {}

    /**
     * Attached to the main media view in renderNativeAd; every callback is empty, so media
     * playback events have no effect on the widget.
     */
    class MediaEventListener internal constructor() : MediaViewListener {
        override fun onPlay(view: MediaView) {}
        override fun onVolumeChange(view: MediaView, volume: Float) {}
        override fun onPause(view: MediaView) {}
        override fun onComplete(view: MediaView) {}
        override fun onExitFullscreen(view: MediaView) {}
        override fun onEnterFullscreen(view: MediaView) {}
        override fun onFullscreenBackground(view: MediaView) {}
        override fun onFullscreenForeground(view: MediaView) {}
    }
}
