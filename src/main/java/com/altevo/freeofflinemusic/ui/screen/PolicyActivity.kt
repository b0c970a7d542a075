/*
 * Shows a privacy policy page bundled with the app in a WebView, and lets the user reach
 * MainActivity only after ticking a checkbox. policyPrefs is set in onCreate and read in onClick,
 * so clicks depend on onCreate having run first.
 */
package com.altevo.freeofflinemusic.ui.screen

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import app.config.ToastHelper
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.free.time.R
import ixbezo.bananaone.ui.screen.BaseActivity

class PolicyActivity : BaseActivity(), View.OnClickListener {

    private var policyPrefs: AppPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.policyPrefs = AppPreferences.getInstance(this)
        setContentView(R.layout.activity_policy)

        // If creating or loading the WebView throws, the exception is swallowed; the screen still
        // appears without the policy text, and the button still works.
        try {
            val view = WebView(this)
            view.loadUrl("file:///android_asset/privacy_policy.html")
            val linearLayout = findViewById<LinearLayout>(R.id.myLinear2)
            // Each -1 is MATCH_PARENT, so the WebView fills the container both ways.
            linearLayout.addView(view, ViewGroup.LayoutParams(-1, -1))
        } catch (e: Exception) {
        }

        val button = findViewById<Button>(R.id.myButtonNext)
        // FunctionClickListener forwards each click to onClick below.
        button.setOnClickListener(FunctionClickListener(this::onClick))
        findViewById<Button>(R.id.myButtonNext).isEnabled = true
    }

    private fun openMainActivity() {
        val intent = Intent(
            this,
            MainActivity::class.java
        )
        startActivity(intent)
        // Finishing here means pressing back from MainActivity does not return to the policy
        // screen.
        finish()
    }

    override fun onClick(view: View) {
        if (view.id == R.id.myButtonNext) {
            if (findViewById<CheckBox>(R.id.myCheckBox).isChecked) {
                policyPrefs!!.setAcceptPrivacy(true)
                openMainActivity()
            } else {
                ToastHelper.factory.getInstance(this)!!.showMessage(
                    getString(R.string.agree_policy)
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
