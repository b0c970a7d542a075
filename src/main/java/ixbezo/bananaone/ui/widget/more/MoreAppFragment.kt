/*
 * Shows a list of apps from MoreAppViewModel, leaving out any whose package already appears in the
 * user's apps. onCreate reads the layout, ad and icon settings from the arguments (or defaults),
 * creates the view model and observes its items. setupViews then installs a layout manager and
 * requests the first load, so onCreate must have run first. Each status the observer receives
 * toggles the swipe-refresh state and the loading or error views inherited from BaseMoreFragment.
 * On SUCCESS the body is stored and updateAppList replaces the sections of the shared adapter with
 * one AppAdapter.
 */
package ixbezo.bananaone.ui.widget.more

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.AppUtils
import app.config.PrefsStore
import app.api.response.ApiResponse
import app.api.response.LoadStatus
import app.api.response.SuccessResponse
import ixbezo.bananaone.data.model.DudeListResponse
import ixbezo.bananaone.data.model.DudeModel
import ixbezo.bananaone.ui.widget.more.adapter.AppAdapter
import ixbezo.bananaone.ui.widget.more.viewmodel.MoreAppViewModel
import ixbezo.bananaone.ui.widget.more.viewmodel.MoreAppViewModelFactory
import ixbezo.bananaone.view.DefaultValues
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.StringIds

class MoreAppFragment : BaseMoreFragment() {
    /**
     * Handed to AppAdapter by reference and cleared and refilled on each update, so the adapter
     * reads this same list instance.
     */
    private val apps: MutableList<DudeModel> = ArrayList()
    /**
     * Body of the latest SUCCESS response; stays null until one arrives.
     */
    private var appsResponse: DudeListResponse? = null
    private var appAdapter: AppAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var viewModel: MoreAppViewModel? = null

    override fun setupViews() {
        super.setupViews()
        layoutManager = LinearLayoutManager(activity)
        binding!!.recyclerView.layoutManager = layoutManager
        // Uses viewModel, which is only set in onCreate.
        loadData(LoadStatus.LOADING)
    }

    override fun loadData(status: LoadStatus) {
        // Throws if called before onCreate has created the view model.
        viewModel!!.loadMore(status)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PrefsStore.getInstance(requireContext())
        val arguments = arguments
        // Without arguments, each setting takes the same default used below for a missing key.
        if (arguments != null) {
            adsPlace = arguments.getInt("KEY_ADS_PLACE", DefaultValues.adsPlace)
            itemId = arguments.getInt("KEY_ITEM_ID", LayoutIds.appItem)
            headerId = arguments.getInt("KEY_HEADER_ID", LayoutIds.moreHeader)
            defaultIcon = arguments.getInt("KEY_DEFAULT_ICON", DefaultValues.defaultIcon)
            // Without a default value, getBoolean returns false when the key is absent.
            useTheme = arguments.getBoolean("KEY_THEME")
        } else {
            adsPlace = DefaultValues.adsPlace
            itemId = LayoutIds.appItem
            headerId = LayoutIds.moreHeader
            defaultIcon = DefaultValues.defaultIcon
            useTheme = false
        }
        val vm = requireActivity().application
        // The view model is scoped to this fragment, and its factory receives the Application.
        viewModel = ViewModelProvider(this, MoreAppViewModelFactory(vm))[MoreAppViewModel::class.java]
        viewModel!!.items.observe(this, object : Observer<ApiResponse<DudeListResponse>> {
            override fun onChanged(response: ApiResponse<DudeListResponse>) {
                when (response.status) {
                    // IDLE and LOADING are handled alike: the loading view is shown and
                    // pull-to-refresh is disabled.
                    LoadStatus.IDLE -> {
                        showLoading()
                        binding!!.swipeRefreshLayout.isEnabled = false
                        binding!!.swipeRefreshLayout.isRefreshing = false
                    }
                    LoadStatus.REFRESH -> {
                        resetStatus()
                        binding!!.swipeRefreshLayout.isRefreshing = true
                    }
                    LoadStatus.SUCCESS -> {
                        binding!!.swipeRefreshLayout.isEnabled = true
                        binding!!.swipeRefreshLayout.isRefreshing = false
                        resetStatus()
                        // Assumes a SUCCESS status always comes as a SuccessResponse; any other
                        // subtype throws ClassCastException.
                        appsResponse = (response as SuccessResponse<DudeListResponse>).body
                        updateAppList()
                    }
                    LoadStatus.ERROR -> {
                        // Re-enabling the layout lets another pull start a refresh after a
                        // failure.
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
                    else -> {}
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun updateAppList() {
        // Clearing the list and sections first means stale rows disappear even when the new
        // response is empty.
        this.apps.clear()
        adapter!!.removeAllSections()
        // A null response, a null list and an empty list all end in the empty-list message.
        if (appsResponse != null && appsResponse!!.dudes != null && appsResponse!!.dudes!!.size > 0) {
            resetStatus()
            val userApps = AppUtils.getUserAppsJson(requireContext())
            // Skip apps whose package is already among the user's apps
            for (dudeModel: DudeModel in appsResponse!!.dudes!!) {
                // Matches the package name wrapped in quotes inside the JSON text, so "com.a" does
                // not match inside "com.a.b". packageName!! throws if the name is null.
                if (!userApps.contains("\"${dudeModel.packageName!!}\"")) apps.add(dudeModel)
            }
            // headerId goes to AppAdapter's errorRes (header layout) and itemId to fallbackRes
            // (item layout).
            appAdapter = AppAdapter(
                context!!, apps, headerId, itemId,
                defaultIcon, adsPlace
            )
            adapter!!.addSection(appAdapter)
        } else {
            showErrorMessage(getString(StringIds.emptyListMessage))
        }
        // Runs in both branches so that removed sections also leave the screen.
        adapter!!.notifyDataSetChanged()
    }
}
