/*
 * Provides one RecyclerView section for a list of apps: the header slot holds a native ad and each
 * row shows one DudeModel. The constructor picks the layout ids, where -1 selects a default.
 * Binding the header reloads the ad at most once every 5 seconds. Binding a row fills in its text,
 * icon, rating and click handlers, and a click opens the model's URL after placeholder
 * substitution.
 */
package ixbezo.bananaone.ui.widget.more.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.AppUtils
import app.api.response.ApiConstants
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import java.util.Date
import ixbezo.bananaone.data.model.DudeModel
import ixbezo.bananaone.ui.screen.owner.UtilizeActivity
import ixbezo.bananaone.ui.widget.medium.MediumAdView
import ixbezo.bananaone.ui.widget.medium.model.Theme
import ixbezo.bananaone.view.DefaultValues
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.ViewIds

/**
 * errorRes sets the header layout and fallbackRes the item layout; for example, fallbackRes = -1
 * selects LayoutIds.appItem.
 */
class AppAdapter(
    private val context: Context, private val apps: List<DudeModel>?,
    errorRes: Int, fallbackRes: Int,
    private val placeholderRes: Int, private val adStyle: Int
) :
    Section(
        SectionParameters
            .builder()
            .itemResourceId(if (fallbackRes == -1) LayoutIds.appItem else fallbackRes)
            .headerResourceId(if (errorRes == -1) LayoutIds.moreHeader else errorRes).build()
    ) {
    /**
     * Milliseconds since the epoch of the last ad load; starting at 0 makes the first header bind
     * always load.
     */
    private var lastAdTime: Long = 0
    /**
     * 5000 ms between ad reloads.
     */
    private val adIntervalMs: Long = 5 * 1000
    override fun getItemViewHolder(itemView: View): RecyclerView.ViewHolder {
        return AppViewHolder(itemView)
    }

    /**
     * The header view holds the native ad rather than a title.
     */
    override fun getHeaderViewHolder(adView: View): RecyclerView.ViewHolder {
        return AppNativeAdViewHolder(adView)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderViewHolder(holder)
        val adViewHolder: AppNativeAdViewHolder = holder as AppNativeAdViewHolder
        // Wall-clock time. With lastAdTime at 10000, a bind at 13000 skips (3000 < 5000) and a
        // bind at 15000 reloads.
        val currentTimeMs = Date().time
        // Reload the native ad at most once per interval
        if (currentTimeMs - lastAdTime >= adIntervalMs) {
            lastAdTime = currentTimeMs
            adViewHolder.adView.loadWithErrorImage(adStyle, Theme.Light)
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: AppViewHolder = holder as AppViewHolder
        // With a null or empty list nothing is bound, and the holder keeps whatever it showed
        // before.
        if (apps != null && apps.size > 0) {
            val dudeModel: DudeModel = apps[position]
            viewHolder.descriptionView.text = dudeModel.randomShortDescription
            viewHolder.titleView.text = dudeModel.randomTitle
            // A null or empty icon URL loads the default icon. Otherwise placeholderRes is shown
            // while loading and again if loading fails.
            if (dudeModel.smallIcon != null && dudeModel.smallIcon != "") {
                val request: RequestCreator = Picasso.get().load(dudeModel.smallIcon)
                request.placeholder(placeholderRes)
                request.error(placeholderRes)
                request.into(viewHolder.iconView)
            } else {
                Picasso.get().load(DefaultValues.defaultIcon).into(viewHolder.iconView)
            }
            viewHolder.ratingBar.rating = dudeModel.rate
            // The button and the whole row both open the same link.
            viewHolder.actionButton.setOnClickListener { openStoreLink(dudeModel) }
            viewHolder.rootView.setOnClickListener { openStoreLink(dudeModel) }
        }
    }

    /**
     * Throws NullPointerException when the list is null.
     */
    override fun getContentItemsTotal(): Int = apps!!.size

    private fun openStoreLink(dudeModel: DudeModel) {
        // url!! throws when url is null. For example, "...?s={SOURCE}" becomes "...?s=1", and
        // {ADS_TYPE} is replaced by ApiConstants.nativeType. A URL without these placeholders
        // passes through unchanged.
        val url: String = dudeModel.url!!.replace("{SOURCE}", "1")
            .replace("{ADS_TYPE}", ApiConstants.nativeType)
        // Sets isBackPending on the host activity before the URL is opened.
        if (context is UtilizeActivity) {
            context.isBackPending = true
        }
        AppUtils.openUrl(context, url)
    }

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every id must exist in the item layout; a missing view puts null into a non-null
         * property and throws.
         */
        val rootView: View = itemView.findViewById(ViewIds.root)
        val descriptionView: TextView = itemView.findViewById(ViewIds.description)
        val titleView: TextView = itemView.findViewById(ViewIds.title)
        val iconView: ImageView = itemView.findViewById(ViewIds.icon)
        val ratingBar: RatingBar = itemView.findViewById(ViewIds.ratingBar)
        val actionButton: Button = itemView.findViewById(ViewIds.myButtonAction)
    }

    class AppNativeAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Must exist in the header layout, because the header binder loads an ad into it.
         */
        var adView: MediumAdView

        init {
            adView = view.findViewById(ViewIds.myNativeAdsLayout)
        }
    }
}
