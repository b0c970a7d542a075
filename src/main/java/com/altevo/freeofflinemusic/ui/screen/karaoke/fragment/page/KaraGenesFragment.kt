/*
 * Shows the karaoke category grid grouped by genre, setting categoryId right after the base
 * class's onCreate.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.page

import android.os.Bundle
import com.altevo.freeofflinemusic.database.util.grouping.SongGrouper

class KaraGenesFragment : KaraBaseCatogotyFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        categoryId = SongGrouper.getGenreType()
    }
}
