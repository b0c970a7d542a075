/*
 * Builds the media-style playback notification for MusicService from the session's metadata and
 * playback state. The previous, play, pause and next actions are built once in init, and each
 * carries a media-button PendingIntent, so taps reach the media session as media button events.
 * createNotification works out whether playback is active and takes the description.
 * buildNotification then makes sure the channel exists on Android O and later, picks the artwork,
 * and adds previous and next only when the state allows them. The Notification is returned rather
 * than posted, and the caller can post it through getNotificationManager().
 */
package com.altevo.freeofflinemusic.playback.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import com.altevo.freeofflinemusic.services.MusicService
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.free.time.R
import com.nostra13.universalimageloader.core.ImageLoader

class MediaNotificationManager(mService: MusicService) {

    private val service: MusicService = mService
    /**
     * The !! throws at construction if the service returns no notification manager.
     */
    private val notificationManager: NotificationManager = mService.getSystemService(Context.NOTIFICATION_SERVICE)!! as NotificationManager

    private val playAction: NotificationCompat.Action
    private val pauseAction: NotificationCompat.Action
    private val nextAction: NotificationCompat.Action
    private val previousAction: NotificationCompat.Action

    init {

        // Actions are built once and reused on every build. Only which ones get added changes from
        // one build to the next.
        playAction = NotificationCompat.Action(
            R.drawable.ic_play_white_24dp,
            service.getString(R.string.label_play),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                mService,
                PlaybackStateCompat.ACTION_PLAY
            )
        )
        pauseAction = NotificationCompat.Action(
            R.drawable.ic_pause_white_24dp,
            service.getString(R.string.label_pause),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                mService,
                PlaybackStateCompat.ACTION_PAUSE)
        )

        nextAction = NotificationCompat.Action(R.drawable.ic_skip_next_white_24dp,
            service.getString(R.string.label_next),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                mService,
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            ))

        previousAction = NotificationCompat.Action(
            R.drawable.ic_skip_previous_white_24dp,
            service.getString(R.string.label_previous),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                mService,
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            )
        )

        // Clears every notification this app has posted, including ones from other helpers that
        // use the same manager.
        notificationManager.cancelAll()
    }

    private fun buildNotification(
        state: PlaybackStateCompat,
        token: MediaSessionCompat.Token,
        isPlaying: Boolean,
        description: MediaDescriptionCompat): NotificationCompat.Builder {

        // Channel creation is skipped below API 26, where channels don't exist.
        if (supportsChannels()) {
            createChannel()
        }

        var art  = description.iconBitmap

        // No artwork on the track: load the bundled default image synchronously.
        if(art == null)
            art = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.djing)

        var notificationBuilder : NotificationCompat.Builder = NotificationCompat.Builder(service,CHANNEL_ID)
        val mediaStyle = MediaStyle()
        mediaStyle.setMediaSession(token)
        // The indices refer to actions in the order they are added below. With both skips allowed,
        // the compact view shows previous (0), play/pause (1) and next (2).
        mediaStyle.setShowActionsInCompactView(0, 1, 2)
        mediaStyle.setShowCancelButton(true)
        // The cancel button and the delete intent both send ACTION_STOP, so closing or swiping the
        // notification stops playback through the session.
        mediaStyle.setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(
            service,
            PlaybackStateCompat.ACTION_STOP
        ))
        notificationBuilder.setStyle(mediaStyle)
        notificationBuilder.setColor(ContextCompat.getColor(service, R.color.notification_bg))
        notificationBuilder.setSmallIcon(R.drawable.ic_small_notification)
        notificationBuilder.setContentIntent(createContentIntent())
        notificationBuilder.setContentTitle(description.title)
        notificationBuilder.setContentText(description.subtitle)
        notificationBuilder.setLargeIcon(art)
        notificationBuilder.setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(
            service,
            PlaybackStateCompat.ACTION_STOP
        ))
        // Public visibility shows the full title, text and controls on the lock screen.
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        // Tests the skip-previous bit in the state's action mask. If the session does not allow
        // skipping back, the button is left out and the later buttons move down one index.
        if (state.actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L) {
            notificationBuilder.addAction(previousAction)
        }

        // The middle button toggles: Pause while playing, Play otherwise.
        notificationBuilder.addAction(if (isPlaying) pauseAction else playAction)

        if (state.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L) {
            notificationBuilder.addAction(nextAction)
        }

        return notificationBuilder
    }

    /**
     * Creates Notification Channel. This is required in Android O+ to display notifications.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        // Creates the channel only once. Low importance means the notification posts without
        // sound, and lights and vibration are turned off as well.
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            val notificationChannel = NotificationChannel(
                CHANNEL_ID,
                "MediaSession",
                NotificationManager.IMPORTANCE_LOW
            )

            // Configure the notification channel.
            notificationChannel.description = "MediaSession and MediaPlayer"
            notificationChannel.enableLights(false)
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    private fun createContentIntent(): PendingIntent {
        val openUI = Intent(service, MainActivity::class.java)
        // With SINGLE_TOP, a MainActivity already on top gets the intent through onNewIntent
        // instead of a new instance starting. The FROM_NOTI extra marks that the launch came from
        // the notification.
        openUI.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        val bundle = Bundle()
        bundle.putBoolean("FROM_NOTI",true)
        openUI.putExtras(bundle)

        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code, so
        // each build gets a fresh one.
        return PendingIntent.getActivity(
            service,
            REQUEST_CODE,
            openUI,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    private fun supportsChannels() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    fun createNotification(
        mediaMetadata: MediaMetadataCompat,
        state: PlaybackStateCompat,
        token: MediaSessionCompat.Token): Notification {

        // Only STATE_PLAYING counts as playing. Paused, buffering or stopped states all show the
        // Play action.
        val updatedState = state.state
        val isPlaying = updatedState == PlaybackStateCompat.STATE_PLAYING

        val description = mediaMetadata.description

        val notificationBuilder = buildNotification(
            state,
            token,
            isPlaying,
            description)

        return notificationBuilder.build()
    }



    /**
     * Lets the caller post or cancel the built notification on the same manager.
     */
    fun getNotificationManager(): NotificationManager {
        return notificationManager
    }

    fun release() {

    }

    companion object {
        /**
         * Channel id used for every playback notification built here and for the channel created
         * on Android O and later.
         */
        private const val CHANNEL_ID = "Musicplayer_chanel"
        private const val REQUEST_CODE = 501
    }

}
