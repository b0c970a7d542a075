/*
 * Supplies the common skeleton for live song list screens. onCreate takes the host MainActivity,
 * the App and a fresh sectioned adapter. onCreateView then inflates the loading-list layout and
 * calls setupRecyclerView, which subclasses override to add their own wiring. The toolbar back
 * arrow and the home menu item both go to mainActivity.onBackPressed. The loading, error and
 * hidden-state helpers use binding.loadingLayout, so they work only between onCreateView and
 * onDestroyView.
 */
package com.altevo.freeofflinemusic.ui.screen.online.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.databinding.LoadingListBinding
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.free.time.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * Subclasses get binding, adapter and layoutManager from here; all are lateinit and usable only
 * after onCreate and onCreateView have run.
 */
abstract class BaseLiveSongFragment : Fragment() {

    protected lateinit var binding: LoadingListBinding
    protected lateinit var adapter: SectionedRecyclerViewAdapter
    protected lateinit var app: App
        private set
    protected lateinit var mainActivity: MainActivity
    protected lateinit var layoutManager: LinearLayoutManager

    /**
     * LiveSongFragment's scroll listener writes these counters; visibleThreshold is how many items
     * before the end of the list a next-page request is made.
     */
    var firstVisibleItem: Int = 0
    var visibleItemCount = 0
    var totalItemCount = 0
    var visibleThreshold = 1
    /**
     * Raised while a load is in flight, so scroll paging in subclasses does not start a second
     * request.
     */
    protected var isLoading: Boolean = false

    private var viewCache: HashMap<Any, Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if any other activity hosts the fragment; all navigation and
        // ad access assumes MainActivity.
        mainActivity = activity as MainActivity
        adapter = SectionedRecyclerViewAdapter()
        app = mainActivity.application as App
    }

    private fun setupToolbar() {
        // set icon for Title bar
        binding.toolbar.setNavigationIcon(R.drawable.chevron_left)

        setNavigationClickListener()

    }

    open fun clearViewCache() {
        if (viewCache != null)
            viewCache!!.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_song, container, false)

        // Must run after binding is assigned, since the toolbar and recycler setup both read
        // binding views.
        setupRecyclerView()

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> mainActivity.onBackPressed()
        }
        // The home item is not consumed here: after going back, the super result is still
        // returned.
        return super.onOptionsItemSelected(item)
    }

    protected fun hideStateView() {
        if (binding.loadingLayout != null) binding.loadingLayout.hide()
    }

    protected open fun setupRecyclerView() {
        // setup Toolbar
        setupToolbar()

        setHasOptionsMenu(true)

        // A new layout manager is built on every view creation, so each recycled view gets its
        // own.
        layoutManager = LinearLayoutManager(mainActivity)
        binding.recyclerview.adapter = adapter
        binding.recyclerview.layoutManager = layoutManager
    }

    fun setNavigationClickListener() {
        binding.toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mainActivity.onBackPressed()
            }
        })
    }

    protected fun setToolbarTitle(title: String?) {
        binding.toolbar.title = title
    }

    protected fun showLoadingState() {
        if (binding.loadingLayout != null) binding.loadingLayout.showLoading()
    }

    protected fun showErrorState() {
        if (binding.loadingLayout != null) binding.loadingLayout.showError(null, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases data binding's hold on the destroyed views; onCreateView assigns a new binding
        // next time.
        binding.unbind()

        clearViewCache()
    }

    fun notifyAdapterChanged() {
        adapter.notifyDataSetChanged()
    }
}
