/*
 * Shows a paged song list held in the shared app.playlist and fetches more as the user nears the
 * end. onCreate reads the top flag and title from arguments, builds LiveSongViewModel and observes
 * its PagedSongState. setupRecyclerView starts the first LOADING request and wires scroll paging,
 * swipe refresh and loading-layout taps, each of which calls viewModel.loadData. The observer maps
 * each state to view visibility, copies page and pageCount back from the state and rebuilds the
 * adapter from app.playlist, which must be non-null. isLoading is set on loading states and
 * cleared on SUCCESS, SUCCESS_MORE and ERROR to gate paging.
 */
package com.altevo.freeofflinemusic.ui.screen.online.live.normal

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.state.list.LoadState
import com.altevo.freeofflinemusic.state.list.PagedSongState
import com.altevo.freeofflinemusic.ui.screen.library.artist.SongAdapter
import com.altevo.freeofflinemusic.ui.screen.online.live.BaseLiveSongFragment
import com.sing.karaoke.free.time.R

class LiveSongFragment: BaseLiveSongFragment() {

    /**
     * page and pageCount are copied from each successful state and reset to 1 before a fresh load;
     * scroll paging asks for more only while page <= pageCount.
     */
    private var page: Int = 0
    private var pageCount: Int = 0
    private var isTop: Boolean = false
    private var title: String? = null

    private lateinit var viewModel: LiveSongViewModel
    private lateinit var dataObserver: Observer<PagedSongState>

    private var viewCache: HashMap<Any, Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment was created without arguments; a missing "top" key gives false
        // and a missing "Title" gives null.
        val b = arguments!!
        isTop = b.getBoolean("top")
        title = b.getString("Title")

        page = 1
        pageCount = 1

        val application = requireActivity().application as App

        val factory = LiveSongViewModel.LiveSongViewModelFactory(application)
        // Scoped to this fragment, so the model and its last state survive view recreation.
        viewModel = ViewModelProvider(this, factory).get(LiveSongViewModel::class.java)

        dataObserver = object : Observer<PagedSongState> {
            override fun onChanged(state: PagedSongState?) {
                // A null state throws here. LOADING and REFRESH hide the bottom myLayoutRootView,
                // while LOADING_MORE shows it as the next page loads.
                when (state!!.status) {
                    LoadState.LOADING -> {
                        isLoading = true
                        binding.myLayoutRootView.visibility = View.GONE
                        showLoadingState()

                        // Only the full-screen loading view is shown; the swipe spinner is stopped
                        // so the two do not appear together.
                        binding.swipeContainer.isRefreshing = false
                    }

                    LoadState.REFRESH -> {
                        isLoading = true
                        binding.myLayoutRootView.visibility = View.GONE
                        hideStateView()
                    }

                    LoadState.LOADING_MORE -> {
                        isLoading = true
                        hideStateView()

                        binding.swipeContainer.isRefreshing = false

                        binding.myLayoutRootView.visibility = View.VISIBLE
                    }

                    LoadState.SUCCESS -> {
                        binding.myLayoutRootView.visibility = View.GONE
                        hideStateView()

                        binding.swipeContainer.isRefreshing = false

                        page = state.page
                        pageCount = state.pageCount

                        // A first-page result replaces the list: the shared playlist and the
                        // adapter sections are cleared before the new songs go in. An empty or
                        // null song list shows the error view instead.
                        app.playlist!!.clear()
                        adapter.removeAllSections()
                        notifyAdapterChanged()
                        state.songs?.let {
                            if (it.size > 0) {
                                app.playlist!!.addAll(it)

                                updateAdapter()
                            } else {
                                showErrorState()
                            }
                        } ?: showErrorState()
                        isLoading = false
                    }

                    LoadState.SUCCESS_MORE -> {
                        binding.myLayoutRootView.visibility = View.GONE
                        hideStateView()

                        page = state.page
                        pageCount = state.pageCount

                        state.songs?.let {
                            if (it.size > 0) {
                                // All sections are dropped and one section over the whole, now
                                // longer playlist is added back; an empty page leaves the list
                                // untouched.
                                adapter.removeAllSections()
                                app.playlist!!.addAll(it)

                                updateAdapter()
                            }
                        }

                        isLoading = false
                    }

                    LoadState.ERROR -> {
                        binding.myLayoutRootView.visibility = View.GONE
                        binding.swipeContainer.isRefreshing = false

                        // A failed load keeps already loaded songs on screen; the error view
                        // appears only when the playlist is empty.
                        if (app.playlist!!.size == 0)
                            showErrorState()
                        else
                            hideStateView()
                        isLoading = false
                    }
                    else -> {}
                }
            }

        }

        val data = viewModel.state
        // The fragment itself is the lifecycle owner here, so one observer serves every view the
        // fragment creates.
        data.observe(this, dataObserver)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears any entries the host added, so this screen shows no options menu items.
        menu.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val context = activity
        context?.let {
        }
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        binding.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                visibleItemCount = recyclerView!!.childCount
                totalItemCount = layoutManager.itemCount
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                // request the next page once the end of the list comes into view
                if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                    // Paging starts only once at least 40 songs are loaded and no request is
                    // pending. Example: with 50 items, 10 on screen and threshold 1,
                    // firstVisibleItem 39 gives 40 <= 40 and requests more; 38 gives 40 <= 39 and
                    // does not.
                    if (app.playlist!!.size >= 40) {
                        if (page <= pageCount && !isLoading) {
                            viewModel.loadData(page, LoadState.LOADING_MORE, isTop)
                        }
                    }
                }
            }
        })

        binding.recyclerview.adapter = adapter
        binding.recyclerview.layoutManager = layoutManager

        // A tap on the loading layout restarts from page 1 with the full-screen loading state.
        binding.loadingLayout.setOnclick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                page = 1
                pageCount = 1
                viewModel.loadData(page, LoadState.LOADING, isTop)
            }

        })

        binding.swipeContainer.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {

            override fun onRefresh() {
                try {
                    hideStateView()
                    // The spinner is stopped at once; the REFRESH state hides the bottom bar, and
                    // SUCCESS or ERROR redraw the list.
                    binding.swipeContainer.isRefreshing = false
                    page = 1
                    pageCount = 1
                    viewModel.loadData(page, LoadState.REFRESH, isTop)
                } catch (e: Exception) {
                    e.printStackTrace()
                    showErrorState()
                }
            }
        })

        binding.swipeContainer.isEnabled = true
        binding.swipeContainer.isRefreshing = false

        // The first load uses the full-screen loading view with the bottom bar hidden.
        binding.myLayoutRootView.visibility = View.GONE
        showLoadingState()
        // Runs on every view creation; on the first one page is still 1 from onCreate.
        viewModel.loadData(page, LoadState.LOADING, isTop)

        setToolbarTitle(title)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache(){
        if (viewCache != null)
            viewCache!!.clear()
    }

    private fun updateAdapter() {
        // A native ad is passed only when the activity's ad view reports all ads ready; otherwise
        // it is null, and MediaHelper picks the row layout from that.
        val nativeAd = if (mainActivity.adView != null && mainActivity.adView!!.isAllReady) {
            mainActivity.adView!!.nextAd
        } else {
            null
        }
        val layout: Int = MediaHelper.getNativeAdLayout(nativeAd, mainActivity.adView)
        // The section is handed app.playlist itself, so songs later added to the playlist are what
        // it shows.
        val songAdapter = SongAdapter(
            mainActivity,
            layout,
            nativeAd,
            app.playlist!!,
            itemClickListener,
            false)
        adapter.addSection(songAdapter)

        notifyAdapterChanged()
    }

    /**
     * Positions index app.playlist!! directly. Tapping a row plays only that song, as a one-item
     * list starting at index 0.
     */
    private val itemClickListener = object: ItemClickListener {
        override fun onItemClick(view: View?, position: Int) {
            // view must be non-null; taps on views with other ids are ignored.
            when (view!!.id) {
                R.id.option_img -> {
                    // Opens the song menu at the tapped options icon for that playlist song.
                    mainActivity.showSongMenuWithPosition(view, app.playlist!![position], 0)
                }

                R.id.rootLayout -> {
                    val list = ArrayList<Song>()
                    list.add(app.playlist!![position])
                    mainActivity.playSongs(0, list)
                    // Rebinds every row after playback starts.
                    adapter.notifyDataSetChanged()
                }
            }
        }

    }
}
