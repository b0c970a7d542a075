/*
 * Base activity that adds a bottom mini player to the home layout and keeps it in step with media
 * session callbacks. onCreate binds the layout and creates MainViewModel as the shared
 * playerViewModel, then subclasses call initViews to load the slide animations, set click
 * listeners and either request the saved song's queue or reset the panel. onMetadataChanged fills
 * the title, artist, art and seek bar range. onPlaybackStateChanged sets the play button and
 * restarts progressAnimator, whose frames move the small seek bar and go on to nowPlayingFragment
 * when it is not null.
 */
package com.altevo.freeofflinemusic.ui.screen.home.player

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.core.callback.BooleanCallback
import com.bumptech.glide.Glide
import com.altevo.freeofflinemusic.callback.Refreshable
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.helper.glide.AlbumArtTarget
import com.altevo.freeofflinemusic.data.helper.glide.request.ArtworkRequest
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.databinding.ActivityHomeBinding
import com.altevo.freeofflinemusic.ui.screen.base.viewmodel.SongMenuOption
import com.altevo.freeofflinemusic.ui.screen.main.MainViewModel
import com.altevo.freeofflinemusic.ui.screen.mediaplayer.MusicPlayerActivity
import com.altevo.freeofflinemusic.ui.screen.mediaplayer.nowplaying.NowPlayingFragment
import com.altevo.freeofflinemusic.ui.screen.queue.QueueActivity
import com.altevo.freeofflinemusic.ui.widget.playpause.PlayPauseButtonState
import com.sing.karaoke.free.time.R
import com.squareup.picasso.Picasso

open class MiniPlayerActivity:AbstractSongScreen(),View.OnClickListener, ValueAnimator.AnimatorUpdateListener,
    Refreshable {
    /**
     * Assigned in onCreate and read with !! everywhere, so every method here must run after
     * onCreate.
     */
    private var binding: ActivityHomeBinding? = null
    private var slideUpAnimation: Animation? = null
    private var slideDownAnimation: Animation? = null
    /**
     * The single running seek-bar animation; it is cancelled and replaced on each playback state
     * change and cancelled in onDestroy.
     */
    private var progressAnimator: ValueAnimator? = null
    private var nowPlayingFragment: NowPlayingFragment? = null
    override fun onRefresh() {
        onSongsDeleted()
    }
    /**
     * Called from initViews; hideBottomPanel and showBottomPanel reuse these two instances.
     */
    private fun loadSlideAnimations() {
        slideDownAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_down)
        slideUpAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_up)
    }
    protected fun startMusicPlayerActivity() {
        val intent = Intent(this, MusicPlayerActivity::class.java)
        startActivity(intent)
    }

    /**
     * Lets subclasses reach the layout; it is null until onCreate has run.
     */
    protected fun getBinding(): ActivityHomeBinding? {
        return binding
    }

    /**
     * Frame callback of progressAnimator. While the user drags the seek bar in nowPlayingFragment,
     * the animator is cancelled so it cannot overwrite the drag; the next playback state change
     * starts a new one.
     */
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        var nowPlayingFragment = nowPlayingFragment
        if (nowPlayingFragment != null && nowPlayingFragment.isUserSeeking) {
            valueAnimator.cancel()
        } else {
            val value = valueAnimator.animatedValue as Int
            binding!!.myLayoutSmallPanel.mSmallSeekbar.progress = value
            nowPlayingFragment = this.nowPlayingFragment
            nowPlayingFragment?.updateProgress(value)
        }
    }

    /**
     * The visibility check makes repeated calls no-ops, so the slide-down does not replay on an
     * already hidden panel.
     */
    fun hideBottomPanel() {
        if (binding!!.myLayoutBottom.visibility != View.GONE) {
            binding!!.myLayoutBottom.visibility = View.GONE
            binding!!.myLayoutBottom.startAnimation(slideDownAnimation)
        }
    }

    /**
     * The panel is only shown when a saved item id is non-empty, so there is never a visible panel
     * without a song; getItemId()!! throws if the helper returns null.
     */
    fun showBottomPanel() {
        if (binding!!.myLayoutBottom.visibility != View.VISIBLE) {
            var songId = settingsHelper!!.getItemId()!!
            if (songId.isNotEmpty()) {
                binding!!.myLayoutBottom.visibility = View.VISIBLE
                binding!!.myLayoutBottom.startAnimation(slideUpAnimation)
            }
        }
    }

    /**
     * Subclasses must call this after onCreate, since it depends on binding and loads the
     * animations the panel methods use.
     */
    protected open fun initViews() {
        loadSlideAnimations()
        binding!!.myLayoutSmallPanel.myImageButtonPlaying.setOnClickListener(this)
        binding!!.myLayoutSmallPanel.nextButton.setOnClickListener(this)
        binding!!.myLayoutSmallPanel.contentLayout.setOnClickListener(this)
        showSongDetailOrReset()
        // Selecting the title lets it scroll if the layout gives it marquee ellipsizing.
        binding!!.myLayoutSmallPanel.myTextViewMediaTitle.isSelected = true
    }
    /**
     * With a saved id, the view model is asked to load that queue for the MediaPlayerDetail
     * option; with an empty id the panel is reset at once.
     */
    protected fun showSongDetailOrReset() {
        val id = settingsHelper!!.getItemId()!!
        if (id.isNotEmpty()) {
            getViewModel().loadQueue(null, id, SongMenuOption.MediaPlayerDetail)
        } else {
            showMediaPlayerDetail(null)
        }
    }

    /**
     * For a song, the panel is shown and its art comes from one of three sources: Glide artwork
     * for local songs, Picasso for a non-empty thumb URL, otherwise the default drawable. For
     * null, the texts fall back to the app name and artist string and the panel is hidden.
     */
    override fun showMediaPlayerDetail(song: Song?) {
        super.showMediaPlayerDetail(song)
        if (song != null) {
            showBottomPanel()
            binding!!.myLayoutSmallPanel.myTextViewMediaTitle.text = song.title
            binding!!.myLayoutSmallPanel.myTextViewMediaDes.text = song.artist
            if (song.isLocal) {
                // prepare runs before withContext and build, and error and placeholder are set
                // before into.
                val artworkRequest = ArtworkRequest.Factory.create(Glide.with(this), song)
                artworkRequest.prepare()
                val request = artworkRequest.withContext(this).build()
                request.error(R.drawable.ic_default_album)
                request.placeholder(R.drawable.ic_default_album)
                request.into(object : AlbumArtTarget(binding!!.myLayoutSmallPanel.albumArt) {
                    override fun onLoadStarted(placeholder: Drawable) {
                        super.onLoadStarted(placeholder)
                    }

                    override fun onColorReady(color: Int) {
                    }
                })
            } else if (song.thumb != null && song.thumb.isNotEmpty()) {
                val requestCreator = Picasso.get().load(song.thumb)
                requestCreator.error(R.drawable.ic_default_album)
                requestCreator.placeholder(R.drawable.ic_default_album)
                requestCreator.into(binding!!.myLayoutSmallPanel.albumArt)
            } else {
                binding!!.myLayoutSmallPanel.albumArt.setImageResource(R.drawable.ic_default_album)
            }
        } else {
            binding!!.myLayoutSmallPanel.myTextViewMediaTitle.text = getString(R.string.app_name)
            binding!!.myLayoutSmallPanel.myTextViewMediaDes.text = getString(R.string.artist)
            binding!!.myLayoutSmallPanel.albumArt.setImageResource(R.drawable.ic_default_album)
            if (binding!!.myLayoutBottom.visibility != View.GONE) {
                hideBottomPanel()
            }
        }
    }

    /**
     * The play button decides by isPlayingNow(), not by its own icon state. The icon is flipped
     * first and then the transport control is called. A NullPointerException from the !! on the
     * browser helper or its transport controls resets the icon to paused.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.myImageButtonPlaying -> {
                try {
                    if (isPlayingNow()) {
                        if (binding!!.myLayoutSmallPanel.myImageButtonPlaying.getState() == PlayPauseButtonState.ButtonState.PLAYING) {
                            binding!!.myLayoutSmallPanel.myImageButtonPlaying.setState(
                                PlayPauseButtonState.ButtonState.PAUSED)
                        }
                        mediaBrowserHelper!!.transportControls!!.pause()
                    } else {
                        if (binding!!.myLayoutSmallPanel.myImageButtonPlaying.getState() == PlayPauseButtonState.ButtonState.PAUSED) {
                            binding!!.myLayoutSmallPanel.myImageButtonPlaying.setState(
                                PlayPauseButtonState.ButtonState.PLAYING)
                        }
                        mediaBrowserHelper!!.transportControls!!.play()
                    }
                } catch (e: NullPointerException) {
                    binding!!.myLayoutSmallPanel.myImageButtonPlaying.setState(
                        PlayPauseButtonState.ButtonState.PAUSED)
                }
            }
            R.id.myImageButtonQueue -> openQueue()
            // The result passed to the callback is ignored, so the full player opens whether or
            // not the ad listener reports success.
            R.id.myLayoutOffsetPanel -> addAdListener(object : BooleanCallback {
                override fun onResult(result: Boolean) {
                    startMusicPlayerActivity()
                }
            })
        }
    }

    /**
     * Same ad-listener gate as the full player. The queue screen opens with no transition
     * animation in either direction.
     */
    protected fun openQueue() {
        addAdListener(object : BooleanCallback {
            override fun onResult(result: Boolean) {
                val intent = Intent(context, QueueActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.no_animation, R.anim.no_animation)
            }
        })
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
       binding =  DataBindingUtil.setContentView<ActivityHomeBinding>(this, R.layout.activity_home)
        val app = application as App
        // The factory receives the App instance. The model is stored in the base playerViewModel,
        // which getViewModel casts back.
        val viewModel: MainViewModel = ViewModelProvider(this, MainViewModel.MainViewModelFactory(app)).get(MainViewModel::class.java)
        playerViewModel = viewModel
        observeViewModel()


    }
    /**
     * Throws ClassCastException if playerViewModel holds anything other than MainViewModel.
     */
    fun getViewModel(): MainViewModel {
        return playerViewModel as MainViewModel
    }

    /**
     * The animator is cancelled before unbind, so no frame callback writes to the binding after
     * the views are released.
     */
    override fun onDestroy() {
        progressAnimator?.cancel()
        progressAnimator = null
        super.onDestroy()
        binding!!.unbind()
    }

    override fun onMediaUpdated() {
        super.onMediaUpdated()

    }

    /**
     * Reads the standard MediaMetadataCompat title, artist, art and duration keys. The seek bar's
     * progress comes from the saved time position rather than from the metadata.
     */
    override fun onMetadataChanged(mediaMetadata: MediaMetadataCompat) {
        nowPlayingFragment?.updateMetadata(mediaMetadata)
        showBottomPanel()
        binding!!.myLayoutSmallPanel.myTextViewMediaTitle.text = mediaMetadata.getString("android.media.metadata.TITLE")
        binding!!.myLayoutSmallPanel.myTextViewMediaDes.text = mediaMetadata.getString("android.media.metadata.ARTIST")
        val bitmap = mediaMetadata.getBitmap("android.media.metadata.ART")
        if (bitmap != null) {
            binding!!.myLayoutSmallPanel.albumArt.setImageBitmap(bitmap)
        } else {
            binding!!.myLayoutSmallPanel.albumArt.setImageResource(R.drawable.ic_default_album)
        }
        updateAlbumArt(bitmap)
        // Duration is in milliseconds, so a 215000 ms track sets the seek bar max to 215000 and
        // one unit equals one millisecond.
        val  i = mediaMetadata.getLong("android.media.metadata.DURATION").toInt()
        binding!!.myLayoutSmallPanel.mSmallSeekbar.max = i.toInt()
        binding!!.myLayoutSmallPanel.mSmallSeekbar.progress = settingsHelper!!.getTimePosition()
    }

    override fun onMediaConnected() {

    }

    override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat) {
        // State 6 is PlaybackStateCompat.STATE_BUFFERING, so buffering is shown with the playing
        // icon, the same as actual playback.
        binding!!.myLayoutSmallPanel.setPlaying(playbackState.state == 6)
        if (isPlayingNow()) {
            binding!!.myLayoutSmallPanel.myImageButtonPlaying.setState(
                PlayPauseButtonState.ButtonState.PLAYING)
            binding!!.myLayoutSmallPanel.mSmallSeekbar.setVisibility(View.VISIBLE)
        } else if (playbackState.state == 6) {
            binding!!.myLayoutSmallPanel.mSmallSeekbar.setVisibility(View.VISIBLE)
            binding!!.myLayoutSmallPanel.myImageButtonPlaying.setState(
                PlayPauseButtonState.ButtonState.PLAYING)
        } else {
            binding!!.myLayoutSmallPanel.myImageButtonPlaying.setState(
                PlayPauseButtonState.ButtonState.PAUSED)
            binding!!.myLayoutSmallPanel.mSmallSeekbar.setVisibility(View.VISIBLE)
        }
        progressAnimator?.cancel()
        progressAnimator = null
        // A position of 0 or less falls back to the saved time position when that is positive. For
        // example, position 0 with a saved 42000 puts the bar at 42000.
        var progress = playbackState.position.toInt()
        if (progress <= 0 ) {
            if (settingsHelper!!.getTimePosition() > 0) {
                progress = settingsHelper!!.getTimePosition()
            }
        }
        binding!!.myLayoutSmallPanel.mSmallSeekbar.progress = progress
        var progressAnimator: ValueAnimator
        // Only STATE_PLAYING animates; buffering, paused and stopped leave the bar static at
        // progress.
        if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
            // Animate the seek bar from the current position to the end at the playback speed
            val remaining: Int =
                ((binding!!.myLayoutSmallPanel.mSmallSeekbar.max - progress) / playbackState.playbackSpeed).toInt()
            // Skips the animation when the bar is already at or past the end.
            if (playbackState.position >= 0 && remaining > 0) {
                progressAnimator = ValueAnimator.ofInt(
                    progress, binding!!.myLayoutSmallPanel.mSmallSeekbar.max
                ).setDuration(remaining.toLong())
                // Stored before start so onDestroy or the next state change can cancel this
                // instance.
                this.progressAnimator = progressAnimator
                progressAnimator.setInterpolator(LinearInterpolator())
                progressAnimator.addUpdateListener(this)
                progressAnimator.start()
            }
        }
        val nowPlayingFragment = nowPlayingFragment
        if (nowPlayingFragment != null) {
            nowPlayingFragment.updatePlaybackState(playbackState)
        }
    }

    override fun onQueueChanged() {
        super.onQueueChanged()
        // A queue change can follow a shuffle toggle, so the full player's shuffle icon is
        // refreshed.
        nowPlayingFragment?.updateShuffleIcon()
    }

     fun onQueueVisibilityChanged(visible: Boolean) {


    }

    override fun onBackPressed() {
        super.onBackPressed()

    }
    private fun updateAlbumArt(bitmap: Bitmap?) {
    }
}
