package com.altevo.freeofflinemusic.helper

import android.content.Context
import org.json.JSONObject

/**
 * The app's server addresses and the key of the karaoke data asset, read from the settings asset
 * (settings.json: "urls", "homeDataKey") by [load] when the app starts.
 */
object AppConfig {
    private var settings = JSONObject()

    fun load(context: Context) {
        settings = JSONObject(context.assets.open("settings.json").bufferedReader().use { it.readText() })
    }

    fun url(name: String): String = settings.optJSONObject("urls")?.optString(name) ?: ""

    /** Where the search configuration is posted. */
    fun generate(): String = url("searchConfig")

    /** The XOR key of assets/home.data. */
    fun getCode(): String = settings.optString("homeDataKey")
}
