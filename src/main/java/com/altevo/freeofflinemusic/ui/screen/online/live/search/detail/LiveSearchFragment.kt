/*
 * Shows search results as a song list backed by the shared app playlist, fed by SearchViewModel.
 * The observer registered in onCreate turns each status into view changes: SUCCESS replaces the
 * playlist, SUCCESS_MORE appends to it, and both rebuild the adapter from the whole playlist. The
 * scroll listener asks for the next page near the end of the list, the swipe gesture refreshes,
 * and the loading view's tap retries. onCreate must set viewModel before setupRecyclerView runs,
 * since that method dereferences it with !!.
 */
package com.altevo.freeofflinemusic.ui.screen.online.live.search.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.state.list.LoadState
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.library.artist.SongAdapter
import com.altevo.freeofflinemusic.ui.screen.online.live.BaseLiveSongFragment
import com.sing.karaoke.free.time.R

class LiveSearchFragment : BaseLiveSongFragment() {
    /**
     * Null until onCreate creates it through the factory.
     */
    private var viewModel: SearchViewModel? = null
    private val argsLazy = navArgs<LiveSearchFragmentArgs>()
    /**
     * Reads the navigation arguments through the lazy holder on each access.
     */
    val searchArgs: LiveSearchFragmentArgs
        get() = argsLazy.value

    /**
     * Click listener
     */
    private val itemClickListener = object : ItemClickListener {
        // The position is used directly as an index into app.playlist, so the adapter rows must
        // line up with the playlist order.
        override fun onItemClick(view: View?, position: Int) {
            when (view!!.id) {
                R.id.option_img -> mainActivity.showSongMenuWithPosition(
                    view,
                    app!!.playlist!![position],
                    0
                )
                R.id.rootLayout -> {
                    mainActivity.playSongs(position, app!!.playlist!!)
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    private fun populateAdapter() {
        // The next ad is taken only when an ad view exists and reports everything ready; otherwise
        // null is passed on and getNativeAdLayout picks the layout for that case.
        val nativeAds: Any? =
            if (mainActivity.adView != null && (mainActivity.adView!!.isAllReady)) mainActivity.adView!!.nextAd else null
        val nativeAdLayout: Int = MediaHelper.getNativeAdLayout(nativeAds, mainActivity.adView)
        val songAdapter = SongAdapter(
            mainActivity, nativeAdLayout, nativeAds,
            app!!.playlist!!, itemClickListener, false
        )
        // Adds a section without clearing old ones; the SUCCESS and SUCCESS_MORE branches call
        // removeAllSections first so sections do not stack up.
        adapter!!.addSection(songAdapter)
        adapter!!.notifyDataSetChanged()
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        binding!!.toolbar.setTitle(searchArgs.KeyTitle)
        binding!!.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                visibleItemCount = recyclerView.childCount
                totalItemCount = layoutManager!!.getItemCount()
                firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
                // Near-end test, for example 50 items, 10 children on screen, first visible 36 and
                // visibleThreshold 5: 40 <= 41, so the end is close.
                if ((totalItemCount - visibleItemCount) <=
                    (firstVisibleItem + visibleThreshold)
                ) {
                    // A next page is requested only when the total is known, the playlist is
                    // non-empty but shorter than the total, and nextHref is non-empty.
                    if (viewModel!!.totalResults > 0)
                        if (app!!.playlist!!.size > 0 && app!!.playlist!!.size < viewModel!!.totalResults) {
                            if (viewModel!!.nextHref != null && viewModel!!.nextHref != "") {
                                viewModel!!.loadSoundData(LoadState.LOADING_MORE, searchArgs.KeySearch)
                            }
                        }
                }
                // Scrolling up shows the bottom panel unless the list is near its end, and
                // scrolling down always hides it.
                if (dy < 0) {
                    if ((totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)
                    ) mainActivity.hideBottomPanel()
                    else mainActivity.showBottomPanel()
                } else if (dy > 0) {
                    mainActivity.hideBottomPanel()
                }
            }
        })
        binding!!.recyclerview.setAdapter(adapter)
        binding!!.recyclerview.setLayoutManager(layoutManager)
        binding!!.loadingLayout.setOnclick(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Retrying only reloads when a search key exists; an empty key leaves the loading
                // view as it is.
                if (searchArgs.KeySearch != null && !searchArgs.KeySearch.isEmpty()) viewModel!!.loadSoundData(
                    LoadState.LOADING,
                    searchArgs.KeySearch
                )
            }
        })
        binding!!.swipeContainer.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                try {
                    // The spinner is stopped at once because the REFRESH branch of the observer
                    // does not stop it; any exception here falls back to the error view.
                    hideStateView()
                    binding!!.swipeContainer.isRefreshing = false
                    if (searchArgs.KeySearch != null && !searchArgs.KeySearch.isEmpty()) viewModel!!.loadSoundData(
                        LoadState.REFRESH,
                        searchArgs.KeySearch
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    showErrorState()
                }
            }
        })
        binding!!.swipeContainer.setEnabled(true)
        binding!!.swipeContainer.isRefreshing = false
        var keySearch = searchArgs.KeySearch
        // A null or empty key falls back to the app name string, so the first load always has a
        // non-empty query.
        if (searchArgs.KeySearch == null || searchArgs.KeySearch.isEmpty()) keySearch = getString(R.string.app_name)
        // An empty playlist triggers a fresh load, while an existing playlist is shown again
        // without a request.
        if (app!!.playlist!!.isEmpty()) viewModel!!.loadSoundData(
            LoadState.LOADING,
            (keySearch)!!
        ) else {
            // Hiện list play đầ tiên
            populateAdapter()
            hideStateView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the application object to be App; any other type makes the cast throw.
        val application = requireActivity().application as App
        viewModel = ViewModelProvider(
            this,
            SearchViewModel.SearchViewModelFactory(application)
        ).get(SearchViewModel::class.java)
        viewModel!!.resultLiveData.observe(this@LiveSearchFragment, Observer { state ->
            when (state!!.status) {
                // LOADING shows the full loading view and hides myLayoutRootView, which only
                // becomes visible for LOADING_MORE.
                LoadState.LOADING -> {
                    isLoading = true
                    binding!!.myLayoutRootView.visibility = View.GONE
                    showLoadingState()
                    binding!!.swipeContainer.isRefreshing = false
                }

                LoadState.REFRESH -> {
                    isLoading = true
                    binding!!.myLayoutRootView.visibility = View.GONE
                    hideStateView()
                }

                LoadState.LOADING_MORE -> {
                    isLoading = true
                    hideStateView()
                    binding!!.swipeContainer.isRefreshing = false
                    binding!!.myLayoutRootView.visibility = View.VISIBLE
                }

                // The playlist is cleared before checking the result, so an empty result leaves no
                // songs and shows the error view.
                LoadState.SUCCESS -> {
                    binding!!.myLayoutRootView.visibility = View.GONE
                    hideStateView()
                    binding!!.swipeContainer.isRefreshing = false
                    app!!.playlist!!.clear()
                    val songs = state.songs
                    if (songs != null && songs.size > 0) {
                        adapter!!.removeAllSections()
                        app!!.playlist!!.addAll(songs)
                        populateAdapter()
                    } else {
                        showErrorState()
                    }
                    isLoading = false
                }

                // New songs are appended and the adapter is rebuilt from the whole playlist; an
                // empty page leaves the list unchanged.
                LoadState.SUCCESS_MORE -> {
                    binding!!.myLayoutRootView.visibility = View.GONE
                    hideStateView()
                    val songs = state.songs
                    if (songs != null && songs.size > 0) {
                        adapter!!.removeAllSections()
                        app!!.playlist!!.addAll(songs)
                        populateAdapter()
                    }
                    isLoading = false
                }

                LoadState.ERROR -> {
                    binding!!.myLayoutRootView.visibility = View.GONE
                    binding!!.swipeContainer.isRefreshing = false
                    // The error view replaces the list only when there is nothing to show;
                    // otherwise the songs already loaded stay visible.
                    if (app!!.playlist!!.size == 0) showErrorState() else hideStateView()
                    isLoading = false
                }
                else -> {}
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
