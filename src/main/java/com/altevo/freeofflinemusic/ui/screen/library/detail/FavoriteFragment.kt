/*
 * Shows the favorite songs on a library detail screen backed by FavoriteSongViewModel. onCreate
 * creates the view model and observes its songs. Each successful load clears the songs field,
 * refills it and rebuilds the single song section through buildAdapter. onResume and
 * reloadDetailSongs both call loadAllSongsForPlaylist(0), so the list reloads whenever the screen
 * resumes or a reload is requested. The toolbar actions and item clicks all read the same songs
 * field, so they act on whatever the last load put there.
 */
package com.altevo.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.library.artist.SongAdapter
import com.altevo.freeofflinemusic.ui.screen.library.detail.base.AbsBaseDetailLibraryFragment
import com.altevo.freeofflinemusic.ui.screen.library.detail.base.FavoriteSongViewModel
import com.sing.karaoke.free.time.R
import es.dmoral.toasty.Toasty

class FavoriteFragment : AbsBaseDetailLibraryFragment() {
    /**
     * Cleared and refilled in place by the observer, never reassigned; click handlers and menu
     * actions read it when they run.
     */
    val songs: MutableList<Song> = ArrayList()
    /**
     * Casts the base class's viewModel, so it is only usable after onCreate has assigned a
     * FavoriteSongViewModel.
     */
    private val favoriteViewModel: FavoriteSongViewModel
        get() = viewModel as FavoriteSongViewModel

    private fun buildAdapter() {
        // Drops earlier sections first, so repeated loads leave exactly one song section.
        adapter!!.removeAllSections()
        // A native ad is taken only when the activity's adView exists and reports isAllReady;
        // otherwise ad is null and passed on as null.
        val ad =
            if (mainActivity.adView != null && mainActivity.adView!!.isAllReady) mainActivity.adView!!.nextAd else null
        val adapter = SongAdapter(
            mainActivity,
            MediaHelper.getNativeAdLayout(ad, mainActivity.adView),
            ad, songs,
            object : ItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    when (view!!.id) {
                        R.id.rootLayout -> {
                            mainActivity.playSongs(position, songs)
                            this@FavoriteFragment.adapter!!.notifyDataSetChanged()
                        }
                        R.id.option_img ->
                            mainActivity.showSongMenu(view, songs[position])
                    }
                }
            }, false
        )
        this.adapter!!.addSection(
            adapter
        )
    }

    override fun onResume() {
        super.onResume()
        favoriteViewModel.loadAllSongsForPlaylist(0)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        binding!!.toolbar.inflateMenu(R.menu.menu_smart_playlist_detail)
        binding!!.toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.action_add_to_current_playing -> {
                        mainActivity.appendSongs(songs)
                        return true
                    }
                    R.id.action_play -> {
                        // Playing from index 0 needs at least one song; an empty list shows a
                        // warning toast instead.
                        if (songs.isNotEmpty()) mainActivity.playSongs(
                            0,
                            songs
                        ) else Toasty.warning(
                            mainActivity,
                            R.string.empty_list,
                            Toast.LENGTH_SHORT
                        ).show()
                        return true
                    }
                    R.id.action_shuffle_playlist -> {
                        mainActivity.playRandom(songs)
                        return true
                    }
                    R.id.action_play_next -> {
                        mainActivity.addSongsToQueue(songs)
                        return true
                    }
                }
                // Returning false marks unhandled menu items as not consumed.
                return false
            }
        })
    }

    override fun reloadDetailSongs() {
        favoriteViewModel.loadAllSongsForPlaylist(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = FavoriteSongViewModel.Factory(app!!)
        viewModel = ViewModelProvider(this, factory)[FavoriteSongViewModel::class.java]
        favoriteViewModel.songs.observe(this) { listResource ->
            if (listResource != null && listResource.status == UpdateState.SUCCESS) {
                adapter!!.removeAllSections()
                songs.clear()
                // The cast relies on a SUCCESS result being a DataSuccessResponse; this local
                // songs shadows the field, which is why the field is written as this.songs.
                val songs = (listResource as DataSuccessResponse<MutableList<Song>>).data
                if (songs != null && songs.isNotEmpty()) {
                    this.songs.addAll(songs)
                    buildAdapter()
                    binding!!.setLoading(false)
                } else binding!!.setLoading(true)
                setToolbarTitle(getString(R.string.favorite))
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
