/*
 * Tests SongInfoRepository's reading of an audio header and RingCutterRepository's saving of a cut
 * into the media provider. wav() builds the same one-second tone file for both tests.
 */
package com.altevo.freeofflinemusic.core

import android.media.RingtoneManager
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.RingtoneType
import com.altevo.freeofflinemusic.data.repository.RingCutterRepository
import com.altevo.freeofflinemusic.data.repository.SongInfoRepository
import com.altevo.freeofflinemusic.helper.MediaHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Song file info (jaudiotagger), and saving a ringtone into MediaStore. */
@RunWith(RobolectricTestRunner::class)
class CoreDataMediaTest {
    private val app = RuntimeEnvironment.getApplication() as App

    /** One second of 8 kHz mono 8-bit PCM. */
    private fun wav(name: String): File {
        // 8000 samples make one second at 8000 Hz. Each sample is the 8-bit unsigned midpoint 128
        // plus a sine swing of at most 60, so it stays within 68..188.
        val data = ByteArray(8000) { (128 + 60 * Math.sin(it / 4.0)).toInt().toByte() }
        // A 44-byte WAV header. The RIFF size is 36 + 8000. It has a 16-byte fmt chunk with format
        // 1 (PCM), 1 channel, 8000 Hz, and a byte rate of 8000 (8000 samples × 1 byte). Block
        // align is 1 and there are 8 bits per sample.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data.size).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(data.size)
        return File(app.cacheDir, name).apply { writeBytes(header.array() + data) }
    }

    @Test
    fun songFileInfoReadsTheAudioHeaderOrNothing() = runBlocking {
        val header = SongInfoRepository(app).getSongInfo(wav("tone.wav"))!!
        // The header reads back as 1 second long, with sample rate "8000" as a string and one
        // channel.
        assertEquals(listOf(1, "8000", 1), listOf(header.trackLength, header.sampleRate, header.channels.toInt()))
        val notAudio = File(app.cacheDir, "notes.wav").apply { writeText("not a sound") }
        // A text file with a .wav name yields null rather than an exception.
        assertNull(SongInfoRepository(app).getSongInfo(notAudio))
    }

    @Test
    fun savedRingtoneGoesIntoMediaStoreAndBecomesTheDefault() = runBlocking {
        // The provider instance is kept so the bytes it received can be read back through file().
        val media = FakeMediaStore.install()
        val file = wav("cut.wav")
        val bytes = file.readBytes()
        val uri = RingCutterRepository(app).saveFile("My Tone", file.absolutePath, 1)!!
        app.contentResolver.query(uri, arrayOf("title", "relative_path", "is_pending", "_size"), null, null, null)!!.use {
            it.moveToFirst()
            // The saved row has the given title, sits under Music/BestRingtone, has is_pending
            // cleared to 0, and has a size equal to the source file.
            assertEquals(listOf("My Tone", "Music/BestRingtone", 0, bytes.size),
                listOf(it.getString(0), it.getString(1), it.getInt(2), it.getInt(3)))
        }
        assertArrayEquals(bytes, media.file(uri).readBytes())
        // The source cut is deleted once it has been copied into the media store.
        assertFalse(file.exists())

        MediaHelper.setDefaultRingtone(app, uri, RingtoneType.Ringtone)
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
        assertEquals(MediaStore.AUTHORITY, uri.authority)
    }
}
