package com.altevo.freeofflinemusic

import app.api.response.NetworkChecker
import app.config.PrefsStore
import app.config.ToastHelper
import app.interstitial.InterstitialManager
import app.interstitial.MultiAdController
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.data.helper.App

/**
 * The manifest's App for every test (robolectric.properties). Robolectric makes a new Application for each test
 * but keeps static state, so the singletons that keep the first test's context are dropped before the app starts.
 */
class TestApp : App() {
    override fun onCreate() {
        for (c in listOf(PrefsStore::class, NetworkChecker::class, ToastHelper::class, InterstitialManager::class, MultiAdController::class)) {
            c.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        CoreSingletons.reset()
        super.onCreate()
    }
}
