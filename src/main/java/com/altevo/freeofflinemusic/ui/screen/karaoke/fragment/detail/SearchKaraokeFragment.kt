/*
 * Runs a karaoke search screen built on the shared detail-song base. Each text change in the
 * toolbar SearchView is trimmed, stored on the activity and passed to KaraokeSearchViewModel. Each
 * SUCCESS result observed from the view model rebuilds the sectioned adapter with up to three
 * sections: songs, then secondaryList entries opened as albums, then primaryList entries opened as
 * artists. Tapping a song opens a karaoke preview by its position. Tapping an album or artist
 * first waits for the activity's ad callback and then navigates to a titled page. Collapsing the
 * search action hides the keyboard and goes back.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.detail

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import app.core.callback.BooleanCallback
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.database.util.grouping.SongGrouper
import com.altevo.freeofflinemusic.data.model.karaoke.SongCollection
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.karaoke.adapter.AlbumListAdapter
import com.altevo.freeofflinemusic.ui.screen.karaoke.adapter.KaraokeListAdapter
import com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.detail.viewmodel.KaraokeSearchViewModel
import com.altevo.freeofflinemusic.ui.screen.online.baseoffline.BaseDetailSongFragment
import com.altevo.freeofflinemusic.ui.screen.other.persional.PersonalFragmentDirections
import com.sing.karaoke.free.time.R

class SearchKaraokeFragment : BaseDetailSongFragment(), SearchView.OnQueryTextListener {

    /**
     * Created in onCreate. onQueryTextChange dereferences it with !!, so it must exist before any
     * query arrives.
     */
    private var viewModel: KaraokeSearchViewModel? = null

    /**
     * Assigned only in setupToolbar. hideKeyboard checks it for null so it can be called before
     * then.
     */
    private var searchView: SearchView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val factory = KaraokeSearchViewModel.Factory(app!!)
        viewModel = ViewModelProvider(this, factory).get(KaraokeSearchViewModel::class.java)

        // The fragment is the lifecycle owner. Only SUCCESS results are handled, so any other
        // state leaves the current sections on screen.
        viewModel!!.results.observe(this, object : Observer<Resource<SongCollection>> {
            override fun onChanged(resource: Resource<SongCollection>?) {
                if (resource != null) {
                    if (resource.status === UpdateState.SUCCESS) {
                        showResults((resource as DataSuccessResponse<SongCollection>).data)
                    }
                }
            }
        })
    }

    /**
     * A null collection shows loading, and so does a collection whose three lists are all empty.
     * For example, two songs, no albums and one artist give two sections and loading false.
     */
    private fun showResults(songCollection: SongCollection?) {
        // Clearing first means each result replaces the previous sections instead of appending to
        // them.
        adapter!!.removeAllSections()

        if ((songCollection == null)) {
            binding!!.setLoading(true)
        } else if (!songCollection.entries!!.isEmpty() || !songCollection.secondaryList.isEmpty() || !songCollection.primaryList.isEmpty()) {
            if (!songCollection.entries.isNullOrEmpty()) {
                val songAdapter = KaraokeListAdapter(
                    songCollection.entries,
                    R.layout.item_search_header,
                    null,
                    object : ItemClickListener {
                        override fun onItemClick(view: View?, position: Int) {
                            when (view!!.getId()) {
                                // The row itself and the sing button both open the same preview,
                                // using the click position as the id.
                                R.id.root -> mainActivity.openKaraokePreview(position.toLong())
                                R.id.myImageButtonSing -> mainActivity.openKaraokePreview(
                                    position.toLong()
                                )
                            }
                        }
                    })
                adapter!!.addSection(songAdapter)
            }

            if (!songCollection.secondaryList.isNullOrEmpty()) {
                val albumAdapter = AlbumListAdapter(
                    mainActivity,
                    R.layout.item_category_lanscapse_layout,
                    R.layout.item_search_header,
                    null,
                    songCollection.secondaryList,
                    object : ItemClickListener {
                        override fun onItemClick(view: View?, position: Int) {
                            val value: String =
                                songCollection.secondaryList!![position].name!!

                            // Entries from secondaryList open with the album type, while
                            // primaryList entries open with the artist type.
                            openDetail(value, SongGrouper.getAlbumType())
                        }
                    })
                adapter!!.addSection(albumAdapter)
            }
            if (!songCollection.primaryList.isNullOrEmpty()) {
                val albumAdapter = AlbumListAdapter(
                    mainActivity,
                    R.layout.item_category_lanscapse_layout,
                    R.layout.item_search_header,
                    null,
                    songCollection.primaryList,
                    object : ItemClickListener {
                        override fun onItemClick(view: View?, position: Int) {
                            val value: String =
                                songCollection.primaryList!![position].name!!
                            openDetail(value, SongGrouper.getArtistType())
                        }
                    })
                adapter!!.addSection(albumAdapter)
            }
            binding!!.setLoading(false)
        } else {
            binding!!.setLoading(true)
        }

        // A single notify is sent after all sections are added or cleared, including the loading
        // cases.
        adapter!!.notifyDataSetChanged()
    }

    override fun setupToolbar() {
        super.setupToolbar()

        binding!!.toolbar.inflateMenu(R.menu.menu_search)
        val searchItem: MenuItem = binding!!.toolbar.menu.findItem(R.id.search)
        searchView = searchItem.actionView as SearchView
        searchView!!.setQueryHint(getString(R.string.search_hint))
        // A maximum width of Int.MAX_VALUE lets the expanded SearchView take the whole toolbar
        // width.
        searchView!!.setMaxWidth(Int.MAX_VALUE)

        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            // Returning false suppresses the collapse itself, because pressing back leaves the
            // screen instead.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                hideKeyboard()
                mainActivity.onBackPressed()

                return false
            }
        })

        // The item is expanded at once so the screen opens in search mode. clearFocus afterwards
        // keeps the field from holding focus.
        searchItem.expandActionView()

        searchView!!.clearFocus()

        // The query listener is attached on a later pass of the view's message queue, after the
        // expand and focus changes above.
        searchView!!.post(object : Runnable {
            override fun run() {
                searchView!!.setOnQueryTextListener(this@SearchKaraokeFragment)
            }
        })

    }

    /**
     * Navigation is deferred until the activity invokes the callback. The Boolean value is
     * ignored, so it navigates on either result.
     */
    fun openDetail(title: String, type: Int) {
        mainActivity.addAdListener(object : BooleanCallback {
            override fun onResult(value: Boolean) {
                val directions: NavDirections =
                    PersonalFragmentDirections.toTitledPage(
                        title,
                        type
                    )
                NavHostFragment.findNavController(this@SearchKaraokeFragment).navigate(directions)
            }
        })
    }

    fun hideKeyboard() {
        if ((searchView != null)) {
            MediaHelper.hideKeyboard(mainActivity, searchView!!)
            searchView!!.clearFocus()
        }
    }

    /**
     * Returning false leaves submit to SearchView's default handling. Searching has already run on
     * each text change.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        hideKeyboard()
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // trim with it <= ' ' strips spaces and ASCII control characters at both ends, so "  rock
        // \n" becomes "rock". The same trimmed text goes to the view model.
        mainActivity.searchString = newText.trim { it <= ' ' }
        viewModel!!.searchAll(newText.trim { it <= ' ' })
        return false
    }
}
