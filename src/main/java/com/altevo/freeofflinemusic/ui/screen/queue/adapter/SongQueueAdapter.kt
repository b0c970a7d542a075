/*
 * Adapts a mutable list of Song objects into queue rows and acts as the swipe and drag contract
 * for a FadeSwipeCallback-driven ItemTouchHelper. A swipe asks the activity's viewModel to delete
 * the item. A drag moves the item inside the shared songs list and keeps the stored current-song
 * index pointing at the same itemId. When a drag ends, the whole list goes to the viewModel.
 * Binding loads local artwork with Glide and remote thumbnails with Picasso, and it highlights the
 * row whose itemId matches the stored playing itemId.
 */
package com.altevo.freeofflinemusic.ui.screen.queue.adapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.helper.FadeSwipeCallback
import com.altevo.freeofflinemusic.data.helper.glide.request.ArtworkRequest
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.ui.screen.queue.QueueActivity
import com.makeramen.roundedimageview.RoundedImageView
import com.sing.karaoke.free.time.R
import com.squareup.picasso.Picasso

import es.dmoral.toasty.Toasty

class SongQueueAdapter(
    private val activity: QueueActivity, private val songs: MutableList<Song>,
    private val listener: ItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    FadeSwipeCallback.SwipeContract {

    private val inflater: LayoutInflater=  LayoutInflater.from(activity)
    private val playerManager=AppPreferences.getInstance(activity)
    /**
     * The callback is built with this adapter, so its swipe and drag events come back into the
     * SwipeContract overrides below.
     */
    val itemTouchHelper= ItemTouchHelper(FadeSwipeCallback(this))
    val handler= Handler()
    override fun onSwiped(position: Int) {
        // Only the delete request is sent here; the songs list and the current index are updated
        // by removeItem.
        activity.viewModel!!.deleteQueueByItemId(songs[position].itemId, position)
    }

    override fun onDragFinished() {
        activity.viewModel!!.updateQueues(songs, -2)
    }
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        //Make a copy of from position song in queue list
        val fromSong = songs[fromPosition]
        val copyFromSong = Song(
            fromSong.id, fromSong.title, fromSong.data, fromSong.duration, fromSong.albumId,
            fromSong.artistId, fromSong.albumName, fromSong.artistName, fromSong.trackNumber,
            fromSong.year, fromSong.dateModified, fromSong.isOffline, fromSong.isSound,
            fromSong.plaCount, fromSong.favoriteCount, fromSong.itemId, fromSong.thumb,
            fromSong.share
        )
        //Save current playing itemid
        val savedSongQueueId = songs[playerManager!!.getCurrentSong()].itemId
        // The playing itemId is read before the move because indices shift. For example, in A B C
        // D E F with D current at 3, moving 1 to 4 gives A C D E B F, and D is found at index 2.
        songs.removeAt(fromPosition)
        songs.add(toPosition, copyFromSong)
        // This is a linear scan and the first matching itemId wins. If nothing matches, the stored
        // index stays as it was. Because the copy keeps its itemId, moving the current song makes
        // the index follow it to toPosition.
        for (i in songs.indices) {
            if (songs[i].itemId == savedSongQueueId) {
                playerManager.setCurrentSongIndex(i)
                break
            }
        }
        // Only the move is animated. The other rows are not rebound.
        notifyItemMoved(fromPosition, toPosition)

    }
    //Warns that the item can not be removed
    private val removeWarning=object:Runnable{
        override fun run(){
            Toasty.warning(activity, activity.getString(R.string.can_not_remove_item)).show()
            handler.removeCallbacks(this)
        }

    }

    /**
     * A drag start queues the warning 500 ms later. Any pending copy is removed first, so quick
     * repeated starts show one toast.
     */
    override fun onDragStarted() {
        handler.removeCallbacks(removeWarning)
        handler.postDelayed(removeWarning, 500)
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    fun removeItem(position: Int) {
        songs.removeAt(position)
        var currentIndex = playerManager!!.getCurrentSong()
        // Rows before the playing one shift it down by one; for example, with current 5, removing
        // 2 stores 4. Removing the playing row or a later row leaves the index unchanged.
        if (position < currentIndex) {
            playerManager.setCurrentSongIndex(--currentIndex)
        }
        notifyItemRemoved(position)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val songHolder = holder as SongViewHolder
        val song = songs[position]
        songHolder.let {
            //Hide count and favorite layout
            it.countLayout.visibility = View.GONE
            //Show song description
            it.descriptionView.apply {
                visibility = View.VISIBLE
                text = song.artist
            }

            it.titleView.apply {
                text = song.title
            }
            //Song icon
            if (song.isLocal) {
                // The Picasso request on this recycled view is cancelled first, so a pending
                // remote thumbnail cannot overwrite the Glide artwork.
                Picasso.get().cancelRequest(it.iconView)
                val artworkRequest = ArtworkRequest.Factory.create(Glide.with(activity), song)
                artworkRequest.prepare()
                artworkRequest.withContext(activity).build()
                    .into(SongArtTarget(it, it.iconView))
            } else {
                // The reverse case: any Glide load on the view is cleared before Picasso takes it
                // over.
                Glide.clear(it.iconView)
                if (!song.thumb.isNullOrEmpty()) {
                    Picasso.get().load(song.thumb).placeholder(R.drawable.ic_default_album)
                        .error(R.drawable.ic_default_album).into(it.iconView)
                } else {
                    Picasso.get().load(R.drawable.ic_default_album).fit().centerCrop()
                        .into(it.iconView)
                }
            }
            // The playing row is matched by itemId, not by position, so it stays highlighted after
            // reordering.
            if (songs[position].itemId == AppPreferences.getInstance(activity)!!.getItemId()) {
                it.parentLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.color_playing_song
                    )
                )
                if (activity.isPlayingNow()) {
                    it.titleView.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.colorAccent
                        )
                    )
                } else {
                    it.titleView.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.titleColor
                        )
                    )
                }
            } else {
                // Recycled views keep their last colors, so non-playing rows must reset both
                // background and title color.
                it.parentLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.colorBackground
                    )
                )
                it.titleView.setTextColor(ContextCompat.getColor(activity, R.color.titleColor))
            }
            // Drags and swipes don't redraw the other rows: the position is read at the tap.
            it.rootLayout.setOnClickListener {
                listener?.onItemClick(it, holder.adapterPosition)
            }
            it.optionButton.setOnTouchListener { v, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    // The drag starts as soon as the reorder button is pressed, without a long
                    // press. Returning false lets the touch continue to other handlers.
                    itemTouchHelper.startDrag(it)
                }
                return@setOnTouchListener false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_song_layout, parent, false)
        return SongViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the single item_song_layout view type.
        return 0
    }

    /**
     * The views are looked up once per inflated row, and the option button is switched to the
     * reorder icon.
     */
    inner class SongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentLayout: View = itemView.findViewById(R.id.myLayoutParent)
        val rootLayout: LinearLayout = itemView.findViewById(R.id.rootLayout)
        val titleView: TextView = itemView.findViewById(R.id.myTextViewTitle)
        val descriptionView: TextView = itemView.findViewById(R.id.myTextViewDes)
        val iconView: RoundedImageView = itemView.findViewById(R.id.myImageViewIcon)
        val optionButton: ImageButton = itemView.findViewById(R.id.option_img)

        init {
            optionButton.setImageResource(R.drawable.ic_action_reorder)
        }

        val countLayout: LinearLayout = itemView.findViewById(R.id.myLayoutCount)

        init {
            val playCountView: TextView = itemView.findViewById(R.id.myTextViewPlayCount)
            val favoriteView: TextView = itemView.findViewById(R.id.myTextViewFavorite)
        }

    }

}
