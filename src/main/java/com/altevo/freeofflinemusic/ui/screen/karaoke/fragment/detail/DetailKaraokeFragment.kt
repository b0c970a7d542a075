/*
 * Shows the karaoke songs of one category, chosen by the navigation arguments type and title, in a
 * sectioned list. onCreate builds KaraokeDetailViewModel and observes its categories, and onResume
 * asks it to load, so each return to the screen reloads. A successful, non-empty result is copied
 * into songs and rebuildAdapter adds a new list section, with a native ad when one is ready; an
 * empty result leaves the loading state on. Tapping a row or its sing button opens the karaoke
 * preview.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.database.util.grouping.SongGrouper
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.karaoke.Midi
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.karaoke.adapter.KaraokeListAdapter
import com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.detail.viewmodel.KaraokeDetailViewModel
import com.altevo.freeofflinemusic.ui.screen.online.baseoffline.BaseDetailSongFragment
import com.sing.karaoke.free.time.R

class DetailKaraokeFragment : BaseDetailSongFragment() {
    private var viewModel: KaraokeDetailViewModel? = null
    /**
     * Builds a new list adapter on every successful load. A native ad is passed in only when the
     * ad view reports all ads ready; otherwise nativeAd stays null.
     */
    private fun rebuildAdapter() {
        // Take the next native ad, if one is ready, to show inside the list
        var nativeAd: Any? = null
        val adView = mainActivity!!.adView
        if (adView != null && adView.isAllReady) {
            nativeAd = adView.nextAd
        }
        val nativeAdLayout = MediaHelper.getNativeAdLayout(nativeAd, adView)
        karaokeAdapter = KaraokeListAdapter(songs, nativeAdLayout, nativeAd, object : ItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                // The row and its sing button act the same way: the row position, widened to Long,
                // is passed as the id to the preview.
                when (v!!.id) {
                    R.id.root -> {
                        playSong(position.toLong())
                    }
                    R.id.myImageButtonSing -> {
                        playSong(position.toLong())
                    }
                }
            }

        })
        adapter!!.addSection(karaokeAdapter)
        adapter!!.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts a fresh load; results arrive through the observer set in onCreate.
        viewModel!!.loadDetailCategory(args.type, args.title)
    }


    override fun setupRecyclerView() {
        super.setupRecyclerView()
        val type: Int = args.type
        // Types other than album, artist and genre all fall back to the personal favourites title.
        setToolbarTitle(
            if (type == SongGrouper.getAlbumType()) getString(R.string.album) else if (type == SongGrouper.getArtistType()) getString(
                R.string.artist
            ) else if (type == SongGrouper.getGenreType()) getString(R.string.genre) else getString(
                R.string.personal_fav_karaoke
            )
        )
    }

    private var karaokeAdapter: KaraokeListAdapter? = null
    fun playSong(id: Long?) {
        mainActivity!!.openKaraokePreview(id)
    }

    var songs: MutableList<Midi>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets app before it is handed to the view model factory below.
        app = mainActivity!!.application as App
        val factory =
            KaraokeDetailViewModel.Factory(
                app!!
            )
        viewModel = ViewModelProvider(this, factory).get(
            KaraokeDetailViewModel::class.java
        )
        // Observed with the fragment itself as owner, so updates follow the fragment's lifecycle
        // rather than its view's.
        viewModel!!.categories.observe(this, object : Observer<Resource<List<Midi>>> {
            override fun onChanged(midisRs: Resource<List<Midi>>?) {
                // Statuses other than SUCCESS are ignored, leaving the current list as it is.
                if (midisRs != null && midisRs.status === UpdateState.SUCCESS) {
                    // Clearing first keeps repeated loads, such as one per onResume, from stacking
                    // list sections.
                    adapter!!.removeAllSections()
                    // A SUCCESS status is taken to come as a DataSuccessResponse; the cast fails
                    // otherwise.
                    val midis = (midisRs as DataSuccessResponse<List<Midi>>).data
                    if (midis == null || midis.isEmpty()) {
                        binding!!.setLoading(true)
                    } else {
                        binding!!.setLoading(false)
                        // A new list object, so songs does not hold the same list instance the
                        // LiveData delivered.
                        songs = ArrayList()
                        songs!!.addAll(midis)
                        rebuildAdapter()
                    }
                }
            }
        })
    }

    /**
     * Read lazily from the fragment's arguments on first use, in setupRecyclerView or onResume.
     */
    val args: DetailKaraokeFragmentArgs by navArgs()


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
