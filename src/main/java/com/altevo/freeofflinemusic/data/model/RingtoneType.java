package com.altevo.freeofflinemusic.data.model;

/** What a saved sound is set as: nothing (Normal), the ringtone, the notification or the alarm sound. */
public enum RingtoneType {
    Normal, Ringtone, Notification, Alarm
}
