/*
 * Fetches the karaoke songs of one category by id and type and exposes them as LiveData for a
 * detail screen. Callers get an instance through the nested Factory, observe categories, then call
 * loadDetailCategory. Each call launches one repository query in viewModelScope and posts the list
 * wrapped as a success result.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.detail.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.karaoke.Midi
import com.altevo.freeofflinemusic.data.repository.KaraokeRepository
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import kotlinx.coroutines.launch

class KaraokeDetailViewModel(private val app: App) :
    AndroidViewModel(app) {
    val repository: KaraokeRepository = KaraokeRepository(app)
    val categories = MutableLiveData<Resource<List<Midi>>>()

    /**
     * id and type must both be non-null, because the !! assertions throw inside the launched
     * coroutine.
     */
    fun loadDetailCategory(id: Int?, type: String?) {
        viewModelScope.launch {
            val list = repository.getKaraokeByType(id!!, type!!)
            categories.postValue(DataSuccessResponse(list))
        }
    }

    class Factory(private val application: App) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom accepts this class or any supertype of it; a request for any other
            // class throws.
            if (modelClass.isAssignableFrom(KaraokeDetailViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return KaraokeDetailViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }


}
