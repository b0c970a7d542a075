/*
 * Hosts a full-screen game page in a WebView behind a loading overlay that shows a title, an icon
 * or native ad, and a progress bar. onCreate reads the launch extras, inflates the layout,
 * configures the WebView and loads the start URL with a "log" request header, which the
 * WebViewClient also attaches to each in-page navigation it takes over. The pageLoaded flag is
 * shared by the chrome client, the view client and the click handler: progress updates stop once
 * it is set, and the start button only dismisses the overlay after it. File picks requested by the
 * page go out through startActivityForResult and return in onActivityResult via filePathCallback.
 */
package ixbezo.bananaone.ui.screen

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.squareup.picasso.Picasso
import app.callback.AdCallback
import app.config.PrefsStore
import java.net.MalformedURLException
import java.net.URL
import ixbezo.bananaone.view.DefaultValues
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.ViewIds
import ixbezo.bananaone.view.databinding.GamePlayBinding

class GamePlayActivity : BaseActivity(), View.OnClickListener {
    private var binding: GamePlayBinding? = null
    private var pageLoaded = false
    private var targetUrl: String? = null
    private var iconUrl: String? = null
    private var rotation: Int = 0
    /**
     * Pending file chooser callback; at most one is held, and it is cleared once a result or
     * failure is delivered.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private fun updateProgress(i: Int) {
        binding!!.progressBar.progress = i
    }
    /**
     * Builds a new map on every call, so the "log" value is re-read from PrefsStore for each load;
     * the !! throws if that value is null.
     */
    private fun buildRequestHeaders(): Map<String, String> {
        val map: MutableMap<String, String> = HashMap()
        map["log"] = PrefsStore.factory.getInstance(this)?.gameDataHeader!!
        return map
    }


    private fun hideLoadingLayout() {
        binding!!.loadingLayout.visibility = View.INVISIBLE
    }

    /**
     * Must run after binding is set in onCreate, since every step dereferences binding with !!.
     */
    private fun configureWebView() {

        val b = binding!!
        b.backButton.setOnClickListener(this)

        // customize setting
        b.webView.settings.setSupportZoom(false)
        b.webView.settings.javaScriptEnabled = true
        b.webView.settings.setAppCacheEnabled(true)
        b.webView.settings.builtInZoomControls = true
        b.webView.settings.pluginState = WebSettings.PluginState.ON
        b.webView.settings.domStorageEnabled = true
        b.webView.settings.useWideViewPort = true
        b.webView.settings.loadWithOverviewMode = true
        b.webView.settings.domStorageEnabled = true

        b.webView.settings.mediaPlaybackRequiresUserGesture = false
        b.webView.webChromeClient = ChromeClient()
        b.webView.webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView, url: String) {
                var uri: URL? = null
                try {
                    uri = URL(url)
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }
                if (uri != null) {
                    if (uri.path.endsWith(".mp4") || uri.path.endsWith(".mp4/")) {
                    }
                }
                if (url.contains(".jpg")) {
                } else if (url.contains(".mp4")) {
                }
            }

            // Both this and onReceivedError reveal the start button and mark the page ready, so
            // the player can leave the overlay whether the load succeeded or failed; afterwards
            // the page's myFunction script is invoked.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                showStartButton()
                pageLoaded = true
                view.loadUrl("javascript:myFunction()")
            }
            override fun onReceivedError(view: WebView, code: Int, desc: String, failed: String) {
                super.onReceivedError(view, code, desc, failed)
                showStartButton()
                pageLoaded = true
            }
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // while adding the header; both overloads do the same, so older and newer WebView
                // callbacks behave alike.
                view.loadUrl(request.url.toString(), buildRequestHeaders())
                return true
            }
            @SuppressLint("InlinedApi")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url, buildRequestHeaders())
                return true
            }
        }
    }

    private fun readIntentExtras() {
        val intent = intent
        val extras = intent.extras
        var url = extras!!.getString("url_home")
        title = extras.getString("title")
        rotation = extras.getInt("rotate")
        iconUrl = extras.getString("icon")
        if (!url!!.contains("https://") && !url.contains("http://")) {
            url = "http://$url"
        }
        // After the prefix step the string is never empty, so this always assigns targetUrl.
        if (url?.isNotEmpty() == true) {
            targetUrl = url
        }
        // Only a rotate extra of exactly 1 gives landscape; 0, 2 or a missing extra (getInt
        // returns 0) give portrait.
        requestedOrientation =
            if (rotation != 1) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }
    private fun loadStartUrl() {
        val b = binding!!
        // Relies on readIntentExtras having set targetUrl; the overlay is reset right after the
        // load starts.
        b.webView.loadUrl(targetUrl!!, buildRequestHeaders())
        initLoadingAndAds()
    }

    private fun showStartButton() {
        binding!!.startGameButton.visibility = View.VISIBLE
    }

    /**
     * Puts the overlay in its initial state: loading layout shown, start button hidden until
     * showStartButton, progress at 0, and the icon shown in place of the ad until the ad callback
     * swaps them so exactly one of the two is visible.
     */
    private fun initLoadingAndAds() {
        val b = binding!!
        b.loadingLayout.visibility = View.VISIBLE
        b.startGameButton.visibility = View.INVISIBLE
        b.startGameButton.setOnClickListener(this )
        b.progressBar.progress = 0
        b.progressBar.isEnabled = false
        b.titleText.text = title
        Picasso.get().load(iconUrl)
            .placeholder(DefaultValues.iconPlaceholder)
            .error(DefaultValues.iconPlaceholder)
            .into(b.logoImage)
        b.nativeAdsLayout.visibility = View.INVISIBLE
        b.logoImage.visibility = View.VISIBLE
        b.nativeAdsLayout.onLoadedResponse = (object: AdCallback {
            override fun onLoaded() {
                binding!!.nativeAdsLayout.visibility = View.VISIBLE
                binding!!.logoImage.visibility = View.INVISIBLE
            }
            override fun onFailed() {
                binding!!.nativeAdsLayout.visibility = View.INVISIBLE
                binding!!.logoImage.visibility = View.VISIBLE
            }
        })
        b.nativeAdsLayout.loadAds()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        if (view.id == ViewIds.backButton) {
            onBackPressed()
        } else if (view.id == ViewIds.startGameButton && pageLoaded) {
            hideLoadingLayout()
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        readIntentExtras()
        super.onCreate(bundle)
        // requestWindowFeature has to be called before setContentView, which is why it comes
        // before the binding is created.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        binding = DataBindingUtil.setContentView(this, LayoutIds.activityGamePlay)
        configureWebView()
        loadStartUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        // binding is null until setContentView has run in onCreate.
        if (null != binding) {
            binding!!.webView.destroy()
            binding!!.unbind()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing the WebView with the activity suspends page scripts and media while the game is
        // in the background; onResume restarts them.
        binding!!.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding!!.webView.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for this class's request code are routed; parseResult yields null on a
        // cancelled pick, and the callback is cleared so the next chooser starts fresh.
        if (requestCode == GamePlayActivity.requestCode) {
            filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            filePathCallback = null
        }
    }

    private inner class ChromeClient : WebChromeClient() {
        /**
         * Confirms every JavaScript alert at once without showing a dialog, so page scripts never
         * wait on one.
         */
        override fun onJsAlert(webView: WebView, str: String, str1: String, jsResult: JsResult): Boolean {
            jsResult.confirm()
            return true
        }

        /**
         * Example: at 40 the bar shows 40; at 100 the page's _fully_loaded script runs, the
         * WebView is shown, the bar is set to 100 and only then pageLoaded is set, so later
         * progress events leave the bar unchanged.
         */
        override fun onProgressChanged(webView: WebView, i: Int) {
            if (i == 100) {
                binding!!.webView.loadUrl("javascript:_fully_loaded()")
                binding!!.webView.visibility = View.VISIBLE
            }
            if (!pageLoaded) {
                updateProgress(i)
            }
            if (i == 100) {
                pageLoaded = true
            }
        }

        // file choose for html
        override fun onShowFileChooser(
            webView: WebView,
            valueCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // An earlier unanswered request is resolved with null first, so no callback is left
            // waiting when a new one replaces it.
            if (filePathCallback != null) {
                filePathCallback!!.onReceiveValue(null)
                filePathCallback = null
            }
            filePathCallback = valueCallback
            val intent: Intent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fileChooserParams.createIntent()
            } else {
                null
            }
            // If no app can handle the intent, the callback is dropped and false tells the WebView
            // no chooser was shown.
            return try {
                startActivityForResult(intent, requestCode)
                true
            } catch (unused: ActivityNotFoundException) {
                filePathCallback = null
                false
            }
        }
    }

    companion object {
        /**
         * Shared by startActivityForResult and onActivityResult to match file chooser results;
         * only this class can change it.
         */
        var requestCode = 1001
            private set
    }
}
