package com.altevo.freeofflinemusic.ui.screen.library.adapter

import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.helper.image.AlbumArtTarget
import com.altevo.freeofflinemusic.data.helper.image.request.ArtworkRequest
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
                // An entry that is not a resource adds -1.
                colors.add(ta.getResourceId(i, -1))
            }
        }
        // Returns the TypedArray to the framework pool once the colors are copied.
        ta.recycle()

        this.spanCount = spanCount
        this.layoutId = layoutId

        this.context = context
        this.clickListener = clickListener
        // Only the low 24 bits of the accent color are kept, which drops alpha: 0xFF2196F3 becomes
        // "#2196F3" for the font tag.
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
        val album: Album = albums.get(position)

        // The position is captured at bind time, and clickListener must be non-null when a row is
        // tapped.
        view.root.setOnClickListener { view ->
            clickListener!!.onItemClick(view, position)
        }

        if (context!!.getSearchString()!! != null && context!!.getSearchString()!!
                .isNotEmpty() && highlightMatches
        ) {
            // Highlight the part of the title that matches the search text
            var r = album.g()
            val substring: String? = MediaHelper.findMatchingSubstring(
                r,
                context!!.getSearchString()
            )
            if (substring != null && substring != "") {
                // Every occurrence is wrapped, with the matched text used as the regex pattern.
                // Red is the fallback when no hex color is set.
                r = if (colorHex != null) r!!.replace(
                    substring.toRegex(),
                    ("<font color='" + colorHex) + "'>" + substring + "</font>"
                ) else r!!.replace(
                    substring.toRegex(),
                    "<font color='red'>$substring</font>"
                )
                // Markup is parsed only when something was wrapped; otherwise the plain text is
                // set.
                view.title.text = d.h.m.b.a(r, 0)
            } else {
                view.title.text = r
            }
        } else {
            view.title.text = album.g()
        }
        // The plural string is used only when e() exceeds 1, so 0 and 1 both take the singular.
        if (album.e() > 1) {
            view.description.text =
                album.f()!!.size.toString() + " " + context?.getString(R.string.songs)
        } else {
            view.description.text =
                album.f()!!.size.toString() + " " + context?.getString(R.string.song)
        }


        val artworkRequest = ArtworkRequest.load(Glide.with(context), album.n())
        artworkRequest.includeDevLoader()
        val request = artworkRequest.overrideSize(context).build()
        request.placeholder(R.drawable.ic_default_album)
        request.into(AlbumImageTarget(view, view.icon))
    }


    override fun a(): Int {
        return albums.size
    }

    override fun p(itemView: View): RecyclerView.ViewHolder {
        return GenreHolder(itemView)
    }

    // view must be non-null or construction throws; holder is not kept.
    class AlbumImageTarget internal constructor(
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
