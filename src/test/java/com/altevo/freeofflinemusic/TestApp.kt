package com.altevo.freeofflinemusic

import app.api.response.NetworkChecker
import app.config.PrefsStore
import app.config.ToastHelper
import app.interstitial.InterstitialManager
import app.interstitial.MultiAdController
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.data.helper.App

/**
 * The tests' application (robolectric.properties): the manifest's App, which first drops the singletons that keep
 * an earlier test's context (Robolectric makes a new Application for each test but keeps static state).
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
