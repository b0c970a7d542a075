/*
 * Hosts the bottom-navigation tabs and hands tab selection, back and up navigation, and saved
 * state to a lazily built MainNavigator, while the inherited mini-player base supplies the media
 * connection. Once the media browser connects, the launching intent is read. A play-from-search
 * action resumes playback, and a non-empty data URI goes to the view model. The songs LiveData
 * then starts playback and replaces the intent so it is not handled again. Permission results,
 * song deletions and media updates are forwarded to the fragment currently shown in the library,
 * profile or trend tab.
 */
package com.altevo.freeofflinemusic.ui.screen.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.navigation.MainNavigator
import com.altevo.freeofflinemusic.ui.screen.home.player.MiniPlayerActivity
import com.altevo.freeofflinemusic.ui.screen.karaoke.KaraokePreviewActivity
import com.altevo.freeofflinemusic.ui.screen.karaoke.sing.BaseSingActivity
import com.altevo.freeofflinemusic.ui.screen.library.LibraryFragment
import com.altevo.freeofflinemusic.ui.screen.library.detail.base.AbsBaseDetailLibraryFragment
import com.altevo.freeofflinemusic.ui.screen.online.live.BaseLiveSongFragment
import com.altevo.freeofflinemusic.ui.screen.other.persional.PersonalFragment
import com.sing.karaoke.free.time.R
import es.dmoral.toasty.Toasty
import app.config.AppUtils
import app.config.PrefsStore
import app.core.callback.BooleanCallback
import ixbezo.bananaone.ui.dialog.AllInOneDialog
import ixbezo.bananaone.ui.widget.medium.adpool.AdsLoadedListener
import ixbezo.bananaone.ui.widget.medium.adpool.NativePoolManager
import ixbezo.bananaone.ui.widget.medium.model.AdSize

class MainActivity : MiniPlayerActivity(), BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Native ad pool, null until initApplication runs as the last step of onCreate; it can be read
     * from outside but is only set inside this class.
     */
    var adView: NativePoolManager? = null
        private set
    /**
     * Built in setupExitDialog during onCreate; showExitDialog dereferences it with !!, so that
     * method must not run before onCreate.
     */
    private var exitDialog: AllInOneDialog? = null
    /**
     * Created on first use, so MainNavigator receives a fully constructed activity.
     */
    private val navigator by lazy {
        MainNavigator(this)
    }
    /**
     * Views remembered by id for findCachedViewById.
     */
    private val cachedItems = SparseArray<Any>()
    /**
     * Any broadcast matching the action registered in onCreate calls onRecordDone(true); the
     * intent contents are ignored.
     */
    private var recordDoneReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            onRecordDone(true)
        }
    }

    override fun initViews() {
        super.initViews()
        getBinding()!!.bottomNavigationView.setOnNavigationItemSelectedListener(this)
        // Checks the karaoke item to match the karaoke nav controller that onCreate selects on a
        // fresh start.
        getBinding()!!.bottomNavigationView.menu.findItem(R.id.navigation_karaoke).isChecked = true
        // Set an observer on the data
        getViewModel().songs.observe(this, Observer<Resource<List<Song>>> { response: Resource<List<Song>>? ->
            if (response != null) {
                when (response.status) {
                    UpdateState.SUCCESS -> {
                        // The cast holds because MainViewModel only posts SUCCESS wrapped in
                        // DataSuccessResponse.
                        val songs = (response as DataSuccessResponse<List<Song>>).data
                        if (songs.isNotEmpty()) {
                            // Playback starts at index 0 of the loaded list; an empty list plays
                            // nothing, but the intent is still cleared below.
                            playSongs(0, songs)
                        }

                        // Only handle the intent once by clearing it out
                        this.intent = Intent()
                    }
                    // A failed load also replaces the intent, so a later media reconnect finds no
                    // URI and does not retry the same load.
                    UpdateState.ERROR -> {
                        this.intent = Intent()
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * Pauses current playback, then opens the karaoke preview only once the app's ad callback
     * fires. The song id goes into the extras under BaseSingActivity's data key, so songId must be
     * non-null when the callback runs.
     */
    fun openKaraokePreview(songId: Long?) {
        if (mediaBrowserHelper != null) {
            mediaBrowserHelper!!.transportControls!!.pause()
        }
        app.setAdCallback(object : BooleanCallback {
            // The boolean result is not checked, so the preview opens whatever value the callback
            // reports.
            override fun onResult(value: Boolean) {
                val intent = Intent(context, KaraokePreviewActivity::class.java)
                val bundle = Bundle()
                bundle.putLong(BaseSingActivity.getDataKey(), songId!!)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
    }

    override fun onMediaConnected() {
        // Intent handling is deferred until the media session connects, so the transport controls
        // and the playback started later from the loaded songs have a controller to act on.
        handleIntent(this.intent)
    }

    private fun handleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        val uri = intent.data
        // A play-from-search request only resumes playback through the transport controls and is
        // skipped while the browser or its controls are unavailable.
        if (intent.action != null && intent.action == MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH && mediaBrowserHelper != null && mediaBrowserHelper!!.transportControls != null) {
            mediaBrowserHelper!!.transportControls!!.play()
        }
        // A non-empty URI is loaded by the view model, and the songs observer set up in initViews
        // then plays the result.
        if (uri != null && uri.toString().isNotEmpty()) {
            getViewModel().loadSongFromIntent(uri)
        }
    }

    fun hasStoragePermission2(): Boolean {
        // Checks the storagePermissions array inherited from the base activity through
        // MediaHelper.
        return MediaHelper.hasPermissions(this, *storagePermissions)
    }

    fun requestStoragePermission() {
        // The answer arrives in onRequestPermissionsResult under PERMISSIONS_REQUEST_INPUT_FILES,
        // which then refreshes the library tab.
        ActivityCompat.requestPermissions(this, storagePermissions, PERMISSIONS_REQUEST_INPUT_FILES)
    }

    fun showExitDialog() {
        exitDialog!!.show()
    }

    override fun supportNavigateUpTo(upIntent: Intent) {
        navigator.navigateUp(upIntent)
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        navigator.selectTab(menuItem.itemId)
        // Returning true makes the bottom bar show the tapped item as selected.
        return true
    }

    override fun onBackPressed() {
        // Replaces the default back handling completely; super is not called.
        navigator.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        // On recreation the navigator restores its own state in onRestoreInstanceState instead of
        // being reset to the karaoke tab.
        if (savedInstanceState == null) {
            navigator.setCurrentNavController(navigator.karaokeNavController)
        }
        setupAds()
        setupExitDialog()
        // Registration here is paired with unregisterReceiver in onDestroy; broadcasts must use
        // exactly this action string to reach the receiver.
        val filter = IntentFilter("com.altevo.freeofflinemusic.ui.activity.ACTION_RECORD_DONE")
        registerReceiver(recordDoneReceiver, filter)
        initApplication()
    }

    private fun setupExitDialog() {
        // appInfoConfig is read once here, so the rate button uses the value stored when the
        // dialog was built.
        val prefsStore = PrefsStore.getInstance(this)!!
        val versionInfo = prefsStore.appInfoConfig
        val builder = AllInOneDialog.Builder(this)
        with(builder)
        {
            setTitle(getString(R.string.exit_app))
            setMessage(getString(R.string.rate_me))
            setNegativeButton(getString(R.string.cancel),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // Cancel does not dismiss the app; it only asks the dialog to load an ad.
                        exitDialog!!.loadAd()
                    }
                })
            setPositiveButton(getString(R.string.exit), object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    this@MainActivity.finish()
                }
            })
            setNeutralButton(getString(R.string.rate_now),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // A non-empty nextOne from the stored config is opened as a URL; a null
                        // config or an empty value falls back to this package's store page.
                        if (versionInfo != null && !versionInfo.nextOne.isNullOrEmpty()) {
                            AppUtils.openUrl(context, versionInfo.nextOne)
                        } else {
                            AppUtils.openAppInStore(context, this@MainActivity.packageName)
                        }
                    }
                })
        }
        exitDialog = builder.create()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registerReceiver call in onCreate; Android throws IllegalArgumentException
        // when unregistering a receiver that is not registered.
        unregisterReceiver(recordDoneReceiver)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The granted branch runs only for a non-empty result that MediaHelper.allZero accepts. An
        // empty array, which Android delivers when the request is cancelled, goes to the denial
        // path below.
        if (grantResults?.isNotEmpty() == true && MediaHelper.allZero(grantResults)) {

            when (requestCode) {
                PERMISSIONS_REQUEST_INPUT_FILES -> {
                    // Checks the permissions again instead of relying on grantResults before
                    // telling the library tab.
                    if (!MediaHelper.hasPermissions(this, *storagePermissions!!)) {
                        refreshLibraryTab(false)
                        return
                    }
                    refreshLibraryTab(true)
                }
                // A grant under this code opens the records screen, but only if the profile tab
                // currently shows PersonalFragment.
                MEDIA_OPEN_KARAOKE_REQUEST_CODE -> {
                    if (MediaHelper.hasPermissions(this, *storagePermissions!!)) {
                        val currentFragment = findTabFragment(R.id.profileTab)
                        if (currentFragment is PersonalFragment) {
                            currentFragment.navigateToMyRecords()
                        }
                    } else {
                        Toasty.warning(context, R.string.grant_message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // Returning here keeps the denial handling below from running after a grant.
            return
        }

        // On denial this call never changes the library tab, because it passes false; the user is
        // then sent to a rationale toast or to app settings.
        refreshLibraryTab(false)
        showPermissionSnackbar(getBinding()!!.root)
    }

    private fun refreshLibraryTab(isGranted: Boolean) {
        // Acts only when the permissions are held and isGranted is true, and only if
        // LibraryFragment is the tab's first child; it then marks the permission granted and
        // rebuilds the pager.
        if (MediaHelper.hasPermissions(this, *storagePermissions!!)) {
            val currentFragment = findTabFragment(R.id.myMusicTab)
            if (currentFragment is LibraryFragment && isGranted) {
                currentFragment.setPermissionState(true)
                currentFragment.setupViewPager()
            }
        }
    }

    private fun showPermissionSnackbar(view: View) {
        // When MediaHelper reports that a rationale should be shown, the user gets only a warning
        // toast; otherwise a snackbar offers a shortcut to this app's system settings page.
        if (MediaHelper.shouldShowPermissionRationale(this, *storagePermissions!!)) {
            Toasty.warning(this, getString(R.string.intro_grant_permissions_des), Toast.LENGTH_SHORT)
                .show()
        } else {
            val permissionSnackbar = Snackbar.make(
                view,
                resources.getString(R.string.goto_settings), Snackbar.LENGTH_LONG
            )

            permissionSnackbar.setAction(
                resources.getString(R.string.settings),
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Build intent that displays the App settings screen.
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        // The package-scheme URI built from this package name selects this app's
                        // details page.
                        intent.data = Uri.fromParts(
                            "package",
                            this@MainActivity.packageName, null
                        )
                        startActivity(intent)
                    }
                })
            permissionSnackbar.show()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The navigator state is read from the same bundle that onSaveInstanceState wrote it into.
        navigator.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        navigator.saveState(outState)
    }

    /**
     * Refresh the library and profile tab fragments.
     */
    override fun onSongsDeleted() {
        super.onSongsDeleted()
        // Reports the queue as visible before the tabs refresh. The tabs here reload data through
        // reloadDetailSongs or requestUpdate, whereas onMediaUpdated only calls refresh methods.
        onQueueVisibilityChanged(true)
        val libraryFragment = findTabFragment(R.id.myMusicTab)
        if (libraryFragment != null) {
            // The tab's first child decides the action: a detail screen reloads its songs, the
            // library root requests an update, and anything else is left alone.
            if (libraryFragment is AbsBaseDetailLibraryFragment) {
                libraryFragment.reloadDetailSongs()
            } else if (libraryFragment is LibraryFragment) {
                libraryFragment.requestUpdate()
            }
        }
        val personalFragment = findTabFragment(R.id.profileTab)
        if (personalFragment is AbsBaseDetailLibraryFragment) {
            personalFragment.reloadDetailSongs()
        }
    }

    /**
     * Unlike onSongsDeleted, this also notifies the trend tab.
     */
    override fun onMediaUpdated() {
        super.onMediaUpdated()
        val libraryFragment = findTabFragment(R.id.myMusicTab)
        if (libraryFragment != null) {
            if (libraryFragment is AbsBaseDetailLibraryFragment) {
                libraryFragment.refreshAdapter()
            } else if (libraryFragment is LibraryFragment) {
                libraryFragment.refreshSongsPage()
            }
        }

        val personalFragment = findTabFragment(R.id.profileTab)
        if (personalFragment is AbsBaseDetailLibraryFragment) {
            personalFragment.refreshAdapter()
        }

        val trendFragment = findTabFragment(R.id.trendTab)
        if (trendFragment is BaseLiveSongFragment) {
            trendFragment.notifyAdapterChanged()
        }
    }

    fun onRecordDone(isDone: Boolean?) {}

    fun findCachedViewById(id: Int): View? {
        // A cached null counts as a miss, so ids that are not in the layout are looked up again
        // with findViewById on every call.
        var view = cachedItems[id] as View?
        if (view == null) {
            view = findViewById(id)
            cachedItems.put(id, view)
        }
        return view
    }

    /**
     * Will include host Fragment nested Fragment.
     */
    private fun findTabFragment(tabId: Int): Fragment? {
        // Finds the tab's nav host by container id and returns the first fragment in its child
        // manager, or null when that list is empty.
        val navHostFragment = supportFragmentManager.findFragmentById(tabId)
        return if (navHostFragment?.childFragmentManager?.fragments?.isEmpty()!!) {
            null
        } else navHostFragment?.childFragmentManager?.fragments!![0]
    }

    /**
     * Both callbacks are empty, so ad load results cause no action here.
     */
    private class AdsListener : AdsLoadedListener {
        override fun onAdsLoaded() {
        }

        override fun onAdsFailed() {
        }
    }

    private fun initApplication() {
        // Builds a banner-size native ad pool inflated into the small custom layout, with this
        // listener receiving the load results.
        adView = NativePoolManager(
            this,
            AdSize.Banner,
            R.layout.native_layout_small_custom,
            5,
            100,
            12,
            AdsListener()
        )
    }

    companion object {
        /**
         * Request codes matched in onRequestPermissionsResult; they must stay distinct so the two
         * permission flows do not mix.
         */
        private const val PERMISSIONS_REQUEST_INPUT_FILES = 10102
        private const val MEDIA_OPEN_KARAOKE_REQUEST_CODE = 1232
    }
}
