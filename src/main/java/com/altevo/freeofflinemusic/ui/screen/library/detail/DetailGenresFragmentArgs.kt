/*
 * Unpacks the genre detail screen's two required arguments, an id and a display name, from a
 * navigation Bundle. fromBundle reads the id and then the name, and throws
 * IllegalArgumentException at the first one that is missing or null.
 */
package com.altevo.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class DetailGenresFragmentArgs(
        val genresId: Long,
        val genresName: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailGenresFragmentArgs {
            bundle.setClassLoader(DetailGenresFragmentArgs::class.java.classLoader)
            val __genresId : Long
            // getLong would silently give 0 for an absent key, so the key's presence is tested
            // explicitly.
            if (bundle.containsKey("genresId")) {
                __genresId = bundle.getLong("genresId")
            } else {
                throw IllegalArgumentException("Required argument \"genresId\" is missing and does not have an android:defaultValue")
            }
            val __genresName : String?
            if (bundle.containsKey("genresName")) {
                __genresName = bundle.getString("genresName")
                // A key stored with a null value still passes containsKey, so null is rejected
                // separately.
                if (__genresName == null) {
                    throw IllegalArgumentException("Argument \"genresName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"genresName\" is missing and does not have an android:defaultValue")
            }
            return DetailGenresFragmentArgs(__genresId, __genresName)
        }
    }
}
