/*
 * Holds queue data for the queue screen and runs repository calls on viewModelScope. getAllQueues
 * publishes the whole queue to songs. deleteQueueByItemId deletes one entry, then publishes the
 * removed row's position to responses. Construction goes through QueueViewModelFactory, which
 * supplies the App.
 */
package com.altevo.freeofflinemusic.ui.screen.queue

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.Loading
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.StatusResource
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.ui.screen.base.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class QueueViewModel(application: App) : BaseViewModel(application) {
    val songs: MutableLiveData<List<Song>> = MutableLiveData()
    val responses: MutableLiveData<Resource<Int>> = MutableLiveData<Resource<Int>>()

    fun getAllQueues() {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so value is set directly once the
            // repository call returns.
            songs.value = repository.getAllQueues()
        }
    }

    fun deleteQueueByItemId(itemId: String, position: Int) {
        viewModelScope.launch {
            // A delete moves responses through LOADING and then success. The position is published
            // only after deleteQueueById returns, so the row is removed after the stored entry is
            // gone.
            responses.value = StatusResource(UpdateState.LOADING)
            repository.deleteQueueById(itemId)
            responses.value = DataSuccessResponse(position)
        }
    }

    class QueueViewModelFactory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Requests for any class other than QueueViewModel throw IllegalArgumentException.
            if (modelClass.isAssignableFrom(QueueViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return QueueViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    init {

        // responses starts as Loading, so observers do not see a success status until a delete
        // finishes.
        responses.value = Loading()
    }
}
