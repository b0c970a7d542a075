/*
 * Creates MoreAppViewModel with the Application for ViewModelProvider; any unrelated class throws
 * IllegalArgumentException.
 */
package ixbezo.bananaone.ui.widget.more.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class MoreAppViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel.
        if (!modelClass.isAssignableFrom(MoreAppViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return MoreAppViewModel(application) as T
    }
}
