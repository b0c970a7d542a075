/*
 * Drives the music service through its media controller over two local songs: a lasts 3000 ms and
 * b lasts 4000 ms. Each song is a 16-byte file in the cache directory whose duration is registered
 * with the media player shadow under the file's path. The tests use the harness's playItem, idle,
 * state, title and prefs. Track ends are reached with idle amounts just over a song's length, for
 * example 4100 for b's 4000. Repeat and shuffle are switched through the preferences between
 * steps, and the service reads them at each track end.
 */
package com.altevo.freeofflinemusic.services

import com.altevo.freeofflinemusic.uionline.waitFor
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.room.SongRoomDb
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The music service's jobs over a queue of two local songs. */
@RunWith(RobolectricTestRunner::class)
class PlaybackServiceTest : PlaybackHarness() {
    /**
     * Queue order matters: a is index 0 and b is index 1.
     */
    override fun queue() = listOf(song("a", 3000), song("b", 4000))

    private fun song(name: String, duration: Int): Song {
        // The file has to exist for the song to play; one test deletes it to make a song
        // unplayable.
        val file = File(app.cacheDir, "$name.mp3").apply { writeBytes(ByteArray(16)) }
        // The shadow looks media info up by data source, so the key must be exactly the path the
        // service will play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(duration, 0))
        // The duration is also stored on the Song, and "id-$name" is the item id that the
        // preferences and the queue table compare against.
        return Song(-1, "Song $name", file.path, duration.toLong(), 0, 0, "Album", "Artist $name", 0, 0, 0,
            true, false, 0, 0, "id-$name", "", "")
    }

    @Test
    fun playsTheQueueAndSkipsToTheNextSong() {
        playItem(0)
        assertEquals("Song a", title())
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())

        controller.transportControls.skipToNext()
        idle()
        assertEquals("Song b", title())
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
        // The preferences record the item id of the song now playing.
        assertEquals("id-b", prefs.getItemId())

        // a song whose file is gone reads as stopped
        File(app.cacheDir, "a.mp3").delete()
        // With two songs, next from b lands on a, whose file was just deleted.
        controller.transportControls.skipToNext()
        idle()
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state())
    }

    @Test
    fun pausesAndSeeks() {
        playItem(0)
        controller.transportControls.pause()
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state())

        // A seek while paused leaves the state paused and moves the reported position to 1500 ms.
        controller.transportControls.seekTo(1500)
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
        assertEquals(1500L, controller.playbackState.position)
    }

    @Test
    fun trackEndFollowsRepeatAndShuffle() {
        // no repeat: the end of the last song stays on it
        playItem(1)
        // 4100 ms is just past b's 4000 ms, so b reaches its end.
        idle(4100)
        assertEquals("Song b", title())
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state())

        // repeat all: the end of the last song goes back to the first
        prefs.setRepeatMode(2)
        // Resumes b, which ends again after another 4100 ms, this time with repeat all set.
        controller.transportControls.play()
        idle(4100)
        assertEquals("Song a", title())
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())

        // repeat one: the song starts again
        prefs.setRepeatMode(1)
        // 3100 ms is just past a's 3000 ms.
        idle(3100)
        assertEquals("Song a", title())
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())

        // shuffle never picks the song that just ended
        prefs.setRepeatMode(2)
        prefs.setShuffle(true)
        // With two songs, and a having just ended, shuffle can only pick b.
        idle(3100)
        assertEquals("Song b", title())
    }

    @Test
    fun removesThePlayingSongFromTheQueue() {
        playItem(0)
        // The ids to remove go in a string array list under "ITEM_ID"; here the playing song's own
        // id is removed.
        controller.transportControls.sendCustomAction("com.altevo.freeofflinemusic.services.ACTION_REMOVE_QUEUE",
            Bundle().apply { putStringArrayList("ITEM_ID", arrayListOf("id-a")) })
        waitFor("the next song") { title() == "Song b" }
        assertEquals("Song b", title())
        // The queue table keeps only b's row after the removal.
        assertEquals(listOf("id-b"), runBlocking { SongRoomDb.getInstance(app)!!.songDao.getAllQueues() }.map { it.itemId })
    }

    @Test
    fun sleepTimerBroadcastPauses() {
        playItem(0)
        // The same pause broadcast that the sleep timer sends, delivered through the application.
        app.sendBroadcast(Intent(PlayCountReporter.ACTION_PAUSE))
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
    }

    @Test
    fun notificationShowsThePlayingSong() {
        // the screens send ACTION_INIT_QUEUE (and ACTION_GET_MEDIASESSIONID) without extras
        controller.transportControls.sendCustomAction("com.altevo.freeofflinemusic.services.ACTION_INIT_QUEUE", null)
        playItem(1)
        // The foreground notification that the service shadow last received.
        val notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals("Song b", shadowOf(notification).contentTitle)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        controller.transportControls.pause()
        idle()
        // After the pause, the notification posted under id 412 still titles b; "android.title" is
        // the Notification.EXTRA_TITLE key.
        assertEquals("Song b", shadowOf(manager).getNotification(412).extras.getCharSequence("android.title").toString())
    }
}
