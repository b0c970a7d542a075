/*
 * Base for paged list screens. It inflates the data-bound recycler layout and watches scrolling to
 * hide or show the host activity's bottom panel. When a downward scroll gets near the end of the
 * list, it reports this through onReachedEnd. Refresh requests from Refreshable are forwarded to
 * the overridable onRefresh2. onCreate must run before any scroll so mainActivity and app are set,
 * and a subclass must assign layoutManager before the first scroll event, because onScrolled
 * dereferences it with !!.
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
import com.altevo.freeofflinemusic.callback.Refreshable
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.databinding.FragmentGridBinding
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.free.time.R

abstract class BasePageFragment : Fragment(), Refreshable {

    /**
     * onRefresh itself stays fixed; subclasses override onRefresh2, which does nothing by default.
     */
    public override fun onRefresh() {
        onRefresh2()
    }

    protected open fun onRefresh2() {}

    protected var mainActivity       : MainActivity? = null
    protected var app                : App? = null
        private set


    // Variables required for hiding-showing the Bottom Panel upon scrolling the recycler view
    var lastVisibleItem: Int = 0
    var visibleCount: Int = 0
    var totalCount: Int = 0
    var loadThreshold = 1

    protected var binding: FragmentGridBinding? = null
    /**
     * Only declared here; the scroll listener uses it with !!, so it must be non-null once
     * scrolling starts.
     */
    protected var layoutManager       : LinearLayoutManager? = null


    override fun onDestroyView() {
        super.onDestroyView()
        if(binding!=null) binding?.unbind()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host activity is not a MainActivity.
        mainActivity = activity as MainActivity
        app = mainActivity!!.application as App

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_recycleview,
            container,
            false
        )

        setupRecyclerView()
        return binding?.root
    }

    open protected fun setupRecyclerView(){
        binding!!.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Counts are refreshed on every scroll event; lastVisibleItem actually holds the
                // first visible position.
                visibleCount = recyclerView.childCount
                totalCount = layoutManager!!.itemCount
                lastVisibleItem = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                if (dy < 0) { //check for scroll up
                    if (((totalCount - visibleCount) <= (lastVisibleItem + loadThreshold))) {
                        mainActivity!!.hideBottomPanel()
                    }else {
                        mainActivity!!.showBottomPanel()
                    }
                }
                else if(dy > 0){
                    mainActivity!!.hideBottomPanel()
                    // Example: with 20 items, 8 on screen and first visible position 11, 20 - 8 =
                    // 12 <= 11 + 1, so onReachedEnd fires. Nothing guards it, so it fires again on
                    // each further downward scroll event near the end, and overrides must tolerate
                    // repeated calls.
                    if (((totalCount - visibleCount) <= (lastVisibleItem + loadThreshold))) {
                        onReachedEnd()
                    }
                }
            }
        })
        // The list starts without the loading indicator; showLoading turns it back on.
        hideLoading()
    }

    // Called when scrolling down close to the end of the list
    protected open fun onReachedEnd() {
    }

    /**
     * Both loading helpers dereference binding, so they work only after onCreateView has assigned
     * it.
     */
    protected fun hideLoading() {
        binding!!.setLoading(false)
    }

    protected fun showLoading() {
        binding!!.setLoading(true)
    }

}
