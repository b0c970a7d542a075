/*
 * Lists three personal entries in a sectioned RecyclerView and turns a tap on one into a
 * navigation step away from this screen. onCreateView inflates the binding and calls
 * setupRecyclerView. That method sets up the toolbar, fills items from the companion's icon and
 * title arrays and passes them to an ActionPersonalAdapter section. Each navigation runs inside a
 * callback given to mainActivity.addAdListener. The records page also needs the storage permission
 * check to pass first. Scrolling shows or hides the host's bottom panel.
 */
package com.altevo.freeofflinemusic.ui.screen.other.persional

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.callback.BooleanCallback
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.model.ActionModel
import com.altevo.freeofflinemusic.databinding.ToolbarListBaseBinding
import com.altevo.freeofflinemusic.database.util.grouping.SongGrouper
import com.altevo.freeofflinemusic.ui.adapter.ActionPersonalAdapter
import com.altevo.freeofflinemusic.ui.screen.base.fragment.BaseMusicFragment
import com.altevo.freeofflinemusic.ui.screen.karaoke.sing.BaseSingActivity
import com.sing.karaoke.free.time.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * Shows the personal sections: favorite karaoke, my records and favorite songs.
 */
class PersonalFragment : BaseMusicFragment() {
    /**
     * Set in onCreateView; every setup method dereferences it with !!, so they must run only after
     * inflation.
     */
    private var binding: ToolbarListBaseBinding? = null

    private var layoutManager: LinearLayoutManager? = null
    private var adapter: SectionedRecyclerViewAdapter? = null
    /**
     * Rebuilt by loadItems; its order decides which click position leads to which destination.
     */
    private var items: MutableList<ActionModel> = ArrayList()

    private fun setupRecyclerView() {
        setupToolbar()
        loadItems()
        // Turns off the layout's loading state, since the entries come from resources and are
        // ready at once.
        binding!!.isLoading = false

        layoutManager = LinearLayoutManager(activity)
        adapter = SectionedRecyclerViewAdapter()
        adapter!!.removeAllSections()

        binding!!.recyclerview.setHasFixedSize(true)
        binding!!.recyclerview.layoutManager = layoutManager
        binding!!.recyclerview.itemAnimator = DefaultItemAnimator()
        binding!!.recyclerview.isVerticalScrollBarEnabled = false
        binding!!.recyclerview.adapter = adapter

        binding!!.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Negative dy is an upward scroll. Example: with all three rows on screen, total
                // 3, visible 3, first 0 and threshold 1 give 3 - 3 = 0 <= 0 + 1, so the panel is
                // hidden. It is shown only when the rows beyond the visible ones exceed the first
                // visible position plus loadThreshold.
                if (dy < 0) {
                    visibleItemCount = recyclerView.childCount
                    totalItemCount = layoutManager!!.itemCount
                    firstVisiblePosition = layoutManager!!.findFirstVisibleItemPosition()

                    if (totalItemCount - visibleItemCount <= firstVisiblePosition + loadThreshold) {
                        mainActivity.hideBottomPanel()
                    } else {
                        mainActivity.showBottomPanel()
                    }
                } else if (dy > 0) {
                    mainActivity.hideBottomPanel()
                }
            }
        })

        val viewBinder = ActionPersonalAdapter(
            mainActivity,
            items,
            object : ItemClickListener{
                override fun onItemClick(view: View?, position: Int) {
                    // Positions follow the titles array: 0 is favorite karaoke, 1 is my records
                    // and 2 is favorite song; any other position does nothing.
                    when(position) {
                        0 -> navigateToFavoriteKaraoke()
                        1 -> navigateToMyRecords()
                        2 -> navigateToFavoriteSong()
                    }
                }
            }
        )
        adapter!!.addSection(viewBinder)
        adapter!!.notifyDataSetChanged()
    }

    private fun setupToolbar() {
        binding!!.toolbar.setNavigationIcon(R.drawable.account)
        setHasOptionsMenu(true)
        mainActivity.setSupportActionBar(binding!!.toolbar)
        binding!!.toolbar.setTitle(R.string.my_music)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding!!.unbind()
    }

    fun navigateToFavoriteKaraoke() {
        mainActivity.addAdListener(object : BooleanCallback {
            override fun onResult(mode: Boolean) {
                // The callback may arrive after the user has left this screen. Navigating only
                // while the current destination is still personalFragment keeps this screen's
                // action ids resolvable. The !! throws if there is no current destination.
                val destination = findNavController().currentDestination!!
                if (destination.id == R.id.personalFragment) {
                    // Opens the titled page with an empty title and the grouper's other type.
                    val direction =
                        PersonalFragmentDirections.toTitledPage("",
                            SongGrouper.getOtherType())
                    findNavController().navigate(direction)
                }
            }
        })
    }

    fun navigateToFavoriteSong() {
        mainActivity.addAdListener(object : BooleanCallback {
            override fun onResult(mode: Boolean) {
                val destination = findNavController().currentDestination!!
                if (destination.id == R.id.personalFragment) {
                    val directions = PersonalFragmentDirections.toFavorite()
                    findNavController().navigate(directions)
                }
            }
        })
    }

    fun navigateToMyRecords() {
        // Without this permission the branch only requests permissions and does not navigate.
        if (mainActivity.hasStoragePermission2()) {
            mainActivity.addAdListener(object : BooleanCallback {
                override fun onResult(mode: Boolean) {
                    val destination = findNavController().currentDestination!!
                    if (destination.id == R.id.personalFragment) {
                        val direction =
                            PersonalFragmentDirections.toAllRecords(getString(R.string.app_name))
                        findNavController().navigate(direction)
                    }
                }
            })
        } else {
            // The result is delivered to mainActivity's permission callback under request code
            // 1232.
            ActivityCompat.requestPermissions(
                mainActivity,
                BaseSingActivity.getPermissions(),
                1232)
        }
    }

    fun loadItems() {
        items.clear()
        // Indexes icons with the titles' indices, so icons must have at least as many entries as
        // titles. Clearing first keeps repeated calls from duplicating rows.
        for (i in titles.indices) {
            val item  = ActionModel(icons[i],getString(titles[i]))
            items.add(item)
        }
    }

    /**
     * Written only by the scroll listener; loadThreshold is the slack in its show-or-hide
     * comparison.
     */
    var firstVisiblePosition:Int = 0
    var visibleItemCount:Int = 0
    var totalItemCount:Int = 0
    var loadThreshold:Int  = 1
    companion object {
        private val icons = arrayOf(R.drawable.heart,R.drawable.cassette,R.drawable.ic_queue_black)
        private val titles = arrayOf(R.string.personal_fav_karaoke,
            R.string.personal_my_record,
            R.string.personal_fav_song)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<ToolbarListBaseBinding>(inflater, R.layout.fragment_detail, container, false)
        setupRecyclerView()
        return binding?.root
    }
}
