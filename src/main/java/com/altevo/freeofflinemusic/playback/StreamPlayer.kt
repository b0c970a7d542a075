/*
 * Plays songs through one ExoMedia AudioPlayer and reports the state changes made through setState
 * to a PlayerCallback as a PlaybackStateCompat. A local song goes straight to playUrl. A remote
 * song goes through loadRemoteTrack, which fetches a track list, and then resolveTrack, which
 * picks a transcoding and fetches its stream link; this path also ends in playUrl, which sets the
 * data source and calls play. Together, playbackState, currentUrl, resetPending and seekPosition
 * decide whether a URL is reloaded or resumed and which position is reported. The Retrofit calls
 * held in trackCall and downloadCall are cancelled on pause, on stop and when a new remote load
 * starts.
 */
package com.altevo.freeofflinemusic.playback

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Toast
import com.google.gson.Gson
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.model.stream.StreamFormat
import com.altevo.freeofflinemusic.data.model.stream.Track
import com.altevo.freeofflinemusic.data.model.stream.Transcoding
import com.altevo.freeofflinemusic.data.remote.service.ServiceClient
import com.altevo.freeofflinemusic.services.MusicService
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.sing.karaoke.free.time.R
import com.devbrackets.android.exomedia.AudioPlayer
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener
import com.devbrackets.android.exomedia.listener.OnCompletionListener
import com.devbrackets.android.exomedia.listener.OnErrorListener
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener
import es.dmoral.toasty.Toasty
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * In initPlayer it registers itself as the player's error, prepared, completion, seek and buffer
 * listener. The context must be non-null and must be a MusicService whose application is an App.
 * Otherwise construction throws, a NullPointerException from !! or a ClassCastException from the
 * casts.
 */
class StreamPlayer
/**
 * @param context  context
 * @param listener callback
 */
constructor(context: Context?, private val listener: PlayerCallback) :
    BasePlayer(context!!), OnCompletionListener, OnErrorListener, OnPreparedListener, OnSeekCompletionListener, OnBufferUpdateListener {
    private val gson: Gson
    private val app: App
    // Built once in initPlayer during construction and never set back to null here, so the !! uses
    // below depend on init having run.
    private var player: AudioPlayer? = null
    // Current PlaybackStateCompat.STATE_* value, starting at 0 (STATE_NONE). playUrl also assigns
    // it directly without publishing it.
    private var playbackState: Int = 0
    // Last URL handed to the player. playUrl compares against it to resume instead of reload,
    // loadRemoteTrack clears it, and currentSongId returns it.
    private var currentUrl: String? = null
    // Set by playSong. playUrl dereferences it with !!, so playSong must run before any URL is
    // played.
    private var currentSong: Song? = null
    // Format of the transcoding chosen in resolveTrack. It is null before that and after each
    // loadRemoteTrack, which keeps currentSongId null.
    private var currentFormat: StreamFormat? = null
    // Position to report while not playing, where -1 means none. seekTo stores it when not
    // playing, resolveTrack sets it to 0, and setState clears it once PLAYING is published.
    private var seekPosition = -1
    // True after STOPPED is published or playback completes. The next playUrl then reloads even
    // the same URL and clears this flag.
    private var resetPending = false
    // Request for the track list. Its onFailure acts only while this field still holds that same
    // call.
    private var trackCall: Call<Any>? = null
    // Request for the chosen transcoding's stream link, guarded the same way as trackCall.
    private var downloadCall: Call<Any>? = null

    // bit mask of the PlaybackStateCompat actions available in the current state
    private val playbackActions: Long
        get() {
            val actions: Long
            // Any state other than STOPPED, PAUSED and PLAYING, including the initial 0 and
            // BUFFERING, takes the else mask.
            when (playbackState) {
                PlaybackStateCompat.STATE_STOPPED -> actions = 3126L

                PlaybackStateCompat.STATE_PAUSED -> actions = 3125L

                PlaybackStateCompat.STATE_PLAYING -> actions = 3379L

                else -> actions = 3639L
            }
            return actions
        }

    init {
        gson = Gson()
        // The application must be an App, because resolveTrack appends its clientId to stream
        // URLs.
        app = (context as MusicService).application as App
        initPlayer()
    }

    // Called with the first track of the parsed list. It resets the position, picks a transcoding
    // and requests a JSON body whose "url" field becomes the URL played. A track without
    // transcodings stops loading instead.
    private fun resolveTrack(track: Track) {
        if (track.media == null || track.media.transcodings == null || track.media.transcodings.isEmpty()) {
            stopLoading(null)
            return
        }
        // With seekPosition at 0, setState reports 0 until PLAYING is published, and the saved
        // time position is cleared to match.
        seekPosition = 0
        AppPreferences.getInstance(context)!!.setTimePosition(0)
        player!!.seekTo(0)

        val transcoding = findTranscoding(track)

        currentFormat = transcoding.format
        // The client id is appended as a query parameter, and the full string is passed both to
        // ServiceClient and to getStream.
        val url = transcoding.url + "?client_id=" + app.clientId
        val client = ServiceClient(url)
        val downloadSong = client.getService()!!
        val downloadCall = downloadSong.getStream(url)
        this.downloadCall = downloadCall
        downloadCall!!.enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                // A cancelled or replaced link request fails here without stopping the newer load.
                if (call === this@StreamPlayer.downloadCall) {
                    stopLoading(t.message)
                }
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                // The body is turned back into JSON text. optString gives an empty string when
                // "url" is absent, and the length check treats that as no link.
                val downloadResponse = Gson().toJson(response.body())
                try {
                    val link = JSONObject(downloadResponse).optString("url")
                    if (link == null || link.length == 0) {
                        stopLoading(null)
                    } else {
                        playUrl(link)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    stopLoading(e.message)
                }

            }
        })
    }

    // Returns the first transcoding whose protocol is "progressive", and otherwise the first
    // transcoding. Example: protocols [hls, progressive, progressive] give index 1, and [hls, hls]
    // give index 0. The list must be non-empty, which resolveTrack checks, and each format checked
    // up to the match must be non-null.
    private fun findTranscoding(track: Track): Transcoding {
        var pos = -1

        for (i in track.media!!.transcodings!!.indices) {
            if (track.media.transcodings[i].format!!.protocol == PROGRESSIVE_PROTOCOL) {
                pos = i
                break
            }
        }
        return if (pos >= 0) {
            track.media.transcodings[pos]
        } else {
            track.media.transcodings[0]
        }
    }

    // Returns early once a player exists, so the listeners are registered only once.
    private fun initPlayer() {
        if (player != null) {
            return
        }

        player = AudioPlayer(context)

        val streamPlayer = player!!
        streamPlayer.setOnErrorListener(this)
        streamPlayer.setOnPreparedListener(this)
        streamPlayer.setOnCompletionListener(this)
        streamPlayer.setOnSeekCompletionListener(this)
        streamPlayer.setOnBufferUpdateListener(this)
        streamPlayer.setWakeMode(context, 1)
        streamPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
    }

    // Decides between reloading and resuming. Example: the same URL with resetPending false calls
    // play if the player is paused and not buffering, or only re-reports the duration if it is
    // playing. A new URL, or resetPending true, stops the player, records the URL and sets the new
    // data source.
    private fun playUrl(url: String) {
        var doPlay = true
        // Same URL with no reset pending: resume, or just report the duration, instead of
        // reloading.
        if (currentUrl != null && url == currentUrl) {
            doPlay = false
        }
        if (resetPending) {
            resetPending = false
            doPlay = true
        }

        if (!doPlay) {
            if (!isPlaying) {
                // During BUFFERING a prepare is already underway, so play is not called again.
                if (playbackState != PlaybackStateCompat.STATE_BUFFERING) {
                    play()
                }
            } else {
                listener.onDurationChanged(duration)
            }

            return
        }

        val player = player
        player!!.seekTo(0)
        AppPreferences.getInstance(context)!!.setTimePosition(0)
        // Assigned directly rather than through setState, so nothing is published and resetPending
        // stays false.
        playbackState = PlaybackStateCompat.STATE_STOPPED

        val streamPlayer = this.player
        streamPlayer!!.stopPlayback()
        // Recorded before the file check. The STOPPED published for a missing file sets
        // resetPending, so asking for the same path again runs the check again.
        currentUrl = url

        // A missing local file shows a toast and reports the stopped state.
        if (currentSong!!.isLocal && !File(url).exists()) {
            setState(PlaybackStateCompat.STATE_STOPPED)
            streamPlayer.stopPlayback()
            Toasty.error(context, R.string.file_not_found, Toast.LENGTH_SHORT).show()

            return
        }

        try {
            streamPlayer.setDataSource(Uri.parse(url))
        } catch (e: Exception) {
            // Also assigned directly, so a data source that fails to load publishes no state.
            playbackState = PlaybackStateCompat.STATE_STOPPED
            streamPlayer.stopPlayback()
            return
        }

        play()
    }

    // Publishes a state together with its position. Example: seekTo(30000) while paused stores
    // 30000. setState(PAUSED) then reports 30000, and setState(PLAYING) reports 30000 and resets
    // seekPosition to -1, so later calls read player.currentPosition.
    private fun setState(state: Int) {

        this.playbackState = state
        if (state == PlaybackStateCompat.STATE_STOPPED) {
            resetPending = true
        }
        val position: Long
        if (seekPosition >= 0) {
            position = seekPosition.toLong()
            if (state == PlaybackStateCompat.STATE_PLAYING) {
                seekPosition = -1
            }
        } else {
            val streamPlayer = this.player
            position = if (streamPlayer == null) 0L else streamPlayer.currentPosition
        }

        val builder = PlaybackStateCompat.Builder()
        builder.setActions(playbackActions)
        // A speed of 1 plus the elapsedRealtime timestamp let a reader extrapolate the position
        // while playing.
        builder.setState(
            this.playbackState,
            position,
            1f,
            SystemClock.elapsedRealtime()
        )

        listener.onStateChanged(builder.build())
    }

    // Rewinds the player and the saved position, then runs onStop, which publishes STOPPED and
    // cancels pending requests when the current song is remote.
    private fun stopLoading(url: String?) {
        val player = player
        player!!.seekTo(0)
        AppPreferences.getInstance(context)!!.setTimePosition(0)
        this.onStop()
    }

    private fun loadRemoteTrack(url: String) {
        // Clearing currentUrl makes playUrl reload even if the resolved link equals the previous
        // one. Clearing currentFormat keeps currentSongId null until resolveTrack runs.
        currentUrl = null
        currentFormat = null

        // cleanup
        stopLoading(null)
        // Retrofit reports a cancelled call through onFailure, which ignores a call replaced since.
        if (trackCall != null) {
            trackCall!!.cancel()
        }
        if (downloadCall != null) {
            downloadCall!!.cancel()
            // downloadCall is nulled so that its late onFailure no longer matches. trackCall is
            // replaced below instead.
            downloadCall = null
        }

        // After the STOPPED published by stopLoading, the listener sees BUFFERING while the
        // requests run.
        setState(PlaybackStateCompat.STATE_BUFFERING)

        // The song path is passed both to ServiceClient and to getStream.
        val client = ServiceClient(url)
        val downloadSong = client.getService()!!
        val trackCall = downloadSong.getStream(url)
        this.trackCall = trackCall
        trackCall!!.enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                if (call === this@StreamPlayer.trackCall) {
                    stopLoading(t.message)
                }
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                val trackResponse = Gson().toJson(response.body())

                try {
                    // The type token gives Gson the List<Track> element type. The parsed list
                    // replaces queue, and only its first track is resolved.
                    val trackListType = TrackListTypeToken().type
                    queue = gson.fromJson<List<Track>>(trackResponse, trackListType)

                    if (queue != null && !queue!!.isEmpty()) {
                        resolveTrack(queue!![0])
                    } else {
                        stopLoading(null)
                    }
                } catch (e: Exception) {
                    // Any exception, including a Gson parse failure, stops loading.
                    stopLoading(e.message)
                }

            }
        })
    }

    // Acts only when position is positive. It calls onEnded, sets resetPending so the next playUrl
    // reloads, then publishes PAUSED.
    override fun onCompletion() {
        if (position > 0) {
            resetPending = true

            listener.onEnded()
            setState(PlaybackStateCompat.STATE_PAUSED)
        }
    }

    override fun onBufferingUpdate(value: Int) {}

    override fun onSeekComplete() {

    }

    // Pauses and publishes PAUSED only if the player is playing. For a remote song it also cancels
    // both requests. The fields still hold them, so a call cancelled while pending still matches
    // in onFailure and stops loading.
    protected override fun onPause() {
        val player = player
        if (player != null && player.isPlaying) {
            player.pause()
            setState(PlaybackStateCompat.STATE_PAUSED)
        }

        if (currentSong != null && currentSong!!.isRemote) {

            if (trackCall != null) {
                trackCall!!.cancel()
            }
            if (downloadCall != null) {
                downloadCall!!.cancel()
            }
        }
    }

    protected override fun onPlay() {
        val player = player
        // Does nothing when the player is already playing.
        if (player != null && !player.isPlaying) {
            // Resuming from PAUSED skips preparation: the duration and PLAYING are published
            // before start().
            if (playbackState == PlaybackStateCompat.STATE_PAUSED) {
                listener.onDurationChanged(duration)
                setState(PlaybackStateCompat.STATE_PLAYING)

                player.start()
                return
            }

            try {
                // BUFFERING is published before prepareAsync(). An IllegalStateException there turns the
                // state into STOPPED.
                setState(PlaybackStateCompat.STATE_BUFFERING)
                player.prepareAsync()
            } catch (e: IllegalStateException) {
                setState(PlaybackStateCompat.STATE_STOPPED)
            }

        }
    }

    // Publishing STOPPED through setState sets resetPending, so the next playUrl reloads.
    // Returning true tells the player the error was handled.
    override fun onError(e: Exception?): Boolean {
        setState(PlaybackStateCompat.STATE_STOPPED)
        Toasty.error(context, R.string.file_error, Toast.LENGTH_SHORT).show()

        return true
    }

    // The listener gets the duration first, then PLAYING, which clears any pending seekPosition.
    override fun onPrepared() {
        listener.onDurationChanged(duration)
        setState(PlaybackStateCompat.STATE_PLAYING)

        val player = player
        player!!.start()
    }

    // STOPPED is published before the player is stopped. For a remote song both pending requests
    // are cancelled, but the fields keep them.
    override fun onStop() {
        setState(PlaybackStateCompat.STATE_STOPPED)

        val player = player
        player!!.stopPlayback()

        if (currentSong != null && currentSong!!.isRemote) {
            if (trackCall != null) {
                trackCall!!.cancel()
            }
            if (downloadCall != null) {
                downloadCall!!.cancel()
            }
        }
    }

    /**
     * playSong
     *
     * @param song song
     */
    override fun playSong(song: Song?) {
        currentSong = song
        if (song!!.isRemote) {
            loadRemoteTrack(song.path!!)
        } else {
            playUrl(song.path!!)
        }
    }

    /**
     * seekTo
     *
     * @param pos position
     */
    override fun seekTo(pos: Long) {
        val player = player
        if (player != null) {
            if (!player.isPlaying) {
                seekPosition = pos.toInt()
            }

            player.seekTo(pos)
            setState(playbackState)
        }
    }

    /**
     * setVolume
     *
     * @param volume rate
     */
    override fun setVolume(volume: Float) {
        // The same volume is applied to both channels, and nothing happens without a player.
        val player = player
        if (player != null) {
            player.setVolume(volume, volume)
        }
    }

    // The getters below fall back when no player exists: 0 for position and duration, false for
    // isPlaying and -1 for audioSessionId.
    override val position: Long
        get() {
            val player = player
            return if (player == null) 0 else player.currentPosition
        }

    override val duration: Long
        get() {
            val player = player
            return if (player != null) player.duration else 0
        }

    override val isPlaying: Boolean
        get() {
            val player = player
            return player != null && player.isPlaying
        }

    override val audioSessionId: Int
        get() {
            val player = player
            return player?.audioSessionId ?: -1
        }

    // Returns currentUrl only when queue has a first track that is downloadable and the chosen
    // format is progressive; otherwise it returns null. Example: a progressive format on a
    // non-downloadable first track still gives null.
    override val currentSongId: String?
        get() = if (queue == null || queue!!.isEmpty() || currentFormat == null || !queue!![0].isDownloadable || currentFormat!!.protocol != PROGRESSIVE_PROTOCOL) {
            null
        } else currentUrl

    companion object {
        /**
         * Compared against each transcoding's format protocol and against currentFormat.
         */
        private const val PROGRESSIVE_PROTOCOL = "progressive"
    }
}
