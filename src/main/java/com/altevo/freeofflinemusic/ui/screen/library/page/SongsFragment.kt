/*
 * Shows the library's song list as one section in a sectioned RecyclerView adapter, with a native
 * ad passed in when one is ready. onCreate creates the adapter and stores the parent
 * LibraryFragment, and setupRecyclerView attaches that adapter to the list. refreshSongs, which
 * also runs on onRefresh2, rebuilds the section from app.songs. onResume shows the loader while
 * the list is empty and otherwise asks the parent to update. onCreate must run first, because the
 * later calls dereference adapter and libraryFragment with !!.
 */
package com.altevo.freeofflinemusic.ui.screen.library.page

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.library.LibraryFragment
import com.altevo.freeofflinemusic.ui.screen.library.artist.SongAdapter
import com.altevo.freeofflinemusic.ui.screen.online.baseoffline.BasePageFragment
import com.sing.karaoke.free.time.R

class SongsFragment : BasePageFragment(){

    protected var adapter: SectionedRecyclerViewAdapter? = null

    private var libraryFragment: LibraryFragment? = null

    override fun onRefresh2() {
        super.onRefresh2()
        refreshSongs()
    }

    override fun onResume() {
        super.onResume()
        // Throws if app.songs is null; an empty list keeps the loader up instead of asking for an
        // update.
        if (app!!.songs!!.isEmpty()) {
            showLoading()
        } else {
            libraryFragment!!.requestUpdate()
        }
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        hideLoading()
        layoutManager = LinearLayoutManager(context)
        binding!!.recyclerview.adapter = adapter
        binding!!.recyclerview.layoutManager = layoutManager
    }

    fun refreshSongs() {
        hideLoading()
        // Clearing first keeps exactly one song section; otherwise each refresh would stack
        // another copy.
        adapter!!.removeAllSections()
        if (app!!.songs!!.isNotEmpty()) {
            // A ready native ad, if any, is shown among the songs
            var nativeAd: Any? = null
            val adView = mainActivity!!.adView
            // nativeAd stays null unless every ad is ready, and getNativeAdLayout receives that
            // null.
            if (adView != null && adView.isAllReady) {
                nativeAd = adView.nextAd
            }
            val views = MediaHelper.getNativeAdLayout(nativeAd, adView)
            adapter!!.addSection(
                SongAdapter(
                    mainActivity!!, views, nativeAd, app!!.songs,
                    object : ItemClickListener {
                        override fun onItemClick(view: View?, position: Int) {
                            when (view!!.id) {
                                R.id.rootLayout -> {
                                    // position is used directly as an index into app.songs here
                                    // and in the menu branch below.
                                    mainActivity!!.playSongs(
                                        position, app!!.songs!!
                                    )
                                    // Redraws all rows after playback starts.
                                    adapter!!.notifyDataSetChanged()
                                }
                                R.id.option_img ->
                                    mainActivity!!.showSongMenuWithPosition(
                                        view,
                                        app!!.songs!![position],
                                        0
                                    )
                            }
                        }
                    },
                    false
                )
            )
        } else {
            // An empty list shows the loader rather than an empty section.
            showLoading()
        }
        // Runs on both branches, so the list redraws after removeAllSections() even when no songs were
        // added.
        adapter!!.notifyDataSetChanged()
    }

    fun notifyAdapterChanged() {
        adapter!!.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the parent is absent or is not a LibraryFragment.
        libraryFragment = parentFragment as LibraryFragment
        adapter = SectionedRecyclerViewAdapter()
    }
}
