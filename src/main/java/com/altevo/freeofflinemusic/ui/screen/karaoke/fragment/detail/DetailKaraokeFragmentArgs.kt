/*
 * Turns a navigation Bundle into a typed pair of a non-null title and an Int type. fromBundle is
 * the only way in, and it throws IllegalArgumentException rather than returning partial arguments.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class DetailKaraokeFragmentArgs(val title: String, val type: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailKaraokeFragmentArgs {
            // The Bundle's class loader is pointed at this class's loader before any value is read
            // from it.
            bundle.classLoader = DetailKaraokeFragmentArgs::class.java.classLoader
            val title: String?
            if (bundle.containsKey("title")) {
                title = bundle.getString("title")
                // A title key that is present but holds null is rejected just like a missing key,
                // so title is never null past this point.
                if (title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }

            if (bundle.containsKey("type")) {
                // getInt returns 0 for an absent key, which is why the key's presence is checked
                // first instead of trusting the value.
                val type = bundle.getInt("type")
                return DetailKaraokeFragmentArgs(title, type)
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
