package com.altevo.freeofflinemusic.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sing.karaoke.free.time.R

/**
 * The global actions of navigation_graph_main to the detail screens; the bundle keys are the
 * destinations' argument names (the *FragmentArgs classes read them).
 */
object NavActions {
    private class Action(private val id: Int, private val args: Bundle) : NavDirections {
        override fun getActionId(): Int = id
        override fun getArguments(): Bundle = args
    }

    fun toAlbumDetail(albumId: Long, artistId: Long): NavDirections =
        Action(R.id.action_global_detailAlbumFragment, Bundle().apply {
            putLong("albumId", albumId)
            putLong("artistId", artistId)
        })

    fun toArtistDetail(artistId: Long): NavDirections =
        Action(R.id.action_global_detailArtistFragment, Bundle().apply { putLong("artistId", artistId) })

    fun toGenreDetail(genresId: Long, genresName: String): NavDirections =
        Action(R.id.action_global_detailGenresFragment, Bundle().apply {
            putLong("genresId", genresId)
            putString("genresName", genresName)
        })

    fun toTitledPage(title: String, type: Int): NavDirections =
        Action(R.id.action_global_detailKaraokeFragment, Bundle().apply {
            putString("title", title)
            putInt("type", type)
        })
}
