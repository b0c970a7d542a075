/*
 * Looks up a queued song by item id, saves it as a favourite through the repository and reports
 * the outcome on songLiveData, which the player screen uses to set its like button.
 */
package com.altevo.freeofflinemusic.ui.screen.mediaplayer

import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.resource.DataErrorResponse
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.ui.screen.base.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class MediaPlayerViewModel(application: App) : BaseViewModel(application) {

    fun addToFavourite(itemId: String) {
        viewModelScope.launch {
            val song = repository.getQueueByItemId(itemId)
            // A missing song posts an error with no data, and nothing is saved.
            if (song == null) {
                songLiveData.setValue(DataErrorResponse(null))
                return@launch
            }
            repository.addToFavourite(song)
            songLiveData.setValue(DataSuccessResponse(song))
        }
    }

}
