/*
 * Keeps five bottom-navigation tabs, each with its own NavController over the same main graph but
 * a different start destination, and its own container, of which only the selected one is shown.
 * selectTab switches controller and container and records the tab in a BackStack of tab ids.
 * onBackPressed goes up inside the current tab and, once that tab sits at its start destination,
 * returns to the previous tab or asks the activity for its exit dialog. saveState and restoreState
 * carry the selected tab and the stack through a Bundle.
 */
package com.altevo.freeofflinemusic.navigation

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.altevo.freeofflinemusic.ViewIds
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.free.time.R

class MainNavigator(private val mainActivity: MainActivity) {

    private var currentNavController: NavController? = null

    /**
     * onBackPressed compares the current destination against these, and getValue throws for any id
     * not listed, so selectedTabId must stay one of these five keys.
     */
    private val startDestinations = mapOf(
        R.id.navigation_music to R.id.libraryFragment,
        R.id.navigation_trend to R.id.tagFragment,
        R.id.navigation_karaoke to R.id.karaokeFragment,
        R.id.navigation_game to R.id.gameFragment,
        R.id.navigation_profile to R.id.personalFragment
    )

    /**
     * Karaoke starts as the only stack entry, so a first back press at its start destination finds
     * size 1 and shows the exit dialog.
     */
    private var selectedTabId = R.id.navigation_karaoke
    private var backStack = BackStack().apply {
        this.push(R.id.navigation_karaoke)
    }

    /**
     * Built on first use by looking up the nav host with this id in the activity, so it must not
     * be touched before the activity's layout holds that host; the other four controllers work the
     * same way.
     */
    private val musicNavController: NavController by lazy {
        Navigation.findNavController(
            mainActivity,
            R.id.myMusicTab
        ).apply {
            val navGraph = this.navInflater.inflate(R.navigation.navigation_graph_main)
            navGraph.setStartDestination(startDestinations.getValue(R.id.navigation_music))
            this.graph = navGraph
        }
    }

    private val trendNavController: NavController by lazy {
        Navigation.findNavController(
            mainActivity,
            R.id.trendTab
        ).apply {
            val navGraph = this.navInflater.inflate(R.navigation.navigation_graph_main)
            navGraph.setStartDestination(startDestinations.getValue(R.id.navigation_trend))
            this.graph = navGraph
        }
    }

    val karaokeNavController: NavController by lazy {
        Navigation.findNavController(
            mainActivity,
            R.id.karaokeTab
        ).apply {
            val navGraph = this.navInflater.inflate(R.navigation.navigation_graph_main)
            navGraph.setStartDestination(startDestinations.getValue(R.id.navigation_karaoke))
            this.graph = navGraph
        }
    }

    private val gameNavController: NavController by lazy {
        Navigation.findNavController(
            mainActivity,
            R.id.gameTab
        ).apply {
            val navGraph = this.navInflater.inflate(R.navigation.navigation_graph_main)
            navGraph.setStartDestination(startDestinations.getValue(R.id.navigation_game))
            this.graph = navGraph
        }
    }

    private val profileNavController: NavController by lazy {
        Navigation.findNavController(
            mainActivity,
            R.id.profileTab
        ).apply {
            val navGraph = this.navInflater.inflate(R.navigation.navigation_graph_main)
            navGraph.setStartDestination(startDestinations.getValue(R.id.navigation_profile))
            this.graph = navGraph
        }
    }

    private val musicView: FrameLayout by lazy {
        mainActivity.findCachedViewById(ViewIds.musicContainer) as FrameLayout
    }

    private val trendView: FrameLayout by lazy {
        mainActivity.findCachedViewById(ViewIds.trendContainer) as FrameLayout
    }

    private val karaokeView: FrameLayout by lazy {
        mainActivity.findCachedViewById(ViewIds.karaokeContainer) as FrameLayout
    }

    private val gameView: FrameLayout by lazy {
        mainActivity.findCachedViewById(ViewIds.gameContainer) as FrameLayout
    }

    private val profileView: FrameLayout by lazy {
        mainActivity.findCachedViewById(ViewIds.profileContainer) as FrameLayout
    }

    /**
     * Hides all five containers before showing the given one, so only one is visible even if it
     * was already shown; INVISIBLE keeps the hidden ones laid out.
     */
    private fun showOnly(view: View) {
        musicView.visibility = View.INVISIBLE
        trendView.visibility = View.INVISIBLE
        karaokeView.visibility = View.INVISIBLE
        gameView.visibility = View.INVISIBLE
        profileView.visibility = View.INVISIBLE
        view.visibility = View.VISIBLE
    }

    /**
     * An id outside the five still becomes selectedTabId but changes neither controller nor
     * container. With addToBackStack true the id is pushed even if it is already on top, so
     * choosing karaoke at start gives [karaoke, karaoke].
     */
    fun selectTab(tabId: Int, addToBackStack: Boolean = true) {
        selectedTabId = tabId
        when (tabId) {
            R.id.navigation_music -> {
                currentNavController = musicNavController
                showOnly(musicView)
            }
            R.id.navigation_trend -> {
                currentNavController = trendNavController
                showOnly(trendView)
            }
            R.id.navigation_karaoke -> {
                currentNavController = karaokeNavController
                showOnly(karaokeView)
            }
            R.id.navigation_game -> {
                currentNavController = gameNavController
                showOnly(gameView)
            }
            R.id.navigation_profile -> {
                currentNavController = profileNavController
                showOnly(profileView)
            }
        }
        if (addToBackStack) {
            backStack.push(tabId)
        }
    }

    fun onBackPressed() {
        if (currentNavController != null) {
            val current = currentNavController!!.currentDestination!!
            Log.w("onBackPressed", "Current:" + current.id)
            Log.w(
                "onBackPressed",
                "startDestinations:" + startDestinations.getValue(selectedTabId)
            )
            // At the start destination nothing is left to go up to inside the tab, so back moves
            // between tabs. From start, choosing music gives [karaoke, music]; back leaves
            // [karaoke] and switches to karaoke; the next back finds size 1 and shows the exit
            // dialog.
            if (currentNavController!!.currentDestination == null ||
                currentNavController!!.currentDestination?.id == startDestinations.getValue(
                    selectedTabId
                )
            ) {
                if (backStack.size() > 1) {
                    val tabId = backStack.pop()
                    // A popped id is the tab shown before the selected one and is restored.
                    if (tabId == selectedTabId) {
                        // pop returns the new top entry, which equals the selected tab when that
                        // tab was pushed twice in a row, as in [karaoke, karaoke]; switching would
                        // change nothing.
                        mainActivity.showExitDialog()
                    } else {
                        // false keeps the returned tab from being pushed again, and the menu item
                        // is checked here so the bottom bar matches the tab shown.
                        selectTab(tabId, false)
                        val bottomNavigationView =
                            mainActivity.findCachedViewById(ViewIds.bottomNavigationView) as BottomNavigationView
                        val item = bottomNavigationView.menu.findItem(tabId)
                        item?.isChecked = true
                    }
                } else {
                    mainActivity.showExitDialog()
                }
            } else {
                currentNavController!!.navigateUp()
            }
        } else {
            mainActivity.showExitDialog()
        }
    }

    fun setCurrentNavController(navController: NavController?) {
        currentNavController = navController
    }

    fun saveState(savedInstanceState: Bundle) {
        savedInstanceState.putInt("selected_tab", selectedTabId)
        // BackStack is Serializable, so the whole list of tab ids goes into the Bundle.
        savedInstanceState.putSerializable("tab_back_stack", backStack)
    }

    fun restoreState(savedInstanceState: Bundle) {
        // Keeps the current stack when the Bundle holds none, and selects the saved tab without
        // pushing it, so the restored stack does not grow.
        backStack = savedInstanceState.getSerializable("tab_back_stack") as BackStack? ?: backStack
        selectTab(savedInstanceState.getInt("selected_tab", selectedTabId), false)
    }

    fun navigateUp(upIntent: Intent) {
        if (currentNavController != null) {
            currentNavController!!.navigateUp()
        }
    }
}
