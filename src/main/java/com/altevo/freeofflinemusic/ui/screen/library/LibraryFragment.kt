/*
 * Hosts the music library screen: a tabbed ViewPager whose pages show songs held in the shared
 * App.songs list. On each resume it checks storage permission through MainActivity. With
 * permission it rebuilds the pager and asks LibraryViewModel to load tracks; without it, it hides
 * the tabs and shows a permission prompt. The tracks LiveData drives the rest: a LOADING status
 * shows the overlay, and a SUCCESS status replaces App.songs and tells every page to refresh. The
 * selected tab is saved to AppPreferences and restored on the next pager setup.
 */
package com.altevo.freeofflinemusic.ui.screen.library

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import app.core.callback.BooleanCallback
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.databinding.LibraryFragmentBinding
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.ui.screen.library.adapter.LibraryPagerAdapter
import com.altevo.freeofflinemusic.ui.screen.library.page.SongsFragment
import com.altevo.freeofflinemusic.ui.screen.library.viewmodel.LibraryViewModel
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import com.altevo.freeofflinemusic.ui.screen.online.baseoffline.BasePageFragment
import com.sing.karaoke.free.time.R

class LibraryFragment : Fragment(), SharedPreferences.OnSharedPreferenceChangeListener,
    ViewPager.OnPageChangeListener, View.OnClickListener {

    ////////////////////////////////////////////////////////////////////////////
    //  Class properties
    ////////////////////////////////////////////////////////////////////////////
    private var binding: LibraryFragmentBinding? = null
    private var pagerAdapter: LibraryPagerAdapter? = null
    private var viewModel: LibraryViewModel? = null

    /**
     * Set in onCreate, before any view or resume callback reads it; the fragment must be hosted by
     * MainActivity or the cast there throws.
     */
    private var mainActivity: MainActivity? = null
    private var app: App? = null

    private var optionsMenu: Menu? = null

    ////////////////////////////////////////////////////////////////////////////
    //  Overrides
    ////////////////////////////////////////////////////////////////////////////


    override fun onDestroyView() {
        super.onDestroyView()
        binding!!.unbind()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so granting permission in the system dialog and returning rebuilds
        // the pager without recreating the fragment.
        if (mainActivity!!.hasStoragePermission2()) {
            setPermissionState(true)
            setupViewPager()
        } else {
            setPermissionState(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val factory = LibraryViewModel.Factory(requireActivity().application as App)

        viewModel = ViewModelProvider(this, factory).get(LibraryViewModel::class.java)

        // The observer is bound to the view lifecycle, so it stops delivering after onDestroyView
        // and is registered again when the view is recreated.
        viewModel!!.tracks.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                when (it.status) {
                    UpdateState.SUCCESS -> {
                        hideLoading()
                        // The shared list is cleared before any check, so a null or empty result
                        // leaves App.songs empty and shows the prompt instead of old songs.
                        app!!.songs!!.clear()
                        val data = (it as DataSuccessResponse<MutableList<Song>>).data
                        if (data == null || data.isEmpty()) showPermissionPrompt() else {
                            app!!.songs!!.addAll(data)
                            // Every page is assumed to be a BasePageFragment; each one reloads
                            // from App.songs through onRefresh after the list is refilled.
                            for (i in 0 until pagerAdapter!!.count) {
                                val basePageFragment = pagerAdapter!!.getItem(i) as BasePageFragment
                                basePageFragment.onRefresh()
                            }
                        }
                    }
                    UpdateState.LOADING -> {
                        showLoading()
                    }
                    else -> {
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cached here because onCreate runs before onCreateView and onResume, which dereference
        // these with !!.
        mainActivity = requireActivity() as MainActivity
        app = mainActivity!!.application as App
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        if (binding!!.viewPager == null) return
        inflater.inflate(R.menu.menu_main, menu)
        optionsMenu = menu
    }

    ////////////////////////////////////////////////////////////////////////////
    //  Methods
    ////////////////////////////////////////////////////////////////////////////
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = LibraryFragmentBinding.inflate(inflater, container, false)

        //enable fragment menu
        enableMenu()

        //setup listeners
        setupListeners()
        return binding?.root
    }

    private fun openSearch() {

        // Navigation waits for MainActivity to invoke the callback, and happens whatever boolean
        // it passes.
        mainActivity!!.addAdListener(object : BooleanCallback {
            override fun onResult(value: Boolean) {
                val directions = LibraryNavigation.toSearchAction()
                findNavController().navigate(directions)

            }

        })
    }

    private fun enableMenu() {
        setHasOptionsMenu(true)
    }

    private fun showLoading() {
        if (binding!!.loadingLayout != null) binding!!.loadingLayout.show()
    }

    fun hideLoading() {
        if (binding!!.loadingLayout != null) binding!!.loadingLayout.hide()
    }

    /**
     * Setup listeners for child of this fragment
     */
    fun setupListeners() {
        binding!!.contentLayout.setOnClickListener(this)
        // Tapping the loading layout asks the activity for storage permission.
        binding!!.loadingLayout.setOnclick {
            mainActivity!!.requestStoragePermission()
        }
    }

    fun refreshSongsPage() {
        if (pagerAdapter != null && pagerAdapter!!.count > 0) {
            // Assumes the first page of the adapter is the SongsFragment; any other type there
            // makes the cast throw.
            val fragment = pagerAdapter!!.getItem(0) as SongsFragment
            fragment.notifyAdapterChanged()
        }
    }

    fun requestUpdate() {
        // Requests UPDATE instead of LOADING; the observer only shows the overlay when it receives
        // LOADING.
        viewModel!!.loadAllTracks(UpdateState.UPDATE)
    }

    fun setPermissionState(isGranted: Boolean) {
        binding!!.setHideTabs(!isGranted)
        if (isGranted) hideLoading() else showPermissionPrompt()
    }

    fun setupViewPager() {

        // A new adapter is built on every call, that is, on every resume with permission.
        pagerAdapter = LibraryPagerAdapter(mainActivity!!, childFragmentManager)

        // Instantiate a ViewPager and a PagerAdapter.
        binding!!.viewPager.adapter = pagerAdapter
        // With four pages the limit is three, so all pages stay in memory and none is recreated
        // while swiping.
        binding!!.viewPager.offscreenPageLimit =
            pagerAdapter!!.count - 1 //cache all creates pages to prevent recreate and requires refresh

        binding!!.tabLayout.setupWithViewPager(binding!!.viewPager)

        //set viewpager data
        binding!!.viewPager.currentItem = AppPreferences.getInstance(mainActivity!!)!!.getLastPage()
        // Removing first keeps a single registration even though this runs on every resume.
        binding!!.viewPager.removeOnPageChangeListener(this)
        binding!!.viewPager.addOnPageChangeListener(this)
        val songs = app!!.songs
        // The first load, with nothing cached in App.songs, uses LOADING so the overlay shows;
        // later loads reuse the cached songs and use UPDATE.
        if (songs!!.isEmpty()) {
            viewModel!!.loadAllTracks(UpdateState.LOADING)
        } else viewModel!!.loadAllTracks(UpdateState.UPDATE)
    }

    fun showPermissionPrompt() {
        // With permission granted, an empty result shows the layout with no message; without it,
        // the grant-permission text is shown.
        if (binding!!.loadingLayout != null) if (mainActivity!!.hasStoragePermission2()) {
            binding!!.loadingLayout.showMessage(null, null)
        } else binding!!.loadingLayout.showMessage(
            getString(R.string.intro_grant_permissions_des),
            getString(R.string.intro_grant_permissions_title)
        )
    }


    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, s: String) {
    }

    override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
    override fun onPageSelected(i: Int) {
        //save last page
        AppPreferences.getInstance(mainActivity!!)!!.setLastPage(i)
    }

    override fun onPageScrollStateChanged(i: Int) {}
    override fun onClick(view: View) {
        // Only the content layout is registered, and only a view with id myLaoutSearch opens
        // search.
        when (view.id) {
            R.id.myLaoutSearch -> {
                openSearch()
            }
        }
    }
}
