/*
 * Fetches a page of songs from a remote upload endpoint, decodes the reply and turns its item list
 * into Song objects wrapped in a PagedSongState. loadData builds the request from a nonce, the
 * encoded params and a time-based token, then decodes the response. It hands the data_apps object
 * to parserData, which reads the URL and thumbnail prefixes and the page counters and calls
 * parseSongList. Any exception in loadData becomes an error state rather than being thrown.
 * loadMoreMusicData is a separate path that returns the raw loadMore result, or null on failure.
 */
package com.altevo.freeofflinemusic.data.repository

import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.state.list.LoadState
import com.altevo.freeofflinemusic.state.list.PagedSongState
import com.altevo.freeofflinemusic.data.remote.service.ServiceClient
import com.altevo.freeofflinemusic.data.remote.upload.UploadClient
import com.altevo.freeofflinemusic.helper.NonceGenerator
import com.altevo.freeofflinemusic.helper.Crypto
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.helper.ResponseDecoder
import com.sing.karaoke.free.time.R
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

open class SongRepository(app: App) : BaseSongRepository(app) {

    /**
     * The request carries the page asked for. Any failure in key lookup or encoding yields null,
     * and the load then ends in an error state.
     */
    private fun buildRequestParams(page: Int, refresh: Boolean): String? {
        return try {
            val key = JSONObject(Crypto.CryptoKeys.getKey(app)).put("page", page).toString()
            ResponseDecoder.decodeParams(key)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Builds one Song per array entry, in order. A null or empty array gives an empty list, which
     * parserData turns into an error state.
     */
    private fun parseSongList(dataArray: JSONArray?, subUrl: String, subThumb: String): List<Song> {
        val songs = ArrayList<Song>()
        if (dataArray != null && dataArray.length() > 0) {
            for (i in 0 until dataArray.length()) {
                val jsonObject = dataArray.getJSONObject(i)
                var artist = jsonObject.optString("artist")
                // A missing or empty artist falls back to the app name, and that value fills both
                // artist fields of the Song.
                if (artist.isEmpty()) artist = app.getString(R.string.app_name)
                
                val title = jsonObject.optString("title")
                val urlPlay = jsonObject.optString("url_play")
                // Entries carry relative play paths, so the prefix is prepended: sub_url "x/" with
                // url_play "a.mp3" gives "x/a.mp3".
                val urlPlayWithSubUrl = subUrl + urlPlay
                
                var thumb: String? = jsonObject.optString("thumb")
                if (!thumb.isNullOrEmpty()) {
                    // The prefix is added only to a non-empty thumb, so an entry without a thumb
                    // keeps an empty string instead of the bare prefix.
                    thumb = subThumb + thumb
                }
                
                // Items without an id get one derived from their play URL
                var itemId: String? = jsonObject.optString("item_id")
                if (itemId.isNullOrEmpty()) {
                    itemId = MediaHelper.md5(urlPlayWithSubUrl)
                }
                
                // optLong gives 0 when a count is absent or not numeric.
                val playCount = jsonObject.optLong("play_count")
                val loveCount = jsonObject.optLong("love_count")
                
                val song = Song(
                    -1L,
                    title,
                    urlPlayWithSubUrl,
                    0L,
                    0L,
                    0L,
                    artist,
                    artist,
                    0,
                    0,
                    0L,
                    false,
                    false,
                    playCount,
                    loveCount,
                    itemId!!,
                    thumb!!,
                    ""
                )
                songs.add(song)
            }
        }
        return songs
    }

    suspend fun loadData(page: Int, refresh: Boolean): PagedSongState = withContext(Dispatchers.IO) {
        try {
            val uploadService = UploadClient.getInstance()!!.getApi()!!
            
            val nonce = NonceGenerator.generate()
            val params = buildRequestParams(page, refresh)
            // The token is the MD5 of the current Unix time in seconds, so it changes once per
            // second.
            val token = MediaHelper.md5("${Date().time / 1000}")
            
            // If buildRequestParams returned null, the !! throws here, and the catch below turns
            // that into an error state.
            val response = uploadService.upload(nonce, params!!, token)
            if (response == null) {
                return@withContext PagedSongState.error()
            }
            val decode = ResponseDecoder.decode(response.data!!)
            val root = JSONObject(decode)
            val data = root.optJSONObject("data_apps")
            
            parserData(data)
        } catch (e: Exception) {
            // Covers a missing client or API, a null response body, decoding failures and
            // malformed JSON alike.
            PagedSongState.error()
        }
    }

    /**
     * The result is whatever loadMore returns, typed as Any?. A null URL or any failure while
     * creating the service or making the call yields null.
     */
    suspend fun loadMoreMusicData(urlLoadMore: String?): Any? = withContext(Dispatchers.IO) {
        try {
            val service = ServiceClient(urlLoadMore!!).getService()!!
            service.loadMore(urlLoadMore)
        } catch (e: Exception) {
            null
        }
    }

    suspend fun parserData(dataApps: JSONObject?): PagedSongState = withContext(Dispatchers.Default) {
        val dataArray = dataApps!!.optJSONArray("list_items")
        val subLink: String = dataApps.optString("sub_url")
        val subThumb: String = dataApps.optString("sub_thumb")
        
        val songList = parseSongList(dataArray, subLink, subThumb)
        
        if (dataApps != null) {
            // The server's current_page is incremented before use. With current_page 1, current is
            // 2 and the result is SUCCESS. With current_page 2, current is 3, which is greater
            // than 2, so the result is SUCCESS_MORE.
            val current = dataApps.optInt("current_page") + 1
            val total = dataApps.optInt("total_page")
            
            if (songList.isNotEmpty()) {
                if (current > 2) {
                    PagedSongState.of(LoadState.SUCCESS_MORE, songList, current, total)
                } else {
                    PagedSongState.of(LoadState.SUCCESS, songList, current, total)
                }
            } else {
                // A page whose item list parses to nothing is reported as an error, even though
                // the page counters were read.
                PagedSongState.error()
            }
        } else {
            PagedSongState.error()
        }
    }
}
