/*
 * A single-method functional interface, usable as a lambda, that receives the clicked view and its
 * position.
 */
package com.altevo.freeofflinemusic.callback.view

import android.view.View

fun interface ItemClickListener {
    fun onItemClick(view: View?, position: Int)
}
