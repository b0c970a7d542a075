/*
 * Checks two dialogs on a bare AppCompatActivity that is built anew for each test. The sleep timer
 * schedules a pause alarm through AlarmManager and keeps its start time in AppPreferences;
 * Robolectric's alarm shadow exposes the alarm it scheduled. The lyrics dialog shows a song's
 * lyrics or, when there are none, a fallback message. CoreSingletons is reset after each test.
 */
package com.altevo.freeofflinemusic.uionline

import android.app.AlarmManager
import android.content.Context
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.data.model.lyrics.Lyrics
import com.altevo.freeofflinemusic.services.PlayCountReporter
import com.altevo.freeofflinemusic.ui.dialog.LyricsDialog
import com.altevo.freeofflinemusic.ui.dialog.TimerDialog
import com.afollestad.materialdialogs.MaterialDialog
import com.sing.karaoke.free.time.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PlayerScreensDialogsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val alarms = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    @After
    fun reset() = CoreSingletons.reset()

    @Test
    fun sleepTimerSchedulesThePauseAndCancelClearsIt() {
        // Taken before the dialog opens, so the alarm's trigger time can be bounded from below.
        val before = System.currentTimeMillis()
        val dialog = TimerDialog(activity).apply { show() }
        // The assertion below expects 15 minutes from this progress value.
        dialog.findViewById<SeekBar>(R.id.mSeekbar).progress = 15
        dialog.findViewById<TextView>(R.id.myTextViewSetTimer).performClick()

        val alarm = shadowOf(alarms).nextScheduledAlarm!!
        assertEquals(PlayCountReporter.ACTION_PAUSE, shadowOf(alarm.operation).savedIntent.action)
        // The window of 15 to 16 minutes allows for the time that passes between before and the
        // scheduling.
        assertTrue(alarm.triggerAtTime - before in 15 * 60_000L..16 * 60_000L)

        // Reopened two minutes on, the dialog shows the time left; Cancel drops the alarm.
        val prefs = AppPreferences.getInstance(activity)!!
        // Moving the stored start back by 120 makes a fresh dialog show 15 − 2 = 13 minutes left.
        prefs.setStartTimeAlarm(prefs.getStartTimeAlarm() - 120)
        val again = TimerDialog(activity).apply { show() }
        assertEquals(13, again.findViewById<SeekBar>(R.id.mSeekbar).progress)
        again.findViewById<TextView>(R.id.myTextViewCancel).performClick()
        assertNull(shadowOf(alarms).nextScheduledAlarm)
        // A dialog opened after the cancel starts again from 0.
        assertEquals(0, TimerDialog(activity).findViewById<SeekBar>(R.id.mSeekbar).progress)
    }

    @Test
    fun lyricsDialogShowsTheSongsLyricsOrTheFallback() {
        val song = Song(5L, "Blue Night", "/music/blue.mp3", 1000L, 1L, 1L, "Album", "Artist", 1, 2020, 0L,
            true, false, 0L, 0L, "item-5", "", "")
        LyricsDialog.newInstance(Lyrics.from(song, "la la la")).show(activity.supportFragmentManager, "lyrics")
        // Runs the pending fragment transaction, so the dialog fragment can be found by its tag
        // and its dialog is built.
        ShadowLooper.idleMainLooper()
        var dialog = activity.supportFragmentManager.findFragmentByTag("lyrics")!!.let { (it as LyricsDialog).dialog as MaterialDialog }
        assertEquals("Blue Night", dialog.titleView.text.toString())
        assertEquals("la la la", dialog.contentView!!.text.toString())
        dialog.dismiss()

        // With null lyrics text, the dialog shows the failed_to_load_lyric string instead.
        LyricsDialog.newInstance(Lyrics.from(song, null)).show(activity.supportFragmentManager, "none")
        ShadowLooper.idleMainLooper()
        dialog = (activity.supportFragmentManager.findFragmentByTag("none") as LyricsDialog).dialog as MaterialDialog
        assertEquals(activity.getString(R.string.failed_to_load_lyric), dialog.contentView!!.text.toString())
    }
}
