/*
 * Holds the two required navigation arguments for the search screen and rebuilds them from a
 * Bundle. fromBundle reads "Key_search" and then "Key_title", throws IllegalArgumentException if
 * either is missing or null, and only then builds the args object.
 */
package com.altevo.freeofflinemusic.ui.screen.online.live.search.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class LiveSearchFragmentArgs(
    val KeySearch: String,
    val KeyTitle: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LiveSearchFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = LiveSearchFragmentArgs::class.java.classLoader
            val __KeySearch : String?
            if (bundle.containsKey("Key_search")) {
                __KeySearch = bundle.getString("Key_search")
                // A key that is present but holds null fails here, so both properties stay
                // non-null.
                if (__KeySearch == null) {
                    throw IllegalArgumentException("Argument \"Key_search\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"Key_search\" is missing and does not have an android:defaultValue")
            }
            // "Key_title" is checked the same way, and only after "Key_search" has passed.
            val __KeyTitle : String?
            if (bundle.containsKey("Key_title")) {
                __KeyTitle = bundle.getString("Key_title")
                if (__KeyTitle == null) {
                    throw IllegalArgumentException("Argument \"Key_title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"Key_title\" is missing and does not have an android:defaultValue")
            }
            return LiveSearchFragmentArgs(__KeySearch, __KeyTitle)
        }
    }
}
