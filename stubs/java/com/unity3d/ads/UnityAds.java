// Stand-in for Unity Ads 3.x com.unity3d.ads.UnityAds (the SDK is not served): a network with no fill.
// It initializes, never has an ad ready, and shows nothing.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    private static boolean initialized;

    private UnityAds() {}

    public static void initialize(Context context, String gameId) { initialized = true; }

    public static boolean isInitialized() { return initialized; }

    public static void addListener(IUnityAdsListener listener) { listeners.add(listener); }

    public static void removeListener(IUnityAdsListener listener) { listeners.remove(listener); }

    public static void load(String placementId) {}

    public static boolean isReady(String placementId) { return false; }

    public static void show(Activity activity, String placementId) {
        for (IUnityAdsListener l : listeners.toArray(new IUnityAdsListener[0])) {
            l.onUnityAdsError(UnityAdsError.SHOW_ERROR, "no fill: " + placementId);
        }
    }
}
