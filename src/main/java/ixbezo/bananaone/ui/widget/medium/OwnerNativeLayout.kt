/*
 * Shows one in-house campaign ad, chosen at random, as this view's single child. loadAds checks
 * that setup is done and the device is online. It then fetches campaigns and the stored ad config
 * on a Main-dispatcher coroutine, and either reports failure or calls renderAds and then onLoaded.
 * renderAds inflates a layout chosen from the ad size, fills the icon, title, text, rating and
 * button from the chosen DudeModel, and wires clicks to openAdUrl, which fills link placeholders
 * before opening the link. setLayoutAndLoad swaps defaultLayout and runs the whole load again.
 */
package ixbezo.bananaone.ui.widget.medium

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.config.AdsHelper
import app.config.AppUtils
import app.config.PrefsStore
import app.api.response.ApiConstants
import app.api.response.NetworkChecker
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ixbezo.bananaone.data.model.DudeModel
import ixbezo.bananaone.ui.widget.medium.model.AdSize
import ixbezo.bananaone.ui.widget.medium.model.AttrModel
import ixbezo.bananaone.ui.widget.medium.model.ThemedAdView
import ixbezo.bananaone.view.DefaultValues
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.ViewIds

/**
 * Shows an in-house native ad picked at random from the loaded campaigns.
 */

class OwnerNativeLayout(context: Context, attrModel: AttrModel?) : ThemedAdView(context, attrModel) {
    private var job = Job()
    /**
     * Every launch runs on the Main dispatcher as a child of job, so renderAds can touch views
     * directly.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)
    private fun renderAds(list: List<DudeModel>) {
        removeAllViews()
        // Banner ads use the small layout unless attrModel.layoutId is not -1; every other size
        // inflates defaultLayout.
        val view: View = if (attrModel!!.size == AdSize.Banner) {
            var layoutId = LayoutIds.nativeLayoutSmall
            if (attrModel!!.layoutId != -1) {
                layoutId = attrModel!!.layoutId
            }
            layoutInflater!!.inflate(layoutId, null)
        } else {
            layoutInflater!!.inflate(
                    defaultLayout, null
            )
        }
        removeAllViews()
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: only the full layout fills this view's
        // height.
        if (defaultLayout == LayoutIds.nativeLayoutFull) {
            addView(view, LinearLayout.LayoutParams(-1, -1))
        } else {
            addView(view, LinearLayout.LayoutParams(-1, -2))
        }

        //show some text ads
        val adsHelper = AdsHelper
        //get random number
        val adIndex = adsHelper.randomBetween(0, list.size - 1)

        //render model
        val iconImage = view.findViewById<ImageView>(ViewIds.iconImage)
        val titleText = view.findViewById<TextView>(ViewIds.titleText)
        val actionButton = view.findViewById<TextView>(ViewIds.actionButton)
        val rlContainer = view.findViewById<RelativeLayout>(ViewIds.iconContainer)

        //add clip to make image corner
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rlContainer.clipToOutline = true
        }
        val model = list[adIndex]
        // A null or empty icon URL skips Picasso and leaves the image view as inflated; a failed
        // load falls back to the placeholder.
        if (!model.smallIcon.isNullOrEmpty()) {
            Picasso.get().load(model.smallIcon).fit().error(DefaultValues.placeholderImage)
                    .placeholder(DefaultValues.placeholderImage).into(iconImage)
        }
        val rateBar = view.findViewById<RatingBar>(ViewIds.ratingBar)
        // Only Medium fills the feature image and full body text and shows the rating; other sizes
        // hide the rating and use the short body text.
        if (attrModel!!.size == AdSize.Medium) {
            val featureImage = view.findViewById<ImageView>(ViewIds.mainImage)
            if (!model.featureBanner.isNullOrEmpty()) {
                Picasso.get().load(model.featureBanner).fit().error(DefaultValues.placeholderImage)
                    .placeholder(DefaultValues.placeholderImage).into(featureImage)
            }
            //open the ad link on click
            featureImage.setOnClickListener { openAdUrl(model.url) }

            //set text
            val descriptionText = view.findViewById<TextView>(ViewIds.bodyText)
            descriptionText.text = model.randomShortDescription

            rateBar.visibility = View.VISIBLE
        } else {
            rateBar.visibility = View.GONE
            val shortText = view.findViewById<TextView>(ViewIds.shortBodyText)
            shortText.text = model.randomShortDescription
        }

        // The rating is set for every size, even when the bar is hidden.
        rateBar.rating = model.rate
        titleText.text = model.randomTitle
        actionButton.text = model.actionButton
        actionButton.setOnClickListener { openAdUrl(model.url) }
        val sponsorText = view.findViewById<TextView>(ViewIds.sponsoredText)
        // The sponsored label is hidden for every in-house ad.
        sponsorText.visibility = View.GONE
        // Theme colors apply only to the built-in layouts; a custom layoutId keeps its own
        // styling.
        if (attrModel!!.layoutId == -1) applyThemeColors(view)
    }

    /**
     * Both placeholders are replaced wherever they appear, so "go?s={SOURCE}" becomes "go?s=1"; a
     * null url throws at the !! before anything opens.
     */
    fun openAdUrl(url: String?) {
        //add parameter to track link source
        val link = url!!.replace("{SOURCE}", "1")
            .replace("{ADS_TYPE}", ApiConstants.nativeType)
        AppUtils.openUrl(context, link)
    }

    fun loadAds() {
        // These early failures are reported at once on the calling thread, before any coroutine
        // starts.
        if (!PrefsStore.getInstance(context)!!.isInitDone) {
            onLoadedResponse?.onFailed()
            return
        }
        val networkDetector = NetworkChecker.obtain(context)!!
        if (!networkDetector.isOnline()) {
            onLoadedResponse?.onFailed()
            return
        }
        scope.launch {
            //load ad config first
            val config = getCampaign(context)
            val adConfig = dataCenterSharef!!.getMyAssConfig()
            val rs = config?.campaigns
            // A nativeAd value of 0 in the stored config turns these ads off even when campaigns
            // exist.
            if (rs == null || rs.isEmpty() || adConfig == null || adConfig.nativeAd == 0) {
                onLoadedResponse?.onFailed()
            } else {
                // Rendering finishes before onLoaded fires, so the listener sees the child already
                // added.
                renderAds(rs)
                onLoadedResponse?.onLoaded()
            }
        }
    }

    /**
     * defaultLayout is inflated only for sizes other than Banner, but it also decides the child's
     * height for every size.
     */
    fun setLayoutAndLoad(newLayout: Int) {
        defaultLayout = newLayout
        loadAds()
    }
}
