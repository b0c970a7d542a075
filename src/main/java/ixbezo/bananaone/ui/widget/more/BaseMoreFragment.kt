/*
 * A base fragment for a list screen, built on the generated FragmentMoreBinding, with a status
 * view, a sectioned RecyclerView adapter and a swipe-to-refresh layout. onCreateView inflates the
 * binding, applies useTheme and then calls setupViews, so subclasses must set the protected config
 * fields first, for example in onCreate. Subclasses supply loadData, which the retry and refresh
 * gestures call. screenWidthDp reads screenSize, so initScreenSize must run before it.
 */
package ixbezo.bananaone.ui.widget.more

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.api.response.LoadStatus
import app.config.AppUtils
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import ixbezo.bananaone.view.databinding.FragmentMoreBinding

abstract class BaseMoreFragment : Fragment() {
    /**
     * Stays null until onCreateView runs. Only this class assigns it, and every helper below
     * dereferences it with !!, so calling them before inflation throws.
     */
    var binding: FragmentMoreBinding? = null
        private set
    protected var adapter: SectionedRecyclerViewAdapter? = null
        private set
    protected var adsPlace = 0
    protected var itemId = 0
    protected var headerId = 0
    protected var defaultIcon = 0
    protected var useTheme = false
    private var screenSize: Point? = null

    abstract fun loadData(loadStatus: LoadStatus)

    override fun onDestroy() {
        super.onDestroy()
        if (binding != null) binding!!.unbind()
    }

    /**
     * In landscape this takes the longer screen side, otherwise the shorter, then converts it to
     * dp and floors it at 360. For example, a portrait 1080x2400 px screen gives 1080 px; if that
     * converts to 300 dp, the result is raised to 360.
     */
    protected val screenWidthDp: Int
        get() {
            // Throws if initScreenSize has not been called, because screenSize is read with !!.
            var screenWidth =
                if (AppUtils.isLandscape(resources)) Math.max(screenSize!!.x, screenSize!!.y) else Math.min(
                    screenSize!!.x,
                    screenSize!!.y
                )
            screenWidth = AppUtils.pxToDp(screenWidth.toFloat(), requireContext()).toInt()
            if (screenWidth < 360) {
                screenWidth = 360
            }
            return screenWidth
        }

    protected fun resetStatus() {
        binding!!.statusView.hide()
    }

    protected open fun setupViews() {
        // A retry restarts loading with LOADING status. Exceptions are printed and swallowed, so
        // the status view stays as it was.
        binding!!.statusView.setOnRetryClickListener {
            try {
                loadData(LoadStatus.LOADING)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        adapter = SectionedRecyclerViewAdapter()
        binding!!.recyclerView.adapter = adapter
        resetStatus()
        // Pull-to-refresh starts off. Subclasses turn it on once a load result arrives.
        binding!!.swipeRefreshLayout.isEnabled = false
        binding!!.swipeRefreshLayout.isRefreshing = false
        binding!!.swipeRefreshLayout.setOnRefreshListener {
            try {
                loadData(LoadStatus.REFRESH)
            } catch (exception: Exception) {
                exception.printStackTrace()
                // Unlike retry, a failed refresh switches the status view to its error state.
                showError()
            }
        }
    }

    protected fun showLoading() {
        binding!!.statusView.showLoading()
    }

    protected fun showError() {
        binding!!.statusView.showError()
    }

    protected fun showErrorMessage(msg: String?) {
        binding!!.statusView.showErrorMessage(msg)
    }

    protected fun initScreenSize() {
        screenSize = Point(AppUtils.getScreenWidth(), AppUtils.getScreenHeight())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment hands the root back to the framework.
        binding = FragmentMoreBinding.inflate(inflater, container, false)
        binding!!.setUseTheme(useTheme)
        setupViews()
        return binding!!.root
    }
}
