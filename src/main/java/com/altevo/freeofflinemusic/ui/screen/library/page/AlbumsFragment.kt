/*
 * Shows the app's songs grouped into albums as one section of the shared sectioned adapter, and
 * opens an album's detail screen when one is tapped. onRefresh2 rebuilds the section from
 * app.songs when there are songs, and otherwise shows the loading indicator. onResume instead asks
 * the parent LibraryFragment to requestUpdate, so it relies on onCreate having already stored that
 * parent. Each rebuild takes a ready native ad, if there is one, from the activity's ad view and
 * passes it to the new AlbumAdapter.
 */
package com.altevo.freeofflinemusic.ui.screen.library.page

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.core.callback.BooleanCallback
import com.altevo.freeofflinemusic.navigation.NavActions
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.local.loader.AlbumConverter
import com.altevo.freeofflinemusic.data.model.Album
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.library.LibraryFragment
import com.altevo.freeofflinemusic.ui.screen.library.adapter.AlbumAdapter
import com.altevo.freeofflinemusic.ui.screen.online.baseoffline.BaseGridFragment
import com.sing.karaoke.free.time.R

class AlbumsFragment : BaseGridFragment() {
    private val albums: MutableList<Album> = ArrayList()
    /**
     * Set in onCreate by casting parentFragment; the cast throws if this fragment is hosted by
     * anything other than a LibraryFragment.
     */
    private var libraryFragment: LibraryFragment? = null
    private lateinit var albumAdapter: AlbumAdapter
    override fun onRefresh2() {
        super.onRefresh2()
        hideLoading()
        // isNullOrEmpty treats a null song list and an empty one alike, and both leave the loading
        // indicator showing.
        if (!app!!.songs.isNullOrEmpty()) {
            populateAdapter()
        } else {
            showLoading()
        }
    }

    override fun onResume() {
        super.onResume()
        hideLoading()
        // Unlike onRefresh2, a null songs list throws here because of the !!.
        if (app!!.songs!!.isEmpty()) {
            showLoading()
        } else {
            hideLoading()
            libraryFragment!!.requestUpdate()
        }
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        binding?.recyclerview!!.adapter = adapter
        binding?.recyclerview!!.layoutManager = layoutManager
        hideLoading()
    }

    fun openAlbumDetail(id: Long, dominantColor: Long) {
        // Navigation waits for the activity's ad callback; the boolean result is ignored, so it
        // navigates whatever the ad outcome.
        mainActivity!!.addAdListener(object : BooleanCallback {
            override fun onResult(value: Boolean) {
                // Skipping when the current destination is already album detail keeps a second
                // copy off the back stack, for example after a double tap.
                if (findNavController().currentDestination!!.id != R.id.detailAlbumFragment) {
                    val action = NavActions.toAlbumDetail(id, dominantColor)
                    findNavController().navigate(action)
                }
            }
        })
    }

    fun populateAdapter() {
        val activity = mainActivity!!
        val ref = activity.adView
        // Only take an ad when the ad view has one ready
        val ad = if (ref != null && ref.isAllReady) ref.nextAd else null
        val adLayout =
            MediaHelper.getNativeAdLayout(ad, ref)
        // Clearing both the sections and the list before refilling leaves one album section, not
        // one more per refresh.
        adapter!!.removeAllSections()
        albums.clear()
        albums.addAll(AlbumConverter.convert(app!!.songs))
        val listener: ItemClickListener = object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The position is used directly as an index into albums, and -1 is passed as the
                // dominant colour.
                openAlbumDetail(albums[position].id, -1)
            }
        }
        albumAdapter = AlbumAdapter(
            activity,
            R.layout.item_library_category,
            adLayout,
            ad,
            albums,
            listener,
            false
        )
        adapter!!.addSection(albumAdapter)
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
