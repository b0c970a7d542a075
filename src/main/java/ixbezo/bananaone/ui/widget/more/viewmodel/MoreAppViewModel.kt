/*
 * Runs one load cycle for a list exposed as LiveData. loadMore posts a loading state, fetches raw
 * data from MoreFuncRepository, saves it through PrefsStore, then posts whatever
 * DataRepository.getConfig returns. Every failure ends as ErrorResponse(null), which clears the
 * guard for the next call.
 */
package ixbezo.bananaone.ui.widget.more.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config.PrefsStore
import app.network.model.DataResponse
import app.api.response.ApiResponse
import app.api.response.DataRepository
import app.api.response.ErrorResponse
import app.api.response.IdleResponse
import app.api.response.LoadStatus
import app.api.response.LoadingResponse
import app.api.response.SuccessResponse
import app.repository.MoreFuncRepository
import kotlinx.coroutines.launch
import ixbezo.bananaone.data.model.DudeListResponse

class MoreAppViewModel(val app: Application) : AndroidViewModel(app) {
    val items = MutableLiveData<ApiResponse<DudeListResponse>>()
    val repository: MoreFuncRepository = MoreFuncRepository(app)

    init {
        items.setValue(IdleResponse())
    }

    fun loadMore(status: LoadStatus) {
        // Calls made while a load or refresh is still shown are dropped, so only one request runs
        // at a time; getValue is never null here because init set IdleResponse.
        if (items.getValue()!!.status == LoadStatus.LOADING || items.getValue()!!.status == LoadStatus.REFRESH) {
            return
        }
        // Set before the coroutine starts, so observers see the loading state at once; loadMore
        // must be called on the main thread because it uses setValue.
        items.setValue(LoadingResponse(status))
        viewModelScope.launch {
            try {
                // Passes false where MoreGameViewModel passes true; what the flag selects is
                // decided inside the repository.
                val response: DataResponse? = repository.loadMoreData(false)
                if (response != null) {
                    try {
                        val dudeData = response.data

                        val preferences = PrefsStore.getInstance(app)!!
                        // The raw data field is stored unparsed; a null PrefsStore instance throws
                        // here and is caught below as an error.
                        preferences.saveAppsForApp(dudeData)

                        // The success value comes from getConfig rather than from the response,
                        // and a null result posts an error.
                        val dudeListResponse = DataRepository.getConfig(app)

                        if (dudeListResponse != null) {
                            items.setValue(SuccessResponse(dudeListResponse))
                        } else {
                            items.setValue(ErrorResponse(
                                null
                            ))
                        }
                    } catch (e: Exception) {
                        items.setValue(ErrorResponse(
                            null
                        ))
                    }
                } else {
                    items.setValue(ErrorResponse(
                        null
                    ))
                }
            } catch (e: Exception) {
                // Catches failures of loadMoreData itself, before any response is seen.
                items.setValue(ErrorResponse(
                    null
                ))
            }
        }
    }
}
