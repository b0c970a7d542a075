package app.ads.tracking

import android.util.Base64
import app.api.response.ApiConstants
import javax.crypto.Cipher

/**
 * The server protocol's cipher: AES/CBC/NoPadding over space-padded UTF-8, Base64 encoded, with the
 * key and IV of ApiConstants (set at app start).
 */
object StringDecoder {
    object Crypto {
        @JvmStatic
        @Throws(Exception::class)
        fun encrypt(data: String): String {
            val padded = data + " ".repeat(16 - data.toByteArray(Charsets.UTF_8).size % 16)
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, ApiConstants.keySpec, ApiConstants.ivSpec)
            return Base64.encodeToString(cipher.doFinal(padded.toByteArray(Charsets.UTF_8)), Base64.DEFAULT)
        }

        @JvmStatic
        @Throws(Exception::class)
        fun decrypt(data: String): String {
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, ApiConstants.keySpec, ApiConstants.ivSpec)
            return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charsets.UTF_8).trim { it <= ' ' }
        }
    }
}
