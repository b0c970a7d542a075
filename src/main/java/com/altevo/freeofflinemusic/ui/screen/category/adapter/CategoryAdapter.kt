/*
 * A Section for a sectioned RecyclerView adapter with one header holding the optional ad object,
 * followed by one rounded row per Tag. The header holder class is chosen from the runtime type of
 * adData together with layoutId, and the bind step then dispatches on that holder class, so the
 * two methods must stay in step. Item rows are created in getItemViewHolder and filled by
 * CategoryViewHolder. A row either shows a DudeModel entry and opens its link when clicked, or
 * shows the tag's own title and thumb and reports clicks through OnCategoryClickListener. The
 * adapter's context, tags and onClick are shared by every row holder.
 */
package com.altevo.freeofflinemusic.ui.screen.category.adapter

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.altevo.freeofflinemusic.data.model.Tag
import com.altevo.freeofflinemusic.databinding.RoundedItemBaseBinding
import com.altevo.freeofflinemusic.databinding.NativeAdMediumAdmobBinding
import com.altevo.freeofflinemusic.databinding.NativeAdMediumCustomContentBinding
import com.altevo.freeofflinemusic.databinding.NativeAdMediumFacebookBinding
import com.altevo.freeofflinemusic.databinding.AdmobNativeSmallBaseBinding
import com.altevo.freeofflinemusic.databinding.NativeSmallAdBaseBinding
import com.altevo.freeofflinemusic.databinding.FbNativeSmallAdBaseBinding
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.ad.CompactFacebookAdViewHolder
import com.altevo.freeofflinemusic.ui.ad.CompactMediaItemViewHolder
import com.altevo.freeofflinemusic.ui.ad.CompactUnifiedAdViewHolder
import com.altevo.freeofflinemusic.ui.ad.FacebookAdViewHolder
import com.altevo.freeofflinemusic.ui.ad.MediaItemViewHolder
import com.altevo.freeofflinemusic.ui.ad.UnifiedAdViewHolder
import com.sing.karaoke.free.time.R
import com.squareup.picasso.Picasso
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import ixbezo.bananaone.data.model.DudeModel

/**
 * Lists one row per tag and shows adData through holders chosen in getHeaderViewHolder and bound in onBindHeaderViewHolder.
 */
class CategoryAdapter(
        private val context: Context,
        private val layoutId: Int,
        private val adData: Any?,
        private val tags: List<Tag>,
        private val onClick: OnCategoryClickListener) :
        Section(SectionParameters.builder().itemResourceId(R.layout.item_library_category).headerResourceId(layoutId).build()) {
    /**
     * Resource ids read in order from the category_colors array; an entry that is not a resource
     * reference is stored as -1.
     */
    private val colorIds: MutableList<Int> = ArrayList()

    init {
        // The array is read once at construction, and recycle then hands the TypedArray back to
        // the framework pool.
        val typedArray = context.resources.obtainTypedArray(R.array.category_colors)
        if (typedArray != null && typedArray.length() > 0) {
            for (i in 0 until typedArray.length()) {
                colorIds.add(typedArray.getResourceId(i, -1))
            }
        }
        typedArray.recycle()
    }

    /**
     * adData is a val, so each cast matches the type check that getHeaderViewHolder made when it picked the holder.
     * An EmptyViewHolder gets nothing bound.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderViewHolder(holder)
        if (holder is CompactFacebookAdViewHolder) {
            holder.bindAd(adData as NativeAd)
        } else if (holder is FacebookAdViewHolder) {
            holder.bindAd(adData as NativeAd)
        } else if (holder is UnifiedAdViewHolder) {
            holder.bindAd(adData as UnifiedNativeAd)
        } else if (holder is CompactUnifiedAdViewHolder) {
            holder.bindAd(adData as UnifiedNativeAd)
        } else if (holder is CompactMediaItemViewHolder) {
            // The media holders take the raw object, which getHeaderViewHolder only pairs with
            // them when it is a mopub NativeAd or a DudeModel.
            holder.bindItem(adData)
        } else if (holder is MediaItemViewHolder) {
            holder.bindItem(adData)
        }
    }

    /**
     * Every item holder comes from getItemViewHolder, so the cast holds. The position indexes tags directly.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CategoryViewHolder).bind(position)
    }

    /**
     * One content row per tag, so an empty tag list gives zero item rows.
     */
    override fun getContentItemsTotal(): Int {
        return tags.size
    }

    // The header holder depends on the kind of ad and on the header layout
    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        // Example: a Facebook NativeAd with layoutId native_layout_medium_fb_custom yields
        // FacebookAdViewHolder, but the same ad with an admob layout falls through to
        // EmptyViewHolder. In that case the header shows the layout inflated from layoutId with
        // nothing bound to it.
        return if (adData != null) {
            if (adData is NativeAd) {
                if (layoutId == R.layout.native_layout_small_fb_custom) {
                    // The passed header view serves only as the parent for layout params, and
                    // false leaves attaching the new root to the RecyclerView.
                    val binding = FbNativeSmallAdBaseBinding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
                    CompactFacebookAdViewHolder(binding)
                } else if (layoutId == R.layout.native_layout_medium_fb_custom) {
                    val binding = NativeAdMediumFacebookBinding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
                    FacebookAdViewHolder(binding)
                } else {
                    EmptyViewHolder(view)
                }
            } else if (adData is UnifiedNativeAd) {
                if (layoutId == R.layout.native_layout_small_admob_custom) {
                    val binding = AdmobNativeSmallBaseBinding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
                    CompactUnifiedAdViewHolder(binding)
                } else if (layoutId == R.layout.native_layout_medium_admob_custom) {
                    val binding = NativeAdMediumAdmobBinding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
                    UnifiedAdViewHolder(binding)
                } else {
                    EmptyViewHolder(view)
                }
            } else if (adData is com.mopub.nativeads.NativeAd || adData is DudeModel) {
                if (layoutId == R.layout.native_layout_small_custom) {
                    val binding = NativeSmallAdBaseBinding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
                    CompactMediaItemViewHolder(binding)
                } else if (layoutId == R.layout.native_layout_medium_custom) {
                    val binding = NativeAdMediumCustomContentBinding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
                    MediaItemViewHolder(binding)
                } else {
                    EmptyViewHolder(view)
                }
            } else {
                EmptyViewHolder(view)
            }
        } else {
            EmptyViewHolder(view)
        }
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        // Inflates the same item_library_category layout named in the section parameters and
        // passes false so the RecyclerView attaches the root itself.
        val binding: RoundedItemBaseBinding = DataBindingUtil.inflate(LayoutInflater.from(view.context), R.layout.item_library_category, view as ViewGroup, false)
        return CategoryViewHolder(binding)
    }

    /**
     * Inner so that bind can read the adapter's tags, context and onClick.
     */
    inner class CategoryViewHolder(private val binding: RoundedItemBaseBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * The description stays hidden for every row. Attribution starts hidden, and bind sets it
         * on every call because holders are reused across positions.
         */
        init {
            binding.myTextViewDes.visibility = View.GONE
            binding.AdAttribution.visibility = View.GONE
        }

        fun bind(position: Int) {
            // position counts within this section's content rows, so it runs from 0 until
            // tags.size.
            val mTag = tags[position]
            val dudeModel = mTag.dudeModel
            if (dudeModel != null) {
                binding.myTextViewTitle.text = mTag.dudeModel!!.randomTitle
                binding.AdAttribution.visibility = View.VISIBLE
                // Unlike the tag thumb below, the icon is loaded without fit or centerCrop.
                Picasso
                        .get()
                        .load(mTag.dudeModel!!.smallIcon)
                        .placeholder(R.drawable.ic_default_album)
                        .error(R.drawable.ic_default_album)
                        .into(binding.coverImage)

            } else {
                binding.AdAttribution.visibility = View.GONE
                binding.myTextViewTitle.text = mTag.title
                // A null or empty thumb still loads the default drawable, so a reused holder
                // never keeps an earlier cover.
                if (!tags[position].thumb.isNullOrEmpty()) {
                    Picasso
                    .get()
                    .load(mTag.thumb)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_default_album)
                    .error(R.drawable.ic_default_album)
                    .into(binding.coverImage)
                } else {
                    Picasso.get()
                            .load(R.drawable.ic_default_album)
                            .fit()
                            .centerCrop()
                            .into(binding.coverImage)
                }
            }

            // The listener is replaced on every bind, so a recycled holder acts on the tag it
            // currently shows. A DudeModel row opens its link and never calls onClick.
            binding.container.setOnClickListener {
                if (mTag.dudeModel != null) {
                    MediaHelper.openDudeLink(context, mTag.dudeModel!!)
                } else {
                    onClick.onCategoryClick(mTag.title, mTag.key)
                }
            }
        }

    }

    /**
     * Receives the tag's title and key when a row without a DudeModel is clicked.
     */
    interface OnCategoryClickListener {
        fun onCategoryClick(title: String, id: String)
    }

    /**
     * Wraps the header view exactly as inflated from layoutId when adData is null or no pairing of
     * ad type and layout matches.
     */
    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
