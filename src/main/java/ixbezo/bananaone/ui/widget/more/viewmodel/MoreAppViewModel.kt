package ixbezo.bananaone.ui.widget.more.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.s
import androidx.lifecycle.viewModelScope
import app.config.PrefsStore
import app.core.data.api.model.LodeVModel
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
    val items = s<ApiResponse<DudeListResponse>>()
    val repository: MoreFuncRepository = MoreFuncRepository(app)

    init {
        items.i(IdleResponse())
    }

    fun loadMore(status: LoadStatus) {
        if (items.d()!!.status == LoadStatus.LOADING || items.d()!!.status == LoadStatus.REFRESH) {
            return
        }
        items.i(LoadingResponse(status))
        viewModelScope.launch {
            try {
                val response: LodeVModel? = repository.loadMoreData(false)
                if (response != null) {
                    try {
                        val dudeData = response.data

                        val preferences = PrefsStore.getInstance(app)!!
                        preferences.saveAppsForApp(dudeData)

                        val dudeListResponse = DataRepository.getConfig(app)

                        if (dudeListResponse != null) {
                            items.i(SuccessResponse(dudeListResponse))
                        } else {
                            items.i(ErrorResponse(
                                null
                            ))
                        }
                    } catch (e: Exception) {
                        items.i(ErrorResponse(
                            null
                        ))
                    }
                } else {
                    items.i(ErrorResponse(
                        null
                    ))
                }
            } catch (e: Exception) {
                items.i(ErrorResponse(
                    null
                ))
            }
        }
    }
}
