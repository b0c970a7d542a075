/*
 * Loads the game list in the same idle, loading, then success-or-error cycle. The repository data
 * is decrypted with UrlSafeCipher and parsed as JSON, and the string under data_apps is mapped by
 * Gson into GameListResponse. A present headerLog is saved through PrefsStore before the list is
 * posted as success.
 */
package ixbezo.bananaone.ui.widget.more.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config.PrefsStore
import app.network.model.DataResponse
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
    val items = MutableLiveData<ApiResponse<GameListResponse>>()
    val repository: MoreFuncRepository = MoreFuncRepository(app)

    init {
        items.setValue(IdleResponse())
    }

    fun loadMore(status: LoadStatus) {
        // Drops calls while a load or refresh is shown; getValue is never null because init set
        // IdleResponse.
        if (items.getValue()!!.status == LoadStatus.LOADING || items.getValue()!!.status == LoadStatus.REFRESH) {
            return
        }
        items.setValue(LoadingResponse(status))
        viewModelScope.launch {
            try {
                // Passes true where MoreAppViewModel passes false.
                val response: DataResponse? = repository.loadMoreData(true)
                if (response != null) {
                    try {
                        val gameData = response.data
                        // A null data field throws on gameData!!, and text that is not URL-safe
                        // AesCipher output fails to decrypt; both end in the catch below.
                        val decryption = UrlSafeCipher.decrypt(gameData!!)
                        val jsonObject = JSONObject(decryption)
                        // A missing data_apps key yields an empty string, which Gson turns into
                        // null, so the else branch posts an error.
                        val gameDataString = jsonObject.optString("data_apps")

                        val gameListResponse = Gson().fromJson(gameDataString, GameListResponse::class.java)
                        if (gameListResponse != null) {
                            // Saving is skipped when headerLog is null; a failure while saving
                            // posts an error even though the list itself parsed.
                            if (gameListResponse.headerLog != null) {
                                val preferences = PrefsStore.getInstance(app)!!
                                preferences.saveGameDataHeader(gameListResponse.headerLog)
                            }
                            items.setValue(SuccessResponse(gameListResponse))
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
                // Catches failures of loadMoreData itself; the inner catch handles decrypting and
                // parsing.
                items.setValue(ErrorResponse(
                    null
                ))
            }
        }
    }
}
