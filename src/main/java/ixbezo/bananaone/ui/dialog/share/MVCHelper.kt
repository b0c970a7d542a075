package ixbezo.bananaone.ui.dialog.share

import android.content.Context
import android.content.Intent
import ixbezo.bananaone.ui.dialog.media.MediaType

/**
 * Shares a media item's path (a file path or a stream URL) through the system chooser.
 */
class MVCHelper private constructor(private val context: Context) {

    fun share(type: MediaType, path: String?) {
        val intent = Intent(Intent.ACTION_SEND).setType(type.name.lowercase() + "/*")
        intent.putExtra(Intent.EXTRA_TEXT, path)
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        fun from(context: Context): MVCHelper = MVCHelper(context)
    }
}
