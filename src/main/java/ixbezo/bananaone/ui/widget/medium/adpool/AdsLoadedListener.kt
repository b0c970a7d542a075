package ixbezo.bananaone.ui.widget.medium.adpool

/**
 * Callbacks of the native ad pools.
 */
interface AdsLoadedListener {
    fun onAdsLoaded()
    fun onAdsFailed()
}
