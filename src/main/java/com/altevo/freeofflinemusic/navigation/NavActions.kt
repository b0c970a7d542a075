package com.altevo.freeofflinemusic.navigation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.sing.karaoke.free.time.R

/**
 * The global actions of navigation_graph_main; the argument keys are the ones the detail pages'
 * Args classes read.
 */
object NavActions {
    private class GlobalAction(private val id: Int, private val args: Bundle) : NavDirections {
        override fun getActionId(): Int = id
        override fun getArguments(): Bundle = args
    }

    fun toAlbumDetail(albumId: Long, artistId: Long): NavDirections =
        GlobalAction(R.id.action_global_detailAlbumFragment, bundleOf("albumId" to albumId, "artistId" to artistId))

    fun toArtistDetail(artistId: Long): NavDirections =
        GlobalAction(R.id.action_global_detailArtistFragment, bundleOf("artistId" to artistId))

    fun toGenreDetail(genresId: Long, genresName: String): NavDirections =
        GlobalAction(R.id.action_global_detailGenresFragment, bundleOf("genresId" to genresId, "genresName" to genresName))

    fun toTitledPage(title: String, type: Int): NavDirections =
        GlobalAction(R.id.action_global_detailKaraokeFragment, bundleOf("title" to title, "type" to type))
}
