/*
 * Runs a local library search from the toolbar SearchView and shows matching songs, albums and
 * artists as separate sections. Each text change trims the query, stores it in
 * mainActivity.searchString and calls startSearch on SearchLocalViewModel. onCreate observes
 * searchResults and passes each SUCCESS result to displayResults, which rebuilds every section
 * from scratch. Collapsing the search item or pressing back empties searchString before leaving,
 * and reloadDetailSongs reruns whatever query is stored.
 */
package com.altevo.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.state.list.LibraryContent
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.library.adapter.AlbumAdapter
import com.altevo.freeofflinemusic.ui.screen.library.adapter.ArtistAdapter
import com.altevo.freeofflinemusic.ui.screen.library.artist.SongAdapter
import com.altevo.freeofflinemusic.ui.screen.library.detail.base.AbsBaseDetailLibraryFragment
import com.altevo.freeofflinemusic.ui.screen.library.detail.base.SearchLocalViewModel
import com.sing.karaoke.free.time.R

class SearchFragment : AbsBaseDetailLibraryFragment(), SearchView.OnQueryTextListener {
    private var searchView: SearchView? = null
    private val searchViewModel: SearchLocalViewModel
        get() = viewModel as SearchLocalViewModel

    /**
     * Adds sections in the fixed order songs, albums, artists, each only when its list is
     * non-empty; for example 3 songs, 0 albums and 2 artists give two sections. A null result, or
     * three empty lists, leaves no sections and sets the loading flag to true.
     */
    private fun displayResults(libraryContent: LibraryContent?) {
        adapter!!.removeAllSections()
        if (libraryContent != null) {
            // Force-unwrapped, so a LibraryContent whose songs is null throws here.
            val songs: List<Song> = libraryContent.songs!!
            if (songs.isNotEmpty() || libraryContent.albums.isNotEmpty() || libraryContent.artists.isNotEmpty()) {
                if (songs.isNotEmpty()) {
                    val adapter = SongAdapter(
                        mainActivity,
                        R.layout.item_search_header, null,
                        songs, object : ItemClickListener {
                            override fun onItemClick(view: View?, position: Int) {
                                when {
                                    // The option icon opens the song menu with 0 as the third
                                    // argument, while a tap on the row plays the result songs
                                    // starting at the tapped index.
                                    view!!.id == R.id.option_img -> {
                                        mainActivity.showSongMenuWithPosition(
                                            view,
                                            songs[position],
                                            0
                                        )
                                    }
                                    view.id == R.id.rootLayout -> {
                                        mainActivity.playSongs(position, songs)
                                        this@SearchFragment.adapter!!.notifyDataSetChanged()
                                    }
                                }
                            }
                        }, true
                    )
                    this.adapter!!.addSection(adapter)
                }
                if (libraryContent.albums.isNotEmpty()) {
                    val adapter = AlbumAdapter(
                        mainActivity,
                        R.layout.item_category_lanscapse_layout,
                        R.layout.item_search_header, null,
                        libraryContent.albums, object : ItemClickListener {
                            override fun onItemClick(view: View?, position: Int) {
                                mainActivity.goToAlbum(
                                    view!!,
                                    libraryContent.albums[position].id,
                                    -1
                                )
                            }
                        }, true
                    )
                    this.adapter!!.addSection(adapter)
                }
                val artists = libraryContent.artists
                if (artists.isNotEmpty()) {
                    val adapter = ArtistAdapter(
                        mainActivity,
                        R.layout.item_category_lanscapse_layout,
                        R.layout.item_search_header, null, artists,
                        object : ItemClickListener {
                            override fun onItemClick(view: View?, position: Int) {
                                mainActivity.goToArtist(view!!, artists[position].id)
                            }
                        }, true
                    )
                    this.adapter!!.addSection(adapter)
                }
                binding!!.setLoading(false)
            } else binding!!.setLoading(true)
        } else binding!!.setLoading(true)
        // Runs in every branch, so the cleared sections are redrawn even when nothing was added
        // back.
        adapter!!.notifyDataSetChanged()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        binding!!.toolbar.inflateMenu(R.menu.menu_search)
        val searchItem = binding!!.toolbar.menu.findItem(R.id.search)
        searchView = searchItem.actionView as SearchView
        searchView!!.queryHint = getString(R.string.search_hint)
        searchView!!.maxWidth = Int.MAX_VALUE //allows expansion to full width
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Collapsing ends the search: keyboard and focus are dropped, the stored query is
            // emptied and the activity's back handling runs.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                clearSearchFocus()
                mainActivity.searchString = ""
                mainActivity.onBackPressed()
                return false
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }
        })
        // Expands at once so the search field is open as soon as the toolbar is set up.
        searchItem.expandActionView()
        // Posted, so the listener is attached on a later pass of the main thread, after the
        // expansion code above has returned.
        searchView!!.post { this@SearchFragment.searchView!!.setOnQueryTextListener(this@SearchFragment) }
    }

    override fun reloadDetailSongs() {
        val query = mainActivity.searchString
        // A null stored query skips the search; an empty string still starts one.
        if (query != null) searchViewModel.startSearch(query)
    }

    override fun onQueryTextChange(s: String): Boolean {
        // The trim drops leading and trailing chars with codes up to space, so "  rock " is stored
        // and searched as "rock".
        mainActivity.searchString = s.trim { it <= ' ' }
        searchViewModel.startSearch(s.trim { it <= ' ' })
        // Returning false leaves the SearchView's default handling in place.
        return false
    }

    fun clearSearchFocus() {
        if (searchView != null) {
            // The null check covers calls made before setupToolbar has created searchView.
            MediaHelper.hideKeyboard(mainActivity, searchView!!)
            searchView!!.clearFocus()
        }
    }

    override fun onQueryTextSubmit(s: String): Boolean {
        // Submit only hides the keyboard, since results already follow each text change.
        clearSearchFocus()
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = SearchLocalViewModel.Factory(app!!)
        viewModel = ViewModelProvider(this, factory)[SearchLocalViewModel::class.java]
        searchViewModel.searchResults.observe(this) { listResource ->
            if (listResource != null && listResource.status == UpdateState.SUCCESS) displayResults(
                (listResource as DataSuccessResponse<LibraryContent>).data
            )
        }
        // Registered with this fragment as owner and enabled from the start, so while the fragment
        // is at least started, back empties the stored query and navigates up.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                mainActivity.searchString = ""
                findNavController().navigateUp()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
