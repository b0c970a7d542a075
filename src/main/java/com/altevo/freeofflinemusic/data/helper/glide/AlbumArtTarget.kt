/*
 * Displays each loaded bitmap through the Glide superclass first and only then reports a colour,
 * so a subclass gets one onColorReady call for each finished load, whether it succeeded or failed.
 */
package com.altevo.freeofflinemusic.data.helper.glide

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.altevo.freeofflinemusic.helper.PaletteHelper
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.BitmapImageViewTarget

/** Glide 3 target showing artwork in an ImageView; reports the artwork's dominant colour (transparent on failure). */
abstract class AlbumArtTarget(view: ImageView?) : BitmapImageViewTarget(view) {

    abstract fun onColorReady(color: Int)

    override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {
        // Calling super first puts the bitmap on the view before any colour callback runs.
        super.onResourceReady(resource, glideAnimation)
        // A palette is built from the loaded bitmap, with Color.TRANSPARENT handed in as the
        // default colour.
        onColorReady(PaletteHelper.getDominantColor(PaletteHelper.createPalette(resource), Color.TRANSPARENT))
    }

    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
        super.onLoadFailed(e, errorDrawable)
        onColorReady(Color.TRANSPARENT)
    }
}
