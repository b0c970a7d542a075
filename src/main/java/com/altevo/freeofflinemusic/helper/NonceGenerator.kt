package com.altevo.freeofflinemusic.helper

/**
 * What the app's requests are built from: the server [host] (base URL), the protocol's AES key
 * ([secret]) and IV ([apiKey]), the request JSON's field names and the HTTP headers. App fills it at start.
 */
object NonceGenerator {
    var host = ""
    var secret = ""
    var apiKey = ""
    var timeKey = ""
    var pkKey = ""
    var headers: Map<String, String>? = null

    fun getBaseUrl(): String = host

    /** Where the online song list is posted. */
    fun generate(): String = AppConfig.url("songs")
}
