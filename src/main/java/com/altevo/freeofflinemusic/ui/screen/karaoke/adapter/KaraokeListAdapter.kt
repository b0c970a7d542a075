/*
 * Renders a list of Midi songs as one section of a sectioned RecyclerView, topped by a header slot
 * that holds either a plain songs title or a native ad. The adType layout id decides the header
 * layout. Together with the runtime type of adData, it also decides which holder
 * getHeaderViewHolder() creates, and onBindHeaderViewHolder() then branches on that holder's type
 * to bind the ad or media item. Song rows report clicks through the optional ItemClickListener
 * with the song's id rather than the row position. Neither adType nor adData is reassigned in this
 * class, so the holder choice and the bind step stay consistent.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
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
import com.altevo.freeofflinemusic.data.model.karaoke.Midi
import com.altevo.freeofflinemusic.databinding.AdmobNativeSmallBaseBinding
import com.altevo.freeofflinemusic.databinding.FbNativeSmallAdBaseBinding
import com.altevo.freeofflinemusic.databinding.NativeAdMediumAdmobBinding
import com.altevo.freeofflinemusic.databinding.NativeAdMediumCustomContentBinding
import com.altevo.freeofflinemusic.databinding.NativeAdMediumFacebookBinding
import com.altevo.freeofflinemusic.databinding.NativeSmallAdBaseBinding
import com.makeramen.roundedimageview.RoundedImageView
import com.sing.karaoke.free.time.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import ixbezo.bananaone.data.model.DudeModel

/**
 * songs must be non-null by the time the section counts its items, since getContentItemsTotal()
 * asserts it with !!.
 */
class KaraokeListAdapter(
    private val songs: List<Midi>?,
    private var adType: Int,
    private var adData: Any?,
    private val clickListener: ItemClickListener?
) :
    Section(
        buildParams(
            R.layout.item_kara_layout, adType
        )
    ) {

    companion object {
        /**
         * Every row uses item_kara_layout, and adType is reused as the header layout resource, so
         * it must be a layout id.
         */
        private fun buildParams(viewType: Int, adType: Int) = SectionParameters.builder().run {
            itemResourceId(viewType)
            headerResourceId(adType)
            build()
        }
    }

    /**
     * The casts below hold because getHeaderViewHolder() chose the holder class from the same adData type, and
     * adData is never reassigned in this class. A header adType always yields HeaderViewHolder, so
     * that cast holds too.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        // Lets Section do its default header binding before this method fills the header according
        // to the layout that adType names.
        super.onBindHeaderViewHolder(holder)
        if (adType == R.layout.item_search_header) {
            (holder as HeaderViewHolder).titleView.setText(R.string.songs)
        } else {
            // Each branch matches one holder that getHeaderViewHolder() can create;
            // EmptyViewHolder matches none and is left unbound.
            if (holder is CompactFacebookAdViewHolder) {
                holder.bindAd(adData as NativeAd)
            } else if (holder is FacebookAdViewHolder) {
                holder.bindAd(adData as NativeAd)
            } else if (holder is UnifiedAdViewHolder) {
                holder.bindAd(adData as UnifiedNativeAd)
            } else if (holder is CompactUnifiedAdViewHolder) {
                holder.bindAd(adData as UnifiedNativeAd)
            } else if (holder is CompactMediaItemViewHolder) {
                holder.bindItem(adData)
            } else if (holder is MediaItemViewHolder) {
                holder.bindItem(adData)
            }
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = holder as SongViewHolder
        if (songs != null) {
            val song = songs[position]
            item.titleView.text = song.title
            item.descView.text = song.description

            // Both the row and the sing button pass song.id converted to Int, not the position, so
            // the listener must look songs up by id, and id must be non-null when clicked.
            item.root.setOnClickListener { view -> clickListener?.onItemClick(view, song.id!!.toInt()) }
            item.singBtn.setOnClickListener { view -> clickListener?.onItemClick(view, song.id!!.toInt()) }
        }
    }

    override fun getContentItemsTotal(): Int {
        // This size sets how many item rows the section binds; positions 0 until size are passed
        // to onBindItemViewHolder().
        return songs!!.size
    }

    /**
     * Picks the header holder in two steps: the runtime class of adData selects the ad network,
     * then adType selects the small or medium layout, and any mismatch or a null adData falls back
     * to EmptyViewHolder. For example, a NativeAd with native_layout_medium_fb_custom yields
     * FacebookAdViewHolder, while the same NativeAd with an AdMob layout yields EmptyViewHolder.
     */
    override fun getHeaderViewHolder(itemView: View): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (adType == R.layout.item_search_header) {
            viewHolder = HeaderViewHolder(itemView)
        } else {
            if (adData == null) viewHolder = EmptyViewHolder(itemView) else {
                when {
                    // This is com.facebook.ads.NativeAd; the fully qualified mopub NativeAd below
                    // is a different class with the same simple name.
                    adData is NativeAd -> {
                        when {
                            // The binding is inflated with itemView only as the parent for layout
                            // params and attachToParent set to false, so it creates new views
                            // rather than reusing those inside itemView.
                            adType == R.layout.native_layout_small_fb_custom -> viewHolder =
                                CompactFacebookAdViewHolder(
                                    FbNativeSmallAdBaseBinding.inflate(
                                        LayoutInflater.from(
                                            itemView.context
                                        ), itemView as ViewGroup?, false
                                    )
                                )
                            adType == R.layout.native_layout_medium_fb_custom -> viewHolder =
                                FacebookAdViewHolder(
                                    NativeAdMediumFacebookBinding.inflate(
                                        LayoutInflater.from(
                                            itemView.context
                                        ), itemView as ViewGroup?, false
                                    )
                                )
                            else -> viewHolder = EmptyViewHolder(itemView)
                        }

                    }
                    // UnifiedNativeAd is the Google Mobile Ads native format and pairs only with
                    // the two admob layouts.
                    adData is UnifiedNativeAd -> {
                        when {
                            adType == R.layout.native_layout_small_admob_custom -> viewHolder =
                                CompactUnifiedAdViewHolder(
                                    AdmobNativeSmallBaseBinding.inflate(
                                        LayoutInflater.from(
                                            itemView.context
                                        ), itemView as ViewGroup?, false
                                    )
                                )
                            adType == R.layout.native_layout_medium_admob_custom -> viewHolder =
                                UnifiedAdViewHolder(
                                    NativeAdMediumAdmobBinding.inflate(
                                        LayoutInflater.from(
                                            itemView.context
                                        ), itemView as ViewGroup?, false
                                    )
                                )
                            else -> viewHolder = EmptyViewHolder(itemView)
                        }

                    }
                    // Both types share the custom media layouts, which is why onBindHeaderViewHolder() passes adData to
                    // bindItem without a cast.
                    adData is com.mopub.nativeads.NativeAd || adData is DudeModel -> {
                        // Here the when is an expression rather than a set of assignments, but it
                        // follows the same small, medium or empty rule as the branches above.
                        viewHolder = when {
                            adType == R.layout.native_layout_small_custom -> CompactMediaItemViewHolder(
                                NativeSmallAdBaseBinding.inflate(
                                    LayoutInflater.from(
                                        itemView.context
                                    ), itemView as ViewGroup?, false
                                )
                            )
                            adType == R.layout.native_layout_medium_custom -> MediaItemViewHolder(
                                NativeAdMediumCustomContentBinding.inflate(
                                    LayoutInflater.from(
                                        itemView.context
                                    ), itemView as ViewGroup?, false
                                )
                            )
                            else -> EmptyViewHolder(itemView)
                        }
                    }
                    else -> viewHolder = EmptyViewHolder(itemView)
                }

            }
        }
        return viewHolder
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return SongViewHolder(view)
    }

    /**
     * Looks up the row views once at creation; each id must exist in item_kara_layout, because the
     * fields are non-null types.
     */
    inner class SongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: LinearLayout = itemView.findViewById(R.id.root)
        val titleView: TextView = itemView.findViewById(R.id.myTextViewTitle)
        val descView: TextView = itemView.findViewById(R.id.myTextViewDes)

        init {
            // the icon view is looked up but not bound here
            val image: RoundedImageView = itemView.findViewById(R.id.myImageViewIcon)
        }

        /**
         * Declared after the init block, so it is assigned after the icon lookup, following
         * declaration order.
         */
        val singBtn: ImageButton = itemView.findViewById(R.id.myImageButtonSing)

    }

    //Header slot holders
    class HeaderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * The setter is private to this holder, which is created only for the item_search_header
         * layout, so that layout must contain this id.
         */
        var titleView: TextView = v.findViewById(R.id.myTextViewHeaderTitle)
            private set
    }

    /**
     * This holder carries no views. It is used whenever no ad holder matches, so getHeaderViewHolder() never returns
     * null.
     */
    class EmptyViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    }

}
