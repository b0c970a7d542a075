/*
 * Builds a Google Mobile Ads native ad view from a template layout and binds a UnifiedNativeAd to
 * it. Construction wraps a UnifiedNativeAdView, inflates the layout given by type into it and
 * caches the text, rating, icon and media views. Callers then call bindNativeAd to fill and
 * register those views, and applyStyles to store TemplateStyles and let the subclass restyle
 * through updateStyle.
 */
package ixbezo.bananaone.ui.widget.medium.template

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import ixbezo.bananaone.ui.widget.medium.isPartialAd
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.ViewIds

/**
 * type is a layout resource id: it is both inflated and compared with fullHeightTemplate.
 */
abstract class TemplateView constructor(context: Context, type: Int) :
  FrameLayout(context) {

  var nativeAdView: UnifiedNativeAdView? = null
  var primaryView: TextView? = null
  var secondaryView: TextView? = null
  var sponsoredTv: TextView? = null
  var tertiaryView: TextView? = null
  var ratingBar: RatingBar? = null
  var iconContainer: View? = null
  var callToActionView: TextView? = null
  var iconView: ImageView? = null
  var nativeAd: UnifiedNativeAd? = null

  var templateType = 0
  var styles: TemplateStyles? = null
  var mediaView: MediaView? = null

  init {
    this.templateType = type
    this.nativeAdView = UnifiedNativeAdView(context)
    // The full-height template fills both dimensions (-1 is MATCH_PARENT); other templates wrap
    // their height (-2 is WRAP_CONTENT).
    if (this.templateType == LayoutIds.fullHeightTemplate) {
      addView(this.nativeAdView, LinearLayout.LayoutParams(-1, -1))
    } else {
      addView(this.nativeAdView, LinearLayout.LayoutParams(-1, -2))
    }
    val inflater = context.getSystemService("layout_inflater") as LayoutInflater
    inflater.inflate(this.templateType, this.nativeAdView, true)
    this.primaryView = nativeAdView!!.findViewById<TextView>(ViewIds.primaryText)
    this.sponsoredTv = nativeAdView!!.findViewById<TextView>(ViewIds.sponsoredText)
    // Every template must define sponsoredText because it is hidden here with !!, and the same
    // holds for iconContainer below.
    this.sponsoredTv!!.visibility = View.GONE
    this.secondaryView = nativeAdView!!.findViewById<TextView>(ViewIds.secondaryText)
    this.tertiaryView = nativeAdView!!.findViewById<TextView>(ViewIds.tertiaryText)
    this.ratingBar = nativeAdView!!.findViewById<RatingBar>(ViewIds.ratingBar)
    this.iconContainer = nativeAdView!!.findViewById<View>(ViewIds.iconContainer)
    this.callToActionView = nativeAdView!!.findViewById<TextView>(ViewIds.ctaButton)
    this.iconView = nativeAdView!!.findViewById<ImageView>(ViewIds.icon)
    // clipToOutline exists only from API 21, so older devices show the icon unclipped.
    if (Build.VERSION.SDK_INT >= 21) {
      this.iconContainer!!.clipToOutline = true
    }
    showAdImage(context)
  }

  /**
   * Templates without a media container leave mediaView null, and bindNativeAd then registers null
   * as the media view.
   */
  private fun showAdImage(context: Context) {
    val container = nativeAdView!!.findViewById<RelativeLayout>(ViewIds.mediaContainer)
    if (container != null) {
      container.removeAllViews()
      this.mediaView = MediaView(context)
      container.addView(this.mediaView, LinearLayout.LayoutParams(-1, -1))
    }
  }

  protected abstract fun updateStyle()

  fun bindNativeAd(nativeAd: UnifiedNativeAd) {
    this.nativeAd = nativeAd
    val store = nativeAd.store
    val advertiser = nativeAd.advertiser
    val headline = nativeAd.headline
    val body = nativeAd.body
    val cta = nativeAd.callToAction
    val starRating = nativeAd.starRating
    val icon = nativeAd.icon
    val price = nativeAd.price
    this.nativeAdView!!.callToActionView = this.callToActionView
    this.nativeAdView!!.headlineView = this.primaryView
    this.nativeAdView!!.mediaView = this.mediaView
    this.secondaryView!!.visibility = View.VISIBLE
    // The secondary line shows the store, else the advertiser, else the price.
    val secondaryText: String
    // Each branch also registers secondaryView as the view for that asset. For example, an empty
    // advertiser with a price set registers it as priceView, and with none of the three set the
    // text is empty and no role is registered. isPartialAd decides whether the store comes first.
    if (isPartialAd(nativeAd)) {
      this.nativeAdView!!.storeView = this.secondaryView
      secondaryText = store
    } else if (!TextUtils.isEmpty(advertiser)) {
      this.nativeAdView!!.advertiserView = this.secondaryView
      secondaryText = advertiser
    } else if (!TextUtils.isEmpty(price)) {
      this.nativeAdView!!.priceView = this.secondaryView
      secondaryText = price
    } else {
      secondaryText = ""
    }
    this.primaryView!!.text = headline
    this.callToActionView!!.text = cta
    // A null rating, or one of zero or below, hides the bar and leaves starRatingView
    // unregistered.
    if (starRating != null && starRating!! > 0) {
      this.ratingBar!!.visibility = View.VISIBLE
      this.ratingBar!!.rating = starRating!!.toFloat()
      this.nativeAdView!!.starRatingView = this.ratingBar
    } else {
      this.ratingBar!!.visibility = View.GONE
    }
    this.secondaryView!!.text = secondaryText
    this.secondaryView!!.visibility = View.VISIBLE
    if (icon != null) {
      this.iconContainer!!.visibility = View.VISIBLE
      this.iconView!!.setImageDrawable(icon.drawable)
    } else {
      this.iconContainer!!.visibility = View.GONE
    }
    // The body appears only in templates that have a tertiary view.
    if (this.tertiaryView != null) {
      this.tertiaryView!!.text = body
      this.nativeAdView!!.bodyView = this.tertiaryView
    }
    // setNativeAd comes last, so every asset view is already registered when the ad is attached.
    this.nativeAdView!!.setNativeAd(nativeAd)
  }

  /**
   * styles is stored before updateStyle because subclasses read it there; null styles are passed
   * to updateStyle unchanged.
   */
  fun applyStyles(styles: TemplateStyles?) {
    this.styles = styles
    updateStyle()
  }

  public override fun onFinishInflate() {
    super.onFinishInflate()
  }
}
