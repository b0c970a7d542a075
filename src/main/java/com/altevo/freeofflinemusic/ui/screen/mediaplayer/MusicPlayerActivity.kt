/*
 * Runs the full player screen, which hosts a NowPlayingFragment, drives its progress bar with a
 * linear animator between playback state updates, and toggles favourites through a like button.
 * The media callbacks from AbstractSongScreen feed metadata, queue and playback state to the
 * fragment. The like button's state comes back through the view model's songLiveData. onCreate
 * must store the MediaPlayerViewModel in playerViewModel before any view setup, because the like
 * handlers and observers reach it through a cast.
 */
package com.altevo.freeofflinemusic.ui.screen.mediaplayer

import android.animation.ValueAnimator
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.ui.screen.base.viewmodel.SongMenuOption
import com.altevo.freeofflinemusic.ui.screen.home.player.AbstractSongScreen
import com.altevo.freeofflinemusic.ui.screen.mediaplayer.nowplaying.NowPlayingFragment
import com.like.LikeButton
import com.like.OnLikeListener
import com.sing.karaoke.free.time.R

class MusicPlayerActivity : AbstractSongScreen(), ValueAnimator.AnimatorUpdateListener,
    View.OnClickListener {

    private var nowPlayingFragment: NowPlayingFragment? = null
    /**
     * Casts the inherited playerViewModel on each access, so it relies on onCreate having stored a
     * MediaPlayerViewModel there first.
     */
    private val mediaPlayerViewModel
        get() = playerViewModel as MediaPlayerViewModel
    /**
     * Holds at most one running progress animation; each playback state change cancels and
     * replaces it.
     */
    private var valueAnimator: ValueAnimator? = null

    /**
     * Replace keeps a single fragment in the container; commit is asynchronous, so the field is
     * set before the fragment's views exist.
     */
    private fun addNowPlayingFragment() {
        nowPlayingFragment = NowPlayingFragment()
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.myContentPlaying, nowPlayingFragment!!)
            commit()
        }

    }

    fun setupViews() {

        addNowPlayingFragment()

        findViewById<ImageButton>(R.id.myImageButtonDown).setOnClickListener(this)

        // Both handlers read the current item id from settingsHelper, and the !! throws if none is
        // stored.
        findViewById<LikeButton>(R.id.myLikeButton).setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton?) {
                mediaPlayerViewModel.addToFavourite(settingsHelper!!.getItemId()!!)
            }

            override fun unLiked(likeButton: LikeButton?) {
                mediaPlayerViewModel.deleteFavourite(settingsHelper!!.getItemId()!!)
            }
        })

        // A SUCCESS status marks the button liked, and any other status, such as the error for a
        // missing song, clears it; null emissions are ignored.
        mediaPlayerViewModel.songLiveData.observe(this, Observer { song ->
            if (song != null) {
                when (song.status) {
                    UpdateState.SUCCESS -> findViewById<LikeButton>(R.id.myLikeButton).setLiked(true)
                    else -> findViewById<LikeButton>(R.id.myLikeButton).setLiked(false)
                }
            }
        })
    }

    override fun onMediaConnected() {
    }

    /**
     * Each track change re-enables the like button and reloads the queue for the stored item id in
     * detail mode.
     */
    override fun onMetadataChanged(mediaMetadata: MediaMetadataCompat) {
        findViewById<LikeButton>(R.id.myLikeButton).isEnabled = true
        nowPlayingFragment?.updateMetadata(mediaMetadata)
        playerViewModel!!.loadQueue(
            null,
            itemId = settingsHelper!!.getItemId()!!,
            queueType = SongMenuOption.MediaPlayerDetail
        )
    }

    override fun onQueueChanged() {
        super.onQueueChanged()
        nowPlayingFragment?.updateShuffleIcon()
    }

    override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat) {

        // Cancels the previous animation first, so two animators never push progress to the
        // fragment at once.
        if (valueAnimator != null) {
            valueAnimator?.cancel()
            valueAnimator = null
        }

        var startValue = playbackState.position.toInt()
        val endValue: Int

        // A session position of zero or less falls back to the saved time position, e.g. position
        // 0 with a saved 30000 starts the animation at 30000.
        if (startValue <= 0) {
            if (settingsHelper!!.getTimePosition() > 0) {
                startValue = settingsHelper!!.getTimePosition()
            }
        }

        // Only the playing state starts an animation; any other state leaves valueAnimator null,
        // so the progress bar stops advancing.
        when (playbackState.state) {
            PlaybackStateCompat.STATE_PLAYING -> {
                // Animate the progress from the current position to the end of the track
                endValue = nowPlayingFragment!!.duration.toInt()
                // Example: endValue 200000 and startValue 50000 with speed 2 give 75000 ms.
                val estimateTime = ((endValue - startValue) / playbackState.playbackSpeed).toInt();
                // Checks the raw position, not the substituted startValue; a non-positive estimate
                // skips animating.
                if (playbackState.position >= 0 && estimateTime > 0) {
                    valueAnimator = ValueAnimator.ofInt(startValue, endValue)
                        .setDuration(estimateTime.toLong())
                    valueAnimator?.interpolator = LinearInterpolator()
                    valueAnimator?.addUpdateListener(this)
                    valueAnimator?.start()
                }
            }
        }
        // Forwards the new state to the fragment after any new animation has started.
        nowPlayingFragment?.updatePlaybackState(playbackState)
    }

    /**
     * A null song hides the like button; otherwise the favourite state for the stored item id is
     * loaded.
     */
    override fun showMediaPlayerDetail(song: Song?) {
        super.showMediaPlayerDetail(song)
        if (song != null) {
            findViewById<LikeButton>(R.id.myLikeButton).visibility = View.VISIBLE
            mediaPlayerViewModel.loadFavourite(settingsHelper!!.getItemId()!!)
        } else {
            findViewById<LikeButton>(R.id.myLikeButton).visibility = View.GONE
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // A user drag cancels the animation so it does not overwrite the seek; it stays cancelled
        // until the next playback state change starts a new one.
        if (this.nowPlayingFragment?.isUserSeeking == true) {
            animation!!.cancel()
            return
        } else {
            // ofInt makes animatedValue an Int, so this cast holds.
            val progress = animation!!.animatedValue as Int
            nowPlayingFragment?.updateProgress(progress)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_player)
        val factory = MediaPlayerViewModelFactory(application as App)
        // Must come before observeViewModel and setupViews, which both reach the view model.
        playerViewModel = ViewModelProvider(this, factory).get(MediaPlayerViewModel::class.java)
        observeViewModel()
        setupViews()
    }

    override fun onDestroy() {
        // Cancelled before super so no update callback reaches the fragment during teardown.
        valueAnimator?.cancel()
        valueAnimator = null
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        // The down button is the only view registered with this listener, and it leaves the
        // screen.
        when (v!!.id) {
            R.id.myImageButtonDown -> {
                onBackPressed()
            }
        }
    }

}
