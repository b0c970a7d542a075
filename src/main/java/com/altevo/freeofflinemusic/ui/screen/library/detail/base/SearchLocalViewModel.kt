/*
 * Runs a keyword search through the repository inherited from BaseLibraryViewModel and publishes
 * the outcome on a LiveData. startSearch posts a loading status, waits for repository.search
 * inside viewModelScope, then posts the content wrapped as a success response. The nested factory
 * builds this view model for ViewModelProvider.
 */
package com.altevo.freeofflinemusic.ui.screen.library.detail.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.StatusResource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.state.list.LibraryContent
import kotlinx.coroutines.launch

class SearchLocalViewModel(app: App) : BaseLibraryViewModel(app) {
    /**
     * Each search posts exactly two values in order: StatusResource(LOADING), then
     * DataSuccessResponse with the content; no failure status is posted here.
     */
    val searchResults = MutableLiveData<Resource<LibraryContent>>()
    fun startSearch(keyword: String?) {
        viewModelScope.launch {
            // Set before the search suspends, so observers see the loading state before any
            // results; a null keyword is passed on unchanged.
            searchResults.value = StatusResource(UpdateState.LOADING)
            val libraryContent = repository.search(keyword)
            searchResults.value = DataSuccessResponse(libraryContent)
        }
    }

    class Factory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(SearchLocalViewModel::class.java)) {
                // This unchecked cast holds because the check above confirmed that T is assignable
                // from SearchLocalViewModel.
                return SearchLocalViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
