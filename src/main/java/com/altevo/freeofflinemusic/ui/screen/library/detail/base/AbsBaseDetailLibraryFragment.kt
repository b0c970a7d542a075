package com.altevo.freeofflinemusic.ui.screen.library.detail.base

import com.altevo.freeofflinemusic.ui.screen.online.baseoffline.BaseDetailSongFragment

/**
 * @Package com.altevo.freeofflinemusic.ui.screen.library.detail.base
 * @Description: Fragment base cho các đối tượng trong Library màn hình chi tiết
 */
abstract class AbsBaseDetailLibraryFragment : BaseDetailSongFragment() {
    /**
     * Must be assigned before it is first read, or UninitializedPropertyAccessException is thrown.
     */
    protected lateinit var viewModel: BaseLibraryViewModel

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each concrete detail screen defines how its song list is reloaded.
     */
    abstract fun reloadDetailSongs()
}
