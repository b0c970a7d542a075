/*
 * Follows the trend tab's Top songs tile into LiveSongFragment, checking paging and play counting
 * against the server. The test reaches the main screen, selects the trend item, waits for the tag
 * grid, lays it out and clicks the tile at adapter position 1. The playlist on App must then hold
 * 40 songs, and 41 once the list is scrolled to its last row. Next, the first song is played with
 * ShadowMediaPlayer reporting a 1000 ms length, and the main looper is advanced past that.
 * SongRepository is then polled until the song's playCount has risen by one.
 */
package com.altevo.freeofflinemusic

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.repository.SongRepository
import com.altevo.freeofflinemusic.services.PlaybackHarness
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import com.altevo.freeofflinemusic.ui.screen.online.live.normal.LiveSongFragment
import com.altevo.freeofflinemusic.ui.screen.online.live.search.TagFragment
import com.altevo.freeofflinemusic.uionline.find
import com.altevo.freeofflinemusic.uionline.layOut
import com.altevo.freeofflinemusic.uionline.tabFragment
import com.altevo.freeofflinemusic.uionline.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sing.karaoke.free.time.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import server.StubServerTest
import java.util.concurrent.TimeUnit

/** The trend tab's "Top songs" tile: the server's top list, paged on scroll; a song played to its end is counted. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaybackHarness.SessionShadow::class, PlaybackHarness.ControllerShadow::class, PlaybackHarness.ControlsShadow::class])
class StartChainTopSongsTest : StubServerTest() {
    @After
    fun reset() = CoreSingletons.reset()

    @Test
    fun topSongsTilePagesTheServersTopListAndCountsAPlayedSong() {
        val app = RuntimeEnvironment.getApplication() as App
        val main = StartApp.follow(StartApp.acceptPrivacy(StartApp.follow(StartApp.launch()))) as MainActivity
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_trend
        val grid = main.tabFragment<TagFragment>(R.id.trendTab).requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // At least three items ensure that the tile at position 1 exists.
        // findViewHolderForAdapterPosition only finds holders that are laid out, hence the layOut
        // call that follows.
        waitFor("the tags") { grid.adapter!!.itemCount > 2 }
        grid.layOut()
        val tile = grid.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(main.getString(R.string.top_songs), (tile.find(R.id.myTextViewTitle) as TextView).text.toString())
        tile.performClick()

        val page = main.tabFragment<LiveSongFragment>(R.id.trendTab).requireView()
        // The first page fills the playlist to 40. Scrolling to the last row then loads a second
        // page that brings it to 41.
        waitFor("the first page") { app.playlist!!.size == 40 }
        assertEquals(main.getString(R.string.top_songs), page.findViewById<Toolbar>(R.id.toolbar).title)
        val list = page.findViewById<RecyclerView>(R.id.recyclerview).apply { layOut() }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        list.layOut()
        waitFor("the second page") { app.playlist!!.size == 41 }

        // the first row (the most played song) plays as a one-second sound to its end
        val song = app.playlist!![0]
        // The provider answers for every data source, so the song's source needs no registration
        // of its own.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        list.scrollToPosition(0)
        list.layOut()
        // The test clicks adapter position 1 for the row of playlist[0], whose itemId is compared
        // below.
        list.findViewHolderForAdapterPosition(1)!!.itemView.find(R.id.rootLayout)!!.performClick()
        waitFor("the song to play") { main.isPlayingNow() }
        // Advancing the looper 1100 ms, 100 ms past the 1000 ms length, lets the player reach its
        // end.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        // Reloads page 1 from SongRepository in a blocking call and picks the row by itemId. first
        // throws if the song is missing from that page.
        fun plays() = runBlocking { SongRepository(app).loadData(1, false) }.songs.first { it.itemId == song.itemId }.playCount
        // The target is the count held before the play, plus one.
        waitFor("the play count") { plays() == song.playCount + 1 }
    }
}
