/*
 * A shared Android view model that runs music repository work in viewModelScope coroutines and
 * reports progress through LiveData streams. Each operation sets a loading state, awaits a
 * repository call, then posts a final value. Queue and play-next edits report through
 * countLiveData, favourites through songLiveData, lyrics through lyricsLiveData, and ringtone
 * setting through statusLiveData plus Toasty messages. The init block seeds all five streams, so
 * observers get a starting state before any call runs.
 */
package com.altevo.freeofflinemusic.ui.screen.base.viewmodel

import android.view.View
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.RingtoneType
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.model.lyrics.Lyrics
import com.altevo.freeofflinemusic.data.repository.MusicRepository
import com.altevo.freeofflinemusic.data.resource.DataErrorResponse
import com.altevo.freeofflinemusic.data.resource.Loading
import com.altevo.freeofflinemusic.data.resource.ProcessState
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.StatusResource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.sing.karaoke.free.time.R
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.launch

open class BaseViewModel(application: App) : AndroidViewModel(application) {

    val app: App = application

    /**
     * Each view model instance builds its own repository from the application; subclasses reach
     * the same instance through the repository getter.
     */
    private val musicRepository = MusicRepository(application)

    val songLiveData = MutableLiveData<Resource<Song>>()
    val lyricsLiveData = MutableLiveData<Resource<Lyrics>>()
    val queueLiveData = MutableLiveData<SongMenuItem>()
    var statusLiveData = MutableLiveData<ProcessState>()
        private set
    /**
     * List edits finish with DataSuccessResponse(-1), while updateQueues finishes with the repeat
     * mode, so an observer can tell a plain edit from a queue update by the payload.
     */
    var countLiveData = MutableLiveData<Resource<Int>>()
        private set
    val repository get() = musicRepository

    /**
     * Seeding with Loading, IDLE and an Empty menu item means a fresh observer never receives a
     * null value from these streams.
     */
    init {
        lyricsLiveData.value = Loading()
        songLiveData.value = Loading()
        statusLiveData.value = ProcessState.IDLE
        countLiveData.value = Loading()
        queueLiveData.value = SongMenuItem(null, null, SongMenuOption.Empty)
    }

    fun addToNext(song: Song) {
        // viewModelScope runs on the main dispatcher, which is why the coroutines can assign
        // LiveData.value directly instead of using postValue.
        viewModelScope.launch {
            countLiveData.value = StatusResource(UpdateState.LOADING)
            musicRepository.addToNext(song)
            countLiveData.value = DataSuccessResponse(-1)
        }
    }

    fun addListToNext(songs: List<Song>) {
        viewModelScope.launch {
            countLiveData.value = StatusResource(UpdateState.LOADING)
            musicRepository.addListToNext(songs)
            countLiveData.value = DataSuccessResponse(-1)
        }
    }

    fun deleteFavourite(itemId: String) {
        viewModelScope.launch {
            songLiveData.value = StatusResource(UpdateState.LOADING)
            musicRepository.deleteFavouriteByItemId(itemId)
            // After a delete the stream ends as DataErrorResponse(null), the same state a missing
            // favourite gives, so observers treat the item as absent.
            songLiveData.value = DataErrorResponse(null)
        }
    }

    fun loadFavourite(itemId: String) {
        viewModelScope.launch {
            songLiveData.value = StatusResource(UpdateState.LOADING)
            // A non-null favourite is wrapped with the Song constructor; a null one ends as
            // DataErrorResponse(null), the same state deleteFavourite leaves.
            val song = musicRepository.getFavoriteByItemId(itemId)
            if (song != null) {
                songLiveData.value = DataSuccessResponse(Song(song))
            } else {
                songLiveData.value = DataErrorResponse(null)
            }
        }
    }

    fun loadQueue(view: View?, itemId: String, queueType: SongMenuOption) {
        viewModelScope.launch {
            // An empty item id only shows a warning toast and leaves queueLiveData unchanged.
            if (itemId.isEmpty()) {
                Toasty.warning(app, R.string.empty_queue, Toast.LENGTH_SHORT).show()
                return@launch
            }
            // Posting an Empty item before the lookup means observers see a cleared state between
            // two requests, even when both name the same item.
            queueLiveData.value = SongMenuItem(null, null, SongMenuOption.Empty)
            val song = musicRepository.getQueueByItemId(itemId)
            // The looked-up song may be null; it is passed on as is together with the view and the
            // requested option.
            queueLiveData.value = SongMenuItem(view, song, queueType)
        }
    }

    fun insertListToQueue(songs: List<Song>) {
        viewModelScope.launch {
            countLiveData.value = StatusResource(UpdateState.LOADING)
            musicRepository.addListToQueue(songs)
            countLiveData.value = DataSuccessResponse(-1)
        }
    }

    fun insertToQueue(song: Song) {
        viewModelScope.launch {
            countLiveData.value = StatusResource(UpdateState.LOADING)
            musicRepository.addToQueue(song)
            countLiveData.value = DataSuccessResponse(-1)
        }
    }

    fun loadLyrics(song: Song) {
        viewModelScope.launch {
            lyricsLiveData.value = StatusResource(UpdateState.LOADING)
            val lyrics = musicRepository.loadLyrics(song)
            lyricsLiveData.value = DataSuccessResponse(lyrics)
        }
    }

    fun setRingtone(ringtone: Song, ringToneType: RingtoneType) {
        viewModelScope.launch {
            statusLiveData.value = ProcessState.START
            val uri = musicRepository.applyRingTone(ringtone)
            // When applying the ringtone yields no uri, a failure toast is shown but the status
            // still ends at SUCCESS, so SUCCESS marks that the process has finished rather than
            // that it worked.
            if (uri == null) {
                showRingtoneFailure(ringToneType)
                statusLiveData.value = ProcessState.SUCCESS
                return@launch
            }
            val status = musicRepository.setRingTone(uri, ringToneType)
            if (status) {
                statusLiveData.value = ProcessState.SUCCESS
                // Any type other than Ringtone or Alarm gets the notification message, for example
                // RingtoneType.Ringtone gives success_set_ringtone.
                val msg = when (ringToneType) {
                    RingtoneType.Ringtone -> R.string.success_set_ringtone
                    RingtoneType.Alarm -> R.string.success_set_alarm
                    else -> R.string.success_set_notification
                }
                Toasty.success(app, msg, Toast.LENGTH_SHORT).show()
            } else {
                showRingtoneFailure(ringToneType)
                statusLiveData.value = ProcessState.SUCCESS
            }
        }
    }

    /**
     * Uses the same mapping as the success branch: Ringtone and Alarm get their own error text,
     * and every other type falls to the notification text.
     */
    private fun showRingtoneFailure(ringToneType: RingtoneType) {
        val msg = when (ringToneType) {
            RingtoneType.Ringtone -> R.string.fail_set_ringtone
            RingtoneType.Alarm -> R.string.fail_set_alarm
            else -> R.string.fail_set_notification
        }
        Toasty.error(app, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * The repeat mode is not used by the repository; it only travels through as the count payload
     * once the queues are updated.
     */
    fun updateQueues(songList: List<Song>, repeatMode: Int) {
        viewModelScope.launch {
            countLiveData.value = StatusResource(UpdateState.LOADING)
            musicRepository.updateQueues(songList)
            countLiveData.value = DataSuccessResponse(repeatMode)
        }
    }
}
