package ixbezo.bananaone.ui.widget.more.crypto

import java.io.UnsupportedEncodingException

/**
 * URL-safe form of the Base64 cipher text:
 * '+' and '/' become '-' and '_' after encrypting,
 * and are turned back into '+' and '/' before decrypting.
 */

object UrlSafeCipher {
    @JvmStatic
    @Throws(Exception::class)
    fun decrypt(data: String): String {
        val cipher: AesCipher = AesCipher()
        return cipher.decrypt(data.replace('-', '+').replace('_', '/'))
    }

    @Throws(Exception::class, UnsupportedEncodingException::class)
    fun encrypt(data: String?): String {
        val cipher: AesCipher = AesCipher()
        return cipher.encrypt(data).replace('+', '-').replace('/', '_')
    }
}
