/*
 * Tests CateRepository and SongRepository against the stub server that StubServerTest provides.
 * fetchTags must succeed and leave the app's configuration valid with its keywords set. The search
 * URL taken from that configuration then drives a track search.
 */
package com.altevo.freeofflinemusic.core

import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.repository.CateRepository
import com.altevo.freeofflinemusic.data.repository.SongRepository
import com.altevo.freeofflinemusic.helper.NonceGenerator
import com.altevo.freeofflinemusic.state.list.LoadState
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServerTest

/** The app's own server calls (sealed with the protocol's AES) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CoreDataOnlineTest : StubServerTest() {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun searchConfigurationIsAppliedThenSearchFindsTracksOrNothing() = runBlocking {
        assertEquals(LoadState.SUCCESS, CateRepository(app).fetchTags().status)
        assertTrue(app.isConfigValid)
        assertTrue(app.keywords!!.any { it.key == "Jazz" })

        // The search URL is a template: its {KEY_SEARCH} placeholder is replaced by the query
        // term.
        val result = SongRepository(app).loadMoreMusicData(app.searchUrl!!.replace("{KEY_SEARCH}", "light"))
        // The result is turned back into JSON with Gson, so the test can read its collection array
        // without depending on the result's type.
        val collection = JSONObject(Gson().toJson(result)).getJSONArray("collection")
        val titles = (0 until collection.length()).map { collection.getJSONObject(it).getString("title") }
        // Compared as a set, so the server's ordering of the three matches is not checked.
        assertEquals(setOf("Morning Light", "Light Rain Remix", "Dust and Light"), titles.toSet())
        // An unknown path on the same base URL yields null rather than an empty result.
        assertNull(SongRepository(app).loadMoreMusicData(NonceGenerator.getBaseUrl() + "no/such/list"))
    }
}
