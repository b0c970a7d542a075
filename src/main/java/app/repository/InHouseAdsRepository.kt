/*
 * Fetches in-house campaigns off the main thread and drops any campaign whose package name already
 * appears in the JSON list of the user's apps.
 */
package app.repository

import app.api.response.DataRepository
import app.config.AppUtils
import app.core.SmartApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ixbezo.bananaone.data.model.DudeModel

class InHouseAdsRepository(val application: SmartApplication) {

    /**
     * Returns the response, or null when DataRepository returns null. A match requires the quoted
     * package name, so "a.b" does not hide "a.bc". Matches are collected first and removed after
     * the loop, because removing while iterating would throw ConcurrentModificationException.
     */
    suspend fun getCampaign() = withContext(Dispatchers.Default) {
        val campaignResponse = DataRepository.getSuggestionList(application)
        if (campaignResponse != null) {
            val jsonApps = AppUtils.getUserAppsJson(application)
            val remove = ArrayList<DudeModel>()
            for (c in campaignResponse.campaigns!!) {
                if (jsonApps.contains("\"${c.packageName!!}\"")) {
                    remove.add(c)
                }
            }
            if (remove.size > 0) {
                campaignResponse.campaigns!!.removeAll(remove)
            }
        }
        return@withContext campaignResponse
    }
}
