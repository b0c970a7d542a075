/*
 * Shows a list of Album2 entries as one section of a sectioned RecyclerView adapter. Each row is
 * either a promoted DudeModel entry or a karaoke album with its song count. The constructor fills
 * the inherited fields (context, header item, colors, click listener, accent hex) before any
 * binding happens. Binding reads albums by position and sends each row click either to
 * MediaHelper.openDudeLink or to the supplied ItemClickListener.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke.adapter

import android.content.res.TypedArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.model.karaoke.Album2
import com.altevo.freeofflinemusic.ui.screen.home.player.AbstractSongScreen
import com.altevo.freeofflinemusic.ui.screen.library.adapter.MixedItemAdapter
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.sing.karaoke.free.time.R
import com.squareup.picasso.Picasso
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class AlbumListAdapter(
    context: AbstractSongScreen, viewType: Int, adType: Int,
    adData: Any?, albums: List<Album2>, clickListener: ItemClickListener?
) : MixedItemAdapter(
    buildParams(
        viewType, adType
    )
) {

    companion object {
        /**
         * The row layout becomes this section's item resource, and the adType layout becomes its
         * header resource.
         */
        private fun buildParams(viewType: Int, adType: Int) = SectionParameters.builder().run {
            itemResourceId(viewType)
            headerResourceId(adType)
            build()
        }
    }

    private val albums: List<Album2>

    init {
        this.albums = albums
        this.context = context
        item = adData
        layoutId = adType
        // Copies the resource ids from category_colors into the inherited colors list, storing -1
        // for any entry that is not a resource.
        val typedArray: TypedArray = context.resources.obtainTypedArray(R.array.category_colors)
        colors.also {
            if (typedArray != null && typedArray.length() > 0) {
                for (i in 0 until typedArray.length()) {
                    it.add(typedArray.getResourceId(i, -1))
                }
            }
            typedArray.recycle()
        }

        this.clickListener = clickListener
        // Drops the alpha byte and prints six hex digits, so an accent of 0xFF3F51B5 becomes
        // "#3F51B5".
        colorHex = String.format("#%06X", 0x00FFFFFF and context.accentColor)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = holder as MixedItemAdapter.GenreHolder
        val album = albums[position]
        // A non-null dudeModel marks a promoted row, which shows its own title, action text and
        // icon plus the ad attribution view instead of album data.
        if (album.dudeModel != null) {
            item.title.text = album.dudeModel!!.randomTitle
            item.description.text = album.dudeModel!!.actionButton

            //ad attribution
            if (item.adAttribution != null) item.adAttribution!!.visibility = View.VISIBLE

            //small icon
            Picasso.get()
                .load(album.dudeModel!!.smallIcon)
                .placeholder(R.drawable.ic_default_album)
                .fit()
                .error(R.drawable.ic_default_album)
                .into(item.icon)
        } else {
            if (item.adAttribution != null) item.adAttribution!!.visibility = View.GONE
            item.title.text = album.name
            // midis must be non-null here; a count above one prints the number with the plural
            // string, so 3 gives "3 " followed by the songs text.
            if (album.midis!!.size > 1) item.description.text =
                "${album.midis!!.size} ${context?.getString(R.string.songs)}"
            else item.description.text =
                "1 ${context?.getString(R.string.song)}"

            Picasso.get()
                .load(R.drawable.ic_default_album)
                .fit()
                .centerCrop()
                .into(item.icon)
        }

        item.root.setOnClickListener {
            //check dude
            if (album.dudeModel != null) {
                MediaHelper.openDudeLink(context, album.dudeModel!!)
            } else {
                // position is the row index within this section, and clickListener must be set for
                // rows without a dudeModel.
                clickListener!!.onItemClick(it, position)
            }
        }
    }

    override fun getContentItemsTotal(): Int {
        return albums.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return MixedItemAdapter.GenreHolder(view)
    }

}
