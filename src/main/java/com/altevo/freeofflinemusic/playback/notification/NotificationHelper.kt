/*
 * Builds ongoing download-progress notifications on a separate channel for MusicService.
 * createNotification passes the title, text and a progress value to buildNotification.
 * buildNotification creates the channel on Android O and later when it is missing, then fills a
 * low-priority builder with a determinate progress bar. The Notification is returned rather than
 * posted, and the caller posts or cancels it through getNotificationManager().
 */
package com.altevo.freeofflinemusic.playback.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.altevo.freeofflinemusic.services.MusicService
import com.sing.karaoke.free.time.R

class NotificationHelper(mService: MusicService) {

    private val service: MusicService = mService
    /**
     * The !! throws at construction if the service returns no notification manager.
     */
    private val notificationManager: NotificationManager = mService.getSystemService(Context.NOTIFICATION_SERVICE)!! as NotificationManager

    init {
        // Cancels all of this app's notifications, including any playback notification already
        // showing.
        notificationManager.cancelAll()
    }

    private fun buildNotification(title : String ,des : String, process: Int): NotificationCompat.Builder {
        if (supportsChannels()) {
            createChannel()
        }

        val notificationBuilder = NotificationCompat.Builder(service,CHANNEL_ID)
        notificationBuilder.setSmallIcon(R.drawable.download)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(des)
        // An ongoing notification cannot be swiped away, so the caller must cancel it when the
        // download ends.
        notificationBuilder.setOngoing(true)

        // Reposting with the same id to update progress alerts only the first time, not on every
        // update.
        notificationBuilder.setOnlyAlertOnce(true)
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW)
        // The maximum is 100, so process works as a percentage. For example, 45 fills 45% of a
        // determinate bar, and values above 100 fill it completely.
        notificationBuilder.setProgress(100,process,false)

        return notificationBuilder
    }

    /**
     * Creates Notification Channel. This is required in Android O+ to display notifications.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        // Uses its own channel id, so this channel is separate from the playback one even though
        // both share the same name and description strings.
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

    private fun supportsChannels() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    fun createNotification(title: String,des: String,process: Int): Notification {
        val notificationBuilder = buildNotification(title,des, process)

        return notificationBuilder.build()
    }



    fun getNotificationManager(): NotificationManager {
        return notificationManager
    }

    companion object {
        private const val CHANNEL_ID = "Download_chanel"
    }

}
