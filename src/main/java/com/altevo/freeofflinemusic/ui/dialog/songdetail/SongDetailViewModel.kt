/*
 * Reads a song file's audio header for the detail dialog and publishes it through headerData. Each
 * load first posts a LOADING status, then posts a success response holding the header, which may
 * be null, once the repository returns. The work runs in viewModelScope, so it is cancelled when
 * the view model is cleared. The nested factory lets ViewModelProvider build the view model with
 * the App instance.
 */
package com.altevo.freeofflinemusic.ui.dialog.songdetail

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.repository.SongInfoRepository
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.StatusResource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import kotlinx.coroutines.launch
import org.jaudiotagger.audio.AudioHeader
import java.io.File

/**
 * ViewModel of song detail dialog
 */
class SongDetailViewModel(
    private val app: App
) : AndroidViewModel(app) {

    val headerData = MutableLiveData<Resource<AudioHeader?>>()
    val repository = SongInfoRepository(app)

    /**
     * Each call launches its own coroutine, and each one writes LOADING and then its result to
     * headerData.
     */
    fun loadSongInfo(file: File) {
        viewModelScope.launch {
            headerData.value = StatusResource(UpdateState.LOADING)
            val data = repository.getSongInfo(file)
            headerData.value = DataSuccessResponse(data)
        }
    }

    class ViewModelFactory(private val application: App
    ) : ViewModelProvider.Factory {

        /**
         * Builds a SongDetailViewModel when the requested class is SongDetailViewModel or one of
         * its supertypes; any other class throws IllegalArgumentException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(SongDetailViewModel::class.java)) {
                return SongDetailViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
