/*
 * Runs a paged song search and publishes each step as a PagedSongState in resultLiveData.
 * loadSoundData picks the request URL, posts the in-flight status, fetches through SongRepository,
 * then hands the raw result to parserSound. parserSound turns it into songs through
 * parseSongsFromSound. A successful parse stores next_href in nextHref, which the next
 * LOADING_MORE call builds its URL from, so a first-page load should come before any load-more.
 */
package com.altevo.freeofflinemusic.ui.screen.online.live.search.detail

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.repository.SongRepository
import com.altevo.freeofflinemusic.state.list.LoadState
import com.altevo.freeofflinemusic.state.list.PagedSongState
import com.altevo.freeofflinemusic.state.list.PagedSongState.error
import com.altevo.freeofflinemusic.state.list.PagedSongState.idle
import com.altevo.freeofflinemusic.state.list.PagedSongState.of
import com.altevo.freeofflinemusic.state.list.PagedSongState.withStatus
import com.altevo.freeofflinemusic.helper.MediaHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SearchViewModel(val app: App) : AndroidViewModel(app) {

    val repository: SongRepository = SongRepository(app)
    /**
     * Its status also serves as a busy flag that loadSoundData checks before starting a request.
     */
    val resultLiveData: MutableLiveData<PagedSongState>
    var totalResults = 100
        private set
    /**
     * Starts empty, so a load-more before any successful parse requests app.searchNext on its own.
     */
    var nextHref = ""

    init {
        // Starts idle until the first search is requested
        resultLiveData = MutableLiveData()
        resultLiveData.setValue(idle())
    }
    fun loadSoundData(type: LoadState, keySearch: String) {
        // With no search URL template, the error state is posted at once and no coroutine is
        // launched.
        if (app.searchUrl != null && app.searchUrl != "") {
            val value = resultLiveData.getValue()
            // The value is non-null because init sets idle. Any request made while LOADING,
            // LOADING_MORE or REFRESH is showing is dropped, so a refresh during a load-more is
            // ignored.
            if (value!!.status === LoadState.LOADING || value.status === LoadState.LOADING_MORE || value!!.status === LoadState.REFRESH) {
                return
            }
            viewModelScope.launch {
                val url: String
                // For a first page or a refresh, {KEY_SEARCH} is filled in, so the keySearch
                // "rock" turns "...q={KEY_SEARCH}" into "...q=rock". A load-more appends
                // searchNext to the stored nextHref instead.
                if (type === LoadState.LOADING || type === LoadState.REFRESH) {
                    url = (app.searchUrl as String).replace("{KEY_SEARCH}", keySearch)
                } else {
                    url = nextHref + app.searchNext
                }
                // The status is posted before the fetch so that the guard above sees this request
                // as busy.
                resultLiveData.setValue(withStatus(type))
                val res = repository.loadMoreMusicData(url)
                resultLiveData.setValue(parserSound(type,res))
            }
        } else {
            resultLiveData.setValue(error())
        }
    }
    /**
     * The response is serialized to JSON by Gson and re-read as a JSONObject. A null response, a
     * missing "next_href" or any parse failure gives error(). totalResults is written before
     * "next_href" is read, so it can change even when error() is returned.
     */
    suspend fun parserSound(loadState: LoadState,res: Any?): PagedSongState {
        return withContext(Dispatchers.IO) {
            if (res == null) {
                return@withContext error()
            }
            try {
                val gson = Gson()
                val s1 = gson.toJson(res)
                val json_main = JSONObject(s1)
                totalResults = json_main.optInt("total_results")
                nextHref = json_main.getString("next_href")
                // If "collection" is absent this is null, and passing it to the non-null parameter
                // throws, which ends in error().
                val sounds = json_main.optJSONArray("collection")
                val songList = parseSongsFromSound(sounds)

                // LOADING_MORE maps to SUCCESS_MORE, and LOADING and REFRESH both map to SUCCESS.
                if (loadState === LoadState.LOADING_MORE) {
                    return@withContext of(LoadState.SUCCESS_MORE, songList, 1, 1)
                } else {
                    return@withContext of(LoadState.SUCCESS, songList, 1, 1)
                }

            } catch (e: JSONException) {
                return@withContext error()
            } catch (e: Exception) {
                return@withContext error()
            }
        }
    }
    /**
     * Builds one Song per entry, using "title" as the name and "genre" as the artist, with
     * "Various Artists" when the genre is empty. An exception stops the loop, but the songs
     * collected so far are still returned.
     */
    suspend fun parseSongsFromSound(sounds: JSONArray): List<Song> {
        return withContext(Dispatchers.IO) {
            val songList = ArrayList<Song>()
            try {
                if (sounds.length() > 0) {
                    for (j in 0 until sounds.length()) {
                        val json_sound = sounds.getJSONObject(j)
                        if (json_sound != null){
                            val name = json_sound.optString("title")
                            var artitst = json_sound.optString("genre")
                            if (artitst == ""){
                                artitst = "Various Artists"
                            }
                            json_sound.optJSONObject("media")
                            val id = json_sound.optLong("id")
                            val albumtitle = ""
                            // For id 42, {SONG_ID} becomes "42". If searchPlayUrl is null, the
                            // throw is caught below and the partial list is returned.
                            val link = app.searchPlayUrl!!.replace("{SONG_ID}", ""+id)
                            val listensOn = json_sound.optLong("playback_count")
                            val likeOn = json_sound.optLong("likes_count")
                            // The MD5 is taken of the id written as a decimal string.
                            val md5 = MediaHelper.md5("" + id)
                            // Entries whose play link comes out empty are skipped.
                            if (link != "") {
                                songList.add(
                                    Song(-1, name, link, 0, 0, 0, artitst, artitst, 0, 0, 0, false, true, listensOn, likeOn, md5, "",albumtitle))
                            }
                        }
                    }
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
            return@withContext songList
        }
    }
    /**
     * This factory is needed because the view model takes App as a constructor argument. Asking it
     * for any other class throws.
     */
    class SearchViewModelFactory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(SearchViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return SearchViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
