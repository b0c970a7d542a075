/*
 * Base activity for the karaoke sing screens. In onCreate it reads the song id from the launching
 * intent's extras under DATA_KEY, and it finishes the activity when the intent has no extras.
 * Callers get that key, the start-record key, the permission list and the request code through the
 * companion's getters. Subclasses call initViews once their layout is set, which installs the
 * toolbar as the action bar. Tapping the toolbar's home item then runs onBackPressed.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke.sing

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.altevo.freeofflinemusic.data.model.karaoke.LyricsPage
import com.sing.karaoke.free.time.R
import ixbezo.bananaone.ui.screen.BaseActivity

abstract class BaseSingActivity : BaseActivity() {

    companion object {
        private val REQUEST_CODE = 12224
        private val DATA_KEY = "KEY_DATA"
        private val START_RECORD_KEY = "KEY_START_RECORD"
        /**
         * getPermissions returns this same array instance, so a caller that changes an element
         * changes it for every later caller.
         */
        private val PERMISSIONS = arrayOf(
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        )

        fun getDataKey(): String {
            return DATA_KEY
        }

        fun getStartRecordKey(): String {
            return START_RECORD_KEY
        }

        fun getPermissions(): Array<String> {
            return PERMISSIONS
        }

        fun getRequestCode(): Int {
            return REQUEST_CODE
        }
    }

    protected var songId: Long = 0
        private set
    protected var karaoke: LyricsPage? = null

    var viewModel: BaseSingViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.extras != null) {
            val extras = intent!!.extras
            // getLong returns 0 when the key is absent, so songId stays 0 if the extras exist but
            // lack DATA_KEY.
            songId = extras!!.getLong(DATA_KEY)
        } else {
            // finish only schedules closing: onCreate still returns normally, so subclass code
            // after super.onCreate runs with songId 0.
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // This is the chevron set in setupToolbar; the event is still passed on to super.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    protected open fun initViews() {
        setupToolbar()
    }

    private fun setupToolbar() {
        // This needs a content view holding R.id.toolbar; otherwise findViewById finds nothing and
        // the next call throws.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.chevron_left_white)
        setSupportActionBar(toolbar)
    }
}
