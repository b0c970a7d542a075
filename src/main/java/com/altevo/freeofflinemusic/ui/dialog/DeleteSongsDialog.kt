/*
 * Confirmation dialog for deleting songs: newInstance packs one or more songs into the "songs"
 * argument, and onCreateDialog reads them back to pick a plural or single-song title and message.
 * The positive button deletes them through MediaUtils and then calls the optional refreshable. The
 * dialog must be created through newInstance, since onCreateDialog dereferences the arguments and
 * the list with !!.
 */
package com.altevo.freeofflinemusic.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.callback.Refreshable
import com.altevo.freeofflinemusic.ui.screen.home.player.AbstractSongScreen
import com.altevo.freeofflinemusic.helper.MediaUtils
import com.sing.karaoke.free.time.R
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import java.util.ArrayList

class DeleteSongsDialog : DialogFragment() {
    /**
     * Set by the caller after construction and not stored in arguments, so it is null again after
     * the system recreates the fragment.
     */
    var refreshable: Refreshable? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: MaterialDialog.Builder // Use builder class for constructing alert dialog
        val bundle = arguments
        val songs = bundle!!.getParcelableArrayList<Song>("songs")!!
        // With two or more songs the message shows the count; otherwise it names songs[0], so an
        // empty list throws IndexOutOfBoundsException here.
        if (songs.size > 1) {
            builder = MaterialDialog.Builder(activity!!)
            builder.title(R.string.delete_songs_title)
            builder.content(Html.fromHtml(getString(R.string.delete_x_songs, songs.size)))
        } else {
            builder = MaterialDialog.Builder(activity!!)
            builder.title(R.string.delete_song_title)
            builder.content(HtmlCompat.fromHtml(getString(R.string.delete_song_x, songs[0].title
            ), HtmlCompat.FROM_HTML_MODE_LEGACY))
        }
        builder.positiveText(R.string.delete_action)
        builder.negativeText(android.R.string.cancel) // Set the action buttons
        builder.onPositive(object : MaterialDialog.SingleButtonCallback {
            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                // Skips the delete when the fragment is no longer attached, because
                // requireActivity would throw.
                if (activity == null) return
                // The host activity must be an AbstractSongScreen, or the cast throws.
                MediaUtils.deleteSongs(false, requireActivity() as AbstractSongScreen, songs)
                if (refreshable != null) {
                    refreshable!!.onRefresh()
                }
            }
        })
        return builder.build() // Return the alert dialog object
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(song: Song): DeleteSongsDialog {
            val songs = ArrayList<Song>()
            songs.add(song)
            return newInstance(songs)
        }

        fun newInstance(songs: ArrayList<Song>?): DeleteSongsDialog {
            val deleteSongsDialog = DeleteSongsDialog()
            val args = Bundle()
            args.putParcelableArrayList("songs", songs)
            deleteSongsDialog.arguments = args
            return deleteSongsDialog
        }
    }
}
