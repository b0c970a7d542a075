/*
 * Declares an empty close action and the Listener contract through which ad load, failure,
 * display, close, error, reward and start events are reported, failures and rewards tagged with an
 * AdType.
 */
package app.interstitial

import ixbezo.bananaone.data.model.AdType

class AdActions {

    // Always throws a NullPointerException.
    fun perform() {
        throw NullPointerException()
    }

    fun close() {
    }

    interface Listener {
        fun onAdLoaded()

        fun onAdFailed(type: AdType, errorCode: Int, message: String?)

        fun onAdShown()

        fun onAdClosed()
        fun onError()
        fun onReward(type: AdType, amount: Int, currency: String)
        fun onRewardStateChanged()
        fun onStart()
    }

}
