/*
 * Holds an in-house ad campaign for a screen. loadCampaign fetches it from InHouseAdsRepository
 * inside viewModelScope and posts it into a LiveData that observers get through getCampaign.
 */
package ixbezo.bananaone.ui.screen.fragment.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.SmartApplication
import app.repository.InHouseAdsRepository
import kotlinx.coroutines.launch
import ixbezo.bananaone.data.model.CampaignResponse

class CampaignViewModel(application: SmartApplication) : AndroidViewModel(application) {

    private val repository = InHouseAdsRepository(application)
    private val campaign = MutableLiveData<CampaignResponse>()

    fun getRepository() = repository
    fun getCampaign(): MutableLiveData<CampaignResponse> = campaign

    fun loadCampaign() {
        viewModelScope.launch {
            val response = repository.getCampaign()
            // postValue delivers the response on the main thread, so observers see it after a
            // later main-loop pass, not at once.
            campaign.postValue(response)
        }
    }
}
