/*
 * Encrypts and decrypts strings with AES/CBC under one fixed key and IV, built in init from
 * decodeKey results. NoPadding is used, so encrypt first appends spaces through SpacePadding to
 * fill whole 16-byte blocks, and decrypt trims them off again. Cipher text travels as standard
 * Base64.
 */
package ixbezo.bananaone.ui.widget.more.crypto

import android.util.Base64
import app.ads.tracking.XorKeyDecoder
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCipher {
    /**
     * Overwritten in init before the specs are built, so these starting values never reach the
     * cipher.
     */
    private var ivString = "PLACEHOLDER_IV"
    private var keyString = "PLACEHOLDER_KEY"
    private val ivSpec: IvParameterSpec
    private val keySpec: SecretKeySpec
    private var cipher: Cipher? = null

    init {
        val keyDecoder = XorKeyDecoder
        ivString = keyDecoder.decodeKey(
            "FQcCU1pZUgkGUVABVQANAkAFVgZaWVxbAAYGDg9cAVY=".toByteArray(Charsets.UTF_8)
        )!!
        keyString = keyDecoder.decodeKey(
            "VlpcDQILDlMAUUoZTlVaUANYCFgCCwABBgYcFhQJVgQ=".toByteArray(Charsets.UTF_8)
        )!!
        // The UTF-8 bytes must come to 16 for the IV and to 16, 24 or 32 for the key, otherwise
        // cipher init in encrypt or decrypt throws.
        ivSpec = IvParameterSpec(ivString.toByteArray(Charsets.UTF_8))
        keySpec = SecretKeySpec(keyString.toByteArray(Charsets.UTF_8), "AES")

        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding")
        } catch (fail: Exception) {
            // cipher stays null; encrypt and decrypt then fail with an exception
        }
    }

    @Throws(Exception::class)
    fun decrypt(data: String?): String {
        if (data.isNullOrEmpty()) {
            throw Exception("Empty string")
        }
        lateinit var byteData: ByteArray
        try {
            cipher!!.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            // Decoded input whose length is not a multiple of 16 makes doFinal throw, and that
            // error is rethrown with the [decrypt] prefix.
            byteData = cipher!!.doFinal(Base64.decode(data, Base64.DEFAULT))
        } catch (e: Exception) {
            throw Exception("[decrypt] " + e.message + " {" + data + "}")
        }
        // strips the space padding added before encrypting
        return String(byteData, charset("UTF-8")).trim { it <= ' ' }
    }

    internal class SpacePadding {
        fun padWithSpaces(data: String): String {
            var dt = data
            // Always adds 1 to 16 spaces: 5 bytes gives 11 spaces and a total of 16, while exactly
            // 16 bytes gets a whole extra block of 16 spaces.
            val v = 16 - data.toByteArray(Charsets.UTF_8).size % 16
            for (i in 0 until v) {
                dt += " "
            }
            return dt
        }

        companion object {
            fun pad(spacePadding: SpacePadding, data: String): String {
                return spacePadding.padWithSpaces(data)
            }
        }
    }

    @Throws(Exception::class)
    fun encrypt(data: String?): String {
        if (data.isNullOrEmpty()) {
            throw Exception("Empty string")
        }
        try {
            val cipher = this.cipher!!
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            return Base64.encodeToString(
                cipher.doFinal(
                    SpacePadding.pad(padding, data).toByteArray(Charset.forName("UTF-8"))
                ), Base64.DEFAULT
            )
        } catch (e: Exception) {
            throw Exception("[encrypt] " + e.message + " {" + data + "}")
        }
    }

    companion object {
        private val padding: SpacePadding = SpacePadding()
    }
}
