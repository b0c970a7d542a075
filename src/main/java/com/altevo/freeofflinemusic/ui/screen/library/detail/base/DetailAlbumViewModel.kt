/*
 * Loads one album's details for the album detail screen and exposes them in the album LiveData.
 * loadDetailAlbum sets a LOADING status, queries the repository with both the album and artist
 * ids, then wraps the returned Album in DataSuccessResponse. The nested Factory lets a
 * ViewModelProvider build the ViewModel with the App it needs.
 */
package com.altevo.freeofflinemusic.ui.screen.library.detail.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Album
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.StatusResource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import kotlinx.coroutines.launch

/**
 * @Package com.altevo.freeofflinemusic.ui.screen.library.detail.base
 * @Description: ViewModel cho màn hình chi tiết Album
 */

class DetailAlbumViewModel(app: App): BaseLibraryViewModel(app) {

    internal val album: MutableLiveData<Resource<Album>> = MutableLiveData()

    fun loadDetailAlbum(albumId: Long, artistId: Long) {
        viewModelScope.launch {
            album.value = (StatusResource(UpdateState.LOADING))
            val result = repository.getDetailAlbum(albumId, artistId)
            album.value = (DataSuccessResponse(result))
        }
    }

    /**
     * create succeeds when the requested class is DetailAlbumViewModel or one of its supertypes,
     * such as ViewModel. Any other class gets IllegalArgumentException.
     */
    class Factory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(DetailAlbumViewModel::class.java)) {
                return DetailAlbumViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
