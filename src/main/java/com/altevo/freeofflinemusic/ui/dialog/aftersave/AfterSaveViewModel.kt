/*
 * Runs the "use this song as a ringtone, alarm or notification sound" request and reports progress
 * through a LiveData state that the dialog observes. setRingtone first asks the repository to
 * produce a Uri for the song with applyRingTone, then passes that Uri and the type to setRingTone,
 * and shows a toast chosen by the type and the outcome. The state starts at IDLE, moves to START
 * when work begins and ends at SUCCESS on every branch, failures included, so an observer reads
 * SUCCESS as "finished". The nested factory lets ViewModelProvider build the view model with the
 * App instance.
 */
package com.altevo.freeofflinemusic.ui.dialog.aftersave

import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.RingtoneType
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.repository.MusicRepository
import com.altevo.freeofflinemusic.data.resource.ProcessState
import com.sing.karaoke.free.time.R
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.launch

class AfterSaveViewModel(val app: App) : AndroidViewModel(app) {

    /**
     * Written with setValue, which is valid here because viewModelScope runs its coroutines on the
     * main dispatcher.
     */
    val state = MutableLiveData<ProcessState>()
    val repository = MusicRepository(app)
    init {
        state.setValue(ProcessState.IDLE)
    }

    /**
     * Runs in viewModelScope, so the work is cancelled if the view model is cleared before it
     * ends.
     */
    fun setRingtone(song: Song, type: RingtoneType) {
        viewModelScope.launch {
            state.setValue(ProcessState.START)
            // A null Uri skips the second step and goes to the failure toast at the outer else.
            val rs: Uri? = repository.applyRingTone(song)
            if (rs != null) {
                val rs1 = repository.setRingTone(rs, type)
                if (rs1) {
                    state.setValue(ProcessState.SUCCESS)
                    // Ringtone and Alarm each have their own message, and any other type, such as
                    // Notification, falls to the else branch.
                    when (type) {
                        RingtoneType.Ringtone -> {
                            Toasty.success(app, R.string.success_set_ringtone, Toast.LENGTH_SHORT)
                                .show()
                        }
                        RingtoneType.Alarm -> {
                            Toasty.success(app, R.string.success_set_alarm, Toast.LENGTH_SHORT).show()
                        }
                        else -> {
                            Toasty.success(app, R.string.success_set_notification, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                } else {
                    when (type) {
                        RingtoneType.Ringtone -> {
                            Toasty.error(app, R.string.fail_set_ringtone, Toast.LENGTH_SHORT).show()
                        }
                        RingtoneType.Alarm -> {
                            Toasty.error(app, R.string.fail_set_alarm, Toast.LENGTH_SHORT).show()
                        }
                        else -> {
                            Toasty.error(app, R.string.fail_set_notification, Toast.LENGTH_SHORT).show()
                        }
                    }
                    // A failed attempt also reports SUCCESS so that the dialog closes
                    state.setValue(ProcessState.SUCCESS)
                }
            } else {
                when (type) {
                    RingtoneType.Ringtone -> {
                        Toasty.error(app, R.string.fail_set_ringtone, Toast.LENGTH_SHORT).show()
                    }
                    RingtoneType.Alarm -> {
                        Toasty.error(app, R.string.fail_set_alarm, Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        Toasty.error(app, R.string.fail_set_notification, Toast.LENGTH_SHORT).show()
                    }
                }
                // As in the failed-apply branch, SUCCESS is used here so the observing dialog
                // closes even though nothing was set.
                state.setValue(ProcessState.SUCCESS)
            }
        }
    }

    class AfterSaveViewModelFactory(private val app: App) :
        ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts a supertype of AfterSaveViewModel, and it still
            // returns an AfterSaveViewModel in that case.
            if (modelClass.isAssignableFrom(AfterSaveViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return AfterSaveViewModel(
                    app
                ) as T
            }
            // Thrown for any class this factory cannot build.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
