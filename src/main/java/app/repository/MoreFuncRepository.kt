/*
 * Loads list data from one of two endpoints on the IO dispatcher, signing each request with an MD5
 * of the current Unix time in seconds.
 */
package app.repository

import android.app.Application
import app.api.response.RequestBuilder
import app.config.ApiConfig
import app.config.AppUtils
import app.network.api.HomepageApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MoreFuncRepository(val application: Application) {

    /**
     * isHot selects gameUrl with the time request body; otherwise moreUrl is used with the more
     * request. The result of fetchData is returned unchanged. Each !! throws if the client, its
     * service, the built request or the hash is null.
     */
    suspend fun loadMoreData(isHot: Boolean) = withContext(Dispatchers.IO) {
        val apiClient = HomepageApiClient.getInstance()!!.apiService!!
        if (isHot) {
            apiClient.fetchData(ApiConfig.gameUrl, RequestBuilder.buildTimeRequest(application),
                    AppUtils.md5("${System.currentTimeMillis() / 1000}")!!)
        } else {
            apiClient.fetchData(ApiConfig.moreUrl, RequestBuilder.buildMoreRequest(application)!!,
                    AppUtils.md5("${System.currentTimeMillis() / 1000}")!!)
        }
    }
}
