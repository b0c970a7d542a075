/*
 * Chooses the order in which ad networks are tried, using weights from a stored master config and
 * per-network show counts kept in PrefsStore. getAdTypes reads each network's config, builds one
 * AdSlot for each network with a positive weight, resets all counts once their total reaches 50,
 * and then passes the slots to selectAdTypes. That method sorts the slots by weight. While fewer
 * than six ads have been counted, it draws one network at random in proportion to its weight and
 * puts it first. After that, it orders networks by how often each was shown relative to its
 * weight.
 */
package app.config

import android.content.Context
import app.network.model.config.FacebookAdConfig
import app.network.model.config.GoogleAdConfig
import app.network.model.config.MopubAdConfig
import app.network.model.config.UnityAdConfig
import ixbezo.bananaone.data.model.AdSlot
import ixbezo.bananaone.data.model.AdType
import java.util.Collections
import java.util.Comparator
import java.util.Random

object AdsHelper {

    /**
     * Returns null when the master config is missing, when its enabled flag isn't 1, or when no
     * network ends up with a positive weight. A network's weight is forced to 0, and its slot
     * dropped, when that network's own config is absent or its enabled flag isn't 1; the owner
     * slot depends on showNow == 1 instead. The context must be non-null or the !! throws
     * NullPointerException.
     */
    fun getAdTypes(context: Context?): List<AdType>? {
        val store = PrefsStore.getInstance(context!!)!!
        val adsOwnerConfig = store.appAmongConfig
        var selectAdTypes: List<AdType>? = null
        if (adsOwnerConfig != null && adsOwnerConfig.enabled == 1) {
            val adsRequestList = ArrayList<AdSlot>()
            val inhouseAdConfig = store.getMyAssConfig()
            val adsOwnerModel = AdSlot(AdType.TYPE_OWNER,
                    if (inhouseAdConfig == null || inhouseAdConfig.showNow != 1) 0 else adsOwnerConfig.owner,
                    store.getAdCount(AdType.TYPE_OWNER))
            if (adsOwnerModel.index > 0) {
                adsRequestList.add(adsOwnerModel)
            }
            val facebookAdConfig: FacebookAdConfig? = store.getFbConfig()
            val adsFacebookModel = AdSlot(AdType.TYPE_FB,
                    if (facebookAdConfig == null || facebookAdConfig.enabled != 1) 0 else adsOwnerConfig.facebook,
                    store.getAdCount(AdType.TYPE_FB))
            if (adsFacebookModel.index > 0) {
                adsRequestList.add(adsFacebookModel)
            }
            val googleAdConfig: GoogleAdConfig? = store.ggConfig
            val adsGoogleModel = AdSlot(AdType.TYPE_GG,
                    if (googleAdConfig == null || googleAdConfig.enabled != 1) 0 else adsOwnerConfig.google,
                    store.getAdCount(AdType.TYPE_GG))
            if (adsGoogleModel.index > 0) {
                adsRequestList.add(adsGoogleModel)
            }
            val unityConfig: UnityAdConfig? = store.unityConfig
            val adsUnityModel = AdSlot(AdType.TYPE_UNITY,
                    if (unityConfig == null || unityConfig.enabled != 1) 0 else adsOwnerConfig.unity,
                    store.getAdCount(AdType.TYPE_UNITY))
            if (adsUnityModel.index > 0) {
                adsRequestList.add(adsUnityModel)
            }
            val moPubAdConfig: MopubAdConfig? = store.getMoPubConfig()
            val adsMoPubModel = AdSlot(AdType.TYPE_MOPUB,
                    if (moPubAdConfig == null || moPubAdConfig.enabled != 1) 0 else adsOwnerConfig.mopub,
                    store.getAdCount(AdType.TYPE_MOPUB))
            if (adsMoPubModel.index > 0) {
                adsRequestList.add(adsMoPubModel)
            }
            if (adsRequestList.isEmpty()) { return null }
            var totalAdsLoaded = 0
            for (adsModel in adsRequestList) {
                totalAdsLoaded += adsModel.limit
            }
            // Once the stored counts sum to 50 or more, every kept slot's count is zeroed both in
            // memory and in PrefsStore, so this same call falls into the random-draw branch, whose
            // threshold is a total below 6.
            if (totalAdsLoaded >= 50) {
                for (i in adsRequestList.indices) {
                    adsRequestList[i].limit = 0
                    store.saveAdCount(adsRequestList[i].adType, 0)
                }
            }
            selectAdTypes = selectAdTypes(adsRequestList)
        }
        return selectAdTypes
    }

    /**
     * Sorts the given list in place by ascending index, so the caller's list is reordered. Returns
     * null for an empty list and an empty result when every index is 0.
     */
    fun selectAdTypes(adsModels: List<AdSlot>): List<AdType>? {
        if (adsModels.isEmpty()) {
            return null
        }
        val resultList = ArrayList<AdType>()
        Collections.sort(adsModels, CountComparator())
        var firstType: AdType = AdType.TYPE_EMPTY
        var configCountSum = 0
        var adsCountSum = 0
        for (c in adsModels) {
            configCountSum += c.index
            adsCountSum += c.limit
        }
        if (configCountSum > 0) {
            if (adsCountSum < 6) {
                // The range is inclusive, so each value from 1 to the total weight stands for one
                // unit of weight.
                var firstValue = randomBetween(1, configCountSum)
                // Cumulative sums of the slot weights
                val sort = IntArray(adsModels.size)
                for (i in sort.indices) {
                    for (j in 0..i) {
                        sort[i] += adsModels[j].index
                    }
                }
                // Worked draw: with sorted weights 1, 2, 3 the cumulative sums are 1, 3, 6. A draw
                // of 4 exceeds sort[1] = 3 and is at most sort[2] = 6, so the third slot is
                // picked. A draw of 1 takes the else branch and picks the first slot.
                if (firstValue > sort[0]) {
                    for (i in sort.indices) {
                        if (i > 0 && firstValue > sort[i - 1] && firstValue <= sort[i]) {
                            firstType = adsModels[i].adType
                            break
                        }
                    }
                } else {
                    firstType = adsModels[0].adType
                }
                // The picked type leads, and the rest follow from highest to lowest weight (the
                // reverse of the ascending sort), skipping zero weights. In the example above the
                // result is third, second, first.
                if (firstType != AdType.TYPE_EMPTY) {
                    resultList.add(firstType)
                    var i = adsModels.size
                    while (--i >= 0) {
                        if (adsModels[i].adType !== firstType && adsModels[i].index > 0) {
                            resultList.add(adsModels[i].adType)
                        }
                    }
                } else {
                    // Fallback when no type was picked: all positive-weight types, highest weight
                    // first.
                    var i = adsModels.size
                    while (--i >= 0) {
                        if (adsModels[i].index > 0) {
                            resultList.add(adsModels[i].adType)
                        }
                    }
                }
            } else {
                // With six or more counted ads, each slot gets ratio = shown count / weight; for
                // example, 4 shows at weight 2 gives 2.0. Zero-weight slots get 10000 so they sort
                // last, and the loop below skips them anyway.
                for (i in adsModels.indices) {
                    if (adsModels[i].index > 0) {
                        adsModels[i].ratio = adsModels[i].limit.toFloat() / adsModels[i].index.toFloat()
                    } else {
                        adsModels[i].ratio = 10000.0f
                    }
                }
                // Ascending ratio puts the network that has been shown least relative to its
                // weight first.
                Collections.sort(adsModels, ProbabilityComparator())
                for (i in adsModels.indices) {
                    if (adsModels[i].index > 0) {
                        resultList.add(adsModels[i].adType)
                    }
                }
            }
        }
        return resultList
    }

    /**
     * Returns a uniformly chosen value in [min, max] with both ends included; Random.nextInt
     * throws IllegalArgumentException when max < min.
     */
    fun randomBetween(min: Int, max: Int): Int {
        val r = Random()
        return min + r.nextInt(max - min + 1)
    }

    /**
     * Orders slots by ascending index, which serves as the weight in selectAdTypes.
     */
    private class CountComparator : Comparator<AdSlot> {
        override fun compare(o1: AdSlot, o2: AdSlot): Int {
            return o1.index - o2.index
        }
    }

    /**
     * Orders slots by ascending ratio; it is used only after the ratios are filled in by the
     * six-or-more branch.
     */
    private class ProbabilityComparator : Comparator<AdSlot> {
        override fun compare(o1: AdSlot, o2: AdSlot): Int {
            return o1.ratio.compareTo(o2.ratio)
        }
    }

}
