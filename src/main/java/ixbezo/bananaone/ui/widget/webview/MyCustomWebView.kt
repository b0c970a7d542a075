package ixbezo.bananaone.ui.widget.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The WebView of the HTML in-house ad screen (layout fragmentHtml).
 */
class MyCustomWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs)
