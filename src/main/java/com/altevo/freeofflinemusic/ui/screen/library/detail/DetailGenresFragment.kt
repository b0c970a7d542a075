/*
 * Shows the songs of one genre in a sectioned list. The genre is chosen by the genre id in the
 * navigation arguments. onCreate creates a DetailGenresViewModel and observes its songs LiveData,
 * and every load, whether started on resume or by reloadDetailSongs, ends in that observer. The
 * observer refills the shared songs list and rebuilds a single SongAdapter section, which may
 * carry a native ad taken from the activity's ad view. Row taps, the song menu and the shuffle
 * action all read that same list. viewModel must be set in onCreate before genresViewModel is
 * read.
 */
package com.altevo.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgsLazy
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.library.artist.SongAdapter
import com.altevo.freeofflinemusic.ui.screen.library.detail.base.AbsBaseDetailLibraryFragment
import com.altevo.freeofflinemusic.ui.screen.library.detail.base.DetailGenresViewModel
import com.sing.karaoke.free.time.R

class DetailGenresFragment : AbsBaseDetailLibraryFragment() {

    /**
     * Arguments are parsed lazily from the fragment's bundle on the first read of args.
     */
    private val argsLazy: NavArgsLazy<com.altevo.freeofflinemusic.ui.screen.library.detail.DetailGenresFragmentArgs> =
        NavArgsLazy(
            com.altevo.freeofflinemusic.ui.screen.library.detail.DetailGenresFragmentArgs::class,
            com.altevo.freeofflinemusic.ui.screen.library.detail.DetailGenresFragment.Arguments(this)
        )

    val args: com.altevo.freeofflinemusic.ui.screen.library.detail.DetailGenresFragmentArgs
        get() = argsLazy.value

    /**
     * One list instance is shared by the adapter, the click handlers and the shuffle action; the
     * observer clears and refills it in place.
     */
    protected var songs: MutableList<Song>? = ArrayList()
        private set

    // The view model is created in onCreate and kept by the base fragment
    private val genresViewModel: DetailGenresViewModel
        get() = viewModel as DetailGenresViewModel

    private fun setupAdapter() {
        // Take the next native ad only when the ad view has one ready
        val ad = if (mainActivity.adView != null) {
            // nextAd is taken only after isAllReady confirms one is ready; otherwise the adapter gets
            // a null ad.
            if (mainActivity.adView!!.isAllReady) mainActivity.adView!!.nextAd else null
        } else {
            null
        }
        // MediaHelper picks the section layout from the chosen ad, which may be null, and from the
        // ad view.
        val songAdapter = SongAdapter(
            mainActivity,
            MediaHelper.getNativeAdLayout(ad, mainActivity.adView),
            ad, songs,
            object : ItemClickListener {
                // The position indexes songs directly. The menu call passes 0 here, where the
                // artist screen passes 2.
                override fun onItemClick(view: View?, position: Int) {
                    when (view!!.id) {
                        R.id.rootLayout -> {
                            mainActivity.playSongs(position, songs!!)
                            adapter!!.notifyDataSetChanged()
                        }
                        R.id.option_img -> {
                            mainActivity.showSongMenuWithPosition(
                                view,
                                songs!![position], 0
                            )
                        }
                    }
                }
            }, false)
        // The observer removes all sections before this call, so only one song section exists at a
        // time.
        adapter!!.addSection(songAdapter)
    }

    override fun onResume() {
        super.onResume()
        // Loads on every resume, as the album detail does.
        genresViewModel.loadAllSongsForGenres(args.genresId)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        binding!!.toolbar.inflateMenu(R.menu.menu_genre_detail)
        // Only the shuffle action is consumed. Any other id returns false.
        binding!!.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_shuffle_genre -> {
                    mainActivity.playRandom(songs!!)
                    return@setOnMenuItemClickListener true
                }
            }
            return@setOnMenuItemClickListener false
        }
    }

    /**
     * Same load as on resume, for the same genre id; the result arrives through the observer set
     * up in onCreate.
     */
    override fun reloadDetailSongs() {
        genresViewModel.loadAllSongsForGenres(args.genresId)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val viewModelFactory = DetailGenresViewModel.Factory(app!!)
        // The view model is set before observing, because the genresViewModel getter casts
        // viewModel.
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        )[DetailGenresViewModel::class.java]
        // Observing with the fragment as owner assumes binding and adapter are non-null whenever a
        // result arrives.
        genresViewModel.songs.observe(this, Observer {
            if (it != null) {
                if (it.status == UpdateState.SUCCESS) {
                    // Clearing first keeps repeated loads from duplicating songs or stacking
                    // sections.
                    songs?.clear()
                    adapter!!.removeAllSections()
                    // This local songs shadows the property, so the property has to be reached as
                    // this.songs on the next lines.
                    val songs = (it as DataSuccessResponse<List<Song>>).data
                    if (songs != null && !songs.isEmpty()) {
                        this.songs?.addAll(songs)
                        setupAdapter()
                        binding!!.setLoading(false)
                    } else {
                        binding!!.setLoading(true)
                    }
                    adapter!!.notifyDataSetChanged()
                }
                // The title comes from the navigation arguments, not the result, and it is set for
                // any non-null result, whatever its status.
                setToolbarTitle(args.genresName)
            }
        })
    }

    /**
     * Clears whatever the superclass added and inflates the genre menu into the options menu. This
     * is separate from the toolbar menu inflated in setupToolbar.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        inflater.inflate(R.menu.menu_genre_detail, menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This supplies the arguments bundle to NavArgsLazy and throws when the fragment has none, so
     * the failure shows on the first read of args.
     */
    private class Arguments(private val fragment: Fragment) : () -> Bundle {
        override fun invoke(): Bundle = fragment.arguments ?:
        throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
