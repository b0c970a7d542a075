/*
 * Cuts a percentage range out of an audio file and saves it as a new ringtone file. The save
 * button shows a FileSaveDialog carrying a Message for nameHandler, which runs saveCut with the
 * chosen name on the main thread. saveCut writes the file, sets saved and cutDuration, then calls
 * viewModel.saveMedia. When its result LiveData reports success, the observer builds a Song from
 * those two fields, so they must be set before any result arrives.
 */
package com.altevo.freeofflinemusic.ui.screen.ringcutter

import android.content.ContentUris
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.resource.DataSuccessResponse
import com.altevo.freeofflinemusic.databinding.ActivityEditorBinding
import com.altevo.freeofflinemusic.ui.dialog.FileSaveDialog
import com.altevo.freeofflinemusic.ui.dialog.aftersave.AfterSavedDialog
import com.sing.karaoke.free.time.R
import java.io.File
import java.io.RandomAccessFile

/**
 * Ring cutter started by AbstractSongScreen.openRingtoneMaker with the song's path in "data". Two
 * bars choose the start and end of the cut (percent of the file); Save asks for a name
 * (FileSaveDialog), writes the cut, stores it through RingCutterViewModel and then offers to set it
 * (AfterSavedDialog, which finishes this screen).
 */
class EditRingtoneActivity : AppCompatActivity() {
    private lateinit var viewModel: RingCutterViewModel
    private lateinit var path: String
    lateinit var startBar: SeekBar
    lateinit var endBar: SeekBar
    private var cutDuration = 0
    private lateinit var saved: File

    /**
     * msg.obj is the name the dialog sends back; it becomes the file name, without extension.
     */
    private val nameHandler = Handler(Looper.getMainLooper()) { msg ->
        saveCut(msg.obj.toString())
        true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityEditorBinding>(this, R.layout.activity_editor)
        // Without the "data" extra the screen finishes before any lateinit field is set.
        path = intent.getStringExtra("data") ?: return finish()
        viewModel = ViewModelProvider(this, RingCutterViewModel.RingCutterViewModelFactory(application as App))
            .get(RingCutterViewModel::class.java)
        binding.myTextViewTitle.text = File(path).name
        startBar = binding.mySeekBarStart
        endBar = binding.mySeekBarEnd
        binding.myButtonSave.setOnClickListener {
            FileSaveDialog.newInstance(File(path).nameWithoutExtension).also {
                it.message = Message.obtain(nameHandler)
            }.show(supportFragmentManager, "file_save")
        }
        (supportFragmentManager.findFragmentByTag("file_save") as FileSaveDialog?)?.message = Message.obtain(nameHandler)
        viewModel.getResultLiveData().observe(this) {
            if (it is DataSuccessResponse) {
                val id = ContentUris.parseId(it.data)
                val song = Song(id, saved.nameWithoutExtension, saved.absolutePath, cutDuration.toLong(), -1L, -1L, null, null,
                    0, 0, 0L, true, false, 0L, 0L, id.toString(), null, null)
                AfterSavedDialog.newInstance(song).show(supportFragmentManager, "after_save")
            }
        }
    }

    /** Copies the chosen part of the file; a WAV keeps its 44-byte header with the sizes corrected. */
    private fun saveCut(name: String) {
        val source = File(path)
        val dir = File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "BestRingtone")
        dir.mkdirs()
        val out = File(dir, name + "." + source.extension).also { saved = it }
        val wav = source.extension.equals("wav", true)
        val header = if (wav) 44L else 0L
        // Clamping start to the end bar keeps start ≤ end, so the cut length is never negative.
        val start = startBar.progress.coerceAtMost(endBar.progress)
        val body = source.length() - header
        // Offsets skip the WAV header and round down to a multiple of 4 bytes. For example, body
        // 999,999 at 33% gives 329,999, rounded to 329,996, so from = 330,040.
        val from = header + (body * start / 100) / 4 * 4
        val to = header + (body * endBar.progress.coerceAtLeast(start) / 100) / 4 * 4
        RandomAccessFile(source, "r").use { input ->
            RandomAccessFile(out, "rw").use { output ->
                output.setLength(0)
                // For non-WAV files the header is 0 bytes, so nothing is read or written here.
                val head = ByteArray(header.toInt())
                input.readFully(head)
                output.write(head)
                // The whole cut is held in memory as one array.
                val part = ByteArray((to - from).toInt())
                input.seek(from)
                input.readFully(part)
                output.write(part)
                if (wav) {
                    // The RIFF size at offset 4 (36 + data) and the data size at offset 40 are
                    // rewritten for the shorter body.
                    output.seek(4); output.write(littleEndian(36 + part.size))
                    output.seek(40); output.write(littleEndian(part.size))
                }
            }
        }
        // A 180,000 ms source cut from 25% to 50% gives 45,000 ms.
        cutDuration = (sourceDuration() * (endBar.progress - start) / 100).toInt()
        viewModel.saveMedia(name, out.absolutePath, cutDuration)
    }

    /**
     * Returns 0 when the duration is missing or the retriever throws, which makes cutDuration 0.
     */
    private fun sourceDuration(): Long = try {
        MediaMetadataRetriever().run {
            setDataSource(path)
            extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        }
    } catch (e: RuntimeException) {
        0L
    }

    /**
     * Lowest byte first; for example, 0x12345678 is written as 78 56 34 12.
     */
    private fun littleEndian(v: Int) = byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte())
}
