/*
 * Picks one display color from a bitmap's Palette. getDominantColor tries the six named swatches
 * in a fixed order, vibrant before muted. When none of them exists, it takes the swatch with the
 * largest population, using SwatchComparator. A null palette, or one with no swatches, yields the
 * caller's default color.
 */
package com.altevo.freeofflinemusic.helper

import android.graphics.Bitmap
import androidx.annotation.ColorInt
import androidx.palette.graphics.Palette
import java.util.Collections
import java.util.Comparator

object PaletteHelper {
    fun createPalette(bitmap: Bitmap?): Palette? {
        return if (bitmap == null) null else Palette.from(bitmap).generate()
    }

    @ColorInt
    fun getDominantColor(palette: Palette?, @ColorInt defaultColor: Int): Int {
        @ColorInt var dominantColor = defaultColor
        if (palette != null) {
            dominantColor = when {
                palette.vibrantSwatch != null -> palette.vibrantSwatch!!.rgb
                palette.darkVibrantSwatch != null -> palette.darkVibrantSwatch!!.rgb
                palette.lightVibrantSwatch != null -> palette.lightVibrantSwatch!!.rgb
                palette.mutedSwatch != null -> palette.mutedSwatch!!.rgb
                palette.darkMutedSwatch != null -> palette.darkMutedSwatch!!.rgb
                palette.lightMutedSwatch != null -> palette.lightMutedSwatch!!.rgb
                palette.swatches.isNotEmpty() -> Collections.max(
                    palette.swatches,
                    SwatchComparator.getInstance()
                ).rgb

                else -> defaultColor
            }
        }
        return dominantColor
    }

    /**
     * Orders swatches by pixel count ascending, so Collections.max returns the most populous one.
     */
    private class SwatchComparator : Comparator<Palette.Swatch> {
        override fun compare(lhs: Palette.Swatch, rhs: Palette.Swatch): Int {
            return lhs.population - rhs.population
        }

        companion object {
            private var instance: SwatchComparator? = null

            /**
             * Returns a singleton instance of SwatchComparator.
             *
             * @return Singleton SwatchComparator instance.
             */
            fun getInstance(): SwatchComparator? {
                if (instance == null) {
                    instance = SwatchComparator()
                }
                return instance
            }
        }
    }
}
