/*
 * Runs a karaoke search through the repository and exposes the resulting SongCollection as
 * LiveData. Callers get an instance through the nested Factory, observe results, then call
 * searchAll. Each call launches one coroutine in viewModelScope and posts the repository's answer
 * wrapped as a success result.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.detail.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.karaoke.SongCollection
import com.altevo.freeofflinemusic.data.repository.KaraokeRepository
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import kotlinx.coroutines.launch

class KaraokeSearchViewModel(private val app: App) :
    AndroidViewModel(app) {
    val repository: KaraokeRepository = KaraokeRepository(app)
    val results = MutableLiveData<Resource<SongCollection>>()

    fun searchAll(query: String?) {
        viewModelScope.launch {
            // The query is passed on unchanged, null included, since nothing checks it here.
            val result = repository.search(query)
            results.postValue(DataSuccessResponse(result))
        }
    }

    class Factory(private val application: App) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom accepts this class or any supertype of it; a request for any other
            // class throws.
            if (modelClass.isAssignableFrom(KaraokeSearchViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return KaraokeSearchViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
