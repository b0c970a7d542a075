/*
 * Loads the songs for a URI from the main screen's intent and publishes them through one LiveData.
 * The value starts as Loading, becomes a LOADING status when loadSongFromIntent begins, and
 * becomes a DataSuccessResponse once the repository returns. The work runs in viewModelScope, so
 * it is cancelled when the view model is cleared.
 */
package com.altevo.freeofflinemusic.ui.screen.main

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.resource.Loading
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.StatusResource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.ui.screen.base.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class MainViewModel(application: App) :
    BaseViewModel(application) {
    /**
     * MainActivity's observer treats SUCCESS values from here as DataSuccessResponse.
     */
    private val songsLiveData = MutableLiveData<Resource<List<Song>>>()
    val songs: MutableLiveData<Resource<List<Song>>>
        get() = songsLiveData

    init {
        songsLiveData.value = Loading()
    }

    fun loadSongFromIntent(uri: Uri): Unit {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so setting value directly here is
            // allowed without postValue.
            songsLiveData.value = StatusResource(UpdateState.LOADING)

            // Load song
            val songs = repository.loadSongFromIntent(uri)
            songsLiveData.value = DataSuccessResponse(songs!!)
        }
    }


    class MainViewModelFactory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(
            modelClass: Class<T>,
        ): T {
            // Any other requested class is rejected with IllegalArgumentException.
            if (modelClass.isAssignableFrom(MainViewModel::class.java)) {
                return MainViewModel(
                    application
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
