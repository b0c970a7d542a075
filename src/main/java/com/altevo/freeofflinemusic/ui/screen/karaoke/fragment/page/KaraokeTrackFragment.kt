/*
 * Shows karaoke tracks as a sectioned list that grows one page of up to PAGE_SIZE tracks at a
 * time. onCreate observes the view model's tracks. A SUCCESS result replaces the shared
 * app.sections list and rebuilds the adapter from the first page. Later pages are appended when
 * onReachedEnd fires. setupRecyclerView either asks the view model to load or, when app.sections
 * already holds tracks, rebuilds the pages from that list without loading again. pageIndex counts
 * the pages already added and is shared by all these paths.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.page

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.model.karaoke.Midi
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.karaoke.adapter.KaraokeListAdapter
import com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.page.viewmodel.KaraokeTrackViewModel
import com.altevo.freeofflinemusic.ui.screen.online.baseoffline.BasePageFragment
import com.sing.karaoke.free.time.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class KaraokeTrackFragment : BasePageFragment() {
    private var viewModel: KaraokeTrackViewModel? = null
    private var adapter: SectionedRecyclerViewAdapter? = null

    /**
     * Load next part (infinite loading)
     */
    private fun loadNextPage() {
        // The guards stop paging past the end. With 50 tracks, the pages cover 0..24, 24..48 and
        // 48..50. After that pageIndex is 3, which is greater than 50 / 24 = 2, so the call
        // returns.
        if (app!!.sections!!.isEmpty()) return
        if (pageIndex > (app!!.sections!!.size / PAGE_SIZE)) return
        if (pageIndex * PAGE_SIZE < app!!.sections!!.size) {
            var end = (pageIndex + 1) * PAGE_SIZE
            // Ad data is taken only when the ad view reports all ready. Otherwise
            // getNativeAdLayout gets null for the ad.
            val adData = if (mainActivity!!.adView?.isAllReady == true) mainActivity!!.adView?.nextAd else null
            val layout = MediaHelper.getNativeAdLayout(adData, mainActivity!!.adView)
            // The last page is clipped to the list size, as in the 48..50 slice above.
            if (end > app!!.sections!!.size)
                end = app!!.sections!!.size
            val subListTracks = app!!.sections!!.subList(pageIndex * PAGE_SIZE, end)
            val adapter2 = KaraokeListAdapter(subListTracks, layout, adData, object : ItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    when (view!!.id) {
                        // Tapping the row or the sing button does the same thing: the clicked
                        // position, as a Long, is passed to playTrack.
                        R.id.root -> playTrack(position.toLong())
                        R.id.myImageButtonSing -> playTrack(position.toLong())
                    }
                }
            })
            adapter!!.addSection(adapter2)
            adapter!!.notifyDataSetChanged()
            // The index advances only when a section was actually added, so the next call picks up
            // the following slice.
            pageIndex++
        }
    }

    private var pageIndex = 0

    /**
     * Update tracks list to view
     *
     * @param tracks tracks
     */
    private fun updateTracks(tracks: List<Midi>?) {
        // The shared list and every section are cleared before anything else. So a null or empty
        // result leaves an empty list and shows the loading indicator again.
        app!!.sections!!.clear()
        adapter!!.removeAllSections()
        if (tracks == null || tracks.isEmpty()) {
            showLoading()
            adapter!!.notifyDataSetChanged()
        } else {
            app!!.sections!!.addAll(tracks)
            // Resetting to 0 makes loadNextPage build the first slice of the new data.
            pageIndex = 0
            loadNextPage()
        }
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        adapter = SectionedRecyclerViewAdapter()
        layoutManager = LinearLayoutManager(activity)
        binding!!.recyclerview.adapter = adapter
        binding!!.recyclerview.layoutManager = layoutManager
        // An empty shared list triggers a load, and its result arrives through the observer set in
        // onCreate. Otherwise the existing tracks are rebuilt from page 0 without a reload.
        if (app!!.sections!!.isEmpty()) viewModel!!.loadTracks() else {
            hideLoading()
            pageIndex = 0
            adapter!!.removeAllSections()
            loadNextPage()
        }
    }

    override fun onReachedEnd() {
        // Requiring pageIndex > 0 means end-of-list events only add pages once the first page has
        // been built.
        if (pageIndex > 0) loadNextPage()
    }

    private val cache: HashMap<Any, Any>? = null
    /**
     * Play selected track
     *
     * @param trackId track ID
     */
    fun playTrack(trackId: Long?) {
        mainActivity!!.openKaraokePreview(trackId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = KaraokeTrackViewModel.KaraokeTrackViewModelFactory(app!!)
        // The provider is scoped to this fragment, so the same view model instance, and its
        // tracks, is returned for as long as the fragment's ViewModelStore exists.
        viewModel = ViewModelProvider(this, factory).get(KaraokeTrackViewModel::class.java)
        viewModel!!.tracks.observe(this, object : Observer<Resource<List<Midi>>> {
            override fun onChanged(resource: Resource<List<Midi>>?) {
                // Only SUCCESS is acted on, so LOADING updates leave the view unchanged. The cast
                // relies on a SUCCESS status coming as a DataSuccessResponse.
                if (resource != null && resource.status == UpdateState.SUCCESS) {
                    hideLoading()
                    // We finished loading
                    updateTracks((resource as DataSuccessResponse<List<Midi>>).data)
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        // Inherited menu items are cleared, so this page shows no options.
        menu.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        if (cache != null) {
            cache.clear()
        }
    }

    companion object {
        /** Number of tracks shown per page */
        private const val PAGE_SIZE = 24
    }
}
