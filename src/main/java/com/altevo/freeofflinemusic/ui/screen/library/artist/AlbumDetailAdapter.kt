/*
 * Supplies one section of a sectioned RecyclerView for an album: a header with title, song count,
 * year and cover, then one row per song. The Section base inflates the layouts named in
 * SectionParameters and asks getHeaderViewHolder and getItemViewHolder for holders. It then calls
 * the bind methods, and getContentItemsTotal sets how many rows there are. Each row compares its
 * song's itemId with the one stored in AppPreferences to mark the playing song. Taps on the row or
 * its option button go to the listener with the row position, and the header is filled only when
 * layoutId is the album detail header layout.
 */
package com.altevo.freeofflinemusic.ui.screen.library.artist

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.model.Album
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.data.helper.glide.request.ArtworkRequest
import com.altevo.freeofflinemusic.ui.screen.home.player.AbstractSongScreen
import com.sing.karaoke.free.time.R

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.Section

/**
 * layoutId is both the header resource given to SectionParameters and the switch that decides in
 * onBindHeaderViewHolder whether the header gets album data.
 */
class AlbumDetailAdapter(
    private val activity: AbstractSongScreen,
    private var layoutId: Int,
    private val album: Album,
    private val songs: List<Song>,
    private val listener: ItemClickListener?
) : Section(
    SectionParameters.builder().apply {
        itemResourceId(R.layout.item_song_detail)
        headerResourceId(layoutId)
    }.build()
) {

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderViewHolder(holder)
        if (layoutId == R.layout.item_song_album_detail_header) {
            val headerHolder = holder as AlbumHeaderViewHolder
            headerHolder.titleView.text = album.title
            // The plural label is used only above one: 12 gives "12 songs", while 1 gives "1 song"
            // and 0 gives "0 song".
            if (album.songCount > 1) {
                headerHolder.countView.text =
                    album.songCount.toString() + " " + activity.getString(R.string.songs)
            } else {
                headerHolder.countView.text =
                    album.songCount.toString() + " " + activity.getString(R.string.song)
            }

            // A year of zero or less is shown as "-"; a year of 2004 is shown as "2004".
            if (album.year > 0) {
                headerHolder.yearView.text = "" + album.year
            } else {
                headerHolder.yearView.text = "-"
            }

            // Cover art is requested for the album's first song; ic_default_album shows until the
            // request delivers into an AlbumCoverTarget wrapping the header's cover view.
            val request = ArtworkRequest.Factory.create(Glide.with(activity), album.firstSong)
            request.prepare()
            val builder = request.withContext(activity).build()
            builder.placeholder(R.drawable.ic_default_album)
            builder.into(
                AlbumCoverTarget(
                    headerHolder,
                    headerHolder.coverView
                )
            )
        }
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return AlbumSongViewHolder(view)
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return AlbumHeaderViewHolder(view)
    }

    // position counts rows within this section, so it indexes songs directly and is shown 1-based:
    // position 0 prints "1".
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder,  position: Int) {
        val viewHolder = holder as AlbumSongViewHolder
        val song =
            songs[position]
        viewHolder.titleView.text = song.title
        viewHolder.descView.text = song.artist
        viewHolder.indexView.text = (position + 1).toString() + ""


        val itemId = songs[position].itemId
        val appPreferences =
            AppPreferences.getInstance(activity)!!

        // Only the row whose itemId matches the stored itemId gets the playing background; its
        // title and index turn to the accent color only while isPlayingNow() is true.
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
                viewHolder.indexView.setTextColor(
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
                viewHolder.indexView.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.titleColor
                    )
                )
            }
        } else {
            // Non-playing rows reset the background and both text colors, since a recycled holder
            // may still carry the playing style.
            viewHolder.parentLayout.setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.colorBackground
                )
            )
            viewHolder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.titleColor))
            viewHolder.indexView.setTextColor(ContextCompat.getColor(activity, R.color.titleColor))
        }

        // The row and the option button report the same position captured at bind time; the
        // listener tells them apart by the clicked view it receives.
        viewHolder.rootLayout.setOnClickListener {
            listener?.onItemClick(it, position)
        }

        viewHolder.optionButton.setOnClickListener {
            listener?.onItemClick(it, position)
        }
    }

    override fun getContentItemsTotal(): Int {
        return songs.size
    }

    // Inner, so each holder keeps a reference to the adapter; the option icon is set once when the
    // holder is created, not on every bind.
    inner class AlbumSongViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val parentLayout: View = view.findViewById(R.id.myLayoutParent)
        val rootLayout: LinearLayout = view.findViewById(R.id.rootLayout)
        val titleView: TextView = view.findViewById(R.id.myTextViewTitle)
        val descView: TextView = view.findViewById(R.id.myTextViewDes)
        val indexView: TextView = view.findViewById(R.id.myTextViewIndex)
        val optionButton: ImageButton = view.findViewById(R.id.option_img)

        init {
            optionButton.setImageResource(R.drawable.dots_vertical)
        }
    }

    // Not inner, so it carries no adapter reference; AlbumCoverTarget takes it by its nested name.
    class AlbumHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.myTextViewTitle)
        val countView: TextView = view.findViewById(R.id.myTextViewNumberSongs)
        val coverView: ImageView = view.findViewById(R.id.myImageViewCover)
        val yearView: TextView = view.findViewById(R.id.myTextViewYear)
    }
}
