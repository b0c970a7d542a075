/*
 * Publishes the Album2 list that repository.splitMidis returns for a given count through midis,
 * which also allows null. The nested factory lets ViewModelProvider build the model with the App.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.page.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.karaoke.Album2
import com.altevo.freeofflinemusic.data.repository.KaraokeRepository
import kotlinx.coroutines.launch

class SplitMidisViewModel(private val app: App) : AndroidViewModel(app) {
    private val repository: KaraokeRepository
    private val midisLiveData: MutableLiveData<List<Album2>?>
    val midis: MutableLiveData<List<Album2>?>
        get() = midisLiveData

    /**
     * Each call launches its own coroutine and nothing cancels earlier ones. With calls in quick
     * succession, midis ends up holding whichever result is posted last.
     */
    fun splitMidis(count: Int) {
        viewModelScope.launch {
            val listTracks = repository.splitMidis(count)
            midis.postValue(listTracks)
        }
    }

    class SplitMidisViewModelFactory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this view model class or its supertypes are accepted. Any other requested class
            // gets an IllegalArgumentException.
            if (modelClass.isAssignableFrom(SplitMidisViewModel::class.java)) {
                return SplitMidisViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    init {
        repository = KaraokeRepository(app)
        midisLiveData = MutableLiveData<List<Album2>?>()
    }
}
