package com.altevo.freeofflinemusic.helper

import android.content.Context
import android.util.Base64
import org.json.JSONObject
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The server protocol's cipher: AES/CBC/NoPadding over UTF-8 text padded with spaces to 16 bytes,
 * Base64, keyed by [NonceGenerator.secret] and [NonceGenerator.apiKey].
 */
object Crypto {

    private fun cipher(mode: Int): Cipher {
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(mode, SecretKeySpec(NonceGenerator.secret.toByteArray(Charsets.UTF_8), "AES"),
            IvParameterSpec(NonceGenerator.apiKey.toByteArray(Charsets.UTF_8)))
        return cipher
    }

    fun encrypt(text: String): String {
        val bytes = text.toByteArray(Charsets.UTF_8)
        val padded = bytes.copyOf(bytes.size + 16 - bytes.size % 16)
        padded.fill(' '.code.toByte(), bytes.size)
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(padded), Base64.NO_WRAP)
    }

    fun decrypt(data: String): String =
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.DEFAULT)), Charsets.UTF_8).trim()

    /** Where a play is reported. */
    fun uploadKey(): String = AppConfig.url("playCount")

    /** The plain request JSON: the time in seconds and the package, plus what a call adds. */
    object CryptoKeys {
        fun getKey(context: Context): String? = request(context).toString()

        fun createPlayCountKeys(context: Context?, action: String, type: String, itemId: String?): String =
            request(context!!).put("action", action).put("type", type).put("item_id", itemId).toString()

        private fun request(context: Context) =
            JSONObject().put(NonceGenerator.timeKey, Date().time / 1000).put(NonceGenerator.pkKey, context.packageName)
    }
}
