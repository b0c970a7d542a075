/*
 * Loads one native ad through the Google Mobile Ads AdLoader and shows it as this widget's only
 * child. loadAd first checks the shared config: there must be a unit id for the model's action,
 * and the live flag must be 1. If either check fails, handleFailure runs. When an ad loads, the
 * callback picks a layout from the model's size, then styles and binds a StyledTemplateView, swaps
 * it in and calls onLoaded.
 */
package ixbezo.bananaone.ui.widget.medium

import android.content.Context
import android.widget.LinearLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import ixbezo.bananaone.ui.widget.medium.model.AdSize
import ixbezo.bananaone.ui.widget.medium.model.AttrModel
import ixbezo.bananaone.ui.widget.medium.model.ThemedAdView
import ixbezo.bananaone.ui.widget.medium.template.StyledTemplateView
import ixbezo.bananaone.ui.widget.medium.template.TemplateStyles
import ixbezo.bananaone.ui.widget.medium.template.TemplateView
import ixbezo.bananaone.view.LayoutIds

class AdMobNativeWidget : ThemedAdView {

    private var nativeAd: UnifiedNativeAd? = null
    private var adLoader: AdLoader? = null

    constructor(context: Context?, model: AttrModel?): super(context, model) {

    }

    /**
     * Tells the listener, if one is set, and then removes all children, so a failed load leaves
     * the widget empty instead of showing an older ad.
     */
    protected fun handleFailure() {
        if(onLoadedResponse != null) {
            onLoadedResponse!!.onFailed()
        }
        removeAllViews()
    }


    fun loadAd() {
        val ggConfig = dataCenterSharef!!.ggConfig
        if (ggConfig == null) {
            handleFailure()
            return
        }
        val nativeUnit = ggConfig.getNativeForMode(attrModel!!.action)
        val appInfoConfig = dataCenterSharef!!.appInfoConfig
        // Loading goes on only with a non-empty unit id and an app config whose live field is
        // exactly 1; any other value, such as 0, ends in handleFailure.
        if ((nativeUnit == null || nativeUnit.isEmpty()) || appInfoConfig == null || !(appInfoConfig != null && appInfoConfig.live == 1)) {
            handleFailure()
            return
        }
        val builder = AdLoader.Builder(context, nativeUnit!!)
        builder.forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
                val builder =
                    TemplateStyles.Builder()
                builder.withAttrModel(attrModel)
                val styles = builder.build()
                val size = attrModel!!.size
                val tmpltView: TemplateView
                // Medium size always uses defaultLayout; other sizes use the model's layoutId
                // unless it is the sentinel -1, which falls back to the small native layout.
                if(size == AdSize.Medium) {
                    tmpltView = StyledTemplateView(context, attrModel, defaultLayout)
                } else {
                    var layoutId: Int
                    if (attrModel!!.layoutId != -1) {
                        layoutId = attrModel!!.layoutId
                    } else {
                        layoutId = LayoutIds.nativeLayoutSmall
                    }
                    tmpltView = StyledTemplateView(context, attrModel, layoutId)
                }
                // The ad shown before is destroyed before the field is replaced, so only the
                // latest loaded ad is kept.
                nativeAd?.destroy()
                nativeAd = unifiedNativeAd
                tmpltView.applyStyles(styles)
                tmpltView.bindNativeAd(nativeAd!!)
                removeAllViews()
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the large layout fills the widget's
                // height, other layouts wrap their content.
                if(defaultLayout == LayoutIds.nativeLayoutLarge) {
                    addView(tmpltView, LinearLayout.LayoutParams(-1,-1))
                } else {
                    addView(tmpltView, LinearLayout.LayoutParams(-1,-2))
                }
                if(onLoadedResponse != null) {
                    onLoadedResponse!!.onLoaded()
                }
            }
        })
        val adListener: AdListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                handleFailure()
            }
        }
        adLoader = builder.withAdListener(adListener).build()
        adLoader!!.loadAd(AdRequest.Builder().build())
    }

    /**
     * The layout is set before reloading because the loaded callback reads defaultLayout for
     * medium ads when the ad arrives.
     */
    fun setLayoutResource(layoutId: Int) {
        defaultLayout = layoutId
        loadAd()
    }
}
