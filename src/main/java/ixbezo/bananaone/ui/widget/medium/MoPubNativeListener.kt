/*
 * Listener for native ad clicks and impressions whose two callbacks both do nothing.
 */
package ixbezo.bananaone.ui.widget.medium

import android.view.View
import com.mopub.nativeads.NativeAd

class MoPubNativeListener internal constructor() : NativeAd.MoPubNativeEventListener {
        override fun onClick(view: View?) {}
        override fun onImpression(view: View?) {}
}
