/*
 * Shows a list of Genre objects as one section of a sectioned RecyclerView: each row gets the
 * genre name, a song count and artwork that Glide loads from the genre's first song. The init
 * block fills fields inherited from MixedItemAdapter, which later uses layoutId and item to build
 * the section header. Row clicks go to the listener.
 */
package com.altevo.freeofflinemusic.ui.screen.library.adapter

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.helper.glide.AlbumArtTarget
import com.altevo.freeofflinemusic.data.helper.glide.request.ArtworkRequest
import com.altevo.freeofflinemusic.data.model.Genre
import com.altevo.freeofflinemusic.ui.screen.home.player.AbstractSongScreen
import com.sing.karaoke.free.time.R
import com.bumptech.glide.Glide

class GenreListAdapter(context: AbstractSongScreen?, layoutId: Int, item: Any?, genres: List<Genre>, listener: ItemClickListener?) : MixedItemAdapter(SectionParameters.builder().itemResourceId(R.layout.item_library_category).headerResourceId(layoutId).build()) {
    private val genres: List<Genre>
    override fun getContentItemsTotal(): Int {
        return genres.size
    }

    override fun onBindItemViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because getItemViewHolder() always returns a GenreHolder.
        val genreHolder = holder as GenreHolder
        // Each genre needs a non-null, non-empty songs list, because the artwork step below reads
        // its first entry.
        val genre = genres[position]
        genreHolder.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The listener gets the same position used for genres[position].
                clickListener!!.onItemClick(view, position)
            }
        })

        genreHolder.title.text = genre.name
        // Only counts above 1 use the plural string. For example, 5 gives "5 " followed by
        // R.string.songs, while 1 and 0 both take the singular branch.
        if (genre.songCount > 1) {
            genreHolder.description.text =
                genre.songCount.toString() + " " + context!!.getString(R.string.songs)
        } else {
            genreHolder.description.text =
                genre.songCount.toString() + " " + context!!.getString(R.string.song)
        }

        // Artwork of the genre's first song
        val request = ArtworkRequest.Factory.create(Glide.with(context), genre.songs!![0])
        // prepare() runs before withContext and build. The built request shows the default album
        // placeholder and then delivers into a ThumbnailTarget that wraps the row icon.
        request.prepare()
        val builder = request.withContext(context!!).build()
        builder.placeholder(R.drawable.ic_default_album)
        builder.into(ThumbnailTarget(genreHolder, genreHolder.icon))
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return GenreHolder(view)
    }

    /**
     * Keeps AlbumArtTarget's loading behaviour for the icon and does nothing with the extracted
     * colour.
     */
    class ThumbnailTarget internal constructor(viewHolder: GenreHolder?, imageView: ImageView?) : AlbumArtTarget(imageView) {
        override fun onLoadStarted(placeholder: Drawable) {
            super.onLoadStarted(placeholder)
        }

        // The colour callback is not used for genre tiles.
        override fun onColorReady(topColor: Int) {
        }
    }

    init {
        this.item = item
        // Copies each entry of the category_colors array into the inherited colors list as a
        // resource id, with -1 for entries that are not resources. The TypedArray is recycled
        // after the loop.
        val createCategoryIcons: TypedArray = context!!.getResources().obtainTypedArray(R.array.category_colors)
        if (createCategoryIcons != null && createCategoryIcons.length() > 0) {
            val k: Int = createCategoryIcons.length()
            for (i in 0 until k) {
                colors.add(createCategoryIcons.getResourceId(i, -1))
            }
        }
        createCategoryIcons.recycle()

        // These fields belong to MixedItemAdapter, whose header methods read layoutId and item.
        this.layoutId = layoutId
        this.genres = genres
        this.context = context
        clickListener = listener

    }
}
