/*
 * Displays the privacy policy page bundled in the app's assets in a WebView, inside a scrollable
 * MaterialDialog with a single cancel button.
 */
package com.altevo.freeofflinemusic.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import com.sing.karaoke.free.time.R
import com.afollestad.materialdialogs.MaterialDialog

class PrivacyDialog : DialogFragment() {
    private var webView: WebView? = null
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(activity)
        // A null parent is passed because the dialog builder attaches the view itself, so layout
        // params from the XML root are not applied.
        @SuppressLint("InflateParams") val view = inflater.inflate(R.layout.dialog_privacy, null)
        webView = view.findViewById(R.id.webview)
        webView?.loadUrl("file:///android_asset/privacy_policy.html")
        val builder = MaterialDialog.Builder(activity!!) // Create the alert dialog builder object
        builder.customView(view, true)
        // The list callback does nothing, and no items are set on this builder.
        builder.itemsCallback(MaterialDialog.ListCallback { _, _, _, _ -> })
        builder.negativeText(android.R.string.cancel)
        return builder.build()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
