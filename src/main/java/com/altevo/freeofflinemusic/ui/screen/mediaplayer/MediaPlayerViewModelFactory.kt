/*
 * Lets ViewModelProvider build a MediaPlayerViewModel that needs the App as a constructor
 * argument.
 */
package com.altevo.freeofflinemusic.ui.screen.mediaplayer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.altevo.freeofflinemusic.data.helper.App

class MediaPlayerViewModelFactory(private val application: App) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class throws, so the unchecked cast only runs for a matching type.
        if (modelClass.isAssignableFrom(MediaPlayerViewModel::class.java)) {
            return MediaPlayerViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
