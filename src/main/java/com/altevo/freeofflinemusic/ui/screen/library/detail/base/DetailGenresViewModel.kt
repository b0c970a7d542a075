/*
 * Loads every song in one genre, keyed by genre id, and exposes the list through the songs
 * LiveData. loadAllSongsForGenres posts LOADING, calls the repository's genre lookup, then posts
 * the list wrapped in DataSuccessResponse. The Factory builds the ViewModel with the App for
 * ViewModelProvider.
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

class DetailGenresViewModel(app: App) : BaseLibraryViewModel(app) {

    internal val songs: MutableLiveData<Resource<List<Song>>> = MutableLiveData()

    fun loadAllSongsForGenres(genresId: Long) {
        viewModelScope.launch {
            songs.value = (StatusResource(UpdateState.LOADING))
            val result = repository.getDetailGenres(genresId)
            songs.value = (DataSuccessResponse(result))
        }
    }

    class Factory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Matches DetailGenresViewModel or any of its supertypes. Any other requested class
            // throws, and the cast to T is unchecked.
            if (modelClass.isAssignableFrom(DetailGenresViewModel::class.java)) {
                return DetailGenresViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
