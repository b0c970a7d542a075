/*
 * Glide target that passes a song row's icon view to AlbumArtTarget for local artwork;
 * onLoadStarted defers to the base class and onColorReady ignores the color.
 */
package com.altevo.freeofflinemusic.ui.screen.library.artist

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.altevo.freeofflinemusic.data.helper.glide.AlbumArtTarget

class SongCoverTarget(
    holder: SongAdapter.SongViewHolder,
    imageView: ImageView
) : AlbumArtTarget(imageView) {

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
    }

    override fun onColorReady(color: Int) {
        // do nothing
    }
}
