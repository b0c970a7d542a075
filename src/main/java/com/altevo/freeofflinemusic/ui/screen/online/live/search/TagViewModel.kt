/*
 * Holds the load state of a tag list and fetches the tags from the category repository when asked.
 * searchState starts as idle, so it always has a value before loadSearchData reads it. Each load
 * first publishes the requested status, then replaces it with the repository's result. Calls made
 * while a load or refresh is still running are ignored. The nested factory builds the model from
 * the app object.
 */
package com.altevo.freeofflinemusic.ui.screen.online.live.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.repository.CateRepository
import com.altevo.freeofflinemusic.state.list.LoadState
import com.altevo.freeofflinemusic.state.list.StatusState
import kotlinx.coroutines.launch

class TagViewModel(application: Application) : AndroidViewModel(application) {

    val searchState: MutableLiveData<StatusState> = MutableLiveData()
    private val repository = CateRepository(application)

    init {
        searchState.value = StatusState.idle()
    }

    fun loadSearchData(status: LoadState) {
        // Drops the request while a LOADING or REFRESH load is in flight, so two fetches never
        // overlap; other statuses such as LOADING_MORE do not block a new call.
        if (searchState.value!!.status != LoadState.LOADING && searchState.value!!.status != LoadState.REFRESH) {
            viewModelScope.launch {
                searchState.value = StatusState.withStatus(status)
                val result = repository.fetchTags()
                searchState.value = result
            }
        }
    }

    class TagViewModelFactory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only TagViewModel or its supertypes are accepted; any other class reaches the
            // exception below.
            if (modelClass.isAssignableFrom(TagViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return TagViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
