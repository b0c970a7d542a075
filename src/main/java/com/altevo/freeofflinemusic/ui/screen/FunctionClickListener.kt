package com.altevo.freeofflinemusic.ui.screen

import android.view.View

/**
 * Special class to expose [View.OnClickListener] with Function arguments
 */
internal class FunctionClickListener(private val listener: (View) -> Unit) :
    View.OnClickListener {
    /**
     * Every click is passed unchanged to the wrapped function.
     */
    override fun onClick(view: View) {
        listener(view)
    }
}
