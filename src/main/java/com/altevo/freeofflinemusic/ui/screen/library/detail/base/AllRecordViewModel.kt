/*
 * Loads the list of recorded songs for a library detail screen and publishes it through the songs
 * LiveData for observers to read. Each load first posts a LOADING status, then replaces it with a
 * success wrapper around the repository result. The nested Factory lets a ViewModelProvider build
 * the ViewModel with its App argument.
 */
package com.altevo.freeofflinemusic.ui.screen.library.detail.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.StatusResource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import kotlinx.coroutines.launch

class AllRecordViewModel(app: App) : BaseLibraryViewModel(app) {

    internal val songs: MutableLiveData<Resource<List<Song>>> = MutableLiveData()

    /**
     * Every call launches a new coroutine in viewModelScope and leaves earlier loads running.
     */
    fun loadAllRecorded(recorded: String) {
        viewModelScope.launch {
            songs.value = (StatusResource(UpdateState.LOADING))
            val result = repository.getAllRecords(recorded)
            songs.value = (DataSuccessResponse(result))
        }
    }

    class Factory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(AllRecordViewModel::class.java)) {
                return AllRecordViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
