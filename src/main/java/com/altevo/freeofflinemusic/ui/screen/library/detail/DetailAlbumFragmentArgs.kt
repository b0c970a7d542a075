/*
 * Carries an album id and an artist id as longs; fromBundle reads both from a Bundle and throws
 * IllegalArgumentException if either key is absent.
 */
package com.altevo.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class DetailAlbumFragmentArgs(val albumId: Long, val artistId: Long) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailAlbumFragmentArgs {
            bundle.setClassLoader(DetailAlbumFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("albumId")) {
                throw IllegalArgumentException("Required argument \"albumId\" is missing and does not have an android:defaultValue")
            }
            // getLong returns 0 for a missing key, so only the containsKey check above tells an
            // absent albumId from a real 0.
            val albumId = bundle.getLong("albumId")
            if (!bundle.containsKey("artistId")) {
                throw IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue")
            }
            val artistId = bundle.getLong("artistId")
            return DetailAlbumFragmentArgs(albumId, artistId)
        }
    }
}
