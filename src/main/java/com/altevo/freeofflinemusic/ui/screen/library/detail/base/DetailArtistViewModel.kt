/*
 * Fetches a single artist's details by id and publishes them through the artist LiveData, first as
 * a LOADING status and then as a DataSuccessResponse holding the repository result. The nested
 * Factory supplies the App constructor argument to ViewModelProvider.
 */
package com.altevo.freeofflinemusic.ui.screen.library.detail.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Artist
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.StatusResource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import kotlinx.coroutines.launch

class DetailArtistViewModel(app: App) : BaseLibraryViewModel(app) {

    internal val artist: MutableLiveData<Resource<Artist>> = MutableLiveData()

    /**
     * Repeated calls each start their own coroutine, and earlier loads keep running.
     */
    fun loadDetailArtist(artistId: Long) {
        viewModelScope.launch {
            // Observers get the loading state first, so they can show progress until the result
            // replaces it.
            artist.value = (StatusResource(UpdateState.LOADING))
            val result = repository.getDetailArtist(artistId)
            artist.value = (DataSuccessResponse(result))
        }
    }

    class Factory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(DetailArtistViewModel::class.java)) {
                return DetailArtistViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
