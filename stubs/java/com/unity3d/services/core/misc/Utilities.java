// Stand-in for com.unity3d.services.core.misc.Utilities (Unity Ads 3.x, not served): runOnUiThread posts to the
// main looper's Handler.
package com.unity3d.services.core.misc;

import android.os.Handler;
import android.os.Looper;

public class Utilities {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
