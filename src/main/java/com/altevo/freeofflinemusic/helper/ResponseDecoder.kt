package com.altevo.freeofflinemusic.helper

/** Seals request parameters for the server and opens its answers (see [Crypto]). */
object ResponseDecoder {
    fun decode(data: String): String = Crypto.decrypt(data)

    fun decodeParams(params: String?): String? = params?.let { Crypto.encrypt(it) }
}
