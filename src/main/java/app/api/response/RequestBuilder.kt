/*
 * Builds the request payloads sent to the server. Each method fills a JSONObject that always
 * includes the app's package name and a seconds timestamp, then returns it as an encrypted string.
 * The time request uses UrlSafeCipher, and the others use StringDecoder.Crypto. The package-list
 * request gets campaign packages from DataRepository, and several requests read the device id and
 * sign from preferences.
 */
package app.api.response

import android.content.Context
import android.os.Build
import android.util.Base64
import app.ads.tracking.StringDecoder
import app.config.ApiConfig
import app.config.AppUtils
import app.config.PrefsStore
import org.json.JSONObject
import ixbezo.bananaone.ui.widget.more.crypto.UrlSafeCipher
import java.util.Date

object RequestBuilder {
    @JvmStatic
    fun buildTimeRequest(context: Context): String {
        // Dividing milliseconds by 1000 gives whole seconds, for example 12345 ms becomes 12. Here
        // the value is sent as a string, while the ad, device and package-list requests put it as
        // a number.
        val time = Date().time / 1000
        val jsonObject = JSONObject()
        jsonObject.put("time", time.toString() + "")
        jsonObject.put("pk", context.packageName)
        return UrlSafeCipher.encrypt(jsonObject.toString())

    } // Get and encode json request

    @JvmStatic
    fun buildAdRequest(context: Context): String {
        val jsonObject = JSONObject()
        val preferenceUtils = PrefsStore.getInstance(context)!!
        var adId: String? = preferenceUtils.deviceId
        jsonObject.put("ad_id", adId)
        jsonObject.put("pk", context.packageName)
        jsonObject.put("sdk_ver", "3")
        jsonObject.put("infor", "")
        jsonObject.put("time", Date().time / 1000)
        adId = jsonObject.toString()
        return StringDecoder.Crypto.encrypt(adId)
    } // Get and encode json requests

    @JvmStatic
    fun buildDeviceRequest(context: Context): String {
        val preferenceUtils = PrefsStore.getInstance(context)!!
        val jsonObject = JSONObject()
        jsonObject.put("ad_id", preferenceUtils.deviceId)
        jsonObject.put("pk", context.packageName)
        jsonObject.put("sdk_ver", "3")
        jsonObject.put("referrer", preferenceUtils.referer)
        jsonObject.put("model", AppUtils.getDeviceName())
        jsonObject.put("os_version", Build.VERSION.RELEASE)
        jsonObject.put("network", AppUtils.getNetworkType(context))
        jsonObject.put("time", Date().time / 1000)
        val obj = jsonObject.toString()
        return StringDecoder.Crypto.encrypt(obj)
    } // Get and encode json request

    /**
     * Keeps only the campaign packages installed on the device and joins them with commas and no
     * trailing comma, so a and b become "a,b". It then Base64-encodes the UTF-8 bytes into
     * pk_list.
     */
    @JvmStatic
    fun buildPackageListRequest(context: Context): String {
        val pkgs = DataRepository.getCampaignPackages(context)
        val results = ArrayList<String>()
        if (pkgs.size > 0) {
            for (i in pkgs.indices) {
                if (AppUtils.isAppInstalled(pkgs[i], context)) {
                    results.add(pkgs[i])
                }
            }
        }
        var keys = ""
        if (results.size > 0) {
            for (i in results.indices) {
                keys += results[i]
                if (i != results.size - 1) keys += ","
            }
        }
        val data = keys
        // Flag 0 is Base64.DEFAULT, which wraps long output and ends it with a newline, so the
        // encoded list can contain line breaks.
        val base64 = Base64.encodeToString(data.toByteArray(Charsets.UTF_8), 0)
        val preferenceUtils = PrefsStore.getInstance(context)!!
        val jsonObject = JSONObject()
        jsonObject.put("ad_id", preferenceUtils.deviceId)
        jsonObject.put("pk", context.packageName)
        jsonObject.put("sign", preferenceUtils.sign)
        jsonObject.put("pk_list", base64)
        jsonObject.put("sdk_ver", "3")
        jsonObject.put("time", Date().time / 1000)
        val obj = jsonObject.toString()
        return StringDecoder.Crypto.encrypt(obj)
    }

    /**
     * The version code falls back to 1 if reading it throws. Unlike the package-list request, this
     * one sends the sign from ApiConfig rather than the sign stored in preferences.
     */
    @JvmStatic
    fun buildMoreRequest(context: Context): String? {
        var appCode = 1
        try {
            appCode = AppUtils.getAppVersionCode(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val time = Date().time / 1000
        val jsonObject = JSONObject()
        jsonObject.put("time", time.toString() + "")
        jsonObject.put("pk", context.packageName)
        jsonObject.put("more_ver", "")
        jsonObject.put("sign", ApiConfig.signKey)
        jsonObject.put("code", appCode)
        return StringDecoder.Crypto.encrypt(jsonObject.toString())
    }

}
