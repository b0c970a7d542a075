/*
 * Ad helpers: a check for native ads that have a store but no advertiser, a suspend loader that
 * fetches the campaign list and drops campaigns whose package appears in the user's installed-apps
 * JSON, and a URL opener that fills the campaign placeholders with the native ad type.
 */
package ixbezo.bananaone.ui.widget.medium

import android.content.Context
import android.text.TextUtils

import com.google.android.gms.ads.formats.UnifiedNativeAd

import app.api.response.ApiConstants
import app.api.response.DataRepository
import app.config.AppUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ixbezo.bananaone.data.model.CampaignResponse
import ixbezo.bananaone.data.model.DudeModel

/**
 * True only when the store is non-empty and the advertiser is empty.
 */
fun isPartialAd(nativeAd: UnifiedNativeAd): Boolean {
    val headline = nativeAd.store
    return !TextUtils.isEmpty(headline) && TextUtils.isEmpty(nativeAd.advertiser)
}

/**
 * Runs on Dispatchers.Default and returns null when the repository returns null; otherwise the
 * fetched list is filtered in place and returned.
 */
suspend fun getCampaign(context: Context): CampaignResponse? = withContext(Dispatchers.Default) {
    val campaigns = DataRepository.getSuggestionList(context)
    if (campaigns != null) {
        val itemToRemove = ArrayList<DudeModel>()
        val packageList = AppUtils.getUserAppsJson(context)
        if (packageList != null) {
            for (model in campaigns.campaigns!!) {
                // The package name is matched with its quotes, so "com.a" does not match inside
                // "com.ab".
                if (packageList.contains("\"${model.packageName!!}\"")) {
                    itemToRemove.add(model)
                }
            }
        }
        // Matches are collected first and removed afterwards, which avoids changing the list while
        // it is being iterated.
        if (itemToRemove.size > 0) {
            campaigns.campaigns!!.removeAll(itemToRemove)
        }
    }

    campaigns
}

/**
 * Fills the placeholders the same way as the carousel adapter, but {ADS_TYPE} gets
 * ApiConstants.nativeType.
 */
fun openCampaignUrl(context: Context, url: String?) {
    val tempUrl = url!!.replace("{SOURCE}", "1")
        .replace("{ADS_TYPE}", ApiConstants.nativeType)

    AppUtils.openUrl(context, tempUrl)
}
