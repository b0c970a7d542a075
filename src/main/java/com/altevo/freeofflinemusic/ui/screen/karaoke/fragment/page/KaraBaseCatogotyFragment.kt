/*
 * Shows karaoke categories as a paged grid of Album2 entries and opens a titled page for the one
 * tapped. onCreate creates the SplitMidisViewModel and observes midis, and each emission replaces
 * the list through setItems. setupRecyclerView requests the split for categoryId only while the
 * list is empty. loadNextPage appends one adapter section of up to 24 entries, and onReachedEnd
 * adds further sections once the first is shown.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.page

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.core.callback.BooleanCallback
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.database.util.grouping.SongGrouper
import com.altevo.freeofflinemusic.data.model.karaoke.Album2
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.karaoke.adapter.AlbumListAdapter
import com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.page.viewmodel.SplitMidisViewModel
import com.altevo.freeofflinemusic.ui.screen.online.baseoffline.BaseGridFragment
import com.altevo.freeofflinemusic.ui.screen.other.persional.PersonalFragmentDirections
import com.sing.karaoke.free.time.R

open class KaraBaseCatogotyFragment : BaseGridFragment() {

    private var viewModel: SplitMidisViewModel? = null
    /**
     * Index of the next page to show, which also equals the number of sections already added.
     */
    private var page = 0
    private val items: MutableList<Album2> = ArrayList()
    var categoryId: Int? = SongGrouper.getAlbumType()


    // Adds the next page of 24 items as a new section of the adapter
    private fun loadNextPage() {
        // With 48 items, page 2 passes the first check (2 > 2 is false) but start 48 hits the
        // second one. With 50 items the pages cover 0–24, 24–48 and 48–50.
        if (page > items.size / 24) return
        val start = page * 24
        if (start >= items.size) return
        var end = (page + 1) * 24
        if (end > items.size) end = items.size
        val pageItems = items.subList(start, end)

        // The native ad is taken only when the ad view exists and reports all ads ready; otherwise
        // the adapter gets null.
        val nativeAd = if (mainActivity!!.adView != null && mainActivity!!.adView!!.isAllReady) {
            mainActivity!!.adView!!.nextAd
        } else {
            null
        }

        val listener: ItemClickListener = object : ItemClickListener {
            // position counts within this section, so it indexes pageItems rather than the full
            // items list.
            override fun onItemClick(view: View?, position: Int) {
                val title = pageItems[position].name!!
                openCategory(title, categoryId!!)
            }
        }
        val adapterChild = AlbumListAdapter(
            mainActivity!!,
            R.layout.item_library_category,
            MediaHelper.getNativeAdLayout(nativeAd, mainActivity!!.adView),
            nativeAd,
            pageItems,
            listener
        )
        // Moving page forward before adding the section keeps the next call on the following
        // slice.
        ++page
        adapter!!.addSection(adapterChild)
        adapter!!.notifyDataSetChanged()
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        binding?.recyclerview!!.adapter = adapter
        binding?.recyclerview!!.layoutManager = layoutManager
        // Only an empty list triggers a request, so a rebuilt view reuses entries that were
        // already loaded.
        if (items.isEmpty()) {
            viewModel!!.splitMidis(categoryId!!)
        }
    }


    override fun onReachedEnd() {
        super.onReachedEnd()
        // page > 0 means setItems has already shown the first page, so scrolling only appends
        // later pages.
        if (page > 0) loadNextPage()
    }

    fun openCategory(title: String, id: Int) {
        // Navigation waits for the ad callback, and the Boolean result is ignored.
        mainActivity!!.addAdListener(object : BooleanCallback {
            override fun onResult(value: Boolean) {
                val currentDestinationId =
                    findNavController().currentDestination!!.id
                // Skipping navigation when already on the karaoke detail destination prevents
                // pushing it twice.
                if (currentDestinationId != R.id.detailKaraokeFragment) {
                    val actionToDetail = PersonalFragmentDirections.toTitledPage(
                        title, id
                    )
                    findNavController().navigate(actionToDetail)
                }
            }
        })
    }

    /**
     * Clears all sections and entries and resets page to 0, so the new list starts again with its
     * first 24 entries.
     */
    fun setItems(result: List<Album2>) {
        adapter!!.removeAllSections()
        items.clear()
        items.addAll(result)
        page = 0
        loadNextPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            SplitMidisViewModel.SplitMidisViewModelFactory(app!!)
        )[SplitMidisViewModel::class.java]
        // The observer is tied to the fragment's own lifecycle, and a null emission fails the !!
        // assertion.
        viewModel!!.midis.observe(this, Observer { collections ->
            hideLoading()
            setItems(collections!!)
        })
    }
}
