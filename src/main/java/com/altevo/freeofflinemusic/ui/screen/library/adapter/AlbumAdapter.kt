/*
 * Shows albums as items of a sectioned RecyclerView section, each with its title, a song count and
 * cover art. The init block collects the category color resource ids and turns the screen's accent
 * color into a hex string. Each bind then reads the screen's current search text, colors the part
 * of the title that matches it with that hex string, and loads the art through an ArtworkRequest
 * into an AlbumImageTarget.
 */
package com.altevo.freeofflinemusic.ui.screen.library.adapter

import androidx.core.text.HtmlCompat
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.helper.glide.AlbumArtTarget
import com.altevo.freeofflinemusic.data.helper.glide.request.ArtworkRequest
import com.altevo.freeofflinemusic.data.model.Album
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.home.player.AbstractSongScreen
import com.sing.karaoke.free.time.R
import com.bumptech.glide.Glide

class AlbumAdapter(
    context: AbstractSongScreen,
    spanCount: Int,
    layoutId: Int,
    itemData: Any?,
    private val albums: List<Album>,
    clickListener: ItemClickListener?, private val highlightMatches: Boolean
) :
    MixedItemAdapter(SectionParameters.builder().apply {
        itemResourceId(spanCount)
        headerResourceId(layoutId)
    }.build()) {


    init {
        item = itemData

        // Each entry of category_colors is stored as its resource id, with -1 for an entry that is
        // not a resource; an empty array adds nothing to colors.
        val ta: TypedArray = context.getResources().obtainTypedArray(R.array.category_colors)
        if (ta != null && ta.length() > 0) {
            val nCount: Int = ta.length()
            for (i: Int in 0 until nCount) {
                colors.add(ta.getResourceId(i, -1))
            }
        }
        // The TypedArray is given back once the ids are copied out, so it must not be read after
        // this call.
        ta.recycle()

        setSpanCount(spanCount)
        this.layoutId = layoutId

        this.context = context
        this.clickListener = clickListener
        // Masking with 0xFFFFFF drops the alpha byte, so an accent color of 0xFF3366CC becomes
        // "#3366CC", a six-digit hex color.
        this.colorHex = String.format(
            "#%06X",
            0xFFFFFF and context.accentColor
        )

    }

    override fun onBindItemViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val view: GenreHolder = holder as GenreHolder
        // The position is used directly as an index into albums and must stay below
        // getContentItemsTotal; the click callback receives this same position.
        val album: Album = albums.get(position)

        view.root.setOnClickListener { view ->
            clickListener!!.onItemClick(view, position)
        }

        // The search text is read from the screen at bind time, so rebinding the rows after the
        // search changes refreshes the highlight.
        if (context!!.searchString != null && context!!.searchString
                .isNotEmpty() && highlightMatches
        ) {
            // Highlight the part of the title that matches the search text
            var r = album.title
            val substring: String? = MediaHelper.findMatchingSubstring(
                r,
                context!!.searchString
            )
            if (substring != null && substring != "") {
                // Every occurrence is wrapped, with the matched text used as literal text.
                // Red is the fallback when no hex color is set.
                r = MediaHelper.highlightMatches(r!!, substring, colorHex ?: "red")
                // Flag 0 is HtmlCompat's legacy mode, which turns the markup returned by
                // highlightMatches into styled text.
                view.title.text = HtmlCompat.fromHtml(r, 0)
            } else {
                view.title.text = r
            }
        } else {
            view.title.text = album.title
        }
        // The plural string is used only when songCount exceeds 1, so 0 and 1 both take the singular.
        if (album.songCount > 1) {
            // The number shown is songs.size, while the word after it is chosen by songCount; a
            // null songs list throws here.
            view.description.text =
                album.songs!!.size.toString() + " " + context?.getString(R.string.songs)
        } else {
            view.description.text =
                album.songs!!.size.toString() + " " + context?.getString(R.string.song)
        }


        // Cover art comes from the album's first song; prepare is called before the request gets
        // the screen context and is built, and the default album drawable shows until the image is
        // ready.
        val artworkRequest = ArtworkRequest.Factory.create(Glide.with(context), album.firstSong)
        artworkRequest.prepare()
        val request = artworkRequest.withContext(context!!).build()
        request.placeholder(R.drawable.ic_default_album)
        request.into(AlbumImageTarget(view, view.icon))
    }


    // The sectioned adapter treats this as the number of item rows, so bind positions run from 0
    // to albums.size - 1.
    override fun getContentItemsTotal(): Int {
        return albums.size
    }

    override fun getItemViewHolder(itemView: View): RecyclerView.ViewHolder {
        return GenreHolder(itemView)
    }

    // Puts the loaded art into the item's icon; a null ImageView throws as soon as the target is
    // constructed.
    class AlbumImageTarget internal constructor(
        holder: GenreHolder?,
        view: ImageView?
    ) : AlbumArtTarget(view!!) {
        /**
         * Left empty, so no color taken from the art is applied to the item.
         */
        override fun onColorReady(position: Int) {
        }

        override fun onLoadStarted(placeholder: Drawable) {
            super.onLoadStarted(placeholder)
        }
    }

}
