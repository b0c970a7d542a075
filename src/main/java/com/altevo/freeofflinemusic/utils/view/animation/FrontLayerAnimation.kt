package com.altevo.freeofflinemusic.utils.view.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Flips the now-playing container between its front layer and the native ad behind it: the
 * container fades out, the layers swap at the middle, and it fades back in. reverse() shows the
 * front layer again instead of the ad.
 */
class FrontLayerAnimation(private val front: View, private val back: View) : Animation() {
    private var showFront = false
    private var swapped = false

    init {
        duration = 400
    }

    fun reverse() {
        showFront = true
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        if (interpolatedTime >= 0.5f && !swapped) {
            swapped = true
            front.visibility = if (showFront) View.VISIBLE else View.GONE
            back.visibility = if (showFront) View.GONE else View.VISIBLE
        }
        t.alpha = Math.abs(1f - 2f * interpolatedTime)
    }
}
