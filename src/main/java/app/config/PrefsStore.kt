/*
 * Persists app settings in one private SharedPreferences file: flags, timestamps and strings, plus
 * config objects stored as Gson JSON. Each save goes through a typed save helper that opens an
 * editor and calls commit(), which writes synchronously on the calling thread. Each read goes
 * through a read helper with a fixed default. A config saved as null is stored as an empty string,
 * and its getter turns an empty or missing value back into null, so callers receive either a
 * parsed object or null. Per-ad-type values use a key prefix plus the AdType enum name, giving one
 * entry per type.
 */
package app.config

import android.content.Context
import android.content.SharedPreferences
import app.network.model.config.FacebookAdConfig
import app.network.model.config.GoogleAdConfig
import app.network.model.config.InhouseAdConfig
import app.network.model.config.MopubAdConfig
import app.network.model.config.UnityAdConfig
import app.network.model.config.VersionInfo
import app.network.model.config.timing.RefreshConfig
import app.network.model.config.placement.AdOwnerConfig
import app.network.model.config.placement.RewardConfig
import app.network.model.config.placement.SmartAdsConfig
import app.network.model.config.timing.TimingConfig
import com.google.gson.Gson
import ixbezo.bananaone.data.model.AdType

/**
 * The constructor is private, so the instance comes from getInstance and all callers share one
 * preferences handle and one Gson.
 */
class PrefsStore private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("fucking_pref", Context.MODE_PRIVATE)
    private val gson: Gson =  Gson()

    /**
     * VALUE!! throws NullPointerException for a null value instead of storing anything.
     */
    fun saveBoolean(KEY_NAME: String?, VALUE: Boolean?) {
        val prefsEditor = prefs.edit()
        prefsEditor.putBoolean(KEY_NAME, VALUE!!)
        prefsEditor.commit()
    }

    fun saveInt(KEY_NAME: String?, VALUE: Int) {
        val prefsEditor = prefs.edit()
        prefsEditor.putInt(KEY_NAME, VALUE)
        prefsEditor.commit()
    }

    fun saveLong(KEY_NAME: String?, VALUE: Long) {
        val prefsEditor = prefs.edit()
        prefsEditor.putLong(KEY_NAME, VALUE)
        prefsEditor.commit()
    }

    fun saveString(KEY_NAME: String?, VALUE: String?) {
        val prefsEditor = prefs.edit()
        prefsEditor.putString(KEY_NAME, VALUE)
        prefsEditor.commit()
    }

    /**
     * A null config does not remove the key; it stores an empty string, which appAmongConfig reads
     * back as null.
     */
    fun saveAppAmongConfig(config: AdOwnerConfig?) {
        if (config != null) {
            saveString("KEY_AppAmong_CONFIG", gson.toJson(config))
        } else {
            saveString("KEY_AppAmong_CONFIG", "")
        }
    }

    fun saveAppInfoConfig(config: VersionInfo?) {
        if (config != null) {
            saveString("KEY_AppInfo_CONFIG", gson.toJson(config))
        } else {
            saveString("KEY_AppInfo_CONFIG", "")
        }
    }

    fun saveAppsForApp(value: String?) {
        saveString("KEY_AppsForApp", value)
    }

    /**
     * The key is the prefix plus the enum name, so a value saved for AdType.TYPE_FB sits under
     * CountInType_TYPE_FB. Renaming an enum constant leaves its previously saved count
     * unreachable.
     */
    fun saveAdCount(adsType: AdType, value: Int) {
        saveInt("CountInType_" + adsType.name, value)
    }

    fun saveDeviceId(value: String?) {
        saveString("device_id", value)
    }

    fun saveDudeAmongConfig(config: SmartAdsConfig?) {
        if (config != null) {
            saveString("KEY_DudeAmong_CONFIG", gson.toJson(config))
        } else {
            saveString("KEY_DudeAmong_CONFIG", "")
        }
    }

    fun saveDuduDuraConfig(config: TimingConfig?) {
        if (config != null) {
            saveString("KEY_DuduDura_CONFIG", gson.toJson(config))
        } else {
            saveString("KEY_DuduDura_CONFIG", "")
        }
    }

    fun saveFbConfig(config: FacebookAdConfig?) {
        if (config != null) {
            saveString("KEY_FB_CONFIG", gson.toJson(config))
        } else {
            saveString("KEY_FB_CONFIG", "")
        }
    }

    fun saveGgConfig(config: GoogleAdConfig?) {
        if (config != null) {
            saveString("KEY_GG_CONFIG", gson.toJson(config))
        } else {
            saveString("KEY_GG_CONFIG", "")
        }
    }

    fun saveGameDataHeader(value: String?) {
        saveString("key_game_data_header", value)
    }

    fun saveInDuraConfig(config: RefreshConfig?) {
        if (config != null) {
            saveString("KEY_InDura_CONFIG", gson.toJson(config))
        } else {
            saveString("KEY_InDura_CONFIG", "")
        }
    }

    fun setInitDone(value: Boolean) {
        saveBoolean("Key_Init_done", value)
    }

    fun setInstallSuccess(value: Boolean) {
        saveBoolean("INSTALL_SUCCESS", value)
    }

    fun saveLastAdsInAppTime(value: Long) {
        saveLong("LastAdsInAppTime", value)
    }

    /**
     * Load and failed-load timestamps use separate key prefixes per ad type, so neither overwrites
     * the other.
     */
    fun saveLastAdsLoaded(adsType: AdType, value: Long) {
        saveLong("Key_LastAdsLoaded_" + adsType.name, value)
    }

    fun saveLastAdsFailedLoad(adsType: AdType, value: Long) {
        saveLong("LAST_TIME_Failed_load_" + adsType.name, value)
    }

    fun saveLastAdsShowTime(value: Long) {
        saveLong("LAST_TIME_SHOW_ADS", value)
    }

    fun saveMyAssConfig(config: InhouseAdConfig?) {
        if (config != null) {
            saveString("KEY_MyAss_CONFIG", gson.toJson(config))
        } else {
            saveString("KEY_MyAss_CONFIG", "")
        }
    }

    fun saveMoPubConfig(config: MopubAdConfig?) {
        if (config != null) {
            saveString("KEY_MoPub_CONFIG", gson.toJson(config))
        } else {
            saveString("KEY_MoPub_CONFIG", "")
        }
    }

    fun saveReferer(value: String?) {
        saveString("Referer", value)
    }

    fun saveRewardAmongConfig(config: RewardConfig?) {
        if (config != null) {
            saveString("KEY_RewardAmong_CONFIG", gson.toJson(config))
        } else {
            saveString("KEY_RewardAmong_CONFIG", "")
        }
    }

    fun saveSign(value: String?) {
        saveString("key_Sign", value)
    }

    fun saveToopMax(value: String?) {
        saveString("TOOP_MAX", value)
    }

    fun saveUnityConfig(config: UnityAdConfig?) {
        if (config != null) {
            saveString("KEY_Unity_CONFIG", gson.toJson(config))
        } else {
            saveString("KEY_Unity_CONFIG", "")
        }
    }

    /**
     * Returns null when the stored string is missing or empty; otherwise Gson parses it, and
     * fromJson throws JsonSyntaxException on malformed JSON.
     */
    val appAmongConfig: AdOwnerConfig?
        get() {
            val s = readString("KEY_AppAmong_CONFIG")
            return if (s.isNullOrEmpty()) {
                null
            } else {
                gson.fromJson(s, AdOwnerConfig::class.java)
            }
        }

    val appInfoConfig: VersionInfo?
        get() {
            val s = readString("KEY_AppInfo_CONFIG")
            return if (s.isNullOrEmpty()) {
                null
            } else {
                gson.fromJson(s, VersionInfo::class.java)
            }
        }

    val appsForApp: String?
        get() = readString("KEY_AppsForApp")

    val deviceId: String?
        get() = readString("device_id")

    /**
     * Defaults to 0 for a type never saved, which AdsHelper counts as no ads shown yet.
     */
    fun getAdCount(adsType: AdType): Int {
        return readInt("CountInType_" + adsType.name, 0)
    }

    fun getFbConfig(): FacebookAdConfig? {
        val s = readString("KEY_FB_CONFIG")
        return if (s.isNullOrEmpty()) {
            null
        } else {
            gson.fromJson(s, FacebookAdConfig::class.java)
        }
    }

    val ggConfig: GoogleAdConfig?
        get() {
            val s = readString("KEY_GG_CONFIG")
            return if (s.isNullOrEmpty()) {
                null
            } else {
                gson.fromJson(s, GoogleAdConfig::class.java)
            }
        }

    val gameDataHeader: String?
        get() = readString("key_game_data_header")

    val inDuraConfig: RefreshConfig?
        get() {
            val s = readString("KEY_InDura_CONFIG")
            return if (s.isNullOrEmpty()) {
                null
            } else {
                gson.fromJson(s, RefreshConfig::class.java)
            }
        }

    /**
     * Stays false until setInitDone(true) has been saved.
     */
    val isInitDone: Boolean
        get() = readBoolean("Key_Init_done")

    val isInstallSuccess: Boolean
        get() = readBoolean("INSTALL_SUCCESS")

    fun readBoolean(KEY_NAME: String?): Boolean {
        return prefs.getBoolean(KEY_NAME, false)
    }

    fun readInt(KEY_NAME: String?, DEFAULT_VALUE: Int): Int {
        return prefs.getInt(KEY_NAME, DEFAULT_VALUE)
    }

    /**
     * Returns 0 when never saved, as every readLong key does.
     */
    val lastAdsInAppTime: Long
        get() = readLong("LastAdsInAppTime")

    fun getLastAdsLoaded(adsType: AdType): Long {
        return readLong("Key_LastAdsLoaded_" + adsType.name)
    }

    fun getLastAdsFailedLoad(adsType: AdType): Long {
        return readLong("LAST_TIME_Failed_load_" + adsType.name)
    }

    fun readLong(KEY_NAME: String?): Long {
        return prefs.getLong(KEY_NAME, 0)
    }

    fun getMoPubConfig(): MopubAdConfig? {
        val s = readString("KEY_MoPub_CONFIG")
        return if (s.isNullOrEmpty()) {
            null
        } else {
            gson.fromJson(s, MopubAdConfig::class.java)
        }
    }

    fun getMyAssConfig(): InhouseAdConfig? {
        val s = readString("KEY_MyAss_CONFIG")
        return if (s.isNullOrEmpty()) {
            null
        } else {
            gson.fromJson(s, InhouseAdConfig::class.java)
        }
    }

    val referer: String?
        get() = readString("Referer")

    val rewardAmongConfig: RewardConfig?
        get() {
            val s = readString("KEY_RewardAmong_CONFIG")
            return if (s.isNullOrEmpty()) {
                null
            } else {
                gson.fromJson(s, RewardConfig::class.java)
            }
        }

    val sign: String?
        get() = readString("key_Sign")

    /**
     * Missing keys return an empty string rather than null, which is why the config getters test
     * isNullOrEmpty.
     */
    fun readString(KEY_NAME: String?): String? {
        return prefs.getString(KEY_NAME, "")
    }

    val toopMax: String?
        get() = readString("TOOP_MAX")

    val unityConfig: UnityAdConfig?
        get() {
            val s = readString("KEY_Unity_CONFIG")
            return if (s.isNullOrEmpty()) {
                null
            } else {
                gson.fromJson(s, UnityAdConfig::class.java)
            }
        }

    /**
     * Creates the single instance lazily on the first call. The context from that first call
     * decides which preferences are opened; contexts passed later are ignored.
     */
    companion object factory {
        private var instance: PrefsStore? = null

        fun getInstance(context: Context): PrefsStore? {
            if (instance == null) {
                instance = PrefsStore(context)
            }
            return instance
        }
    }

}
