/*
 * Builds a KaraokePreviewViewModel through a factory given the App instance, observes its
 * detailResult and then asks it to load songId. A successful result is stored in karaoke, and its
 * lines are handed to the LyricView. The sing button starts a session without recording. The
 * record button starts one with recording only when the permissions from getPermissions are held;
 * otherwise it requests them, and onRequestPermissionsResult carries on from there. Both paths go
 * through startSinging, which opens SingKaraokeActivity from inside the ad callback.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.core.callback.BooleanCallback
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.karaoke.LyricsPage
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.screen.karaoke.sing.BaseSingActivity
import com.altevo.freeofflinemusic.ui.screen.karaoke.sing.KaraokePreviewViewModel
import com.altevo.freeofflinemusic.ui.widget.lyrics.LyricView
import com.sing.karaoke.free.time.R
import es.dmoral.toasty.Toasty

/**
 * Shows the lyrics for songId and offers to sing or record. Recording needs permissions first.
 */
class KaraokePreviewActivity : BaseSingActivity(), View.OnClickListener {

    /**
     * Casts the inherited viewModel, so it can be read only after onCreate has assigned the
     * instance built by the factory.
     */
    private val previewViewModel: KaraokePreviewViewModel
        get() = viewModel as KaraokePreviewViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_karaoke_preview)

        val karaokeApp: App = application as App
        val factory: KaraokePreviewViewModel.Factory = KaraokePreviewViewModel.Factory(karaokeApp)
        viewModel = ViewModelProvider(this, factory).get(KaraokePreviewViewModel::class.java)

        // Only a non-null resource with SUCCESS status is handled, and any other state leaves the
        // lyrics as they are.
        previewViewModel.detailResult.observe(this, Observer<Resource<LyricsPage>> { resource ->
            if (resource != null && resource.status == UpdateState.SUCCESS) {
                // A SUCCESS status is taken to be a DataSuccessResponse, and its data becomes
                // karaoke, which showLyrics reads.
                karaoke = (resource as DataSuccessResponse<LyricsPage>).data
                showLyrics()
            }
        })

        initViews()
        previewViewModel.loadDetail(songId)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Responds only to the request made by requestPermissions, which uses the same
        // getRequestCode. The result is checked again through hasPermissions rather than through
        // grantResults.
        if (requestCode == BaseSingActivity.getRequestCode()) {
            if (!hasPermissions()) {
                Toasty.warning(context!!, R.string.grant_message, Toast.LENGTH_SHORT).show()
            } else {
                if (!hasPermissions()) {
                    Toasty.warning(context!!, R.string.grant_message, Toast.LENGTH_SHORT).show()
                } else {
                    startSinging(true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks the lyric view to load its header ad each time the activity returns to the
        // foreground.
        findViewById<LyricView>(R.id.myLyricView).loadHeaderAd()
    }

    override fun initViews() {
        super.initViews()
        findViewById<Button>(R.id.myButtonSing).setOnClickListener(this)
        findViewById<Button>(R.id.myButtonRecord).setOnClickListener(this)
    }

    fun startSinging(startRecord: Boolean) {
        // The intent is built and started only when the ad callback fires, whatever success value
        // it passes, so nothing opens before then.
        app.setAdCallback(object : BooleanCallback {
            override fun onResult(success: Boolean) {
                intent = Intent(context, SingKaraokeActivity::class.java)
                val bundle = Bundle()
                // songId and startRecord travel in the extras under the keys from getDataKey and
                // getStartRecordKey.
                bundle.putLong(getDataKey(), songId)
                bundle.putBoolean(getStartRecordKey(), startRecord)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
    }

    fun hasPermissions(): Boolean {
        // Spreads the array from getPermissions into the vararg parameter.
        return MediaHelper.hasPermissions(this, *getPermissions())
    }

    fun requestPermissions() {
        ActivityCompat.requestPermissions(this,
                getPermissions(), getRequestCode())
    }

    protected fun showLyrics() {
        // karaoke!! depends on showLyrics being called only from the SUCCESS branch, after karaoke
        // has been set.
        findViewById<LyricView>(R.id.myLyricView).setLyrics(karaoke!!.lines)
    }

    override fun onClick(v: View?) {
        // Clicks on any view other than the two buttons fall through with no action.
        when (v!!.id) {
            R.id.myButtonSing -> startSinging(false)
            R.id.myButtonRecord -> if (hasPermissions()) {
                startSinging(true)
            } else {
                requestPermissions()
            }
        }
    }
}
