package app.interstitial

import android.app.Activity
import app.config.PrefsStore
import com.unity3d.ads.UnityAds

/**
 * The Unity Ads interstitial of placement "video", the placement SmartApplication's listener waits for.
 * The game id is the Unity config's fullAd.
 */
class UnityInterstitial(private val activity: Activity) {
    val isReady: Boolean
        get() = UnityAds.isReady(PLACEMENT)

    fun load() {
        if (!UnityAds.isInitialized()) {
            val gameId = PrefsStore.getInstance(activity)!!.unityConfig?.fullAd
            if (gameId.isNullOrEmpty()) return
            UnityAds.initialize(activity, gameId)
        }
        UnityAds.load(PLACEMENT)
    }

    fun show() {
        UnityAds.show(activity, PLACEMENT)
    }

    private companion object {
        const val PLACEMENT = "video"
    }
}
