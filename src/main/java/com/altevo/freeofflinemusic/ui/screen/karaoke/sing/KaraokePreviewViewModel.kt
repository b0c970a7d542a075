/*
 * Adds a factory that builds this preview view model from the App, reusing the shared detail
 * loading. The factory throws IllegalArgumentException for any requested class that
 * KaraokePreviewViewModel cannot be assigned to.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke.sing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.altevo.freeofflinemusic.data.helper.App

class KaraokePreviewViewModel(application: App) : BaseSingViewModel(application) {
    class Factory(private val app: App) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(KaraokePreviewViewModel::class.java)) {
                return KaraokePreviewViewModel(app) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }

    }
}
