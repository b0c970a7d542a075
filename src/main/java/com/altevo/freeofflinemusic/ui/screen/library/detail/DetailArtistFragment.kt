/*
 * Shows one artist's songs in a sectioned list. The artist id comes from the navigation arguments
 * and goes to a DetailArtistViewModel, whose artist LiveData is observed from onCreate. Each
 * successful result refills the shared songs list, rebuilds the single ArtistAdapter section and
 * sets the toolbar title. Row taps, the song option menu and the toolbar actions all read that
 * same list, so they act on whatever the last successful load produced. onCreate must assign
 * viewModel before anything reads artistViewModel, because that getter casts it.
 */
package com.altevo.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgsLazy
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.model.Artist
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.ui.screen.library.artist.ArtistAdapter
import com.altevo.freeofflinemusic.ui.screen.library.detail.base.AbsBaseDetailLibraryFragment
import com.altevo.freeofflinemusic.ui.screen.library.detail.base.DetailArtistViewModel
import com.sing.karaoke.free.time.R

/**
 * Detail screen for one artist, reloaded on every resume or when a reload is
 * requested.
 */
class DetailArtistFragment: AbsBaseDetailLibraryFragment() {

    /**
     * Arguments are parsed from the fragment's bundle the first time args is read, not at
     * construction.
     */
    private val argsLazy: NavArgsLazy<com.altevo.freeofflinemusic.ui.screen.library.detail.DetailArtistFragmentArgs> =
        NavArgsLazy(com.altevo.freeofflinemusic.ui.screen.library.detail.DetailArtistFragmentArgs::class, com.altevo.freeofflinemusic.ui.screen.library.detail.DetailArtistFragment.Arguments(this)
        )

    val args: com.altevo.freeofflinemusic.ui.screen.library.detail.DetailArtistFragmentArgs
        get() = argsLazy.value

    /**
     * The same list instance is handed to every ArtistAdapter and to the player calls, and it is
     * cleared and refilled in place rather than replaced.
     */
    protected var songs: MutableList<Song>? = ArrayList()
        private set

    // The view model is created in onCreate and kept by the base fragment
    private val artistViewModel: DetailArtistViewModel
        get() = viewModel as DetailArtistViewModel

    /**
     * This is called only from the observer, right after removeAllSections, so the list holds one
     * artist section at a time.
     */
    private fun setupAdapter(artist: Artist) {
        val artistAdapter = ArtistAdapter(
            mainActivity,
            R.layout.item_song_artist_detail_header,
            artist, songs,
            object : ItemClickListener {
                // The position is used directly as an index into songs. It is the start point for
                // playback on a row tap and picks the song for the option menu.
                override fun onItemClick(view: View?, position: Int) {
                    when (view!!.id) {
                        R.id.rootLayout -> {
                            mainActivity.playSongs(position, songs!!)
                            adapter!!.notifyDataSetChanged()
                        }
                        R.id.option_img -> {
                            mainActivity.showSongMenuWithPosition(
                                view,
                                songs!![position], 2
                            )
                        }
                    }
                }
            })
        adapter!!.addSection(artistAdapter)
    }

    /**
     * Loads on every resume, as the album detail does.
     */
    override fun onResume() {
        super.onResume()
        artistViewModel.loadDetailArtist(args.artistId)
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
    }


    override fun setupToolbar() {
        super.setupToolbar()
        // Each action hands the whole current songs list to the activity; if no load has succeeded
        // yet, that list is empty.
        binding!!.toolbar.inflateMenu(R.menu.menu_artist_detail)
        binding!!.toolbar.setOnMenuItemClickListener {
            when(it.itemId){
                R.id.action_play_next->{
                    mainActivity.addSongsToQueue(songs!!)
                    return@setOnMenuItemClickListener true
                }
                R.id.action_add_to_current_playing->{
                    mainActivity.appendSongs(songs!!)
                    return@setOnMenuItemClickListener true
                }
                R.id.action_shuffle_artist->{
                    mainActivity.playRandom(songs!!)
                    return@setOnMenuItemClickListener true
                }
            }
            // Ids not handled here return false, so the click is not consumed.
            return@setOnMenuItemClickListener false
        }
    }

    /**
     * This repeats the resume load for the same artist id, and the result arrives through the
     * observer set up in onCreate.
     */
    override fun reloadDetailSongs() {
        artistViewModel.loadDetailArtist(args.artistId)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val viewModelFactory = DetailArtistViewModel.Factory(app!!)
        // The view model is set before observing, because the artistViewModel getter casts
        // viewModel.
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        )[DetailArtistViewModel::class.java]
        // The fragment is the lifecycle owner here, not its view, and the !! on binding and
        // adapter assumes both exist whenever a result arrives.
        artistViewModel.artist.observe(this, Observer {
            // Only SUCCESS results change the screen; other states leave the current list shown.
            if (it != null && it.status == UpdateState.SUCCESS) {
                // Old songs and sections are cleared first, so a load on every resume replaces the
                // list instead of adding a second copy of each song.
                songs?.clear()
                adapter!!.removeAllSections()
                // This cast relies on SUCCESS results always being DataSuccessResponse instances.
                val artist = (it as DataSuccessResponse<Artist>).data
                if (artist != null && artist.songs != null && !artist.songs.isEmpty()) {
                    songs?.addAll(artist.songs)
                    setupAdapter(artist)
                    setToolbarTitle(artist.name)
                    binding!!.isLoading = false
                } else {
                    binding!!.isLoading = true
                }
                adapter!!.notifyDataSetChanged()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This supplies the arguments bundle to NavArgsLazy and throws instead of returning null, so a
     * missing bundle fails on the first read of args.
     */
    private class Arguments(private val fragment: Fragment) : () -> Bundle {
        override fun invoke(): Bundle = fragment.arguments ?:
        throw IllegalStateException("Fragment $fragment has null arguments")
    }

}
