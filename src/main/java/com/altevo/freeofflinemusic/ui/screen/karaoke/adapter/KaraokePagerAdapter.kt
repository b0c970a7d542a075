package com.altevo.freeofflinemusic.ui.screen.karaoke.adapter

import androidx.fragment.app.FragmentManager
import com.altevo.freeofflinemusic.data.model.CategoryInfo
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.page.KaraAlbumFragment
import com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.page.KaraArtistFragment
import com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.page.KaraGenesFragment
import com.altevo.freeofflinemusic.ui.screen.karaoke.fragment.page.KaraokeTrackFragment
import com.altevo.freeofflinemusic.ui.screen.library.adapter.LibraryPagerAdapter
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity

/** The karaoke pages, one per visible category of AppPreferences.karaokeCategories (tracks first by default). */
class KaraokePagerAdapter(activity: MainActivity, fm: FragmentManager) : LibraryPagerAdapter(
    activity, fm, AppPreferences.getInstance(activity)!!.karaokeCategories.filter { it.visible }, {
        when (it) {
            CategoryInfo.Category.SONGS -> KaraokeTrackFragment()
            CategoryInfo.Category.ALBUMS -> KaraAlbumFragment()
            CategoryInfo.Category.ARTISTS -> KaraArtistFragment()
            CategoryInfo.Category.GENRES -> KaraGenesFragment()
        }
    }
)
