/*
 * Runs the now-playing screen. It binds the player layout and sends button taps and seek-bar drags
 * to the host activity's media transport controls. When the host pushes new metadata, playback
 * state or progress, it redraws the title, artwork, seek bar, time labels and play/pause icon.
 * updateMetadata sets duration, which updatePlaybackState and updateProgress use to format times,
 * so metadata should arrive first. A native ad view in the same layout is reloaded on a throttle,
 * and a front-layer animation on the view container plays alongside those loads, guarded by the
 * animating flag.
 */
package com.altevo.freeofflinemusic.ui.screen.mediaplayer.nowplaying

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.animation.Animation
import android.widget.SeekBar
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.altevo.freeofflinemusic.data.model.RingtoneType
import com.altevo.freeofflinemusic.databinding.MusicPlayerBinding
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.ui.widget.playpause.PlayPauseDrawable.PlayPauseButtonState
import com.altevo.freeofflinemusic.utils.view.animation.FrontLayerAnimation
import com.sing.karaoke.free.time.R
import java.util.Date
import app.callback.AdCallback
import app.config.ToastHelper
import es.dmoral.toasty.Toasty

open class NowPlayingFragment : BaseFragment(), View.OnClickListener, Animation.AnimationListener {

    /**
     * Set in bindInflatedView; every other member dereferences it with !!, so none may run before
     * that call or after onDestroyView.
     */
    private var binding: MusicPlayerBinding? = null
    /**
     * True only after updateMetadata got non-null metadata; while false, the play/pause tap shows
     * a warning instead of calling the transport controls.
     */
    private var hasQueue: Boolean = false
    private var layerAnimation: FrontLayerAnimation? = null
    /**
     * Flipped by onAnimationStart and onAnimationEnd; showFrontLayer starts nothing while it is
     * true, so two animations never overlap.
     */
    private var animating: Boolean = false
    /**
     * Start time in ms of the last ad load request; starting at 0 lets the first eligible
     * maybeShowAd call load at once.
     */
    private var lastAdTime: Long = 0
    // Minimum time between two native ad loads, in milliseconds
    private val adIntervalMs = 10_000

    /**
     * Track length in ms from metadata; a value of 0 or less sends updateMetadata and
     * updateProgress down their unknown-length branches.
     */
    var duration: Long = 0
        private set

    /**
     * True from the start of a touch drag until onStopTrackingTouch has seeked, so updateProgress
     * does not move the bar under the finger.
     */
    var isUserSeeking: Boolean = false
        private set

    /**
     * Time in ms of the last successful ad load, checked against the shorter threshold in
     * maybeShowAd.
     */
    private var lastLoadedTime: Long = 0
    /**
     * True from loadAds until onLoaded or onFailed, so a second request cannot start while one is
     * pending.
     */
    private var adLoading: Boolean = false

    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            isUserSeeking = true
        }

        // If the player is not playing, it is started before the seek, and isUserSeeking is
        // cleared only after both calls.
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            if (hostActivity!!.mediaBrowserHelper!!.mediaController!!.playbackState?.state != PlaybackStateCompat.STATE_PLAYING)
                hostActivity!!.mediaBrowserHelper!!.transportControls!!.play()
            hostActivity!!.mediaBrowserHelper!!.transportControls!!.seekTo(seekBar.progress.toLong())
            isUserSeeking = false
        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
    }

    /**
     * Builds a fresh animation over the front layout and the ad layout each time, calling
     * reverse() on it when the front layout is GONE before it starts on the container.
     */
    private fun showFrontLayer() {
        if (!animating) {
            layerAnimation = FrontLayerAnimation(binding!!.myLayoutFront, binding!!.myNativeAdsLayout)
            layerAnimation!!.setAnimationListener(this)
            if (binding!!.myLayoutFront.visibility == View.GONE) layerAnimation!!.reverse()
            binding!!.myViewContainer.startAnimation(layerAnimation)
        }
    }

    // Loads a new native ad at most once per interval
    private fun maybeShowAd() {
        // With adIntervalMs 10000 and lastAdTime 0, a call at t=25000 loads an ad and stamps
        // 25000; calls before t=35000, or while adLoading is true, skip the load.
        val now = java.util.Date()
        if (now.time - lastAdTime >= adIntervalMs && !adLoading) {
            if (binding!!.myNativeAdsLayout != null) {
                lastAdTime = now.time
                adLoading = true
                binding!!.myNativeAdsLayout.loadAds()
                if (binding!!.myLayoutFront.visibility == View.GONE) showFrontLayer()
                return
            }
        }
        // adIntervalMs / 3 is integer division, 3333 ms: if the last load finished at t=0, a call
        // at t=4000 can animate the front layer back, but a call at t=2000 does nothing.
        if (now.time - lastLoadedTime >= adIntervalMs / 3) {
            if (binding!!.myLayoutFront.visibility == View.GONE) showFrontLayer()
        }
    }

    /**
     * Maps the stored repeat mode to its icon; any value outside the three known modes shows the
     * off icon.
     */
    private fun updateRepeatIcon() {
        val prefs = AppPreferences.getInstance(hostActivity!!)!!
        when (prefs.getRepeatMode()) {
            PlaybackStateCompat.REPEAT_MODE_NONE -> binding!!.myButtonRepeat.setImageResource(R.drawable.repeat_off)
            PlaybackStateCompat.REPEAT_MODE_ONE -> binding!!.myButtonRepeat.setImageResource(R.drawable.repeat_once)
            PlaybackStateCompat.REPEAT_MODE_ALL -> binding!!.myButtonRepeat.setImageResource(R.drawable.repeat)
            else -> binding!!.myButtonRepeat.setImageResource(R.drawable.repeat_off)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Unbinding drops the binding's links to the destroyed view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding!!.unbind()
    }

    override val layoutId: Int = R.layout.fragment_music_player

    /**
     * Attaches the binding to the inflated view and wires every button to onClick; the update
     * methods rely on this having run.
     */
    override fun bindInflatedView(view: View?, savedInstanceState: Bundle?) {
        binding = DataBindingUtil.bind(view!!)
        binding!!.myButtonNext.setOnClickListener(this)
        binding!!.myButtonPrev.setOnClickListener(this)
        binding!!.myPlayPauseView.setOnClickListener(this)
        binding!!.myButtonRepeat.setOnClickListener(this)
        binding!!.myButtonShuffle.setOnClickListener(this)
        binding!!.myImageButtonMore.setOnClickListener(this)
        binding!!.myImageButtonRingtone.setOnClickListener(this)
        binding!!.myImageButtonDefaultAlarm.setOnClickListener(this)
        binding!!.myImageButtonDefaultNotification.setOnClickListener(this)

        // Sets the initial icon from the host's playing flag, before any playback state has been
        // delivered.
        if (hostActivity!!.isPlayingNow())
            binding!!.myPlayPauseView.setState(PlayPauseButtonState.Pause)
        else
            binding!!.myPlayPauseView.setState(PlayPauseButtonState.Play)

        updateRepeatIcon()
        updateShuffleIcon()
        binding!!.mBigSeekbar.setOnSeekBarChangeListener(seekBarListener)

        // Both callbacks clear adLoading; onLoaded stamps lastLoadedTime and animates only while
        // the front layer is visible, while onFailed animates only when it is GONE.
        binding!!.myNativeAdsLayout.onLoadedResponse = (object : AdCallback {
            override fun onLoaded() {
                adLoading = false
                lastLoadedTime = java.util.Date().time
                if (binding!!.myLayoutFront.visibility != View.GONE) showFrontLayer()
            }

            override fun onFailed() {
                adLoading = false
                if (binding!!.myLayoutFront.visibility == View.GONE) showFrontLayer()
            }
        })

        // The loading spinner starts hidden; updatePlaybackState shows it while buffering or
        // skipping.
        binding!!.myProgressBarLoading.visibility = View.INVISIBLE
    }

    fun updateMetadata(metadata: MediaMetadataCompat?) {
        // Null metadata marks the queue empty and resets the artwork only, leaving the earlier
        // title, artist and seek bar as they were.
        if (metadata == null) {
            hasQueue = false
            binding!!.myImageViewAlbum.setImageResource(R.drawable.ic_default_album)
            return
        }
        hasQueue = true
        if (binding!!.myTextViewMediaTitle != null && binding!!.myTextViewMediaDes != null) {
            binding!!.myTextViewMediaTitle.text = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
            binding!!.myTextViewMediaDes.text = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
            val art = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART)
            if (art != null)
                binding!!.myImageViewAlbum.setImageBitmap(art)
            else
                binding!!.myImageViewAlbum.setImageResource(R.drawable.ic_default_album)
        }

        // For a 185000 ms track, the bar max becomes 185000 and both labels are formatted with a
        // 185 s total.
        duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        val prefs = AppPreferences.getInstance(hostActivity!!)!!
        val timePosition = prefs.getTimePosition()

        // The bar starts at the position saved in preferences, not at a position from the playback
        // state.
        binding!!.mBigSeekbar.progress = timePosition

        if (duration > 0) {
            binding!!.mBigSeekbar.max = duration.toInt()
            binding!!.mBigSeekbar.isEnabled = true
            binding!!.curTimeTv.text = MediaHelper.formatDuration(duration / 1000, timePosition / 1000L)
            binding!!.durationTv.text = MediaHelper.formatDuration(duration / 1000, duration / 1000)
        } else {
            // With an unknown length the bar is disabled and given a fixed large max, and the
            // right label shows the current position.
            binding!!.curTimeTv.text = MediaHelper.formatDuration(duration / 1000, timePosition / 1000L)
            binding!!.durationTv.text = MediaHelper.formatDuration(0, timePosition / 1000L)
            binding!!.mBigSeekbar.isEnabled = false
            binding!!.mBigSeekbar.max = 86400000
        }
    }

    /**
     * The icon and spinner follow the host's isPlayingNow(); the state argument only decides
     * between the spinner and the Play icon when nothing is playing.
     */
    fun updatePlaybackState(state: PlaybackStateCompat?) {
        if (hostActivity!!.isPlayingNow()) {
            binding!!.myPlayPauseView.setState(PlayPauseButtonState.Pause)
            binding!!.myProgressBarLoading.visibility = View.INVISIBLE
            maybeShowAd()
        } else {
            // Buffering or skipping shows the spinner with the Pause icon, since playback is
            // expected to resume.
            if (state != null && (state.state == PlaybackStateCompat.STATE_BUFFERING ||
                            state.state == PlaybackStateCompat.STATE_SKIPPING_TO_NEXT ||
                            state.state == PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS)) {
                binding!!.myProgressBarLoading.visibility = View.VISIBLE
                binding!!.myPlayPauseView.setState(PlayPauseButtonState.Pause)
            } else {
                binding!!.myProgressBarLoading.visibility = View.INVISIBLE
                binding!!.myPlayPauseView.setState(PlayPauseButtonState.Play)
            }
        }

        // Falls back to the saved position when the state has none: state position 0 and saved
        // 42000 put the bar at 42000 and the label at 42 s.
        var curPos = if (state == null) 0 else state.position.toInt()
        if (curPos <= 0) {
            if (AppPreferences.getInstance(hostActivity!!)!!.getTimePosition() > 0) {
                curPos = AppPreferences.getInstance(hostActivity!!)!!.getTimePosition()
            }
        }
        binding!!.mBigSeekbar.progress = curPos
        binding!!.curTimeTv.text = MediaHelper.formatDuration(duration / 1000, curPos / 1000L)
    }

    fun updateShuffleIcon() {
        val prefs = AppPreferences.getInstance(hostActivity!!)!!
        if (prefs.isShuffleEnabled())
            binding!!.myButtonShuffle.setImageResource(R.drawable.shuffle)
        else
            binding!!.myButtonShuffle.setImageResource(R.drawable.shuffle_disabled)
    }

    /**
     * Ignored while the user drags the bar or nothing plays; with an unknown duration the right
     * label also tracks the progress.
     */
    open fun updateProgress(progress: Int) {
        if (!isUserSeeking && hostActivity!!.isPlayingNow()) {
            binding!!.mBigSeekbar.progress = progress
            binding!!.curTimeTv.text = MediaHelper.formatDuration(duration / 1000, progress / 1000L)
            if (duration <= 0) {
                binding!!.durationTv.text = MediaHelper.formatDuration(0, progress / 1000L)
            }
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        animating = false
    }

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {
        animating = true
    }

    /**
     * Dispatches every wired button by view id; ids not listed are ignored.
     */
    override fun onClick(v: View) {
        val prefs: AppPreferences
        when (v.id) {
            R.id.myButtonNext -> {
                // Next and previous first let the ad throttle run; a null helper or controls makes
                // !! throw, and the catch drops the tap.
                maybeShowAd()
                try {
                    hostActivity!!.mediaBrowserHelper!!.transportControls!!.skipToNext()
                } catch (ignored: NullPointerException) {
                }
            }
            R.id.myButtonPrev -> {
                maybeShowAd()
                try {
                    hostActivity!!.mediaBrowserHelper!!.transportControls!!.skipToPrevious()
                } catch (ignored: NullPointerException) {
                }
            }
            R.id.myButtonRepeat -> {
                prefs = AppPreferences.getInstance(hostActivity!!)!!
                val current = prefs.getRepeatMode()
                // Cycles the stored mode 0 → 1 → 2 → 0, that is NONE → ONE → ALL → NONE, then
                // reads the stored value back to choose the toast.
                AppPreferences.getInstance(hostActivity!!)!!.setRepeatMode((current + 1) % 3)
                when {
                    AppPreferences.getInstance(hostActivity!!)!!.getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_NONE ->
                        ToastHelper.getInstance(hostActivity)!!.showMessage(getString(R.string.repeat_off))
                    AppPreferences.getInstance(hostActivity!!)!!.getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_ONE ->
                        ToastHelper.getInstance(hostActivity)!!.showMessage(getString(R.string.repeat_one))
                    AppPreferences.getInstance(hostActivity!!)!!.getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_ALL ->
                        ToastHelper.getInstance(hostActivity)!!.showMessage(getString(R.string.repeat_all))
                    else ->
                        ToastHelper.getInstance(hostActivity)!!.showMessage(getString(R.string.repeat_off))
                }
                updateRepeatIcon()
            }
            R.id.myButtonShuffle -> {
                // Flips the stored shuffle flag, redraws the icon, and picks the toast from the
                // value read back.
                prefs = AppPreferences.getInstance(hostActivity!!)!!
                val enabled = prefs.isShuffleEnabled()
                AppPreferences.getInstance(hostActivity!!)!!.setShuffle(!enabled)
                updateShuffleIcon()
                if (AppPreferences.getInstance(hostActivity!!)!!.isShuffleEnabled())
                    ToastHelper.getInstance(hostActivity)!!.showMessage(getString(R.string.shuffle_on))
                else
                    ToastHelper.getInstance(hostActivity)!!.showMessage(getString(R.string.shuffle_off))
            }
            R.id.myImageButtonDefaultAlarm -> hostActivity!!.setAsRingtone(null, RingtoneType.Alarm, false)
            R.id.myImageButtonDefaultNotification -> hostActivity!!.setAsRingtone(null, RingtoneType.Notification, false)
            R.id.myImageButtonMore -> hostActivity!!.showMorePlay(v)
            R.id.myImageButtonRingtone -> hostActivity!!.setAsRingtone(null, RingtoneType.Ringtone, false)
            R.id.myPlayPauseView -> {
                // With no queue, it warns and forces the Play icon so a tap cannot leave the icon
                // showing Pause.
                if (!hasQueue) {
                    Toasty.warning(hostActivity!!, R.string.empty_queue, Toast.LENGTH_SHORT).show()
                    binding!!.myPlayPauseView.setState(PlayPauseButtonState.Play)
                    return
                }
                try {
                    // The icon is switched before the transport call so it responds at once; later
                    // updatePlaybackState calls set it again from the host's state.
                    if (hostActivity!!.isPlayingNow()) {
                        if (binding!!.myPlayPauseView.state == PlayPauseButtonState.Pause)
                            binding!!.myPlayPauseView.setState(PlayPauseButtonState.Play)
                        hostActivity!!.mediaBrowserHelper!!.transportControls!!.pause()
                    } else {
                        if (binding!!.myPlayPauseView.state == PlayPauseButtonState.Play)
                            binding!!.myPlayPauseView.setState(PlayPauseButtonState.Pause)
                        hostActivity!!.mediaBrowserHelper!!.transportControls!!.play()
                    }
                } catch (ignored: NullPointerException) {
                }
            }
        }
    }
}
