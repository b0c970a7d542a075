package com.altevo.freeofflinemusic.uilib

import android.media.audiofx.Visualizer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowVisualizer

/** Robolectric's Visualizer shadow leaves the static capture limits native (null): give a device's values. */
@Implements(Visualizer::class)
class VisualizerRangeShadow : ShadowVisualizer() {
    companion object {
        @JvmStatic
        @Implementation
        fun getCaptureSizeRange(): IntArray = intArrayOf(128, 1024)

        @JvmStatic
        @Implementation
        fun getMaxCaptureRate(): Int = 20000
    }
}
