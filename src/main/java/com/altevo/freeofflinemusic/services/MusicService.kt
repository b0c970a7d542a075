/*
 * Runs a media browser service that plays a queue of songs read from the song database, publishes
 * their metadata and playback state through a MediaSessionCompat, and keeps a media notification
 * in step with playback. Clients load the queue through onLoadChildren, which rebuilds both the
 * song list and the parallel metadata list. MediaCallback then turns transport controls and custom
 * actions into index changes, metadata updates and calls on the player. The player reports back
 * through MediaPlayerListener, whose state changes make PlaybackStateHandler start, refresh or
 * drop the foreground notification. A custom action can also download one song at a time and
 * register it as a ringtone, notification or alarm sound.
 */
package com.altevo.freeofflinemusic.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.downloader.Error
import com.downloader.OnCancelListener
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.altevo.freeofflinemusic.data.helper.glide.request.ArtworkRequest
import com.altevo.freeofflinemusic.data.model.DowloadModel
import com.altevo.freeofflinemusic.data.model.RingtoneType
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.room.SongRoomDb
import com.altevo.freeofflinemusic.database.dao.SongDao
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.playback.BasePlayer
import com.altevo.freeofflinemusic.playback.PlayerCallback
import com.altevo.freeofflinemusic.playback.StreamPlayer
import com.altevo.freeofflinemusic.playback.notification.MediaNotificationManager
import com.altevo.freeofflinemusic.playback.notification.NotificationHelper
import com.sing.karaoke.free.time.R
import com.unity3d.services.core.misc.Utilities
import es.dmoral.toasty.Toasty
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicService : MediaBrowserServiceCompat() {

    private var mediaSession: MediaSessionCompat? = null
    private var player: BasePlayer? = null
    private var notificationHelper: MediaNotificationManager? = null
    private var downloadNotifier: NotificationHelper? = null
    private var callback: MediaCallback? = null
    /**
     * Set once startForegroundService has been called and cleared by stopPlayback, so the service
     * start request is sent only once per foreground period.
     */
    private var isForeground = false
    /**
     * Position of the playing song in queue, restored from preferences in onCreate before the
     * queue is loaded, so it can point past the end until onLoadChildren runs; readers check it
     * against the list sizes first.
     */
    private var currentIndex: Int = 0
    private var settings: AppPreferences? = null
    private var songDao: SongDao? = null
    /**
     * In-memory copy of the database queue; queueMetadata holds one entry per element at the same
     * index, and code reads both lists with currentIndex.
     */
    private var queue: MutableList<Song>? = null
    private var currentArt: Bitmap? = null
    private val rootId = "Root"
    /**
     * Filled only as a side effect of buildMetadata, one entry per song in queue order, so it must
     * be cleared together with queue before it is rebuilt.
     */
    private val queueMetadata = mutableListOf<MediaMetadataCompat>()
    private val job = Job()
    /**
     * Coroutines launched here run on the main dispatcher and are all cancelled when job is
     * cancelled in onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Non-null while a ringtone download is being handled; the download start action treats it as
     * a busy flag and rejects a second request until it is reset to null.
     */
    private var downloadModel: DowloadModel? = null

    override fun onCreate() {
        super.onCreate()
        settings = AppPreferences.getInstance(this)
        // The non-null assertion makes service creation throw if the database instance cannot be
        // obtained.
        songDao = SongRoomDb.getInstance(this)!!.songDao
        queue = mutableListOf()
        currentIndex = settings!!.getCurrentSong()

        mediaSession = MediaSessionCompat(this, "MusicService")
        callback = MediaCallback()
        mediaSession!!.setCallback(callback)
        // With this flag the session advertises that it takes queue commands, which MediaCallback
        // receives alongside the plain transport controls.
        mediaSession!!.setFlags(MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS)

        // Publishing the token lets MediaBrowserCompat clients connect to this session once
        // onGetRoot has accepted them.
        sessionToken = mediaSession!!.sessionToken

        notificationHelper = MediaNotificationManager(this)
        downloadNotifier = NotificationHelper(this)
        player = StreamPlayer(this, MediaPlayerListener())

        // Broadcasts with this action reach commandReceiver, which pauses playback through the
        // session; the receiver is unregistered again in onDestroy.
        val mIntentFilter = IntentFilter(PlayCountReporter.ACTION_PAUSE)
        registerReceiver(commandReceiver, mIntentFilter)
    }

    /**
     * Goes through the session's transport controls rather than the player, so the pause reaches
     * MediaCallback.onPause and follows the normal state path.
     */
    private val commandReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mediaSession!!.controller.transportControls.pause()
        }
    }

    override fun onDestroy() {
        // Cancelling job last also cancels any queue load, ringtone save or removal still running
        // in scope.
        unregisterReceiver(commandReceiver)
        notificationHelper!!.release()
        player!!.stop()
        mediaSession!!.release()
        job.cancel()
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Every client is given the same single root with no extras; onLoadChildren does not look at
     * the parent id it is asked for.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?,
    ): MediaBrowserServiceCompat.BrowserRoot {
        return BrowserRoot(rootId, null)
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>,
    ) {
        // The result is sent later from a coroutine; detach tells the browser framework not to
        // expect it before onLoadChildren returns.
        result.detach()
        scope.launch {
            // Both lists are cleared together because buildMediaItems appends to queueMetadata;
            // leaving old entries would shift every later index.
            queueMetadata.clear()
            queue!!.clear()

            val songs = songDao!!.getAllQueues()
            if (songs.isNotEmpty()) {
                queue!!.addAll(songs)
                // The queue screen may have moved or removed rows: follow the playing song.
                val playing = queue!!.indexOfFirst { it.getItemId() == settings!!.getItemId() }
                // When the stored item id is not in the new queue, indexOfFirst gives -1 and the
                // previous currentIndex is kept.
                if (playing >= 0) currentIndex = playing
            }
            result.sendResult(buildMediaItems(queue!!))
        }
    }

    /**
     * Builds metadata for every song, so queueMetadata gains one entry per song even where no
     * MediaItem is produced; songs with a null or empty path are left out of the returned list
     * only. Example: with three songs where the second has no path, queueMetadata gets three
     * entries and the result holds two items.
     */
    private fun buildMediaItems(songs: List<Song>):
            MutableList<MediaBrowserCompat.MediaItem> {

        val mediaList = mutableListOf<MediaBrowserCompat.MediaItem>()
        for (i in songs.indices) {
            // Track numbers are one-based: the song at index 0 gets track 1.
            val metadata = buildMetadata((i + 1).toLong(), songs[i])
            val url: String? = songs[i].path
            if (!url.isNullOrEmpty()) {
                mediaList.add(
                    MediaBrowserCompat.MediaItem(
                        metadata.description,
                        MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                    )
                )
            }
        }
        return  mediaList
    }

    /**
     * Stores the path as both media id and media URI, leaves the art URI empty, and appends the
     * result to queueMetadata before returning it, so callers must invoke it in queue order to
     * keep indices aligned.
     */
    private fun buildMetadata(trackNo: Long, song: Song): MediaMetadataCompat {
        val builder = MediaMetadataCompat.Builder()

        builder.putLong(
            MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,
            trackNo
        )

        builder.putLong(
            MediaMetadataCompat.METADATA_KEY_DURATION,
            song.duration
        )

        builder.putString(
            MediaMetadataCompat.METADATA_KEY_ARTIST,
            song.artist
        )

        builder.putString(
            MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
            song.path
        )

        builder.putString(
            MediaMetadataCompat.METADATA_KEY_ART_URI,
            null
        )

        builder.putString(
            MediaMetadataCompat.METADATA_KEY_TITLE,
            song.title
        )

        builder.putString(
            MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
            song.path
        )

        val metadata = builder.build()
        // This append is how queueMetadata is filled; no other method adds entries.
        queueMetadata.add(metadata)
        return metadata
    }

    /**
     * Loads cover art for the current song and, when it arrives, stores it as currentArt,
     * republishes the current metadata with the bitmap, and refreshes the notification according
     * to the session's playback state. Nothing happens if currentIndex is past the end of queue.
     */
    private fun loadArtwork() {
        if (queue!!.size > currentIndex) {
            val song = queue!![currentIndex]

            val requestBuilder = ArtworkRequest
                .Factory.create(Glide.with(this), song)
            requestBuilder.prepare()
            val builder = requestBuilder.withContext(this)
            val request = builder.build()

            // Glide targets have to be attached on the main thread
            Utilities.runOnUiThread {
                request.into(object : SimpleTarget<Bitmap>() {
                    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                        super.onLoadFailed(e, errorDrawable)
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        glideAnimation: GlideAnimation<in Bitmap>?,
                    ) {
                        // A recycled bitmap cannot be drawn, so it is treated like a missing one
                        // and currentArt is cleared.
                        if (resource != null && !resource.isRecycled) {
                            currentArt = resource
                            // buildMetadataAt throws when queueMetadata is shorter than
                            // currentIndex (for example after the queue was cleared during the
                            // load); the exception is swallowed so the notification update below
                            // still runs.
                            try {
                                val meta = buildMetadataAt(currentIndex)
                                val m = copyMetadataWithArt(meta)
                                queueMetadata[currentIndex] = m
                                mediaSession!!.setMetadata(m)
                            } catch (ignored: RuntimeException) {

                            }
                        } else {
                            currentArt = null
                        }

                        val h = PlaybackStateHandler()
                        val controller = mediaSession!!.controller
                        val state = controller.playbackState

                        // The playback state read here is the last one set through
                        // setPlaybackState, so the notification is rebuilt with the new art in the
                        // same mode the player is in; buffering is handled like playing.
                        when (state?.state) {
                            PlaybackStateCompat.STATE_PLAYING,
                            PlaybackStateCompat.STATE_BUFFERING ->{
                                h.startForegroundNotification(state)
                            }

                            PlaybackStateCompat.STATE_PAUSED ->{
                                h.updateNotification(state)
                            }

                            PlaybackStateCompat.STATE_STOPPED ->{
                                h.stopPlayback(state)
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Moves the media-store insert off the main thread, since scope runs on the main dispatcher.
     */
    internal suspend fun saveFile(
        fileName: CharSequence,
        filePath: String,
        durationMillis: Int,
    ): Uri? = withContext(Dispatchers.Default) {
        return@withContext MediaHelper.insertRingtoneFile(this@MusicService,
            fileName, filePath, durationMillis)
    }

    /**
     * Also runs on the default dispatcher and returns whatever MediaHelper reports for setting the
     * default sound.
     */
    internal suspend fun setRingtone(
        uri: Uri,
        ringtoneType: RingtoneType,
    ): Boolean = withContext(Dispatchers.Default) {
        return@withContext MediaHelper.setDefaultRingtone(this@MusicService, uri, ringtoneType)
    }

    /**
     * Inserts the file with a duration of 0, then tries to make it the default sound for
     * ringtoneType and shows a success or error toast matched to that type. Any type other than
     * Ringtone and Notification gets the alarm message.
     */
    private fun saveToMediaStore(fileName: CharSequence, file: File, ringtoneType: RingtoneType) {
        scope.launch {
            val uri = saveFile(fileName, file.absolutePath, 0)
            // A failed insert ends the coroutine without a toast, so the user gets no message in
            // that case.
            if (uri == null){
                return@launch
            }
            val result = setRingtone(uri, ringtoneType)
            if (result) {
                val resId = when (ringtoneType) {
                    RingtoneType.Ringtone -> R.string.success_set_ringtone
                    RingtoneType.Notification -> R.string.success_set_notification
                    else -> R.string.success_set_alarm
                }
                Toasty.success(
                    this@MusicService, resId,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val resId = when (ringtoneType) {
                    RingtoneType.Ringtone -> R.string.fail_set_ringtone
                    RingtoneType.Notification -> R.string.fail_set_notification
                    else -> R.string.fail_set_alarm
                }
                Toasty.error(
                    this@MusicService, resId,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Deletes the given item ids from the database queue, removes the matching songs from the
     * in-memory queue, rebuilds queueMetadata and then re-points the session at the song whose
     * item id is stored in preferences. Playback restarts from position 0 and continues only if
     * the session was playing; if the queue ends up empty, the session metadata is cleared and
     * playback stops.
     */
    private fun removeSongsFromQueue(songIds: ArrayList<String>?) {

        scope.launch {
            if (!songIds.isNullOrEmpty()) {
                songIds.forEach{ songDao!!.deleteQueueByItemId(it)}
            }

            val songsEnqueued = mutableListOf<Song>()

            // Songs are gathered first and removed in one call, since removing from queue inside
            // its own forEach would break the iteration.
            if (!queue.isNullOrEmpty()) {
                queue!!.forEach {
                    if (songIds!!.contains(it.getItemId())) {
                        songsEnqueued.add(it)
                    }
                }

                if (songsEnqueued.isNotEmpty()) {
                    queue!!.removeAll(songsEnqueued)
                }
            }

            // When no in-memory song matched, the metadata and current index are left as they
            // were.
            if (songsEnqueued.size > 0) {
                queueMetadata.clear()
                if (!queue.isNullOrEmpty()) {
                    val itemId = settings!!.getItemId()

                    var idx = -1
                    for (i in 0 until queue!!.size) {
                        if (itemId == queue!![i].getItemId()) {
                            idx = i
                            break
                        }
                    }
                    // Rebuilds the queue metadata
                    buildMediaItems(queue!!)

                    // A stored song found at a positive index keeps playing from its new position.
                    // Example: removing index 1 from a queue of five while index 3 plays moves it
                    // to index 2.
                    if (idx > 0) {
                        currentIndex = idx
                        settings!!.setCurrentSongIndex(currentIndex)
                        settings!!.setItemId(queue!![currentIndex].getItemId())
                        val meta = buildMetadataAt(currentIndex)
                        queueMetadata[currentIndex] = meta

                        mediaSession!!.setMetadata(meta)
                        // Seeking to 0 and then play or stop makes the current item start again
                        // from its beginning in the same play state it had.
                        mediaSession!!.controller.transportControls.seekTo(0)

                        val controller = mediaSession!!.controller
                        val mediaMetadata = controller.playbackState

                        if (mediaMetadata?.state == PlaybackStateCompat.STATE_PLAYING) {
                            mediaSession!!.controller.transportControls.play()
                        } else {
                            mediaSession!!.controller.transportControls.stop()
                        }

                    } else {
                        currentIndex = 0
                        settings!!.setCurrentSongIndex(currentIndex)
                        settings!!.setItemId(queue!![currentIndex].getItemId())
                        val meta = buildMetadataAt(currentIndex)
                        mediaSession!!.setMetadata(meta)
                        mediaSession!!.controller.transportControls.seekTo(0)
                        val controller = mediaSession!!.controller
                        val mediaMetadata = controller.playbackState
                        if (mediaMetadata?.state == PlaybackStateCompat.STATE_PLAYING) {
                            mediaSession!!.controller.transportControls.play()
                        } else {
                            mediaSession!!.controller.transportControls.stop()
                        }
                    }
                } else {
                    // The queue is now empty, so there is no metadata to show.
                    if (mediaSession != null) {
                        mediaSession!!.setMetadata(null)
                        mediaSession!!.controller.transportControls.seekTo(0)
                        mediaSession!!.controller.transportControls.stop()
                    }
                }
            }
        }
    }

    /**
     * Downloads the song described by downloadModel as an mp3 into a BestRingtone folder under the
     * app's external music directory, then passes the file to saveToMediaStore. An existing file
     * with the same name is reused without downloading. downloadModel is reset to null on every
     * path that ends the work, which frees the service for the next download.
     */
    private fun downloadRingtone(){
        val externalFilePath: String = getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.path
        val folderPath = externalFilePath + File.separator + "BestRingtone"

        val folderFile = File(folderPath)
        if (!folderFile.exists()) {
            folderFile.mkdirs()
        }

        // Spaces in the title become underscores, so "My Song" gives "My_Song.mp3"; other
        // characters are kept.
        val fileName = "${downloadModel!!.title.replace(" ".toRegex(), "_")}.mp3"

        val filePath = folderPath + File.separator + fileName
        val file = File(filePath)

        // The title can contain path separators or "..", so the canonical path is checked to still
        // lie inside the folder before anything is written; otherwise the download is refused.
        if (!file.canonicalPath.startsWith(folderFile.canonicalPath + File.separator)) {
            Toasty.error(this, R.string.download_failed, Toast.LENGTH_SHORT).show()
            downloadModel = null
            return
        }

        if (file.exists()) {
            saveToMediaStore(downloadModel!!.title, file, downloadModel!!.ringtoneType)
            downloadModel = null
            return
        }

        Toasty.info(this, R.string.added_to_download_queue, Toast.LENGTH_SHORT).show()

        // Uses the player's song id when ringtone handling stored one, otherwise the model's url.
        val downloadRequest = PRDownloader.download(downloadModel!!.songId ?: downloadModel!!.url, folderPath, fileName)
            .build()

        downloadRequest.setOnStartOrResumeListener { }
        // A paused download frees the busy flag, so a new download can be started.
        downloadRequest.setOnPauseListener {
            downloadModel = null
        }
        downloadRequest.setOnCancelListener (object : OnCancelListener{
            override fun onCancel() {
            }
        })
        // Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25 in integer division.
        downloadRequest.setOnProgressListener { progress ->
            val progressPercent = progress.currentBytes * 100 / progress.totalBytes
            val percent = progressPercent.toInt()

            // The notification is only re-posted when the whole percent changes, which limits
            // updates to one per percent step.
            if (downloadModel!!.progress != percent) {
                showDownloadProgress(percent)
                downloadModel!!.progress = percent
            }
        }

        downloadRequest.start(object : OnDownloadListener {
            override fun onDownloadComplete() {
                val f = File(folderPath + File.separator + fileName)
                saveToMediaStore(downloadModel!!.title, f,
                    downloadModel!!.ringtoneType)
                // Id 234 is the one showDownloadProgress posts under, so this removes the progress
                // notification.
                downloadNotifier!!.getNotificationManager().cancel(234)
                downloadModel = null
            }

            // A partly written file is deleted so that a later attempt does not find it and take
            // the existing-file path.
            override fun onError(error: Error) {
                Toasty.error(
                    this@MusicService,
                    R.string.download_failed,
                    Toast.LENGTH_SHORT)
                    .show()
                val fileError = File("$folderPath/$fileName")
                if (fileError.exists()) {
                    fileError.delete()
                }
                downloadModel = null
            }
        })
    }

    /**
     * Posts under the same id each time, so every call replaces the previous progress
     * notification.
     */
    private fun showDownloadProgress(totalProgress: Int){
        val notification = downloadNotifier!!.createNotification(
            getString(R.string.app_name),
            "$totalProgress%", totalProgress
        )
        downloadNotifier!!.getNotificationManager().notify(234, notification)
    }

    /**
     * Copies every field of meta, including the bitmap, and replaces only the duration.
     */
    private fun copyMetadataWithDuration(
        meta: MediaMetadataCompat,
        duration: Long,
    ): MediaMetadataCompat {
        val builder = MediaMetadataCompat.Builder()
        builder.putLong(
            MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,
            meta.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER)
        )
        builder.putLong(
            MediaMetadataCompat.METADATA_KEY_DURATION,
            duration
        )
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_ARTIST,
            meta.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
        )
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
            meta.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        )
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_ART_URI,
            meta.getString(MediaMetadataCompat.METADATA_KEY_ART_URI)
        )
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_TITLE,
            meta.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
        )
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
            meta.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
        )
        builder.putBitmap(
            MediaMetadataCompat.METADATA_KEY_ART,
            meta.getBitmap(MediaMetadataCompat.METADATA_KEY_ART)
        )
        return builder.build()
    }

    /**
     * Copies every field of meta but takes the artwork from currentArt, so a null currentArt gives
     * metadata with no art.
     */
    private fun copyMetadataWithArt(meta: MediaMetadataCompat):
            MediaMetadataCompat {

        val builder = MediaMetadataCompat.Builder()
        builder.putLong(
            MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,
            meta.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER)
        )
        builder.putLong(
            MediaMetadataCompat.METADATA_KEY_DURATION,
            meta.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        )
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
            meta.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        )
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_ARTIST,
            meta.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
        )
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_ART_URI,
            meta.getString(MediaMetadataCompat.METADATA_KEY_ART_URI)
        )
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_TITLE,
            meta.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
        )
        builder.putBitmap(
            MediaMetadataCompat.METADATA_KEY_ART,
            currentArt
        )
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
            meta.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
        )
        return builder.build()
    }

    /**
     * Throws IndexOutOfBoundsException when index is not a valid position in queueMetadata.
     */
    fun buildMetadataAt(index: Int): MediaMetadataCompat {
        val source = queueMetadata[index]
        val builder = MediaMetadataCompat.Builder()
        val keys = arrayOf(
            MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
            MediaMetadataCompat.METADATA_KEY_ARTIST,
            MediaMetadataCompat.METADATA_KEY_ART_URI,
            MediaMetadataCompat.METADATA_KEY_TITLE,
            MediaMetadataCompat.METADATA_KEY_MEDIA_URI
        )
        for (key in keys) {
            builder.putString(key, source.getString(key))
        }
        builder.putLong(
            MediaMetadataCompat.METADATA_KEY_DURATION,
            source.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        )
        builder.putLong(
            MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,
            source.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER)
        )
        // Art comes from currentArt rather than from the stored entry, so the result always
        // carries the latest loaded artwork and never a stale one.
        val art = currentArt
        if (art != null) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, art)
        }
        return builder.build()
    }

    /**
     * Keeps the service's foreground status and media notification in line with playback; both the
     * player listener and loadArtwork use it.
     */
    private inner class PlaybackStateHandler {

        /**
         * Removes the notification, asks the service to stop, and clears isForeground so the next
         * play sends the start request again.
         */
        fun stopPlayback(state: PlaybackStateCompat?) {
            stopForeground(true)
            stopSelf()
            isForeground = false
        }

        fun startForegroundNotification(state: PlaybackStateCompat?) {
            // Does nothing while the current index has no metadata entry, for example before
            // onLoadChildren has filled the queue.
            if (queueMetadata.size > currentIndex && currentIndex >= 0) {
                val notification = notificationHelper!!
                    .createNotification(
                        queueMetadata[currentIndex],
                        state!!, sessionToken!!
                    )
                if (!isForeground) {
                    // Starting the service explicitly keeps it running after clients unbind; this
                    // start request must be followed by startForeground, which the next line does.
                    ContextCompat.startForegroundService(
                        this@MusicService,
                        Intent(
                            this@MusicService,
                            MusicService::class.java
                        )
                    )
                    isForeground = true
                }
                // Called on every playing state so the same notification id 412 is refreshed with
                // the new state or artwork.
                startForeground(412, notification)
            }
        }

        fun updateNotification(state: PlaybackStateCompat?) {
            if (queueMetadata.size > currentIndex && currentIndex >= 0) {
                // Leaves foreground mode but keeps the notification shown, so a paused service can
                // be stopped by the system while the controls stay visible.
                stopForeground(false)
                val notification = notificationHelper!!
                    .createNotification(
                        queueMetadata[currentIndex],
                        state!!, sessionToken!!
                    )
                notificationHelper!!.getNotificationManager()
                    .notify(412, notification)
            }
        }
    }

    /**
     * Receives the player's callbacks and feeds them back into the session, the notification and
     * the queue position.
     */
    inner class MediaPlayerListener : PlayerCallback() {

        private val stateHandler = PlaybackStateHandler()

        /**
         * Buffering and other states change no notification here; only playing, paused and stopped
         * do.
         */
        override fun onStateChanged(state: PlaybackStateCompat) {
                when (state!!.state) {
                    PlaybackStateCompat.STATE_PLAYING ->
                        stateHandler.startForegroundNotification(state)

                    PlaybackStateCompat.STATE_PAUSED ->
                        stateHandler.updateNotification(state)

                    PlaybackStateCompat.STATE_STOPPED ->
                        stateHandler.stopPlayback(state)
                }

            // The state is set after the notification update, so the session is told about every
            // state, including ones the notification ignores.
            mediaSession!!.setPlaybackState(state)
        }

        /**
         * Saves the current player position and republishes the current song's metadata with the
         * duration the player reported, replacing the value read from the database.
         */
        override fun onDurationChanged(durationMillis: Long) {
            if (queue!!.size > currentIndex) {
                settings!!.setTimePosition(player!!.position.toInt())
                val meta = buildMetadataAt(currentIndex)
                val m = copyMetadataWithDuration(meta,
                    durationMillis)
                queueMetadata[currentIndex] = m
                mediaSession!!.setMetadata(m)
            }
        }

        /**
         * Reports a play for songs that are neither remote nor local, then picks what to do next
         * from the repeat mode in preferences.
         */
        override fun onEnded() {
            super.onEnded()
            if (queue!!.size > currentIndex) {
                if (!queue!![currentIndex].isRemote
                    && !queue!![currentIndex].isLocal
                ) {
                    // The play count is reported in a coroutine so the reporting does not hold up
                    // the next track.
                    scope.launch {
                        PlayCountReporter.reportPlay(
                            this@MusicService,
                            queue!![currentIndex].getItemId(),
                            "")
                    }
                }
            }

            // Mode 1 restarts the same song; mode 0 advances except after the last song; any other
            // value always skips, and onSkipToNext wraps from the last song to the first.
            when (settings!!.getRepeatMode()) {
                1 -> {
                    // Repeat the current song
                    val meta = buildMetadataAt(currentIndex)
                    mediaSession!!.setMetadata(meta)
                    mediaSession!!.controller.transportControls.seekTo((0))
                    mediaSession!!.controller.transportControls.play()
                }
                // Example: with 4 songs and currentIndex 3, playback only seeks to 0 and does not
                // restart; with currentIndex 1 it moves to index 2.
                0 -> {
                    // No repeat: stay at the end of the queue
                    if (currentIndex == queue!!.size - 1) {
                        // last song in the queue
                        mediaSession!!.controller.transportControls.seekTo(0)
                    } else {
                        mediaSession!!.controller.transportControls.skipToNext()
                    }
                }
                else -> {
                    mediaSession!!.controller.transportControls.skipToNext()
                }
            }
        }
    }

    /**
     * Turns session commands into changes of currentIndex and calls on the player; after moving,
     * the skip methods write the new index and item id back to preferences.
     */
    inner class MediaCallback : MediaSessionCompat.Callback() {

        override fun onSkipToPrevious() {
            if (queue!!.size > 0) {
                // Less than 5000 ms into the song moves to another song; later than that the
                // current song restarts.
                if (player!!.position < 5000) {
                    // Shuffle draws random indices until one differs from currentIndex, so a queue
                    // with more than one song never repeats the same song back to back; a single
                    // song forces index 0.
                    if (settings!!.isShuffleEnabled()) {
                        currentIndex = if (queue!!.size == 1) {
                            0
                        } else {
                            //Generate a random index
                            var idx: Int
                            do {
                                idx = MediaHelper.randomInt(0,
                                    queue!!.size - 1)
                            } while (idx == currentIndex)
                            idx
                        }
                        onPlay()
                    } else {
                        // Wraps backwards: at index 0 with 4 songs the index is set to 4 and then
                        // decremented to 3, the last song.
                        currentIndex = if (currentIndex > 0) {
                            currentIndex
                        } else {
                            queue!!.size
                        }
                        --currentIndex

                        // With only one song onPlay is not used; the metadata is republished and
                        // the song restarts from 0.
                        if (queue!!.size == 1) {
                            //queue has only 1 item
                            val meta = buildMetadataAt(currentIndex)
                            mediaSession!!.setMetadata(meta)
                            mediaSession!!.controller.transportControls.seekTo(0)
                            mediaSession!!.controller.transportControls.play()
                        } else {
                            onPlay()
                        }
                    }
                    settings!!.setCurrentSongIndex(currentIndex)
                    settings!!.setItemId(queue!![currentIndex].getItemId())
                } else {
                    player!!.seekTo(0L)
                }
            } else {
                Toasty.error(this@MusicService, R.string.empty_queue,
                    Toast.LENGTH_SHORT).show()
                mediaSession!!.controller.transportControls.stop()
            }
        }

        override fun onSkipToNext() {
            if (queue!!.size > 0) {
                if (settings!!.isShuffleEnabled()) {
                    currentIndex = if (queue!!.size == 1) {
                        0
                    } else {
                        //Generate a random index
                        var idx: Int
                        do {
                            idx = MediaHelper.randomInt(0,
                                queue!!.size - 1)
                        } while (idx == currentIndex)
                        idx
                    }
                    onPlay()
                } else {
                    // Wraps forwards: index 3 in a queue of 4 becomes 4, and 4 % 4 gives 0.
                    ++currentIndex
                    currentIndex %= queue!!.size
                    if (currentIndex >= queue!!.size)
                        currentIndex = queue!!.size - 1

                    // A single song restarts from 0 in place, as onSkipToPrevious does.
                    if (queue!!.size == 1) {
                        //queue has only 1 item
                        val meta = buildMetadataAt(currentIndex)
                        mediaSession!!.setMetadata(meta)
                        mediaSession!!.controller.transportControls.seekTo(0)
                        mediaSession!!.controller.transportControls.play()
                    } else {
                        onPlay()
                    }
                }
                // Persisted after every move so the queue can be restored to the same song when
                // the service is created again.
                settings!!.setCurrentSongIndex(currentIndex)
                settings!!.setItemId(queue!![currentIndex].getItemId())
            } else {
                Toasty.error(this@MusicService, R.string.empty_queue,
                    Toast.LENGTH_SHORT).show()
                mediaSession!!.controller.transportControls.stop()
            }
        }

        override fun onSeekTo(pos: Long) {
            player!!.seekTo(pos)
        }

        /**
         * Publishes the current song's metadata, activates the session and starts loading artwork,
         * but does not start the player; it needs queueMetadata to be filled.
         */
        override fun onPrepare() {
            if (!queue.isNullOrEmpty()) {
                // An out-of-range index, for example one restored from preferences for a longer
                // queue, falls back to the first song.
                if (!(currentIndex >= 0 && currentIndex < queue!!.size)) {
                    currentIndex = 0
                    settings!!.setCurrentSongIndex(currentIndex)
                    settings!!.setItemId(queue!![currentIndex].getItemId())
                }

                if (currentIndex >= 0 && queueMetadata.size > 0) {
                    // The saved position is reset because a newly prepared song starts from the
                    // beginning.
                    settings!!.setTimePosition(0)

                    val metadata = buildMetadataAt(currentIndex)
                    mediaSession!!.setMetadata(metadata)

                    if (!mediaSession!!.isActive)
                        mediaSession!!.isActive = true

                    loadArtwork()
                }
            }
        }

        /**
         * Plays the current song, falling back to index 0 when the index is out of range, and
         * reports an empty queue with a toast and a stop.
         */
        override fun onPlay() {
            if (!queue.isNullOrEmpty()) {
                if (!(currentIndex >= 0 && currentIndex < queue!!.size)) {
                    currentIndex = 0
                    settings!!.setCurrentSongIndex(currentIndex)
                    settings!!.setItemId(queue!![currentIndex].getItemId())
                }

                // Playback waits until onLoadChildren has built queueMetadata; until then play
                // does nothing.
                if (queueMetadata.size > 0) {
                    // Cleared before preparing so the metadata published for the new song does not
                    // carry the previous song's artwork.
                    currentArt = null
                    onPrepare()
                    // onPrepare has already published the metadata and started the artwork load,
                    // so the player starts only after the session describes the new song.
                    player!!.playSong(queue!![currentIndex])
                }
            } else {
                Toasty.error(this@MusicService, R.string.empty_queue,
                    Toast.LENGTH_SHORT).show()
                player!!.stop()
            }
        }

        override fun onStop() {
            // The session is deactivated as well, so a later onPrepare makes it active again.
            player!!.stop()
            mediaSession!!.isActive = false
        }

        override fun onPause() {
            player!!.pause()
        }

        /**
         * Handles app-specific actions by name; unknown actions do nothing beyond the default
         * callback.
         */
        override fun onCustomAction(action: String, attrs: Bundle?) {
            super.onCustomAction(action, attrs)
            when (action) {
                "com.altevo.freeofflinemusic.services.ACTION_INIT_QUEUE" -> {

                    val controller = mediaSession!!.controller
                    val mediaMetadata = controller.playbackState

                    // When the session is paused on a valid song, the current state and metadata
                    // are sent again with the player's position and duration instead of preparing
                    // again, which would reset the saved position.
                    if (mediaMetadata != null
                        && mediaMetadata.state ==
                        PlaybackStateCompat.STATE_PAUSED
                        && queue!!.size > currentIndex
                    ) {

                        settings!!.setTimePosition(player!!.position.toInt())
                        val meta = buildMetadataAt(currentIndex)
                        val m = copyMetadataWithDuration(
                            meta,
                            player!!.duration
                        )
                        queueMetadata[currentIndex] = m
                        mediaSession!!.setPlaybackState(mediaMetadata)
                        mediaSession!!.setMetadata(m)
                    } else {
                        onPrepare()
                    }
                }
                "com.altevo.freeofflinemusic.services.ACTION_ITEM_CLICK" -> {
                    // A negative INDEX falls back to 0; an index past the end is not checked here
                    // and the queue lookup below throws.
                    currentIndex = if (attrs!!.getInt("INDEX") >= 0)
                        attrs!!.getInt("INDEX")
                    else 0
                    settings!!.setCurrentSongIndex(currentIndex)
                    settings!!.setItemId(queue!![currentIndex].getItemId())
                    onPlay()
                }
                "com.altevo.freeofflinemusic.services.ACTION_PLAY_BY_ITEM_ID" -> {
                    // Starts from 0 so that an ITEM_ID not found in the queue plays the first
                    // song.
                    currentIndex = 0
                    // Matches on Song.id, a Long, not on the item id string used by the other
                    // actions.
                    val id: Long = attrs!!.getLong("ITEM_ID")
                    for (i in 0 until queue!!.size) {
                        if (id == queue!![i].id) {
                            currentIndex = i
                            break
                        }
                    }
                    settings!!.setCurrentSongIndex(currentIndex)
                    settings!!.setItemId(queue!![currentIndex].getItemId())
                    onPlay()
                }
                "com.altevo.freeofflinemusic.services.ACTION_REMOVE_QUEUE" -> {
                    // The ids are item id strings compared with getItemId in removeSongsFromQueue.
                    val songIds: ArrayList<String>? =
                        attrs!!.getStringArrayList("ITEM_ID")
                    removeSongsFromQueue(songIds)
                }
                "com.altevo.freeofflinemusic.services.ACTION_GET_MEDIASESSIONID" -> {
                    // The player's audio session id is broadcast under the key "ID" with an action
                    // of the same name as this custom action.
                    val sessionId = player!!.audioSessionId
                    Intent("com.altevo.freeofflinemusic.services.ACTION_GET_MEDIASESSIONID").apply {
                        putExtras(Bundle().apply {
                            putInt("ID", sessionId)
                        })
                    }.also { mIntent ->
                        sendBroadcast(mIntent)
                    }
                }
                "com.altevo.freeofflinemusic.services.ACTION_START_DOWNLOAD" ->{
                    // Only one download is handled at a time, since downloadModel is shared with
                    // the download listeners.
                    if (downloadModel !=null){
                        Toasty.error(this@MusicService, R.string.download_in_progress,
                            Toast.LENGTH_SHORT).show()
                        return
                    }
                    downloadModel = attrs!!.getSerializable("KEY_DOWNLOAD_MODEL") as DowloadModel
                    // For a remote current song the download uses the id the player holds; without
                    // one the request is dropped and the busy flag cleared.
                    if (queue!![currentIndex].isRemote){
                        val songId = player!!.currentSongId
                        if (songId ==null){
                            Toasty.error(this@MusicService, R.string.file_not_available_2_download,
                                Toast.LENGTH_SHORT)
                                .show()
                            downloadModel = null
                            return
                        }
                        downloadModel!!.songId = songId
                    }
                    // downloadRingtone reads the model just stored and sets it back to null when
                    // it finishes or fails.
                    downloadRingtone()
                }
            }
        }
    }
}
