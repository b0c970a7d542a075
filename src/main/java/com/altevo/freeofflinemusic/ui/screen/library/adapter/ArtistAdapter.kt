/*
 * Lists artists in one section of a sectioned RecyclerView, giving each item the artist's name, a
 * count of songs and artwork. Construction copies the category color resource ids and stores the
 * accent color as a hex string. On every bind the screen's search text is checked against the name
 * and any match is colored with that string, then art from the first song of the artist's first
 * album is loaded into an ArtistImageTarget.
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
import com.altevo.freeofflinemusic.data.model.Artist
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.home.player.AbstractSongScreen
import com.sing.karaoke.free.time.R
import com.bumptech.glide.Glide

class ArtistAdapter(
    context: AbstractSongScreen,
    spanCount: Int,
    layoutId: Int,
    itemData: Any?,
    private val artists: List<Artist>,
    clickListener: ItemClickListener?, private val highlightMatches: Boolean
) :
    MixedItemAdapter(SectionParameters.builder().apply {
        itemResourceId(spanCount)
        headerResourceId(layoutId)
    }.build()) {

    init {
        item = itemData

        // Every id from category_colors is appended to colors, and -1 stands in for an entry that
        // holds no resource.
        val ta: TypedArray = context.getResources().obtainTypedArray(R.array.category_colors)
        if (ta != null && ta.length() > 0) {
            val nCount: Int = ta.length()
            for (i: Int in 0 until nCount) {
                colors.add(ta.getResourceId(i, -1))
            }
        }
        // Recycling frees the TypedArray after its ids have been copied, so it must not be used
        // after this line.
        ta?.recycle()

        setSpanCount(spanCount)
        this.layoutId = layoutId

        this.context = context
        this.clickListener = clickListener
        // Only the low 24 bits survive the mask, so an accent of 0xFF3366CC yields "#3366CC" with
        // the alpha byte removed.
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
        // Position indexes artists directly, so it has to be below artists.size; the click
        // listener is passed the same position.
        val artist: Artist = artists.get(position)

        view.root.setOnClickListener { view ->
            clickListener!!.onItemClick(view, position)
        }

        // Highlighting depends on the screen's search text at bind time, so the rows must be
        // rebound for a new search to show.
        if (context!!.searchString != null && context!!.searchString
                .isNotEmpty() && highlightMatches
        ) {
            // Highlight the part of the name that matches the search text
            var r = artist.name
            val substring: String? =
                MediaHelper.findMatchingSubstring(r, context!!.searchString)
            if (substring != null && substring != "") {
                // Each match in the name is wrapped in a font tag, and the found text is
                // matched literally. Red is used when colorHex is null.
                r = MediaHelper.highlightMatches(r!!, substring, colorHex ?: "red")
                // HtmlCompat with flag 0 parses the marked-up name in legacy mode so the matched
                // part shows in color.
                view.title.text = HtmlCompat.fromHtml(r, 0)
            } else {
                view.title.text = r
            }
        } else {
            view.title.text = artist.name
        }
        // More than one entry in songs picks the plural string; zero or one picks the singular.
        if (artist.songs.size > 1) {
            // Here both the count and the singular or plural word come from songs.size, so 2 songs
            // read as plural and 1 as singular.
            view.description.text =
                artist.songs.size.toString() + " " + context!!.getString(R.string.songs)
        } else {
            view.description.text =
                artist.songs.size.toString() + " " + context!!.getString(R.string.song)
        }

        // The art follows artist.firstAlbum.firstSong; prepare runs before withContext and build,
        // and ic_default_album shows until loading ends.
        val artworkRequest = ArtworkRequest.Factory.create(Glide.with(context), artist.firstAlbum.firstSong)
        artworkRequest.prepare()
        val request = artworkRequest.withContext(context!!).build()
        request.placeholder(R.drawable.ic_default_album)
        request.into(ArtistImageTarget(view, view.icon))
    }

    // This count sets how many item rows the section has, which bounds the positions given to
    // onBindItemViewHolder.
    override fun getContentItemsTotal(): Int {
        return artists.size
    }

    override fun getItemViewHolder(itemView: View): RecyclerView.ViewHolder {
        return GenreHolder(itemView)
    }

    // Shows the loaded art in the item's icon view; passing a null ImageView throws when the
    // target is created.
    class ArtistImageTarget internal constructor(
        holder: GenreHolder?,
        view: ImageView?
    ) : AlbumArtTarget(view!!) {
        /**
         * Left empty, so a color taken from the loaded art changes nothing in the item.
         */
        override fun onColorReady(position: Int) {
        }

        override fun onLoadStarted(placeholder: Drawable) {
            super.onLoadStarted(placeholder)
        }

    }

}
