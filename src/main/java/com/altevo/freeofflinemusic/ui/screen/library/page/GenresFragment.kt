/*
 * Shows genres that come from GenresViewModel rather than from app.songs. onResume requests a load
 * with LOADING and onRefresh2 requests one with UPDATE. The observer registered in onCreate copies
 * each SUCCESS result into genres and redraws. The adapter section built in setupRecyclerView
 * holds that same genres list, so new data reaches the screen by mutating the list and calling
 * notifyDataSetChanged rather than by building a new adapter. Any status other than SUCCESS is
 * ignored by the observer.
 */
package com.altevo.freeofflinemusic.ui.screen.library.page

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.model.Genre
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.library.LibraryFragment
import com.altevo.freeofflinemusic.ui.screen.library.adapter.GenreListAdapter
import com.altevo.freeofflinemusic.ui.screen.library.page.viewmodel.GenresViewModel
import com.altevo.freeofflinemusic.ui.screen.online.baseoffline.BaseGridFragment

class GenresFragment : BaseGridFragment() {
    /**
     * Created in onCreate through the factory; onResume and onRefresh2 dereference it with !! and
     * so rely on that having run.
     */
    private var viewModel: GenresViewModel? = null
    private val genres: MutableList<Genre> = ArrayList()

    private fun loadGenres() {
        val activity = mainActivity!!
        val ref = activity.adView
        // Only take an ad when the ad view has one ready
        val ad = if (ref != null && ref.isAllReady) ref.nextAd else null
        val adLayout =
            MediaHelper.getNativeAdLayout(ad, ref)
        val listener: ItemClickListener = object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The genre name is forced non-null, so tapping a genre without a name throws.
                mainActivity!!.goToGenre(view!!, genres[position].id, genres[position].name!!)
            }
        }
        val genreAdapter = GenreListAdapter(activity, adLayout, ad, genres, listener)
        // No notify call here; the observer's notifyDataSetChanged redraws once data arrives.
        adapter!!.removeAllSections()
        adapter!!.addSection(genreAdapter)

    }

    override fun onRefresh2() {
        super.onRefresh2()
        // A pull refresh asks for a load tagged UPDATE, while onResume uses LOADING.
        viewModel!!.loadGenres(UpdateState.UPDATE)
    }

    override fun onResume() {
        super.onResume()
        viewModel!!.loadGenres(UpdateState.LOADING)
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        binding!!.recyclerview.adapter = adapter
        binding!!.recyclerview.layoutManager = layoutManager!!
        loadGenres()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws a ClassCastException unless the parent fragment is a LibraryFragment.
        val libraryFragment = parentFragment as LibraryFragment

        val factory = GenresViewModel.GenresViewModelFactory(app!!)
        viewModel =
            ViewModelProvider(
                this, factory
            ).get(GenresViewModel::class.java)
        // Using the fragment itself as lifecycle owner keeps this observer registered for the
        // fragment's whole life, including across view recreation.
        viewModel!!.genresLiveData.observe(this,
            Observer { requestState: Resource<List<Genre>>? ->
                if (requestState?.status == UpdateState.SUCCESS) {
                    // The list is cleared before the result is checked, so an empty result leaves
                    // no stale genres behind.
                    genres.clear()
                    hideLoading()
                    // A SUCCESS status must come from a DataSuccessResponse, or this cast throws.
                    val data = (requestState as DataSuccessResponse<MutableList<Genre>>).data
                    // For example, if a success carries an empty list, genres stays empty, loading
                    // is shown and the adapter redraws with no genre rows.
                    if (data==null || data.isEmpty()) {
                        showLoading()
                    } else {
                        genres.addAll(data)
                    }
                    adapter!!.notifyDataSetChanged()
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
