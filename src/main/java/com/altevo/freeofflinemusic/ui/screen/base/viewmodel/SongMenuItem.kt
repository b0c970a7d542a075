/*
 * Pairs a nullable view and song with a SongMenuOption type that only the constructor sets.
 */
package com.altevo.freeofflinemusic.ui.screen.base.viewmodel

import android.view.View
import com.altevo.freeofflinemusic.data.model.Song

class SongMenuItem(val view: View?, val song: Song?, type: SongMenuOption) {
    var type: SongMenuOption = SongMenuOption.Empty
        private set

    init {
        this.type = type
    }
}
