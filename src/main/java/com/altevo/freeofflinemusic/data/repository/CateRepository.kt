/*
 * Fetches a remote configuration on the IO dispatcher and passes its "search" section to the App.
 * fetchTags calls the upload API with a generated AppConfig value, the value from loadDeviceId and
 * an MD5 of the current Unix time in seconds. It decodes the response data into JSON and returns
 * success, or error if any step throws or the response is null.
 */
package com.altevo.freeofflinemusic.data.repository

import android.app.Application
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.remote.upload.UploadClient
import com.altevo.freeofflinemusic.state.list.StatusState
import com.altevo.freeofflinemusic.helper.AppConfig
import com.altevo.freeofflinemusic.helper.Crypto.CryptoKeys
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.helper.ResponseDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Date

class CateRepository(application: Application) {

    private val app: App = application as App

    /**
     * Returns null instead of throwing when the key cannot be read or decoded; fetchTags then
     * fails on its non-null assertion and reports error.
     */
    private fun loadDeviceId(): String? {
        return try {
            ResponseDecoder.decodeParams(CryptoKeys.getKey(app))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun fetchTags(): StatusState = withContext(Dispatchers.IO) {
        try {
            // The timestamp is divided down to whole seconds, so calls made within the same second
            // send the same hash.
            val config =
                UploadClient.getInstance()!!.getApi()!!.upload(AppConfig.generate(), loadDeviceId()!!, MediaHelper.md5("" + (Date().time / 1000)))
            config?.let {
                try {
                    val json = JSONObject(ResponseDecoder.decode(it.data!!))
                    app.applyConfig(json.optJSONObject("search"))
                    return@withContext StatusState.success()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@withContext StatusState.error()
                }
            } ?: return@withContext StatusState.error()
        } catch (e: Exception) {
            return@withContext StatusState.error()
        }
    }

}
