/*
 * Holds the paged song state for a screen and loads pages through SongRepository on the view
 * model's coroutine scope. The state starts idle. Each accepted loadData call first publishes the
 * requested status and then replaces it with the repository result, so observers see the
 * in-progress status before the data.
 */
package com.altevo.freeofflinemusic.ui.screen.online.live.normal

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.state.list.LoadState
import com.altevo.freeofflinemusic.state.list.PagedSongState
import com.altevo.freeofflinemusic.data.repository.SongRepository
import com.altevo.freeofflinemusic.data.helper.App
import kotlinx.coroutines.launch

class LiveSongViewModel(private val app: App) : AndroidViewModel(app) {
    private val repository = SongRepository(app)
    val state = MutableLiveData<PagedSongState>()

    /**
     * Builds this view model from an App; any other requested class gets an
     * IllegalArgumentException.
     */
    class LiveSongViewModelFactory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(LiveSongViewModel::class.java)) {
                return LiveSongViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }


    init {
        state.value = PagedSongState.idle()
    }

    fun loadData(mPage: Int, loadState: LoadState, isLoading: Boolean) {
        // Drops the call while a load, load-more or refresh is already in progress. The init block
        // sets state before any call, so state.value is non-null here.
        if (state.value!!.status == LoadState.LOADING || state.value!!.status == LoadState.LOADING_MORE || state.value!!.status == LoadState.REFRESH) return
        viewModelScope.launch {
            state.value = PagedSongState.withStatus(loadState)
            val result = repository.loadData(mPage, isLoading)
            state.value = result
        }
    }

}
