/*
 * Builds the navigation actions PersonalFragment uses to leave its screen. toAllRecords wraps the
 * name in a private NavDirections whose bundle carries it under "artisName". toFavorite uses a
 * plain action id with no arguments, and toTitledPage passes straight through to NavActions.
 */
package com.altevo.freeofflinemusic.ui.screen.other.persional

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.altevo.freeofflinemusic.navigation.NavActions
import com.sing.karaoke.free.time.R

/**
 * The private constructor leaves the companion functions as the only entry points.
 */
class PersonalFragmentDirections private constructor() {
    private class ToAllRecordsAction(private val artisName: String) : NavDirections {
        override fun getArguments(): Bundle = Bundle().apply {
                putString("artisName", artisName)
            }

        override fun getActionId(): Int = R.id.action_personalFragment_to_allRecordsFragment

        /**
         * Equality and hashCode both rest only on artisName, so two actions with the same name
         * compare equal and hash alike.
         */
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is ToAllRecordsAction) return false
            val that = o
            return artisName == that.artisName
        }

        override fun hashCode(): Int {
            return artisName.hashCode()
        }

        override fun toString(): String {
            return "ActionPersonalFragmentToAllRecordsFragment(artisName=$artisName)"
        }
    }

    companion object {
        fun toTitledPage(title: String, type: Int): NavDirections {
            return NavActions.toTitledPage(title, type)
        }

        fun toAllRecords(artisName: String): NavDirections {
            return ToAllRecordsAction(artisName)
        }

        fun toFavorite(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_personalFragment_to_favoriteFragment)
        }

    }
}
