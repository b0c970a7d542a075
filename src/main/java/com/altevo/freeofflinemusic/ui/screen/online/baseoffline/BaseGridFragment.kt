package com.altevo.freeofflinemusic.ui.screen.online.baseoffline

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.altevo.freeofflinemusic.ui.screen.library.artist.SongAdapter
import com.sing.karaoke.free.time.R

open class BaseGridFragment : BasePageFragment() {
    protected var spanCount: Int = 0
        private set
    protected var adapter: io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter? = null

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        setupGridLayout()
    }

    fun setupGridLayout() {

        // spanCount was set in onCreate, which runs before onCreateView calls this, so it is at
        // least 2 here. A GridLayoutManager still fits the LinearLayoutManager field and the
        // scroll listener's cast.
        layoutManager = GridLayoutManager(activity,  spanCount)
        (layoutManager as GridLayoutManager).setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {


                when (adapter!!.getSectionItemViewType(position)) {
                    0 -> {

                        // For view type 0, SongAdapter items take one cell; anything else fills
                        // the whole row.
                        return if (adapter!!.getSectionForPosition(position) is SongAdapter) 1 else spanCount

                    }
                    else -> return 1
                }

            }
        })
    }

    /**
     * Calculates the amount of columns in the grid layout. First, read the defined dimension
     * in dimens.xml. Then convert it to dp by using the screen density and calculate the
     * number of columns based on the layout width, using at least two columns.
     */



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val columnWidth =
            (resources.getDimension(R.dimen._100sdp) / resources.displayMetrics.density).toInt()
        // Example: layoutWidth 1080 and columnWidth 100 give 10 columns. A width of 150 gives 1,
        // which is raised to 2.
        spanCount = if (app!!.layoutWidth / columnWidth < 2) {
            2
        } else {
            app!!.layoutWidth / columnWidth
        }

        adapter = io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter()
    }

}
