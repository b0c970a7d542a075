package com.altevo.freeofflinemusic.ui.screen.library.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.altevo.freeofflinemusic.data.model.CategoryInfo
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.ui.screen.library.page.AlbumsFragment
import com.altevo.freeofflinemusic.ui.screen.library.page.ArtistFragment
import com.altevo.freeofflinemusic.ui.screen.library.page.GenresFragment
import com.altevo.freeofflinemusic.ui.screen.library.page.SongsFragment
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.free.time.R

/**
 * The library pages, one per visible category of AppPreferences.libraryCategories (songs first by
 * default; the karaoke tab passes its own categories and pages). getItem returns the page the pager holds: when the pager restores a page from the
 * fragment manager, that instance replaces the one built here.
 */
open class LibraryPagerAdapter(
    private val activity: MainActivity, fm: FragmentManager,
    private val categories: List<CategoryInfo> = AppPreferences.getInstance(activity)!!.libraryCategories.filter { it.visible },
    page: (CategoryInfo.Category) -> Fragment = {
        when (it) {
            CategoryInfo.Category.SONGS -> SongsFragment()
            CategoryInfo.Category.ALBUMS -> AlbumsFragment()
            CategoryInfo.Category.ARTISTS -> ArtistFragment()
            CategoryInfo.Category.GENRES -> GenresFragment()
        }
    }
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val pages: MutableList<Fragment> = categories.map { page(it.category) }.toMutableList()

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = pages[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = super.instantiateItem(container, position) as Fragment
        pages[position] = page
        return page
    }

    override fun getPageTitle(position: Int): CharSequence = activity.getString(
        when (categories[position].category) {
            CategoryInfo.Category.SONGS -> R.string.uilib_tab_songs
            CategoryInfo.Category.ALBUMS -> R.string.albums
            CategoryInfo.Category.ARTISTS -> R.string.artists
            CategoryInfo.Category.GENRES -> R.string.uilib_tab_genres
        }
    )
}
