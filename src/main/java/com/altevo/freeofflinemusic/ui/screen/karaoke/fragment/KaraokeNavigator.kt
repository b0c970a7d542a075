/*
 * Supplies the navigation action from the karaoke screen to karaoke search as NavDirections that
 * carry no arguments.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sing.karaoke.free.time.R

class KaraokeNavigator {
    companion object {
        fun searchAction(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_karaokeFragment_to_searchKaraokeFragment)
        }
    }
}
