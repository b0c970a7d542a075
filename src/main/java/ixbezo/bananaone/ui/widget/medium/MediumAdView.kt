/*
 * Shows one native ad inside a shimmer placeholder, trying ad sources in turn until one of them
 * loads. loadAds builds the ordered adTypes list through getType, starts the shimmer and loads the
 * head entry. Each loader puts a widget into nativeAdContainer and attaches an AdCallback: success
 * goes to markAdLoaded, and failure goes to loadNextAdType, which drops the head and tries the
 * next entry. When no entries are left, showFallback reports failure to onLoadedResponse and shows
 * myImageViewAdsHolder. Subclasses provide initViews and inflateContent, and they must assign the
 * lateinit views before any load starts.
 */
package ixbezo.bananaone.ui.widget.medium

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.facebook.shimmer.ShimmerFrameLayout

import app.callback.AdCallback
import app.config.AdsHelper
import app.config.PrefsStore
import app.api.response.DataRepository

import ixbezo.bananaone.ui.widget.medium.model.AdSize
import ixbezo.bananaone.ui.widget.medium.model.ExitAction
import ixbezo.bananaone.ui.widget.medium.model.SmartAdLayout
import ixbezo.bananaone.ui.widget.medium.model.Theme
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.ViewIds

/**
 * The context!! throws a NullPointerException at construction if a null context is passed.
 */
abstract class MediumAdView(context: Context?, attrs: AttributeSet?) : SmartAdLayout(context!!, attrs) {
    // Ad sources still to try, in order; the first entry is the one being loaded
    private val adTypes: MutableList<Int> = ArrayList()
    protected val SHRIMER_IDS = intArrayOf(
        ViewIds.shimmerFirst,
        ViewIds.shimmerSecond,
        ViewIds.shimmerThird,
        ViewIds.shimmerFourth,
        ViewIds.shimmerFifth,
        ViewIds.shimmerSixth,
        ViewIds.shimmerSeventh
    )
    /**
     * Each widget receives this layout. It also sets the height for the widget inside
     * nativeAdContainer: mediumFull gets MATCH_PARENT, and any other value gets WRAP_CONTENT.
     */
    protected var layoutMediumId = LayoutIds.mediumDefault
    /**
     * -1 means no error image was given, so showFallback keeps whatever image the holder already
     * has.
     */
    protected var defaultErrorImage = -1
    /**
     * Set to true only by markAdLoaded and set to false only by showFallback. Starting a new load
     * does not reset it.
     */
    private var loaded = false

    protected var myImageViewAdsHolder: ImageView? = null
    private var templateAdView: OwnerNativeLayout? = null
    private var nativeAdView: AdMobNativeWidget? = null
    private var mediaAdView: FacebookNativeWidget? = null
    private var contentAdView: MoPubNativeLayout? = null
    lateinit var root: RelativeLayout
    lateinit var shimmerFrameLayout: ShimmerFrameLayout
    lateinit var nativeAdContainer: LinearLayout
    lateinit var background: View

    protected abstract fun initViews()

    protected abstract fun inflateContent()

    /**
     * Rebuilds adTypes from the stored configs. The codes are 0 for Facebook, 1 for AdMob, 2 for
     * MoPub and 3 for OwnerNativeLayout. Facebook and AdMob are only added when appInfo reports
     * live == 1. MoPub and code 3 do not depend on that flag.
     */
    private fun getType() {
        adTypes.clear()
        val fbNativeConfig = dataCenterSharef!!.getFbConfig()
        val ggConfig = dataCenterSharef!!.ggConfig
        val myAdConfig = dataCenterSharef!!.getMyAssConfig()
        val moPubConfig = dataCenterSharef!!.getMoPubConfig()
        val appInfo = dataCenterSharef!!.appInfoConfig
        val isLive = appInfo != null && appInfo.live == 1
        val gg =
            ggConfig != null && (ggConfig.hasNativeAd()) && isLive
        // The Facebook check depends on the ad size. Medium needs hasNativeAd, Banner needs
        // hasNativeBanner, and any other size never qualifies.
        val fb = (fbNativeConfig != null) && appInfo != null && ((attrModel!!.size == AdSize.Medium && fbNativeConfig.hasNativeAd()) || (attrModel!!.size == AdSize.Banner && fbNativeConfig.hasNativeBanner())) && isLive

        // When both sources qualify, the random value picks which one goes first. For example, if
        // randomBetween returns 1 and MoPub is configured, the list becomes [1, 0, 2]. AdMob is
        // tried first, then Facebook, then MoPub, and after that showFallback runs.
        if (gg && fb) {
            val ran = AdsHelper.randomBetween(0, 1)
            if (ran == 0) {
                adTypes.add(0)
                adTypes.add(1)
            } else {
                adTypes.add(1)
                adTypes.add(0)
            }
        } else if (fb) {
            adTypes.add(0)
        } else if (gg) {
            adTypes.add(1)
        }
        if (moPubConfig != null && moPubConfig.hasNativeAd()) {
            adTypes.add(2)
        }

        // Code 3 is only considered after PrefsStore reports isInitDone. It also needs campaigns
        // from hasDudeModels and a myAdConfig whose nativeAd equals 1.
        if (PrefsStore.getInstance(context)!!.isInitDone) {
            val hasDude = hasDudeModels()
            if (hasDude && myAdConfig != null && myAdConfig.nativeAd == 1) {
                adTypes.add(3)
            }
        }
    }

    private fun hideShimmer() {
        shimmerFrameLayout.visibility = INVISIBLE
        shimmerFrameLayout.stopShimmer()
    }

    /**
     * Returns false when toopMax is empty, when the suggestion list or its campaigns are missing
     * or empty, or when getSuggestionList throws. Exceptions are printed and not passed on.
     */
    private fun hasDudeModels(): Boolean {
        if (dataCenterSharef!!.toopMax!!.isNotEmpty()) {
            try {
                val campaignResponse =
                    DataRepository.getSuggestionList(context)
                return campaignResponse != null && campaignResponse.campaigns != null && campaignResponse.campaigns!!.isNotEmpty()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    private fun loadNativeAd() {
        // Clears any widget left over from an earlier source before the next one is created.
        nativeAdContainer.removeAllViews()
        val widget = AdMobNativeWidget(context, attrModel)
        nativeAdView = widget
        widget.onLoadedResponse = (object : AdCallback {
            override fun onLoaded() {
                // The widget is only added to the container once it reports onLoaded. A failed
                // AdMob attempt therefore never appears on screen.
                if (layoutMediumId == LayoutIds.mediumFull) {
                    nativeAdContainer.addView(
                        nativeAdView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                } else {
                    nativeAdContainer.addView(
                        nativeAdView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
                markAdLoaded()
            }

            override fun onFailed() {
                loadNextAdType()
            }
        })
        // The callback is attached before this call, so a result reported while the layout is
        // applied still reaches it.
        widget.setLayoutResource(layoutMediumId)

    }

    /**
     * Removes the source that just failed from the head of the list. If the list is then empty,
     * the view falls back; otherwise the new head is loaded. With [0, 2], a Facebook failure
     * leaves [2] and MoPub loads next.
     */
    private fun loadNextAdType() {
        nativeAdContainer.removeAllViews()
        if (adTypes.size > 0) {
            adTypes.removeAt(0)
        }

        if (adTypes.size == 0) {
            showFallback()
        } else {
            loadCurrentAdType()
        }
    }

    private fun loadMediaAd() {
        nativeAdContainer.removeAllViews()
        val widget = FacebookNativeWidget(context, attrModel)
        mediaAdView = widget
        widget.onLoadedResponse = (object : AdCallback {
            override fun onLoaded() {
                if (layoutMediumId == LayoutIds.mediumFull) {
                    nativeAdContainer.addView(
                        mediaAdView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                } else {

                    nativeAdContainer.addView(
                        mediaAdView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
                markAdLoaded()
            }

            override fun onFailed() {
                loadNextAdType()
            }
        })
        widget.setLayoutResource(layoutMediumId)
    }

    private fun loadContentAd() {
        nativeAdContainer.removeAllViews()
        val widget = MoPubNativeLayout(context, attrModel)
        contentAdView = widget
        widget.onLoadedResponse = (object : AdCallback {
            override fun onLoaded() {
                if (layoutMediumId == LayoutIds.mediumFull) {
                    nativeAdContainer.addView(
                        contentAdView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                } else {
                    nativeAdContainer.addView(
                        contentAdView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
                markAdLoaded()
            }

            override fun onFailed() {
                loadNextAdType()
            }
        })

        widget.setLayoutAndLoad(layoutMediumId)
    }

    private fun loadTemplateAd() {
        nativeAdContainer.removeAllViews()
        val widget = OwnerNativeLayout(context, attrModel)
        templateAdView = widget
        // Unlike the other three loaders, this one adds the widget before loading. If loading
        // fails, the removeAllViews in loadNextAdType takes it out again.
        if (layoutMediumId == LayoutIds.mediumFull) {
            nativeAdContainer.addView(
                widget, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            )
        } else {
            nativeAdContainer.addView(
                widget, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
        widget.onLoadedResponse = (object : AdCallback {
            override fun onLoaded() {
                markAdLoaded()
            }

            override fun onFailed() {
                loadNextAdType()
            }
        })

        widget.setLayoutAndLoad(layoutMediumId)
    }

    /**
     * Only the head of the list is loaded. An empty list does nothing here, and codes other than 0
     * to 3 are ignored.
     */
    private fun loadCurrentAdType() {
        if (adTypes.size > 0) {
            val adType = adTypes[0]
            if (adType == 0) {
                loadMediaAd()
            } else if (adType == 1) {
                loadNativeAd()
            } else if (adType == 2) {
                loadContentAd()
            } else if (adType == 3) {
                loadTemplateAd()
            }
        }
    }

    private fun showShimmer() {
        shimmerFrameLayout.visibility = VISIBLE
        shimmerFrameLayout.startShimmer()
    }

    /**
     * The onLoaded callback runs before adTypes is cleared, so a call to loadAds from inside that
     * callback finds a non-empty list and does nothing. Once the list is cleared, the next loadAds
     * call rebuilds it.
     */
    private fun markAdLoaded() {
        loaded = true
        hideShimmer()
        if (onLoadedResponse != null) {
            onLoadedResponse!!.onLoaded()
        }
        adTypes.clear()
    }

    /**
     * Reached when getType finds no sources or every source has failed. adTypes is empty at that
     * point, so a later loadAds call starts over.
     */
    protected fun showFallback() {
        loaded = false
        if (onLoadedResponse != null) {
            onLoadedResponse!!.onFailed()
        }
        // myImageViewAdsHolder must be assigned before this runs. Here it is dereferenced with !!,
        // whereas loadAds checks it for null.
        myImageViewAdsHolder!!.visibility = VISIBLE
        shimmerFrameLayout.stopShimmer()
        shimmerFrameLayout.visibility = INVISIBLE
        shimmerFrameLayout.setShimmer(null)
        shimmerFrameLayout.clearAnimation()
        // The error image replaces the holder's image only when loadWithErrorImage supplied one.
        if (defaultErrorImage != -1) {
            myImageViewAdsHolder!!.setImageResource(defaultErrorImage)
        }
    }

    /**
     * The image holder is hidden on every call. A new chain only starts when adTypes is empty, so
     * calling loadAds while a source is still loading does not restart it.
     */
    open fun loadAds() {
        if (myImageViewAdsHolder != null) {
            myImageViewAdsHolder!!.visibility = GONE
        }
        if (adTypes.size == 0) {
            getType()
            if (adTypes.size > 0) {
                showShimmer()
                loadCurrentAdType()
            } else {
                showFallback()
            }
        }
    }

    /**
     * A null theme keeps the current attrModel theme. attrModel is only dereferenced when a theme
     * is given.
     */
    fun loadWithErrorImage(errorImage: Int, theme: Theme?) {
        defaultErrorImage = errorImage
        if (theme != null) {
            attrModel!!.theme = theme
        }
        loadAds()
    }

    /**
     * Reports true only after a successful load. It stays false while loading and after a
     * fallback.
     */
    val isLoaded: Boolean
        get() = loaded

    /**
     * Sets attrModel.action to Exit or Normal. It does nothing while attrModel is null.
     */
    fun setExit(exit: Boolean) {
        if (attrModel != null) {
            if (exit) {
                attrModel!!.action = ExitAction.Exit
            } else {
                attrModel!!.action = ExitAction.Normal
            }
        }
    }
}
