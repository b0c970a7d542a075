/*
 * Holds the single string navigation argument artisName; fromBundle rebuilds it from a Bundle and
 * throws IllegalArgumentException when the key is absent or maps to null.
 */
package com.altevo.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class AllRecordsFragmentArgs(val artisName: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AllRecordsFragmentArgs {
            // Set before any read so the Bundle can unpack its values with this class's loader.
            bundle.setClassLoader(AllRecordsFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("artisName")) {
                throw IllegalArgumentException("Required argument \"artisName\" is missing and does not have an android:defaultValue")
            }
            val artisName = bundle.getString("artisName")
                ?: throw IllegalArgumentException("Argument \"artisName\" is marked as non-null but was passed a null value.")
            return AllRecordsFragmentArgs(artisName)
        }
    }
}
