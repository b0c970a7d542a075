/*
 * Adds saving of MIDI data and recorded files to the shared sing view model, and each save runs in
 * viewModelScope. Recording saves report progress through status, which goes from IDLE to START
 * and then to SUCCESS or ERROR. The nested factory builds this view model from the App.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke.sing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.callback.Refreshable
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.karaoke.Midi
import com.altevo.freeofflinemusic.data.resource.ProcessState
import kotlinx.coroutines.launch
import java.io.File

class KaraokeSingViewModel(application: App) : BaseSingViewModel(application) {
    private val status = MutableLiveData<ProcessState>()

    init {
        // This is set in init, so an observer attached before any save sees IDLE rather than no
        // value.
        status.value = ProcessState.IDLE
    }

    /**
     * This exposes the mutable LiveData itself, so callers can also set the state.
     */
    fun getStatus(): MutableLiveData<ProcessState> {
        return status
    }

    fun saveMidi(midi: Midi, onCommonActionListener: Refreshable) {
        viewModelScope.launch {
            repository.saveMidi(midi)
            // This runs only after saveMidi returns; if that call throws, onRefresh is skipped.
            onCommonActionListener.onRefresh()
        }
    }

    fun saveRecordedFile(file: File, title: String, type: Int) {
        viewModelScope.launch {
            // Setting value directly works because viewModelScope runs on the main thread, and
            // START lets observers show progress before the save finishes.
            status.value = ProcessState.START
            val result = repository.saveRecordedFile(file, title, type)
            if (result) {
                status.value = ProcessState.SUCCESS
            } else {
                status.value = ProcessState.ERROR
            }
        }
    }

    class Factory(private val app: App) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(KaraokeSingViewModel::class.java)) {
                return KaraokeSingViewModel(app) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }

    }
}
