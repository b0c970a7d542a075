package server

import android.os.Looper
import app.api.response.LoadStatus
import app.api.response.SuccessResponse
import app.config.PrefsStore
import app.core.SmartApplication
import ixbezo.bananaone.data.model.GameListResponse
import ixbezo.bananaone.ui.widget.more.viewmodel.MoreGameViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The game store's list, fetched by the ads library's own client from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ServerGameListTest.TestApp::class)
class ServerGameListTest {
    /** The library's application (keys and URLs from the settings asset), as the app's own App extends it. */
    class TestApp : SmartApplication()

    @Test
    fun gameListIsDecryptedFromTheServersAnswer() {
        StubServerProcess.start().use {
            val app = RuntimeEnvironment.getApplication()
            val model = MoreGameViewModel(app)
            model.loadMore(LoadStatus.LOADING)
            for (i in 0 until 200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (model.items.value!!.status != LoadStatus.LOADING) break
                Thread.sleep(50)
            }
            @Suppress("UNCHECKED_CAST")
            val list = (model.items.value as SuccessResponse<GameListResponse>).body
            assertEquals(listOf("Tap the Dot", "Colour Match"), list.games!!.map { it.title })
            assertTrue(list.games!![0].urlPlay!!.endsWith("/games/tap.html"))
            assertEquals(list.headerLog, PrefsStore.getInstance(app)!!.gameDataHeader)
        }
    }
}
