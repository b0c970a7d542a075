/*
 * Shows the play queue as a list and keeps it in step with QueueViewModel. onCreate binds the
 * layout, builds a QueueViewModel through its factory into the inherited playerViewModel,
 * registers observers and then sets up the RecyclerView, which asks for the queue. Each songs
 * value refills mediaMetadataList, the list object the adapter was built with, and sets the empty
 * flag. A successful responses value removes the row at its position. Observers are registered
 * before the list and adapter exist; this works because LiveData delivers values only once the
 * activity has started, after onCreate has assigned both.
 */
package com.altevo.freeofflinemusic.ui.screen.queue

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.databinding.ActivityQueueBinding
import com.altevo.freeofflinemusic.ui.screen.home.player.AbstractSongScreen
import com.altevo.freeofflinemusic.ui.screen.queue.adapter.SongQueueAdapter
import com.sing.karaoke.free.time.R

class QueueActivity : AbstractSongScreen() {
    /**
     * Registers two observers. responses drives single-row removal, and songs drives a full list
     * reload.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.responses.observe(this) { response ->
            if (response != null && response.status == UpdateState.SUCCESS) {
                // A SUCCESS status is taken as a DataSuccessResponse carrying a row position. For
                // example, deleteQueueByItemId(id, 3) ends with DataSuccessResponse(3), so row 3
                // is removed.
                val position = (response as DataSuccessResponse<Int>).data
                adapter!!.removeItem(position)
            }
        }
        viewModel.songs.observe(this) { _songs ->
            if (_songs != null) {
                // The list is cleared and refilled in place rather than reassigned, because it is
                // the same instance handed to SongQueueAdapter in setupRecyclerView.
                mediaMetadataList.clear()
                if (_songs != null && _songs.size > 0) {
                    mediaMetadataList.addAll(_songs)
                    // Sets the layout's empty flag; an empty or null-free zero-size list sets it
                    // to true.
                    bind!!.setIsEmpty(false)
                } else {
                    bind!!.setIsEmpty(true)
                }
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat) {
        // The buffering flag is true only for STATE_BUFFERING and false for every other playback
        // state.
        bind!!.setIsBuffering(playbackState.state == PlaybackStateCompat.STATE_BUFFERING)
    }

    override fun onMetadataChanged(mediaMetadata: MediaMetadataCompat) {

    }

    var bind: ActivityQueueBinding? = null
        private set
    private var adapter: SongQueueAdapter? = null
    /**
     * Assigned in setupRecyclerView and shared with the adapter; reading it before that throws.
     */
    private lateinit var mediaMetadataList: MutableList<Song>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = DataBindingUtil.setContentView(
            this, R.layout.activity_queue
        )
        setSupportActionBar(bind!!.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        val factory = QueueViewModel.QueueViewModelFactory((application as App))
        // The view model is stored in the inherited playerViewModel so the base screen can use it;
        // viewModel below casts it back.
        playerViewModel = ViewModelProvider(this, factory).get(QueueViewModel::class.java)
        observeViewModel()
        setupRecyclerView()
        setTitle(R.string.my_queue)
    }

    /**
     * Valid only after onCreate has set playerViewModel to a QueueViewModel, otherwise the cast
     * fails.
     */
    val viewModel: QueueViewModel
        get() = playerViewModel as QueueViewModel

    private fun setupRecyclerView() {
        bind!!.recyclerview.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        bind!!.recyclerview.layoutManager = layoutManager
        bind!!.recyclerview.itemAnimator = DefaultItemAnimator()
        mediaMetadataList = ArrayList()
        adapter = SongQueueAdapter((this), mediaMetadataList, object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                when (view!!.id) {
                    R.id.rootLayout -> {
                        // Only taps on rootLayout start playback; after the switch every row is
                        // redrawn.
                        playItemAt(position)
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        })
        bind!!.recyclerview.adapter = adapter
        // The adapter supplies its own ItemTouchHelper, which must be attached for its gestures to
        // reach this RecyclerView.
        val helper: ItemTouchHelper = adapter!!.itemTouchHelper!!
        helper.attachToRecyclerView(bind!!.recyclerview)
        // The request result arrives later through the songs observer, which fills the list.
        viewModel.getAllQueues()
    }

    override fun onMediaConnected() {}
    override fun onMediaUpdated() {
        super.onMediaUpdated()
        // Redraws every row whenever the base screen reports a media update.
        adapter!!.notifyDataSetChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // The binding is released when the activity is destroyed.
        bind!!.unbind()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's home arrow behaves like the back button.
                onBackPressed()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }
}
