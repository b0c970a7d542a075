/*
 * Shows a grid of games from MoreGameViewModel inside the BaseMoreFragment layout. onCreate reads
 * the arguments written by Builder, creates the view model and observes its items. The status of
 * each response drives the status view and the swipe-refresh flags. On SUCCESS the body is cached
 * in gameList and rebuilt into a single CategoryAdapter section. The grid's column count follows
 * the screen width in dp. Scroll events and item clicks are forwarded to the optional PageListener
 * and ItemClickListener.
 */
package ixbezo.bananaone.ui.widget.more

import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.response.LoadStatus
import app.api.response.SuccessResponse
import com.google.gson.Gson
import ixbezo.bananaone.data.model.GameListResponse
import ixbezo.bananaone.ui.widget.more.adapter.CategoryAdapter
import ixbezo.bananaone.ui.widget.more.model.MoreItem
import ixbezo.bananaone.ui.widget.more.viewmodel.MoreGameViewModel
import ixbezo.bananaone.ui.widget.more.viewmodel.MoreGameViewModelFactory
import ixbezo.bananaone.view.DefaultValues
import ixbezo.bananaone.view.DimenIds
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.StringIds

class GameListFragment : BaseMoreFragment() {
    private var firstVisibleItem = 0
    private var visibleItemCount = 0
    private var totalItemCount = 0
    private val visibleThreshold = 1
    private var categoryAdapter: CategoryAdapter? = null
    var itemClickListener: ItemClickListener? = null
    var pageListener: PageListener? = null
    private var layoutManager: GridLayoutManager? = null
    private var viewModel: MoreGameViewModel? = null
    private var gameList: GameListResponse? = null
    /**
     * The adapter is cleared first, so at most one section exists. A null list and an empty list
     * both show the same empty message instead of a section.
     */
    private fun populateList() {
        adapter!!.removeAllSections()
        if (gameList != null) {
            if (!gameList!!.games.isNullOrEmpty()) {
                categoryAdapter = CategoryAdapter(
                    gameList!!.games,
                    headerId,
                    itemId,
                    defaultIcon,
                    adsPlace,
                    object : CategoryAdapter.OnCategoryClickListener {
                        // The position indexes gameList.games as it stands at click time, not the
                        // list captured when the adapter was built.
                        override fun onItemClick(position: Int) {
                            if (itemClickListener != null) itemClickListener!!.onItemClick(gameList!!.games!![position])
                        }
                    })
                adapter!!.addSection(categoryAdapter)
            } else {
                showErrorMessage(getString(StringIds.emptyListMessage))
            }
        } else {
            showErrorMessage(getString(StringIds.emptyListMessage))
        }
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Columns come from the screen width divided by the category width, both in dp, with a minimum
     * of 2. For example, 360 dp / 120 dp gives 3 columns, while 360 dp / 200 dp gives 1, which is
     * raised to 2.
     */
    private fun setupLayoutManager() {
        val width = screenWidthDp
        val baseCategoryWidthPx = resources.getDimension(DimenIds.categoryWidth)
        val baseCategoryWidthDp = (baseCategoryWidthPx / resources.displayMetrics.density).toInt()
        var spanCount = width / baseCategoryWidthDp
        if (spanCount < 2) spanCount = 2
        layoutManager = GridLayoutManager(context, spanCount)
        layoutManager!!.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Positions where getSectionItemViewType returns 0 span the full row. Every other
                // position takes one column.
                return if (adapter!!.getSectionItemViewType(position) == 0) spanCount else 1
            }
        })
        binding!!.recyclerView.layoutManager = layoutManager
    }

    private fun setupScrollListener() {
        binding!!.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // When scrolling up near the end, onLoadMore fires. For example, with 20 items
                // total, 6 visible and first position 13, 14 <= 14 triggers onLoadMore; with first
                // position 5 it calls onScrolledUp instead.
                if (dy < 0) { // Scrolling up
                    visibleItemCount = recyclerView.childCount
                    totalItemCount = layoutManager!!.itemCount
                    firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
                    if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                        if (pageListener != null) pageListener!!.onLoadMore()
                    } else {
                        if (pageListener != null) pageListener!!.onScrolledUp()
                    }
                } else if (dy > 0) {
                    // Every downward scroll event calls onLoadMore, with no threshold check. A dy
                    // of 0 does nothing.
                    if (pageListener != null) pageListener!!.onLoadMore()
                }
            }
        })
    }

    override fun setupViews() {
        super.setupViews()
        val gson = Gson()
        // initScreenSize must come before setupLayoutManager, which reads screenWidthDp. viewModel
        // is already set because onCreate runs before onCreateView.
        initScreenSize()
        setupLayoutManager()
        setupScrollListener()
        viewModel!!.loadMore(LoadStatus.LOADING)
    }

    override fun loadData(loadStatus: LoadStatus) {
        viewModel!!.loadMore(loadStatus)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The span count is recalculated for the new orientation, and the list is rebuilt from the
        // cached gameList without reloading.
        setupLayoutManager()
        populateList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Any missing key falls back to the same defaults used when there are no arguments.
        // Builder never writes KEY_ITEM_ID or KEY_HEADER_ID, so a fragment it builds always uses
        // the layout defaults for these.
        if (bundle != null) {
            adsPlace = bundle.getInt("KEY_ADS_PLACE", DefaultValues.adsPlace)
            itemId = bundle.getInt("KEY_ITEM_ID", LayoutIds.item)
            headerId = bundle.getInt("KEY_HEADER_ID", LayoutIds.header)
            defaultIcon = bundle.getInt("KEY_DEFAULT_ICON", DefaultValues.icon)
            useTheme = bundle.getBoolean("KEY_THEME")
        } else {
            adsPlace = DefaultValues.adsPlace
            itemId = LayoutIds.item
            headerId = LayoutIds.header
            defaultIcon = DefaultValues.icon
            useTheme = false
        }
        val factory = MoreGameViewModelFactory(requireActivity().application)
        viewModel = ViewModelProvider(this, factory)[MoreGameViewModel::class.java]
        // The observer is tied to the fragment's lifecycle, not the view's, but it dereferences
        // binding with !!. The view must therefore exist whenever a value is delivered.
        viewModel!!.items.observe(this) { response ->
            when (response.status) {
                LoadStatus.REFRESH -> {
                    resetStatus()
                    binding!!.swipeRefreshLayout.isRefreshing = true
                }

                // After an error, pull-to-refresh is enabled so the user can try again from the
                // error view.
                LoadStatus.ERROR -> {
                    binding!!.swipeRefreshLayout.isEnabled = true
                    binding!!.swipeRefreshLayout.isRefreshing = false
                    resetStatus()
                    showError()
                }

                LoadStatus.LOADING -> {
                    showLoading()
                    binding!!.swipeRefreshLayout.isEnabled = false
                    binding!!.swipeRefreshLayout.isRefreshing = false
                }

                LoadStatus.SUCCESS -> {
                    binding!!.swipeRefreshLayout.isEnabled = true
                    binding!!.swipeRefreshLayout.isRefreshing = false
                    resetStatus()
                    // Assumes that a SUCCESS status always comes as a SuccessResponse carrying a
                    // GameListResponse. The cast is unchecked.
                    val success = response as SuccessResponse<GameListResponse>
                    gameList = success.body
                    populateList()
                }

                else -> {}
            }
        }
    }

    /**
     * A value of -1 marks a field as unset, so its key is left out and onCreate's default applies.
     * KEY_THEME is always written, so it defaults to false.
     */
    class Builder {
        private var useTheme = false
        private var adsPlace = -1
        private var itemId = -1
        private var defaultIcon = -1
        fun build(): GameListFragment {
            val fragment = GameListFragment()
            val bundle = Bundle()
            if (adsPlace != -1) bundle.putInt("KEY_ADS_PLACE", adsPlace)
            if (itemId != -1) bundle.putInt("KEY_ITEM_ID", itemId)
            if (defaultIcon != -1) bundle.putInt("KEY_DEFAULT_ICON", defaultIcon)
            bundle.putBoolean("KEY_THEME", useTheme)
            fragment.setArguments(bundle)
            return fragment
        }

        fun setDefaultIcon(defaultIcon: Int): Builder {
            this.defaultIcon = defaultIcon
            return this
        }

        fun setAdsPlace(adsPlace: Int): Builder {
            this.adsPlace = adsPlace
            return this
        }
    }

    interface ItemClickListener {
        fun onItemClick(item: MoreItem?)
    }

    /**
     * Called from the scroll listener: onLoadMore near the end of the list or on any downward
     * scroll, and onScrolledUp otherwise when moving up.
     */
    interface PageListener {
        fun onLoadMore()
        fun onScrolledUp()
    }
}
