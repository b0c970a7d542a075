/*
 * Loads every karaoke track from KaraokeRepository inside viewModelScope and publishes the load
 * through tracks. It first posts a LOADING status, then a DataSuccessResponse holding the list.
 * The nested factory lets ViewModelProvider build the model with the App.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.page.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.karaoke.Midi
import com.altevo.freeofflinemusic.data.repository.KaraokeRepository
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.StatusResource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import kotlinx.coroutines.launch

/**
 * The ViewModel used in [KaraokeTrackFragment].
 */
class KaraokeTrackViewModel(private val app: App) : AndroidViewModel(app) {
    val repository: KaraokeRepository
    private val tracksLiveData: MutableLiveData<Resource<List<Midi>>>
    val tracks: MutableLiveData<Resource<List<Midi>>>
        get() = tracksLiveData

    fun loadTracks() {
        viewModelScope.launch {
            // postValue hands values to the main thread. If both posts happen before the first one
            // is dispatched, observers see only the success value.
            tracks!!.postValue(StatusResource<List<Midi>>(UpdateState.LOADING))
            val listTracks = repository.getAllKaraokeTrack()
            tracks!!.postValue(DataSuccessResponse(listTracks))
        }
    }

    class KaraokeTrackViewModelFactory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this view model class or its supertypes are accepted. Any other requested class
            // gets an IllegalArgumentException.
            if (modelClass.isAssignableFrom(KaraokeTrackViewModel::class.java)) {
                return KaraokeTrackViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    init {
        // The repository and the LiveData are built here, once per view model instance.
        repository = KaraokeRepository(app)
        tracksLiveData = MutableLiveData<Resource<List<Midi>>>()
    }
}
