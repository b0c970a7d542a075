/*
 * Exposes the result of saving a cut audio clip as LiveData. saveMedia posts a loading status,
 * asks the repository to save the file inside viewModelScope, and then posts either the returned
 * Uri as success or an error after showing a short toast. The nested factory builds the view model
 * with the App instance, which the constructor needs and the default provider cannot supply.
 * Observers read the states through getResultLiveData.
 */
package com.altevo.freeofflinemusic.ui.screen.ringcutter

import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.repository.RingCutterRepository
import com.altevo.freeofflinemusic.data.resource.DataErrorResponse
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.StatusResource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.sing.karaoke.free.time.R
import kotlinx.coroutines.launch

open class RingCutterViewModel(private val app: App) : AndroidViewModel(app) {

    /**
     * Every saveMedia call overwrites this value: first LOADING, then exactly one success or error
     * value.
     */
    private var resultLiveData = MutableLiveData<Resource<Uri>>()
    private val repository = RingCutterRepository(app)

    fun getResultLiveData(): MutableLiveData<Resource<Uri>> {
        return resultLiveData
    }

    fun getRepository(): RingCutterRepository {
        return repository
    }

    fun getApp(): App {
        return app
    }

    fun saveMedia(title: CharSequence, outPath: String, index: Int) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so assigning value directly is allowed,
            // and observers see LOADING before saveFile starts.
            resultLiveData.value = StatusResource(UpdateState.LOADING)

            val uri = repository.saveFile(title, outPath, index)
            if (uri != null) {
                resultLiveData.value = DataSuccessResponse(uri)
            }else {
                Toast.makeText(
                    app,
                    R.string.msg_unsuccessful_try_again,
                    Toast.LENGTH_SHORT
                ).show()
                resultLiveData.value = DataErrorResponse(null)
            }
        }
    }

    class RingCutterViewModelFactory(private val application: App) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Passes when RingCutterViewModel or one of its supertypes is requested, such as
            // ViewModel itself. Any other class reaches the exception below.
            if (modelClass.isAssignableFrom(RingCutterViewModel::class.java)) {
                return RingCutterViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
