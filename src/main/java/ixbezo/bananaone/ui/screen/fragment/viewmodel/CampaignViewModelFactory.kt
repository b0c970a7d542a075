/*
 * Builds CampaignViewModel with the SmartApplication it holds when a ViewModelProvider asks for
 * it; any other requested class throws.
 */
package ixbezo.bananaone.ui.screen.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.SmartApplication

class CampaignViewModelFactory(
    private val application: SmartApplication
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of CampaignViewModel, ViewModel
        // itself included.
        if (modelClass.isAssignableFrom(CampaignViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CampaignViewModel(application) as T
        }

        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
