package com.altevo.freeofflinemusic.ui.screen.karaoke.sing

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.karaoke.LyricsPage
import com.altevo.freeofflinemusic.data.repository.KaraokeRepository
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import kotlinx.coroutines.launch

open class BaseSingViewModel(application: App) : AndroidViewModel(application) {
    private val app = application
    val repository = KaraokeRepository(application)

    val detailResult = MutableLiveData<Resource<LyricsPage>>()

    /**
     * Runs in viewModelScope, so the load is cancelled when the view model is cleared. Whatever
     * detailKaraoke returns is always published wrapped as a DataSuccessResponse.
     */
    fun loadDetail(id: Long?) {
        viewModelScope.launch {
            val karaoke = repository.detailKaraoke(id)
            // viewModelScope dispatches on the main thread, so setting value directly is allowed
            // here.
            detailResult.value = DataSuccessResponse(karaoke)
        }
    }
}
