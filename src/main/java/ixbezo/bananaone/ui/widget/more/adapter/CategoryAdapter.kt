/*
 * Provides a RecyclerView section of categories: the header slot holds a native ad and each row
 * shows a title and an icon. A click reports the row position to an OnCategoryClickListener. The
 * layout ids use -1 to select defaults. The ad reload is limited to once every 5 seconds, as in
 * AppAdapter.
 */
package ixbezo.bananaone.ui.widget.more.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import java.util.Date
import ixbezo.bananaone.ui.widget.medium.MediumAdView
import ixbezo.bananaone.ui.widget.medium.model.Theme
import ixbezo.bananaone.ui.widget.more.model.MoreItem
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.ViewIds

/**
 * errorRes sets the header layout and fallbackRes the item layout; -1 selects LayoutIds.moreHeader
 * or LayoutIds.categoryItem.
 */
class CategoryAdapter(
    private val categories: List<MoreItem>?, errorRes: Int, fallbackRes: Int,
    private val placeholderRes: Int, private val adStyle: Int,
    private val onClickListener: OnCategoryClickListener
) :
    Section(
        SectionParameters
            .builder()
            .itemResourceId(if (fallbackRes == -1) LayoutIds.categoryItem else fallbackRes)
            .headerResourceId(if (errorRes == -1) LayoutIds.moreHeader else errorRes).build()
    ) {
    /**
     * Starting at 0 makes the first header bind always load the ad.
     */
    private var lastAdTime: Long = 0
    private val adIntervalMs: Long = 5 * 1000

    override fun getItemViewHolder(itemView: View): RecyclerView.ViewHolder {
        return CategoryViewHolder(itemView)
    }

    override fun getHeaderViewHolder(adView: View): RecyclerView.ViewHolder {
        return CategoryNativeAdViewHolder(adView)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderViewHolder(holder)
        val adViewHolder: CategoryNativeAdViewHolder = holder as CategoryNativeAdViewHolder
        // For example, a load at 20000 blocks reloads until 25000.
        val currentTimeMs = Date().time
        // Reload the native ad at most once per interval
        if (currentTimeMs - lastAdTime >= adIntervalMs) {
            lastAdTime = currentTimeMs
            adViewHolder.adView.loadWithErrorImage(adStyle, Theme.Light)
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: CategoryViewHolder = holder as CategoryViewHolder
        // Installed before the null check, so a click reports the position captured at bind time
        // even when no category was bound.
        viewHolder.itemLayout.setOnClickListener {
            onClickListener.onItemClick(position)
        }
        // A null or empty list leaves the title and icon unchanged.
        if (categories != null && categories.size > 0) {
            val moreItem: MoreItem = categories[position]
            viewHolder.title.text = moreItem.title
            val request: RequestCreator = Picasso.get().load(categories[position].icon)
            // placeholderRes is shown while the icon loads and also when loading fails.
            request.placeholder(placeholderRes)
            request.error(placeholderRes)
            request.into(viewHolder.icon)
        }
    }

    override fun getContentItemsTotal(): Int {
        // Throws NullPointerException when the list is null.
        return categories!!.size
    }

    /**
     * Click listener for an item in the list.
     */
    interface OnCategoryClickListener {
        /**
         * position is the index within this section's categories, as passed to
         * onBindItemViewHolder.
         */
        fun onItemClick(position: Int)
    }

    /**
     * Looks up the views once per holder; each id must exist in the item layout.
     */
    class CategoryViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var title: TextView
        var icon: RoundedImageView
        var itemLayout: ConstraintLayout

        init {
            title = v.findViewById(ViewIds.myTextViewCategory)
            icon = v.findViewById(ViewIds.myImageViewIcon)
            itemLayout = v.findViewById(ViewIds.item)
        }
    }

    class CategoryNativeAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var adView: MediumAdView

        init {
            // Must exist in the header layout, because the header binder loads an ad into it.
            adView = view.findViewById(ViewIds.myNativeAdsLayout)
        }
    }
}
