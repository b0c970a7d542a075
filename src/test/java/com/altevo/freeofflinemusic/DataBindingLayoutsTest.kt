/*
 * Checks that each layout in the expected map inflates through DataBindingUtil to the binding
 * class listed for it. Many of those classes are not named after their layout, so the test pins
 * the mapping between layouts and bindings. setUp builds a plain AppCompatActivity under the app
 * theme. inflate makes a detached binding, using a throwaway FrameLayout as parent only to resolve
 * layout params. activity_home is checked apart from the rest because it holds NavHostFragments:
 * it is set as the activity's content view, and then its bottom navigation and karaoke tab are
 * looked up.
 */
package com.altevo.freeofflinemusic

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.altevo.freeofflinemusic.databinding.*
import com.sing.karaoke.free.time.R
import org.junit.Assert.assertEquals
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

    /**
     * setUp assigns this before each test. JUnit makes a new test instance per test, so no
     * activity is shared between tests.
     */
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        // The theme is set on the activity before setup() runs its create lifecycle, so every view
        // inflated later resolves the attributes of AppTheme.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        activity = controller.setup().get()
    }

    /**
     * Passing false for attachToParent leaves the parent empty. It only supplies layout params,
     * and the root view stays detached.
     */
    private fun <T : ViewDataBinding> inflate(layout: Int): T =
        DataBindingUtil.inflate(activity.layoutInflater, layout, FrameLayout(activity), false)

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
        // Each layout is inflated as a plain ViewDataBinding and then checked with isInstance. A
        // wrong mapping therefore fails with a message naming the layout entry and the actual
        // binding class, rather than with a ClassCastException.
        for ((layout, type) in expected) {
            val binding = inflate<ViewDataBinding>(layout)
            assertTrue("${activity.resources.getResourceEntryName(layout)} -> ${binding.javaClass.simpleName}", type.isInstance(binding))
        }
        // activity_home holds NavHostFragments: it is set as the content view, as the app does
        val home = DataBindingUtil.setContentView<ActivityHomeBinding>(activity, R.layout.activity_home)
        // The bottom navigation must list five menu items, one for each tab.
        assertEquals(5, home.bottomNavigationView.menu.size())
        // The karaoke tab view is found within the activity's hierarchy once activity_home is its
        // content view.
        assertTrue(activity.findViewById<View>(R.id.karaokeTab) != null)
    }
}
