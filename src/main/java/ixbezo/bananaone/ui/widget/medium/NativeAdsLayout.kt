/*
 * Works like AdaptiveNativeAdsLayout with a few differences. Init always inflates the small
 * container, wires the shared fields, sets the background and then fills the shimmer frame with a
 * placeholder ad layout whose SHRIMER_IDS views are painted the placeholder color. The medium
 * placeholder comes from native_ads_layout_medium, and the placeholder always wraps its height.
 */
package ixbezo.bananaone.ui.widget.medium

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import ixbezo.bananaone.ui.widget.medium.model.AdSize
import ixbezo.bananaone.view.ColorIds
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.ViewIds

class NativeAdsLayout(context: Context?, attrs: AttributeSet?) : MediumAdView(context, attrs) {

    init {
        initViews()
    }

    /**
     * A medium ad uses layoutMediumId; otherwise attrModel.layoutId is used, falling back to the
     * default small layout when it is -1.
     */
    override fun inflateContent() {
        val dummyView = if (attrModel!!.size == AdSize.Medium) {
            layoutInflater!!.inflate(layoutMediumId, null, false)
        } else {
            layoutInflater!!.inflate(
                if (attrModel!!.layoutId != -1) attrModel!!.layoutId else LayoutIds.native_ads_layout_small,
                null,
                false
            )
        }

        // Ids that the inflated layout lacks return null and are skipped.
        for (id in SHRIMER_IDS) {
            val v = dummyView.findViewById<View>(id)
            v?.setBackgroundColor(ContextCompat.getColor(context, ColorIds.shimmer_placeholder))
        }
        // Clearing the frame first keeps repeated calls from stacking placeholders; the new one
        // always wraps its height.
        shimmerFrameLayout.removeAllViews()
        shimmerFrameLayout.addView(
            dummyView,
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    override fun initViews() {
        // Assigned first because inflateContent reads it.
        layoutMediumId = LayoutIds.native_ads_layout_medium
        layoutInflater!!.inflate(LayoutIds.native_ads_container, this, true)
        shimmerFrameLayout = findViewById(ViewIds.shimmer_view_container)
        nativeAdContainer = findViewById(ViewIds.native_ad_unit)
        myImageViewAdsHolder = findViewById(ViewIds.image_view_ads_holder)
        background = findViewById(ViewIds.background)
        // With no custom layout (-1) the color from attrModel is used; with a custom layout the
        // fixed background color resource is used.
        if (attrModel!!.layoutId == -1) {
            background.setBackgroundColor(attrModel!!.backgroundColor)
        } else {
            background.setBackgroundColor(ContextCompat.getColor(context, ColorIds.native_ads_background))
        }
        root = findViewById(ViewIds.root)
        // Must come after shimmerFrameLayout is assigned, since inflateContent fills that frame.
        inflateContent()
    }
}
