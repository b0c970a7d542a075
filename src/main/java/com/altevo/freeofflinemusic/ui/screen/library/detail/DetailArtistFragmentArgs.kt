/*
 * Reads the artist detail screen's required artist id from a navigation argument Bundle, and
 * throws IllegalArgumentException when the key is absent.
 */
package com.altevo.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class DetailArtistFragmentArgs(
        val artistId: Long
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailArtistFragmentArgs {
            bundle.setClassLoader(DetailArtistFragmentArgs::class.java.classLoader)
            val __artistId : Long
            // Checked first because getLong on a missing key returns 0 instead of failing.
            if (bundle.containsKey("artistId")) {
                __artistId = bundle.getLong("artistId")
            } else {
                throw IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue")
            }
            return DetailArtistFragmentArgs(__artistId)
        }
    }
}
