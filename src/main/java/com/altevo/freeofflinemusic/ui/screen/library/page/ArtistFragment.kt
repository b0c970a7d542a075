/*
 * Shows the app's songs grouped into artists as one section of the shared sectioned adapter, and
 * opens an artist through the main activity when one is tapped. The flow matches the albums page:
 * onRefresh2 rebuilds the section from app.songs, or shows loading when there are none. onResume
 * asks the parent LibraryFragment, stored in onCreate, for an update when songs exist. Each
 * rebuild takes a ready native ad, if any, from the activity's ad view.
 */
package com.altevo.freeofflinemusic.ui.screen.library.page

import android.os.Bundle
import android.view.View
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.local.loader.ArtistConverter
import com.altevo.freeofflinemusic.data.model.Artist
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.library.LibraryFragment
import com.altevo.freeofflinemusic.ui.screen.library.adapter.ArtistAdapter
import com.altevo.freeofflinemusic.ui.screen.online.baseoffline.BaseGridFragment
import com.sing.karaoke.free.time.R

class ArtistFragment : BaseGridFragment() {
    private val artists: MutableList<Artist> = ArrayList()
    /**
     * Set in onCreate from parentFragment; the cast throws unless the parent is a LibraryFragment.
     */
    private var libraryFragment: LibraryFragment? = null
    override fun onRefresh2() {
        super.onRefresh2()
        hideLoading()
        // Null and empty song lists both skip the rebuild and show the loading indicator.
        if (!app!!.songs.isNullOrEmpty()) {
            populateAdapter()
        } else {
            showLoading()
        }
    }

    override fun onResume() {
        super.onResume()
        hideLoading()
        // A null songs list throws here, whereas onRefresh2 tolerates it.
        if (app!!.songs!!.isEmpty()) {
            showLoading()
        } else {
            hideLoading()
            libraryFragment!!.requestUpdate()
        }
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        binding!!.recyclerview.adapter = adapter
        binding!!.recyclerview.layoutManager = layoutManager
        hideLoading()
    }

    fun populateAdapter() {
        val activity = mainActivity!!
        val ref = activity.adView
        // Only take an ad when the ad view has one ready
        val ad = if (ref != null && ref.isAllReady) ref.nextAd else null
        val adLayout =
            MediaHelper.getNativeAdLayout(ad, ref)
        // The old section and artist list are dropped first, so a refresh replaces the section
        // instead of stacking another one.
        adapter!!.removeAllSections()
        artists.clear()
        artists.addAll(ArtistConverter.convert(app!!.songs))
        val listener: ItemClickListener = object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The tapped view is forced non-null and passed on together with the artist at
                // that list index.
                mainActivity!!.goToArtist(view!!, artists[position].id)
            }
        }
        val artistAdapter = ArtistAdapter(
            activity,
            R.layout.item_library_category,
            adLayout,
            ad,
            artists,
            listener,
            false
        )
        adapter!!.addSection(artistAdapter)
        adapter!!.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        libraryFragment = parentFragment as LibraryFragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
