/*
 * Shows a song's file details in a Material dialog. Every field starts as "-". If the song's file
 * exists, the dialog fills name, path and size from it and asks the view model to read its audio
 * header. Otherwise it fills the name and length from the song itself. Header results arrive later
 * through the view model's headerData LiveData, which the dialog observes before any load starts,
 * and they overwrite the format, length, bitrate and sampling-rate lines. The song comes from the
 * "song" argument that newInstance stores.
 */
package com.altevo.freeofflinemusic.ui.dialog.songdetail

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spanned
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.data.resource.UpdateState
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.helper.MediaUtils
import com.sing.karaoke.free.time.R
import org.jaudiotagger.audio.AudioHeader
import java.io.File

/**
 * Dialog to show detail of a song
 */
class SongDetailDialog : DialogFragment() {

    /**
     * These four views are fields because the header observer updates them after onCreateDialog
     * returns; name, path and size stay local since they are set only in this method.
     */
    private var formatView: TextView? = null
    private var lengthView: TextView? = null
    private var bitrateView: TextView? = null
    private var samplingRateView: TextView? = null
    private var song: Song? = null
    private var viewModel: SongDetailViewModel? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val app = requireActivity().application as App

        val viewModelFactory = SongDetailViewModel.ViewModelFactory(app)
        viewModel = ViewModelProvider(this, viewModelFactory).get(SongDetailViewModel::class.java)

        // Needs the arguments bundle set by newInstance; a dialog created without it throws here.
        song = arguments!!.getParcelable("song")

        val builder = MaterialDialog.Builder(context!!)
            .customView(R.layout.dialog_file_details, true)
            .title(context!!.resources.getString(R.string.label_details))
            .positiveText(android.R.string.ok)

        val dialog = builder.build()
        val view = dialog.customView!!

        val fileName = view.findViewById<TextView>(R.id.file_name)
        val filePath = view.findViewById<TextView>(R.id.file_path)
        val fileSize = view.findViewById<TextView>(R.id.file_size)
        formatView = view.findViewById(R.id.file_format)
        lengthView = view.findViewById(R.id.track_length)
        bitrateView = view.findViewById(R.id.bitrate)
        samplingRateView = view.findViewById(R.id.sampling_rate)

        // Each line shows "-" first, so a field keeps a placeholder when the file is missing, the
        // header is null or the load has not finished.
        fileName.text = buildLabel(context!!, R.string.label_file_name, "-")
        filePath.text = buildLabel(context!!, R.string.label_file_path, "-")
        fileSize.text = buildLabel(context!!, R.string.label_file_size, "-")
        formatView?.text = buildLabel(context!!, R.string.label_file_format, "-")
        lengthView?.text = buildLabel(context!!, R.string.label_track_length, "-")
        bitrateView?.text = buildLabel(context!!, R.string.label_bit_rate, "-")
        samplingRateView?.text = buildLabel(context!!, R.string.label_sampling_rate, "-")

        // LOADING and other non-success states are ignored; a SUCCESS resource is cast to
        // DataSuccessResponse to reach the header.
        viewModel!!.headerData.observe(this, Observer {
            if (it?.status != UpdateState.SUCCESS) return@Observer
            val header = (it as DataSuccessResponse<AudioHeader?>).data
            if (header != null) {
                formatView!!.text = buildLabel(context!!, R.string.label_file_format, header.format)
                // trackLength is multiplied by 1000 before formatting, so a header value of 215 is
                // passed as 215000.
                lengthView!!.text = buildLabel(
                    context!!,
                    R.string.label_track_length,
                    MediaUtils.formatDuration(header.trackLength.toLong() * 1000)
                )
                // bitRate and sampleRate are strings, so the units are appended as text, e.g.
                // "320" gives "320 kb/s".
                bitrateView!!.text = buildLabel(context!!, R.string.label_bit_rate, header.bitRate + " kb/s")
                samplingRateView!!.text = buildLabel(context!!, R.string.label_sampling_rate, header.sampleRate + " Hz")
            } else {
                // With a null header only the length is refilled, from the song's stored duration,
                // and format, bitrate and sampling rate stay "-".
                lengthView!!.text = buildLabel(
                    context!!,
                    R.string.label_track_length,
                    MediaUtils.formatDuration(song!!.duration)
                )
            }
        })
        // A null song leaves every line at "-" and starts no load.
        song?.let {
            val path = it.path
            val file = File(path)
            // Only an existing file is read for its header. For a missing file, the song's own
            // fileName and duration are shown instead.
            if (file.exists()) {
                fileName.text = buildLabel(context!!, R.string.label_file_name, file.name)
                filePath.text = buildLabel(context!!, R.string.label_file_path, file.absolutePath)
                fileSize.text = buildLabel(context!!, R.string.label_file_size, MediaHelper.formatFileSize(file.length())!!)
                // Starts the asynchronous header read, whose results reach the observer registered
                // above.
                viewModel!!.loadSongInfo(file)
            } else {
                fileName.text = buildLabel(context!!, R.string.label_file_name, it.fileName)
                lengthView?.text = buildLabel(
                    context!!,
                    R.string.label_track_length,
                    MediaUtils.formatDuration(it.duration)
                )
            }
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        // Build one line of label after get format resource
        private fun buildLabel(context: Context, label: Int, value: String): Spanned {
            // Wraps the label resource in bold tags with a colon and appends the value unchanged,
            // then parses it with HtmlCompat flag 0; for example, label "Bit rate" and value "320
            // kb/s" give a bold "Bit rate: " followed by "320 kb/s".
            val res = context.resources
            val str = "<b>" + res.getString(label) + ": </b>" + value
            return HtmlCompat.fromHtml(str, 0)
        }

        /**
         * Stores the song under the "song" key that onCreateDialog reads back.
         */
        fun newInstance(song: Song): SongDetailDialog {
            val dialog = SongDetailDialog()
            val args = Bundle()
            args.putParcelable("song", song)
            dialog.arguments = args
            return dialog
        }
    }
}
