/*
 * Stores the app's settings in one private SharedPreferences file and reads them back through
 * typed getters and setters. Every setter opens an editor, writes one key and calls commit().
 * Reads fall back to fixed defaults when a key is missing: false for booleans, -1 for most ints, 0
 * for the two page indexes, and an empty string for strings. The order-config getters then swap an
 * empty string for their own default. Category lists are kept as JSON text and parsed with Gson on
 * each read, and one shared instance is handed out by getInstance.
 */
package com.altevo.freeofflinemusic.helper

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.altevo.freeofflinemusic.data.model.CategoryInfo
import java.lang.reflect.Type

class AppPreferences private constructor(context: Context) {
    /**
     * The file name and mode are fixed here, so every instance reads and writes the same store.
     */
    private val prefs = context.getSharedPreferences("funk_pref", Context.MODE_PRIVATE)
    fun setBoolean(key: String?, value: Boolean?) {
        val editor = prefs.edit()
        // The value is unboxed with !!, so passing null throws NullPointerException before
        // anything is written.
        editor.putBoolean(key, value!!)
        // commit() writes synchronously and returns whether it succeeded; that result is ignored
        // by every setter here.
        editor.commit()
    }

    fun setInt(key: String?, value: Int) {
        val editor = prefs.edit()
        editor.putInt(key, value)
        editor.commit()
    }

    fun setString(key: String?, value: String?) {
        val editor = prefs.edit()
        editor.putString(key, value)
        // Putting a null string removes the key, so a later getString for it returns "" again.
        editor.commit()
    }

    /**
     * An empty stored value, which is also what getString gives for a missing key, is replaced by
     * DEFAULT_ORDER_CONFIG; the other order getters follow the same pattern with their own keys.
     */
    val orderConfig: String
        get() {
            val order = getString(ORDER_CONFIG)
            return if (order!!.isEmpty()) DEFAULT_ORDER_CONFIG else order
        }

    val genreOrderConfig: String
        get() {
            val order = getString(GENRE_ORDER_CONFIG)
            return if (order!!.isEmpty()) DEFAULT_GENRE_ORDER_CONFIG else order
        }

    val albumOrderConfig: String
        get() {
            val order = getString(ALBUM_ORDER_CONFIG)
            return if (order!!.isEmpty()) DEFAULT_ALBUM_ORDER_CONFIG else order
        }

    /**
     * Read from its own key, but when empty it falls back to the same album default as
     * albumOrderConfig.
     */
    val artistAlbumOrderConfig: String
        get() {
            val order = getString(ARTIST_ALBUM_ORDER_CONFIG)
            return if (order!!.isEmpty()) DEFAULT_ALBUM_ORDER_CONFIG else order
        }

    /**
     * Stored under ALBUM_SONG_ORDER_CONFIG; when empty the default is the two-part value "track,
     * title_key".
     */
    val songOrderConfig: String
        get() {
            val order = getString(ALBUM_SONG_ORDER_CONFIG)
            return if (order!!.isEmpty()) DEFAULT_SONG_ORDER_CONFIG else order
        }

    val artistOrderConfig: String
        get() {
            val order = getString(ARTIST_ORDER_CONFIG)
            return if (order!!.isEmpty()) DEFAULT_ARTIST_ORDER_CONFIG else order
        }

    /**
     * Builds a new list on every call with SONGS, ALBUMS, ARTISTS and GENRES, all flagged true, so
     * a caller may change the returned list without affecting later results.
     */
    val defaultCategories: ArrayList<CategoryInfo>
        get() {
            val list = ArrayList<CategoryInfo>(4)
            list.add(CategoryInfo(CategoryInfo.Category.SONGS, true))
            list.add(CategoryInfo(CategoryInfo.Category.ALBUMS, true))
            list.add(CategoryInfo(CategoryInfo.Category.ARTISTS, true))
            list.add(CategoryInfo(CategoryInfo.Category.GENRES, true))
            return list
        }

    /**
     * Parses the stored JSON into a category list; a missing or empty value, or text Gson rejects
     * with JsonSyntaxException, yields defaultCategories instead.
     */
    val libraryCategories: ArrayList<CategoryInfo>
        get() {
            val order = getString(LIBRARY_CATEGORIES)
            if (!order.isNullOrEmpty()) {
                val gson = Gson()
                // The anonymous TypeToken subclass keeps the generic element type, which Gson
                // needs to build CategoryInfo objects rather than generic maps.
                val listType: Type = object : TypeToken<ArrayList<CategoryInfo?>?>() {}.type
                try {
                    return gson.fromJson<ArrayList<CategoryInfo>>(order, listType)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }
            return defaultCategories
        }

    /**
     * Same parsing and fallback as libraryCategories, but read from KEY_KARAOKE_CATEGORIES_ORDER;
     * both fall back to the same four default categories.
     */
    val karaokeCategories: ArrayList<CategoryInfo>
        get() {
            val order = getString(KEY_KARAOKE_CATEGORIES_ORDER)
            if (!order.isNullOrEmpty()) {
                val gson = Gson()
                val listType = object : TypeToken<ArrayList<CategoryInfo?>?>() {}.type
                try {
                    return gson.fromJson(order, listType)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }
            return defaultCategories
        }

    fun getBoolean(key: String?): Boolean {
        return prefs.getBoolean(key, false)    
    }

    fun getInt(key: String?): Int {
        // Any unset int read through this method comes back as -1, so getCurrentSong,
        // getRepeatMode, the alarm getters and getTimePosition all return -1 before their first
        // write.
        return prefs.getInt(key, -1)     
    }

    fun isFirstLaunch(): Boolean {
        return getBoolean(IS_FIRST_EDT)
    }

    fun setFirstLaunched(isFirstLaunch: Boolean) {
        setBoolean(IS_FIRST_EDT, isFirstLaunch)
    }

    fun setDataOk(hasData: Boolean) {
        setBoolean(KEY_DATA_OK, hasData)
    }

    fun isDataOk(): Boolean {
        return getBoolean(KEY_DATA_OK)
    }
    fun isShuffleEnabled(): Boolean {
        return getBoolean(SHUFFLE)
    }

    fun setShuffle(isShuffle: Boolean) {
        setBoolean(SHUFFLE, isShuffle)
    }

    fun getCurrentSong(): Int {
        return getInt(KEY_CUR_SONG)
    }

    fun setCurrentSongIndex(curSong: Int) {
        setInt(KEY_CUR_SONG, curSong)
    }

    fun setAcceptPrivacy(accept: Boolean) {
        setBoolean(KEY_ACCEPT_PRIVACY_POLICY, accept)
    }

    fun getRepeatMode(): Int {
        return getInt(REPEAT)
    }

    fun setRepeatMode(mode: Int) {
        setInt(REPEAT, mode)
    }

    /**
     * Lets a getter pick its own fallback; getLastPage and getLastKaraokePage use 0, so an unset
     * page means the first one.
     */
    fun getIntOrDefault(key: String?, def: Int): Int {
        return prefs.getInt(key, def)
    }

    fun getLastPage(): Int {
        return getIntOrDefault(KEY_PAGE, 0)
    }

    fun setLastPage(index: Int) {
        setInt(KEY_PAGE, index)
    }

    fun getLastKaraokePage(): Int {
        return getIntOrDefault(KEY_KARAOKE_PAGE, 0)
    }

    fun setLastKaraokePage(index: Int) {
        setInt(KEY_KARAOKE_PAGE, index)
    }
    fun getString(key: String): String? {
        // A missing key returns "" rather than null, which the order-config getters rely on before
        // their !! check.
        return prefs.getString(key, "") 
    }
    
    fun setStartTimeAlarm(startHour: Int) {
        setInt(START_TIME_ALARM, startHour)
    }

    fun getStartTimeAlarm(): Int {
        return getInt(START_TIME_ALARM)
    }

    fun setCurrentTimeAlarm(startCur: Int) {
        setInt(CUR_TIME_ALARM, startCur)
    }

    fun getCurrentTimeAlarm(): Int {
        return getInt(CUR_TIME_ALARM)
    }

    fun setSleepTimeEnabled(sleepTimeEnable: Boolean) {
        setBoolean(IS_ENABLE_SLEEP, sleepTimeEnable)
    }
    
     fun setVisualizerType(epTypePos: Int) {
        setInt(EQ_TYPE_POS, epTypePos)
    }

    fun getTimePosition(): Int {
        return getInt(TIME_POSITION)
    }

    fun setTimePosition(timePos: Int) {
        setInt(TIME_POSITION, timePos)
    }

    fun isAcceptPrivacy(): Boolean {
        return getBoolean(KEY_ACCEPT_PRIVACY_POLICY)
    }

    fun setItemId(itemId: String?) {
        setString(KEY_ITEM_ID, itemId)
    }

    fun getItemId(): String? {
        return getString(KEY_ITEM_ID)
    }

    fun setLocConfig(locConfig: String?){
        setString(LOC_CONFIG, locConfig)
    }

    fun getLocConfig(): String? {
        return getString(LOC_CONFIG)
    }


    companion object {
        /**
         * Created by the first getInstance call and reused by every later call.
         */
        private var instance: AppPreferences? = null
        private const val IS_FIRST_EDT = "ISFIRSTED"
        private const val KEY_DATA_OK = "Key_Data_ok"
        private const val KEY_ACCEPT_PRIVACY_POLICY = "key_AcceptPrivacy"
        private const val SHUFFLE = "KEY_SHUFFLE"
        private const val ORDER_CONFIG = "key_order_config"
        private const val ALBUM_ORDER_CONFIG = "key_album_order_config"
        private const val ARTIST_ORDER_CONFIG = "key_Artist_order_config"
        private const val GENRE_ORDER_CONFIG = "key_genre_order_config"
        private const val ARTIST_ALBUM_ORDER_CONFIG = "key_Artist_Albulm_order_config"
        /**
         * These three keys are public, unlike the rest, so code outside this class can use their
         * names.
         */
        const val LIBRARY_CATEGORIES = "KEY_Library_category_order"
        const val KEY_KARAOKE_CATEGORIES_ORDER = "KEY_Karaoke_category_order"
        private const val ALBUM_SONG_ORDER_CONFIG = "key_album_song_order_config"
        private const val DEFAULT_ORDER_CONFIG = "title_key"
        private const val DEFAULT_SONG_ORDER_CONFIG = "track, title_key"
        private const val DEFAULT_ALBUM_ORDER_CONFIG = "album_key"
        private const val DEFAULT_ARTIST_ORDER_CONFIG = "artist_key"
        private const val DEFAULT_GENRE_ORDER_CONFIG = "name"
        private const val REPEAT = "KEY_REPEAT"
        private const val KEY_PAGE = "KEY_last_page"
        private const val KEY_KARAOKE_PAGE = "KEY_last_kara_page"
        private const val KEY_CUR_SONG = "Key_CurSonge"
        private const val START_TIME_ALARM = "START_TIME_ALARM"
        private const val CUR_TIME_ALARM = "CUR_TIME_ALARM"
        private const val EQ_TYPE_POS = "Key_VisualizerType"
        private const val TIME_POSITION = "Key_TimePos"
        private const val LOC_CONFIG = "LocConfig"
        const val KEY_ITEM_ID = "Key_ItemId"
        private const val IS_ENABLE_SLEEP = "SleepTimeEnable"

        /**
         * Creates the instance on the first call and returns that same one afterwards; the context
         * passed on later calls is not used.
         */
        fun getInstance(context: Context): AppPreferences? {
            if (instance == null) {
                instance = AppPreferences(context)
            }
            return instance
        }
    }
}
