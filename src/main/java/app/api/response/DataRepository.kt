/*
 * Decrypts JSON strings cached in preferences and turns them into a config object, a campaign
 * list, campaign package names or one suggestion. The campaign list and the suggestion leave out
 * apps the user already has, found by searching the installed-apps JSON string for each quoted
 * package name. A null context or a null stored string throws. An empty stored string gives null
 * or an empty list.
 */
package app.api.response

import android.content.Context
import app.ads.tracking.StringDecoder
import app.config.AppUtils
import app.config.PrefsStore
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import ixbezo.bananaone.data.model.CampaignResponse
import ixbezo.bananaone.data.model.DudeListResponse
import ixbezo.bananaone.data.model.DudeModel

object DataRepository {
    /**
     * Decrypts the stored apps string and maps it to DudeListResponse with Gson; returns null when
     * nothing is stored.
     */
    @JvmStatic
    fun getConfig(context: Context?): DudeListResponse? {
        val preferenceUtils = PrefsStore.getInstance(context!!)!!
        val appsJson = preferenceUtils.appsForApp!!
        if (appsJson.isNotEmpty()) {
            return Gson().fromJson(
                StringDecoder.Crypto.decrypt(appsJson),
                DudeListResponse::class.java
            )
        }
        return null
    }

    /**
     * Parses the decrypted campaign JSON, removes installed campaigns from its list in place, and
     * then returns the list.
     */
    @JvmStatic
    fun getSuggestionList(context: Context?): CampaignResponse? {
        val preferenceUtils = PrefsStore.getInstance(context!!)!!
        val toopMaxJson = preferenceUtils.toopMax!!
        if (toopMaxJson.isNotEmpty()) {
            val toopMaxConfig = StringDecoder.Crypto.decrypt(toopMaxJson)
            val gson = Gson()
            // Installed apps come back as one JSON string, so a package counts as installed if its
            // quoted name occurs in that string.
            val installedPkgsStr = AppUtils.getUserAppsJson(context)
            val campaignList = gson.fromJson(toopMaxConfig, CampaignResponse::class.java)

            campaignList?.let {
                if (!campaignList.campaigns.isNullOrEmpty()) {
                    // Drop campaigns whose package is already among the user's apps
                    val removeModels: MutableList<DudeModel> = ArrayList()
                    for (model in campaignList.campaigns!!) {
                        val pk = model.packageName!!
                        // Quoting the name stops prefix matches: com.a is not found in a string
                        // holding only "com.ab". A campaign with a null packageName throws here.
                        if (installedPkgsStr.contains("\"" + pk + "\"")) {
                            removeModels.add(model)
                        }
                    }
                    // Removals are applied after the loop because removing from the list while
                    // iterating over it would throw ConcurrentModificationException.
                    if (removeModels.isNotEmpty()) {
                        campaignList.campaigns!!.removeAll(removeModels)
                    }
                }
            }
            return campaignList
        }
        return null
    }

    /**
     * Lists each campaign's package_name from the raw JSON with no installed-app filter. A missing
     * name adds an empty string. Any error while decrypting or parsing is printed, and the names
     * gathered so far are returned.
     */
    fun getCampaignPackages(context: Context?): List<String> {
        val preferenceUtils = PrefsStore.getInstance(context!!)!!
        val toopMaxJson = preferenceUtils.toopMax
        val packages = ArrayList<String>()
        if (toopMaxJson!!.isNotEmpty()) {
            try {
                val toopMaxConfig = StringDecoder.Crypto.decrypt(toopMaxJson)
                val jsonObject = JSONObject(toopMaxConfig)
                val apps = jsonObject.getJSONArray("campaings")
                if (apps.length() > 0) {
                    for (i in 0 until apps.length()) {
                        val jsonApp = apps.getJSONObject(i)
                        val pkgName = jsonApp.optString("package_name")
                        packages.add(pkgName)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return packages
    }

    /**
     * Builds a DudeModel from datas_suggestion, with missing fields as empty strings, and returns
     * it only if its package is not installed. JSON errors here are not caught and reach the
     * caller.
     */
    @JvmStatic
    fun getSuggestion(context: Context?): DudeModel? {
        val preferenceUtils = PrefsStore.getInstance(context!!)!!
        val appsJson = preferenceUtils.appsForApp!!
        if (appsJson.isNotEmpty()) {
            val appsConfig = StringDecoder.Crypto.decrypt(appsJson)
            val jsonObject = JSONObject(appsConfig)
            val suggestion = jsonObject.optJSONObject("datas_suggestion")
            if (suggestion != null) {
                val installedPkgsStr = AppUtils.getUserAppsJson(context)
                val dudeModel = DudeModel().apply {
                    this.titles!!.add(suggestion.optString("title"))
                    this.shortDescriptions!!.add(suggestion.optString("content"))
                    this.actionButton = suggestion.optString("button")
                    this.packageName = suggestion.optString("pk")
                    this.url = suggestion.optString("url_go")
                }
                val pk: String = dudeModel.packageName!!
                if (!installedPkgsStr.contains("\"" + pk + "\"")) {
                    return dudeModel
                }
            }
        }
        return null
    }
}
