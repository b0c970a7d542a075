/*
 * Picks Theme.Dark or Theme.Light from the dark-mode flag and applies it to the LoadingWidget.
 */
package ixbezo.bananaone.ui.widget.more.crypto

import ixbezo.bananaone.ui.widget.LoadingWidget
import ixbezo.bananaone.ui.widget.medium.model.Theme

fun applyTheme(loadingWidget: LoadingWidget, isDarkMode: Boolean) {
    val theme = if (isDarkMode) Theme.Dark else Theme.Light
    loadingWidget.applyTheme(theme)
}
