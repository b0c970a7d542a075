/*
 * Shared parent for the library detail ViewModels, giving each instance its own LibraryRepository
 * built from the App.
 */
package com.altevo.freeofflinemusic.ui.screen.library.detail.base

import androidx.lifecycle.AndroidViewModel
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.repository.LibraryRepository

open class BaseLibraryViewModel(private val app: App) : AndroidViewModel(app) {

    val repository = LibraryRepository(app)
}
