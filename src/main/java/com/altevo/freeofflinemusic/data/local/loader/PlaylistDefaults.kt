package com.altevo.freeofflinemusic.data.local.loader

import android.content.Context
import android.provider.MediaStore.Audio.Media
import com.altevo.freeofflinemusic.data.model.Song

/** The default playlist: the device's music, last added first. */
object PlaylistDefaults {
    fun getDefaults(context: Context): List<Song> =
        LocalMediaStore.readSongs(LocalMediaStore.querySongs(context, null, null, Media.DATE_ADDED + " DESC"))
}
