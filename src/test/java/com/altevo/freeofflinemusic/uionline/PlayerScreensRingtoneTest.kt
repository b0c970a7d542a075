/*
 * Runs the ring cutter screen against a fake MediaStore, from opening a WAV file to saving a cut
 * and setting it as the default ringtone. wav builds the source file, findButton locates the save
 * button by its text, and setWriteSettings sets the user's answer on the system's write-settings
 * page through the AppOpsManager shadow. The test recreates the activity while the name dialog is
 * up. It then checks the saved row, the cut's file length and path, and both outcomes of the
 * set-as-ringtone button.
 */
package com.altevo.freeofflinemusic.uionline

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Environment
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import android.widget.Button
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.core.FakeMediaStore
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.ui.dialog.FileSaveDialog
import com.altevo.freeofflinemusic.ui.dialog.aftersave.AfterSavedDialog
import com.altevo.freeofflinemusic.ui.screen.ringcutter.EditRingtoneActivity
import com.sing.karaoke.free.time.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class PlayerScreensRingtoneTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() = CoreSingletons.reset()

    /** A mono 8 kHz 16-bit WAV of the given samples. */
    private fun wav(samples: Int): File {
        // Each 16-bit mono sample takes two bytes.
        val data = samples * 2
        val b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
        // A standard 44-byte WAV header: the RIFF size is 36 plus the data bytes, and a 16-byte
        // fmt chunk gives PCM format 1, one channel, 8000 Hz, byte rate 16000, block align 2 and
        // 16 bits, followed by the data chunk length; the sample bytes stay zero.
        b.put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(8000).putInt(16000).putShort(2).putShort(16).put("data".toByteArray()).putInt(data)
        return File(app.cacheDir, "tone.wav").apply { writeBytes(b.array()) }
    }

    @Test
    fun ringCutterSavesACutAndOffersToSetItAsRingtone() {
        val media = FakeMediaStore.install()
        // 8000 samples at 8 kHz make one second of audio: 16 000 data bytes in a 16 044-byte file.
        val source = wav(8000)
        val controller = Robolectric.buildActivity(EditRingtoneActivity::class.java,
            Intent(app, EditRingtoneActivity::class.java).putExtra("was_get_content_intent", false).putExtra("data", source.path))
            .setup()
        var cutter = controller.get()
        // Together with the end bar at 75, this selects the middle half of the source.
        cutter.startBar.progress = 25
        cutter.endBar.progress = 75
        cutter.findButton(app.getString(R.string.bind_save)).performClick()
        waitFor("the name dialog") { cutter.supportFragmentManager.findFragmentByTag("file_save") != null }
        // the screen turned while the name is asked: the restored dialog still saves
        cutter = controller.recreate().get()
        val name = (cutter.supportFragmentManager.findFragmentByTag("file_save") as FileSaveDialog).dialog!!
        name.findViewById<android.widget.EditText>(R.id.myDeitTextName).setText("Half tone")
        name.findViewById<Button>(R.id.myButtonSave).performClick()
        waitFor("the offer to set it") { cutter.supportFragmentManager.findFragmentByTag("after_save") != null }

        // the saved cut: the middle half of the samples, in MediaStore under the given name
        val row = app.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf("_id", "title"), null, null, null)!!
        assertTrue(row.moveToFirst())
        assertEquals("Half tone", row.getString(1))
        val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(row.getLong(0).toString()).build()
        // Half of 16 000 data bytes is 8000, so the saved cut is expected to be the 44-byte header
        // plus 8000 bytes.
        assertEquals(44L + 8000, media.file(uri).length())
        // the offer holds the cut under its name and path
        val offerFragment = cutter.supportFragmentManager.findFragmentByTag("after_save") as AfterSavedDialog
        val cut = offerFragment.requireArguments().getParcelable<Song>("Data")!!
        assertEquals("Half tone", cut.title)
        // The cut is stored under the given name with a .wav extension in BestRingtone, inside the
        // app's external music directory.
        assertEquals(File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "BestRingtone/Half tone.wav").path, cut.path)

        // without the write-settings permission the system page opens; with it the ringtone is set
        val offer = offerFragment.dialog!!
        setWriteSettings(AppOpsManager.MODE_ERRORED)
        offer.findViewById<Button>(R.id.myButtonSetAsDefaultRingtone).performClick()
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(cutter).nextStartedActivity.action)
        setWriteSettings(AppOpsManager.MODE_ALLOWED)
        offer.findViewById<Button>(R.id.myButtonSetAsDefaultRingtone).performClick()
        // The default ringtone must point at the saved row's URI.
        waitFor("the ringtone") { RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE) == uri }
        // Setting the ringtone also closes the cutter.
        waitFor("the cutter to close") { cutter.isFinishing }
    }

    /** The user's choice on the system's "modify system settings" page. */
    private fun setWriteSettings(mode: Int) = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, mode)

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT collects views whose text contains the given
     * string, ignoring case; the first Button among them is returned, and first throws when there
     * is none.
     */
    private fun android.app.Activity.findButton(text: String): Button {
        val out = ArrayList<android.view.View>()
        window.decorView.findViewsWithText(out, text, android.view.View.FIND_VIEWS_WITH_TEXT)
        return out.first { it is Button } as Button
    }
}
