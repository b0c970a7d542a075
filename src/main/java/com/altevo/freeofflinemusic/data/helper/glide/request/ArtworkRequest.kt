package com.altevo.freeofflinemusic.data.helper.glide.request

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.altevo.freeofflinemusic.data.model.Song
import com.bumptech.glide.BitmapRequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.sing.karaoke.free.time.R

/**
 * Glide 3 request for a song's artwork: a local song's MediaStore album art, any other song's thumb URL.
 * Use: Factory.create(requestManager, song), prepare(), withContext(context), build().
 */
class ArtworkRequest private constructor(private val requestManager: RequestManager, private val song: Song) {
    private var source = ""

    /** Picks the artwork source of the song. */
    fun prepare(): ArtworkRequest {
        source = if (song.isLocal) ContentUris.withAppendedId(ALBUM_ART_URI, song.albumId).toString()
        else song.thumb ?: ""
        return this
    }

    fun withContext(context: Context): Builder = Builder(context)

    inner class Builder(private val context: Context) {
        fun build(): BitmapRequestBuilder<String, Bitmap> =
            requestManager.load(source).asBitmap().transform(CenterCrop(context))
                .error(R.drawable.ic_default_album)
                .placeholder(R.drawable.ic_default_album)
    }

    object Factory {
        fun create(requestManager: RequestManager, song: Song): ArtworkRequest = ArtworkRequest(requestManager, song)
    }

    companion object {
        private val ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart")
    }
}
