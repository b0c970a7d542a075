package com.altevo.freeofflinemusic.callback.view

import android.view.View

interface ItemClickListener {
    /**
     * Gets both the clicked view and its position.
     */
    fun onItemClick(view: View?, position: Int)
}
