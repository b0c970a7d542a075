/*
 * Runs the karaoke singing screen: it fetches a lyrics page through the view model, plays the
 * backing track from local storage with MediaPlayer and, when the launching intent asks for it,
 * records the singer at the same time. Control flows from onCreate, which observes the detail
 * result, into loadTrack and prepareAsync, then into onPrepared, which starts playback, recording
 * and a ValueAnimator that drives the progress bar and, through its listener, the highlighted
 * lyric line. Pausing, resuming, replaying and the exit and end menus all share the isRecording,
 * playing and finished flags. Saving hands the file to the view model, whose status LiveData shows
 * a loading dialog, then toasts, broadcasts and closes the screen.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke

import android.Manifest
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.gauravk.audiovisualizer.visualizer.BarVisualizer
import com.altevo.freeofflinemusic.callback.Refreshable
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.ui.adapter.ActionAdapter
import com.altevo.freeofflinemusic.storage.DataDirectory
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.ActionModel
import com.altevo.freeofflinemusic.data.model.karaoke.LyricsPage
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.ProcessState
import com.altevo.freeofflinemusic.data.resource.Resource
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.databinding.LayoutVolumeBinding
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.helper.recorder.AudioRecorder
import com.altevo.freeofflinemusic.helper.recorder.listener.AudioSink
import com.altevo.freeofflinemusic.ui.screen.karaoke.sing.BaseSingActivity
import com.altevo.freeofflinemusic.ui.screen.karaoke.sing.KaraokeSingViewModel
import com.altevo.freeofflinemusic.ui.widget.lyrics.LyricView
import com.altevo.freeofflinemusic.ui.widget.playpause.MaterialPlayPauseButton
import com.altevo.freeofflinemusic.ui.widget.playpause.PlayPauseButtonState
import com.like.LikeButton
import com.like.OnLikeListener

import com.sing.karaoke.free.time.R

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.DialogPlusBuilder
import com.orhanobut.dialogplus.ListHolder
import com.orhanobut.dialogplus.ViewHolder

import es.dmoral.toasty.Toasty

import java.io.File

/**
 * Implements the player, click and animator listener interfaces itself, so the activity is passed
 * as "this" to the MediaPlayer, the buttons and the progress animator.
 */
class SingKaraokeActivity : BaseSingActivity(), MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener,
    View.OnClickListener, ValueAnimator.AnimatorUpdateListener {
    // Plays the karaoke track
    private lateinit var mediaPlayer: MediaPlayer
    /**
     * Read once in onCreate from the intent extras; it decides whether a recorder is started,
     * which menu items appear, what the finish button does and the toolbar title.
     */
    private var isRecording = false
    /**
     * Loaded in initViews, which runs before any playback, so startRecording can rely on it.
     */
    private lateinit var blinkAnimation: Animation

    // This is for recording
    private lateinit var recorder: AudioRecorder
    /**
     * Directory the backing track is read from in loadTrack.
     */
    private lateinit var storage: DataDirectory
    /**
     * Assigned by ensureRecordDir; recordings are written inside it.
     */
    private lateinit var musicDir: File
    /**
     * Assigned together with the recorder in startRecording, so it holds a value only once the
     * recorder exists; saveRecording hands it to the view model.
     */
    private lateinit var recordFile: File
    /**
     * Null whenever nothing is animating; updateProgressAnimation cancels and replaces it on every
     * play or pause.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Set by onCompletion and cleared by replay; while true the play button restarts the song
     * instead of resuming it.
     */
    private var finished = false
    private lateinit var menuDialog: DialogPlus
    private lateinit var volumeDialog: DialogPlus
    private var loadingDialog: AlertDialog? = null
    /**
     * Created by loadTrack and read by onPrepared, so the track must be loaded through loadTrack
     * before the first prepared callback.
     */
    private lateinit var progressDialog: AlertDialog
    private lateinit var saveDialog: AlertDialog
    /**
     * True only between onPrepared and the next loadTrack or replay, so pausePlayback leaves a
     * player that is still preparing alone.
     */
    private var playing = false
    /**
     * Kept on a 0–100 scale and divided by 100 for MediaPlayer; 40 becomes 0.4f on both channels.
     * It survives closing the volume dialog, which reopens at this value.
     */
    private var volume = 100

    private val karaokeViewModel: KaraokeSingViewModel
        get() = viewModel as KaraokeSingViewModel

    /**
     * Warns the singer when headphones are plugged in during a recording; registered in onCreate
     * and unregistered in onDestroy.
     */
    private val headsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_HEADSET_PLUG) {
                // The headset plug broadcast reports 1 for plugged in; the default -1 for a
                // missing extra shows no toast.
                if (intent.getIntExtra("state", -1) == 1) {
                    if (isRecording) {
                        Toasty.info(
                            context,
                            R.string.recommend_unplug_headphone,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Builds the recording folder under the app's external Music directory and creates it if
     * absent. The !! throws if that directory is unavailable.
     */
    private fun ensureRecordDir() {
        val musicPath = getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.path +
                File.separator +
                "BestKara"
        musicDir = File(musicPath)
        if (!musicDir.exists()) {
            musicDir.mkdirs()
        }
    }

    /**
     * The guard keeps the existing player, so its state and listeners are never replaced; prepared
     * and completion callbacks route back to this activity.
     */
    private fun initPlayer() {
        if (!this::mediaPlayer.isInitialized) {
            mediaPlayer = MediaPlayer()
            mediaPlayer.setOnPreparedListener(this)
            mediaPlayer.setOnCompletionListener(this)
        }
    }

    /**
     * The recorder is only paused here. recorder.stop() is called from saveRecording and onDestroy.
     */
    private fun stopRecording() {
        // The recorder exists only after startRecording, and the permission may have been revoked
        // since, so both are checked before pausing.
        if (isRecording && this::recorder.isInitialized) {
            if (MediaHelper.hasPermissions(this, *BaseSingActivity.getPermissions())) {
                recorder.pause()
            }
        }
    }

    /**
     * Called from onPause, onCompletion and showExitMenu. It pauses the recorder first, then the
     * player, and flips the play button to its paused look.
     */
    private fun pausePlayback() {
        if (isRecording) {
            stopRecording()
        }
        if (playing) {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
            }
        }
        var button = findViewById<MaterialPlayPauseButton>(
            R.id.myPlayPauseView
        )
        button.setState(PlayPauseButtonState.ButtonState.PAUSED)
        // The player is no longer playing, so this only cancels the running animator and leaves
        // the progress bar where it stopped.
        updateProgressAnimation()
        // The finish button is offered only mid-song; after completion the end menu takes its
        // place.
        if (!finished) {
            val btnReplay = findViewById<Button>(
                R.id.myButtonFinish
            )
            btnReplay.visibility = View.VISIBLE
        }
    }

    /**
     * The player must be started before updateProgressAnimation, which builds an animator only
     * while isPlaying is true.
     */
    private fun resumePlayback() {
        var btnReplay = findViewById<Button>(
            R.id.myButtonFinish
        )
        btnReplay.visibility = View.GONE
        var pauseButton = findViewById<MaterialPlayPauseButton>(
            R.id.myPlayPauseView
        )
        pauseButton.setState(PlayPauseButtonState.ButtonState.PLAYING)
        mediaPlayer.start()
        // Relies on startRecording having created the recorder in onPrepared whenever isRecording
        // is set.
        if (isRecording) {
            recorder.resume()
        }
        updateProgressAnimation()
    }

    /**
     * Pauses first so the song and recording stop while the menu is open. The three items map to
     * positions 0, 1 and 2 in the order they are added.
     */
    private fun showExitMenu() {
        pausePlayback()
        val dialogItems: MutableList<ActionModel> = ArrayList()
        dialogItems.add(ActionModel(R.drawable.play, getString(R.string.keep_singing)))
        dialogItems.add(ActionModel(R.drawable.refresh, getString(R.string.restart)))
        dialogItems.add(ActionModel(R.drawable.close, getString(R.string.quit)))

        // Both branches differ only in quit: while recording it goes through the save dialog so
        // the take can be kept, otherwise the screen closes at once.
        val onClickListener = ItemClickListener { _, position ->
            if (isRecording) {
                when (position) {
                    0 -> {
                        resumePlayback()
                    }
                    1 -> {
                        replay()
                    }
                    2 -> {
                        showSaveEarlyDialog()
                    }
                }
            } else {
                when (position) {
                    0 -> {
                        resumePlayback()
                    }
                    1 -> {
                        replay()
                    }
                    2 -> {
                        finish()
                    }
                }
            }
            menuDialog.dismiss()
        }
        val adapter = ActionAdapter(this, dialogItems, onClickListener)
        val builder: DialogPlusBuilder = DialogPlus.newDialog(this)
            .setContentHolder(ListHolder())
            .setCancelable(true)
            .setExpanded(false)
            .setAdapter(adapter)
            .setGravity(Gravity.BOTTOM)
            .setAdapter(adapter)
        menuDialog = builder.create()
        menuDialog.show()
    }

    /**
     * The list has three items when recording (restart, save, quit) and two otherwise, so position
     * 1 means save while recording and quit when not; the listener branches to match.
     */
    private fun showEndMenu() {
        val dialogItems: MutableList<ActionModel> = ArrayList()
        dialogItems.add(ActionModel(R.drawable.refresh, getString(R.string.restart)))
        if (isRecording) {
            dialogItems.add(ActionModel(R.drawable.content_save, getString(R.string.save_early)))
        }
        dialogItems.add(ActionModel(R.drawable.close, getString(R.string.quit)))

        val onClickListener = ItemClickListener { _, position ->
            if (isRecording) {
                when (position) {
                    0 -> {
                        replay()
                    }
                    1 -> {
                        showSaveEarlyDialog()
                    }
                    2 -> {
                        finish()
                    }
                }
            } else {
                when (position) {
                    0 -> {
                        replay()
                    }
                    1 -> {
                        finish()
                    }
                }
            }
            menuDialog.dismiss()
        }
        val adapter = ActionAdapter(this, dialogItems, onClickListener)
        val builder: DialogPlusBuilder = DialogPlus.newDialog(this)
            .setContentHolder(ListHolder())
            .setCancelable(true)
            .setExpanded(false)
            .setAdapter(adapter)
            .setGravity(Gravity.BOTTOM)
            .setAdapter(adapter)
        menuDialog = builder.create()
        menuDialog.show()
    }

    /**
     * A fresh binding and dialog are built on each open; the seek bar starts at the stored volume.
     */
    private fun showVolumeDialog() {
        val binding: LayoutVolumeBinding = DataBindingUtil.inflate(
            LayoutInflater.from(this), R.layout.layout_volume, null, false
        )

        val fontStyle = ViewHolder(binding.root)
        val builder = DialogPlus.newDialog(this)
            .setContentHolder(fontStyle)
            .setCancelable(true)
            .setExpanded(false)
            .setGravity(Gravity.BOTTOM)

        binding.mySeekBarMusic
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                    // Progress set from code, such as the assignment below, is ignored so only
                    // user drags change the player volume.
                    if (!fromUser) {
                        return
                    }
                    volume = progress
                    mediaPlayer.setVolume(progress.toFloat() / 100, progress.toFloat() / 100)
                    binding.myTextViewVolume.text = (volume.toString())
                }

                override fun onStartTrackingTouch(seek: SeekBar) {

                }

                override fun onStopTrackingTouch(seek: SeekBar) {

                }
            })
        binding.mySeekBarMusic.progress = volume
        binding.myTextViewVolume.text = (volume.toString())

        volumeDialog = builder.create()
        // The close control lives inside the dialog's content view, so it is looked up through the
        // holder view after create().
        volumeDialog.holderView.findViewById<View>(
            R.id.myTextViewClose
        ).setOnClickListener { volumeDialog.dismiss() }
        volumeDialog.show()
    }

    /**
     * Called from onPrepared. The first call names the file after the song title and the current
     * date inside musicDir and creates the recorder; after a replay the same recorder and file are
     * reused and started again.
     */
    private fun startRecording() {
        val hasPermission =
            MediaHelper.hasPermissions(this, *BaseSingActivity.getPermissions())
        if (hasPermission) {
            ensureRecordDir()
            if (!this::recorder.isInitialized) {
                val recordPath: String = musicDir.absolutePath + "/" +
                        karaoke!!.header!!.getTitle() + "-" +
                        MediaHelper.formatDate(System.currentTimeMillis()) +
                        ".mp3"
                recordFile = File(recordPath)
                recorder = AudioRecorder(recordFile.absolutePath, 32000, NoopAudioSink())
            }
            recorder.start()
            var image = findViewById<ImageView>(
                R.id.img_record
            )
            image.startAnimation(blinkAnimation)
        } else {
            finish()
        }
    }

    /**
     * Cancels any running animator, then, while playing, animates linearly from the current
     * position to the track length over the remaining time, so the animated value follows the
     * playback position in milliseconds. For a 200000 ms track at 50000 ms it runs from 50000 to
     * 200000 over 150000 ms.
     */
    private fun updateProgressAnimation() {
        progressAnimator?.let {
            it.cancel()
            progressAnimator = null
        }
        if (mediaPlayer.isPlaying) {
            val duration = mediaPlayer.duration
            val timeLeft = duration - mediaPlayer.currentPosition
            // Skips the animator at the very end of the track, where the remaining time is zero or
            // less.
            if (mediaPlayer.currentPosition >= 0 && timeLeft > 0) {
                progressAnimator =
                    ValueAnimator.ofInt(mediaPlayer.currentPosition, mediaPlayer.duration)
                        .setDuration(timeLeft.toLong())
                progressAnimator?.let { animator ->
                    animator.interpolator = LinearInterpolator()
                    animator.addUpdateListener(this)
                    animator.start()
                }
            }
        }
    }

    /**
     * Takes a position in milliseconds. Setting the seek bar fires its listener in initViews,
     * which moves the lyric view, and the text shows times built from whole seconds; 65000 ms
     * passes 65.
     */
    private fun updateProgress(value: Int) {
        findViewById<SeekBar>(R.id.mSmallSeekbar).progress = (value)
        val txtDuration = findViewById<TextView>(
            R.id.myTextViewProgress
        )
        txtDuration.text = (MediaHelper.formatDuration(
            (findViewById<SeekBar>(R.id.mSmallSeekbar).max /
                    1000).toLong(),
            (value /
                    1000).toLong()
        ) + "|" +
                MediaHelper.formatDuration(
                    (findViewById<SeekBar>(R.id.mSmallSeekbar).max /
                            1000).toLong(),
                    (
                            findViewById<SeekBar>(R.id.mSmallSeekbar).max /
                                    1000).toLong()
                ))
    }

    /**
     * Stopping and calling prepareAsync sends the player back through preparation, so onPrepared
     * restarts playback, recording and the progress animator and resets the bar to 0.
     */
    fun replay() {
        finished = false
        mediaPlayer.seekTo(0)
        mediaPlayer.stop()
        playing = false
        mediaPlayer.prepareAsync()
    }

    /**
     * Passes the file, a display name of the song title, an underscore and the app name, and the
     * position reached in milliseconds; the status observer in onCreate reacts to the outcome.
     */
    fun saveRecording() {
        // The take is finished (header written) before the file is handed to MediaStore.
        recorder.stop()
        karaokeViewModel.saveRecordedFile(
            recordFile,
            (karaoke!!.header!!.getTitle() + "_") + getString(R.string.app_name),
            findViewById<SeekBar>(R.id.mSmallSeekbar).progress
        )
    }

    /**
     * Persists the header with its current liked flag; the empty Refreshable means nothing on
     * screen refreshes afterwards.
     */
    fun submitLikeStatus() {
        karaokeViewModel.saveMidi(
            karaoke!!.header!!,
            object : Refreshable {
                override fun onRefresh() {

                }
            }
        )
    }

    /**
     * Not cancelable, so the user waits until onPrepared dismisses it.
     */
    fun showProgressDialog() {
        val builder = AlertDialog.Builder(
            ContextThemeWrapper(
                this,
                R.style.mySingAlertDialog
            )
        )
        builder.setView(R.layout.dialog_progress)
        builder.setCancelable(false)
        progressDialog = builder.create()
        progressDialog.show()
    }

    /**
     * Nullable because it is created only when the save status reaches START; the SUCCESS and
     * ERROR branches dismiss it if it is showing.
     */
    fun showLoadingDialog() {
        val builder = AlertDialog.Builder(
            ContextThemeWrapper(
                this,
                R.style.mySingAlertDialog
            )
        )
        builder.setView(R.layout.dialog_progress)
        loadingDialog = builder.create()
        loadingDialog!!.show()
    }

    /**
     * Offers three outcomes: save the take so far, resume singing, or quit without saving.
     */
    fun showSaveEarlyDialog() {
        val builder = AlertDialog.Builder(
            ContextThemeWrapper(
                this,
                R.style.mySingAlertDialog
            )
        )
        builder.setTitle(R.string.save_early_title)
        builder.setMessage(R.string.save_early_message)
        builder.setPositiveButton(R.string.save_early) { _, _ -> saveRecording() }
        builder.setNeutralButton(R.string.keep_singing) { _, _ -> resumePlayback() }
        builder.setNegativeButton(R.string.quit) { _, _ -> finish() }
        saveDialog = builder.create()
        saveDialog.show()
    }

    /**
     * Requires karaoke to have been set by the detail observer. The liked flag is stored as the
     * string "1", and the track path is the storage directory joined with the header's file name;
     * the data source must be set before prepareAsync.
     */
    protected fun loadTrack() {
        findViewById<LikeButton>(R.id.myLikeButton).setLiked(
            karaoke!!.header!!.getLiked()!! == "1"
        )
        findViewById<LyricView>(R.id.myLyricView)
            .setLyrics(karaoke!!.lines)
        val trackPath = storage.directory.absolutePath + File.separator +
                karaoke!!.header!!.getFileName()
        mediaPlayer.setDataSource(trackPath)
        playing = false
        mediaPlayer.prepareAsync()
        showProgressDialog()
    }

    /**
     * Announces a finished recording to other components; sent only after a successful save.
     */
    fun sendRecordDoneBroadcast() {
        sendBroadcast(Intent("com.altevo.freeofflinemusic.ui.activity.ACTION_RECORD_DONE"))
    }

    /**
     * The animator was built with ofInt, so the animated value is an Int position in milliseconds.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        updateProgress(animation.animatedValue as Int)
    }

    /**
     * Back opens the exit menu instead of closing the screen, so a recording is not dropped by
     * accident.
     */
    override fun onBackPressed() {
        showExitMenu()
    }

    /**
     * The play button pauses while playing, restarts once the song has finished and resumes
     * otherwise.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.myPlayPauseView -> {
                if (mediaPlayer.isPlaying) {
                    pausePlayback()
                } else if (finished) {
                    replay()
                } else {
                    resumePlayback()
                }
            }
            // While recording, finishing goes through the save dialog so the take can be kept.
            R.id.myButtonFinish -> {
                if (isRecording) {
                    showSaveEarlyDialog()
                } else {
                    finish()
                }
            }
            R.id.myImageButtonVolume -> {
                showVolumeDialog()
            }
        }
    }

    /**
     * finished is set before pausePlayback so the mid-song finish button stays hidden and the end
     * menu is shown instead.
     */
    override fun onCompletion(mp: MediaPlayer) {
        finished = true
        pausePlayback()
        showEndMenu()
    }

    /**
     * Order matters: isRecording is read before initViews uses it, the player and observers exist
     * before loadDetail can deliver a result, and the !! on extras throws if the intent carries
     * none.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_sing_karaoke)
        isRecording = getIntent().extras!!.getBoolean(BaseSingActivity.getStartRecordKey())
        storage = DataDirectory.getOrCreate(this)
        initPlayer()

        val filter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
        // Unregistered in onDestroy.
        registerReceiver(headsetReceiver, filter)

        val application: App = getApplication() as App
        viewModel = ViewModelProvider(
            this, KaraokeSingViewModel.Factory(application)
        ).get(KaraokeSingViewModel::class.java)

        karaokeViewModel.detailResult.observe(
            this, object : Observer<Resource<LyricsPage>> {
                override fun onChanged(result: Resource<LyricsPage>?) {
                    result?.let {
                        // Only a successful result loads the track; other states are ignored here.
                        if (it.status == UpdateState.SUCCESS) {
                            karaoke =
                                (it as DataSuccessResponse<LyricsPage>).data
                            loadTrack()
                        }
                    }
                }
            }
        )

        karaokeViewModel.getStatus().observe(
            this, object : Observer<ProcessState?> {
                override fun onChanged(status: ProcessState?) {
                    if (status != null) {
                        // START shows the loading dialog; SUCCESS and ERROR dismiss it, toast and
                        // close the screen, and only SUCCESS broadcasts the finished recording.
                        if (status === ProcessState.START) {
                            showLoadingDialog()
                        } else if (status === ProcessState.SUCCESS) {
                            if (loadingDialog != null && loadingDialog!!.isShowing) {
                                loadingDialog!!.dismiss()
                            }
                            Toasty.success(
                                context!!,
                                getString(R.string.file_saved_successfully),
                                Toast.LENGTH_SHORT
                            ).show()
                            sendRecordDoneBroadcast()
                            finish()
                        } else if (status === ProcessState.ERROR) {
                            if (loadingDialog != null && loadingDialog!!.isShowing) {
                                loadingDialog!!.dismiss()
                            }
                            Toasty.error(
                                context!!,
                                getString(R.string.msg_unsuccessful_try_again),
                                Toast.LENGTH_SHORT
                            ).show()
                            finish()
                        }
                    }
                }
            }
        )
        // Listeners and the record indicator are set up before the detail request, so the views
        // are ready when loadTrack runs.
        initViews()
        karaokeViewModel.loadDetail(songId)
    }

    /**
     * The recorder is stopped only if it was created and this is a recording session; the
     * visualizer is released under the same permission check onResume uses to attach it.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer.release()
        if (this::recorder.isInitialized) {
            if (isRecording) {
                recorder.stop()
            }
        }
        if (MediaHelper.hasPermissions(this, *recordPermissions)) {
            findViewById<BarVisualizer>(R.id.myBarVisualizer).release()
        }
        unregisterReceiver(headsetReceiver)
    }

    /**
     * Pausing here keeps the track and recording from running while the screen is in the
     * background.
     */
    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    /**
     * Runs after both loadTrack and replay. It dismisses the preparation dialog, sizes the bar to
     * the track length in milliseconds and starts playback.
     */
    override fun onPrepared(mp: MediaPlayer) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        findViewById<SeekBar>(R.id.mSmallSeekbar)
            .max = (mediaPlayer.duration)
        val button = findViewById<Button>(R.id.myButtonFinish)
        button.visibility = View.GONE
        val playPauseButton = findViewById<MaterialPlayPauseButton>(
            R.id.myPlayPauseView
        )
        playPauseButton.setState(
            PlayPauseButtonState.ButtonState.PLAYING
        )
        // Set before start so later pauses know the player is prepared.
        playing = true
        mediaPlayer.start()
        // Recording starts right after playback, so the take lines up with the start of the track.
        if (isRecording) {
            startRecording()
        }
        updateProgressAnimation()
        // Resets the bar, time text and lyric line to the start, which matters after a replay.
        updateProgress(0)
    }

    override fun onResume() {
        super.onResume()
        findViewById<LyricView>(R.id.myLyricView).loadHeaderAd()
        // The visualizer is attached only with record permission, matching the release in
        // onDestroy.
        if (MediaHelper.hasPermissions(this, *recordPermissions)) {
            findViewById<BarVisualizer>(R.id.myBarVisualizer)
                .setAudioSessionId(0)
        }
    }

    /**
     * The small seek bar is disabled so the user cannot scrub; only updateProgress moves it, and
     * its listener keeps the lyric view in step.
     */
    override fun initViews() {
        super.initViews()
        findViewById<MaterialPlayPauseButton>(
            R.id.myPlayPauseView
        ).setOnClickListener(this)
        findViewById<ImageButton>(
            R.id.myImageButtonVolume
        ).setOnClickListener(this)
        findViewById<Button>(R.id.myButtonFinish).visibility =
                View.GONE
        findViewById<Button>(R.id.myButtonFinish).setOnClickListener(
            this
        )
        findViewById<SeekBar>(R.id.mSmallSeekbar).isEnabled = false
        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha)
        if (isRecording) {
            findViewById<LinearLayout>(R.id.myLayoutRecord).visibility =
                    View.VISIBLE
            findViewById<ImageView>(R.id.img_record)
                .setAnimation(blinkAnimation)
        } else {
            findViewById<LinearLayout>(R.id.myLayoutRecord).visibility =
                    View.GONE
        }
        findViewById<Toolbar>(R.id.toolbar).title =
            getString(if (isRecording) R.string.recording else R.string.singing)

        findViewById<SeekBar>(
            R.id.mSmallSeekbar
        ).setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                // Converts milliseconds to whole seconds for the lyric view; 65500 becomes 65.
                override fun onProgressChanged(seekBar: SeekBar, i: Int, fromUser: Boolean) {
                    findViewById<LyricView>(
                        R.id.myLyricView
                    ).selectLineAtTime((i / 1000))
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            }
        )

        // Stores "1" or "0" on the header, the same strings loadTrack compares against, and then
        // persists it.
        findViewById<LikeButton>(R.id.myLikeButton).setOnLikeListener(
            object : OnLikeListener {
                override fun liked(likeButton: LikeButton) {
                    karaoke!!.header!!.setLiked("1")
                    submitLikeStatus()
                }

                override fun unLiked(likeButton: LikeButton) {
                    karaoke!!.header!!.setLiked("0")
                    submitLikeStatus()
                }
            }
        )
    }

    /**
     * Its write discards every sample passed to it; startRecording gives it to the recorder as the
     * sink.
     */
    private class NoopAudioSink : AudioSink {
        override fun write(samples: ShortArray, count: Int) {

        }
    }

    companion object {
        /**
         * Used only for the visualizer checks; recording itself checks the permissions supplied by
         * the base class.
         */
        private val recordPermissions = arrayOf<String>(Manifest.permission.RECORD_AUDIO)
    }
}
