/*
 * Pairs a fixed ad type and index with a mutable limit and ratio.
 */
package ixbezo.bananaone.data.model

class AdSlot(adType: AdType, index: Int, count: Int) {
    val adType: AdType
    val index: Int

    var limit: Int = count
    var ratio = 0F

    init {
        this.adType = adType
        this.index = index
    }
}
