/*
 * Shows the splash screen while the splash view model loads data, and reacts to the StreamListener
 * callbacks that it passes along. Progress updates drive the progress bar and text, a failure
 * clears the loading flag, and a start moves on to the next screen. That is the policy screen
 * until privacy is accepted, and otherwise the main screen, reached through an ad only while the
 * activity is in the foreground. The resumed flag, kept by onResume and onPause, picks between
 * those two paths.
 */
package com.altevo.freeofflinemusic.ui.screen.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.core.callback.BooleanCallback
import com.altevo.freeofflinemusic.callback.StreamListener
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.databinding.ProgressButtonBinding
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.ui.screen.PolicyActivity
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.free.time.R
import ixbezo.bananaone.ui.screen.BaseActivity

class SplashActivity : BaseActivity(), View.OnClickListener, StreamListener {
    private var binding: ProgressButtonBinding? = null
    private var viewModel: SplashViewModel? = null
    private var preferences: AppPreferences? = null
    private var resumed = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash)
        binding!!.myButtonRetry.setOnClickListener(this)

        preferences = AppPreferences.getInstance(this)

        // The defaults are written only when isFirstLaunch() returns false, and
        // setFirstLaunched(true) is stored together with them.
        if (!preferences!!.isFirstLaunch()){
            preferences!!.setFirstLaunched(true)
            preferences!!.setRepeatMode(0)
            preferences!!.setShuffle(false)
            preferences!!.setVisualizerType(0)
        }

        val factory = SplashViewModel.SplashViewModelFactory(application as App)
        viewModel = ViewModelProvider(this, factory)[SplashViewModel::class.java]
        // Set before loadData so that back presses are ignored and the layout shows loading from
        // the first frame.
        binding!!.isLoading = true
        viewModel!!.loadData(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        binding!!.unbind()
    }


    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onBackPressed() {
        // Back is ignored while isLoading is true, which covers both the initial load and each
        // retry.
        if (!binding!!.isLoading) {
            super.onBackPressed()
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.myButtonRetry) {
            binding!!.isLoading = true
            viewModel!!.loadData(this)
        }
    }

    override fun onStopped() {
        // A stopped stream puts the screen back into the loading state, which also blocks back
        // presses again.
        binding!!.isLoading = true
    }

    override fun onFailed() {
        // Clearing the loading flag lets back presses through again and ends the loading state.
        binding!!.isLoading = false
    }

    override fun onStarted() {
        binding!!.myLayoutLoding.visibility = View.INVISIBLE
        nextScreen()
    }

    /**
     * Called from onStarted. It finishes the splash on every path, so the splash never stays under
     * the next screen.
     */
    private fun nextScreen(){
        if (preferences!!.isAcceptPrivacy()) {
            //show ad when resumed
            if (resumed) {
                showAd()
            }else {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        } else {
            startActivity(Intent(this, PolicyActivity::class.java))
            finish()
        }
    }

    private fun showAd() {
        val intent = Intent(this, MainActivity::class.java)
        // The main screen opens once the ad callback fires, whatever boolean it reports.
        app.showAd(object : BooleanCallback {
            override fun onResult(result: Boolean) {
                startActivity(intent)
                finish()
            }
        })
    }

    override fun onStreamResolved(message: String, progress: Int, indeterminate: Boolean) {
        binding!!.myProgressBar.isIndeterminate = indeterminate
        binding!!.myTextViewProgress.text = message

        // A progress value only applies to a determinate bar; indeterminate updates change just
        // the text and the mode.
        if (!indeterminate){
            binding!!.myProgressBar.progress = progress
        }
    }
}
