/*
 * Loads the songs of a playlist chosen by an Int id and exposes them through the songs LiveData,
 * first as a LOADING status and then as a DataSuccessResponse around the repository's playlist
 * result.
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

class FavoriteSongViewModel(app: App) : BaseLibraryViewModel(app) {

    internal val songs: MutableLiveData<Resource<List<Song>>> = MutableLiveData()

    /**
     * The id is an Int here, unlike the Long ids used by the other library loaders. Each call
     * launches a separate coroutine in viewModelScope.
     */
    fun loadAllSongsForPlaylist(playlistId: Int) {
        viewModelScope.launch {
            songs.value = (StatusResource(UpdateState.LOADING))
            val result = repository.getDetailPlaylist(playlistId)
            songs.value = (DataSuccessResponse(result))
        }
    }

    class Factory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other requested class makes create throw IllegalArgumentException.
            if (modelClass.isAssignableFrom(FavoriteSongViewModel::class.java)) {
                return FavoriteSongViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
