/*
 * Hands album art loaded for a queue row to that row's icon view through AlbumArtTarget. The
 * load-start callback goes to the parent class, and the extracted color is ignored.
 */
package com.altevo.freeofflinemusic.ui.screen.queue.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.altevo.freeofflinemusic.data.helper.glide.AlbumArtTarget

class SongArtTarget(holder: SongQueueAdapter.SongViewHolder, imageView: ImageView) :
    AlbumArtTarget(imageView) {
    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
    }

    override fun onColorReady(color: Int) {

    }

}
