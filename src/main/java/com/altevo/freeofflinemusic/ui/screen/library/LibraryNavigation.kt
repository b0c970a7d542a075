/*
 * Supplies the navigation action from the library screen to the search screen, with no arguments.
 */
package com.altevo.freeofflinemusic.ui.screen.library

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sing.karaoke.free.time.R

class LibraryNavigation {

    companion object {

        fun toSearchAction(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_libraryFragment_to_searchFragment)
        }
    }
}
