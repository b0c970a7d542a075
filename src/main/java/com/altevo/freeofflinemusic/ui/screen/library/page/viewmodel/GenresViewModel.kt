/*
 * Holds the genre list for the UI as a LiveData of Resource values. It starts as Loading;
 * loadGenres first publishes the caller's status and then the repository's genres. The nested
 * factory builds the view model with the App.
 */
package com.altevo.freeofflinemusic.ui.screen.library.page.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Genre
import com.altevo.freeofflinemusic.data.repository.LibraryRepository
import com.altevo.freeofflinemusic.data.resource.Loading
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.StatusResource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import kotlinx.coroutines.launch

class GenresViewModel(application: App) : AndroidViewModel(application) {

    val genresLiveData: MutableLiveData<Resource<List<Genre>>> = MutableLiveData()

    private val repository: LibraryRepository

    init {
        repository = LibraryRepository(application)
        // Observers see Loading before loadGenres is ever called.
        genresLiveData.value = Loading()
    }

    fun loadGenres(loadDataStatus: UpdateState) {
        // viewModelScope runs on the main dispatcher, so value can be set directly; the work is
        // cancelled when the view model is cleared.
        viewModelScope.launch {
            genresLiveData.value = StatusResource(loadDataStatus)
            val genres = repository.getAllGenres()
            // If the repository returns null this throws, and the status value stays as the last
            // one published.
            genresLiveData.value = DataSuccessResponse<List<Genre>>(genres!!)
        }
    }

    class GenresViewModelFactory(private val application: App) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts GenresViewModel or any supertype of it; every other class throws.
            if (modelClass.isAssignableFrom(GenresViewModel::class.java)) {
                return GenresViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
