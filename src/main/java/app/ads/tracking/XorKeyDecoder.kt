package app.ads.tracking

import android.content.Context
import org.json.JSONObject

/**
 * Looks the encoded constants up in the settings asset (settings.json, "constants"), which maps each
 * constant as written in the code to this machine's value. It decodes nothing; an unknown constant gives "".
 */
object XorKeyDecoder {
    private var constants: JSONObject = JSONObject()

    @JvmStatic
    fun getInstance(): XorKeyDecoder = this

    fun loadKey(context: Context) {
        val text = context.assets.open("settings.json").bufferedReader().use { it.readText() }
        constants = JSONObject(text).optJSONObject("constants") ?: JSONObject()
    }

    @JvmStatic
    fun decodeKey(bytes: ByteArray): String? = constants.optString(String(bytes, Charsets.UTF_8), "")
}
