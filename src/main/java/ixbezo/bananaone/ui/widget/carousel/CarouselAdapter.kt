/*
 * A ViewPager adapter that builds one ad card page per DudeModel and binds its title, short
 * description, Picasso-loaded banner, rating and randomly tinted action button. Tapping either the
 * button or the card opens the model's URL. A list of CardView slots runs in step with the models:
 * instantiateItem fills a slot and destroyItem clears it, so CarouselPageListener can reach the
 * live card at a position through getCardView. The first card inflated sets the shared base
 * elevation, and every card's maximum elevation is set to eight times that base so the listener
 * has room to raise it.
 */
package ixbezo.bananaone.ui.widget.carousel

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import com.squareup.picasso.Picasso

import app.api.response.ApiConstants
import app.config.AdsHelper
import app.config.AppUtils

import ixbezo.bananaone.data.model.DudeModel
import ixbezo.bananaone.ui.screen.owner.BaseActivity
import ixbezo.bananaone.view.DefaultValues
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.ViewIds

class CarouselAdapter(
    private val context: Context,
    private val models: MutableList<DudeModel>?
) : PagerAdapter(), Marker {

    /**
     * One slot per model position, holding the card attached there or null when that page is not
     * instantiated.
     */
    private val cardViews: MutableList<CardView?> = ArrayList()
    /**
     * Base elevation read by the page listener; stays 0 until the first page is instantiated.
     */
    var elevation: Float = 0f
        private set

    /**
     * Pre-fills one null slot per model so that cardViews[position] assignments never go out of
     * bounds; 3 models give [null, null, null].
     */
    init {
        if (models != null) {
            if (models.size > 0) {
                for (x in models.indices) {
                    cardViews.add(null)
                }
            }
        }
    }

    /**
     * Clearing the slot makes getCardView return null for pages the pager has dropped.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        cardViews[position] = null
    }

    override fun getCount(): Int {
        return models!!.size
    }

    /**
     * The page is inflated without attaching (attachToRoot false) and then added by hand; the
     * returned view itself is the key object that isViewFromObject compares.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View =
            LayoutInflater.from(container.context).inflate(LayoutIds.item_carousel_ads, container, false)
        container.addView(view)
        val aff: DudeModel = models!![position]
        bindCard(aff, view)
        val cardView: CardView = view.findViewById(ViewIds.card_view)
        // The base is captured only once, so every later page shares the first card's layout
        // elevation.
        if (elevation == 0.0f) {
            elevation = cardView.cardElevation
        }
        // With a base of 4 the maximum is 32, which matches the listener's top value of base times
        // 8.
        cardView.maxCardElevation = elevation * 8
        cardViews[position] = cardView
        return view
    }

    private fun bindCard(aff: DudeModel, view: View) {
        val adsTitle: TextView = view.findViewById(ViewIds.ads_title)
        val adsDescription: TextView = view.findViewById(ViewIds.ads_description)
        val adsButton: Button = view.findViewById(ViewIds.ads_button)
        adsButton.text = aff.actionButton
        val adsBanner: ImageView = view.findViewById(ViewIds.ads_banner)
        Picasso.get().load(aff.featureBanner)
            .placeholder(DefaultValues.DEFAULT_OBJECT_DRAWABLE)
            .error(DefaultValues.DEFAULT_OBJECT_DRAWABLE)
            .into(adsBanner)
        adsTitle.text = aff.randomTitle
        adsDescription.text = aff.randomShortDescription
        adsButton.setOnClickListener {
            openAdUrl(aff.url)
        }
        // Both branches pick a color resource from ApiConstants.viewIds using bounds 0 and size -
        // 1; setTint is used from Lollipop on, and an SRC_IN color filter is used below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adsButton.background.setTint(
                ContextCompat.getColor(
                    context,
                    ApiConstants.viewIds[AdsHelper.randomBetween(
                        0,
                        ApiConstants.viewIds.size - 1
                    )]
                )
            )
        } else {
            adsButton.background.setColorFilter(
                ContextCompat.getColor(
                    context,
                    ApiConstants.viewIds[AdsHelper.randomBetween(
                        0,
                        ApiConstants.viewIds.size - 1
                    )]
                ), PorterDuff.Mode.SRC_IN
            )
        }
        // The whole card opens the same URL as the button.
        view.findViewById<View>(ViewIds.card_view).setOnClickListener {
            openAdUrl(aff.url)
        }
        val ratingBar: RatingBar = view.findViewById(ViewIds.rating_bar)
        ratingBar.rating = aff.rate
    }

    /**
     * Flags a pending back on BaseActivity, then fills the placeholders, so "x?s={SOURCE}" becomes
     * "x?s=1" and {ADS_TYPE} becomes ApiConstants.fullType.
     */
    private fun openAdUrl(url: String?) {
        if (context is BaseActivity) {
            context.isBackPending = true
        }
        val tempUrl: String = url!!.replace("{SOURCE}", "1").replace(
            "{ADS_TYPE}", ApiConstants.fullType
        )
        AppUtils.openUrl(context, tempUrl)
    }

    /**
     * An identity check works because instantiateItem returns the page view itself as the key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * Returns null for positions whose page is not currently instantiated.
     */
    fun getCardView(position: Int): CardView? {
        return cardViews[position]
    }
}
