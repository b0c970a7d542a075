/*
 * Shows one artist as a section of a sectioned RecyclerView: a header with album and song counts,
 * total play time, a cover image and a horizontal album strip, then one row per song. The header
 * is bound through AlbumViewHolder, and each song row through SongViewHolder. Local songs load
 * their artwork with Glide through ArtworkRequest, and other songs load a thumbnail URL with
 * Picasso. Each branch cancels the other loader's pending request on the same view first. Row
 * highlighting compares each song's itemId with the one stored in AppPreferences, and taps are
 * passed to the supplied ItemClickListener with the row position.
 */
package com.altevo.freeofflinemusic.ui.screen.library.artist

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.helper.glide.AlbumArtTarget
import com.altevo.freeofflinemusic.data.helper.glide.request.ArtworkRequest
import com.altevo.freeofflinemusic.data.model.Artist
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.home.player.MiniPlayerActivity
import com.altevo.freeofflinemusic.ui.screen.library.adapter.AlbumAdapter
import com.makeramen.roundedimageview.RoundedImageView
import com.sing.karaoke.free.time.R
import com.squareup.picasso.Picasso
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.github.luizgrp.sectionedrecyclerviewadapter.Section

/**
 * The item layout is fixed to item_song_layout, while the header layout comes from
 * resourceSongItem. Header figures are read from artist, while the rows come from the separate
 * songs list.
 */
class ArtistAdapter(private val activity: MiniPlayerActivity,
                    resourceSongItem: Int,
                    private val artist: Artist,
                    private val songs: List<Song>?,
                    private val clickListener: ItemClickListener?) : Section(SectionParameters.builder().itemResourceId(R.layout.item_song_layout).headerResourceId(resourceSongItem).build()) {

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder? {
        return AlbumViewHolder(view)
    }

    /**
     * Counts of 0 or 1 take the singular string, so an artist with 1 album shows "1" plus
     * R.string.album, and one with 3 shows "3" plus R.string.albums.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderViewHolder(holder)
        val albumHolder = holder as AlbumViewHolder
        if (artist.getAlbumCount() > 1) {
            albumHolder.albumCountView.setText(artist.getAlbumCount().toString() + " " + activity.getString(R.string.albums))
        } else {
            albumHolder.albumCountView.setText(artist.getAlbumCount().toString() + " " + activity.getString(R.string.album))
        }
        if (artist.getSongCount() > 1) {
            albumHolder.songCountView.setText(artist.getSongCount().toString() + " " + activity.getString(R.string.songs))
        } else {
            albumHolder.songCountView.setText(artist.getSongCount().toString() + " " + activity.getString(R.string.song))
        }
        // Only artist.getSongs() feeds the total, not the songs list shown as rows; a null list
        // leaves the total at 0.
        var duration = 0L
        if (artist.getSongs() != null) {
            for (song in artist.getSongs()!!) {
                duration += song.getDuration()
            }
        }
        // The summed durations are divided by 1000 before formatting: three songs of 200000 each
        // sum to 600000, which is passed as 600.
        albumHolder.timeView.setText(MediaHelper.formatDuration(0L, duration / 1000))
        // The cover is taken from the first song of the artist's first album, with
        // ic_default_album shown until it loads.
        ArtworkRequest.Factory.create(Glide.with(activity), artist.getFirstAlbum().getFirstSong())
                .prepare()
                .withContext(activity).build()
                .placeholder(R.drawable.ic_default_album)
                .into(AlbumCoverTarget(albumHolder, albumHolder.coverView))
        setupAlbumList(albumHolder, artist)
    }

    /**
     * A new SectionedRecyclerViewAdapter and AlbumAdapter are built on every header bind, so the
     * strip always reflects the current artist.
     */
    private fun setupAlbumList(albumHolder: AlbumViewHolder, artist: Artist) {
        val adapter = SectionedRecyclerViewAdapter()
        adapter.addSection(AlbumAdapter(activity,
                R.layout.item_sub_category,
                R.layout.item_category_header_empty_layout,
                null,
                artist.getAlbums(),
                object : ItemClickListener {
                    // The position indexes artist.getAlbums(), the same list handed to
                    // AlbumAdapter, so a tap opens that album together with the artist's id.
                    override fun onItemClick(view: View?, position: Int) {
                        activity.goToAlbum(view!!, artist.getAlbums()!![position].getId(), artist.getId())
                    }
                }, false))
        // The horizontal manager turns the nested list into a side-scrolling strip inside the
        // header.
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        albumHolder.subRecyclerView.layoutManager = linearLayoutManager
        albumHolder.subRecyclerView.adapter = adapter
    }

    /**
     * The position is relative to this section and indexes songs directly.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val songHolder = holder as SongViewHolder
        if (songs != null) {
            val song = songs[position]
            songHolder.titleView.setText(song.getTitle())
            // Local rows hide the play and favourite counts and show the artist name instead;
            // other rows do the reverse. Both visibilities are set in each branch so that a
            // recycled row never keeps the other layout.
            if (song.isLocal()) {
                songHolder.countLayout.visibility = View.GONE
                songHolder.descriptionView.visibility = View.VISIBLE
                songHolder.descriptionView.setText(song.getArtist())
                // The row may earlier have held a remote song, so its pending Picasso load is
                // cancelled before Glide takes over the view.
                Picasso.get().cancelRequest(songHolder.iconView)
                ArtworkRequest
                        .Factory.create(Glide.with(activity), song)
                        .prepare()
                        .withContext(activity).build()
                        .into(SongThumbTarget(songHolder, songHolder.iconView))
            } else {
                songHolder.countLayout.visibility = View.VISIBLE
                songHolder.descriptionView.visibility = View.GONE
                songHolder.playCountView.text = MediaHelper.formatCount(song.getPlayCount())
                songHolder.favoriteView.text = MediaHelper.formatCount(song.getFavoriteCount())
                // The reverse case: any Glide load left from a local song is cleared before
                // Picasso loads into the view.
                Glide.clear(songHolder.iconView)
                val artUrl = song.getThumb()
                // A null or empty thumbnail URL falls back to the default album drawable, which is
                // fitted and center-cropped. A URL that fails also ends on that drawable.
                if (artUrl != null && artUrl.isNotEmpty()) {
                    Picasso.get()
                            .load(artUrl)
                            .error(R.drawable.ic_default_album)
                            .placeholder(R.drawable.ic_default_album)
                            .into(songHolder.iconView)
                } else {
                    Picasso.get()
                            .load(R.drawable.ic_default_album)
                            .fit()
                            .centerCrop()
                            .into(songHolder.iconView)
                }
            }

            val itemId = songs[position].getItemId()
            val appPreferences = AppPreferences.getInstance(activity)
            // Every branch below sets both background and title colour, so a recycled row never
            // keeps the highlight of a song it showed earlier. Only the row whose itemId equals the
            // stored itemId is tinted; its title takes the accent colour only while playing.
            if (itemId == appPreferences!!.getItemId()) {
                songHolder.layoutParent.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_playing_song))
                // The highlighted row shows the accent title colour only while the activity
                // reports playback. When paused, it keeps the tinted background with the normal
                // title colour.
                if (activity.isPlayingNow()) {
                    songHolder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
                } else {
                    songHolder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.titleColor))
                }
            } else {
                songHolder.layoutParent.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorBackground))
                songHolder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.titleColor))
            }

            // The row and the option button report the same position, so the listener can tell
            // them apart only by the view argument. The position is captured when the row is
            // bound.
            songHolder.rootLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (clickListener != null) {
                        clickListener.onItemClick(view, position)
                    }
                }
            })

            songHolder.optionButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (clickListener != null) {
                        clickListener.onItemClick(view, position)
                    }
                }
            })
        }
    }

    /**
     * The row count equals the size of songs, the same list that onBindItemViewHolder indexes.
     */
    override fun getContentItemsTotal(): Int {
        return songs!!.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder? {
        return SongViewHolder(view)
    }

    /**
     * A nested class, so it holds no reference to the adapter. It caches the header's views once,
     * so that each bind skips the lookups.
     */
    class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val albumCountView: TextView
        val songCountView: TextView
        val coverView: ImageView
        val timeView: TextView
        val subRecyclerView: RecyclerView

        init {
            albumCountView = itemView.findViewById(R.id.myTextViewNumberAlbum)
            songCountView = itemView.findViewById(R.id.myTextViewNumberSongs)
            coverView = itemView.findViewById(R.id.myImageViewCover)
            timeView = itemView.findViewById(R.id.myTextViewTime)
            subRecyclerView = itemView.findViewById(R.id.mySubRecycleView)
        }
    }

    /**
     * An inner class, so each instance keeps a reference to its ArtistAdapter.
     */
    inner class SongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layoutParent: View
        val rootLayout: LinearLayout
        val titleView: TextView
        val descriptionView: TextView
        val iconView: RoundedImageView
        val optionButton: ImageButton
        val countLayout: LinearLayout
        val playCountView: TextView
        val favoriteView: TextView

        init {
            layoutParent = itemView.findViewById(R.id.myLayoutParent)
            rootLayout = itemView.findViewById(R.id.rootLayout)
            titleView = itemView.findViewById(R.id.myTextViewTitle)
            descriptionView = itemView.findViewById(R.id.myTextViewDes)
            iconView = itemView.findViewById(R.id.myImageViewIcon)
            optionButton = itemView.findViewById(R.id.option_img)
            // The three-dots icon is set once when the holder is created rather than on every
            // bind, because it is the same for every row.
            optionButton.setImageResource(R.drawable.dots_vertical)
            countLayout = itemView.findViewById(R.id.myLayoutCount)
            playCountView = itemView.findViewById(R.id.myTextViewPlayCount)
            favoriteView = itemView.findViewById(R.id.myTextViewFavorite)
        }
    }

    /**
     * Passes only the image view on to AlbumArtTarget, which receives the loaded header cover.
     */
    class AlbumCoverTarget(albumHolder: AlbumViewHolder, imageView: ImageView) : AlbumArtTarget(imageView) {
        /**
         * Defers to AlbumArtTarget, which handles the placeholder drawable.
         */
        override fun onLoadStarted(placeHolderDrawable: Drawable) {
            super.onLoadStarted(placeHolderDrawable)
        }

        override fun onColorReady(resourceId: Int) {

        }

    }

    /**
     * Receives the Glide artwork for local song rows through the same AlbumArtTarget base as the
     * header cover.
     */
    class SongThumbTarget(songHolder: ArtistAdapter.SongViewHolder, imageView: ImageView) : AlbumArtTarget(imageView) {
        override fun onLoadStarted(placeHolderDrawable: Drawable) {
            super.onLoadStarted(placeHolderDrawable)
        }

        override fun onColorReady(resourceId: Int) {

        }

    }

    /**
     * Built from the same parts as SongThumbTarget: a song holder and an image view, with only the
     * view passed to AlbumArtTarget.
     */
    class SongCoverTarget(songHolder: ArtistAdapter.SongViewHolder, imageView: ImageView) : AlbumArtTarget(imageView) {
        override fun onLoadStarted(placeHolderDrawable: Drawable) {
            super.onLoadStarted(placeHolderDrawable)
        }

        override fun onColorReady(resourceId: Int) {

        }
    }
}
