/*
 * Base section for the library lists. It holds shared state that subclasses set in their
 * constructors (context, a header item, click listener, colour ids and layoutId) and it builds and
 * binds each section's header. The header kind is chosen first by layoutId and then, for ad
 * layouts, by the runtime type of item: a search title header, a small or medium Facebook, AdMob
 * or custom native-content holder, or an empty holder. getHeaderViewHolder creates the holder
 * before onBindHeaderViewHolder casts item to match it, so layoutId and item must already be set
 * when the section is shown. It also defines the view holder used for genre-style category rows.
 */
package com.altevo.freeofflinemusic.ui.screen.library.adapter

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.altevo.freeofflinemusic.ui.ad.CompactFacebookAdViewHolder
import com.altevo.freeofflinemusic.ui.ad.CompactMediaItemViewHolder
import com.altevo.freeofflinemusic.ui.ad.CompactUnifiedAdViewHolder
import com.altevo.freeofflinemusic.ui.ad.FacebookAdViewHolder
import com.altevo.freeofflinemusic.ui.ad.MediaItemViewHolder
import com.altevo.freeofflinemusic.ui.ad.UnifiedAdViewHolder
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.databinding.NativeAdMediumAdmobBinding
import com.altevo.freeofflinemusic.databinding.NativeAdMediumCustomContentBinding
import com.altevo.freeofflinemusic.databinding.NativeAdMediumFacebookBinding
import com.altevo.freeofflinemusic.databinding.AdmobNativeSmallBaseBinding
import com.altevo.freeofflinemusic.databinding.NativeSmallAdBaseBinding
import com.altevo.freeofflinemusic.databinding.FbNativeSmallAdBaseBinding
import com.altevo.freeofflinemusic.ui.screen.home.player.AbstractSongScreen
import com.sing.karaoke.free.time.R
import ixbezo.bananaone.data.model.DudeModel

abstract class MixedItemAdapter(builder: SectionParameters) : Section(builder) {
    protected var context: AbstractSongScreen? = null
    /**
     * Header payload. A Facebook NativeAd, UnifiedNativeAd, MoPub NativeAd or DudeModel selects an
     * ad holder when the layout matches. Any other value, including null, gives EmptyHolder unless
     * layoutId is the search header.
     */
    protected var item: Any? = null
    protected var clickListener: ItemClickListener? = null
    protected var colorHex: String? = null
    /**
     * Resource ids filled from category_colors by subclasses such as GenreListAdapter.
     */
    protected val colors: MutableList<Int> = ArrayList()
    /**
     * Header layout id, also compared against specific layouts to choose the holder type. The
     * default 0 matches none of them, so it ends in EmptyHolder.
     */
    protected var layoutId = 0
    protected fun setSpanCount(spanCount: Int) {}
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderViewHolder(holder)
        // The branch follows the adapter-wide layoutId, so every holder of one adapter is handled
        // the same way. The cast holds because getHeaderViewHolder() returns a HeaderHolder for this layout.
        if (layoutId == R.layout.item_search_header) { // header
            val headerHolder = holder as HeaderHolder
            // AlbumAdapter sections get the albums title. Any other subclass using the search
            // header layout, GenreListAdapter included, is titled as artists.
            if (this is AlbumAdapter) {
                headerHolder.titleView.setText(R.string.albums)
            } else {
                headerHolder.titleView.setText(R.string.artists)
            }
        } else if (holder is CompactFacebookAdViewHolder) {
            // The item is cast to the type its holder expects; getHeaderViewHolder() builds each ad holder only when
            // item has that type. EmptyHolder matches no branch and gets nothing past super.
            holder.bindAd(item as NativeAd?)
        } else if (holder is FacebookAdViewHolder) {
            holder.bindAd(item as NativeAd?)
        } else if (holder is UnifiedAdViewHolder) {
            holder.bindAd(item as UnifiedNativeAd?)
        } else if (holder is CompactUnifiedAdViewHolder) {
            holder.bindAd(item as UnifiedNativeAd?)
        } else if (holder is CompactMediaItemViewHolder) {
            holder.bindItem(item)
        } else if (holder is MediaItemViewHolder) {
            holder.bindItem(item)
        }
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        // Example: native_layout_medium_admob_custom with a UnifiedNativeAd item gives
        // UnifiedAdViewHolder. The same layout with a Facebook NativeAd gives EmptyHolder, because
        // that type only matches the two Facebook layouts.
        return when (layoutId) {
            R.layout.item_search_header -> {
                HeaderHolder(view)
            }
            else -> {
                when (item) {
                    is NativeAd -> {
                        if (layoutId == R.layout.native_layout_small_fb_custom) {
                            // Each ad branch inflates a fresh binding with view as parent but not
                            // attached to it, and builds the holder from that binding rather than
                            // from view.
                            val binding: FbNativeSmallAdBaseBinding = FbNativeSmallAdBaseBinding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
                            CompactFacebookAdViewHolder(binding)
                        } else if (layoutId == R.layout.native_layout_medium_fb_custom) {
                            val binding: NativeAdMediumFacebookBinding = NativeAdMediumFacebookBinding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
                            FacebookAdViewHolder(binding)
                        } else {
                            EmptyHolder(view)
                        }
                    }
                    is UnifiedNativeAd -> {
                        if (layoutId == R.layout.native_layout_small_admob_custom) {
                            val binding: AdmobNativeSmallBaseBinding = AdmobNativeSmallBaseBinding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
                            CompactUnifiedAdViewHolder(binding)
                        } else if (layoutId == R.layout.native_layout_medium_admob_custom) {
                            val binding: NativeAdMediumAdmobBinding = NativeAdMediumAdmobBinding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
                            UnifiedAdViewHolder(binding)
                        } else {
                            EmptyHolder(view)
                        }
                    }
                    is com.mopub.nativeads.NativeAd, is DudeModel -> {
                        if (layoutId == R.layout.native_layout_small_custom) {
                            val binding: NativeSmallAdBaseBinding = NativeSmallAdBaseBinding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
                            CompactMediaItemViewHolder(binding)
                        } else if (layoutId == R.layout.native_layout_medium_custom) {
                            val binding: NativeAdMediumCustomContentBinding = NativeAdMediumCustomContentBinding.inflate(LayoutInflater.from(view.context), view as ViewGroup, false)
                            MediaItemViewHolder(binding)
                        } else {
                            EmptyHolder(view)
                        }
                    }
                    else -> {
                        // Also reached when item is null, so every non-search layout without a
                        // recognised payload gets an empty header.
                        EmptyHolder(view)
                    }
                }
            }
        }
    }

    /**
     * Matches no branch in onBindHeaderViewHolder, so its view stays as inflated.
     */
    class EmptyHolder(value: View) : RecyclerView.ViewHolder(value)
    class HeaderHolder(value: View) : RecyclerView.ViewHolder(value) {
        /**
         * The search header layout is expected to contain myTextViewHeaderTitle.
         */
        val titleView: TextView = value.findViewById(R.id.myTextViewHeaderTitle)

    }

    /**
     * Row holder that looks up its views once, so binding a row does not search the layout again.
     */
    class GenreHolder(value: View) : RecyclerView.ViewHolder(value) {
        val root: View
        val icon: ImageView
        val title: TextView
        val description: TextView
        val adAttribution: TextView?

        init {
            root = value.findViewById(R.id.myLayoutRoot)
            icon = value.findViewById(R.id.myImageViewIcon)
            title = value.findViewById(R.id.myTextViewTitle)
            description = value.findViewById(R.id.myTextViewDes)
            // The attribution view may be missing from the layout. A missing view or an exception
            // during lookup both leave adAttribution null.
            var adAttribution_temp: TextView?
            try {
                adAttribution_temp = value.findViewById(R.id.AdAttribution)
            } catch (e: Exception) {
                adAttribution_temp = null
            }
            adAttribution = adAttribution_temp

            // When the layout has it, the attribution label is hidden on every row built with this
            // holder.
            if (adAttribution != null) {
                adAttribution.setVisibility(View.GONE)
            }

        }
    }
}
