/*
 * Switches between a loading panel and an error panel with a retry button, or hides itself.
 * showLoading, showError, showErrorMessage and hide each set panel visibility and the loading
 * flag. The retry button passes clicks to the registered listener only while the flag is clear.
 * applyTheme recolors the texts and the error icon for light or dark themes.
 */
package ixbezo.bananaone.ui.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ixbezo.bananaone.ui.widget.medium.model.Theme
import ixbezo.bananaone.view.ColorIds
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.StringIds
import ixbezo.bananaone.view.ViewIds

class LoadingWidget(
    context: Context?, attrs: AttributeSet?
) : LinearLayout(
    context, attrs
) {
    private lateinit var errorLayout: LinearLayout
    private lateinit var loadingLayout: LinearLayout
    private lateinit var loadingText: TextView
    private lateinit var errorText: TextView
    private lateinit var iconView: ImageView
    private var retryListener: OnClickListener? = null
    /**
     * True while the loading panel is showing, and retry clicks are ignored while it is set. It
     * starts true, so retry does nothing until showError, showErrorMessage or hide runs.
     */
    private var loading = true

    init {
        LayoutInflater.from(context)
            .inflate(LayoutIds.layoutLoadingWidget, this, true)
        retryListener = null
        initViews()
    }

    private fun initViews() {
        errorLayout = findViewById(ViewIds.layoutError)
        loadingLayout = findViewById(ViewIds.layoutLoading)
        errorText = errorLayout.findViewById(ViewIds.textError)
        iconView = errorLayout.findViewById(ViewIds.imageError)
        loadingText = findViewById(ViewIds.textLoading)
        val retryButton = errorLayout.findViewById<View>(ViewIds.buttonRetry)
        // The flag is read when the click happens, so a click that arrives after showLoading is
        // dropped and never starts a second retry.
        retryButton.setOnClickListener { view ->
            if (retryListener != null && !loading) {
                retryListener!!.onClick(view)
            }
        }
    }

    fun showLoading() {
        loadingText.text = context.getString(StringIds.loadingMessage)
        loading = true
        loadingLayout.visibility = VISIBLE
        errorLayout.visibility = GONE
        visibility = VISIBLE
    }

    fun showError() {
        loading = false
        errorText.text = context.getText(StringIds.errorMessage)
        loadingLayout.visibility = GONE
        errorLayout.visibility = VISIBLE
        visibility = VISIBLE
    }

    /**
     * Same as showError, but with the caller's text; a null data leaves the error text empty.
     */
    fun showErrorMessage(data: String?) {
        loading = false
        errorText.text = data
        loadingLayout.visibility = GONE
        errorLayout.visibility = VISIBLE
        visibility = VISIBLE
    }

    /**
     * Clearing loading lets retry clicks through if the error panel later shows again without a
     * call to showLoading.
     */
    fun hide() {
        loading = false
        visibility = GONE
    }

    fun getOnRetryClickListener(): OnClickListener? = retryListener

    fun setOnRetryClickListener(retryListener: OnClickListener?) {
        this.retryListener = retryListener
    }

    /**
     * Any theme other than Theme.Light takes the dark branch. There the error text uses
     * darkErrorText, while the icon and loading text use darkContent.
     */
    fun applyTheme(adsTheme: Theme) {
        if (adsTheme === Theme.Light) {
            errorText.setTextColor(ContextCompat.getColor(context, ColorIds.lightContent))
            // SRC_IN keeps the icon's alpha shape and replaces its colors with the given color.
            iconView.setColorFilter(
                ContextCompat.getColor(
                    context,
                    ColorIds.lightContent
                ), PorterDuff.Mode.SRC_IN
            )

            loadingText.setTextColor(ContextCompat.getColor(context, ColorIds.lightContent))
        } else {
            errorText.setTextColor(ContextCompat.getColor(context, ColorIds.darkErrorText))
            iconView.setColorFilter(
                ContextCompat.getColor(
                    context,
                    ColorIds.darkContent
                ), PorterDuff.Mode.SRC_IN
            )

            loadingText.setTextColor(ContextCompat.getColor(context, ColorIds.darkContent))
        }
    }
}
