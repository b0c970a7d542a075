/*
 * Shows the songs of one album below an album header section, and offers album-wide actions from
 * the toolbar. onCreate creates a DetailAlbumViewModel and observes its album LiveData. onResume
 * and reloadDetailSongs load the album using the albumId and artistId from the navigation
 * arguments. Each successful, non-empty result replaces the contents of the songs list, stores the
 * album, rebuilds the header section and sets the title. The menu and row clicks read the shared
 * songs list and the stored album.
 */
package com.altevo.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.model.Album
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.ui.screen.home.player.AbstractSongScreen
import com.altevo.freeofflinemusic.ui.screen.library.artist.AlbumDetailAdapter
import com.altevo.freeofflinemusic.ui.screen.library.detail.base.AbsBaseDetailLibraryFragment
import com.altevo.freeofflinemusic.ui.screen.library.detail.base.DetailAlbumViewModel
import com.sing.karaoke.free.time.R

class DetailAlbumFragment : AbsBaseDetailLibraryFragment() {

    private val args by navArgs<DetailAlbumFragmentArgs>()
    /**
     * Created once and only cleared and refilled, so the adapter and click handlers keep referring
     * to the same list object.
     */
    private val songs: MutableList<Song> = ArrayList()
    /**
     * Null until the first successful result with songs arrives; the artist and delete menu
     * actions do nothing while it is null.
     */
    private var album: Album? = null

    /**
     * Builds the single AlbumDetailAdapter section for the given album over the shared songs list.
     */
    private fun setupHeader(mAlbum: Album) {
        val songScreen: AbstractSongScreen = mainActivity
        adapter!!.addSection(
            AlbumDetailAdapter(songScreen, R.layout.item_song_album_detail_header, mAlbum, songs,
                object : ItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        // Row clicks work as in the records list, except that the song menu gets a
                        // last argument of 1 instead of 0.
                        when (view!!.id) {
                            R.id.option_img -> songScreen.showSongMenuWithPosition(view, songs[position], 1)
                            R.id.rootLayout -> {
                                songScreen.playSongs(position, songs)
                                adapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                })
        )
    }

    override fun onResume() {
        super.onResume()
        (viewModel as DetailAlbumViewModel).loadDetailAlbum(args.albumId, args.artistId)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        binding!!.toolbar.inflateMenu(R.menu.menu_album_detail)
        // List actions (append, shuffle, play next) use the current songs. The artist and delete
        // actions need a loaded album. Unknown ids return false; every handled id returns true.
        binding!!.toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                val songScreen: AbstractSongScreen = mainActivity
                when (item!!.itemId) {
                    R.id.action_add_to_current_playing -> songScreen.appendSongs(songs)
                    R.id.action_shuffle_album -> songScreen.playRandom(songs)
                    R.id.action_play_next -> songScreen.addSongsToQueue(songs)
                    R.id.action_tag_editor -> {
                    }
                    R.id.action_go_to_artist -> if (album != null) {
                        // Passes the fragment's root view and the stored album's artistId to the
                        // player screen.
                        songScreen.goToArtist(requireView(), album!!.artistId)
                    }
                    R.id.action_delete_from_device -> if (album != null) {
                        songScreen.showAlbumDeleteDialog(album!!)
                    }
                    else -> return false
                }
                return true
            }
        })
    }

    override fun reloadDetailSongs() {
        (viewModel as DetailAlbumViewModel).loadDetailAlbum(args.albumId, args.artistId)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = DetailAlbumViewModel.Factory(app!!)
        viewModel = ViewModelProvider(this, factory).get(DetailAlbumViewModel::class.java)
        (viewModel as DetailAlbumViewModel).album.observe(this, object : Observer<Resource<Album>> {
            override fun onChanged(albumResource: Resource<Album>?) {
                // Non-SUCCESS emissions are ignored, so the previous list stays on screen while a
                // load runs.
                if (albumResource != null && albumResource.status == UpdateState.SUCCESS) {
                    songs.clear()
                    // Clears the old header section before any new one is added, so repeated
                    // emissions never leave two headers.
                    adapter!!.removeAllSections()
                    val tempAlbum = (albumResource as DataSuccessResponse<Album>).data
                    // An album whose songs list is null or empty counts as no data. The stored
                    // album is then not replaced, and the loading flag is set to true.
                    if (tempAlbum != null && tempAlbum.songs != null && !tempAlbum.songs.isEmpty()) {
                        album = tempAlbum
                        songs.addAll(tempAlbum.songs)
                        setupHeader(album!!)
                        // The toolbar title comes from the album only once data is present.
                        setToolbarTitle(album!!.title)
                        binding!!.setLoading(false)
                    } else {
                        binding!!.setLoading(true)
                    }
                    adapter!!.notifyDataSetChanged()
                }
            }
        })
    }
}
