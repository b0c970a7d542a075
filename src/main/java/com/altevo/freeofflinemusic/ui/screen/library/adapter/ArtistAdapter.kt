package com.altevo.freeofflinemusic.ui.screen.library.adapter

import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.helper.image.AlbumArtTarget
import com.altevo.freeofflinemusic.data.helper.image.request.ArtworkRequest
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
    MixedItemAdapter(g.a.a.a.b.a().apply {
        o(spanCount)
        n(layoutId)
    }.m()) {

    init {
        item = itemData

        val ta: TypedArray = context.getResources().obtainTypedArray(R.array.category_colors)
        if (ta != null && ta.length() > 0) {
            val nCount: Int = ta.length()
            for (i: Int in 0 until nCount) {
                // A missing resource entry is stored as -1.
                colors.add(ta.getResourceId(i, -1))
            }
        }
        // Recycled after copying so the TypedArray is not reused while held.
        ta?.recycle()

        this.spanCount = spanCount
        this.layoutId = layoutId

        this.context = context
        this.clickListener = clickListener
        // The alpha byte is masked off, so the accent 0x802196F3 yields "#2196F3".
        this.colorHex = String.format(
            "#%06X",
            0xFFFFFF and context.getAccentColor()
        )
    }

    override fun J(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val view: GenreHolder = holder as GenreHolder
        val artist: Artist = artists.get(position)

        // The listener sees the position from the last bind and must not be null at click time.
        view.root.setOnClickListener { view ->
            clickListener!!.onItemClick(view, position)
        }

        if (context!!.getSearchString() != null && context!!.getSearchString()
                .isNotEmpty() && highlightMatches
        ) {
            // Highlight the part of the name that matches the search text
            var r = artist.e()
            val substring: String? =
                MediaHelper.findMatchingSubstring(r, context!!.getSearchString())
            if (substring != null && substring != "") {
                // Each match in the name is wrapped in a font tag, and the found text serves as
                // the regex pattern. Red is used when colorHex is null.
                r = if (colorHex != null) r!!.replace(
                    substring.toRegex(),
                    ("<font color='" + colorHex) + "'>" + substring + "</font>"
                ) else r!!.replace(
                    substring.toRegex(),
                    "<font color='red'>$substring</font>"
                )
                // The HTML is parsed only in this branch, so names without a match stay plain
                // text.
                view.title.text = d.h.m.b.a(r, 0)
            } else {
                view.title.text = r
            }
        } else {
            view.title.text = artist.e()
        }
        // More than one entry in g() picks the plural string; zero or one picks the singular.
        if (artist.g().size > 1) {
            view.description.text =
                artist.g().size.toString() + " " + context!!.getString(R.string.songs)
        } else {
            view.description.text =
                artist.g().size.toString() + " " + context!!.getString(R.string.song)
        }

        val artworkRequest = ArtworkRequest.load(Glide.with(context), artist.q().n())
        artworkRequest.includeDevLoader()
        val request = artworkRequest.overrideSize(context).build()
        request.placeholder(R.drawable.ic_default_album)
        request.into(ArtistImageTarget(view, view.icon))
    }

    override fun a(): Int {
        return artists.size
    }

    override fun p(itemView: View): RecyclerView.ViewHolder {
        return GenreHolder(itemView)
    }

    // A null view throws here; holder is unused.
    class ArtistImageTarget internal constructor(
        holder: GenreHolder?,
        view: ImageView?
    ) : AlbumArtTarget(view!!) {
        override fun o(position: Int) {
        }

        override fun onLoadStarted(placeholder: Drawable) {
            super.onLoadStarted(placeholder)
        }

    }

}
