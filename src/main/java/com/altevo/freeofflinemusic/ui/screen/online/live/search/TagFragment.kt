/*
 * Shows the search tags as a grid of tiles led by a top-songs tile, and opens the matching live
 * screen once an ad callback fires. Tags come from app.keywords; when that list is empty the
 * fragment asks TagViewModel to load. The searchState observer then fills the adapter on SUCCESS
 * or ERROR if the app config is valid, and shows the error layout otherwise. setupRecyclerView
 * relies on mainActivity, app and viewModel, which onCreate sets, and the lifecycle calls onCreate
 * before onCreateView. Scrolling also hides or shows the main activity's bottom panel.
 */
package com.altevo.freeofflinemusic.ui.screen.online.live.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.altevo.freeofflinemusic.state.list.StatusState
import com.altevo.freeofflinemusic.state.list.LoadState
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Tag
import com.altevo.freeofflinemusic.databinding.RefreshableListBinding
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.category.adapter.CategoryAdapter
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.free.time.R
import app.core.callback.BooleanCallback
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class TagFragment : Fragment() {
    private var viewModel: TagViewModel? = null
    private var binding: RefreshableListBinding? = null
    /**
     * Scratch values, refreshed on each upward scroll, that decide whether the list is near its
     * end.
     */
    var firstVisibleItem = 0
    var visibleItemCount = 0
    var totalItemCount = 0
    /**
     * How many items short of the end still count as the end for the bottom panel check.
     */
    var loadMoreThreshold = 1
    private var layoutManager: GridLayoutManager? = null
    private var adapter: SectionedRecyclerViewAdapter? = null
    private var app: App? = null
    protected var mainActivity: MainActivity? = null
        private set
    /**
     * Number of grid columns, recomputed in setupRecyclerView; the span lookup reads it so
     * full-row items span every column.
     */
    private var spanCount = 2

    private val tagSelectListener: CategoryAdapter.OnCategoryClickListener =
        object : CategoryAdapter.OnCategoryClickListener {
            override fun onCategoryClick(title: String, id: String) {
                // Empties the app-wide playlist before navigating.
                app!!.playlist!!.clear()
                navigateToSearch(title, id)
            }
        }

    private fun populateAdapter() {
        // Takes the next native ad only when the ad view reports all ads ready; otherwise nativeAd
        // stays null and getNativeAdLayout receives null.
        val admobNativeAdView = mainActivity!!.adView
        var nativeAd: Any? = null
        if (admobNativeAdView != null && admobNativeAdView.isAllReady) {
            nativeAd = admobNativeAdView.nextAd
        }
        val adListItem = MediaHelper.getNativeAdLayout(nativeAd, admobNativeAdView)
        // Sections are rebuilt from scratch on each call, so repeated SUCCESS or ERROR callbacks
        // do not stack duplicate sections.
        adapter!!.removeAllSections()
        val tagArrayList = app!!.keywords
        // With no keywords, the old sections are still removed, but nothing is added and
        // notifyDataSetChanged is not called.
        if (tagArrayList!!.size > 0) {
            adapter!!.addSection(
                CategoryAdapter(
                    mainActivity!!,
                    adListItem,
                    nativeAd,
                    // the first tile opens the server's top songs; it has no search key
                    listOf(Tag().apply { title = getString(R.string.top_songs); key = "" }) + tagArrayList,
                    tagSelectListener
                )
            )
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        setupRecyclerView()
        return binding?.root
    }

    private fun setupRecyclerView() {
        setupToolbar()
        // Converts the 100sdp item width from pixels to dp to divide app.layoutWidth by it. A
        // layoutWidth of 360 with a 100 dp item gives 3 columns; 150 gives 1, which is raised to
        // the minimum of 2.
        val itemWidth = (resources.getDimension(R.dimen._100sdp) / resources.displayMetrics.density).toInt()
        spanCount = if (app!!.layoutWidth / itemWidth >= 2) app!!.layoutWidth / itemWidth else 2
        layoutManager = GridLayoutManager(activity, spanCount)
        layoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // View type 0 takes the whole row
            override fun getSpanSize(position: Int): Int {
                return if (adapter!!.getItemViewType(position) == 0) spanCount else 1
            }
        }
        adapter = SectionedRecyclerViewAdapter()
        adapter!!.removeAllSections()

        binding!!.recyclerview.setHasFixedSize(true)
        binding!!.recyclerview.layoutManager = layoutManager
        binding!!.recyclerview.itemAnimator = DefaultItemAnimator()
        binding!!.recyclerview.isVerticalScrollBarEnabled = false
        binding!!.recyclerview.adapter = adapter
        binding!!.loadingLayout.setOnclick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the loading layout requests a fresh LOADING load.
                viewModel!!.loadSearchData(LoadState.LOADING)
            }
        })
        binding!!.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling toward the top (dy < 0) shows the bottom panel unless the list is near
                // its end; scrolling down always hides it. With 20 items, 6 visible and the first
                // visible at 14, 20 - 6 = 14 <= 15, so the panel is hidden.
                if (dy < 0) {
                    visibleItemCount = recyclerView.childCount
                    totalItemCount = layoutManager!!.itemCount
                    firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
                    if (totalItemCount - visibleItemCount <= (firstVisibleItem + loadMoreThreshold)) {
                        mainActivity!!.hideBottomPanel()
                    } else {
                        mainActivity!!.showBottomPanel()
                    }
                } else if (dy > 0) {
                    mainActivity!!.hideBottomPanel()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        binding!!.swipeContainer.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                try {
                    // The swipe spinner is turned off at once and the loading layout shows
                    // instead. If the view model then publishes REFRESH, the observer turns the
                    // spinner back on.
                    showLoading()
                    binding!!.swipeContainer.isRefreshing = false
                    viewModel!!.loadSearchData(LoadState.REFRESH)
                } catch (e: Exception) {
                    e.printStackTrace()
                    showError()
                }
            }
        })
        binding!!.swipeContainer.isEnabled = true
        binding!!.swipeContainer.isRefreshing = false

        // Keywords already held by App are shown directly; only an empty list triggers a load
        // through the view model.
        val tagArrayList = app!!.keywords
        if (tagArrayList!!.size > 0) {
            hideLoading()
            populateAdapter()
        } else {
            showLoading()
            viewModel!!.loadSearchData(LoadState.LOADING)
        }
    }

    private fun setupToolbar() {
        binding!!.toolbar.setNavigationIcon(R.drawable.finance)
        setHasOptionsMenu(true)
        mainActivity!!.setSupportActionBar(binding!!.toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The host activity has to be MainActivity: a different activity fails the cast, and a
        // null one fails the !! on the next line.
        mainActivity = activity as MainActivity?
        app = mainActivity!!.application as App
        // The view model is scoped to this fragment, so it outlives view recreation but not the
        // fragment itself.
        val searchViewModelFactory = TagViewModel.TagViewModelFactory(app!!)
        viewModel =
            ViewModelProvider(this, searchViewModelFactory).get(TagViewModel::class.java)
        // Observe trạng thái loading
        viewModel!!.searchState.observe(this) { listState: StatusState? ->
            if (listState != null) {
                // LOADING shows the full loading layout and REFRESH only the swipe spinner; any
                // other status is ignored.
                when (listState.status) {
                    LoadState.LOADING -> {
                        showLoading()
                    }

                    LoadState.REFRESH -> {
                        binding!!.swipeContainer.isRefreshing = true
                    }
                    LoadState.SUCCESS -> {
                        binding!!.swipeContainer.isRefreshing = false
                        hideLoading()
                        // SUCCESS and ERROR both fill the grid from app.keywords when the config
                        // is valid, so keywords App already holds are still shown after an ERROR.
                        if (app!!.isConfigValid) populateAdapter()
                        else showError()
                    }
                    LoadState.ERROR -> {
                        binding!!.swipeContainer.isRefreshing = false
                        if (app!!.isConfigValid) populateAdapter()
                        else showError()
                    }
                    else -> {}
                }
            }
        }
    }

    fun navigateToSearch(title: String, category: String) {
        // Navigation waits for MainActivity's ad callback, whose isFinish flag is not read. The
        // destination check skips navigation if this screen is no longer current when the callback
        // arrives. The top-songs tile has an empty key, so it opens the live song screen with top
        // = true and its title. Any other tag opens the live search screen with its key and title.
        mainActivity!!.addAdListener(object : BooleanCallback {
            override fun onResult(isFinish: Boolean) {
                if (findNavController().currentDestination!!.id == R.id.tagFragment) {
                    val action: NavDirections = if (category.isEmpty()) TagFragmentDirections.toLiveSong(true, title)
                        else TagFragmentDirections.toLiveSearch(category, title)
                    findNavController().navigate(action)
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every item, so this screen's toolbar shows no menu entries.
        menu.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()
        binding!!.unbind()
    }

    fun showLoading() {
        if (binding!!.loadingLayout != null) {
            binding!!.loadingLayout.showLoading()
        }
    }

    fun hideLoading() {
        if (binding!!.loadingLayout != null) {
            binding!!.loadingLayout.hideLoading()
        }
    }

    fun showError() {
        if (binding!!.loadingLayout != null) {
            binding!!.loadingLayout.showError(null, null)
        }
    }

}
