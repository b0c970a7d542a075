/*
 * Shows one song's lyrics: newInstance copies the song title and lyrics text into arguments, and
 * onCreateDialog builds a dialog with that title, the text as content and a single cancel button.
 */
package com.altevo.freeofflinemusic.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.altevo.freeofflinemusic.data.model.lyrics.Lyrics
import com.sing.karaoke.free.time.R
import com.afollestad.materialdialogs.MaterialDialog

class LyricsDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: MaterialDialog.Builder // Use this class to create dialogs
        val bundle = arguments
        val lyrics = bundle!!.getString("lyrics")
        var message: CharSequence? = lyrics
        // A null or empty lyrics string is replaced by the failed-to-load message, so the content
        // is never empty.
        if (lyrics == null || lyrics.isEmpty()) {
            message = getString(R.string.failed_to_load_lyric)
        }
        builder = MaterialDialog.Builder(activity!!) // Create the alert dialog object and retrieve the reference
        builder.title(arguments!!.getString("title")!!)
        builder.content(message!!)
        builder.negativeText(getString(R.string.cancel_str))
        return builder.build() // Return the dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(lyrics: Lyrics): LyricsDialog {
            val dialog = LyricsDialog()
            val args = Bundle()
            // Lyrics.song must be non-null or this throws; a null title is stored as is and later
            // fails the !! in onCreateDialog.
            args.putString("title", lyrics.song!!.title)
            args.putString("lyrics", lyrics.text)
            dialog.arguments = args
            return dialog
        }
    }
}
