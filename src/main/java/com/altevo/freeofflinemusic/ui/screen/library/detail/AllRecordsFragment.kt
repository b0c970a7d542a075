/*
 * Displays the user's recorded songs as one list section, with an optional native ad. onCreate
 * creates an AllRecordViewModel through its factory and observes its songs LiveData. onResume and
 * reloadDetailSongs ask that view model to load recordings for "BestKara". Each successful result
 * refills the shared songs list and rebuilds the adapter section. The row clicks and the toolbar
 * menu act on that same list through mainActivity.
 */
package com.altevo.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.home.player.AbstractSongScreen
import com.altevo.freeofflinemusic.ui.screen.library.artist.SongAdapter
import com.altevo.freeofflinemusic.ui.screen.library.detail.base.AbsBaseDetailLibraryFragment
import com.altevo.freeofflinemusic.ui.screen.library.detail.base.AllRecordViewModel
import com.sing.karaoke.free.time.R

class AllRecordsFragment : AbsBaseDetailLibraryFragment() {

    /**
     * Null until setupRecyclerView assigns an empty list; the observer's clear and addAll are
     * skipped while it is null.
     */
    private var songs: MutableList<Song>? = null
    private val args by navArgs<AllRecordsFragmentArgs>()

    /**
     * Adds one SongAdapter section over the shared list. An ad is taken only when the ad view
     * exists and reports isAllReady; otherwise null is passed, and MediaHelper picks the layout
     * for that null ad.
     */
    private fun setupAdapter() {
        val songScreen = mainActivity!!
        val adHelper = songScreen.adView
        val ad = if (adHelper != null && adHelper.isAllReady) adHelper.nextAd else null
        val layout = MediaHelper.getNativeAdLayout(ad, adHelper)
        adapter!!.addSection(
            SongAdapter(songScreen, layout, ad, songs, object : ItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    // Routes by the clicked view's id. The option icon opens the menu for
                    // songs[position] with a last argument of 0, and the row root plays the list
                    // from that position. Any other id does nothing.
                    when (view!!.id) {
                        R.id.option_img -> songScreen.showSongMenuWithPosition(view, songs!![position], 0)
                        R.id.rootLayout -> {
                            songScreen.playSongs(position, songs!!)
                            // Redraws every row after playback starts from the tapped position.
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }, false)
        )
    }

    override fun onResume() {
        super.onResume()
        (viewModel as AllRecordViewModel).loadAllRecorded("BestKara")
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        setToolbarTitle(getString(R.string.personal_my_record))
        // Starts each setup with a new empty list that the observer later fills.
        songs = ArrayList()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        binding!!.toolbar.inflateMenu(R.menu.menu_artist_detail)
        // Each handled item passes the whole current list to the player screen and returns true.
        // Unknown ids return false so other handlers can process them.
        binding!!.toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                val songScreen: AbstractSongScreen = mainActivity
                when (item!!.itemId) {
                    R.id.action_add_to_current_playing -> songScreen.appendSongs(songs!!)
                    R.id.action_play_next -> songScreen.addSongsToQueue(songs!!)
                    R.id.action_shuffle_artist -> songScreen.playRandom(songs!!)
                    else -> return false
                }
                return true
            }
        })
    }

    override fun reloadDetailSongs() {
        (viewModel as AllRecordViewModel).loadAllRecorded("BestKara")
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModelFactory = AllRecordViewModel.Factory(app!!)
        viewModel = ViewModelProvider(this, viewModelFactory).get(AllRecordViewModel::class.java)
        (viewModel as AllRecordViewModel).songs.observe(this, object : Observer<Resource<List<Song>>> {
            override fun onChanged(listResource: Resource<List<Song>>?) {
                // Only SUCCESS emissions change the screen; any other status leaves the list and
                // sections as they were.
                if (listResource != null && listResource.status == UpdateState.SUCCESS) {
                    if (songs != null) songs!!.clear()
                    // Clears the old sections first so repeated emissions don't stack duplicate
                    // SongAdapter sections.
                    adapter!!.removeAllSections()
                    // Assumes every SUCCESS resource is a DataSuccessResponse; any other subtype
                    // would throw ClassCastException here.
                    val tempSongs = (listResource as DataSuccessResponse<List<Song>>).data
                    if (tempSongs != null && tempSongs.isNotEmpty()) {
                        if (songs != null) songs!!.addAll(tempSongs)
                        setupAdapter()
                        binding!!.setLoading(false)
                    } else {
                        // For null or empty data no section is added and the binding's loading
                        // flag is set to true.
                        binding!!.setLoading(true)
                    }
                    adapter!!.notifyDataSetChanged()
                }
            }
        })
    }
}
