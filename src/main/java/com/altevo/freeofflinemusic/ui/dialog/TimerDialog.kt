/*
 * Sleep-timer dialog: a SeekBar picks a number of minutes, and Set records the start time and
 * length in AppPreferences, cancels any earlier alarm and schedules an RTC_WAKEUP broadcast with
 * PlayCountReporter.ACTION_PAUSE that many minutes ahead. Cancel clears the stored length and the
 * alarm. On open, refreshState reads the stored start time and length back to show the minutes
 * still left. Scheduling and cancelling build the same action and request code so that their
 * PendingIntents match.
 */
package com.altevo.freeofflinemusic.ui.dialog

import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.altevo.freeofflinemusic.services.PlayCountReporter
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.sing.karaoke.free.time.R
import es.dmoral.toasty.Toasty
import java.util.Calendar

class TimerDialog(mContext: Context) : Dialog(mContext, R.style.MyCustomDlg), View.OnClickListener {
    private var setTimerText: TextView? = null
    private var cancelText: TextView? = null
    private var timeText: TextView? = null
    private var seekBar: SeekBar? = null
    /**
     * Shared by scheduleAlarm and cancelAlarm; PendingIntent matching uses it together with the
     * intent action, so changing it on one side would leave cancel missing the scheduled alarm.
     */
    private val requestCode = 1002
    private var calendar: Calendar? = null
    private val prefs: AppPreferences?
    private var selectedMinutes = 0


    private fun initViews() {
        timeText = findViewById(R.id.myTextViewTime)
        cancelText = findViewById(R.id.myTextViewCancel)
        setTimerText = findViewById(R.id.myTextViewSetTimer)
        cancelText?.setOnClickListener(this)
        setTimerText?.setOnClickListener(this)
        seekBar = findViewById(R.id.mSeekbar)
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updateTimeLabel(seekBar.progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        refreshState()
    }

    private fun setAlarmTime(time: Int) {
        calendar = Calendar.getInstance()
        // The start time is stored as whole seconds since the epoch, truncated to Int, and
        // refreshState reads it back.
        prefs!!.setStartTimeAlarm((calendar!!.timeInMillis / 1000).toInt())
        calendar!!.add(Calendar.MINUTE, time)
    }

    private fun startTimer() {
        selectedMinutes = seekBar!!.progress
        // Zero minutes only shows a warning and leaves the dialog open.
        if (selectedMinutes == 0) {
            Toasty.warning(context, R.string.msg_check_time, Toast.LENGTH_SHORT).show()
        } else {
            setAlarmTime(selectedMinutes)
            prefs!!.setCurrentTimeAlarm(selectedMinutes)
            // Cancelling first replaces any running timer, and FLAG_UPDATE_CURRENT reuses the same
            // PendingIntent.
            cancelAlarm(context)
            scheduleAlarm(context, calendar)
            prefs.setSleepTimeEnabled(true)
            dismiss()
        }
    }

    private fun updateTimeLabel(time: Int) {
        if (time == 0) {
            setTimerText!!.isEnabled = false
        } else {
            setTimerText!!.isEnabled = true
        }
        if (time <= 1) {
            timeText!!.text = "$time ${context.getString(R.string.minute)}"
        } else {
            timeText!!.text = "$time ${context.getString(R.string.minute)}"
        }
    }

    fun cancelAlarm(context: Context) {
        val intent = Intent(PlayCountReporter.ACTION_PAUSE)
        val sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager ?: return
        am.cancel(sender)
    }

    fun refreshState() {
        calendar = Calendar.getInstance()
        selectedMinutes = if (prefs!!.getStartTimeAlarm() > 0 && prefs.getCurrentTimeAlarm() > 0) {
            val current = calendar?.timeInMillis!! / 1000
            val alrValue = (current - prefs.getStartTimeAlarm()).toInt()
            // Example: with 10 minutes stored and 150 s elapsed, alrValue 150 lies within 1..599,
            // so 10 - 150/60 = 8 minutes are shown; an elapsed time of 0 or of at least 600 s
            // shows 0.
            if (alrValue in 1 until prefs.getCurrentTimeAlarm() * 60) {
                prefs.getCurrentTimeAlarm() - alrValue / 60
            } else 0
        } else 0
        seekBar!!.progress = selectedMinutes
        updateTimeLabel(selectedMinutes)
    }

    fun scheduleAlarm(context: Context, calendar: Calendar?) {
        val intent = Intent(PlayCountReporter.ACTION_PAUSE)
        val bundle = Bundle()
        bundle.putBoolean("ALARM", true)
        val sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am[AlarmManager.RTC_WAKEUP, calendar!!.timeInMillis] = sender
    }

    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.myTextViewSetTimer -> startTimer()
            R.id.myTextViewCancel -> {
                // A length of -1 fails refreshState's > 0 check, so the bar resets to 0.
                prefs!!.setCurrentTimeAlarm(-1)
                refreshState()
                cancelAlarm(context)
                prefs.setSleepTimeEnabled(false)
                dismiss()
            }
            else -> {
            }
        }
    }

    /**
     * Views exist only after setContentView, so initViews must come after it, and prefs must be
     * set before initViews calls refreshState.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_timer)
        setCancelable(false)
        prefs = AppPreferences.getInstance(context)
        initViews()
    }
}
