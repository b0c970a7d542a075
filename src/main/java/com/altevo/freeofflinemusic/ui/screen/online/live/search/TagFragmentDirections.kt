/*
 * Defines the two navigation actions TagFragment can take and packs their arguments into the
 * Bundle the Navigation component passes on. toLiveSearch carries the search key and title under
 * "Key_search" and "Key_title". toLiveSong carries the top flag and title under "top" and "Title".
 * The receiving screens must read these exact keys.
 */
package com.altevo.freeofflinemusic.ui.screen.online.live.search

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sing.karaoke.free.time.R

/**
 * The constructor is private; toLiveSearch and toLiveSong are the only ways to build a direction.
 */
class TagFragmentDirections private constructor() {
    private class ActionTagFragmentToLiveSearchFragment(private val KeySearch: String, private val KeyTitle: String) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_tagFragment_to_liveSearchFragment
        }

        override fun getArguments(): Bundle {
            val __result = Bundle()
            __result.putString("Key_search", this.KeySearch)
            __result.putString("Key_title", this.KeyTitle)
            return __result
        }

        /**
         * Two search actions are equal when both key and title match. hashCode combines the same
         * two fields as 31 * key hash + title hash, which keeps it consistent with equals.
         */
        override fun equals(`object`: Any?): Boolean {
            if (this === `object`) {
                return true
            }
            if (`object` !is ActionTagFragmentToLiveSearchFragment) {
                return false
            }
            if (this.KeySearch != `object`.KeySearch) {
                return false
            }
            return this.KeyTitle == `object`.KeyTitle
        }

        override fun hashCode(): Int {
            var __result = if (this.KeySearch != null) this.KeySearch.hashCode() else 0
            __result = 31 * __result + (if (this.KeyTitle != null) this.KeyTitle.hashCode() else 0)
            return __result
        }

        override fun toString(): String {
            return "ActionTagFragmentToLiveSearchFragment(KeySearch=" + this.KeySearch +
                    ", KeyTitle=" + this.KeyTitle + ")"
        }
    }

    /**
     * As a data class, its equals, hashCode and toString come from top and Title, so its equality
     * works like the search action's.
     */
    private data class ActionTagFragmentToLiveSongFragment(val top: Boolean, val Title: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_tagFragment_to_liveSongFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putBoolean("top", top)
            putString("Title", Title)
        }
    }

    companion object {
        fun toLiveSong(top: Boolean, Title: String): NavDirections = ActionTagFragmentToLiveSongFragment(top, Title)

        fun toLiveSearch(KeySearch: String, KeyTitle: String): NavDirections {
            return ActionTagFragmentToLiveSearchFragment(KeySearch, KeyTitle)
        }
    }
}
