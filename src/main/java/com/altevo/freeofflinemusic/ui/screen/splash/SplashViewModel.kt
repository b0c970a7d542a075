/*
 * Hands the activity's StreamListener to the splash repository and runs the repository's loadData
 * in viewModelScope, so the load is cancelled when the view model is cleared. The nested factory
 * supplies the App instance that the constructor needs.
 */
package com.altevo.freeofflinemusic.ui.screen.splash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.callback.StreamListener
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.repository.SplashRepository
import kotlinx.coroutines.launch

class SplashViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = SplashRepository(application)

    fun loadData(initListener: StreamListener){
        // The listener is set before the launch so that the repository can report from its first
        // step. Each retry sets it again and launches another load.
        repository.setCallback(initListener)
        viewModelScope.launch {
            repository.loadData()
        }
    }

    class SplashViewModelFactory(private val application: App) :
        ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Passes for SplashViewModel or any of its supertypes; every other class throws.
            if (modelClass.isAssignableFrom(SplashViewModel::class.java)) {
                return SplashViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
