/*
 * Holds the list of local tracks for the library screen as a LiveData of Resource values. The
 * value starts as Loading. Each loadAllTracks call runs in viewModelScope and posts the caller's
 * status first, then the tracks read from LibraryRepository.
 */
package com.altevo.freeofflinemusic.ui.screen.library.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.repository.LibraryRepository
import com.altevo.freeofflinemusic.data.resource.Loading
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.StatusResource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import kotlinx.coroutines.launch

class LibraryViewModel(application: App) : AndroidViewModel(application) {

    /**
     * Built from the same App instance that the factory passes in.
     */
    private val repository: LibraryRepository = LibraryRepository(application)

    val tracks = MutableLiveData<Resource<List<Song>>>()

    init {
        // Set at construction so observers that subscribe before any load see Loading instead of
        // no value.
        tracks.value = Loading()
    }

    fun loadAllTracks(loadDataStatus: UpdateState) {
        viewModelScope.launch {
            // The caller's status is posted before the repository read, so observers see it first
            // and DataSuccessResponse afterwards. If getLocalTracks returns null, the !! throws inside
            // the coroutine.
            tracks.value = StatusResource(loadDataStatus)
            val tempTracks = repository.getLocalTracks()
            tracks.value = DataSuccessResponse(tempTracks!!)
        }
    }

    /**
     * Builds only LibraryViewModel (or a class it can be assigned to); any other requested class
     * throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    class Factory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(LibraryViewModel::class.java)) return LibraryViewModel(application) as T
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
