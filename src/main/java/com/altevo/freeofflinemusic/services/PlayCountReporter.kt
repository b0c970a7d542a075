/*
 * Reports one song play over the network: reportPlay encodes the song id through CryptoKeys and
 * ResponseDecoder, then calls the upload API with a key from Crypto and an MD5 of the current Unix
 * time in seconds. It also holds the broadcast action that TimerDialog uses for its alarm.
 */
package com.altevo.freeofflinemusic.services

import android.content.Context
import com.altevo.freeofflinemusic.data.remote.upload.UploadClient
import app.config.AppUtils
import com.altevo.freeofflinemusic.helper.Crypto
import com.altevo.freeofflinemusic.helper.Crypto.CryptoKeys
import com.altevo.freeofflinemusic.helper.ResponseDecoder
import java.util.Date

/**
 * Upload Play times
 */
object PlayCountReporter {
    // Broadcast action fired by the sleep timer alarm
    @JvmField
    var ACTION_PAUSE = "com.altevo.freeofflinemusic.services.pause"

    @JvmStatic
    suspend fun reportPlay(context: Context?, songId: String?, enc3: String?) {
        val playHash = createPlayHash(context, songId)

        val client = UploadClient.getInstance()!!
        val uploadApi = client.getApi()!!

        uploadApi.upload(Crypto.uploadKey(), playHash, AppUtils.md5("${Date().time / 1000}"))
    }

    private fun createPlayHash(context: Context?, songId: String?): String? {
        return try {
            val keys = CryptoKeys.createPlayCountKeys(context, "push_count", "play_count", songId)
            ResponseDecoder.decodeParams(keys)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure yields null, and reportPlay still passes that null on to upload.
            null
        }
    }
}
