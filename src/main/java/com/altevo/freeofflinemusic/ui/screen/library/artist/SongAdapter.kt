/*
 * Supplies one section of song rows whose header is either a search title or a native ad, chosen
 * from layoutId and the runtime type of adObject. getHeaderViewHolder picks the holder kind, and
 * onBindHeaderViewHolder dispatches on that same holder type to bind the ad, so the two must stay
 * in step. Each row shows the song title, highlighted against the activity's search string when
 * showHighlight is set. Local art loads through Glide and remote thumbs through Picasso, and the
 * row whose itemId matches the one in AppPreferences is marked as playing. Taps on a row or its
 * option button go to the listener with the row position.
 */
package com.altevo.freeofflinemusic.ui.screen.library.artist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.altevo.freeofflinemusic.ui.ad.CompactFacebookAdViewHolder
import com.altevo.freeofflinemusic.ui.ad.CompactMediaItemViewHolder
import com.altevo.freeofflinemusic.ui.ad.CompactUnifiedAdViewHolder
import com.altevo.freeofflinemusic.ui.ad.FacebookAdViewHolder
import com.altevo.freeofflinemusic.ui.ad.MediaItemViewHolder
import com.altevo.freeofflinemusic.ui.ad.UnifiedAdViewHolder
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.helper.glide.request.ArtworkRequest
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.databinding.NativeAdMediumAdmobBinding
import com.altevo.freeofflinemusic.databinding.NativeAdMediumCustomContentBinding
import com.altevo.freeofflinemusic.databinding.NativeAdMediumFacebookBinding
import com.altevo.freeofflinemusic.databinding.AdmobNativeSmallBaseBinding
import com.altevo.freeofflinemusic.databinding.NativeSmallAdBaseBinding
import com.altevo.freeofflinemusic.databinding.FbNativeSmallAdBaseBinding
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.home.player.AbstractSongScreen
import com.altevo.freeofflinemusic.ui.screen.karaoke.adapter.KaraokeListAdapter.EmptyViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.sing.karaoke.free.time.R
import com.squareup.picasso.Picasso

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.Section

import ixbezo.bananaone.data.model.DudeModel

/**
 * adObject may be a Facebook NativeAd, an AdMob UnifiedNativeAd, a MoPub NativeAd, a DudeModel or
 * null, and any other value leads to an empty header holder; when songs is null, rows are left
 * unbound.
 */
class SongAdapter(
    private val activity: AbstractSongScreen,
    private val layoutId: Int,
    private val adObject: Any?,
    private val songs: List<Song>?,
    private val listener: ItemClickListener?,
    private val showHighlight: Boolean
) : Section(
    SectionParameters.builder().apply {
        itemResourceId(R.layout.item_song_layout)
        /**
         * The header layout also selects which ad holder getHeaderViewHolder builds, so it must
         * match the kind of adObject passed in.
         */
        headerResourceId(layoutId)
    }.build()
) {

    // Alpha is masked off and the RGB is printed as six uppercase hex digits: an accentColor of
    // 0xFFFF4081 becomes "#FF4081", which is then passed to highlightMatches as the highlight
    // color.
    private val highlightColor: String? =
        String.format("#%06X", activity.accentColor and 0xFFFFFF)

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return SongViewHolder(view)
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        // The search header layout wins regardless of adObject; any other layout becomes an ad
        // holder only when the ad type and layout agree, otherwise EmptyViewHolder wraps the
        // inflated view. For example, a Facebook NativeAd with native_layout_small_admob_custom
        // gets an EmptyViewHolder.
        return when (layoutId) {
            R.layout.item_search_header -> {
                SearchHeaderViewHolder(view)
            }
            else -> {
                if (adObject != null) {
                    if (adObject is NativeAd) {
                        if (layoutId == R.layout.native_layout_small_fb_custom) {
                            // attachToParent is false, so the new binding root is not added to the
                            // header view; the cast requires the header layout's root to be a
                            // ViewGroup.
                            val binding = FbNativeSmallAdBaseBinding.inflate(
                                LayoutInflater.from(view.context), view as ViewGroup, false
                            )
                            CompactFacebookAdViewHolder(binding)
                        } else if (layoutId == R.layout.native_layout_medium_fb_custom) {
                            val binding = NativeAdMediumFacebookBinding.inflate(
                                LayoutInflater.from(view.context), view as ViewGroup, false
                            )
                            FacebookAdViewHolder(binding)
                        } else {
                            EmptyViewHolder(view)
                        }
                    } else if (adObject is UnifiedNativeAd) {
                        if (layoutId == R.layout.native_layout_small_admob_custom) {
                            val binding = AdmobNativeSmallBaseBinding.inflate(
                                LayoutInflater.from(view.context), view as ViewGroup, false
                            )
                            CompactUnifiedAdViewHolder(binding)
                        } else if (layoutId == R.layout.native_layout_medium_admob_custom) {
                            val binding = NativeAdMediumAdmobBinding.inflate(
                                LayoutInflater.from(view.context), view as ViewGroup, false
                            )
                            UnifiedAdViewHolder(binding)
                        } else {
                            EmptyViewHolder(view)
                        }
                    } else if (adObject is com.mopub.nativeads.NativeAd || adObject is DudeModel) {
                        if (layoutId == R.layout.native_layout_small_custom) {
                            val binding = NativeSmallAdBaseBinding.inflate(
                                LayoutInflater.from(view.context), view as ViewGroup, false
                            )
                            CompactMediaItemViewHolder(binding)
                        } else if (layoutId == R.layout.native_layout_medium_custom) {
                            val binding = NativeAdMediumCustomContentBinding.inflate(
                                LayoutInflater.from(view.context), view as ViewGroup, false
                            )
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
        }
    }


    // The holder type was chosen from adObject's type, so each cast of adObject below matches the
    // holder it is bound to; an EmptyViewHolder falls through every branch and stays unbound.
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderViewHolder(holder)
        if (layoutId == R.layout.item_search_header) {
            val headerHolder = holder as SearchHeaderViewHolder?
            headerHolder!!.titleView.setText(R.string.songs)
        } else if (holder is CompactFacebookAdViewHolder) {
            val adHolder: CompactFacebookAdViewHolder = holder
            adHolder.bindAd(adObject as NativeAd)
        } else if (holder is FacebookAdViewHolder) {
            val adHolder: FacebookAdViewHolder = holder
            adHolder.bindAd(adObject as NativeAd)
        } else if (holder is UnifiedAdViewHolder) {
            val adHolder: UnifiedAdViewHolder = holder
            adHolder.bindAd(adObject as UnifiedNativeAd)
        } else if (holder is CompactUnifiedAdViewHolder) {
            val adHolder: CompactUnifiedAdViewHolder = holder
            adHolder.bindAd(adObject as UnifiedNativeAd)
        } else if (holder is CompactMediaItemViewHolder) {
            val adHolder: CompactMediaItemViewHolder = holder
            // Media-item holders take adObject uncast, since it may be either a MoPub NativeAd or
            // a DudeModel.
            adHolder.bindItem(adObject)
        } else if (holder is MediaItemViewHolder) {
            val adHolder: MediaItemViewHolder = holder
            adHolder.bindItem(adObject)
        }

    }


    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder,  position: Int) {
        val viewHolder = holder as SongViewHolder
        // With no song list nothing is bound, and the recycled holder keeps whatever it showed
        // before.
        if (songs == null) return
        val song = songs[position]
        val searchString = activity.searchString
        // Highlighting needs a non-empty search string and showHighlight; in every other case the
        // plain title is shown.
        if (searchString != null && searchString.isNotEmpty() && showHighlight) {
            val title = song.title
            val matchingSubString =
                MediaHelper.findMatchingSubstring(title, searchString)

            // findMatchingSubstring picks the span to mark; when it returns null or empty, the
            // title is shown unmarked.
            if (matchingSubString != null && matchingSubString.isNotEmpty()) {
                val newTitle: String
                // the matched text is replaced literally, it may contain regex characters
                if (highlightColor != null) {
                    newTitle = MediaHelper.highlightMatches(title!!, matchingSubString, highlightColor)
                } else {
                    newTitle = MediaHelper.highlightMatches(title!!, matchingSubString, "red")
                }
                // The string from highlightMatches is parsed by fromHtml in legacy mode, so its
                // markup renders as colored text in the title.
                viewHolder.titleView.text = HtmlCompat.fromHtml(newTitle, HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else {
                viewHolder.titleView.text = title
            }
        } else {
            viewHolder.titleView.text = song.title
        }

        // Rows with local art show the artist and load art through ArtworkRequest; the others show
        // play and favorite counts and load the thumb URL. Both branches set every visibility,
        // because holders are recycled and a skipped setting would keep the previous row's state.
        if (song.isLocal) {
            viewHolder.countLayout.visibility = View.GONE
            viewHolder.descView.visibility = View.VISIBLE
            viewHolder.descView.text = song.artist

            // Cancelling any Picasso request on this view stops a remote thumb started for an
            // earlier row from landing over the local art.
            Picasso.get().cancelRequest(viewHolder.iconView)
            val request = ArtworkRequest.Factory.create(Glide.with(activity), song)
            request.prepare()
            request.withContext(activity).build().into(
                SongCoverTarget(
                    viewHolder,
                    viewHolder.iconView
                )
            )
        } else {
            viewHolder.countLayout.visibility = View.VISIBLE
            viewHolder.descView.visibility = View.GONE
            viewHolder.descView.text = song.artist

            // formatCount turns the raw play and favorite counts into display strings for the
            // count group.
            viewHolder.playCountView.text = MediaHelper.formatCount(song.playCount)
            viewHolder.favoriteView.text =
                MediaHelper.formatCount(song.favoriteCount)

            // In the same way, a pending Glide load from an earlier local row is cleared before
            // Picasso takes over the view.
            Glide.clear(viewHolder.iconView)
            val url = song.thumb
            // A missing or empty thumb URL loads the default drawable, fitted and center-cropped;
            // a real URL shows that same drawable while loading and on error.
            if (url != null && url.isNotEmpty()) {
                Picasso.get().load(url)
                    .error(R.drawable.ic_default_album)
                    .placeholder(R.drawable.ic_default_album)
                    .into(viewHolder.iconView)
            } else {
                Picasso.get().load(R.drawable.ic_default_album).fit()
                    .centerCrop().into(viewHolder.iconView)
            }
        }

        val itemId = songs[position].itemId
        val appPreferences = AppPreferences.getInstance(activity)!!

        // The playing song is matched by its itemId against the stored itemId. Its title uses the
        // accent color only while playback is active. The else branch resets both colors, because
        // recycled rows may still carry the playing style.
        if (itemId.equals(appPreferences.getItemId())) {

            viewHolder.parentLayout.setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.color_playing_song
                )
            )
            if (activity.isPlayingNow()) {
                viewHolder.titleView.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.colorAccent
                    )
                )
            } else {
                viewHolder.titleView.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.titleColor
                    )
                )
            }
        } else {
            viewHolder.parentLayout.setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.colorBackground
                )
            )
            // Only the title color is reset here, because song rows have no index view.
            viewHolder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.titleColor))
        }

        // The row and the option button both pass the position captured at bind time; the clicked
        // view tells the listener which one fired.
        viewHolder.rootLayout.setOnClickListener {
            listener?.onItemClick(it, position)
        }

        viewHolder.optionButton.setOnClickListener {
            listener?.onItemClick(it, position)
        }
    }

    // The row count is the size of songs, which must be non-null when the Section asks for it.
    override fun getContentItemsTotal(): Int {
        return songs!!.size
    }

    // Inner, so each holder keeps a reference to the adapter; the option icon is set once when the
    // holder is created.
    inner class SongViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootLayout: LinearLayout = view.findViewById(R.id.rootLayout)
        val parentLayout: View = view.findViewById(R.id.myLayoutParent)
        val titleView: TextView = view.findViewById(R.id.myTextViewTitle)
        val descView: TextView = view.findViewById(R.id.myTextViewDes)
        val iconView: RoundedImageView = view.findViewById(R.id.myImageViewIcon)

        /**
         * The count group is shown only for non-local songs, where it replaces the artist line.
         */
        val countLayout: LinearLayout = view.findViewById(R.id.myLayoutCount)
        val playCountView: TextView = view.findViewById(R.id.myTextViewPlayCount)
        val favoriteView: TextView = view.findViewById(R.id.myTextViewFavorite)

        val optionButton: ImageButton = view.findViewById(R.id.option_img)

        init {
            optionButton.setImageResource(R.drawable.dots_vertical)
        }
    }

    // Holds the search header's title, which onBindHeaderViewHolder sets to the songs label.
    class SearchHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.myTextViewHeaderTitle)
    }
}
