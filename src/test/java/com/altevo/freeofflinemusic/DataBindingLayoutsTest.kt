package com.altevo.freeofflinemusic

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import com.altevo.freeofflinemusic.databinding.*
import com.altevo.freeofflinemusic.navigation.NavActions
import com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.KaraokeNavigator
import com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.detail.DetailKaraokeFragmentArgs
import com.altevo.freeofflinemusic.ui.screen.library.LibraryNavigation
import com.altevo.freeofflinemusic.ui.screen.library.detail.AllRecordsFragmentArgs
import com.altevo.freeofflinemusic.ui.screen.library.detail.DetailAlbumFragmentArgs
import com.altevo.freeofflinemusic.ui.screen.library.detail.DetailArtistFragmentArgs
import com.altevo.freeofflinemusic.ui.screen.library.detail.DetailGenresFragmentArgs
import com.altevo.freeofflinemusic.ui.screen.online.live.search.TagFragmentDirections
import com.altevo.freeofflinemusic.ui.screen.online.live.search.detail.LiveSearchFragmentArgs
import com.altevo.freeofflinemusic.ui.screen.other.persional.PersonalFragmentDirections
import com.sing.karaoke.free.time.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DataBindingLayoutsTest {

    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        activity = controller.setup().get()
    }

    private fun <T : ViewDataBinding> inflate(layout: Int): T =
        DataBindingUtil.inflate(activity.layoutInflater, layout, FrameLayout(activity), false)

    /** Every public view and included binding the class declares is found in the layout. */
    private fun assertViewsInPlace(binding: ViewDataBinding) {
        var c: Class<*>? = binding.javaClass
        while (c != null && c != ViewDataBinding::class.java) {
            for (f in c.declaredFields) {
                if (java.lang.reflect.Modifier.isPublic(f.modifiers) &&
                    (View::class.java.isAssignableFrom(f.type) || ViewDataBinding::class.java.isAssignableFrom(f.type))
                ) {
                    assertNotNull("${binding.javaClass.simpleName}.${f.name}", f.get(binding))
                }
            }
            c = c.superclass
        }
    }

    @Test
    fun everyLayoutOfTheMapperInflatesToTheBindingItsCallersUse() {
        val expected = mapOf(
            R.layout.activity_editor to ActivityEditorBinding::class.java,
            R.layout.activity_queue to ActivityQueueBinding::class.java,
            R.layout.activity_splash to ProgressButtonBinding::class.java,
            R.layout.dialog_after_save_action to SetDefaultDialogBinding::class.java,
            R.layout.dialog_file_details to FileInfoBaseBinding::class.java,
            R.layout.dialog_file_save to NameDialogBaseBinding::class.java,
            R.layout.dialog_timer to TimerDialogBaseBinding::class.java,
            R.layout.fragment_detail to ToolbarListBaseBinding::class.java,
            R.layout.fragment_game to ToolbarFrameBinding::class.java,
            R.layout.fragment_home to RefreshableListBinding::class.java,
            R.layout.fragment_library to LibraryFragmentBinding::class.java,
            R.layout.fragment_live_song to LoadingListBinding::class.java,
            R.layout.fragment_music_player to MusicPlayerBinding::class.java,
            R.layout.fragment_personal to FragmentPersonalBinding::class.java,
            R.layout.fragment_recycleview to FragmentGridBinding::class.java,
            R.layout.fragment_search_live_song to AppBarListBinding::class.java,
            R.layout.fragment_view_stub to ViewStubHolderBinding::class.java,
            R.layout.item_action_dialog to ImageLabelBinding::class.java,
            R.layout.item_action_personal_dialog to CardItemBaseBinding::class.java,
            R.layout.item_category_header to NativeAdsBaseBinding::class.java,
            R.layout.item_library_category to RoundedItemBaseBinding::class.java,
            R.layout.layout_disk to CircleThumbBinding::class.java,
            R.layout.layout_lost_connection to ErrorRetryBinding::class.java,
            R.layout.layout_slidepanel_content to ContentPlayingBinding::class.java,
            R.layout.layout_small_music_player_panel to PlayerControlBinding::class.java,
            R.layout.layout_volume to LayoutVolumeBinding::class.java,
            R.layout.layout_webview to LayoutWebviewBinding::class.java,
            R.layout.loading_data_layout to LoadingStateBinding::class.java,
            R.layout.native_layout_medium_admob_custom to NativeAdMediumAdmobBinding::class.java,
            R.layout.native_layout_medium_custom to NativeAdMediumCustomContentBinding::class.java,
            R.layout.native_layout_medium_fb_custom to NativeAdMediumFacebookBinding::class.java,
            R.layout.native_layout_small_admob_custom to AdmobNativeSmallBaseBinding::class.java,
            R.layout.native_layout_small_custom to NativeSmallAdBaseBinding::class.java,
            R.layout.native_layout_small_fb_custom to FbNativeSmallAdBaseBinding::class.java
        )
        for ((layout, type) in expected) {
            val binding = inflate<ViewDataBinding>(layout)
            assertTrue("${activity.resources.getResourceEntryName(layout)} -> ${binding.javaClass.simpleName}", type.isInstance(binding))
            assertViewsInPlace(binding)
        }
        // activity_home holds NavHostFragments: it is set as the content view, as the app does
        val home = DataBindingUtil.setContentView<ActivityHomeBinding>(activity, R.layout.activity_home)
        assertViewsInPlace(home)
        assertEquals(5, home.bottomNavigationView.menu.size())
        assertTrue(activity.findViewById<View>(R.id.karaokeTab) != null)
    }

    @Test
    fun miniPlayerTitleAndArtistAreTheViewsTheirIdsName() {
        val panel = inflate<PlayerControlBinding>(R.layout.layout_small_music_player_panel)
        assertEquals(R.id.myTextViewMediaTitle, panel.myTextViewMediaTitle.id)
        assertEquals(R.id.myTextViewMediaDes, panel.myTextViewMediaDes.id)
        val item = inflate<RoundedItemBaseBinding>(R.layout.item_library_category)
        assertEquals(R.id.myTextViewTitle, item.myTextViewTitle.id)
        assertEquals(R.id.AdAttribution, item.AdAttribution.id)
    }

    @Test
    fun variablesToggleTheViewsTheyDrive() {
        val splash = inflate<ProgressButtonBinding>(R.layout.activity_splash)
        splash.isLoading = true
        splash.executePendingBindings()
        assertEquals(View.INVISIBLE, splash.myButtonRetry.visibility)
        assertEquals(View.VISIBLE, splash.myLayoutLoding.visibility)
        splash.isLoading = false
        splash.executePendingBindings()
        assertEquals(View.VISIBLE, splash.myButtonRetry.visibility)

        val queue = inflate<ActivityQueueBinding>(R.layout.activity_queue)
        queue.setIsEmpty(true)
        queue.setIsBuffering(false)
        queue.executePendingBindings()
        assertEquals(View.VISIBLE, queue.contentLayout.visibility)
        queue.setIsEmpty(false)
        queue.executePendingBindings()
        assertEquals(View.GONE, queue.contentLayout.visibility)
        assertTrue(queue.setVariable(BR.isBuffering, true))

        val library = inflate<LibraryFragmentBinding>(R.layout.fragment_library)
        library.setHideTabs(true)
        library.executePendingBindings()
        assertEquals(View.GONE, library.tabLayout.visibility)

        val grid = inflate<FragmentGridBinding>(R.layout.fragment_recycleview)
        grid.setLoading(true)
        grid.executePendingBindings()
        assertEquals(View.VISIBLE, grid.progressView.visibility)
        grid.setLoading(false)
        grid.executePendingBindings()
        assertEquals(View.GONE, grid.progressView.visibility)
    }

    @Test
    fun loadingLayoutShowsSpinnerErrorOrMessage() {
        val layout = inflate<LoadingListBinding>(R.layout.fragment_live_song).loadingLayout
        val state = DataBindingUtil.getBinding<LoadingStateBinding>(layout.getChildAt(0))!!
        var retried = false
        layout.setOnclick { retried = true }

        layout.showLoading()
        assertEquals(View.VISIBLE, state.myLoading.visibility)
        assertEquals(View.GONE, state.errorRetry.root.visibility)

        layout.showError(null, null)
        assertEquals(View.GONE, state.myLoading.visibility)
        assertEquals(activity.getString(R.string.bind_error_connection), state.errorRetry.errorMessage.text.toString())
        state.errorRetry.retryButton.performClick()
        assertTrue(retried)

        layout.showMessage(null, null)
        assertEquals(View.GONE, state.errorRetry.retryButton.visibility)
        layout.showMessage("grant", "Allow")
        assertEquals("Allow", state.errorRetry.retryButton.text.toString())

        layout.hide()
        assertEquals(View.GONE, layout.visibility)
    }

    @Test
    fun directionsReachTheirDestinationsWithArgumentsTheArgsRead() {
        val provider = NavigatorProvider()
        provider.addNavigator(NavGraphNavigator(provider))
        provider.addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content))
        val graph: NavGraph = NavInflater(activity, provider).inflate(R.navigation.navigation_graph_main)
        fun reach(from: Int, directions: NavDirections): Int =
            graph.findNode(from)!!.getAction(directions.actionId)!!.destinationId

        for (tab in listOf(R.id.libraryFragment, R.id.tagFragment, R.id.karaokeFragment, R.id.gameFragment, R.id.personalFragment)) {
            assertNotNull(graph.findNode(tab))
        }
        val search = TagFragmentDirections.toLiveSearch("rock", "Rock")
        assertEquals(R.id.liveSearchFragment, reach(R.id.tagFragment, search))
        assertEquals(LiveSearchFragmentArgs("rock", "Rock"), LiveSearchFragmentArgs.fromBundle(search.arguments))

        val records = PersonalFragmentDirections.toAllRecords("Me")
        assertEquals(R.id.allRecordsFragment, reach(R.id.personalFragment, records))
        assertEquals("Me", AllRecordsFragmentArgs.fromBundle(records.arguments).artisName)
        assertEquals(R.id.favoriteFragment, reach(R.id.personalFragment, PersonalFragmentDirections.toFavorite()))
        assertEquals(R.id.searchFragment, reach(R.id.libraryFragment, LibraryNavigation.toSearchAction()))
        assertEquals(R.id.searchKaraokeFragment, reach(R.id.karaokeFragment, KaraokeNavigator.searchAction()))

        // the detail pages are global actions: reachable from any tab
        val titled = PersonalFragmentDirections.toTitledPage("Pop", 2)
        assertEquals(R.id.detailKaraokeFragment, reach(R.id.karaokeFragment, titled))
        assertEquals(DetailKaraokeFragmentArgs("Pop", 2), DetailKaraokeFragmentArgs.fromBundle(titled.arguments))
        val album = NavActions.toAlbumDetail(7L, -1L)
        assertEquals(R.id.detailAlbumFragment, reach(R.id.libraryFragment, album))
        assertEquals(DetailAlbumFragmentArgs(7L, -1L), DetailAlbumFragmentArgs.fromBundle(album.arguments))
        val artist = NavActions.toArtistDetail(3L)
        assertEquals(R.id.detailArtistFragment, reach(R.id.personalFragment, artist))
        assertEquals(3L, DetailArtistFragmentArgs.fromBundle(artist.arguments).artistId)
        val genre = NavActions.toGenreDetail(5L, "Jazz")
        assertEquals(R.id.detailGenresFragment, reach(R.id.tagFragment, genre))
        assertEquals(DetailGenresFragmentArgs(5L, "Jazz"), DetailGenresFragmentArgs.fromBundle(genre.arguments))
    }
}
