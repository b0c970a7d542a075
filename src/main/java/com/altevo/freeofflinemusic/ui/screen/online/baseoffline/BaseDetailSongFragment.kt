/*
 * Base for detail screens that show a toolbar above a sectioned list and let list scrolling drive
 * the host activity's bottom panel. onCreate resolves the MainActivity and App and creates the
 * adapter. onCreateView then inflates the data-bound layout and calls setupRecyclerView, which
 * sets the back-arrow navigation, attaches the adapter and a linear layout manager, clears the
 * loading flag and installs the scroll listener. Subclasses fill the adapter, may override
 * setupRecyclerView or setupToolbar, and call refreshAdapter after changing sections.
 */
package com.altevo.freeofflinemusic.ui.screen.online.baseoffline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.databinding.ToolbarListBaseBinding
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.free.time.R

open class BaseDetailSongFragment : Fragment() {
    var app : App? = null
    lateinit var mainActivity: MainActivity

    // Variables required for hiding-showing the Bottom Panel upon scrolling the recycler view
    var lastVisibleItem: Int = 0
    var visibleCount: Int = 0
    var totalCount: Int = 0
    /**
     * Slack in items: the list counts as at its end when the first visible position plus this
     * value reaches the number of items not on screen.
     */
    var loadThreshold = 1

    protected var binding: ToolbarListBaseBinding? = null
        private set
    protected var adapter             : io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter? = null
    protected var layoutManager       : LinearLayoutManager? = null
        private set


    override fun onDestroyView() {
        super.onDestroyView()
        if(binding!=null) binding?.unbind()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireActivity throws if the fragment is not attached, and the cast throws if the host
        // is not a MainActivity.
        mainActivity = requireActivity() as MainActivity
        app = mainActivity.application as App
        this.adapter = io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_detail,
            container,
            false
        )

        // Must run after binding is assigned, because setupRecyclerView and the toolbar helpers
        // dereference binding with !!.
        setupRecyclerView()
        return binding?.root
    }



    open protected fun setupRecyclerView(){
        setupNavigation()
        layoutManager = LinearLayoutManager(activity)
        binding!!.recyclerview.setAdapter(adapter)
        binding!!.recyclerview.setLayoutManager(layoutManager)
        binding!!.setLoading(false)

        binding!!.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling up shows the panel except near the end of the list. For example, with
                // 50 items, 10 on screen and first visible position 39, 50 - 10 = 40 <= 39 + 1, so
                // the panel is hidden; at position 30 it is shown.
                if (dy < 0) { //check for scroll up

                    visibleCount = recyclerView.childCount
                    totalCount = layoutManager!!.itemCount
                    lastVisibleItem = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()



                    if (((totalCount - visibleCount) <= (lastVisibleItem + loadThreshold))) {
                        mainActivity.hideBottomPanel()
                    }else {
                        mainActivity.showBottomPanel()
                    }

                }
                else if(dy > 0){
                    // Any downward scroll hides the panel, whatever the position.
                    mainActivity.hideBottomPanel()
                }
            }
        })
    }



    open protected fun setupToolbar(){
        binding!!.toolbar.setNavigationOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                mainActivity.onBackPressed()
            }
        })
    }

    protected fun setToolbarTitle(title : String?){
        binding!!.toolbar.setTitle(title)
    }


    fun setupNavigation() {
        binding!!.toolbar.setNavigationIcon(R.drawable.chevron_left)
        // The icon is set here, and setupToolbar then attaches the click listener, so an override
        // of setupToolbar decides what the back arrow does.
        setupToolbar()
    }

    fun refreshAdapter(){
        // Rebinds every section and row; adapter is created in onCreate, so this must not be
        // called before it.
        adapter!!.notifyDataSetChanged()
    }

}
