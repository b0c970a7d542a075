/*
 * Shows one campaign from dudeResult as a full-screen card, in one of two layouts picked at random
 * in onCreate. onCreateView wraps the content in a FrameLayout, and rebuildLayout inflates the
 * chosen layout into it and binds its views. rebuildLayout then either fills the views now or
 * calls refreshViewModel when campaigns are not loaded yet. onDataReady picks a random campaign
 * once and fills title, description, rating, button text and two images. A configuration change
 * rebuilds the layout but keeps styleIndex and itemIndex, so the same style and campaign reappear,
 * and the action button or action layout opens that campaign's url.
 */
package ixbezo.bananaone.ui.screen.fragment

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import app.api.response.ApiConstants
import app.config.AdsHelper
import ixbezo.bananaone.view.DrawableIds
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.ViewIds

class FullStyleFragment2 : BaseFragment(), View.OnClickListener {
    private var pictureView: ImageView? = null
    private var backgroundView: ImageView? = null
    private var titleText: TextView? = null
    private var subtitleText: TextView? = null
    /**
     * Index into styleLayouts, set once in onCreate and reused by every rebuild.
     */
    private var styleIndex = 0
    /**
     * -1 means no campaign chosen yet; onDataReady sets it only once, so rebuilds after rotation
     * keep the same campaign.
     */
    private var itemIndex = -1
    private val styleLayouts = intArrayOf(
        LayoutIds.fragmentFullStyleFirst,
        LayoutIds.fragmentFullStyleSecond,
    )
    lateinit var ratingBar: RatingBar
    lateinit var actionButton: Button
    private fun rebuildLayout() {
        // Clearing first makes a rebuild replace the old layout instead of stacking a second copy
        // in the container.
        container!!.removeAllViews()
        // Inflated without a parent and added to the container only after its views are bound and
        // filled.
        val view = inflater!!.inflate(styleLayouts[styleIndex], null, false)
        bindViews(view)
        // Campaigns already loaded are shown at once; otherwise data is requested and the views
        // stay unfilled for now.
        if (dudeResult != null && !dudeResult!!.campaigns
                .isNullOrEmpty()
        ) {
            onDataReady()
        } else {
            refreshViewModel()
        }
        container!!.addView(view)
    }

    private fun bindViews(view: View) {
        pictureView = view.findViewById(ViewIds.myImageBanner)
        view.findViewById<View>(ViewIds.myButtonBack).setOnClickListener(this)
        actionButton = view.findViewById(ViewIds.myButtonAction)
        actionButton.setOnClickListener(this)
        view.findViewById<View>(ViewIds.myLayoutAction).setOnClickListener(this)
        // Tint the action button with a randomly picked color
        actionButton.getBackground().setColorFilter(
            ContextCompat.getColor(
                requireContext(), ApiConstants.viewIds[AdsHelper.randomBetween(
                    0,
                    ApiConstants.viewIds.size - 1
                )]
            ), PorterDuff.Mode.SRC_IN
        )
        titleText = view.findViewById(ViewIds.myTextTitle)
        subtitleText = view.findViewById(ViewIds.myTextDescription)
        ratingBar = view.findViewById(ViewIds.ratingBar)
        // A step of 0.1 lets the bar show fractional ratings such as 3.7 rather than rounding to
        // whole or half stars.
        ratingBar.stepSize = 0.1f;
        backgroundView = view.findViewById(ViewIds.myImageIcon)
    }

    private fun bindItem() {
        // Relies on onDataReady having set itemIndex to a valid position in this list.
        val item = dudeResult!!.campaigns!!
        actionButton.text = item[itemIndex].actionButton
        titleText!!.text = item[itemIndex].randomTitle
        subtitleText!!.text = item[itemIndex].randomShortDescription
        ratingBar.setRating(item[itemIndex].rate)
        ratingBar.setStepSize(0.1f)
        // The small icon goes into the myImageIcon view and the feature banner into the banner
        // view; the placeholder shows while loading and stays if loading fails.
        Glide.with(requireActivity()).load(item[itemIndex].smallIcon)
            .placeholder(DrawableIds.placeholder)
            .error(DrawableIds.placeholder)
            .into(backgroundView!!)
        Glide.with(requireActivity()).load(item[itemIndex].featureBanner)
            .placeholder(DrawableIds.placeholder)
            .error(DrawableIds.placeholder)
            .into(pictureView!!)
    }

    override fun onDataReady() {
        // Only the first call picks a campaign, so later calls after rebuilds rebind the same one.
        if (itemIndex == -1) {
            itemIndex =
                AdsHelper.randomBetween(0, dudeResult!!.campaigns!!.size - 1)
        }
        bindItem()
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == ViewIds.myButtonBack) {
            activity!!.onBackPressed()
        } else if (id == ViewIds.myButtonAction ||
            id == ViewIds.myLayoutAction
        ) {
            val campaign = dudeResult!!.campaigns!![itemIndex]
            openUrl(campaign.url!!)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-inflates so resources for the new configuration are used, keeping the chosen style
        // and campaign.
        rebuildLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        styleIndex = AdsHelper.randomBetween(0, styleLayouts.size - 1)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The FrameLayout stays as the fragment's root, so rebuildLayout can swap its content
        // without replacing the fragment's view.
        this.container = FrameLayout(activity!!)
        this.inflater = inflater
        rebuildLayout()
        return this.container
    }
}
