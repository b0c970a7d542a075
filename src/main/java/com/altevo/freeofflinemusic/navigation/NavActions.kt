package com.altevo.freeofflinemusic.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sing.karaoke.free.time.R

/**
 * The graph's global actions to the detail pages, reachable from every tab. Bundle keys are the
 * argument names the detail pages' Args read.
 */
object NavActions {

    private class GlobalAction(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId

        override fun getArguments(): Bundle = arguments
    }

    fun toTitledPage(title: String, type: Int): NavDirections =
        GlobalAction(R.id.action_global_detailKaraokeFragment, Bundle().apply {
            putString("title", title)
            putInt("type", type)
        })

    fun toAlbumDetail(albumId: Long, artistId: Long): NavDirections =
        GlobalAction(R.id.action_global_detailAlbumFragment, Bundle().apply {
            putLong("albumId", albumId)
            putLong("artistId", artistId)
        })

    fun toArtistDetail(artistId: Long): NavDirections =
        GlobalAction(R.id.action_global_detailArtistFragment, Bundle().apply {
            putLong("artistId", artistId)
        })

    fun toGenreDetail(genresId: Long, genresName: String): NavDirections =
        GlobalAction(R.id.action_global_detailGenresFragment, Bundle().apply {
            putLong("genresId", genresId)
            putString("genresName", genresName)
        })
}
