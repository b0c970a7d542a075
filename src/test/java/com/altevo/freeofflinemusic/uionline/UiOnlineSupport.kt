package com.altevo.freeofflinemusic.uionline

import android.animation.ValueAnimator
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.MenuItem
import android.view.View
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import android.widget.ListView
import androidx.media.MediaBrowserServiceCompat
import com.altevo.freeofflinemusic.services.MusicService
import com.squareup.picasso.PicassoProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper (and lets the app's IO threads work) until the condition holds. */
fun waitFor(what: String, timeoutMs: Long = 60_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what")
}

/**
 * MusicService created and bound as the system binds it for the screens' browser connection (use
 * with PlaybackHarness's session shadows); destroy it after the test.
 */
fun startMusicService(): ServiceController<MusicService> {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(MusicService::class.java).create()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java),
        service.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
    return service
}

/** The main screen as a returning user reaches it (privacy accepted). */
fun launchMain(): MainActivity = launchMainController().get()

/** launchMain's screen with its controller, for tests that take it through another screen and back. */
fun launchMainController(): ActivityController<MainActivity> {
    AppPreferences.getInstance(RuntimeEnvironment.getApplication())!!.setAcceptPrivacy(true)
    // the system creates Picasso's provider (its context) at start; Robolectric does not
    Robolectric.setupContentProvider(PicassoProvider::class.java)
    return Robolectric.buildActivity(MainActivity::class.java).setup()
}

/** The fragment on top of the tab's nav host, once it is there. */
inline fun <reified T : Fragment> MainActivity.tabFragment(navHostId: Int): T {
    val host = supportFragmentManager.findFragmentById(navHostId) as NavHostFragment
    waitFor(T::class.java.simpleName) { host.childFragmentManager.primaryNavigationFragment is T }
    return host.childFragmentManager.primaryNavigationFragment as T
}

/** Lays the list out at a phone's size so its rows are bound. */
fun RecyclerView.layOut() {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
}

/** The first view with this id under the row. */
fun View.find(id: Int): View? = if (this.id == id) this else (this as? ViewGroup)?.let { g ->
    (0 until g.childCount).asSequence().mapNotNull { g.getChildAt(it).find(id) }.firstOrNull()
}

/**
 * As a phone with animations off. Robolectric's choreographer moves the clock a frame (15 ms) per frame it draws, so
 * the players' progress animators (position to the song's end) would run the clock to the song's end in one idle.
 */
fun animationsOff() = ValueAnimator.setDurationScale(0f)

/** Taps the item of the popup menu shown over the activity (the list in its popup window). */
fun Activity.tapMenuItem(itemId: Int) {
    lateinit var list: ListView
    waitFor("the menu") {
        Shadow.extract<ShadowWindowManagerImpl>(windowManager).views.asReversed().firstNotNullOfOrNull { it.listIn() }?.also { list = it } != null
    }
    list.performItemClick(null, (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == itemId }, 0)
}

private fun View.listIn(): ListView? = this as? ListView
    ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).listIn() } }
