/*
 * Base activity for music screens that connects to MusicService through a media browser connection
 * and turns menu actions into queue, ringtone, sharing, lyrics and navigation requests. The
 * connector is built in onCreate, connected in onStart and disconnected in onStop. Its controller
 * callback keeps the playing flag current and passes metadata and playback changes to the abstract
 * hooks that subclasses implement. Most "current item" actions do not act directly: they ask
 * playerViewModel to load the item by the saved item id, and the queueLiveData observer in
 * observeViewModel then dispatches on the requested SongMenuOption. Ringtone setting runs as a
 * small state machine: setAsRingtone stores the song, type and direct flag, and the permission and
 * activity-result callbacks resume it once storage or system-settings access is granted.
 */
package com.altevo.freeofflinemusic.ui.screen.home.player

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.navigation.findNavController

import com.bumptech.glide.Glide
import com.altevo.freeofflinemusic.ui.adapter.ActionAdapter
import com.altevo.freeofflinemusic.callback.Refreshable
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.helper.glide.AlbumArtTarget
import com.altevo.freeofflinemusic.data.helper.glide.request.ArtworkRequest
import com.altevo.freeofflinemusic.data.model.Album
import com.altevo.freeofflinemusic.data.model.ActionModel
import com.altevo.freeofflinemusic.data.model.DowloadModel
import com.altevo.freeofflinemusic.data.model.RingtoneType
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.model.lyrics.Lyrics
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.ProcessState
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.helper.MediaUtils
import com.altevo.freeofflinemusic.media.MediaConnector
import com.altevo.freeofflinemusic.navigation.NavActions
import com.altevo.freeofflinemusic.services.MusicService
import com.altevo.freeofflinemusic.ui.dialog.DeleteSongsDialog
import com.altevo.freeofflinemusic.ui.dialog.LoadingDialogDialog
import com.altevo.freeofflinemusic.ui.dialog.LyricsDialog
import com.altevo.freeofflinemusic.ui.dialog.TimerDialog
import com.altevo.freeofflinemusic.ui.dialog.songdetail.SongDetailDialog
import com.altevo.freeofflinemusic.ui.screen.base.viewmodel.BaseViewModel
import com.altevo.freeofflinemusic.ui.screen.base.viewmodel.SongMenuOption
import com.altevo.freeofflinemusic.ui.screen.ringcutter.EditRingtoneActivity
import app.config.AdsHelper
import app.config.AppUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.sing.karaoke.free.time.R
import es.dmoral.toasty.Toasty
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ListHolder
import ixbezo.bananaone.ui.dialog.media.MediaType
import ixbezo.bananaone.ui.dialog.share.MVCHelper
import ixbezo.bananaone.ui.screen.BaseActivity
import java.io.File

/**
 * Subclasses implement onMediaConnected, onPlaybackStateChanged and onMetadataChanged.
 * observeViewModel only works once playerViewModel is assigned, because every observer
 * dereferences it with !!.
 */
abstract class AbstractSongScreen : BaseActivity() {

    /**
     * Media controller callbacks.
     */
    private inner class ControllerCallback : MediaControllerCompat.Callback() {
        /**
         * Registered on the connector in onCreate. Each event goes to the activity's own hook
         * first and then to onMediaUpdated, so subclasses can refresh shared UI in one place after
         * the specific handler.
         */
        override fun onMetadataChanged(metadata: MediaMetadataCompat) {
            this@AbstractSongScreen.onMetadataChanged(metadata)
            onTrackNumberChanged(metadata.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER))
            onMediaUpdated()
        }

        override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat) {
            super.onPlaybackStateChanged(playbackState)
            // The flag is updated before the hook runs, so isPlayingNow already reflects the new
            // state inside onPlaybackStateChanged overrides. Only STATE_PLAYING counts; buffering
            // or paused reads as false.
            playing = playbackState.state == PlaybackStateCompat.STATE_PLAYING
            this@AbstractSongScreen.onPlaybackStateChanged(playbackState)
            onMediaUpdated()
        }
    }

    /**
     * Kept so the row click handler in showRingtoneTypeDialog can dismiss the sheet. It is
     * replaced each time that dialog is built.
     */
    private var headerDialog: DialogPlus? = null
    /**
     * Requested with request code 10101, and hasStoragePermission checks this same array.
     */
    protected val storagePermissions =
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * Created in onCreate and non-null from then on. All transport controls and custom actions are
     * sent through it.
     */
    var mediaBrowserHelper: MediaConnector? = null
        private set
    var accentColor: Int = 0
        private set
    /**
     * Read with !! in onControllerReady and in the current-item actions, so it has to be set in
     * onCreate before onStart connects.
     */
    protected var settingsHelper: AppPreferences? = null
        private set
    /**
     * Set to an empty string in onCreate. It is lateinit, so reading it before onCreate throws.
     */
    lateinit var searchString: String

    /**
     * Must be assigned before observeViewModel or any queue, ringtone or lyrics action runs, since
     * every use dereferences it with !!.
     */
    var playerViewModel: BaseViewModel? = null
    /**
     * Matched in onActivityResult to resume the ringtone flow after the system write-settings
     * screen returns.
     */
    private val writeSettingsRequestCode = 23234
    /**
     * Mirrors the directSet argument of the last setAsRingtone call, so onRequestPermissionsResult
     * can resume the same branch.
     */
    private var pendingRingtoneAfterPermission: Boolean = false

    protected var mediaController: MediaControllerCompat? = null

    /**
     * Type chosen by the last setAsRingtone call. The CurRingtone observer branch passes it to
     * setRingtoneFromSong once the current item has loaded.
     */
    var curRingtoneType: RingtoneType = RingtoneType.Normal
        private set
    /**
     * Song from the last setAsRingtone call, possibly null. Null means the current queue item is
     * loaded and used after permissions are granted.
     */
    private var pendingSong: Song? = null
    /**
     * MediaUtils.deleteSongs deletes these songs when the request identified by
     * MediaUtils.writeRequestCode returns RESULT_OK. Nothing in this class adds to the list.
     */
    val songQueue: MutableList<Song> = ArrayList()
    /**
     * Created once in onCreate and reused for every lyrics load.
     */
    private var loadingDialog: LoadingDialogDialog? = null
    /**
     * Replaced on each ProcessState.START, and only the most recent instance is dismissed later.
     */
    private var progressDialog: AlertDialog? = null

    /**
     * Receives the media session id and opens the equalizer page.
     */
    private val ringtoneReceiver = object : BroadcastReceiver() {
        // Receives broadcasts only while the activity is resumed, because it is registered in
        // onResume and unregistered in onPause. It answers showEqualizer: the reply carries the
        // media session id under "ID", and a broadcast without extras throws on the !!.
        override fun onReceive(context: Context, intent: Intent) {
            val id = intent.extras!!.getInt("ID")
            MediaHelper.openEqualizer(
                this@AbstractSongScreen,
                id
            )
        }
    }

    /**
     * Called after every metadata or playback-state change, following the specific hook.
     */
    protected open fun onMediaUpdated() {}

    protected abstract fun onMediaConnected()
    protected open fun onQueueChanged() {}
    protected open fun onSongsDeleted() {}
    protected fun onTrackNumberChanged(trackNumber: Long) {}
    abstract fun onPlaybackStateChanged(playbackState: PlaybackStateCompat)
    abstract fun onMetadataChanged(metadata: MediaMetadataCompat)

    /**
     * Connects to MusicService. onControllerReady runs after each successful connect started from
     * onStart.
     */
    private inner class MusicServiceHelper(context: Context) :
        MediaConnector(
            context,
            MusicService::class.java
        ) {
        override fun onControllerReady(mediaController: MediaControllerCompat) {
            // Stored before any branch, so subclasses can already use mediaController inside
            // onMediaConnected.
            this@AbstractSongScreen.mediaController = mediaController

            // Keep the current session when it is playing or buffering; otherwise load the saved queue first.
            if (settingsHelper!!.getCurrentSong() < 0 || this@AbstractSongScreen.mediaController!!.playbackState != null) {
                if (this@AbstractSongScreen.mediaController!!.playbackState == null ||
                    mediaController.playbackState.state == PlaybackStateCompat.STATE_PLAYING ||
                    mediaController.playbackState.state == PlaybackStateCompat.STATE_BUFFERING
                ) {
                    onMediaConnected()
                    return
                }
            }
            mediaBrowserHelper!!.subscribe(object :
                MediaBrowserCompat.SubscriptionCallback() {
                override fun onChildrenLoaded(
                    parentId: String,
                    children: List<MediaBrowserCompat.MediaItem>
                ) {
                    super.onChildrenLoaded(parentId, children)
                    // The queue-init action is sent only after the browser children arrive, but
                    // onMediaConnected below runs at once without waiting for it.
                    this@AbstractSongScreen.mediaBrowserHelper!!.transportControls!!.sendCustomAction(
                        "com.altevo.freeofflinemusic.services.ACTION_INIT_QUEUE",
                        null
                    )

                }
            })
            onMediaConnected()
        }
    }

    /**
     * Order matters: settingsHelper and the controller callback are set up here so they exist
     * before onStart connects and onControllerReady fires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.searchString = ""
        this.mediaBrowserHelper =
            MusicServiceHelper(this)
        this.settingsHelper = AppPreferences.getInstance(this)
        this.mediaBrowserHelper!!.addCallback(ControllerCallback())
        val value = TypedValue()
        // With resolveRefs set to true, value.data holds the final accent color int rather than a
        // resource reference.
        context!!.theme.resolveAttribute(R.attr.colorAccent, value, true)
        this.accentColor = value.data
        loadingDialog = LoadingDialogDialog.newInstance()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the equalizer reply is handled only while
        // the activity is in the foreground.
        unregisterReceiver(this.ringtoneReceiver)

    }

    override fun onResume() {
        super.onResume()
        registerReceiver(
            this.ringtoneReceiver,
            IntentFilter(
                "com.altevo.freeofflinemusic.services.ACTION_GET_MEDIASESSIONID"
            )
        )
    }

    override fun onStart() {
        super.onStart()
        // The connection lives between onStart and onStop, and onControllerReady fires again after
        // each reconnect.
        this.mediaBrowserHelper!!.connect()
    }

    override fun onStop() {
        super.onStop()
        this.mediaBrowserHelper!!.disconnect()
    }

    protected var playing = false
    /**
     * Reflects only the latest STATE_PLAYING check from ControllerCallback, and stays false until
     * the first playback-state event arrives.
     */
    fun isPlayingNow(): Boolean {
        return playing
    }

    /**
     *
     * Display each song menu.
     *
     * @param view: view.
     * @param song: item song for show menu.
     * @param position: 1 hides "go to album", 2 hides "go to artist".
     */
    open fun showSongMenuWithPosition(view: View?, song: Song, position: Int) {
        val widgetsWrapper = ContextThemeWrapper(this, R.style.PopupMenuTheme)
        val popup: PopupMenu

        // A null anchor view throws here. Local songs get the full song menu, and other songs get
        // the live variant.
        popup = PopupMenu(widgetsWrapper, view!!)
        if (song.isLocal) {
            popup.inflate(R.menu.menu_item_song)
            // Both entries are made visible first so the position check below alone decides what
            // is hidden. For example, position 2 leaves album visible and hides artist, while
            // position 0 shows both.
            popup.menu.findItem(R.id.action_go_to_album).isVisible = true
            popup.menu.findItem(R.id.action_go_to_artist).isVisible = true
            when (position) {
                1 -> {
                    popup.menu.findItem(R.id.action_go_to_album).isVisible = false
                }
                2 -> {
                    popup.menu.findItem(R.id.action_go_to_artist).isVisible = false

                }
                else -> {
                    popup.menu.findItem(R.id.action_go_to_album).isVisible = true
                    popup.menu.findItem(R.id.action_go_to_artist).isVisible = true
                }
            }
        } else {
            popup.inflate(R.menu.menu_item_song_live)
            // Share is shown only when song.data is neither null nor empty.
            popup.menu.findItem(R.id.action_share).isVisible = !(song.data.isNullOrEmpty())
        }


        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.action_ringtone_maker -> openRingtoneMaker(song.path)
                    R.id.action_set_as_ringtone -> setAsRingtone(song, RingtoneType.Normal, false)
                    R.id.action_play_next -> playNext(song)
                    R.id.action_add_to_current_playing -> addToCurrentPlaying(song)
                    R.id.action_delete_from_device -> showDeleteSongDialog(song)
                    R.id.action_details -> showSongDetail(song)
                    // Album navigation always passes -1L as the artist id.
                    R.id.action_go_to_album -> goToAlbum(view, song.albumId, -1L)
                    R.id.action_go_to_artist -> goToArtist(view, song.artistId)
                    R.id.action_share -> shareSong(song)
                    else -> {
                    }
                }
                // Returning false reports the click as not consumed, but the chosen action has
                // already run by then.
                return false
            }
        })

        popup.show()

    }

    open fun showSongDetail(song: Song?) {
        SongDetailDialog.newInstance(song!!).show(supportFragmentManager, "Show_Detail_song")
    }

    /**
     * Menu for favorite lists. Local songs inflate the favorite menu, and others get the live
     * variant with share gated on song.data. The click handler adds removeFromFavorite to the
     * usual song actions.
     */
    open fun showSongMenu(view: View?, song: Song) {
        val widgetsWrapper = ContextThemeWrapper(this, R.style.PopupMenuTheme)
        val popup: PopupMenu

        popup = PopupMenu(widgetsWrapper, view!!)
        if (song.isLocal) popup.inflate(R.menu.menu_item_favorite_song)
        else {
            popup.inflate(R.menu.menu_item_favorite_song_live)
            popup.menu.findItem(R.id.action_share).isVisible = !(song.data.isNullOrEmpty())
        }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.action_remove_from_favorite -> removeFromFavorite(song)
                    R.id.action_details -> showSongDetail(song)
                    R.id.action_ringtone_maker -> openRingtoneMaker(song.path)
                    R.id.action_set_as_ringtone -> setAsRingtone(song, RingtoneType.Normal, false)
                    R.id.action_delete_from_device -> showDeleteSongDialog(song)
                    R.id.action_play_next -> playNext(song)
                    R.id.action_add_to_current_playing -> addToCurrentPlaying(song)
                    R.id.action_share -> shareSong(song)
                    R.id.action_go_to_album -> goToAlbum(view, song.albumId, -1L)
                    R.id.action_go_to_artist -> goToArtist(view, song.artistId)
                    else -> {
                    }
                }
                return false
            }
        })

        popup.show()
    }

    open fun showAlbumDeleteDialog(album: Album) {
        val arrayList = ArrayList<Song>()
        // A null or empty song list results in an empty list being passed to the dialog.
        if (album.songs != null && !album.songs.isEmpty()) {
            arrayList.addAll(album.songs)
        }

        val deleteSongsDialogFragment = DeleteSongsDialog.newInstance(arrayList)
        // After an album deletion only onSongsDeleted runs. Unlike single-song deletion, nothing
        // is removed from the playing queue here.
        deleteSongsDialogFragment.refreshable = object : Refreshable {
            override fun onRefresh() {
                onSongsDeleted()
            }
        }
        deleteSongsDialogFragment.show(supportFragmentManager, "Delete_list_song")
    }

    open fun showDeleteSongDialog(song: Song) {
        val dialog = DeleteSongsDialog.newInstance(song)
        // After deletion the song is also removed from the service queue by its itemId, so the
        // player does not keep the deleted entry.
        dialog.refreshable = object : Refreshable { override fun onRefresh() {
            onSongsDeleted()
            val id = ArrayList<String>()
            id.add(song.itemId)
            removeFromQueue(id)
        } }

        dialog.show(supportFragmentManager, "Delete_song")
    }

    fun hasStoragePermission(): Boolean {
        return AppUtils.hasPermissions(context, *storagePermissions)
    }

    fun requestStoragePermissions() {
        // Request code 10101 is the code onRequestPermissionsResult matches to resume a pending
        // ringtone action.
        ActivityCompat.requestPermissions(
            this,
            storagePermissions,
            10101
        )
    }

    /**
     * Remove song from Favorite
     * @param song item song
     */
    open fun removeFromFavorite(song: Song) {
        playerViewModel!!.deleteFavourite(song.itemId)
    }

    /**
     *
     * Loads the current item to show the player menu.
     *
     * @param view: view to anchor the menu to.
     */
    open fun showMorePlay(view: View?) {
        // An empty saved item id means there is no current item, so no menu is shown. A null id
        // throws on the !!.
        if (settingsHelper!!.getItemId()!!.isEmpty()) {
            return
        }
        // The result arrives on queueLiveData as MoreInfo, where showSongPopupMenu opens the
        // player menu anchored to this view.
        playerViewModel!!.loadQueue(view, settingsHelper!!.getItemId()!!, SongMenuOption.MoreInfo)

    }

    /**
     * Play next for item song.
     * @param song for play next
     */
    fun playNext(song: Song) {
        playerViewModel!!.addToNext(song)
    }

    /**
     * Play next for array song.
     * @param songs array song for play next
     */
    fun addSongsToQueue(songs: List<Song>) {
        playerViewModel!!.addListToNext(songs)
    }

    /**
     * Insert list of songs into the queue
     * @param songs songs to insert
     */
    fun appendSongs(songs: List<Song>) {
        playerViewModel!!.insertListToQueue(songs)
    }

    /**
     * Add to current playing
     * @param song item song for playing
     */
    fun addToCurrentPlaying(song: Song) {
        playerViewModel!!.insertToQueue(song)
    }

    /**
     * Loads the current item to set it as ringtone
     */
    private fun setCurrentRingtone() {
        // The loaded item arrives on queueLiveData as CurRingtone and goes to setRingtoneFromSong
        // with curRingtoneType. A missing song shows a warning toast instead.
        playerViewModel!!.loadQueue(null, settingsHelper!!.getItemId()!!, SongMenuOption.CurRingtone)

    }

    /**
     * Records the request first so the permission callbacks can resume it. With storage access,
     * directSet goes straight to setRingtoneFromSong with the Normal type. Otherwise, missing
     * write-settings access opens the settings screen, a given song opens the type picker, and a
     * null song loads the current item. Without storage access, the same decision is repeated in
     * onRequestPermissionsResult.
     */
    fun setAsRingtone(mySong: Song?, curRingtoneType: RingtoneType, directSet: Boolean) {
        this.curRingtoneType = curRingtoneType
        this.pendingRingtoneAfterPermission = directSet
        this.pendingSong = mySong
        if (this.hasStoragePermission()) {
            if (directSet) {
                // The direct path never checks write-settings access, and a null song makes it do
                // nothing.
                if (mySong != null) setRingtoneFromSong(mySong, RingtoneType.Normal, true)
            } else if (!MediaHelper.canWriteSettings(this)) {
                requestWriteSettings()
            } else {
                if (mySong != null) showRingtoneTypeDialog(mySong)
                else {
                    setCurrentRingtone()
                }
            }
        } else {
            requestStoragePermissions()
        }


    }

    fun openRingtoneMaker(path: String?) {
        // Playback is paused before the editor opens.
        if (mediaBrowserHelper != null) mediaBrowserHelper!!.transportControls!!.pause()
        // The editor activity is started from inside the callback given to app.setAdCallback. It
        // receives "was_get_content_intent" as false and the song path under "data".
        app.setAdCallback {
            val startCutterActivity = Intent(context, EditRingtoneActivity::class.java)
            startCutterActivity.putExtra("was_get_content_intent", false)
            startCutterActivity.putExtra("data", path)
            startActivity(startCutterActivity)
        }
    }

    /**
     * A non-local song is looked up by title in the app's external music folder: on Android R or
     * later as <music dir>/<title>.mp3, and earlier as <music dir>/BestRingtone/<title>.mp3. If
     * the file is absent, a download is requested from the service and the method ends. If it is
     * present, song.path is rewritten to that file, which changes the caller's Song object. With
     * directSet only a warning toast is shown; otherwise playerViewModel.setRingtone applies the
     * type.
     */
    private fun setRingtoneFromSong(song: Song, ringtoneType: RingtoneType, directSet: Boolean) {
        var myFile: File
        if (!song.isLocal) {

            // getExternalFilesDir returns null when external storage is unavailable, and that
            // throws on the !!. A null title or path also throws.
            val name = getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.path + File.separator +
                    "BestRingtone" + File.separator + song.title!! + ".mp3"

            myFile = if (MediaHelper.isAndroidROrLater()) {
                File(
                    getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.path + File.separator
                            + song.title!! + ".mp3"
                )
            } else File(name)

            if (!myFile.exists()) {
                if (mediaBrowserHelper != null && mediaBrowserHelper!!.transportControls != null) {
                    val bundle = Bundle()
                    // Direct downloads always carry RingtoneType.Normal, while other downloads
                    // carry the chosen type in the model sent under "KEY_DOWNLOAD_MODEL".
                    val downloadModel =
                        DowloadModel(
                            song.path!!,
                            song.title!!,
                            if (directSet) RingtoneType.Normal else ringtoneType
                        )
                    bundle.putSerializable("KEY_DOWNLOAD_MODEL", downloadModel)
                    mediaBrowserHelper!!.transportControls!!.sendCustomAction(
                        "com.altevo.freeofflinemusic.services.ACTION_START_DOWNLOAD",
                        bundle
                    )
                }
                // No ringtone is set in this call when the file had to be requested.
                return
            }
            song.path = myFile.absolutePath
        }
        // Reached for local songs and for remote songs whose file already exists. With directSet
        // the method only warns, so the direct download action sets nothing when the file is
        // already there.
        if (directSet) Toasty.warning(context!!, R.string.ringtone_is_existing, Toast.LENGTH_SHORT)
            .show() else playerViewModel!!.setRingtone(song, ringtoneType)
    }

    private fun showRingtoneTypeDialog(song: Song) {
        val actions = ArrayList<ActionModel>()
        actions.add(
            ActionModel(
                R.drawable.phone_in_talk,
                getString(R.string.set_as_default_ringtone)
            )
        )
        actions.add(
            ActionModel(
                R.drawable.alarm,
                getString(R.string.set_as_default_alarm)
            )
        )
        actions.add(
            ActionModel(
                R.drawable.bell_ring,
                getString(R.string.set_as_default_notification)
            )
        )
        val adapter = ActionAdapter(this, actions, object : ItemClickListener {
            override fun onItemClick(v: View?, pos: Int) {
                // The order of the actions list above must match this mapping: 0 is ringtone, 1 is
                // alarm, and any other index is notification.
                val type = when (pos) {
                    0 -> RingtoneType.Ringtone
                    1 -> RingtoneType.Alarm
                    else -> RingtoneType.Notification
                }

                setRingtoneFromSong(song, type, false)
                // headerDialog is assigned below before the dialog is shown, so it is non-null
                // when a row is clicked.
                headerDialog!!.dismiss()
            }
        })
        headerDialog = DialogPlus.newDialog(this).setContentHolder(ListHolder())
            .setCancelable(true)
            .setExpanded(false)
            .setAdapter(adapter)
            .setHeader(R.layout.layout_dialog_header)
            .setGravity(Gravity.BOTTOM)
            .setAdapter(adapter)
            .create()
        // Header views are looked up after create(), once the header layout is inflated. They show
        // the song's artwork, title and artist.
        val headerTitleTv =
            headerDialog!!.headerView.findViewById(R.id.myTextViewTitle) as TextView
        val headerDesTv =
            headerDialog!!.headerView.findViewById(R.id.myTextViewDes) as TextView
        val headerImage =
            headerDialog!!.headerView.findViewById(R.id.myImageViewIcon) as RoundedImageView
        val factory =
            ArtworkRequest.Factory
        val request = factory.create(
            Glide.with(context),
            song
        )
        // Artwork is loaded into the header image through AlbumArtTarget. The color callback is
        // left empty, so no color is applied.
        request.prepare()
        request.withContext(context).build()
            .into(object :
                AlbumArtTarget(headerImage) {
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                }

                override fun onColorReady(color: Int) {

                }

            })
        headerTitleTv.text = song.title
        headerDesTv.text = song.artist
        headerDialog!!.show()
    }

    open fun shareSong(song: Song) {
        // Shares the file at song.path as audio, passing the path through unchanged even when it
        // is null.
        MVCHelper.from(context).share(
            MediaType.AUDIO,
            song.path
        )
    }

    /**
     * Share current playing item
     */
    open fun shareCurrentSong() {
        // The item arrives as ShareSong on queueLiveData and is shared only if a song was found.
        playerViewModel!!.loadQueue(null, settingsHelper!!.getItemId()!!, SongMenuOption.ShareSong)
    }


    /**
     * Show details of the current playing item
     */
    open fun showCurrentDetails() {
        // The item arrives as DetailSong and opens SongDetailDialog only when a song was found.
        playerViewModel!!.loadQueue(null, settingsHelper!!.getItemId()!!, SongMenuOption.DetailSong)

    }

    /**
     * Ask the service for the media session id to open the equalizer
     */
    fun showEqualizer() {
        // The reply arrives as a broadcast handled by ringtoneReceiver, so the equalizer opens
        // only while the activity is resumed.
        if (mediaBrowserHelper != null) mediaBrowserHelper!!.transportControls!!.sendCustomAction(
            "com.altevo.freeofflinemusic.services.ACTION_GET_MEDIASESSIONID",
            null
        )
    }

    protected open fun showMediaPlayerDetail(song: Song?) {

    }

    /**
     * Play item at position of list playing
     * @param position of item song
     */
    fun playItemAt(position: Int) {
        // The queue entry is picked by "INDEX", and the position is not range-checked here.
        val bundle = Bundle()
        bundle.putInt("INDEX", position)
        mediaBrowserHelper!!.transportControls!!.sendCustomAction(
            "com.altevo.freeofflinemusic.services.ACTION_ITEM_CLICK",
            bundle
        )
    }

    /**
     * Shuffle play all song
     * @param songList play all
     */
    fun playRandom(songList: List<Song>) {
        if (!songList.isEmpty()) {
            // The start index comes from AdsHelper.randomBetween with bounds 0 and size - 1; for
            // example, a list of 5 songs passes 0 and 4. Shuffle is saved and onQueueChanged is
            // called before the queue is replaced.
            val index = AdsHelper.randomBetween(0, songList.size - 1)
            settingsHelper!!.setShuffle(true)
            onQueueChanged()
            playerViewModel!!.updateQueues(songList, index)
        } else Toasty.warning(
            context!!,
            R.string.empty_list,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Play item
     */
    fun playSongs(index: Int, songList: List<Song>) {
        // index is passed through unchecked. Only an empty list is rejected, with a warning toast.
        if (songList.isNotEmpty()) {
            playerViewModel!!.updateQueues(songList, index)
        } else Toasty.warning(
            context!!,
            R.string.empty_list,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Remove items from the playing queue
     * @param mediaIds of item song to remove
     */
    fun removeFromQueue(mediaIds: ArrayList<String>) {
        // The ids are sent under "ITEM_ID" with the remove-queue custom action.
        val bundle = Bundle()
        bundle.putStringArrayList(
            "ITEM_ID",
            mediaIds
        )
        mediaBrowserHelper!!.transportControls!!.sendCustomAction(
            "com.altevo.freeofflinemusic.services.ACTION_REMOVE_QUEUE",
            bundle
        )
    }

    /**
     * go to album
     * @param albumId of Album
     */
    fun goToAlbum(view: View, albumId: Long, artistId: Long) {
        // Navigation runs inside the callback given to addAdListener. It is skipped when album
        // detail is already the current destination, so repeated taps do not stack the same
        // screen. A null current destination throws on the !!.
        addAdListener {
            val currentDestination = view.findNavController().currentDestination!!
            if (currentDestination.id != R.id.detailAlbumFragment) {
                val directions = NavActions.toAlbumDetail(albumId, artistId)
                view.findNavController().navigate(directions)
            }
        }

    }

    /**
     * go to artist
     * @param artistId of Artist
     */
    fun goToArtist(view: View, artistId: Long) {
        // Same guard as album navigation, applied to the artist detail destination.
        addAdListener {
            val currentDestination = view.findNavController().currentDestination!!
            if (currentDestination.id != R.id.detailArtistFragment) {
                val directions = NavActions.toArtistDetail(artistId)
                view.findNavController().navigate(directions)
            }
        }

    }


    /**
     * go to genre
     * @param genresName of Genre
     */
    fun goToGenre(view: View, genresId: Long, genresName: String) {
        // Same pattern for genre detail, where both the id and the name are passed to the
        // destination.
        addAdListener {
            val currentDestination = view.findNavController().currentDestination!!
            if (currentDestination.id != R.id.detailGenresFragment) {
                val directions = NavActions.toGenreDetail(genresId, genresName)
                view.findNavController().navigate(directions)
            }
        }

    }

    /**
     * Ask for permission to modify system settings (API 23+)
     */
    protected fun requestWriteSettings() {
        // Below API 23, or when writing settings is already allowed, no screen opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                val uri = Uri.parse("package:" + context!!.packageName)
                startActivityForResult(
                    Intent(
                        Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        uri
                    ), writeSettingsRequestCode
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // The settings screen's result code is not used; access is checked again instead. On
            // success, a stored pendingSong opens the type picker, and a null one loads the
            // current item.
            requestCode == writeSettingsRequestCode -> {
                // Check whether the app can now write system settings.
                if (MediaHelper.canWriteSettings(this)) {
                    //Permission Granted
                    if (pendingSong != null)
                        showRingtoneTypeDialog(pendingSong!!)
                    else setCurrentRingtone()
                }
            }
            requestCode == MediaUtils.writeRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Deletes only on RESULT_OK, using whatever songQueue holds at that moment.
                    if (!songQueue.isEmpty()) MediaUtils.deleteSongs(true, this, songQueue)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // A denied request does nothing and leaves the pending state untouched. A granted one
        // repeats setAsRingtone's branch using the stored flag and song.
        if (requestCode == 10101 && hasStoragePermission()) {
            if (pendingRingtoneAfterPermission) {
                if (pendingSong != null) setRingtoneFromSong(pendingSong!!, RingtoneType.Normal, true)
            } else if (!MediaHelper.canWriteSettings(this)) {
                requestWriteSettings()
            } else {
                if (pendingSong != null) showRingtoneTypeDialog(pendingSong!!)
                else setCurrentRingtone()
            }
        }
    }

    open fun loadLyrics(song: Song) {
        // The result arrives on lyricsLiveData, which shows the loading dialog and then
        // LyricsDialog.
        playerViewModel!!.loadLyrics(song)
    }

    private fun showProgressDialog() {
        // A new dialog is built on each call and replaces the previous progressDialog reference.
        val alertDialog = AlertDialog.Builder(ContextThemeWrapper(this, R.style.mySingAlertDialog))
        alertDialog.setView(R.layout.dialog_progress)
        progressDialog = alertDialog.create()
        progressDialog!!.show()
    }

    /**
     * Player overflow menu for the current item; a null song shows a file error toast instead.
     * Lyrics, details and share reload the current item by its saved id rather than using the song
     * argument, while download and ringtone maker use the song itself.
     */
    private fun showSongPopupMenu(view: View?, song: Song?) {
        val widgetsWrapper = ContextThemeWrapper(context!!, R.style.PopupMenuTheme)
        val popup: PopupMenu
        if (song != null) {

            popup = PopupMenu(widgetsWrapper, view!!)
            if (song.isLocal) {
                popup.inflate(R.menu.menu_player)
            } else {
                popup.inflate(R.menu.menu_player_live)
                popup.menu.findItem(R.id.action_share).isVisible =
                    !(song.data.isNullOrEmpty())
            }
            popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {

                    when (item.itemId) {
                        R.id.action_lyric -> playerViewModel!!.loadQueue(
                            null,
                            settingsHelper!!.getItemId()!!,
                            SongMenuOption.GetLyric
                        )
                        // Download goes through setAsRingtone with directSet set to true. A
                        // missing non-local file is therefore requested from the service, and an
                        // existing one only shows a warning.
                        R.id.action_download ->
                            setAsRingtone(song, RingtoneType.Normal, true)
                        R.id.action_sleep_timer -> TimerDialog(context).show()
                        R.id.action_ringtone_maker -> openRingtoneMaker(song.path)
                        R.id.action_equalizer -> showEqualizer()
                        R.id.action_details -> showCurrentDetails()
                        R.id.action_share -> shareCurrentSong()
                    }
                    return false
                }
            })
            popup.show()
        } else {
            Toasty.warning(context!!, R.string.file_error, Toast.LENGTH_SHORT)
                .show()
        }

    }

    /**
     * Four observers, all bound to this activity's lifecycle, react to viewModel results.
     */
    protected open fun observeViewModel() {
        playerViewModel!!.countLiveData.observe(
            this
        ) { resource ->
            if (resource?.run {
                    status == UpdateState.SUCCESS
                } == true) {
                // The cast relies on a SUCCESS resource being a DataSuccessResponse<Int>.
                val result = (resource as DataSuccessResponse<Int>).data
                mediaBrowserHelper!!.subscribe(object : MediaBrowserCompat.SubscriptionCallback() {
                    override fun onChildrenLoaded(
                        parentId: String,
                        children: List<MediaBrowserCompat.MediaItem>
                    ) {
                        super.onChildrenLoaded(parentId, children)
                        // Example: -1 resumes playback unless it is already playing or buffering,
                        // 4 sends ITEM_CLICK with INDEX 4, and other negative values do nothing.
                        // Each SUCCESS adds a new subscription.
                        if (result == -1) {
                            if (!(mediaBrowserHelper!!.mediaController!!.playbackState != null && (mediaBrowserHelper!!.mediaController!!.playbackState.state == PlaybackStateCompat.STATE_PLAYING ||
                                        mediaBrowserHelper!!.mediaController!!.playbackState.state == PlaybackStateCompat.STATE_BUFFERING))
                            ) {
                                mediaBrowserHelper!!.transportControls!!.play()
                            }
                        } else if (result >= 0) {
                            val bundle = Bundle()
                            bundle.putInt("INDEX", result)
                            mediaBrowserHelper!!.transportControls!!.sendCustomAction(
                                "com.altevo.freeofflinemusic.services.ACTION_ITEM_CLICK",
                                bundle
                            )

                        }
                    }
                })


            }
        }

        // Dispatches loadQueue results by the SongMenuOption that was requested, and ignores a
        // null item.
        playerViewModel!!.queueLiveData.observe(this, Observer { menuItem ->
            if (menuItem != null) {
                when (menuItem.type) {
                    SongMenuOption.CurRingtone -> {
                        if (menuItem.song != null) setRingtoneFromSong(
                            menuItem.song!!,
                            curRingtoneType,
                            false
                        )
                        else {
                            Toasty.warning(
                                context!!,
                                R.string.this_ringtone_file_does_not_exist,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                    SongMenuOption.MoreInfo ->
                        showSongPopupMenu(menuItem.view, menuItem.song)
                    // Lyrics are loaded only for local songs; remote or missing songs show a
                    // failure toast.
                    SongMenuOption.GetLyric ->
                        if (menuItem?.song?.isLocal == true) {
                            loadLyrics(menuItem.song!!)
                        } else {
                            Toasty.warning(
                                context!!,
                                R.string.failed_to_load_lyric,
                                Toast.LENGTH_SHORT
                            )
                                .show()

                        }
                    SongMenuOption.DetailSong -> {
                        if (menuItem.song != null) {
                            SongDetailDialog.newInstance(menuItem.song)
                                .show(supportFragmentManager, "Show_Detail_song")
                        }
                    }
                    SongMenuOption.ShareSong -> {
                        if (menuItem.song != null) shareSong(menuItem.song!!)
                    }
                    SongMenuOption.MediaPlayerDetail -> {
                        if (menuItem.song != null) showMediaPlayerDetail(menuItem.song)
                    }
                    else -> {

                    }
                }
            }
        })

        playerViewModel!!.lyricsLiveData.observe(this, Observer { resource ->
            if (resource != null) {
                when (resource.status) {
                    UpdateState.LOADING -> {
                        // Any other status only closes it. The same loadingDialog instance created
                        // in onCreate is reused for every lyrics load.
                        loadingDialog!!.show(supportFragmentManager, "Loading_lyrics")
                    }
                    UpdateState.SUCCESS -> {
                        // The loading dialog is closed before LyricsDialog is shown, and a null
                        // lyrics result only closes it.
                        loadingDialog!!.dismiss()
                        resource.apply {
                            val myLyric = (this as DataSuccessResponse<Lyrics?>).data
                            if (myLyric != null) LyricsDialog.newInstance(myLyric)
                                .show(supportFragmentManager, "Show_lyric")
                        }
                    }
                    else -> {
                        // Unlike the success branch, this checks isAdded first, so a status
                        // arriving before any LOADING does not dismiss a dialog that was never
                        // shown.
                        if (loadingDialog!!.isAdded) loadingDialog!!.dismiss()
                    }
                }
            }
        })
        // START shows a fresh progress dialog, and SUCCESS, ERROR and any other state close the
        // current one if it is showing.
        playerViewModel!!.statusLiveData.observe(
            this,
            Observer { resource ->
                if (resource != null) {
                    when (resource) {
                        ProcessState.START -> {
                            this@AbstractSongScreen.showProgressDialog()

                        }
                        ProcessState.SUCCESS, ProcessState.ERROR -> {
                            if (progressDialog != null && progressDialog!!.isShowing) {
                                progressDialog!!.dismiss()
                            }
                        }
                        else -> {
                            if (progressDialog != null && progressDialog!!.isShowing) {
                                progressDialog!!.dismiss()
                            }
                        }
                    }
                }
            })
    }
}
