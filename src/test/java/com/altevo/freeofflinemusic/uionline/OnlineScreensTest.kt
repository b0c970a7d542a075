/*
 * Runs MainActivity's trend tab under Robolectric, with the test class extending StubServerTest.
 * It checks that trend tags load and that a tag opens its results, and that search results page on
 * scroll and that a tapped row plays its stream. Both tests start from the bottom navigation's
 * trend item and read fragments hosted by trendTab. Loaded tags and results are read back through
 * the App object's keywords and playlist. After each test, reset destroys the music service
 * started by the field initializer and calls CoreSingletons.reset.
 */
package com.altevo.freeofflinemusic.uionline

import android.media.MediaMetadata
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import androidx.navigation.fragment.findNavController
import com.altevo.freeofflinemusic.ui.screen.online.live.search.TagFragmentDirections
import androidx.recyclerview.widget.RecyclerView
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.ui.screen.online.live.search.TagFragment
import com.altevo.freeofflinemusic.ui.screen.online.live.search.detail.LiveSearchFragment
import com.altevo.freeofflinemusic.ui.screen.online.live.search.detail.SearchViewModel
import com.altevo.freeofflinemusic.state.list.LoadState
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sing.karaoke.free.time.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import com.altevo.freeofflinemusic.services.PlaybackHarness
import server.StubServerTest

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaybackHarness.SessionShadow::class, PlaybackHarness.ControllerShadow::class,
    PlaybackHarness.ControlsShadow::class])
class OnlineScreensTest : StubServerTest() {
    private val app = RuntimeEnvironment.getApplication() as App
    private val service = startMusicService()

    @After
    fun reset() {
        service.destroy()
        CoreSingletons.reset()
    }

    @Test
    fun trendTagsLoadAndATagOpensItsSearchResults() {
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_trend
        val tags = main.tabFragment<TagFragment>(R.id.trendTab)
        val grid = tags.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        waitFor("the tags") { grid.adapter!!.itemCount > 1 }
        // The tag grid holds two items more than there are keywords, so keyword i sits at adapter
        // position i + 2.
        assertEquals(app.keywords!!.size + 2, grid.adapter!!.itemCount)

        grid.layOut()
        val jazz = app.keywords!!.indexOfFirst { it.key == "Jazz" }
        // The bound item may not carry the click listener itself, so clickable searches inside it
        // for the first view that does.
        grid.findViewHolderForAdapterPosition(jazz + 2)!!.itemView.clickable().performClick()
        val results = main.tabFragment<LiveSearchFragment>(R.id.trendTab).requireView().findViewById<RecyclerView>(R.id.recyclerview)
        waitFor("the results") { results.adapter!!.itemCount > 1 }
        // Compared as a set, so the order of the results does not matter.
        assertEquals(setOf("Slow Dance", "Night Walk"), app.playlist!!.map { it.title }.toSet())
    }

    @Test
    fun searchResultsPageOnScrollAndARowPlaysItsStream() {
        animationsOff()
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_trend
        // as a tag is tapped only once the search config has brought the tags
        waitFor("the search config") { app.isConfigValid }
        // Navigates straight to the live search with the two arguments instead of tapping a tag.
        main.tabFragment<TagFragment>(R.id.trendTab).findNavController().navigate(TagFragmentDirections.toLiveSearch("r", "R"))
        val results = main.tabFragment<LiveSearchFragment>(R.id.trendTab).requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // Pages hold four results: the first page brings 4, and the scroll below brings the total
        // to 8.
        waitFor("the first page") { app.playlist!!.size == 4 }
        results.layOut()
        results.scrollBy(0, 2000)
        waitFor("the second page") { app.playlist!!.size == 8 }

        // the stream the chain resolves plays as a short sound
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        results.layOut()
        // the layout's scroll event may ask for another page: a row is tapped once it is in
        val search = ViewModelProvider(main.tabFragment<LiveSearchFragment>(R.id.trendTab))[SearchViewModel::class.java]
        // The tap waits until no further page is loading, so the list does not change under it.
        waitFor("the pages asked for") { search.resultLiveData.value!!.status != LoadState.LOADING_MORE }
        results.layOut()
        results.findViewHolderForAdapterPosition(2)!!.itemView.find(R.id.rootLayout)!!.performClick()
        // Adapter position 2 is expected to hold playlist entry 1, one item ahead of the results.
        val title = app.playlist!![1].title
        waitFor("the stream to play") {
            PlaybackHarness.SessionShadow.metadata?.getString(MediaMetadata.METADATA_KEY_TITLE) == title &&
                main.mediaBrowserHelper!!.mediaController!!.playbackState?.state == PlaybackStateCompat.STATE_PLAYING
        }
    }

    /**
     * Searches depth-first for the first view with a click listener; runCatching turns a leaf that
     * is not a ViewGroup, or a group with no such view, into null so the search moves on to the
     * next child, while the outermost call throws when nothing is found.
     */
    private fun View.clickable(): View = if (hasOnClickListeners()) this
        else (this as android.view.ViewGroup).let { g -> (0 until g.childCount).asSequence().mapNotNull { runCatching { g.getChildAt(it).clickable() }.getOrNull() }.first() }
}
