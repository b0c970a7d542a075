package ixbezo.bananaone.ui.widget.more.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.s
import androidx.lifecycle.viewModelScope
import app.config.PrefsStore
import app.core.data.api.model.LodeVModel
import app.api.response.ApiResponse
import app.api.response.ErrorResponse
import app.api.response.IdleResponse
import app.api.response.LoadStatus
import app.api.response.LoadingResponse
import app.api.response.SuccessResponse
import app.repository.MoreFuncRepository
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.json.JSONObject
import ixbezo.bananaone.data.model.GameListResponse
import ixbezo.bananaone.ui.widget.more.crypto.UrlSafeCipher

class MoreGameViewModel(val app: Application) : AndroidViewModel(app) {
    val items = s<ApiResponse<GameListResponse>>()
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
                val response: LodeVModel? = repository.loadMoreData(true)
                if (response != null) {
                    try {
                        val gameData = response.data
                        val decryption = UrlSafeCipher.decrypt(gameData!!)
                        val jsonObject = JSONObject(decryption)
                        val gameDataString = jsonObject.optString("data_apps")

                        val gameListResponse = Gson().fromJson(gameDataString, GameListResponse::class.java)
                        if (gameListResponse != null) {
                            if (gameListResponse.headerLog != null) {
                                val preferences = PrefsStore.getInstance(app)!!
                                preferences.saveGameDataHeader(gameListResponse.headerLog)
                            }
                            items.i(SuccessResponse(gameListResponse))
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
