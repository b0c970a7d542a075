/*
 * Application subclass that, in onCreate, sets NonceGenerator's request values, sets up the image
 * loader and the downloader, measures the screen and creates the shared song and keyword lists.
 * applyConfig then fills or resets those lists and the search fields from a JSON object, and
 * isConfigValid checks whether the required fields arrived. onCreate must have created the lists
 * before applyConfig or isConfigValid runs, because both dereference them with !!.
 */
package com.altevo.freeofflinemusic.data.helper

import android.content.Context
import android.graphics.Point
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.model.Tag
import com.altevo.freeofflinemusic.data.model.karaoke.Midi
import com.altevo.freeofflinemusic.helper.AppConfig
import com.altevo.freeofflinemusic.helper.NonceGenerator
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import app.core.SmartApplication
import app.config.AdsHelper
import app.config.AppUtils
import app.ads.tracking.XorKeyDecoder
import org.json.JSONObject

open class App : SmartApplication() {
    var searchUrl: String? = null
    var searchNext: String? = null
    var searchPlayUrl: String? = null
    var clientId: String? = null
    var songs: MutableList<Song>? = null
    var playlist: MutableList<Song>? = null
    var sections: MutableList<Midi>? = null

    /**
     * Holds the raw screen width and height in pixels; readScreenSize fills it in onCreate.
     */
    var screenSize: Point? = null
    /**
     * Width in dp for layouts, taken from the shorter screen side and never below 360 after
     * onCreate.
     */
    var layoutWidth = 360

    var ignoredKeywords: MutableList<String>? = null
    var ignoredTrackIds: MutableList<String>? = null
    var keywords: MutableList<Tag>? = null

    private fun readScreenSize() {
        screenSize = Point(AppUtils.getScreenWidth(), AppUtils.getScreenHeight())
    }

    /**
     * A null config resets every field to empty. The keyword list is replaced only when
     * keyword_search has entries. The ignore lists are appended to, so entries from earlier calls
     * stay. Missing string keys become "" through optString.
     */
    fun applyConfig(config: JSONObject?) {
        if (config != null) {
            val keywordSearch = config.optJSONArray("keyword_search")
            if (keywordSearch != null && keywordSearch.length() > 0) {
                keywords!!.clear()
                for (i in 0 until keywordSearch.length()) {
                    val item = keywordSearch.optJSONObject(i)
                    val tag = Tag()
                    tag.key = item.optString("key")
                    tag.title = item.optString("title")
                    tag.thumb = item.optString("thumb")
                    keywords!!.add(tag)
                }
            }
            searchUrl = config.optString("url_search")
            searchNext = config.optString("search_next")
            searchPlayUrl = config.optString("url_search_play")
            clientId = config.optString("client_id")
            val keywordIgnore = config.optJSONArray("keyword_ignore")
            if (keywordIgnore != null && keywordIgnore.length() > 0) {
                for (i in 0 until keywordIgnore.length()) {
                    val item = keywordIgnore.optString(i)
                    ignoredKeywords!!.add(item)
                }
            }
            val trackIdIgnore = config.optJSONArray("track_id_ignore")
            if (trackIdIgnore != null && trackIdIgnore.length() > 0) {
                for (i in 0 until trackIdIgnore.length()) {
                    val item = trackIdIgnore.optString(i)
                    ignoredTrackIds!!.add(item)
                }
            }
            // For each full block of 20 keywords, this adds one Tag with a random filteredModels
            // entry near the start of the block. Example: 45 keywords gives size 2, so tags go in
            // at 0 plus randomBetween(0, 2) and at 20 plus randomBetween(0, 2). size is read once
            // before the loop, so these inserts do not change the count.
            if (keywords != null && keywords!!.size >= 20) {
                val filteredModels = filteredModels
                if (filteredModels != null && !filteredModels.isEmpty()) {
                    val size = keywords!!.size / 20
                    for (i in 0 until size) {
                        val tag = Tag()
                        tag.dudeModel = filteredModels[AdsHelper.randomBetween(0, filteredModels.size - 1)]
                        keywords!!.add(i * 20 + AdsHelper.randomBetween(0, 2), tag)
                    }
                }
            }
        } else {
            keywords!!.clear()
            searchUrl = ""
            searchNext = ""
            searchPlayUrl = ""
            clientId = ""
            ignoredKeywords!!.clear()
            ignoredTrackIds!!.clear()
        }
    }

    /**
     * True only when searchUrl, searchNext and clientId are non-empty and keywords has entries.
     * searchPlayUrl is not checked. The !! on keywords and clientId throws if this is read before
     * onCreate has run.
     */
    val isConfigValid: Boolean
        get() = searchUrl != null && !searchUrl!!.isEmpty() &&
                searchNext != null && !searchNext!!.isEmpty() &&
                !keywords!!.isEmpty() &&
                !clientId!!.isEmpty()

    override fun onCreate() {
        super.onCreate()
        // AppConfig is loaded before anything else in onCreate.
        AppConfig.load(this)
        // The host, secret and apiKey are decoded from the embedded byte strings by XorKeyDecoder.
        // The !! makes startup throw if decoding returns null.
        NonceGenerator.host = XorKeyDecoder.decodeKey("CkxAQglOHwhCWllRXBxaVxcOSwkITAxARkMDShoMFV4MXlscWg4fC0FcWRg="
                .toByteArray())!!
        NonceGenerator.secret = XorKeyDecoder.decodeKey("WBVGQ0QNHB1aTE0KXRVIAhREXlYXBloISl8WTERBCU4fCEZGWVJAHFJISAhdSAUMCRs="
                .toByteArray())!!
        NonceGenerator.apiKey = XorKeyDecoder
                .decodeKey(("DUMWSA4dHBdeE1tcGUBcQFhXVghRCANNFltRWEpKRhAHVhBNdUJDEh8SW11QfFJAUhZIDEgOEhcUDh0cTwtHDAoZFVdGWVwPXAhcVhlFXFFYSxcXTQQHERF1QkNKSkYMC1ApWUZTHRFYEQ==").toByteArray())!!
        NonceGenerator.timeKey = "time"
        NonceGenerator.pkKey = "pk"
        // The headers map is created fresh here, and every request built from NonceGenerator sends
        // this fixed User-Agent.
        NonceGenerator.headers = HashMap()
        (NonceGenerator.headers as HashMap<String, String>).put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; rv:14.0) Gecko/20100101 Firefox/14.0.1")
        initImageLoader(this)
        readScreenSize()
        // Picks the shorter screen side in pixels, so the width is the same in portrait and
        // landscape.
        layoutWidth = if (screenSize!!.y > screenSize!!.x) screenSize!!.x else screenSize!!.y
        songs = ArrayList()
        playlist = ArrayList()
        sections = ArrayList()
        // Converts that width to dp, then raises it to at least 360. For example, a width that
        // converts to 320 dp becomes 360.
        layoutWidth = AppUtils.pxToDp(layoutWidth.toFloat(), this).toInt()
        if (layoutWidth < 360) layoutWidth = 360
        // These lists must exist before applyConfig(null) on the next lines, which clears them
        // with !!.
        ignoredKeywords = ArrayList()
        ignoredTrackIds = ArrayList()
        keywords = ArrayList()
        applyConfig(null)
        val builder = PRDownloaderConfig.newBuilder()
        // With the database enabled, PRDownloader keeps download state between sessions.
        builder.setDatabaseEnabled(true)
        PRDownloader.initialize(this, builder.build())
    }

    companion object {
        fun initImageLoader(context: Context) {
            val config = ImageLoaderConfiguration.Builder(context)
            // NORM_PRIORITY - 2 is priority 3, which keeps image decoding below normal threads.
            config.threadPriority(Thread.NORM_PRIORITY - 2)
            config.denyCacheImageMultipleSizesInMemory()
            config.diskCacheFileNameGenerator(Md5FileNameGenerator())
            config.diskCacheSize(50 * 1024 * 1024) // 50 Mb
            // LIFO loads the most recently requested images first, such as rows that just scrolled
            // into view.
            config.tasksProcessingOrder(QueueProcessingType.LIFO)
            config.writeDebugLogs()
            ImageLoader.getInstance().init(config.build())
        }
    }
}
